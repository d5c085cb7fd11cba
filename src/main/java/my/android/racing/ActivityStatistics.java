/*
 * Shows the player's racing statistics from the shared "statistics" preferences: overall wins and
 * losses with percentages, and for each of four tracks its wins, losses, percentages and best
 * time. All texts are filled once in onCreate; the clear button wipes the statistics file and
 * restarts the activity so the texts are rebuilt. A one-stream SoundPool plays a click on that
 * button only when the music option is on. An AdMob banner is requested in onResume while no ad
 * has arrived and ActivityMain.mShowAds is true; the activity is its own AdListener, so a failure
 * retries once and a success stops further requests.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;

public class ActivityStatistics extends Activity implements AdListener{

	// User statistics
	private SharedPreferences mStatistics;
	// App options
	private SharedPreferences mOptions;
	// Variables
	private SoundPool mSoundPool;
	private int mClickSoundInt;
	private boolean musicOn;
	// AdMob
	private boolean mAdRequestSucceed;
	/**
	 * Together with mAdRequestSucceed this drives ad loading: the success flag stops requests from
	 * onResume, and this flag caps the failure retry at one per activity instance.
	 */
	private boolean mTriedLoadingAdAgainOnce;
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout flags
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set layout
		setContentView(R.layout.activitystatistics);
		
		// Init AdView
	    adView = (AdView)findViewById(R.id.activitystatistics_adView);
	    // Registering the activity as listener is what lets the callbacks below set the retry and
	    // success flags.
	    adView.setAdListener(this);
		
		// Init sound
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mClickSoundInt = mSoundPool.load(this, R.raw.menuclicksound, 1);

		// Get user prefs
		mStatistics = getSharedPreferences(ActivityMain.mPrefStatistics, MODE_PRIVATE);

		// Get options
		mOptions = getSharedPreferences(ActivityMain.mPrefOptions, MODE_PRIVATE);
		// Read once here; it is not reread in onResume, so the click follows the value seen at
		// creation.
		musicOn = mOptions.getBoolean("music", true);

		// Overall totals use this stored race count as the divisor, while each track below divides
		// by its own wins plus losses.
		int racesdriveninall = mStatistics.getInt("races driven in all", 0);
		// Requiring a positive count keeps the overall percentages from dividing by zero;
		// otherwise fixed zero texts are shown.
		if(racesdriveninall > 0){
			// INALL
			// RACES WON
			int raceswoninall = mStatistics.getInt("1stplaces", 0);
			// Casting the divisor to double avoids integer division, which would give 0 for any
			// win count below the race count.
			double raceswoninallprocent = raceswoninall / (double)racesdriveninall * 100;
			// Multiplying by 10, truncating to int and dividing by 10 keeps one decimal, cutting
			// rather than rounding: 2 wins of 3 races gives 66.666, then 666.66, 666 and finally
			// 66.6.
			raceswoninallprocent = (int)(raceswoninallprocent * 10) / (double)10;
			TextView racesWonInAll = (TextView)findViewById(R.id.textView_activitystatistics_inallraceswon);
			racesWonInAll.setText(String.valueOf(raceswoninall) +
					" (" + String.valueOf(raceswoninallprocent) + "%)");
			// RACES LOST
			int raceslostinall = mStatistics.getInt("2ndplaces", 0);
			// Same percentage and one-decimal truncation as for wins, with the 2ndplaces count
			// standing for races lost.
			double raceslostinallprocent = raceslostinall / (double)racesdriveninall * 100;
			raceslostinallprocent = (int)(raceslostinallprocent * 10) / (double)10;
			TextView racesLostInAll = (TextView)findViewById(R.id.textView_activitystatistics_inallraceslost);
			racesLostInAll.setText(String.valueOf(raceslostinall) +
					" (" + String.valueOf(raceslostinallprocent) + "%)");
		}
		else{
			// Same "count (percent%)" shape as the computed texts, used when no race has been
			// counted.
			TextView racesWonInAll = (TextView)findViewById(R.id.textView_activitystatistics_inallraceswon);
			racesWonInAll.setText("0 (0.0%)");
			TextView racesLostInAll = (TextView)findViewById(R.id.textView_activitystatistics_inallraceslost);
			racesLostInAll.setText("0 (0.0%)");
		}
		
		// TRACK 1
		// RACES WON
		int racesWonOnTrackFirst = mStatistics.getInt(R.drawable.trackfirst1800x1800x240bit8 + "1stplaces", 0);
		// Per-track keys are the track drawable's int resource id, turned into decimal text by
		// string concatenation, followed by a suffix such as 1stplaces, 2ndplaces or record, so
		// any key for a track must be built from the same id.
		int racesLostOnTrackFirst = mStatistics.getInt(R.drawable.trackfirst1800x1800x240bit8 + "2ndplaces", 0);
		// Each of the four tracks repeats this block of wins, losses, percentages and record with
		// its own drawable id and text views.
		int racesDrivenOnTrackFirst = racesWonOnTrackFirst + racesLostOnTrackFirst;
		double racesWonOnTrackFirstProcent = (racesWonOnTrackFirst / (double)racesDrivenOnTrackFirst) * 100;
		racesWonOnTrackFirstProcent = (int)(racesWonOnTrackFirstProcent * 10) / (double)10;
		TextView racesWonOnTrackFirstTextView = (TextView)findViewById(R.id.textView_activitystatistics_firsttrackraceswon);
		racesWonOnTrackFirstTextView.setText(String.valueOf(racesWonOnTrackFirst) + " (" +
				String.valueOf(racesWonOnTrackFirstProcent) + "%)");
		// RACES LOST
		double racesLostOnTrackFirstProcent = (racesLostOnTrackFirst / (double)racesDrivenOnTrackFirst) * 100;
		racesLostOnTrackFirstProcent = (int)(racesLostOnTrackFirstProcent * 10) / (double)10;
		TextView racesLostOnTrackFirstTextView = (TextView)findViewById(R.id.textView_activitystatistics_firsttrackraceslost);
		racesLostOnTrackFirstTextView.setText(String.valueOf(racesLostOnTrackFirst) + " (" +
				String.valueOf(racesLostOnTrackFirstProcent) + "%)");
		// TRACK RECORD
		int recordOnTrackFirst = mStatistics.getInt(R.drawable.trackfirst1800x1800x240bit8 + "record", 0);
		// The record is stored in milliseconds: 83456 becomes 83 seconds and 83456 - 83000 = 456
		// ms, shown as "83s 456ms"; a track with no stored record shows "0s 0ms".
		int seconds = recordOnTrackFirst / 1000;
		int milliseconds = recordOnTrackFirst - (seconds * 1000);
		String recordTimeText = String.valueOf(seconds) + "s " + milliseconds + "ms";
		TextView recordOnTrackFirstTextView = (TextView)findViewById(R.id.textView_activitystatistics_firsttrackbesttime);
		recordOnTrackFirstTextView.setText(recordTimeText);
		
		// TRACK 2
		// RACES WON
		int racesWonOnTrackSecond = mStatistics.getInt(R.drawable.tracksecond1800x1800x240bit8 + "1stplaces", 0);
		// The second track reads its counts under keys built from its own drawable id, so its
		// numbers stay apart from the first track's.
		int racesLostOnTrackSecond = mStatistics.getInt(R.drawable.tracksecond1800x1800x240bit8 + "2ndplaces", 0);
		int racesDrivenOnTrackSecond = racesWonOnTrackSecond + racesLostOnTrackSecond;
		double racesWonOnTrackSecondProcent =(racesWonOnTrackSecond / (double)racesDrivenOnTrackSecond) * 100;
		racesWonOnTrackSecondProcent = (int)(racesWonOnTrackSecondProcent * 10) / (double)10;
		TextView racesWonOnTrackSecondTextView = (TextView)findViewById(R.id.textView_activitystatistics_secondtrackraceswon);
		racesWonOnTrackSecondTextView.setText(String.valueOf(racesWonOnTrackSecond) + " (" +
				String.valueOf(racesWonOnTrackSecondProcent) + "%)");
		// RACES LOST
		double racesLostOnTrackSecondProcent = (racesLostOnTrackSecond / (double)racesDrivenOnTrackSecond) * 100;
		racesLostOnTrackSecondProcent = (int)(racesLostOnTrackSecondProcent * 10) / (double)10;
		TextView racesLostOnTrackSecondTextView = (TextView)findViewById(R.id.textView_activitystatistics_secondtrackraceslost);
		racesLostOnTrackSecondTextView.setText(String.valueOf(racesLostOnTrackSecond) + " (" +
				String.valueOf(racesLostOnTrackSecondProcent) + "%)");
		// TRACK RECORD
		int recordOnTrackSecond = mStatistics.getInt(R.drawable.tracksecond1800x1800x240bit8 + "record", 0);
		// The seconds, milliseconds and text variables from the first track are reused here and
		// for the later tracks.
		seconds = recordOnTrackSecond / 1000;
		milliseconds = recordOnTrackSecond - (seconds * 1000);
		recordTimeText = String.valueOf(seconds) + "s " + milliseconds + "ms";
		TextView recordOnTrackSecondTextView = (TextView)findViewById(R.id.textView_activitystatistics_secondtrackbesttime);
		recordOnTrackSecondTextView.setText(recordTimeText);
		
		// TRACK 3
		// RACES WON
		int racesWonOnTrackThird = mStatistics.getInt(R.drawable.trackthird1800x1800x240bit8 + "1stplaces", 0);
		int racesLostOnTrackThird = mStatistics.getInt(R.drawable.trackthird1800x1800x240bit8 + "2ndplaces", 0);
		int racesDrivenOnTrackThird = racesWonOnTrackThird + racesLostOnTrackThird;
		double racesWonOnTrackThirdProcent = (racesWonOnTrackThird / (double)racesDrivenOnTrackThird) * 100;
		racesWonOnTrackThirdProcent = (int)(racesWonOnTrackThirdProcent * 10) / (double)10;
		TextView racesWonOnTrackThirdTextView = (TextView)findViewById(R.id.textView_activitystatistics_thirdtrackraceswon);
		racesWonOnTrackThirdTextView.setText(String.valueOf(racesWonOnTrackThird) + " (" +
				String.valueOf(racesWonOnTrackThirdProcent) + "%)");
		// RACES LOST
		double racesLostOnTrackThirdProcent = (racesLostOnTrackThird / (double)racesDrivenOnTrackThird) * 100;
		racesLostOnTrackThirdProcent = (int)(racesLostOnTrackThirdProcent * 10) / (double)10;
		TextView racesLostOnTrackThirdTextView = (TextView)findViewById(R.id.textView_activitystatistics_thirdtrackraceslost);
		racesLostOnTrackThirdTextView.setText(String.valueOf(racesLostOnTrackThird) + " (" +
				String.valueOf(racesLostOnTrackThirdProcent) + "%)");
		// TRACK RECORD
		int recordOnTrackThird = mStatistics.getInt(R.drawable.trackthird1800x1800x240bit8 + "record", 0);
		seconds = recordOnTrackThird / 1000;
		milliseconds = recordOnTrackThird - (seconds * 1000);
		recordTimeText = String.valueOf(seconds) + "s " + milliseconds + "ms";
		TextView recordOnTrackThirdTextView = (TextView)findViewById(R.id.textView_activitystatistics_thirdtrackbesttime);
		recordOnTrackThirdTextView.setText(recordTimeText);
		
		// TRACK 4
		// RACES WON
		int racesWonOnTrackFourth = mStatistics.getInt(R.drawable.trackfourth1800x1800x240bit8 + "1stplaces", 0);
		int racesLostOnTrackFourth = mStatistics.getInt(R.drawable.trackfourth1800x1800x240bit8 + "2ndplaces", 0);
		int racesDrivenOnTrackFourth = racesWonOnTrackFourth + racesLostOnTrackFourth;
		double racesWonOnTrackFourthProcent = (racesWonOnTrackFourth / (double)racesDrivenOnTrackFourth) * 100;
		racesWonOnTrackFourthProcent = (int)(racesWonOnTrackFourthProcent * 10) / (double)10;
		TextView racesWonOnTrackFourthTextView = (TextView)findViewById(R.id.textView_activitystatistics_fourthtrackraceswon);
		racesWonOnTrackFourthTextView.setText(String.valueOf(racesWonOnTrackFourth) + " (" +
				String.valueOf(racesWonOnTrackFourthProcent) + "%)");
		// RACES LOST
		double racesLostOnTrackFourthProcent = (racesLostOnTrackFourth / (double)racesDrivenOnTrackFourth) * 100;
		racesLostOnTrackFourthProcent = (int)(racesLostOnTrackFourthProcent * 10) / (double)10;
		TextView racesLostOnTrackFourthTextView = (TextView)findViewById(R.id.textView_activitystatistics_fourthtrackraceslost);
		racesLostOnTrackFourthTextView.setText(String.valueOf(racesLostOnTrackFourth) + " (" +
				String.valueOf(racesLostOnTrackFourthProcent) + "%)");
		// TRACK RECORD
		int recordOnTrackFourth = mStatistics.getInt(R.drawable.trackfourth1800x1800x240bit8 + "record", 0);
		seconds = recordOnTrackFourth / 1000;
		milliseconds = recordOnTrackFourth - (seconds * 1000);
		recordTimeText = String.valueOf(seconds) + "s " + milliseconds + "ms";
		TextView recordOnTrackFourthTextView = (TextView)findViewById(R.id.textView_activitystatistics_fourthtrackbesttime);
		recordOnTrackFourthTextView.setText(recordTimeText);
		
		// Clear button listener
		ImageButton mClearButton = (ImageButton)findViewById(R.id.imageButton_statistics_clear_button);
		mClearButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(musicOn){
					// Play click sound
					mSoundPool.play(mClickSoundInt, 1.0f, 1.0f, 1, 0, 1.0f);
				}
				// Clearing removes every key in the statistics file, overall and per-track alike,
				// while the options file is left as is.
				mStatistics.edit().clear().commit();
				// Starting the same intent and finishing this instance runs onCreate again, so
				// every text is rebuilt from the now empty statistics.
				startActivity(getIntent());
				finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Start loading ad
		if( !mAdRequestSucceed && ActivityMain.mShowAds ){
			// An ad is requested on each resume until one has been received, and only while
			// ActivityMain.mShowAds is true.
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
		// The ad view is destroyed and the sound pool released before the superclass teardown
		// runs.
		adView.destroy();
		mSoundPool.release();
		super.onDestroy();
    }

	@Override
	public void onDismissScreen(Ad arg0) {
		// Not implementing
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
		// Try to load Ad again
		if( !mTriedLoadingAdAgainOnce ){
			// Only the first failure triggers a new request; later failures are ignored until the
			// next onResume, which requests again while no ad has arrived.
			adView.loadAd(new AdRequest());
			mTriedLoadingAdAgainOnce = true;
		}
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		// Not implementing
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		// Not implementing
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Once set, onResume stops requesting ads for the rest of this activity instance.
		mAdRequestSucceed = true;
	}
}
