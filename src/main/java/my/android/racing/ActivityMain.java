/*
 * Shows the title screen. It makes the window full screen, loads a click sound, reads the music,
 * skidmarks and difficulty options from the shared "options" preferences and writes them straight
 * back, then animates the logo and start button. Pressing start plays the click only when music is
 * on and opens ActivityBigMenu. onResume rereads the music option and onDestroy frees the sound
 * pool.
 */
package my.android.racing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ActivityMain extends Activity {
	// Variables
	protected static MediaPlayer mMainBgMusic;
	private SoundPool mSoundPool;
	private int mClickSoundInt;
	/**
	 * Preference file names; ActivityStatistics opens the same two names, so renaming one splits
	 * the stored data.
	 */
	protected static final String mPrefOptions = "options";
	protected static final String mPrefStatistics = "statistics";
	// App options
	private SharedPreferences mOptionsPrefs;
	private SharedPreferences.Editor editor;
	private boolean musicOn, skidmarksOn;
	private int difficulty;
	// Show ads yes or no? Default is yes on starting app
	protected static boolean mShowAds = true;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout flags
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above has to come before setContentView, or Android throws, so
		// window setup runs first.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Init sound
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The returned id is what play() needs later; loading is asynchronous, so a press made
		// before it ends may be silent.
		mClickSoundInt = mSoundPool.load(this, R.raw.menuclicksound, 1);

		// Get app options
		mOptionsPrefs = getSharedPreferences(mPrefOptions, MODE_PRIVATE);
		editor = mOptionsPrefs.edit();
		musicOn = mOptionsPrefs.getBoolean("music", true);
		skidmarksOn = mOptionsPrefs.getBoolean("skidmarks", true);
		difficulty = mOptionsPrefs.getInt("difficulty", 0);
		// Writing the values just read back stores the defaults (music and skidmarks on,
		// difficulty 0) on first launch, so every key exists afterwards.
		editor.putBoolean("music", musicOn);
		editor.putBoolean("skidmarks", skidmarksOn);
		editor.putInt("difficulty", difficulty);
		editor.commit();
		
		// Set view
		setContentView(R.layout.activitymain);

		// Set logo animation
		ImageView mLogo = (ImageView) findViewById(R.id.imageView_main_logo);
		Animation mLogoAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_racingstart_logo);
		mLogo.startAnimation(mLogoAnimation);

		// Set start button animation
		ImageButton mStartButton = (ImageButton) findViewById(R.id.imageButton_main_start_button);
		Animation mStartAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_racingstart_start_button);
		mStartButton.startAnimation(mStartAnimation);

		// Start button listener
		mStartButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (musicOn) {
					// The click is tied to the music option: with music off no click plays at all.
					mSoundPool.play(mClickSoundInt, 1.0f, 1.0f, 1, 0, 1.0f);
				}
				Intent mStartIntent = new Intent(ActivityMain.this,
						ActivityBigMenu.class);
				mStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(mStartIntent);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on each return so the click follows the currently stored music option.
		musicOn = mOptionsPrefs.getBoolean("music", true);
	}

	@Override
	protected void onDestroy() {
		mSoundPool.release();
		super.onDestroy();
	}
}
