/*
 * Shows the stored option values as checked radio buttons and writes each new choice to the
 * "options" preferences as soon as its button is clicked. onCreate reads the preferences file
 * named by ActivityMain.mPrefOptions and checks one button per group. It then wires every button
 * through storeOnClick with its key and value. One editor, made in onCreate, is shared by all
 * listeners and committed on each click, after which a click sound plays if music is on. A banner
 * ad is requested on resume until one arrives, with a single retry after a failure, and onDestroy
 * releases the ad view and the sound pool.
 */
package my.android.racing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;

/**
 * Options screen. Shows the stored "options" values (music, skidmarks, difficulty 0 easy, 1
 * medium, 2 hard) and stores a choice as soon as it is made.
 */
public class ActivityOptions extends Activity implements AdListener {

	// App options
	private SharedPreferences mOptions;
	/**
	 * Made once in onCreate and reused by every click listener; each click commits it straight
	 * away.
	 */
	private SharedPreferences.Editor editor;
	// Sound
	private SoundPool mSoundPool;
	/**
	 * Sound ID returned by SoundPool.load, which play needs to find the loaded click.
	 */
	private int mClickSoundInt;
	// AdMob
	private boolean mAdRequestSucceed;
	/**
	 * Set by the first failure's retry, so a second failure makes no further request.
	 */
	private boolean mTriedLoadingAdAgainOnce;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout flags
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to come before setContentView, or Android rejects it.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activityoptions);
		adView = (AdView) findViewById(R.id.activityoptions_adView);
		adView.setAdListener(this);

		// Init sound
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mClickSoundInt = mSoundPool.load(this, R.raw.menuclicksound, 1);

		mOptions = getSharedPreferences(ActivityMain.mPrefOptions, MODE_PRIVATE);
		editor = mOptions.edit();

		// When unset, music and skidmarks count as on and difficulty as 0; a stored difficulty
		// outside 0 to 2 leaves no difficulty button checked.
		boolean music = mOptions.getBoolean("music", true);
		((RadioButton) findViewById(R.id.radio_activityoptions_sounds_on)).setChecked(music);
		((RadioButton) findViewById(R.id.radio_activityoptions_sounds_off)).setChecked(!music);
		boolean skidmarks = mOptions.getBoolean("skidmarks", true);
		((RadioButton) findViewById(R.id.radio_activityoptions_skidmarks_on)).setChecked(skidmarks);
		((RadioButton) findViewById(R.id.radio_activityoptions_skidmarks_off)).setChecked(!skidmarks);
		int difficulty = mOptions.getInt("difficulty", 0);
		((RadioButton) findViewById(R.id.radio_activityoptions_difficulty_easy)).setChecked(difficulty == 0);
		((RadioButton) findViewById(R.id.radio_activityoptions_difficulty_medium)).setChecked(difficulty == 1);
		((RadioButton) findViewById(R.id.radio_activityoptions_difficulty_hard)).setChecked(difficulty == 2);

		// The literals are boxed to Boolean or Integer, and storeOnClick picks putBoolean or
		// putInt by that type.
		storeOnClick(R.id.radio_activityoptions_sounds_on, "music", true);
		storeOnClick(R.id.radio_activityoptions_sounds_off, "music", false);
		storeOnClick(R.id.radio_activityoptions_skidmarks_on, "skidmarks", true);
		storeOnClick(R.id.radio_activityoptions_skidmarks_off, "skidmarks", false);
		storeOnClick(R.id.radio_activityoptions_difficulty_easy, "difficulty", 0);
		storeOnClick(R.id.radio_activityoptions_difficulty_medium, "difficulty", 1);
		storeOnClick(R.id.radio_activityoptions_difficulty_hard, "difficulty", 2);
	}

	/** Clicking the button stores the value under the key at once. */
	private void storeOnClick(int buttonId, final String key, final Object value) {
		findViewById(buttonId).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Any value that is not a Boolean is cast to Integer, so a value of another type
				// would throw ClassCastException on the click.
				if (value instanceof Boolean) {
					editor.putBoolean(key, (Boolean) value);
				} else {
					editor.putInt(key, (Integer) value);
				}
				// commit writes synchronously, so the getBoolean below already sees a "music"
				// value stored by this click.
				editor.commit();
				// The click sound follows the "music" option as it now stands.
				if (mOptions.getBoolean("music", true)) {
					mSoundPool.play(mClickSoundInt, 1.0f, 1.0f, 1, 0, 1.0f);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Start loading ad
		if (!mAdRequestSucceed && ActivityMain.mShowAds) {
			// Each resume makes a fresh request unless ads are off or one has already arrived.
			adView.loadAd(new AdRequest());
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The ad view and the sound pool are released before the superclass tears the activity
		// down.
		adView.destroy();
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
		// Try to load Ad again, once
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
		// Stops onResume from requesting further ads for this instance.
		mAdRequestSucceed = true;
	}
}
