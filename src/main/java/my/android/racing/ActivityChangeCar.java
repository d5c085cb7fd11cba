/*
 * Lets the player pick a car before choosing a track. It shows a rotating, enlarged car image and
 * a matching info table chosen by one index into two parallel drawable arrays. The index starts at
 * the saved "car_favorite" preference. Left and right buttons step it and hide themselves at the
 * ends of the list. Select saves the choice and opens track selection, passing on the incoming
 * game type and the chosen car. Sound and banner ads are handled as in the main menu.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;

public class ActivityChangeCar extends Activity implements AdListener {

	/**
	 * Enlarges car sprites after decoding. For example, a 100 by 80 pixel bitmap becomes 130 by
	 * 104; the int cast truncates fractions.
	 */
	private static final double mZoomMultiplier = 1.3;
	/**
	 * Shared position in both drawable arrays. The button handlers clamp it to 0 through length-1.
	 */
	private int mIndexCounter = 0;
	/**
	 * Parallel to mCarInfoTableBmpIds: entry i in each array must describe the same car. Adding a
	 * car means adding to both arrays in the same order.
	 */
	private static final int[]  mCarBmpIds = {R.drawable.carsilverbit32r240, 
		R.drawable.carwhitebit32r240, 
		R.drawable.carredbit32r240, 
		R.drawable.carbluebit32r240,
		R.drawable.carorangebit32r240};
	
	private static final int[]  mCarInfoTableBmpIds = {R.drawable.carsilverinfotable, 
		R.drawable.carwhiteinfotable, 
		R.drawable.carredinfotable, 
		R.drawable.carblueinfotable,
		R.drawable.carorangeinfotable};
			
	private ImageButton mLeftButton;
	private ImageButton mRightButton;

	private int mClickSoundInt;
	private SoundPool mSoundPool;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	private int mGameType;
	
	// Ad
	private AdView adView;
	
	/**
	 * Temporary holder that is overwritten with each freshly decoded bitmap. The ImageViews keep
	 * their own references to what they display.
	 */
	private Bitmap mScratchBmp;
	private ImageView ivCar;
	private ImageView ivCarInfoTable;
	
	/**
	 * Holds a drawable resource id from mCarBmpIds, not an array index. This is both the stored
	 * preference value and the "carId" extra.
	 */
	private int mCarId;
	
	// Ad listener stuff
	private boolean mAdRequestSucceed;
	private boolean mTriedLoadingAdAgainOnce;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Remove the notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activitychangecar);
		adView = (AdView) findViewById(R.id.activitychangecar_adView);
		adView.setAdListener(this);
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mClickSoundInt = mSoundPool.load(this, R.raw.menuclicksound, 1);

		// Throws if the intent has no extras. Both menu buttons supply "gameType", either 0 or 1.
		mGameType = this.getIntent().getExtras().getInt("gameType");
		
		prefs = getSharedPreferences("options", Context.MODE_PRIVATE);
		editor = prefs.edit();

		ivCar = (ImageView) findViewById(R.id.imageview_changecar_car);
		ivCarInfoTable = (ImageView) findViewById(R.id.imageview_carinfotable);
		mLeftButton = (ImageButton) findViewById(R.id.button_changecar_left);
		mRightButton = (ImageButton) findViewById(R.id.button_changecar_right);

		// Read favorite car id from shared preferences
		mCarId = prefs.getInt("car_favorite", R.drawable.carsilverbit32r240);

		// Linear search from the saved resource id to its index. If the id is not in the array,
		// the index stays 0 and the first car is shown.
		for (int i=0; i<mCarBmpIds.length; i++) {
			if (mCarId == mCarBmpIds[i])
				mIndexCounter = i;
		}
		
		mScratchBmp = BitmapFactory.decodeResource(this.getResources(),
				mCarBmpIds[mIndexCounter]);		
		// createScaledBitmap returns a new bitmap, and the field then points at the scaled one.
		mScratchBmp = Bitmap.createScaledBitmap(mScratchBmp, (int) (mScratchBmp.getWidth() * mZoomMultiplier), 
			(int) (mScratchBmp.getHeight() * mZoomMultiplier), true);
		ivCar.setImageBitmap(mScratchBmp);
		
		// Car info table
		mScratchBmp = BitmapFactory.decodeResource(this.getResources(),
				mCarInfoTableBmpIds[mIndexCounter]);		
		ivCarInfoTable.setImageBitmap(mScratchBmp);		

		Animation carRotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation_infinity);
		ivCar.startAnimation(carRotation);

		// Initial arrow state from the index. With five cars, index 0 hides left, index 4 hides
		// right, and 1 to 3 show both.
		if (mIndexCounter == 0) {
			mLeftButton.setClickable(false);
			mLeftButton.setVisibility(View.INVISIBLE);
			mRightButton.setClickable(true);
			mRightButton.setVisibility(View.VISIBLE);
		} else if (mIndexCounter == mCarBmpIds.length-1) {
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
		
		mLeftButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {

				// Check if sound is on
				SharedPreferences optionsPrefs = getSharedPreferences("options", Context.MODE_PRIVATE);
				if (optionsPrefs.getBoolean("music", true))
					mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1f);
				
				mRightButton.setVisibility(View.VISIBLE);
				mRightButton.setClickable(true);

				// Decrement, then clamp. Stepping from 1 to 0 hides the left button, because there
				// is no earlier car.
				mIndexCounter--;
				if (mIndexCounter <= 0) {
					mLeftButton.setVisibility(View.INVISIBLE);
					mLeftButton.setClickable(false);
					mIndexCounter = 0;
				}

				mScratchBmp = BitmapFactory.decodeResource(getResources(),
						mCarBmpIds[mIndexCounter]);		
				mScratchBmp = Bitmap.createScaledBitmap(mScratchBmp, (int) (mScratchBmp.getWidth() * mZoomMultiplier), 
					(int) (mScratchBmp.getHeight() * mZoomMultiplier), true);
				ivCar.setImageBitmap(mScratchBmp);
							
				mScratchBmp = BitmapFactory.decodeResource(getResources(),
						mCarInfoTableBmpIds[mIndexCounter]);		
				ivCarInfoTable.setImageBitmap(mScratchBmp);				
			}
		});

		mRightButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {

				// Check if sound is on
				SharedPreferences optionsPrefs = getSharedPreferences("options", Context.MODE_PRIVATE);
				if (optionsPrefs.getBoolean("music", true))
					mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1f);

				// Any step right leaves at least one car to the left, so the left button is always
				// re-enabled.
				mLeftButton.setClickable(true);
				mLeftButton.setVisibility(View.VISIBLE);

				mIndexCounter++;
				// With five cars, reaching index 4 hides the right button. The assignment keeps
				// the index from passing the last entry.
				if (mIndexCounter >= mCarBmpIds.length-1) {
					mRightButton.setVisibility(View.INVISIBLE);
					mRightButton.setClickable(false);
					mIndexCounter = mCarBmpIds.length-1;
				}
				
				mScratchBmp = BitmapFactory.decodeResource(getResources(),
						mCarBmpIds[mIndexCounter]);		
				mScratchBmp = Bitmap.createScaledBitmap(mScratchBmp, (int) (mScratchBmp.getWidth() * mZoomMultiplier), 
					(int) (mScratchBmp.getHeight() * mZoomMultiplier), true);
				ivCar.setImageBitmap(mScratchBmp);
								
				mScratchBmp = BitmapFactory.decodeResource(getResources(),
						mCarInfoTableBmpIds[mIndexCounter]);		
				ivCarInfoTable.setImageBitmap(mScratchBmp);				
			}
		});		

		ImageButton mSelectButton = (ImageButton) findViewById(R.id.button_changecar_select);
		mSelectButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {

				// Check if sound is on
				SharedPreferences optionsPrefs = getSharedPreferences("options", Context.MODE_PRIVATE);
				if (optionsPrefs.getBoolean("music", true))
					mSoundPool.play(mClickSoundInt, 1, 1, 1, 0, 1f);

				// Save preference
				editor.putInt("car_favorite", mCarBmpIds[mIndexCounter]);
				// commit writes synchronously, so the new favorite is stored before the next
				// screen starts. Its boolean result is ignored.
				editor.commit();
				// Keeps the field in step with the saved preference, because it is what gets sent
				// as "carId" below.
				mCarId = mCarBmpIds[mIndexCounter];
				
				// Continue to track selection
				Intent intent = new Intent(ActivityChangeCar.this, ActivityChangeTrack.class);
				intent.putExtra("gameType", mGameType);
				intent.putExtra("carId", mCarId);
				startActivity(intent);
			}
		});	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Same ad retry pattern as the main menu. No preference is reloaded here, because the
		// click handlers read "music" directly.
		if (!mAdRequestSucceed && ActivityMain.mShowAds)
			adView.loadAd(new AdRequest());
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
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
		// Stops further ad requests from onResume for this instance.
		mAdRequestSucceed = true;		
	}	
}
