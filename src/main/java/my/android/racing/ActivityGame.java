/*
 * Hosts the GameView that runs a race using the settings bundle sent by the track picker, and ties
 * the game thread and music to the activity lifecycle. onCreate takes the thread and game objects
 * from the inflated view, and onPause and onResume pause and resume both. The continueMusic flag
 * lets a Back press keep the music playing through the following onPause.
 */
package my.android.racing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.AdView;

public class ActivityGame extends Activity {

	protected Bundle mGameSettings;
	private GameView mGameView;
	private GameView.GameThread mGameThread;
	private Game mGame;
	/**
	 * Set by a Back key-up so the next onPause leaves the music running; onResume clears it again.
	 */
	private boolean continueMusic;
	
	private AdView mGameAdView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				         	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mGameSettings = getIntent().getExtras();
        setContentView(R.layout.gameview);
        
        mGameAdView = (AdView)this.findViewById(R.id.activitygameview_adView);
        
        mGameView = (GameView) findViewById(R.id.gameview);
 		// These objects come from the inflated view, so setContentView must run first.
 		mGameThread = mGameView.mGameThread;
 		mGame = mGameView.mGame;
        
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
				
		if (continueMusic == false) {
			MusicManager.pause();
		}
						
		mGameThread.pause();
		
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		continueMusic = false;
		
		// MUSIC
		// Start the music, if the user desired it
		// else do nothing
		SharedPreferences preferencesActivity = getSharedPreferences("options", MODE_PRIVATE);
		// Music is treated as off here when the preference is missing.
		boolean enableMusic = preferencesActivity.getBoolean("music", false);
		if (enableMusic) MusicManager.start(this, MusicManager.MUSIC_MENU);
		
		mGameThread.unPause();

	}
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			mGameThread.pauseWhenMenuButtonIsPressed();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			continueMusic = true;
			// Statistics are saved on the Back key-up, before the activity is left.
			mGame.saveStatistics();
		}
		
			
		return super.onKeyUp(keyCode, event);
	}
	
    @Override
    public void onDestroy() {
    	MusicManager.release();
    	mGameAdView.destroy();
    	super.onDestroy();
    }
	
}
