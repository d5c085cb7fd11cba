/*
 * Shows the game's full-screen main menu with the app's version name and four image buttons. Each
 * button plays a click sound when the "music" option is on, then opens another screen. Practice
 * and single race both open car selection and differ only in the "gameType" extra they pass. A
 * banner ad loads on every resume until one arrives, and a failed request is retried once. The
 * sound pool is created in onCreate and released in onDestroy.
 */
package my.android.racing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;

public class ActivityBigMenu extends Activity implements AdListener {
	
	/**
	 * Sent as the "gameType" extra to the car selection screen, which passes it on unchanged to
	 * track selection.
	 */
	protected static final int GAME_TYPE_PRACTICE = 0;
	protected static final int GAME_TYPE_SINGLE_RACE = 1;
	
	private SharedPreferences prefs;
	
	// Ad
	private AdView adView;
	
	// Ad listener stuff
	private boolean mAdRequestSucceed;
	/**
	 * Set on the first failed ad request, so each activity instance makes at most one automatic
	 * retry.
	 */
	private boolean mTriedLoadingAdAgainOnce;
	
	// Sound
	private SoundPool mSoundPool;
	private int mClickSoundInt;
	/**
	 * Controls the menu click sound. It is read again in onResume, so a change made in the options
	 * screen applies after returning here.
	 */
	private boolean musicOn;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Remove the notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activitybigmenu);
		adView = (AdView)findViewById(R.id.activitybigmenu_adView);
		adView.setAdListener(this);
		
		// The pool plays one sound at a time. load returns the sound id used by every play call
		// below.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mClickSoundInt = mSoundPool.load(this, R.raw.menuclicksound, 1);
		
		// Load options
		prefs = getSharedPreferences("options", MODE_PRIVATE);
		musicOn = prefs.getBoolean("music", true);

		// Stays empty if the package lookup fails, so the label then reads just "v.".
		String versionNumberString = "";
		try {
			versionNumberString = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView version = (TextView) findViewById(R.id.textView_activitybigmenu_version);
		version.setText("v." + versionNumberString);
		
		ImageButton mPracticeButton = (ImageButton) findViewById(R.id.button_racingstartmenu2_practice);
		mPracticeButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				if (musicOn)
					mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1f);
				Intent mGameIntent = new Intent(ActivityBigMenu.this, ActivityChangeCar.class);
				// The car selection screen reads this with getExtras().getInt, so every launch of
				// it must carry the extra.
				mGameIntent.putExtra("gameType", GAME_TYPE_PRACTICE);
				startActivity(mGameIntent);
			}
		});

		ImageButton mSingleRaceButton = (ImageButton) findViewById(R.id.button_racingstartmenu2_singlerace);
		mSingleRaceButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				if (musicOn)
					mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1f);
				Intent mSingleRaceIntent = new Intent(ActivityBigMenu.this, ActivityChangeCar.class);
				mSingleRaceIntent.putExtra("gameType", GAME_TYPE_SINGLE_RACE);
				startActivity(mSingleRaceIntent);
			}
		});
		
		ImageButton mStatisticsButton = (ImageButton) findViewById(R.id.button_racingstartmenu2_statistics);
		mStatisticsButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				if (musicOn)
					mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1f);
				Intent mStatisticsIntent = new Intent(ActivityBigMenu.this, ActivityStatistics.class);
				startActivity(mStatisticsIntent);
			}
		});
		
		ImageButton mOptionsButton = (ImageButton) findViewById(R.id.button_racingstartmenu2_options);
		mOptionsButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				if (musicOn)
					mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1f);
				Intent mOptionsIntent = new Intent(ActivityBigMenu.this, ActivityOptions.class);
				startActivity(mOptionsIntent);
			}
		});		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Resume also follows onCreate, so this is where the first ad request is made. It repeats on
	 * each resume until onReceiveAd sets the success flag, and only while ActivityMain.mShowAds is
	 * true.
	 */
	@Override
	protected void onResume() {
		// Restore things on resume		
		if (!mAdRequestSucceed && ActivityMain.mShowAds)
			adView.loadAd(new AdRequest());
		musicOn = prefs.getBoolean("music", true);		
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Frees the ad view and the native sound pool before the superclass tears the activity
		// down.
		adView.destroy();
		mSoundPool.release();
		super.onDestroy();
	}
	
	// Ad listener stuff
	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
		// Ad request failed, try again once more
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
		// Stops the reload in onResume. The flag is never cleared, so the banner loads once per
		// activity instance.
		mAdRequestSucceed = true;		
	}
}
