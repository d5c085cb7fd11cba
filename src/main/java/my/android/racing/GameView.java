/*
 * Shows the race on a SurfaceView: the view builds a Game from the settings Bundle of its
 * ActivityGame and runs it on an inner render thread. surfaceChanged starts the thread. The thread
 * loop locks the canvas, calls Game.updatePhysics and Game.draw while running (or draws plus a
 * paused overlay while paused), and paces frames to about 12 ms. The run flag and the
 * RUNNING/PAUSE mode are shared with the UI thread; the mode is guarded by the SurfaceHolder's
 * monitor. surfaceDestroyed stops and joins the thread and then ends the process, while stop and
 * resume let the caller end and recreate the thread without exiting.
 */
package my.android.racing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	private SurfaceHolder mHolder;
	private Context mContext;
	private Resources mResources;
	private ActivityGame mActivityGame;
	/**
	 * Taken from the display metrics, so these are the full screen size rather than the view's
	 * measured size; the pause overlay is centred with them.
	 */
	public int mGameViewWidth;
	public int mGameViewHeight;
	protected Game mGame;
	protected GameThread mGameThread;
	private Bundle mGameSettings;
	public Bitmap mPausedBmp;
	
	/**
	 * The context must be an ActivityGame, because it is cast to one to read mGameSettings;
	 * missing Bundle keys read as 0 or false. The render thread is only created here and is
	 * started later, in surfaceChanged.
	 */
	public GameView(Context context, AttributeSet attributeset) 
	{
		super(context,attributeset);
		mHolder = getHolder();			
		mHolder.addCallback(this);
		mContext = context;
		mResources = context.getResources();
		mGameViewWidth = mResources.getDisplayMetrics().widthPixels;
		mGameViewHeight = mResources.getDisplayMetrics().heightPixels;		
		mPausedBmp = BitmapFactory.decodeResource(mResources, R.drawable.paused);
		mGameThread = new GameThread(mHolder);		
		mActivityGame = (ActivityGame)context;		
		mGameSettings = mActivityGame.mGameSettings;		
		mGame = new Game(this, mHolder,
				mGameSettings.getInt("gameType"),
				mGameSettings.getInt("maxlaps"), 
				mGameSettings.getInt("difficulty"),
				mGameSettings.getInt("trackId"),
				mGameSettings.getInt("carId"),				
				mGameSettings.getBoolean("music"),
				mGameSettings.getBoolean("soundfx"),
				mGameSettings.getBoolean("skidmarks"));						
		setFocusable(true);		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder){}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	 {	
		// surfaceChanged can run more than once. The isAlive check keeps start from being called
		// on a thread that is already running, which would throw IllegalThreadStateException.
		mGameThread.startRunning(true);
		mGameThread.setState(GameThread.STATE_RUNNING);
	    if (!mGameThread.isAlive()) 
	    	mGameThread.start();
	 }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Clears the run flag and waits for the loop to leave after its current frame, retrying
		// join when interrupted. It then terminates the whole process.
		boolean retry = true;
		mGameThread.startRunning(false);
		while (retry) 
		{
			try 
			{										
				mGameThread.join();
				retry = false;					

			} 
			catch (InterruptedException e) 
			{}
		}	
	System.runFinalizersOnExit(true);
	System.exit(0);
	}

	public class GameThread extends Thread {

		/**
		 * volatile so that a change made on the UI thread is seen by the loop at its next check.
		 */
		private volatile boolean mRun = false;
		private SurfaceHolder mHolder;
		private long mPauseStartedInMillis;
		private long mPauseIncrement;
		/**
		 * Guarded by mHolder. It starts at 0, which matches neither state, so a new thread posts
		 * frames without updating or drawing until setState is called.
		 */
		private int mMode;
		private static final int STATE_RUNNING = 1;
		private static final int STATE_PAUSE = 2;

		public GameThread(SurfaceHolder _holder) 
		{
			mHolder = _holder;
		}

		public void startRunning(boolean run) 
		{
			mRun = run;
		}

		public void setState(int _mode) 
		{	
			synchronized (mHolder) 
			{	
				mMode = _mode;			
			}
		}			


		@Override
		public void run() 
		{		
			// delay is 1000/83 = 12 ms in integer arithmetic. A frame that takes 5 ms sleeps 7 ms,
			// and one that takes 15 ms gives -3 and does not sleep.
			long delay = 1000/83, beforeTime = 0;    	        
			Canvas canvas = null;
			while (mRun) 
			{
				beforeTime = System.nanoTime();
				canvas = null;
				try 
				{							

					canvas = mHolder.lockCanvas(null);
					// The mHolder lock covers the update, the draw and the sleep. pause, unPause
					// and setState called from other threads therefore wait until the frame's
					// sleep ends, and the canvas is posted only after it.
					synchronized (mHolder) 
					{
						if (mMode == STATE_RUNNING) 
						{																	
							mGame.updatePhysics();					
							mGame.draw(canvas);  
						} 
						else if (mMode == STATE_PAUSE)
						{						
							mGame.draw(canvas);	
							// Centred horizontally; centred vertically and then raised by the ad
							// bar height. For example, a 1280 px tall screen, a 100 px bitmap and
							// a 50 px bar give 640 - 50 - 50 = 540.
							canvas.drawBitmap(
									mPausedBmp,
									mGameViewWidth / 2 - mPausedBmp.getWidth() / 2,
									mGameViewHeight / 2 - mPausedBmp.getHeight() / 2
											- mGame.mAdBarHeightInPixels, null);
						}
						long sleep_time = delay - ((System.nanoTime() - beforeTime)/ 1000000L);				
						if (sleep_time > 0) 
						{						
							Thread.sleep(sleep_time);
						}
					}				
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				} 
				finally 
				{
					// Posting in finally releases the locked surface even when the sleep is
					// interrupted.
					if (canvas != null) 
					{					
						mHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}		

		public void pause() 
		{
			// setState locks mHolder again inside this block, which works because Java monitors
			// are reentrant. Calls in any other state do nothing.
			synchronized (mHolder) 
			{
				if (mMode == STATE_RUNNING) 
					setState(STATE_PAUSE);
			}
		}

		public void unPause() 
		{
			synchronized (mHolder) 
			{
				if (mMode == STATE_PAUSE) 
					setState(STATE_RUNNING);
			}
		}

		/**
		 * Toggles between running and paused. On each switch it pauses or starts the music when
		 * the "music" option in the "options" preferences is on.
		 */
		public void pauseWhenMenuButtonIsPressed() 
		{
			synchronized (mHolder) 
			{
				if (mMode == STATE_RUNNING) 
				{
					SharedPreferences options = mContext.getSharedPreferences("options", Context.MODE_PRIVATE);
					boolean musicOn = options.getBoolean("music", false);
					if (musicOn) 
					{
						MusicManager.pause();	
					}
					if (mGame.RACE_LIGHTS)
					{
						setState(STATE_PAUSE);
					}
					else
					{
						// The pause start is recorded only when the race lights are off. On resume
						// the increment covers the paused span: paused at 10 000 ms and resumed at
						// 13 500 ms gives 3 500 ms passed to the game.
						mPauseStartedInMillis = System.currentTimeMillis();
						setState(STATE_PAUSE);
					}					
				} 
				else if (mMode == STATE_PAUSE) 
				{
					SharedPreferences options = mContext.getSharedPreferences("options", Context.MODE_PRIVATE);
					boolean musicOn = options.getBoolean("music", false);
					if (musicOn) 
					{
						MusicManager.start(mContext, MusicManager.MUSIC_MENU);
					}
					
					if (mGame.RACE_LIGHTS)
					{							
						// With the lights on, resuming resets the lights' start time to now
						// instead of reporting a pause length.
						mGame.mRaceStartMillisLightsAreStillOff = System.currentTimeMillis();
						setState(STATE_RUNNING);
					}
					else
					{
						mPauseIncrement = System.currentTimeMillis()
						- mPauseStartedInMillis;
						mGame.setPausedIncrementInMillis(mPauseIncrement);
						setState(STATE_RUNNING);
					}					
				}
			}		
		}		
	}
	
	public void resume()
	{
		// A finished Thread cannot be started again, so a new one is built; setState must still be
		// called before it updates or draws.
		mGameThread = new GameThread(getHolder());
		mGameThread.startRunning(true);
		mGameThread.start();
	}
	
	public void stop()
	{
		boolean retry = true;
		// The same shutdown as surfaceDestroyed, but it leaves the process running.
		mGameThread.startRunning(false);
		while (retry) 
		{
			try 
			{										
				mGameThread.join();
				retry = false;					

			} 
			catch (InterruptedException e) 
			{}
		}			
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touch handling belongs to Game; its return value tells Android whether the event was
		// consumed.
		return mGame.doTouchEvent(event);
	}
}
