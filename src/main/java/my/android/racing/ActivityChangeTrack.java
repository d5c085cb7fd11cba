/*
 * Lets the player pick one of four tracks, and a lap count in single-race mode, before a game
 * starts. onCreate reads the game type and car id from the launching intent and restores the last
 * chosen track from the "options" preferences. It then builds one of two layouts, where the left
 * and right buttons step a shared index through the thumbnail array. The select button saves the
 * choices, starts ActivityGame with a settings bundle and finishes. An ad is requested on resume
 * until one succeeds, with one retry after a failure.
 */
package my.android.racing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;

public class ActivityChangeTrack extends Activity implements AdListener {
	
	private AdView adView;
	/**
	 * Set once any ad arrives; after that onResume stops requesting new ads.
	 */
	private boolean mAdRequestSucceed;
	/**
	 * Limits onFailedToReceiveAd to a single retry for the life of this activity.
	 */
	private boolean mTriedLoadingAdAgainOnce;
	
	private SoundPool mSoundPool;
	/**
	 * Sound id returned by SoundPool.load, played on each button click when the music preference
	 * is on.
	 */
	private int mClickSoundInt;
	
	/**
	 * Holds a full-size track drawable id, not an index; the select handlers recompute it from
	 * mIndexCounter when the player confirms.
	 */
	private int mTrackId;
	private int mGameType;
	private int mCarId;
	
	private ImageView iv;
	private ImageButton mLeftButton;
	private ImageButton mRightButton;
	
	/**
	 * Thumbnails shown in the picker; position i here and in mTrackBmpIds must describe the same
	 * track, because mIndexCounter indexes both arrays.
	 */
	private static final int[] mTrackMiniBmpIds = {R.drawable.trackfirstmini, 
												  R.drawable.tracksecondmini, 
												  R.drawable.trackthirdmini, 
												  R.drawable.trackfourthmini};
	
	/**
	 * Full-size track ids that are stored as the favourite and passed to the game; their order
	 * must match mTrackMiniBmpIds.
	 */
	private static final int[] mTrackBmpIds = {R.drawable.trackfirst1800x1800x240bit8,
											   R.drawable.tracksecond1800x1800x240bit8,
											   R.drawable.trackthird1800x1800x240bit8,
											   R.drawable.trackfourth1800x1800x240bit8}; 
	
	private Bitmap mScratchBmp;
	/**
	 * Kept in the range 0 to length-1 by the switch in onCreate and by clamping in both arrow
	 * handlers.
	 */
	private int mIndexCounter = 0; // Used for sliding the selected track image forward or backwards
	
	private RadioButton rb1, rb2, rb3; // these are used for the number of laps the player chooses
	/**
	 * Saved lap count, used only to check the matching radio button at start; any value other than
	 * 1, 3 or 5 leaves all three unchecked.
	 */
	private int mMaxLaps; 
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor; // we save user's track and laps selection to the shared preferences
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				         	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Overwritten by the preference read below, so only that later value matters.
        mTrackId = R.drawable.trackfirst1800x1800x240bit8;
        // The launching intent must carry extras; otherwise getExtras() returns null and this call
        // throws.
        mGameType = getIntent().getExtras().getInt("gameType");
        mCarId = getIntent().getExtras().getInt("carId");
        
        // One stream is enough because only the short click sound plays through this pool.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mClickSoundInt = mSoundPool.load(this, R.raw.menuclicksound, 1);
        
        // The same "options" file holds the favourites written by the select buttons and the sound
        // setting read by every click handler.
        prefs = getSharedPreferences("options", Context.MODE_PRIVATE);
	 	editor = prefs.edit();
	 	
	 	mTrackId = prefs.getInt("track_favorite", R.drawable.trackfirst1800x1800x240bit8);
	 	
	 	// Maps the saved full-size drawable id back to a picker index; for example, a saved
	 	// tracksecond id gives index 1, and an unknown id falls back to 0.
	 	switch (mTrackId) {
	 		case R.drawable.trackfirst1800x1800x240bit8: {
	 			mIndexCounter = 0;
	 			break;
	 		}
	 		case R.drawable.tracksecond1800x1800x240bit8: {
	 			mIndexCounter = 1;
	 			break;
	 		}
	 		case R.drawable.trackthird1800x1800x240bit8: {
	 			mIndexCounter = 2;
	 			break;
	 		}
	 		case R.drawable.trackfourth1800x1800x240bit8: {
	 			mIndexCounter = 3;
	 			break;
	 		}
	 		default: {
	 			mIndexCounter = 0;
	 		}
	 	}
        
        // Practice layout: track picker only, with no lap choice.
        if (mGameType == ActivityBigMenu.GAME_TYPE_PRACTICE) {
        	
        	setContentView(R.layout.activitychangetrackpractice);
        	
        	adView = (AdView)this.findViewById(R.id.activitychangetrackpractice_adView);
        	adView.setAdListener(this);
        	
        	iv = (ImageView) findViewById(R.id.imageview_changetrackpractice_track);
        	
        	mLeftButton = (ImageButton) findViewById(R.id.button_changetrackpractice_left);
 		 	mRightButton = (ImageButton) findViewById(R.id.button_changetrackpractice_right);
 		 	
 		 	// Shows the thumbnail of the restored track before any click.
 		 	mScratchBmp = BitmapFactory.decodeResource(getResources(), mTrackMiniBmpIds[mIndexCounter]);
 		 	iv.setImageBitmap(mScratchBmp);
 		 	
 		 	// Hides the arrow that would step past either end, so at index 0 only the right arrow
 		 	// shows and at index 3 only the left one does.
 		 	if (mIndexCounter == 0) {
				mLeftButton.setClickable(false);
				mLeftButton.setVisibility(View.INVISIBLE);
				mRightButton.setClickable(true);
				mRightButton.setVisibility(View.VISIBLE);
			} else if (mIndexCounter == mTrackMiniBmpIds.length-1) {
				mLeftButton.setClickable(true);
	 		 	mLeftButton.setVisibility(View.VISIBLE);
	 		 	mRightButton.setClickable(false);
	 		 	mRightButton.setVisibility(View.INVISIBLE);
			} else {
				mLeftButton.setClickable(true);
	 		 	mLeftButton.setVisibility(View.VISIBLE);
	 		 	mRightButton.setClickable(true);
	 		 	mRightButton.setVisibility(View.VISIBLE);
			}
 		 	
	 		// Each click shows the right arrow again, steps back one track and hides the left
	 		// arrow on reaching index 0; the clamp keeps the index from going below 0.
	 		mLeftButton.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		// Click sound
	    		 	if (getSharedPreferences("options", Context.MODE_PRIVATE)
	    	 	 								   .getBoolean("music", true)) {
	    		 		// The click plays only when the "music" preference is on, and that
	    		 		// preference is read again on every click.
	    		 		mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1.0f);
	    		 	}
	    		 	mRightButton.setClickable(true);
	    		 	mRightButton.setVisibility(View.VISIBLE);
	    		 	
	    		 	mIndexCounter -= 1;
	    		 	if (mIndexCounter <= 0) {
	    		 		mLeftButton.setClickable(false);
						mLeftButton.setVisibility(View.INVISIBLE);
						mIndexCounter = 0;
	    		 	}
	    		 	
	    		 	mScratchBmp = BitmapFactory.decodeResource(getResources(), mTrackMiniBmpIds[mIndexCounter]);
		 		    iv.setImageBitmap(mScratchBmp);
	     	 	}
	     	});
	 		
	 		// Mirror of the left arrow: it steps forward and hides itself at index length-1, so a
	 		// click at index 2 moves to 3 and hides the right arrow.
	 		mRightButton.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		// Click sound
	    		 	if (getSharedPreferences("options", Context.MODE_PRIVATE)
	    	 	 								   .getBoolean("music", true)) {
	    		 		mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1.0f);
	    		 	}
	    		 	mLeftButton.setClickable(true);
	    		 	mLeftButton.setVisibility(View.VISIBLE);
	    		 	
	    		 	mIndexCounter += 1;
	    		 	if (mIndexCounter >= mTrackMiniBmpIds.length-1) {
	    		 		mRightButton.setClickable(false);
						mRightButton.setVisibility(View.INVISIBLE);
						mIndexCounter = mTrackMiniBmpIds.length-1;
	    		 	}
	    		 	
	    		 	mScratchBmp = BitmapFactory.decodeResource(getResources(), mTrackMiniBmpIds[mIndexCounter]);
		 		    iv.setImageBitmap(mScratchBmp);
		 		    
	     	 	}
	     	});
	 		
	 		ImageButton mSelectButton = (ImageButton) findViewById(R.id.button_changetrackpractice_select);
	 		mSelectButton.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		// Click sound
	    		 	if (getSharedPreferences("options", Context.MODE_PRIVATE)
	    	 	 								   .getBoolean("music", true)) {
	    		 		mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1.0f);
	    		 	}
	    		 	// Stores the full-size id rather than the index, which is the form the switch
	    		 	// in onCreate maps back on the next visit.
	    		 	editor.putInt("track_favorite", mTrackBmpIds[mIndexCounter]);
	    		 	editor.commit();
	    		 	// Get difficulty, music, soundfx and skidmarks from the preferences
	    		 	int difficulty = prefs.getInt("difficulty", 0);
	    		 	boolean music = prefs.getBoolean("music", true);
	    		 	boolean soundfx = prefs.getBoolean("soundfx", true);
	    		 	boolean skidmarks = prefs.getBoolean("skidmarks", false);
	    		 	// Converts the index into the full-size drawable id that the game receives as
	    		 	// trackId.
	    		 	switch (mIndexCounter) {
		        	case 0: {
		        		mTrackId = R.drawable.trackfirst1800x1800x240bit8;
		        		break;
		        	}
		        	case 1: {
		        		mTrackId = R.drawable.tracksecond1800x1800x240bit8;
		        		break;
		        	}
		        	case 2: {
		        		mTrackId = R.drawable.trackthird1800x1800x240bit8;
		        		break;
		        	}
		        	case 3: {
		        		mTrackId = R.drawable.trackfourth1800x1800x240bit8;
		        		break;
		        	}
		        	default: {
		        		mTrackId = R.drawable.tracksecond1800x1800x240bit8;
		        		break;
		        	}
		        	}
		        	
	    		 	// The bundle carries every setting ActivityGame reads; finish() removes this
	    		 	// picker from the back stack once the game is launched.
	    		 	Intent mStartGameIntent = new Intent(ActivityChangeTrack.this, ActivityGame.class);
	    	  	 	Bundle bundle = new Bundle();
		        	
		        	bundle.putInt("gameType", mGameType);
		        	bundle.putInt("carId", mCarId);
		        	bundle.putInt("trackId", mTrackId);
		        	bundle.putInt("difficulty", difficulty);
		        	bundle.putBoolean("music", music);
		        	bundle.putBoolean("soundfx", soundfx);
		        	bundle.putBoolean("skidmarks", skidmarks);
		        	mStartGameIntent.putExtras(bundle);
		        	startActivity(mStartGameIntent);
		        	finish();
	     	 	}
	     	});
	 		
        } else if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE) {
        	
        	// Single-race layout adds three radio buttons for the lap count.
        	setContentView(R.layout.activitychangetrackrace);
        	
        	adView = (AdView)this.findViewById(R.id.activitychangetrackrace_adView);
        	adView.setAdListener(this);
        	
        	iv = (ImageView) findViewById(R.id.imageview_changetrackrace_track);
        	
        	mLeftButton = (ImageButton) findViewById(R.id.button_changetrackrace_left);
 		 	mRightButton = (ImageButton) findViewById(R.id.button_changetrackrace_right);
 		 	
 		 	rb1 = (RadioButton) findViewById(R.id.radioButton1); //1
 		 	rb2 = (RadioButton) findViewById(R.id.radioButton2); //3
 		 	rb3 = (RadioButton) findViewById(R.id.radioButton3); //5
 		 	
 		 	// Falls back to 3 laps when nothing has been saved yet.
 		 	mMaxLaps = prefs.getInt("maxlaps_favorite", 3);
 		 	
 		 	mScratchBmp = BitmapFactory.decodeResource(getResources(), mTrackMiniBmpIds[mIndexCounter]);
 		 	iv.setImageBitmap(mScratchBmp);
 		 	
 		 	// Checks the button for the saved count, so a returning player sees the last choice.
 		 	switch (mMaxLaps) {
 		 		case 1: {
 		 			rb1.setChecked(true);
 		 			rb2.setChecked(false);
 		 			rb3.setChecked(false);
 		 			break;
 		 		}
 		 		case 3: {
 		 			rb1.setChecked(false);
 		 			rb2.setChecked(true);
 		 			rb3.setChecked(false);
 		 			break;
 		 		}
 		 		case 5: {
 		 			rb1.setChecked(false);
 		 			rb2.setChecked(false);
 		 			rb3.setChecked(true);
 		 			break;
 		 		}
 		 	}
 		 	
 		 	
 		 	
 		 	if (mIndexCounter == 0) {
				mLeftButton.setClickable(false);
				mLeftButton.setVisibility(View.INVISIBLE);
				mRightButton.setClickable(true);
				mRightButton.setVisibility(View.VISIBLE);
			} else if (mIndexCounter == mTrackMiniBmpIds.length-1) {
				mLeftButton.setClickable(true);
	 		 	mLeftButton.setVisibility(View.VISIBLE);
	 		 	mRightButton.setClickable(false);
	 		 	mRightButton.setVisibility(View.INVISIBLE);
			} else {
				mLeftButton.setClickable(true);
	 		 	mLeftButton.setVisibility(View.VISIBLE);
	 		 	mRightButton.setClickable(true);
	 		 	mRightButton.setVisibility(View.VISIBLE);
			}
 		 	
	 		// Same stepping and clamping as the practice left arrow, working on the race layout's
	 		// views.
	 		mLeftButton.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		// Click sound
	    		 	if (getSharedPreferences("options", Context.MODE_PRIVATE)
	    	 	 								   .getBoolean("music", true)) {
	    		 		mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1.0f);
	    		 	}
	    		 	mRightButton.setClickable(true);
	    		 	mRightButton.setVisibility(View.VISIBLE);
	    		 	
	    		 	mIndexCounter -= 1;
	    		 	if (mIndexCounter <= 0) {
	    		 		mLeftButton.setClickable(false);
						mLeftButton.setVisibility(View.INVISIBLE);
						mIndexCounter = 0;
	    		 	}
	    		 	
	    		 	mScratchBmp = BitmapFactory.decodeResource(getResources(), mTrackMiniBmpIds[mIndexCounter]);
		 		    iv.setImageBitmap(mScratchBmp);
	     	 	}
	     	});
	 		
	 		mRightButton.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		// Click sound
	    		 	if (getSharedPreferences("options", Context.MODE_PRIVATE)
	    	 	 								   .getBoolean("music", true)) {
	    		 		mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1.0f);
	    		 	}
	    		 	mLeftButton.setClickable(true);
	    		 	mLeftButton.setVisibility(View.VISIBLE);
	    		 	
	    		 	mIndexCounter += 1;
	    		 	if (mIndexCounter >= mTrackMiniBmpIds.length-1) {
	    		 		mRightButton.setClickable(false);
						mRightButton.setVisibility(View.INVISIBLE);
						mIndexCounter = mTrackMiniBmpIds.length-1;
	    		 	}
	    		 	
	    		 	mScratchBmp = BitmapFactory.decodeResource(getResources(), mTrackMiniBmpIds[mIndexCounter]);
		 		    iv.setImageBitmap(mScratchBmp);
		 		    
	     	 	}
	     	});
	 		
	 		// These three handlers keep the buttons exclusive by hand: each one checks itself and
	 		// clears the other two.
	 		rb1.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		rb1.setChecked(true);
	     	 		rb2.setChecked(false);
	     	 		rb3.setChecked(false);
	     	 	}
	     	});
	 		
	 		rb2.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		rb1.setChecked(false);
	     	 		rb2.setChecked(true);
	     	 		rb3.setChecked(false);
	     	 	}
	     	});
	 		
	 		rb3.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		rb1.setChecked(false);
	     	 		rb2.setChecked(false);
	     	 		rb3.setChecked(true);
	     	 	}
	     	});
	 		
	 		
	 		ImageButton mSelectButton = (ImageButton) findViewById(R.id.button_changetrackrace_select);
	 		mSelectButton.setOnClickListener(new OnClickListener() {
	     	 	public void onClick(View v) {
	     	 		// Click sound
	    		 	if (getSharedPreferences("options", Context.MODE_PRIVATE)
	    	 	 								   .getBoolean("music", true)) {
	    		 		mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1.0f);
	    		 	}
	    		 	// Saves the track and then the lap count of whichever button is checked,
	    		 	// committing after each write.
	    		 	editor.putInt("track_favorite", mTrackBmpIds[mIndexCounter]);
	    		 	editor.commit();
	    		 	
	    		 	if (rb1.isChecked() == true) {
	    		 		editor.putInt("maxlaps_favorite", 1);
	    		 		editor.commit();
	    		 	} else if (rb2.isChecked() == true) {
	    		 		editor.putInt("maxlaps_favorite", 3);
	    		 		editor.commit();
	    		 	} else if (rb3.isChecked() == true) {
	    		 		editor.putInt("maxlaps_favorite", 5);
	    		 		editor.commit();
	    		 	}
	    		 	
	    		 	// Get difficulty, music, soundfx and skidmarks from the preferences
	    		 	int difficulty = prefs.getInt("difficulty", 0);
	    		 	boolean music = prefs.getBoolean("music", true);
	    		 	boolean soundfx = prefs.getBoolean("soundfx", true);
	    		 	boolean skidmarks = prefs.getBoolean("skidmarks", false);
	    		 	switch (mIndexCounter) {
		        	case 0: {
		        		mTrackId = R.drawable.trackfirst1800x1800x240bit8;
		        		break;
		        	}
		        	case 1: {
		        		mTrackId = R.drawable.tracksecond1800x1800x240bit8;
		        		break;
		        	}
		        	case 2: {
		        		mTrackId = R.drawable.trackthird1800x1800x240bit8;
		        		break;
		        	}
		        	case 3: {
		        		mTrackId = R.drawable.trackfourth1800x1800x240bit8;
		        		break;
		        	}
		        	default: {
		        		mTrackId = R.drawable.trackfirst1800x1800x240bit8;
		        		break;
		        	}
		        	}
		        	
	    		 	Intent mStartGameIntent = new Intent(ActivityChangeTrack.this, ActivityGame.class);
	    	  	 	Bundle bundle = new Bundle();
		        	
		        	bundle.putInt("gameType", mGameType);
		        	bundle.putInt("carId", mCarId);
		        	bundle.putInt("trackId", mTrackId);
		        	bundle.putInt("difficulty", difficulty);
		        	bundle.putBoolean("music", music);
		        	bundle.putBoolean("soundfx", soundfx);
		        	bundle.putBoolean("skidmarks", skidmarks);
		        	// The lap count sent to the game is parsed from the checked button's label, so
		        	// each label must be a plain integer or Integer.valueOf throws; if no button
		        	// is checked, no maxlaps entry is added.
		        	if (rb1.isChecked() == true) {
		        		bundle.putInt("maxlaps", Integer.valueOf((String) rb1.getText()));
		        	} else if (rb2.isChecked() == true) {
		        		bundle.putInt("maxlaps", Integer.valueOf((String) rb2.getText()));
		        	} else if (rb3.isChecked() == true) {
		        		bundle.putInt("maxlaps", Integer.valueOf((String) rb3.getText()));
		        	}
		        	
		        	mStartGameIntent.putExtras(bundle);
		        	startActivity(mStartGameIntent);
		        	finish();
	     	 	}
	     	});
	 		
        }
        
    }  // End of onCreate()
	 
	@Override
	protected void onPause() {		
		super.onPause();
	}
		
	@Override
	protected void onResume() {
		// Requests an ad on each resume until one arrives, and only while the global ad switch in
		// ActivityMain is on.
		if (!mAdRequestSucceed && ActivityMain.mShowAds == true) {
			adView.loadAd(new AdRequest());
		}
		super.onResume();
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    public void onDestroy() {
    	// The ad view and the sound pool are released before the activity goes away.
    	adView.destroy();
    	mSoundPool.release();
    	super.onDestroy();
    }
   
	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
		// Retries once; after that, a failed request is left alone until the next onResume, which
		// keeps loading while no ad has arrived.
		if (!mTriedLoadingAdAgainOnce) {
			adView.loadAd(new AdRequest());
			mTriedLoadingAdAgainOnce = true;
		} 
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Stops onResume from requesting more ads for this activity instance.
		mAdRequestSucceed = true;
	}
	
} // End of ActivityChangeTrack class
