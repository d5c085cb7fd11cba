/*
 * Runs one top-down racing session on an Android surface. The constructor loads bitmaps, car and
 * track data and the saved track record. updatePhysics advances one tick from four arrow-key
 * flags, draw paints the scrolled track, cars, labels and buttons, and doTouchEvent sets those
 * flags from touches. The car stays fixed on screen while the track bitmap scrolls under it, and
 * walls, slow zones, checkpoints and the finish line are found by reading pixel colours of a
 * location map at nine points around the car. In race mode an inner AICar steers through per-track
 * waypoints, and the countdown only begins after draw has run once, since draw stamps its start
 * time.
 */
package my.android.racing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

public class Game {

	/**
	 * Fixed layout and skid-mark values in pixels. The time labels are laid out in rows from
	 * mTimeLabelYStart plus mPaddingTop, each row mTimeLabelSize plus mTimeLabelYPadding below the
	 * previous one.
	 */
	private static final int mCurrentSpeedLabelYStart = 15;
	private static final int mMaxCornerTicks = 0;
	private static final int mPaddingTop = 8;
	private static final int mShadowOffsetX = -4;
	private static final int mShadowOffsetY = 4;
	private static final double mSkidMarkADivider = 4.0;
	private static final int mSkidMarkWidth = 6;
	private static final int mTimeLabelSize = 18;
	private static final int mTimeLabelXStart = 10;
	private static final int mTimeLabelYPadding = 2;
	private static final int mTimeLabelYStart = 15;

	/**
	 * Initial text of each time label. stopTimer compares the best-lap label with this exact
	 * string to tell that no lap has been timed yet, so the two must stay identical.
	 */
	private String mCurrentTimeLabel = "Current lap time: 0:000";
	private String mLastLapTimeLabel = "Last lap time: 0:000";
	private String mBestLapTimeLabel = "Best lap time: 0:000";

	private Context mContext;
	private SharedPreferences mStatisticsPref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Best lap on this track in milliseconds, loaded from preferences with 0 meaning no record
	 * yet. stopTimer lowers it and saveStatistics writes it back as an int.
	 */
	private long mRecordTimeOnCurrentTrack;
	/**
	 * Height in pixels of a 50 dp band. Every drawing position and every touch rectangle is
	 * shifted up by this amount, so graphics and hit areas move together when it changes.
	 */
	protected int mAdBarHeightInPixels;
	private DataHolder mDataHolder;
	/**
	 * Wall-clock time stamped by draw on the first race frame. The countdown in updatePhysics and
	 * the start-signal display in draw both measure from it.
	 */
	protected long mRaceStartMillisLightsAreStillOff;

	/**
	 * Four countdown bitmaps, each scaled to 110%. updatePhysics shows indices 0, 1 and 2 for one
	 * second each, and draw shows index 3 as the start signal.
	 */
	private Bitmap mStartNumbers[];
	private float mRaceStartCounterLabelX;
	private float mRaceStartCounterLabelY;
	private float mRaceStartCounterLabelGoX;
	private float mRaceStartCounterLabelGoY;
	/**
	 * Stays true until draw has run once. In race mode updatePhysics does not run the countdown
	 * before then, because the countdown's start time is only stamped by that first draw.
	 */
	private boolean mFirstGraphicLoop = true;

	// DIPs (density-independent pixels)
	private final int mAdBarHeightInDips = 50;

	private Bitmap mPositionFirstPlaceBmp;
	private Bitmap mPositionSecondPlaceBmp;
	private int mPositionLabelX;
	private int mPositionLabelY;

	/**
	 * Taken from display metrics, so the whole screen serves as the view size for centring the
	 * car, scroll limits and button layout.
	 */
	private final int mGameViewWidth;
	private final int mGameViewHeight;

	private int mGameType;
	private int mMaxLaps;
	/**
	 * Race lap shown in the label. It is set to 1 when the lights go out, raised by stopTimer at
	 * each finish crossing, and clamped back to mMaxLaps when the race ends.
	 */
	private int mLapCounter = 0;
	/**
	 * Laps completed this session in either mode. saveStatistics adds it to several stored totals.
	 */
	private int mAmountOfLapsDriven;
	private int mDifficulty;
	private int mTrackId;

	private final int mFinishlineColor = Color.rgb(0, 0, 0);

	/**
	 * Track offset change per tick, set to the negation of the car velocity, because the view
	 * moves the track rather than the car.
	 */
	private double mTrackVelocityX;
	private double mTrackVelocityY;
	/**
	 * Car velocity in track pixels per tick. Screen y grows downward, so motion along heading h
	 * adds cos h to x and subtracts sin h from y. AICar reads these values to move its screen
	 * position relative to the player.
	 */
	protected double mCarVelocityX;
	protected double mCarVelocityY;
	/**
	 * Speed measured at the start of updatePhysics, before this tick's input is applied. The
	 * turning multiplier, the skid-mark test, the speed cap and the post-finish stop test all use
	 * this earlier value.
	 */
	private double mCurrentSpeed;

	/**
	 * Nine sample points around the player car in track coordinates, filled by
	 * createCarCollitionPoints: 0 centre, 1 left middle, 2 front left, 3 nose, 4 front right, 5
	 * right middle, 6 rear right, 7 tail, 8 rear left.
	 */
	private int[] mCarCollitionPointXs = new int[9];
	private int[] mCarCollitionPointYs = new int[9];

	/**
	 * Count consecutive ticks of Up held with Left, or Up held with Right. Each of these
	 * combinations resets the other counter, and the turning-multiplier choice compares both
	 * counters with mMaxCornerTicks.
	 */
	private int mRightCornerTickCounter = 0;
	private int mLeftCornerTickCounter = 0;

	/**
	 * Set by stopTimer when a lap beats the track record. draw then blinks the record tag, timed
	 * from mNewRecordTimeTimer, until the next completed lap clears the flag.
	 */
	private boolean mNewRecordDriven;
	private long mNewRecordTimeTimer;
	private String mNewRecordLabel = "NR";

	/**
	 * Mode flags. TIMING gates lap timing and checkpoint collection, and PRACTICE_STARTED waits
	 * for the first throttle in practice. In a race, RACE_LIGHTS, RACE_RUNNING and RACE_FINISHED
	 * select which part of updatePhysics runs, while SHOW_GO_FOR_TWO_SECONDS keeps the start
	 * signal on screen.
	 */
	private boolean TIMING, PRACTICE_STARTED, SHOW_GO_FOR_TWO_SECONDS, RACE_RUNNING, RACE_FINISHED;
	protected boolean RACE_LIGHTS;
	/**
	 * Set by draw to "1stplace" or "2ndplace" while RACE_FINISHED is true. saveStatistics treats
	 * "not set" as no result, so a place is only stored if a frame was drawn during the
	 * post-finish coast.
	 */
	private String mRaceResult = "not set";
	private long mRaceFinishedTimeMillis;

	/**
	 * Lap timing in wall-clock milliseconds. The last-lap and current-lap values have the
	 * accumulated paused time subtracted.
	 */
	private long mStartMillis;
	private long mStopMillis;
	private long mCurrentLapTime;
	private long mLastLapTime;
	private long mBestLapTime;

	private SurfaceHolder mHolder;

	private int mCarId;

	/**
	 * Scales mCarAngularAcceleration when steering. Each tick it is recomputed from speed as -k /
	 * mCarMaxVelocity * speed + 3, so it starts at 3 when the car stands still and falls as the
	 * car speeds up.
	 */
	private double mCarTurningMultiplier;

	private boolean mMusicOn, mSoundfxOn, mSkidmarksOn;

	/**
	 * Which on-screen arrows are held. doTouchEvent writes them, and updatePhysics,
	 * addSkidMarkPoints and draw read them.
	 */
	private boolean mUp, mDown, mLeft, mRight;

	private Bitmap mTrackBmp;
	private final int mTrackBmpWidth, mTrackBmpHeight;
	private Bitmap mTrackLeftRightFillingBmp;
	private final int mTrackLeftRightFillingBmpWidth, mTrackLeftRightFillingBmpHeight;
	private Bitmap mTrackTopBottomFillingBmp;
	private final int mTrackTopBottomFillingBmpWidth, mTrackTopBottomFillingBmpHeight;
	/**
	 * Colour-coded map of the track, read with getPixel at the collision points. Red pixels make
	 * the car bounce or speed up, Color.BLUE slows it, black ends a lap, and rgb(0, 0, i + 1)
	 * marks checkpoint i.
	 */
	private final Bitmap mLocationMapBmp;
	private final Bitmap mCarShadowBmp;
	private final int mCarShadowBmpWidth, mCarShadowBmpHeight;
	private final Bitmap mCarBmp;
	private final int mCarBmpWidth, mCarBmpHeight;
	private Bitmap draw_scratchBmp;

	/**
	 * Track-bitmap coordinate at the view's top-left corner, refreshed as (-mTrackX, -mTrackY).
	 * Adding a screen position to it gives a track position, which skid marks and collision points
	 * rely on.
	 */
	private double[] mTrackCutStartCoords;
	private double mCarForwardAcceleration; // Car forward acceleration in pixels per cycle.
	private double mCarBackwardAcceleration; // Car backward acceleration in pixels per cycle.
	private double mCarAngularAcceleration; // Car turning acceleration in radian per cycle.
	private double mCarMaxVelocity; // Car's max speed in pixels.
	private double mCarForwardFriction; // For deceleration.
	private int mSkidmarkColor;
	private double mSkidMarkEndSpeed;
	/**
	 * Skid-mark points stored in track coordinates so they stay fixed to the track while it
	 * scrolls. draw converts them back to screen space.
	 */
	private ArrayList<Point> mRubberPixelPoints;
	private Paint mRubberPixelPointPaint;

	/**
	 * Scroll range for mTrackX and mTrackY. The track may shift right or down by one filling width
	 * or height, and left or up until one filling has passed its far edge. Example: a view of 480,
	 * a track of 1800 and a filling of 200 give mTrackX in [-1520, 200].
	 */
	private final double mNegXLimit, mPosXLimit, mNegYLimit, mPosYLimit;
	/**
	 * The car is drawn at a fixed screen position. Its track position and the track's screen
	 * offset move instead, and these three satisfy mTrackX = mCarScreenX - mCarOnTrackX at the
	 * start.
	 */
	private double mCarScreenX, mCarScreenY;
	private double mCarOnTrackX, mCarOnTrackY;
	private double mTrackX, mTrackY;
	/**
	 * Positive changes turn the car counter-clockwise on screen. The value is never wrapped, so it
	 * can grow past 2π or fall below 0.
	 */
	private double mCarHeading; // Car's heading angle in radians.

	private int mCheckpointAmount;
	private int[] mCheckpointColors;
	/**
	 * Checkpoint colours hit since the last finish crossing, with no duplicates. The finish line
	 * stops the timer only when this list holds mCheckpointAmount entries, and the list is cleared
	 * at that moment.
	 */
	private ArrayList<Integer> mCheckpointTracker;

	private Bitmap mUpArrowDisabledBmp;
	private Bitmap mUpArrowEnabledBmp;
	private Bitmap mDownArrowDisabledBmp;
	private Bitmap mDownArrowEnabledBmp;
	private Bitmap mLeftArrowDisabledBmp;
	private Bitmap mLeftArrowEnabledBmp;
	private Bitmap mRightArrowDisabledBmp;
	private Bitmap mRightArrowEnabledBmp;

	private int mBottomPadding;
	private int mVerticalPadding;
	private int mHorizontalPadding;
	private int mRightPadding;

	private int mDownArrowStartX;
	private int mDownArrowStartY;
	private int mUpArrowStartX;
	private int mUpArrowStartY;
	private int mRightArrowStartX;
	private int mRightArrowStartY;
	private int mLeftArrowStartX;
	private int mLeftArrowStartY;

	private int mUpArrowWidth;
	private int mUpArrowHeight;
	private int mDownArrowWidth;
	private int mDownArrowHeight;
	private int mLeftArrowWidth;
	private int mLeftArrowHeight;
	private int mRightArrowWidth;
	private int mRightArrowHeight;

	/**
	 * Touch areas for the arrows, in the same ad-bar-shifted coordinates the arrows are drawn at.
	 * The left and right areas are padded beyond their bitmaps.
	 */
	private Rect mUpRect;
	private Rect mDownRect;
	private Rect mLeftRect;
	private Rect mRightRect;

	private Paint mTimeLabelPaint;
	private Paint mLapCounterLabelPaint;

	private String mLapCounterLabel;
	private int mLapCounterLabelWidth;

	private Paint mNewRecordPaint;

	private Paint mRotationPaint;
	/**
	 * Shared matrix for drawing rotated bitmaps. It must be reset after each use because
	 * postRotate and postTranslate accumulate onto what is already there.
	 */
	private Matrix mRotationMatrix;

	private AICar mAICar;

	/**
	 * Loads all bitmaps and car and track data, places the car at its start, lays out buttons and
	 * labels, and in a race creates the AI car last. The order matters, because the AICar
	 * constructor reads the player's start position, scroll offset and limits set earlier here.
	 */
	public Game(GameView _gameView, SurfaceHolder _holder, int _gameType,
			int _maxLaps, int _difficulty, int _trackId, int _carId,
			boolean _musicOn, boolean _soundfxOn, boolean _skidmarksOn) {

		mContext = _gameView.getContext();
		mHolder = _holder;
		mGameType = _gameType;
		mMaxLaps = _maxLaps;
		mDifficulty = _difficulty;
		mTrackId = _trackId;
		mCarId = _carId;
		mMusicOn = _musicOn;
		mSoundfxOn = _soundfxOn;
		mSkidmarksOn = _skidmarksOn;

		// Statistics store. The editor is created once here and reused by saveStatistics.
		mStatisticsPref = mContext.getSharedPreferences("statistics",
				Context.MODE_PRIVATE);
		mEditor = mStatisticsPref.edit();

		// The key is the numeric track id followed by "record". A missing key yields 0, which the
		// code treats as no record.
		mRecordTimeOnCurrentTrack = mStatisticsPref.getInt(mTrackId + "record",
				0);

		Resources resources = _gameView.getResources();

		// Finding out density-independent pixels relative to screen, so those
		// can be reduced from the height of the game view window.
		mAdBarHeightInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mAdBarHeightInDips,
				resources.getDisplayMetrics());

		mGameViewWidth = resources.getDisplayMetrics().widthPixels;
		mGameViewHeight = resources.getDisplayMetrics().heightPixels;

		mPositionFirstPlaceBmp = BitmapFactory.decodeResource(resources,
				R.drawable.positionfirstplace);
		mPositionSecondPlaceBmp = BitmapFactory.decodeResource(resources,
				R.drawable.positionsecondplace);
		// Both place graphics are drawn at the position computed from the first-place bitmap's
		// size.
		int width = mPositionFirstPlaceBmp.getWidth();
		mPositionLabelX = (mGameViewWidth / 2) - (width / 2);
		int height = mPositionFirstPlaceBmp.getHeight();
		mPositionLabelY = (mGameViewHeight / 2) - (height / 2);

		// Each countdown image is decoded, then replaced by a filtered copy scaled to 110% of its
		// width and height.
		mStartNumbers = new Bitmap[4];
		mStartNumbers[0] = BitmapFactory.decodeResource(resources,
				R.drawable.numberthreebit32r240);
		mStartNumbers[0] = Bitmap.createScaledBitmap(mStartNumbers[0],
				(int) (1.1 * mStartNumbers[0].getWidth()),
				(int) (1.1 * mStartNumbers[0].getHeight()), true);
		mStartNumbers[1] = BitmapFactory.decodeResource(resources,
				R.drawable.numbertwobit32r240);
		mStartNumbers[1] = Bitmap.createScaledBitmap(mStartNumbers[1],
				(int) (1.1 * mStartNumbers[1].getWidth()),
				(int) (1.1 * mStartNumbers[1].getHeight()), true);
		mStartNumbers[2] = BitmapFactory.decodeResource(resources,
				R.drawable.numberonebit32r240);
		mStartNumbers[2] = Bitmap.createScaledBitmap(mStartNumbers[2],
				(int) (1.1 * mStartNumbers[2].getWidth()),
				(int) (1.1 * mStartNumbers[2].getHeight()), true);
		mStartNumbers[3] = BitmapFactory.decodeResource(resources,
				R.drawable.numberfourbit32r240);
		mStartNumbers[3] = Bitmap.createScaledBitmap(mStartNumbers[3],
				(int) (1.1 * mStartNumbers[3].getWidth()),
				(int) (1.1 * mStartNumbers[3].getHeight()), true);
		// Indices 0 to 2 share one centred x taken from index 0, while index 3 gets its own
		// centred x from its own width. All four are drawn one seventh of the way down the screen.
		width = mStartNumbers[0].getWidth();
		mRaceStartCounterLabelX = (mGameViewWidth / 2) - (width / 2);
		mRaceStartCounterLabelY = mGameViewHeight / 7;
		width = mStartNumbers[3].getWidth();
		mRaceStartCounterLabelGoX = (mGameViewWidth / 2) - (width / 2);
		mRaceStartCounterLabelGoY = mGameViewHeight / 7;

		// Holds the data of the car and the track.
		mDataHolder = new DataHolder(_trackId, _carId);

		// These bitmap sizes feed the scroll limits below and the filling tests in draw.
		mTrackBmp = BitmapFactory.decodeResource(resources,
				mDataHolder.mTrackBmpId);
		mTrackBmpWidth = mTrackBmp.getWidth();
		mTrackBmpHeight = mTrackBmp.getHeight();

		mTrackLeftRightFillingBmp = BitmapFactory.decodeResource(resources,
				mDataHolder.mTrackLeftRightFillingBmpId);
		mTrackLeftRightFillingBmpWidth = mTrackLeftRightFillingBmp.getWidth();
		mTrackLeftRightFillingBmpHeight = mTrackLeftRightFillingBmp.getHeight();

		mTrackTopBottomFillingBmp = BitmapFactory.decodeResource(resources,
				mDataHolder.mTrackTopBottomFillingBmpId);
		mTrackTopBottomFillingBmpWidth = mTrackTopBottomFillingBmp.getWidth();
		mTrackTopBottomFillingBmpHeight = mTrackTopBottomFillingBmp
				.getHeight();

		mLocationMapBmp = BitmapFactory.decodeResource(resources,
				mDataHolder.mLocationMapBmpId);

		mCarShadowBmp = BitmapFactory.decodeResource(resources,
				mDataHolder.mCarShadowBmpId);
		mCarShadowBmpWidth = mCarShadowBmp.getWidth();
		mCarShadowBmpHeight = mCarShadowBmp.getHeight();

		mCarBmp = BitmapFactory.decodeResource(resources, mDataHolder.mCarBmpId);
		mCarBmpWidth = mCarBmp.getWidth();
		mCarBmpHeight = mCarBmp.getHeight();

		mTrackCutStartCoords = new double[2];

		mCarForwardAcceleration = mDataHolder.mCarForwardAcceleration;
		mCarBackwardAcceleration = mDataHolder.mCarBackwardAcceleration;
		mCarAngularAcceleration = mDataHolder.mCarAngularAcceleration;
		mCarMaxVelocity = mDataHolder.mCarMaxVelocity;
		mCarForwardFriction = mDataHolder.mCarForwardFriction;

		mSkidmarkColor = mDataHolder.mSkidmarkColor;
		mSkidMarkEndSpeed = mDataHolder.mSkidMarkEndSpeed;
		mRubberPixelPoints = new ArrayList<Point>();
		mRubberPixelPointPaint = new Paint();
		mRubberPixelPointPaint.setColor(mSkidmarkColor);
		mRubberPixelPointPaint.setStrokeWidth(mSkidMarkWidth);

		mNegXLimit = mGameViewWidth - mTrackBmpWidth
				- mTrackLeftRightFillingBmpWidth;
		mPosXLimit = mTrackLeftRightFillingBmpWidth;
		mNegYLimit = mGameViewHeight - mTrackBmpHeight
				- mTrackTopBottomFillingBmpHeight;
		mPosYLimit = mTrackTopBottomFillingBmpHeight;

		// Initializing car's various variables.
		mCarScreenX = (mGameViewWidth / 2) - (mCarBmpWidth / 2);
		mCarScreenY = (mGameViewHeight / 2) - (mCarBmpHeight / 2);
		mCarOnTrackX = mDataHolder.mStartXForCar;
		mCarOnTrackY = mDataHolder.mStartYForCar;
		// Sets the track offset so that the start point appears under the car's on-screen top-left
		// corner. Example: a view width of 480 and a car width of 40 put the car at x 220, and a
		// start x of 600 then gives mTrackX = -(600 - 220) = -380.
		mTrackX = -(mCarOnTrackX - mCarScreenX);
		mTrackY = -(mCarOnTrackY - mCarScreenY);
		mCarHeading = mDataHolder.mCarHeadingAtStart;

		mCheckpointAmount = mDataHolder.mCheckpointAmount;
		// One color per checkpoint.
		mCheckpointColors = new int[mCheckpointAmount];

		// Checkpoints are identified on the location map by shades of blue:
		// rgb(0, 0, i + 1).
		for (int i = 0; i < mCheckpointColors.length; i++) {
			mCheckpointColors[i] = Color.rgb(0, 0, i + 1);
		}

		mCheckpointTracker = new ArrayList<Integer>();

		mUpArrowDisabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowupdisabled2bit32r240);
		mUpArrowEnabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowupenabled2bit32r240);
		mDownArrowDisabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowdowndisabled2bit32r240);
		mDownArrowEnabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowdownenabled2bit32r240);
		mLeftArrowDisabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowleftdisabled2bit32r240);
		mLeftArrowEnabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowleftenabled2bit32r240);
		mRightArrowDisabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowrightdisabled2bit32r240);
		mRightArrowEnabledBmp = BitmapFactory.decodeResource(resources,
				R.drawable.arrowrightenabled2bit32r240);

		// Padding of the arrows from the edges of the view.
		mBottomPadding = 10;
		mVerticalPadding = 25;
		mHorizontalPadding = 25;
		mRightPadding = 15;

		// Down sits at the bottom left with Up directly above it. Right sits at the bottom right,
		// raised by twice its own height, and Left sits to its left at one bitmap height above the
		// bottom.
		mDownArrowStartX = 0;
		mDownArrowStartY = mGameViewHeight - mBottomPadding
				- mDownArrowEnabledBmp.getHeight();
		mUpArrowStartX = 0;
		mUpArrowStartY = mDownArrowStartY - mVerticalPadding
				- mUpArrowEnabledBmp.getHeight();
		mRightArrowStartX = mGameViewWidth - mRightPadding
				- mRightArrowEnabledBmp.getWidth();
		mRightArrowStartY = mGameViewHeight - mRightArrowEnabledBmp.getHeight()
				* 2;
		mLeftArrowStartX = mRightArrowStartX - mHorizontalPadding
				- mLeftArrowEnabledBmp.getWidth();
		mLeftArrowStartY = mGameViewHeight - mLeftArrowEnabledBmp.getHeight();

		mUpArrowWidth = mUpArrowEnabledBmp.getWidth();
		mUpArrowHeight = mUpArrowEnabledBmp.getHeight();
		
		mDownArrowWidth = mDownArrowEnabledBmp.getWidth();
		mDownArrowHeight = mDownArrowEnabledBmp.getHeight();
		
		mLeftArrowWidth = mLeftArrowEnabledBmp.getWidth();
		mLeftArrowHeight = mLeftArrowEnabledBmp.getHeight();
		
		mRightArrowWidth = mRightArrowEnabledBmp.getWidth();
		mRightArrowHeight = mRightArrowEnabledBmp.getHeight();
		
		// Each hit rectangle subtracts mAdBarHeightInPixels exactly as draw does, so a touch lands
		// on what is drawn. Left is widened 20 px to the right and trimmed 5 px at the bottom.
		// Right gets 10 px extra on its left and 20 px on its right, and its bottom works out to
		// Left's top edge plus 30 px.
		mUpRect = new Rect(mUpArrowStartX,
				mUpArrowStartY - mAdBarHeightInPixels, mUpArrowStartX
						+ mUpArrowWidth, mUpArrowStartY
						+ mUpArrowHeight - mAdBarHeightInPixels);

		mDownRect = new Rect(mDownArrowStartX, mDownArrowStartY
				- mAdBarHeightInPixels, mDownArrowStartX
				+ mDownArrowWidth, mDownArrowStartY
				+ mDownArrowHeight - mAdBarHeightInPixels);

		mLeftRect = new Rect(mLeftArrowStartX, mLeftArrowStartY
				- mAdBarHeightInPixels, mLeftArrowStartX
				+ mLeftArrowWidth + 20, mLeftArrowStartY
				+ mLeftArrowHeight - 5 - mAdBarHeightInPixels);

		mRightRect = new Rect(mRightArrowStartX - 10, mRightArrowStartY
				- mAdBarHeightInPixels, mRightArrowStartX
				+ mRightArrowWidth + 20, mRightArrowStartY
				+ mRightArrowHeight * 2 - mLeftArrowHeight
				- mAdBarHeightInPixels + 30);

		// A monospace face keeps each time label the same width as its digits change.
		mTimeLabelPaint = new Paint();
		mTimeLabelPaint.setAntiAlias(true);
		mTimeLabelPaint.setTypeface(Typeface.MONOSPACE);
		mTimeLabelPaint.setColor(Color.WHITE);
		mTimeLabelPaint.setTextSize(mTimeLabelSize);

		mLapCounterLabelPaint = new Paint();
		mLapCounterLabelPaint.setAntiAlias(true);
		mLapCounterLabelPaint.setTypeface(Typeface.MONOSPACE);
		mLapCounterLabelPaint.setColor(Color.WHITE);
		mLapCounterLabelPaint.setTextSize(mTimeLabelSize);

		// The lap label starts at lap 1. Its width is measured here and again whenever stopTimer
		// rewrites the label, so draw can right-align it without measuring every frame.
		mLapCounterLabel = "Lap 1/" + String.valueOf(mMaxLaps);
		mLapCounterLabelWidth = (int) mLapCounterLabelPaint
				.measureText(mLapCounterLabel);

		mNewRecordPaint = new Paint();
		mNewRecordPaint.setAntiAlias(true);
		mNewRecordPaint.setTypeface(Typeface.MONOSPACE);
		mNewRecordPaint.setColor(Color.RED);
		mNewRecordPaint.setTextSize(mTimeLabelSize);

		// Bitmap filtering smooths the car images when they are drawn through a rotation.
		mRotationPaint = new Paint();
		mRotationPaint.setFilterBitmap(true);
		mRotationMatrix = new Matrix();

		// Game type 0 is practice, 1 is race.
		if (mGameType == ActivityBigMenu.GAME_TYPE_PRACTICE) {
			// In practice, the first throttle-only tick starts timing. A race instead begins with
			// the countdown lights.
			PRACTICE_STARTED = true;
		}

		if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE) {
			RACE_LIGHTS = true;
		}

		// The AI car gets a random car different from the player's.
		if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE) {
			// Picks one of five car images at random, drawing again until the pick differs from
			// the player's car id. If the player's id is one of the five, each draw succeeds with
			// probability 4/5; otherwise the first draw succeeds.
			int imgIds[] = { R.drawable.carsilverbit32r240,
					R.drawable.carwhitebit32r240, R.drawable.carredbit32r240,
					R.drawable.carbluebit32r240, R.drawable.carorangebit32r240 };

			Random randInt = new Random();
			do {
				int wholeNumber = randInt.nextInt(imgIds.length);
				if (mCarId != imgIds[wholeNumber]) {
					mAICar = new AICar(_gameView, _maxLaps, _difficulty, _trackId, imgIds[wholeNumber]);
					break;
				}
			} while(true);
		}

	}

	// Time spent paused during the current lap, subtracted from the lap time.
	private long mPausedIncrementInMillis;

	/**
	 * Adds a paused interval to the running total that is subtracted from lap times, so several
	 * pauses within one lap add up. stopTimer resets the total at each lap, and practice resets it
	 * when timing first starts.
	 */
	public void setPausedIncrementInMillis(long i) {
		mPausedIncrementInMillis += i;
	}

	/**
	 * Adds this session's laps and result to the stored totals. Each counter is read (0 if
	 * absent), increased and written back, then everything is committed once. mAmountOfLapsDriven
	 * is not reset here, so calling this twice for one session adds the laps twice.
	 */
	public void saveStatistics() {
		int laps = mStatisticsPref.getInt("laps in all", 0);
		laps += mAmountOfLapsDriven;
		mEditor.putInt("laps in all", laps);

		if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE) {
			int racelaps = mStatisticsPref.getInt("race laps in all", 0);
			racelaps += mAmountOfLapsDriven;
			mEditor.putInt("race laps in all", racelaps);

			// A race counts as driven only once draw has set a place. A race left before the
			// finish still adds its laps through the counters above.
			if (mRaceResult.equals("1stplace") || mRaceResult.equals("2ndplace")) {
				int racesdriveninall = mStatisticsPref.getInt(
						"races driven in all", 0);
				racesdriveninall++;
				mEditor.putInt("races driven in all", racesdriveninall);
			}
		}

		if (mGameType == ActivityBigMenu.GAME_TYPE_PRACTICE) {
			int practicelaps = mStatisticsPref.getInt("practice laps in all", 0);
			practicelaps += mAmountOfLapsDriven;
			mEditor.putInt("practice laps in all", practicelaps);
		}

		if (!mRaceResult.equals("not set")) {
			if (mRaceResult.equals("1stplace")) {
				int firstPlaces = mStatisticsPref.getInt("1stplaces", 0);
				firstPlaces++;
				mEditor.putInt("1stplaces", firstPlaces);

				// Per-track keys prefix the numeric track id, so the same counter name is kept
				// separately for each track.
				int firstPlacesOnCertainTrack = mStatisticsPref.getInt(mTrackId
						+ "1stplaces", 0);
				firstPlacesOnCertainTrack++;
				mEditor.putInt(mTrackId + "1stplaces", firstPlacesOnCertainTrack);
			}
			else if (mRaceResult.equals("2ndplace")) {
				int secondPlaces = mStatisticsPref.getInt("2ndplaces", 0);
				secondPlaces++;
				mEditor.putInt("2ndplaces", secondPlaces);

				int secondPlacesOnCertainTrack = mStatisticsPref.getInt(mTrackId
						+ "2ndplaces", 0);
				secondPlacesOnCertainTrack++;
				mEditor.putInt(mTrackId + "2ndplaces", secondPlacesOnCertainTrack);
			}
		}
		
		// Always rewrites the record, narrowing the millisecond value to int. The value differs
		// from the one loaded only if stopTimer lowered it.
		mEditor.putInt(mTrackId + "record", (int) mRecordTimeOnCurrentTrack);

		int amountOfLapsOnThisTrack = mStatisticsPref.getInt(mTrackId + "laps",
				0);
		amountOfLapsOnThisTrack += mAmountOfLapsDriven;
		mEditor.putInt(mTrackId + "laps", amountOfLapsOnThisTrack);

		if (mGameType == ActivityBigMenu.GAME_TYPE_PRACTICE) {
			int practicelapsoncertaintrack = mStatisticsPref.getInt(mTrackId
					+ "practice laps", 0);
			practicelapsoncertaintrack += mAmountOfLapsDriven;
			mEditor.putInt(mTrackId + "practice laps",
					practicelapsoncertaintrack);
		}

		if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE) {
			int racelapsoncertaintrack = mStatisticsPref.getInt(mTrackId
					+ "race laps", 0);
			racelapsoncertaintrack += mAmountOfLapsDriven;
			mEditor.putInt(mTrackId + "race laps", racelapsoncertaintrack);
		}

		// commit writes synchronously and applies all the puts above together.
		mEditor.commit();
	}

	/**
	 * Advances one tick. Practice always simulates. A race runs the countdown first, then the full
	 * simulation with the AI car, then a coast-down after the finish. A simulated tick picks the
	 * turning multiplier from speed, applies the held keys, friction, the rest threshold and the
	 * speed cap, moves car and track, clamps scrolling, refreshes the cut coordinates, rebuilds
	 * collision points, runs the checks that read them and updates the lap clock.
	 */
	public void updatePhysics() {

		mCurrentSpeed = Math.sqrt((mCarVelocityX * mCarVelocityX)
				+ (mCarVelocityY * mCarVelocityY));

		// Practice.
		if (mGameType == ActivityBigMenu.GAME_TYPE_PRACTICE) {

			// The multiplier uses bands set by how far speed is below max. Each band follows m =
			// -k / max * speed + 3, with k rising through 0.5, 1, 1.6 and 2 from the slowest band
			// up. Example with max 10: speed 4 gives 2.8, and speed 9.5 gives 1.1.
			if (mCurrentSpeed < mCarMaxVelocity - 4) {
				if ((mUp == true && mLeft == true)
						|| (mUp == true && mRight == true)) {
					if (mLeftCornerTickCounter >= mMaxCornerTicks
							&& mRightCornerTickCounter >= mMaxCornerTicks) {
						mCarTurningMultiplier = ((-0.5 / mCarMaxVelocity)
								* mCurrentSpeed + 3);
					} else {
						mCarTurningMultiplier = ((-3 / mCarMaxVelocity)
								* mCurrentSpeed + 3);
					}
				} else {
					mCarTurningMultiplier = ((-0.5 / mCarMaxVelocity)
							* mCurrentSpeed + 3);
				}
			} else if (mCurrentSpeed < mCarMaxVelocity - 3) {

				if ((mUp == true && mLeft == true)
						|| (mUp == true && mRight == true)) {
					if (mLeftCornerTickCounter >= mMaxCornerTicks
							&& mRightCornerTickCounter >= mMaxCornerTicks) {
						mCarTurningMultiplier = ((-1 / mCarMaxVelocity)
								* mCurrentSpeed + 3);
					} else {
						mCarTurningMultiplier = ((-3 / mCarMaxVelocity)
								* mCurrentSpeed + 3);
					}
				} else {
					mCarTurningMultiplier = ((-1 / mCarMaxVelocity)
							* mCurrentSpeed + 3);
				}

			} else if (mCurrentSpeed < mCarMaxVelocity - 1) {
				mCarTurningMultiplier = ((-1.6 / mCarMaxVelocity)
						* mCurrentSpeed + 3);
			} else {
				mCarTurningMultiplier = ((-2 / mCarMaxVelocity) * mCurrentSpeed + 3);
			}

			// Throttle only: accelerates along the heading, with +cos for x and -sin for y because
			// screen y points down.
			if (mUp == true && mDown == false && mLeft == false
					&& mRight == false) {

				// The first throttle tick in practice starts the lap clock with no paused time, so
				// time spent standing before moving is not counted.
				if (PRACTICE_STARTED == true) {
					mPausedIncrementInMillis = 0;
					startTimer();
					PRACTICE_STARTED = false;
				}

				// Skid marks are laid only while speed is below mSkidMarkEndSpeed and the
				// skid-mark setting is on.
				if (mCurrentSpeed < mSkidMarkEndSpeed && mSkidmarksOn == true) {
					addSkidMarkPoints();
				}

				mCarVelocityX += Math.cos(mCarHeading) * mCarForwardAcceleration;
				mCarVelocityY -= Math.sin(mCarHeading) * mCarForwardAcceleration;

			} else if (mDown == true && mUp == false && mLeft == false
					&& mRight == false) {

				// Down only pushes against the heading by the backward acceleration, braking first
				// and then reversing.
				mCarVelocityX -= Math.cos(mCarHeading) * mCarBackwardAcceleration;
				mCarVelocityY += Math.sin(mCarHeading) * mCarBackwardAcceleration;

			} else if (mLeft == true && mUp == false && mDown == false
					&& mRight == false) {

				// Steering alone does nothing at rest. Forward and reverse motion are told apart
				// by comparing the sign of velocity x with the sign of cos h. Going forward, the
				// heading turns left and velocity is re-aimed along it at unchanged speed. In
				// reverse, the heading turns the other way and velocity points backward, so the
				// car steers like one backing up.
				if (mCurrentSpeed != 0) {

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))) {

						mCarHeading += mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

					} else {

						mCarHeading -= mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

					}

				}

			} else if (mLeft == true && mUp == true && mDown == false
					&& mRight == false) {

				// Up with Left resets the right-corner counter. After turning, forward
				// acceleration is added along the new heading; when the car is rolling backward,
				// that push works against the motion.
				mRightCornerTickCounter = 0;
				mLeftCornerTickCounter += 1;

				if (Math.signum(mCarVelocityX) == Math.signum(Math
						.cos(mCarHeading))) {

					if (mCurrentSpeed < mSkidMarkEndSpeed && mSkidmarksOn == true) {
						addSkidMarkPoints();
					}
					mCarHeading += mCarAngularAcceleration
							* mCarTurningMultiplier;
					mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX += Math.cos(mCarHeading) * mCarForwardAcceleration;
					mCarVelocityY -= Math.sin(mCarHeading) * mCarForwardAcceleration;

				} else {

					mCarHeading -= mCarAngularAcceleration
							* mCarTurningMultiplier;
					mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX += Math.cos(mCarHeading) * mCarForwardAcceleration;
					mCarVelocityY -= Math.sin(mCarHeading) * mCarForwardAcceleration;

				}

			} else if (mRight == true && mUp == false && mDown == false
					&& mLeft == false) {

				// Mirror of Left alone, with the direction of the heading change swapped.
				if (mCurrentSpeed != 0) {

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))) {

						mCarHeading -= mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

					} else {
						mCarHeading += mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

					}

				}

			} else if (mRight == true && mUp == true && mDown == false
					&& mLeft == false) {

				// Mirror of Up with Left.
				mLeftCornerTickCounter = 0;
				mRightCornerTickCounter += 1;

				if (Math.signum(mCarVelocityX) == Math.signum(Math
						.cos(mCarHeading))) {

					if (mCurrentSpeed < mSkidMarkEndSpeed && mSkidmarksOn == true) {
						addSkidMarkPoints();
					}

					mCarHeading -= mCarAngularAcceleration
							* mCarTurningMultiplier;
					mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX += Math.cos(mCarHeading) * mCarForwardAcceleration;
					mCarVelocityY -= Math.sin(mCarHeading) * mCarForwardAcceleration;

				} else {

					mCarHeading += mCarAngularAcceleration
							* mCarTurningMultiplier;
					mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX += Math.cos(mCarHeading) * mCarForwardAcceleration;
					mCarVelocityY -= Math.sin(mCarHeading) * mCarForwardAcceleration;
				}

			} else if (mDown == true && mLeft == true && mUp == false
					&& mRight == false) {

				// Down with Left. The extra y-sign test also requires forward motion, because
				// moving forward makes velocity y opposite in sign to sin h. Moving forward, the
				// car turns by the unscaled angular acceleration and brakes; otherwise it steers
				// as in reverse and is pushed further backward.
				if (Math.signum(mCarVelocityX) == Math.signum(Math
						.cos(mCarHeading))
						&& Math.signum(mCarVelocityY) != Math
								.signum(Math.sin(mCarHeading))) {

					mCarHeading += mCarAngularAcceleration;
					mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX -= Math.cos(mCarHeading) * mCarBackwardAcceleration;
					mCarVelocityY += Math.sin(mCarHeading) * mCarBackwardAcceleration;

				} else {

					mCarHeading -= mCarAngularAcceleration;
					mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX -= Math.cos(mCarHeading) * mCarForwardAcceleration;
					mCarVelocityY += Math.sin(mCarHeading) * mCarForwardAcceleration;

				}

			} else if (mDown == true && mRight == true && mUp == false
					&& mLeft == false) {

				// Mirror of Down with Left.
				if (Math.signum(mCarVelocityX) == Math.signum(Math
						.cos(mCarHeading))
						&& Math.signum(mCarVelocityY) != Math
								.signum(Math.sin(mCarHeading))) {

					mCarHeading -= mCarAngularAcceleration;
					mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX -= Math.cos(mCarHeading) * mCarBackwardAcceleration;
					mCarVelocityY += Math.sin(mCarHeading) * mCarBackwardAcceleration;

				} else {

					mCarHeading += mCarAngularAcceleration;
					mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
					mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

					mCarVelocityX -= Math.cos(mCarHeading) * mCarBackwardAcceleration;
					mCarVelocityY += Math.sin(mCarHeading) * mCarBackwardAcceleration;

				}

			} else if (mRight == false && mUp == false && mDown == false) {
			}

			// Friction scales velocity every tick. Below 0.03 px per tick the car is snapped to
			// rest so it does not creep on indefinitely.
			mCarVelocityX *= mCarForwardFriction;
			mCarVelocityY *= mCarForwardFriction;

			if (Math
					.sqrt(((mCarVelocityX * mCarVelocityX))
							+ ((mCarVelocityY * mCarVelocityY))) < 0.03) {
				mCarVelocityX = 0;
				mCarVelocityY = 0;
			}

			// The cap compares the speed measured at the start of the tick and scales this tick's
			// velocity by max / speed. Example: max 10 and a start speed of 12 scale both
			// components by 10/12.
			if (mCurrentSpeed > mCarMaxVelocity) {
				mCarVelocityX = (mCarVelocityX * (mCarMaxVelocity / mCurrentSpeed));
				mCarVelocityY = (mCarVelocityY * (mCarMaxVelocity / mCurrentSpeed));
			}

			// The track moves opposite to the car so the car stays centred on screen, while the
			// car's track position advances by its own velocity.
			mTrackVelocityX = -mCarVelocityX;
			mTrackVelocityY = -mCarVelocityY;
			mCarOnTrackX += mCarVelocityX;
			mCarOnTrackY += mCarVelocityY;
			mTrackX += mTrackVelocityX;
			mTrackY += mTrackVelocityY;

			// When the track offset reaches a scroll limit, it is pinned there and motion on that
			// axis is zeroed for both track and car.
			if (mTrackX >= mPosXLimit) {
				mTrackX = mPosXLimit;
				mTrackVelocityX = 0;
				mCarVelocityX = 0;
			} else if (mTrackX <= mNegXLimit) {
				mTrackX = mNegXLimit;
				mTrackVelocityX = 0;
				mCarVelocityX = 0;
			}

			if (mTrackY >= mPosYLimit) {
				mTrackY = mPosYLimit;
				mTrackVelocityY = 0;
				mCarVelocityY = 0;
			} else if (mTrackY <= mNegYLimit) {
				mTrackY = mNegYLimit;
				mTrackVelocityY = 0;
				mCarVelocityY = 0;
			}

			// Refreshes the track coordinate at the view's top-left before collision points are
			// built from it.
			mTrackCutStartCoords[0] = -mTrackX;
			mTrackCutStartCoords[1] = -mTrackY;

			// Collision points must be rebuilt first, since all three checks read them. The
			// map-area check may step the car back and flip its velocity before the finish and
			// checkpoint tests sample the same points.
			createCarCollitionPoints();
			checkCollitionsWithDifferentMapAreas();
			checkCollitionWithFinishline();
			checkCollitionsWithCheckpointLines();

			// Keeping track of the current laptime and live displaying it.
			updateCurrentLapTime();

		}
		
		// Race.
		else if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE) {

			// The countdown runs only after the first frame has stamped its start time. The car
			// does not move meanwhile, but the cut coordinates are kept current for drawing.
			if (RACE_LIGHTS == true && mFirstGraphicLoop == false) {

				mTrackCutStartCoords[0] = -mTrackX;
				mTrackCutStartCoords[1] = -mTrackY;

				// One bitmap per second: indices 0, 1 and 2 for elapsed times under 1000, 2000 and
				// 3000 ms. The first tick between 3000 and 4000 ms starts the race: the clock
				// starts, the lap counter becomes 1, and draw shows the start signal until 4100
				// ms.
				if (System.currentTimeMillis()
						- mRaceStartMillisLightsAreStillOff < 1000) {
					mStartLightNumberToBeDrawn = mStartNumbers[0];
				} else if (System.currentTimeMillis()
						- mRaceStartMillisLightsAreStillOff < 2000) {
					mStartLightNumberToBeDrawn = mStartNumbers[1];
				} else if (System.currentTimeMillis()
						- mRaceStartMillisLightsAreStillOff < 3000) {
					mStartLightNumberToBeDrawn = mStartNumbers[2];
				} else if (System.currentTimeMillis()
						- mRaceStartMillisLightsAreStillOff < 4000) {
					mStartLightNumberToBeDrawn = mStartNumbers[3];

					RACE_LIGHTS = false;
					RACE_RUNNING = true;
					startTimer();
					mLapCounter += 1;
					RACE_FINISHED = false;
					SHOW_GO_FOR_TWO_SECONDS = true;
				}
			} else if (RACE_RUNNING == true) {

				// Same turning-multiplier bands and input handling as practice. Racing also adds
				// the AI update before the collision checks.
				if (mCurrentSpeed < mCarMaxVelocity - 4) {
					if ((mUp == true && mLeft == true)
							|| (mUp == true && mRight == true)) {
						if (mLeftCornerTickCounter >= mMaxCornerTicks
								&& mRightCornerTickCounter >= mMaxCornerTicks) {
							mCarTurningMultiplier = ((-0.5 / mCarMaxVelocity)
									* mCurrentSpeed + 3);
						} else {
							mCarTurningMultiplier = ((-3 / mCarMaxVelocity)
									* mCurrentSpeed + 3);
						}
					} else {
						mCarTurningMultiplier = ((-0.5 / mCarMaxVelocity)
								* mCurrentSpeed + 3);
					}
				} else if (mCurrentSpeed < mCarMaxVelocity - 3) {

					if ((mUp == true && mLeft == true)
							|| (mUp == true && mRight == true)) {
						if (mLeftCornerTickCounter >= mMaxCornerTicks
								&& mRightCornerTickCounter >= mMaxCornerTicks) {
							mCarTurningMultiplier = ((-1 / mCarMaxVelocity)
									* mCurrentSpeed + 3);
						} else {
							mCarTurningMultiplier = ((-3 / mCarMaxVelocity)
									* mCurrentSpeed + 3);
						}
					} else {
						mCarTurningMultiplier = ((-1 / mCarMaxVelocity)
								* mCurrentSpeed + 3);
					}

				} else if (mCurrentSpeed < mCarMaxVelocity - 1) {
					mCarTurningMultiplier = ((-1.6 / mCarMaxVelocity)
							* mCurrentSpeed + 3);
				} else {
					mCarTurningMultiplier = ((-2 / mCarMaxVelocity)
							* mCurrentSpeed + 3);
				}

				if (mUp == true && mDown == false && mLeft == false
						&& mRight == false) {

					if (mCurrentSpeed < mSkidMarkEndSpeed
							&& mSkidmarksOn == true) {
						addSkidMarkPoints();
					}

					mCarVelocityX += Math.cos(mCarHeading)
							* mCarForwardAcceleration;
					mCarVelocityY -= Math.sin(mCarHeading)
							* mCarForwardAcceleration;

				} else if (mDown == true && mUp == false && mLeft == false
						&& mRight == false) {

					mCarVelocityX -= Math.cos(mCarHeading)
							* mCarBackwardAcceleration;
					mCarVelocityY += Math.sin(mCarHeading)
							* mCarBackwardAcceleration;

				} else if (mLeft == true && mUp == false && mDown == false
						&& mRight == false) {

					if (mCurrentSpeed != 0) {

						if (Math.signum(mCarVelocityX) == Math.signum(Math
								.cos(mCarHeading))) {

							mCarHeading += mCarAngularAcceleration
									* mCarTurningMultiplier;
							mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						} else {

							mCarHeading -= mCarAngularAcceleration
									* mCarTurningMultiplier;
							mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						}

					}

				} else if (mLeft == true && mUp == true && mDown == false
						&& mRight == false) {

					mRightCornerTickCounter = 0;
					mLeftCornerTickCounter += 1;

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))) {

						if (mCurrentSpeed < mSkidMarkEndSpeed
								&& mSkidmarksOn == true) {
							addSkidMarkPoints();
						}

						mCarHeading += mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX += Math.cos(mCarHeading)
								* mCarForwardAcceleration;
						mCarVelocityY -= Math.sin(mCarHeading)
								* mCarForwardAcceleration;

					} else {

						mCarHeading -= mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX += Math.cos(mCarHeading)
								* mCarForwardAcceleration;
						mCarVelocityY -= Math.sin(mCarHeading)
								* mCarForwardAcceleration;
					}

				} else if (mRight == true && mUp == false && mDown == false
						&& mLeft == false) {

					if (mCurrentSpeed != 0) {

						if (Math.signum(mCarVelocityX) == Math.signum(Math
								.cos(mCarHeading))) {

							mCarHeading -= mCarAngularAcceleration
									* mCarTurningMultiplier;
							mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						} else {
							mCarHeading += mCarAngularAcceleration
									* mCarTurningMultiplier;
							mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						}

					}

				} else if (mRight == true && mUp == true && mDown == false
						&& mLeft == false) {

					mLeftCornerTickCounter = 0;
					mRightCornerTickCounter += 1;

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))) {

						if (mCurrentSpeed < mSkidMarkEndSpeed
								&& mSkidmarksOn == true) {
							addSkidMarkPoints();

						}

						mCarHeading -= mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX += Math.cos(mCarHeading)
								* mCarForwardAcceleration;
						mCarVelocityY -= Math.sin(mCarHeading)
								* mCarForwardAcceleration;

					} else {

						mCarHeading += mCarAngularAcceleration
								* mCarTurningMultiplier;
						mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX += Math.cos(mCarHeading)
								* mCarForwardAcceleration;
						mCarVelocityY -= Math.sin(mCarHeading)
								* mCarForwardAcceleration;
					}

				} else if (mDown == true && mLeft == true && mUp == false
						&& mRight == false) {

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))
							&& Math.signum(mCarVelocityY) != Math
									.signum(Math.sin(mCarHeading))) {

						mCarHeading += mCarAngularAcceleration;
						mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX -= Math.cos(mCarHeading)
								* mCarBackwardAcceleration;
						mCarVelocityY += Math.sin(mCarHeading)
								* mCarBackwardAcceleration;

					} else {

						mCarHeading -= mCarAngularAcceleration;
						mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX -= Math.cos(mCarHeading)
								* mCarForwardAcceleration;
						mCarVelocityY += Math.sin(mCarHeading)
								* mCarForwardAcceleration;

					}

				} else if (mDown == true && mRight == true && mUp == false
						&& mLeft == false) {

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))
							&& Math.signum(mCarVelocityY) != Math
									.signum(Math.sin(mCarHeading))) {

						mCarHeading -= mCarAngularAcceleration;
						mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX -= Math.cos(mCarHeading)
								* mCarBackwardAcceleration;
						mCarVelocityY += Math.sin(mCarHeading)
								* mCarBackwardAcceleration;

					} else {

						mCarHeading += mCarAngularAcceleration;
						mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
						mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						mCarVelocityX -= Math.cos(mCarHeading)
								* mCarBackwardAcceleration;
						mCarVelocityY += Math.sin(mCarHeading)
								* mCarBackwardAcceleration;

					}

				} else if (mRight == false && mUp == false && mDown == false) {

				}

				mCarVelocityX *= mCarForwardFriction;
				mCarVelocityY *= mCarForwardFriction;

				if (Math.sqrt(((mCarVelocityX * mCarVelocityX))
						+ ((mCarVelocityY * mCarVelocityY))) < 0.03) {
					mCarVelocityX = 0;
					mCarVelocityY = 0;
				}

				if (mCurrentSpeed > mCarMaxVelocity) {
					mCarVelocityX = (mCarVelocityX * (mCarMaxVelocity / mCurrentSpeed));
					mCarVelocityY = (mCarVelocityY * (mCarMaxVelocity / mCurrentSpeed));
				}

				mTrackVelocityX = -mCarVelocityX;
				mTrackVelocityY = -mCarVelocityY;
				mCarOnTrackX += mCarVelocityX;
				mCarOnTrackY += mCarVelocityY;
				mTrackX += mTrackVelocityX;
				mTrackY += mTrackVelocityY;

				if (mTrackX >= mPosXLimit) {
					mTrackX = mPosXLimit;
					mTrackVelocityX = 0;
					mCarVelocityX = 0;
				} else if (mTrackX <= mNegXLimit) {
					mTrackX = mNegXLimit;
					mTrackVelocityX = 0;
					mCarVelocityX = 0;
				}

				if (mTrackY >= mPosYLimit) {
					mTrackY = mPosYLimit;
					mTrackVelocityY = 0;
					mCarVelocityY = 0;
				} else if (mTrackY <= mNegYLimit) {
					mTrackY = mNegYLimit;
					mTrackVelocityY = 0;
					mCarVelocityY = 0;
				}

				mTrackCutStartCoords[0] = -mTrackX;
				mTrackCutStartCoords[1] = -mTrackY;

				// The AI moves after the player's velocity and scroll for this tick are set,
				// because it shifts its screen position by its own velocity minus the player's.
				mAICar.updateAIPhysics();

				createCarCollitionPoints();
				checkCollitionsWithDifferentMapAreas();
				checkCollitionWithFinishline();
				checkCollitionsWithCheckpointLines();

				// Keeping track of the current laptime and live displaying it.
				updateCurrentLapTime();

			} else if (RACE_FINISHED == true) {

				// After the finish, the player can only steer, with a fixed multiplier of 1, while
				// velocity decays by 3% per tick.
				int kerroin = 1;

				if ((mLeft == true && mUp == false && mDown == false && mRight == false)
						|| (mLeft == true && mUp == true && mDown == false && mRight == false)) {

					if (mCurrentSpeed != 0) {

						if (Math.signum(mCarVelocityX) == Math.signum(Math
								.cos(mCarHeading))) {

							mCarHeading += mCarAngularAcceleration * kerroin;
							mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						} else {

							mCarHeading -= mCarAngularAcceleration * kerroin;
							mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						}

					}

				} else if ((mRight == true && mUp == false && mDown == false && mLeft == false)
						|| (mRight == true && mUp == true && mDown == false && mLeft == false)) {

					if (mCurrentSpeed != 0) {

						if (Math.signum(mCarVelocityX) == Math.signum(Math
								.cos(mCarHeading))) {

							mCarHeading -= mCarAngularAcceleration * kerroin;
							mCarVelocityX = (Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (-Math.sin(mCarHeading) * mCurrentSpeed);

						} else {

							mCarHeading += mCarAngularAcceleration * kerroin;
							mCarVelocityX = (-Math.cos(mCarHeading) * mCurrentSpeed);
							mCarVelocityY = (Math.sin(mCarHeading) * mCurrentSpeed);

						}

					}

				}

				mCarVelocityX *= 0.97;
				mCarVelocityY *= 0.97;

				// Once the tick's starting speed is below the backward acceleration, the car stops
				// and RACE_FINISHED is cleared, so no branch runs on later ticks and draw stops
				// showing the place graphic.
				if (mCurrentSpeed < mCarBackwardAcceleration) {
					mCarVelocityX = 0;
					mCarVelocityY = 0;
					RACE_FINISHED = false;
				}

				// The car's position on the track is no longer updated here.
				mTrackVelocityX = -mCarVelocityX;
				mTrackVelocityY = -mCarVelocityY;
				mTrackX += mTrackVelocityX;
				mTrackY += mTrackVelocityY;

				// Scroll limits still apply after the finish, but no collision, checkpoint or
				// lap-time checks run.
				if (mTrackX >= mPosXLimit) {
					mTrackX = mPosXLimit;
					mTrackVelocityX = 0;
					mCarVelocityX = 0;
				} else if (mTrackX <= mNegXLimit) {
					mTrackX = mNegXLimit;
					mTrackVelocityX = 0;
					mCarVelocityX = 0;
				}

				if (mTrackY >= mPosYLimit) {
					mTrackY = mPosYLimit;
					mTrackVelocityY = 0;
					mCarVelocityY = 0;
				} else if (mTrackY <= mNegYLimit) {
					mTrackY = mNegYLimit;
					mTrackVelocityY = 0;
					mCarVelocityY = 0;
				}

				mTrackCutStartCoords[0] = -mTrackX;
				mTrackCutStartCoords[1] = -mTrackY;

				// The AI keeps moving here, so it can still complete its laps after the player has
				// finished.
				mAICar.updateAIPhysics();

			}

		}

	}

	// Starting and stopping the time measuring.
	private void startTimer() {
		// Marks the lap start in wall-clock milliseconds and sets TIMING, which also enables
		// checkpoint collection.
		mStartMillis = System.currentTimeMillis();
		TIMING = true;
	}

	/**
	 * Closes a lap. It computes the lap time, updates the last, best and record values, starts the
	 * next lap at the same instant, and in a race ends the race once the lap count passes the
	 * maximum.
	 */
	private void stopTimer() {
		mNewRecordDriven = false;

		mStopMillis = System.currentTimeMillis();
		// The lap time excludes paused time. Example: start 10000, stop 93545 and paused 500 give
		// 83045 ms.
		mLastLapTime = mStopMillis - mStartMillis - mPausedIncrementInMillis;

		// Formats the time as seconds:milliseconds, with milliseconds padded to three digits, so
		// 83045 becomes "83:045".
		int seconds = (int) (mLastLapTime / 1000);
		int milliseconds = (int) (mLastLapTime - (seconds * 1000));

		String time = "";
		if (milliseconds < 10) {
			time = seconds + ":00" + milliseconds;
		} else if (milliseconds < 100) {
			time = seconds + ":0" + milliseconds;
		} else if (milliseconds < 1000) {
			time = seconds + ":" + milliseconds;
		}
		mLastLapTimeLabel = "Last lap time: " + time;

		// The first timed lap is detected by the best label still holding its initial text,
		// because mBestLapTime starts at 0 and no lap could beat it.
		if (mBestLapTimeLabel.equals("Best lap time: 0:000")
				|| mLastLapTime < mBestLapTime) {
			mBestLapTime = mLastLapTime;

			// A stored record of 0 means none, so the first best lap on a track always becomes the
			// record.
			if (mBestLapTime < mRecordTimeOnCurrentTrack || mRecordTimeOnCurrentTrack == 0) {
				mRecordTimeOnCurrentTrack = mBestLapTime;
				mNewRecordDriven = true;
				mNewRecordTimeTimer = System.currentTimeMillis();
			}

			mBestLapTimeLabel = "Best lap time: " + time;
		}

		// The next lap starts at this lap's stop time, so no time is lost between laps.
		mStartMillis = mStopMillis;
		mLapCounter++;

		// In a race the counter starts at 1, so with 3 laps the third finish crossing raises it to
		// 4 and ends the race. It is then clamped back to 3 so the label reads "Lap 3/3".
		if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE && mLapCounter > mMaxLaps) {
			RACE_RUNNING = false;
			RACE_FINISHED = true;
			TIMING = false;
			mCurrentTimeLabel = "Current lap time: 0:000";
			mRaceFinishedTimeMillis = System.currentTimeMillis();
			mLapCounter = mMaxLaps;
		}

		mLapCounterLabel = "Lap " + String.valueOf(mLapCounter) + "/"
				+ String.valueOf(mMaxLaps);
		mLapCounterLabelWidth = (int) mLapCounterLabelPaint
				.measureText(mLapCounterLabel);

		mAmountOfLapsDriven++;

		// The paused total and the current-lap value that throttles label updates both restart for
		// the new lap.
		mPausedIncrementInMillis = 0;
		mCurrentLapTime = 0;
	}

	private int checkCollitionsWithCheckpointLines_length;

	/**
	 * While timing, checkpoint i counts only when collision point i, the point with the same
	 * index, lies on that checkpoint's colour. This pairs checkpoints with the nine collision
	 * points, so mCheckpointAmount must not exceed nine.
	 */
	private void checkCollitionsWithCheckpointLines() {
		if (TIMING) {
			checkCollitionsWithCheckpointLines_length = mCheckpointColors.length;
			for (int i = 0; i < checkCollitionsWithCheckpointLines_length; i++) {
				if (mLocationMapBmp.getPixel(mCarCollitionPointXs[i],
						mCarCollitionPointYs[i]) == mCheckpointColors[i]) {
					// Repeated hits on the same checkpoint are ignored, so the list size equals
					// the number of distinct checkpoints crossed.
					if (mCheckpointTracker.contains(mCheckpointColors[i]) == false) {
						mCheckpointTracker.add(mCheckpointColors[i]);
					}
				}
			}
		}
	}

	/**
	 * For each track, a coarse box around the line must contain the car's track position before
	 * the nose point, collision point 3, is tested for a black pixel. A lap closes only while
	 * timing and once every checkpoint has been hit, and the checkpoint list is then cleared for
	 * the next lap. A track id without a case never ends a lap.
	 */
	private void checkCollitionWithFinishline() {

		switch (mTrackId) {

		case R.drawable.trackfirst1800x1800x240bit8:
			if (mCarOnTrackX > 450 && mCarOnTrackX < 600 && mCarOnTrackY > 790
					&& mCarOnTrackY < 910) {

				if (mLocationMapBmp.getPixel(mCarCollitionPointXs[3],
						mCarCollitionPointYs[3]) == mFinishlineColor) {

					if (TIMING
							&& mCheckpointTracker.size() == mCheckpointAmount) {
						stopTimer();
						mCheckpointTracker.clear();
					}

				}

			}
			break;

		case R.drawable.trackfourth1800x1800x240bit8:

			if (mCarOnTrackX > 550 && mCarOnTrackX < 700
					&& mCarOnTrackY > 1000 && mCarOnTrackY < 1120) {

				if (mLocationMapBmp.getPixel(mCarCollitionPointXs[3],
						mCarCollitionPointYs[3]) == mFinishlineColor) {

					if (TIMING
							&& mCheckpointTracker.size() == mCheckpointAmount) {
						stopTimer();
						mCheckpointTracker.clear();
					}

				}

			}

			break;

		case R.drawable.tracksecond1800x1800x240bit8:

			if (mCarOnTrackX > 440 && mCarOnTrackX < 600 && mCarOnTrackY > 670
					&& mCarOnTrackY < 780) {

				if (mLocationMapBmp.getPixel(mCarCollitionPointXs[3],
						mCarCollitionPointYs[3]) == mFinishlineColor) {

					if (TIMING
							&& mCheckpointTracker.size() == mCheckpointAmount) {
						stopTimer();
						mCheckpointTracker.clear();
					}

				}

			}
			break;

		case R.drawable.trackthird1800x1800x240bit8:

			if (mCarOnTrackX > 1270 && mCarOnTrackX < 1460
					&& mCarOnTrackY > 995 && mCarOnTrackY < 1040) {

				if (mLocationMapBmp.getPixel(mCarCollitionPointXs[3],
						mCarCollitionPointYs[3]) == mFinishlineColor) {

					if (TIMING
							&& mCheckpointTracker.size() == mCheckpointAmount) {
						stopTimer();
						mCheckpointTracker.clear();
					}

				}

			}
			break;

		}

	}

	private long updateCurrentLapTime_newCurrentLapTime;

	private void updateCurrentLapTime() {
		if (TIMING) {
			updateCurrentLapTime_newCurrentLapTime = System
					.currentTimeMillis() - mStartMillis - mPausedIncrementInMillis;

			// The label is refreshed at most every 50 ms.
			if (updateCurrentLapTime_newCurrentLapTime - mCurrentLapTime > 50) {

				// Uses the same seconds:milliseconds format as stopTimer. Example: 5007 ms shows
				// as "5:007".
				int seconds = (int) (updateCurrentLapTime_newCurrentLapTime / 1000);
				int milliseconds = (int) (updateCurrentLapTime_newCurrentLapTime - (seconds * 1000));

				if (milliseconds < 10) {
					mCurrentTimeLabel = "Current lap time: " + seconds
							+ ":00" + milliseconds;
				} else if (milliseconds < 100) {
					mCurrentTimeLabel = "Current lap time: " + seconds
							+ ":0" + milliseconds;
				} else if (milliseconds < 1000) {
					mCurrentTimeLabel = "Current lap time: " + seconds + ":"
							+ milliseconds;
				}

				mCurrentLapTime = updateCurrentLapTime_newCurrentLapTime;
			}

		}
	}

	/**
	 * Per-call working values kept as fields; only addSkidMarkPoints reads them.
	 */
	private int addSkidMarkPoints_centerX;
	private int addSkidMarkPoints_centerY;
	private int addSkidMarkPoints_ax;
	private int addSkidMarkPoints_ay;
	private int addSkidMarkPoints_bx;
	private int addSkidMarkPoints_by;
	private int addSkidMarkPoints_leftTirex;
	private int addSkidMarkPoints_leftTirey;
	private int addSkidMarkPoints_rightTirex;
	private int addSkidMarkPoints_rightTirey;
	private Point addSkidMarkPoints_pointLeftTire;
	private Point addSkidMarkPoints_pointRightTire;

	/**
	 * Adds two rear-tyre points in track coordinates. Each tyre is a quarter of the bitmap height
	 * to one side of the centre and half the bitmap width back along the heading. Example at
	 * heading 0 with a 40×20 car centred at (100, 100): left tyre (80, 95), right tyre (80, 105).
	 * Only Up alone, Up with Left or Up with Right add points, and all three compute the same
	 * offsets.
	 */
	private void addSkidMarkPoints() {

		// Maps the car bitmap's screen centre to track coordinates by adding the view's top-left
		// track coordinate.
		addSkidMarkPoints_centerX = (int) (mTrackCutStartCoords[0] + mCarScreenX + (mCarBmpWidth / 2));
		addSkidMarkPoints_centerY = (int) (mTrackCutStartCoords[1] + mCarScreenY + (mCarBmpHeight / 2));

		if ((mUp == true && mLeft == false && mRight == false && mDown == false)) {

			addSkidMarkPoints_ax = (int) (-Math.sin(mCarHeading) * mCarBmpHeight / 4);
			addSkidMarkPoints_ay = (int) (-Math.cos(mCarHeading) * mCarBmpHeight / 4);
			addSkidMarkPoints_bx = (int) (-Math.cos(mCarHeading) * mCarBmpWidth / 2);
			addSkidMarkPoints_by = (int) (Math.sin(mCarHeading) * mCarBmpWidth / 2);

			addSkidMarkPoints_leftTirex = addSkidMarkPoints_centerX
					+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
			addSkidMarkPoints_leftTirey = addSkidMarkPoints_centerY
					+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
			addSkidMarkPoints_pointLeftTire = new Point(
					addSkidMarkPoints_leftTirex, addSkidMarkPoints_leftTirey);

			mRubberPixelPoints.add(addSkidMarkPoints_pointLeftTire);

			addSkidMarkPoints_ax = (int) (Math.cos(Math.PI / 2 - mCarHeading)
					* mCarBmpHeight / 4);
			addSkidMarkPoints_ay = (int) (Math.sin(Math.PI / 2 - mCarHeading)
					* mCarBmpHeight / 4);
			addSkidMarkPoints_bx = (int) (-Math.cos(mCarHeading) * mCarBmpWidth / 2);
			addSkidMarkPoints_by = (int) (Math.sin(mCarHeading) * mCarBmpWidth / 2);

			addSkidMarkPoints_rightTirex = addSkidMarkPoints_centerX
					+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
			addSkidMarkPoints_rightTirey = addSkidMarkPoints_centerY
					+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
			addSkidMarkPoints_pointRightTire = new Point(
					addSkidMarkPoints_rightTirex, addSkidMarkPoints_rightTirey);

			mRubberPixelPoints.add(addSkidMarkPoints_pointRightTire);

		} else if ((mLeft == true && mUp == true && mDown == false && mRight == false)) {

			addSkidMarkPoints_ax = (int) (-Math.sin(mCarHeading) * mCarBmpHeight / 4);
			addSkidMarkPoints_ay = (int) (-Math.cos(mCarHeading) * mCarBmpHeight / 4);
			addSkidMarkPoints_bx = (int) (-Math.cos(mCarHeading) * mCarBmpWidth / 2);
			addSkidMarkPoints_by = (int) (Math.sin(mCarHeading) * mCarBmpWidth / 2);

			addSkidMarkPoints_leftTirex = addSkidMarkPoints_centerX
					+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
			addSkidMarkPoints_leftTirey = addSkidMarkPoints_centerY
					+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
			addSkidMarkPoints_pointLeftTire = new Point(
					addSkidMarkPoints_leftTirex, addSkidMarkPoints_leftTirey);

			mRubberPixelPoints.add(addSkidMarkPoints_pointLeftTire);

			addSkidMarkPoints_ax = (int) (Math.cos(Math.PI / 2 - mCarHeading)
					* mCarBmpHeight / 4);
			addSkidMarkPoints_ay = (int) (Math.sin(Math.PI / 2 - mCarHeading)
					* mCarBmpHeight / 4);
			addSkidMarkPoints_bx = (int) (-Math.cos(mCarHeading) * mCarBmpWidth / 2);
			addSkidMarkPoints_by = (int) (Math.sin(mCarHeading) * mCarBmpWidth / 2);

			addSkidMarkPoints_rightTirex = addSkidMarkPoints_centerX
					+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
			addSkidMarkPoints_rightTirey = addSkidMarkPoints_centerY
					+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
			addSkidMarkPoints_pointRightTire = new Point(
					addSkidMarkPoints_rightTirex, addSkidMarkPoints_rightTirey);

			mRubberPixelPoints.add(addSkidMarkPoints_pointRightTire);

		} else if ((mRight == true && mUp == true && mDown == false && mLeft == false)) {

			addSkidMarkPoints_ax = (int) (-Math.sin(mCarHeading) * mCarBmpHeight / 4);
			addSkidMarkPoints_ay = (int) (-Math.cos(mCarHeading) * mCarBmpHeight / 4);
			addSkidMarkPoints_bx = (int) (-Math.cos(mCarHeading) * mCarBmpWidth / 2);
			addSkidMarkPoints_by = (int) (Math.sin(mCarHeading) * mCarBmpWidth / 2);

			addSkidMarkPoints_leftTirex = addSkidMarkPoints_centerX
					+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
			addSkidMarkPoints_leftTirey = addSkidMarkPoints_centerY
					+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
			addSkidMarkPoints_pointLeftTire = new Point(
					addSkidMarkPoints_leftTirex, addSkidMarkPoints_leftTirey);

			mRubberPixelPoints.add(addSkidMarkPoints_pointLeftTire);

			addSkidMarkPoints_ax = (int) (Math.cos(Math.PI / 2 - mCarHeading)
					* mCarBmpHeight / 4);
			addSkidMarkPoints_ay = (int) (Math.sin(Math.PI / 2 - mCarHeading)
					* mCarBmpHeight / 4);
			addSkidMarkPoints_bx = (int) (-Math.cos(mCarHeading) * mCarBmpWidth / 2);
			addSkidMarkPoints_by = (int) (Math.sin(mCarHeading) * mCarBmpWidth / 2);

			addSkidMarkPoints_rightTirex = addSkidMarkPoints_centerX
					+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
			addSkidMarkPoints_rightTirey = addSkidMarkPoints_centerY
					+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
			addSkidMarkPoints_pointRightTire = new Point(
					addSkidMarkPoints_rightTirex, addSkidMarkPoints_rightTirey);

			mRubberPixelPoints.add(addSkidMarkPoints_pointRightTire);

		}

	}

	private int checkCollitionsWithDifferentMapAreas_length;

	/**
	 * Tests the nine points in order and returns at the first red pixel under a front point (2, 3,
	 * 4) or a rear point (6, 7, 8), so at most one bounce happens per tick. Red under points 0, 1
	 * or 5 is passed over, and each point on Color.BLUE multiplies velocity by 0.997, so several
	 * such points compound.
	 */
	private void checkCollitionsWithDifferentMapAreas() {

		checkCollitionsWithDifferentMapAreas_length = mCarCollitionPointXs.length;
		for (int i = 0; i < checkCollitionsWithDifferentMapAreas_length; i++) {

			if (mLocationMapBmp.getPixel(mCarCollitionPointXs[i],
					mCarCollitionPointYs[i]) == Color.RED) {

				if (i == 2 || i == 3 || i == 4) {

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))) {

						// Steps the view and the car's track position back by this tick's movement
						// so the car leaves the wall before the bounce.
						mTrackCutStartCoords[0] -= mCarVelocityX;
						mTrackCutStartCoords[1] -= mCarVelocityY;
						mCarOnTrackX -= mCarVelocityX;
						mCarOnTrackY -= mCarVelocityY;

						mTrackX -= mTrackVelocityX;
						mTrackY -= mTrackVelocityY;

						// Undoes this tick's steering, using the same multiplier the input branch
						// applied.
						if (mLeft == true) {
							mCarHeading -= mCarAngularAcceleration
									* mCarTurningMultiplier;
						}

						if (mRight == true) {
							mCarHeading += mCarAngularAcceleration
									* mCarTurningMultiplier;
						}
						
						mCarVelocityX *= -0.5;
						mCarVelocityY *= -0.5;

					} else {
						
						// Reversing into red at the front leaves velocity as it was.
						mCarVelocityX *= 1;
						mCarVelocityY *= 1;

					}

					return;

				} else if (i == 6 || i == 7 || i == 8) {

					if (Math.signum(mCarVelocityX) == Math.signum(Math
							.cos(mCarHeading))) {

						// A rear point on red while moving forward raises speed by 10%. While
						// reversing, the tick's move and steering are undone and velocity is
						// flipped at full size.
						mCarVelocityX *= 1.1;
						mCarVelocityY *= 1.1;

					} else {

						mTrackCutStartCoords[0] -= mCarVelocityX;
						mTrackCutStartCoords[1] -= mCarVelocityY;
						mCarOnTrackX -= mCarVelocityX;
						mCarOnTrackY -= mCarVelocityY;

						mTrackX -= mTrackVelocityX;
						mTrackY -= mTrackVelocityY;

						if (mLeft == true) {
							mCarHeading -= mCarAngularAcceleration
									* mCarTurningMultiplier;
						}

						if (mRight == true) {
							mCarHeading += mCarAngularAcceleration
									* mCarTurningMultiplier;
						}

						mCarVelocityX *= -1;
						mCarVelocityY *= -1;

					}

					return;

				}

			} else if (mLocationMapBmp.getPixel(mCarCollitionPointXs[i],
					mCarCollitionPointYs[i]) == Color.BLUE) {

				// Example: with three points on blue, velocity is scaled by 0.997 cubed, about
				// 0.991, in one tick.
				mCarVelocityX *= 0.997;
				mCarVelocityY *= 0.997;

			}

		}

	}

	/**
	 * Per-call working values for createCarCollitionPoints, kept as fields.
	 */
	private int createCarCollitionPoints_centerX;
	private int createCarCollitionPoints_centerY;
	private int createCarCollitionPoints_aX;
	private int createCarCollitionPoints_aY;
	private int createCarCollitionPoints_bX;
	private int createCarCollitionPoints_bY;
	private int createCarCollitionPoints_cX;
	private int createCarCollitionPoints_cY;
	private int createCarCollitionPoints_dX;
	private int createCarCollitionPoints_dY;
	private int createCarCollitionPoints_eX;
	private int createCarCollitionPoints_eY;
	private int createCarCollitionPoints_fX;
	private int createCarCollitionPoints_fY;
	private int createCarCollitionPoints_gX;
	private int createCarCollitionPoints_gY;
	private int createCarCollitionPoints_hX;
	private int createCarCollitionPoints_hY;

	/**
	 * Builds nine outline points in track coordinates. The car's length runs along its bitmap
	 * width: forward is (cos h, -sin h) and its left side is (-sin h, -cos h). Corner points sit
	 * at 0.8 of the half length, nose and tail at the full half length. Example at heading 0, car
	 * 40×20 centred at (100, 100): a (100, 90), b (116, 90), c (120, 100), d (116, 110), e (100,
	 * 110), f (84, 110), g (80, 100), h (84, 90).
	 */
	private void createCarCollitionPoints() {

		createCarCollitionPoints_centerX = (int) (mTrackCutStartCoords[0] + mCarScreenX + (mCarBmpWidth / 2.0));
		createCarCollitionPoints_centerY = (int) (mTrackCutStartCoords[1] + mCarScreenY + (mCarBmpHeight / 2.0));

		// Each point is truncated to int as it is built, and later points start from earlier ones,
		// so the rounding carries along the chain.
		createCarCollitionPoints_aX = (int) (createCarCollitionPoints_centerX - Math
				.sin(mCarHeading) * mCarBmpHeight / 2.0);
		createCarCollitionPoints_aY = (int) (createCarCollitionPoints_centerY - Math
				.cos(mCarHeading) * mCarBmpHeight / 2.0);

		createCarCollitionPoints_bX = (int) (createCarCollitionPoints_aX + Math
				.cos(mCarHeading) * (mCarBmpWidth * 0.8) / 2.0);
		createCarCollitionPoints_bY = (int) (createCarCollitionPoints_aY - Math
				.sin(mCarHeading) * (mCarBmpWidth * 0.8) / 2.0);

		createCarCollitionPoints_cX = (int) (createCarCollitionPoints_centerX + Math
				.cos(mCarHeading) * mCarBmpWidth / 2.0);
		createCarCollitionPoints_cY = (int) (createCarCollitionPoints_centerY - Math
				.sin(mCarHeading) * mCarBmpWidth / 2.0);

		createCarCollitionPoints_dX = (int) (createCarCollitionPoints_bX + Math
				.cos((Math.PI / 2) - mCarHeading) * mCarBmpHeight);
		createCarCollitionPoints_dY = (int) (createCarCollitionPoints_bY + Math
				.sin((Math.PI / 2) - mCarHeading) * mCarBmpHeight);

		createCarCollitionPoints_eX = (int) (createCarCollitionPoints_aX + Math
				.cos((Math.PI / 2) - mCarHeading) * mCarBmpHeight);
		createCarCollitionPoints_eY = (int) (createCarCollitionPoints_aY + Math
				.sin((Math.PI / 2) - mCarHeading) * mCarBmpHeight);

		createCarCollitionPoints_fX = (int) (createCarCollitionPoints_dX - Math
				.cos(mCarHeading) * mCarBmpWidth * 0.8);
		createCarCollitionPoints_fY = (int) (createCarCollitionPoints_dY + Math
				.sin(mCarHeading) * mCarBmpWidth * 0.8);

		createCarCollitionPoints_gX = (int) (createCarCollitionPoints_centerX - Math
				.cos(mCarHeading) * mCarBmpWidth / 2.0);
		createCarCollitionPoints_gY = (int) (createCarCollitionPoints_centerY + Math
				.sin(mCarHeading) * mCarBmpWidth / 2.0);

		createCarCollitionPoints_hX = (int) (createCarCollitionPoints_bX - Math
				.cos(mCarHeading) * mCarBmpWidth * 0.8);
		createCarCollitionPoints_hY = (int) (createCarCollitionPoints_bY + Math
				.sin(mCarHeading) * mCarBmpWidth * 0.8);

		mCarCollitionPointXs[0] = createCarCollitionPoints_centerX;
		mCarCollitionPointXs[1] = createCarCollitionPoints_aX;
		mCarCollitionPointXs[2] = createCarCollitionPoints_bX;
		mCarCollitionPointXs[3] = createCarCollitionPoints_cX;
		mCarCollitionPointXs[4] = createCarCollitionPoints_dX;
		mCarCollitionPointXs[5] = createCarCollitionPoints_eX;
		mCarCollitionPointXs[6] = createCarCollitionPoints_fX;
		mCarCollitionPointXs[7] = createCarCollitionPoints_gX;
		mCarCollitionPointXs[8] = createCarCollitionPoints_hX;

		mCarCollitionPointYs[0] = createCarCollitionPoints_centerY;
		mCarCollitionPointYs[1] = createCarCollitionPoints_aY;
		mCarCollitionPointYs[2] = createCarCollitionPoints_bY;
		mCarCollitionPointYs[3] = createCarCollitionPoints_cY;
		mCarCollitionPointYs[4] = createCarCollitionPoints_dY;
		mCarCollitionPointYs[5] = createCarCollitionPoints_eY;
		mCarCollitionPointYs[6] = createCarCollitionPoints_fY;
		mCarCollitionPointYs[7] = createCarCollitionPoints_gY;
		mCarCollitionPointYs[8] = createCarCollitionPoints_hY;

	}

	private Bitmap mStartLightNumberToBeDrawn;

	/**
	 * Paints one frame. Both modes draw the track at mTrackX/mTrackY, fillings past any visible
	 * track edge, skid marks, the shadow and car, and the time labels. A race also draws the AI
	 * car between the player's shadow and car, plus the place graphic, lap counter, countdown and
	 * start signal. The arrow buttons come last in either mode, and every y is shifted up by
	 * mAdBarHeightInPixels.
	 */
	public void draw(Canvas canvas) {
		
		// Practice-specific stuff.
		if (mGameType == ActivityBigMenu.GAME_TYPE_PRACTICE) {
			
			// Drawing and centering the track.
			canvas.drawBitmap(mTrackBmp, (int) mTrackX, (int) mTrackY - mAdBarHeightInPixels, null);
	
			// Drawing left filling.
			if ((int) mTrackX > 0) {
				// Fillings cover the space outside the track once one of its edges scrolls into
				// view. Left and right share one bitmap, and top and bottom share another.
				canvas.drawBitmap(mTrackLeftRightFillingBmp, (int) mTrackX - mTrackLeftRightFillingBmpWidth, (int) mTrackY - mTrackTopBottomFillingBmpHeight, null);
			}
			// Drawing top filling.
			if ((int) mTrackY > 0) {
				canvas.drawBitmap(mTrackTopBottomFillingBmp, (int) mTrackX, (int) mTrackY - mTrackTopBottomFillingBmpHeight - mAdBarHeightInPixels, null);
			}
			// Drawing right filling.
			if ((int) mTrackX < -(mTrackBmpWidth - mGameViewWidth)) {
				canvas.drawBitmap(mTrackLeftRightFillingBmp, (int) mTrackX + mTrackBmpWidth, (int) mTrackY - mTrackTopBottomFillingBmpHeight, null);
			}
			// Drawing bottom filling.
			if ((int) mTrackY < -(mTrackBmpHeight - mGameViewHeight)) {
				canvas.drawBitmap(mTrackTopBottomFillingBmp, (int) mTrackX, (int) mTrackY + mTrackBmpHeight - mAdBarHeightInPixels, null);
			}
	
			// Drawing skid mark.
			if (mSkidmarksOn == true) {
				if (!mRubberPixelPoints.isEmpty()) {
					// Removes only the oldest point each frame while more than 100 are stored.
					// Track coordinates become screen ones by subtracting the view's top-left
					// track coordinate and the ad-bar height.
					if (mRubberPixelPoints.size() > 100) {
						mRubberPixelPoints.remove(0);
					}
	
					for (Point rubberpoint : mRubberPixelPoints) {
						canvas.drawPoint((float) rubberpoint.x - (float) mTrackCutStartCoords[0], 
								(float) rubberpoint.y - (float) mTrackCutStartCoords[1] - mAdBarHeightInPixels, mRubberPixelPointPaint);
					}
				}
			}
	
			// Drawing the car's shadow.
			mRotationMatrix.postRotate((float) Math.toDegrees(-mCarHeading),
					mCarShadowBmpWidth / 2, mCarShadowBmpHeight / 2);
			// The rotation uses the negated heading about the bitmap centre, because canvas
			// rotation runs clockwise on screen while the heading grows counter-clockwise. The
			// translation then places the shadow 4 px left of and 4 px below the car.
			mRotationMatrix.postTranslate((float) mCarScreenX + mShadowOffsetX,
					(float) mCarScreenY + mShadowOffsetY - mAdBarHeightInPixels);
			canvas.drawBitmap(mCarShadowBmp, mRotationMatrix, mRotationPaint);
			mRotationMatrix.reset();
	
			mRotationMatrix.postRotate((float) Math.toDegrees(-mCarHeading),
					mCarBmpWidth / 2, mCarBmpHeight / 2);
			mRotationMatrix.postTranslate((float) mCarScreenX,
					(float) mCarScreenY - mAdBarHeightInPixels);
			canvas.drawBitmap(mCarBmp, mRotationMatrix, mRotationPaint);
			mRotationMatrix.reset();
	
			// Label rows land at y 23, 43 and 63, since the added and subtracted ad-bar heights
			// cancel.
			canvas.drawText(mCurrentTimeLabel, mTimeLabelXStart,
					mAdBarHeightInPixels + mTimeLabelYStart + mPaddingTop
							- mAdBarHeightInPixels, mTimeLabelPaint);
	
			canvas.drawText(mLastLapTimeLabel, mTimeLabelXStart,
					mAdBarHeightInPixels + mTimeLabelYStart + mPaddingTop
							+ mTimeLabelSize + mTimeLabelYPadding
							- mAdBarHeightInPixels, mTimeLabelPaint);
	
			// After a new record, a red NR tag is drawn beside the best label for 500 ms of each
			// second during the first 3.5 s, counted from mNewRecordTimeTimer.
			if (mNewRecordDriven == true) {
				canvas.drawText(mBestLapTimeLabel, mTimeLabelXStart,
						mAdBarHeightInPixels + mTimeLabelYStart
								+ mPaddingTop + (2 * mTimeLabelSize)
								+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mTimeLabelPaint);
	
				// Blinking the new record label.
				long delay = System.currentTimeMillis() - mNewRecordTimeTimer;
				if (delay < 500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				} else if (delay > 1000 && delay < 1500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				} else if (delay > 2000 && delay < 2500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				} else if (delay > 3000 && delay < 3500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				}
	
			} else {
				canvas.drawText(mBestLapTimeLabel, mTimeLabelXStart,
						mAdBarHeightInPixels + mTimeLabelYStart
								+ mPaddingTop + (2 * mTimeLabelSize)
								+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mTimeLabelPaint);
			}
		}
		
		// Race-specific stuff.
		else if (mGameType == ActivityBigMenu.GAME_TYPE_SINGLE_RACE) {
			
			// Drawing and centering the track.
			canvas.drawBitmap(mTrackBmp, (int) mTrackX, (int) mTrackY - mAdBarHeightInPixels, null);
	
			// Drawing left filling.
			if ((int) mTrackX > 0) {
				canvas.drawBitmap(mTrackLeftRightFillingBmp, (int) mTrackX - mTrackLeftRightFillingBmpWidth, (int) mTrackY - mTrackTopBottomFillingBmpHeight, null);
			}
			// Drawing top filling.
			if ((int) mTrackY > 0) {
				canvas.drawBitmap(mTrackTopBottomFillingBmp, (int) mTrackX, (int) mTrackY - mTrackTopBottomFillingBmpHeight - mAdBarHeightInPixels, null);
			}
			// Drawing right filling.
			if ((int) mTrackX < -(mTrackBmpWidth - mGameViewWidth)) {
				canvas.drawBitmap(mTrackLeftRightFillingBmp, (int) mTrackX + mTrackBmpWidth, (int) mTrackY - mTrackTopBottomFillingBmpHeight, null);
			}
			// Drawing bottom filling.
			if ((int) mTrackY < -(mTrackBmpHeight - mGameViewHeight)) {
				canvas.drawBitmap(mTrackTopBottomFillingBmp, (int) mTrackX, (int) mTrackY + mTrackBmpHeight - mAdBarHeightInPixels, null);
			}
	
			// Drawing skid mark.
			if (mSkidmarksOn == true) {
				if (!mRubberPixelPoints.isEmpty()) {
					if (mRubberPixelPoints.size() > 100) {
						mRubberPixelPoints.remove(0);
					}
	
					for (Point rubberpoint : mRubberPixelPoints) {
						canvas.drawPoint((float) rubberpoint.x - (float) mTrackCutStartCoords[0], 
								(float) rubberpoint.y - (float) mTrackCutStartCoords[1] - mAdBarHeightInPixels, mRubberPixelPointPaint);
					}
				}
			}
	
			// Drawing the car's shadow.
			mRotationMatrix.postRotate((float) Math.toDegrees(-mCarHeading), mCarShadowBmpWidth / 2, mCarShadowBmpHeight / 2);
			mRotationMatrix.postTranslate((float) mCarScreenX + mShadowOffsetX, (float) mCarScreenY + mShadowOffsetY - mAdBarHeightInPixels);
			canvas.drawBitmap(mCarShadowBmp, mRotationMatrix, mRotationPaint);
			mRotationMatrix.reset();
	
			// The AI car and its skid marks are drawn after the player's shadow and before the
			// player's car, so the player's car is painted over it.
			mAICar.drawAI(canvas);

			mRotationMatrix.postRotate((float) Math.toDegrees(-mCarHeading), mCarBmpWidth / 2, mCarBmpHeight / 2);
			mRotationMatrix.postTranslate((float) mCarScreenX, (float) mCarScreenY - mAdBarHeightInPixels);
			canvas.drawBitmap(mCarBmp, mRotationMatrix, mRotationPaint);
			mRotationMatrix.reset();
			
			// The place is decided every frame while coasting. An AI finish time of 0 means the AI
			// has not finished, so the player is first; an AI finish earlier than the player's
			// gives second, otherwise first. This also sets mRaceResult for saveStatistics.
			if (RACE_FINISHED == true) {
				if (mAICar.mAIRaceFinishedTimeMillis == 0) {
					draw_scratchBmp = mPositionFirstPlaceBmp;
					mRaceResult = "1stplace";
				}
				else if (mAICar.mAIRaceFinishedTimeMillis - mRaceFinishedTimeMillis < 0) {
					draw_scratchBmp = mPositionSecondPlaceBmp;
					mRaceResult = "2ndplace";
				}
				else {
					draw_scratchBmp = mPositionFirstPlaceBmp;
					mRaceResult = "1stplace";
				}
				
				canvas.drawBitmap(draw_scratchBmp, mPositionLabelX, mPositionLabelY - mAdBarHeightInPixels, null);
			}
	
			canvas.drawText(mCurrentTimeLabel, mTimeLabelXStart,
					mAdBarHeightInPixels + mTimeLabelYStart + mPaddingTop
							- mAdBarHeightInPixels, mTimeLabelPaint);
	
			canvas.drawText(mLastLapTimeLabel, mTimeLabelXStart,
					mAdBarHeightInPixels + mTimeLabelYStart + mPaddingTop
							+ mTimeLabelSize + mTimeLabelYPadding
							- mAdBarHeightInPixels, mTimeLabelPaint);
	
			if (mNewRecordDriven == true) {
				canvas.drawText(mBestLapTimeLabel, mTimeLabelXStart,
						mAdBarHeightInPixels + mTimeLabelYStart
								+ mPaddingTop + (2 * mTimeLabelSize)
								+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mTimeLabelPaint);
	
				// Blinking the new record label.
				long delay = System.currentTimeMillis() - mNewRecordTimeTimer;
				if (delay < 500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				} else if (delay > 1000 && delay < 1500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				} else if (delay > 2000 && delay < 2500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				} else if (delay > 3000 && delay < 3500) {
					float width;
					width = mTimeLabelPaint.measureText(mBestLapTimeLabel);
					canvas.drawText(mNewRecordLabel, mTimeLabelXStart + width
							+ 5, mAdBarHeightInPixels + mTimeLabelYStart
							+ mPaddingTop + (2 * mTimeLabelSize)
							+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mNewRecordPaint);
				}
	
			} else {
				canvas.drawText(mBestLapTimeLabel, mTimeLabelXStart,
						mAdBarHeightInPixels + mTimeLabelYStart
								+ mPaddingTop + (2 * mTimeLabelSize)
								+ (2 * mTimeLabelYPadding) - mAdBarHeightInPixels, mTimeLabelPaint);
			}
	
			// Right-aligned 10 px from the screen edge, using the width measured when the label
			// was last set.
			canvas.drawText(mLapCounterLabel, mGameViewWidth - mLapCounterLabelWidth - mTimeLabelXStart,
					mAdBarHeightInPixels + mTimeLabelYStart + mPaddingTop - mAdBarHeightInPixels, mLapCounterLabelPaint);
	
			// The countdown numbers show only while the lights run and after the first frame has
			// stamped the start time.
			if (RACE_LIGHTS == true && mFirstGraphicLoop == false) {
				canvas.drawBitmap(mStartLightNumberToBeDrawn, mRaceStartCounterLabelX, mRaceStartCounterLabelY - mAdBarHeightInPixels, null);
			}
	
			// The start signal stays up until 4100 ms after the countdown start, less paused time,
			// and then the flag clears.
			if (SHOW_GO_FOR_TWO_SECONDS) {
				if (System.currentTimeMillis()
						- mRaceStartMillisLightsAreStillOff - mPausedIncrementInMillis < 4100) {
					canvas.drawBitmap(mStartNumbers[3], mRaceStartCounterLabelGoX, mRaceStartCounterLabelGoY	- mAdBarHeightInPixels, null);
				} else {
					SHOW_GO_FOR_TWO_SECONDS = false;
				}
			}
	
			// The first race frame stamps the countdown start, and updatePhysics waits for this
			// before counting.
			if (mFirstGraphicLoop == true) {
				mFirstGraphicLoop = false;
	
				mRaceStartMillisLightsAreStillOff = System.currentTimeMillis();
	
			}
			
		}
		
		// Drawing arrow buttons.
		if (mUp == true) {
			// Each arrow shows its enabled bitmap while its key flag is held.
			canvas.drawBitmap(mUpArrowEnabledBmp, mUpArrowStartX, mUpArrowStartY - mAdBarHeightInPixels, null);
		}
		else {
			canvas.drawBitmap(mUpArrowDisabledBmp, mUpArrowStartX, mUpArrowStartY - mAdBarHeightInPixels, null);
		}
		if (mDown == true) {
			canvas.drawBitmap(mDownArrowEnabledBmp, mDownArrowStartX, mDownArrowStartY - mAdBarHeightInPixels, null);
		}
		else {
			canvas.drawBitmap(mDownArrowDisabledBmp, mDownArrowStartX, mDownArrowStartY - mAdBarHeightInPixels, null);
		}
		if (mLeft == true) {
			canvas.drawBitmap(mLeftArrowEnabledBmp, mLeftArrowStartX, mLeftArrowStartY - mAdBarHeightInPixels, null);
		}
		else {
			canvas.drawBitmap(mLeftArrowDisabledBmp, mLeftArrowStartX, mLeftArrowStartY - mAdBarHeightInPixels, null);
		}
		if (mRight == true) {
			canvas.drawBitmap(mRightArrowEnabledBmp, mRightArrowStartX, mRightArrowStartY - mAdBarHeightInPixels, null);
		}
		else {
			canvas.drawBitmap(mRightArrowDisabledBmp, mRightArrowStartX, mRightArrowStartY - mAdBarHeightInPixels, null);
		}

	}

	/**
	 * Per-call working values for doTouchEvent, kept as fields.
	 */
	private int doTouchEvent_action, doTouchEvent_pointer, doTouchEvent_pointerCount;
	
	/**
	 * Maps touches to the four arrow flags while holding the surface holder's lock, so flag
	 * updates are serialized with any other code synchronized on that holder. Down events set the
	 * first rectangle hit. Move events rebuild every flag from all pointers, so sliding between
	 * buttons works. Pointer-up clears the button under the lifted finger, and up and cancel clear
	 * all four.
	 */
	public boolean doTouchEvent(MotionEvent event) {

		synchronized (mHolder) {

			// ACTION_MASK drops the pointer-index bits so multi-touch actions match their base
			// case.
			switch (doTouchEvent_action = event.getAction() & MotionEvent.ACTION_MASK) {

			// Rectangles are tested in the order Up, Down, Left, Right, so one finger sets at most
			// one flag.
			case MotionEvent.ACTION_DOWN:
				// First finger put down inside the view.
				if (mUpRect.contains((int) event.getX(), (int) event.getY()) == true) {
					mUp = true;
				}
				else if (mDownRect.contains((int) event.getX(), (int) event.getY()) == true) {
					mDown = true;
				}
				else if (mLeftRect.contains((int) event.getX(), (int) event.getY()) == true) {
					mLeft = true;
				}
				else if (mRightRect.contains((int) event.getX(), (int) event.getY()) == true) {
					mRight = true;
				}
				
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Another finger put down inside the view.
				doTouchEvent_pointer = (
						(event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
						>> MotionEvent.ACTION_POINTER_ID_SHIFT);

				// The index taken from the action bits selects the finger that changed among the
				// event's pointers.
				if (mUpRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mUp = true;
				}
				else if (mDownRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mDown = true;
				}
				else if (mLeftRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mLeft = true;
				}
				else if (mRightRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mRight = true;
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				// Re-evaluating the buttons for all fingers on the view.
				mUp = false;
				mDown = false;
				mLeft = false;
				mRight = false;

				// Flags were cleared first, so a button is held only while some current pointer
				// lies inside its rectangle.
				doTouchEvent_pointerCount = event.getPointerCount();
				for (int i = 0; i < doTouchEvent_pointerCount; i++) {

					if (mUpRect.contains((int) event.getX(i), (int) event.getY(i)) == true) {
						mUp = true;
					}
					else if (mDownRect.contains((int) event.getX(i), (int) event.getY(i)) == true) {
						mDown = true;
					}
					else if (mLeftRect.contains((int) event.getX(i), (int) event.getY(i)) == true) {
						mLeft = true;
					}
					else if (mRightRect.contains((int) event.getX(i), (int) event.getY(i)) == true) {
						mRight = true;
					}

				}
				
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// A finger other than the last one was lifted.
				doTouchEvent_pointer = (
						(event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
						>> MotionEvent.ACTION_POINTER_ID_SHIFT);

				// Only the flag under the lifted finger's last position is cleared; other held
				// buttons stay set.
				if (mUpRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mUp = false;
				}
				else if (mDownRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mDown = false;
				}
				else if (mLeftRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mLeft = false;
				}
				else if (mRightRect.contains((int) event.getX(doTouchEvent_pointer), (int) event.getY(doTouchEvent_pointer)) == true) {
					mRight = false;
				}

				break;
			case MotionEvent.ACTION_UP:
				// The last finger was lifted.
				mUp = false;
				mDown = false;
				mLeft = false;
				mRight = false;
				
				break;
			case MotionEvent.ACTION_CANCEL:
				mUp = false;
				mDown = false;
				mLeft = false;
				mRight = false;
				
				break;
			}

			// Reports every event as handled.
			return true;

		}
	}

	// ---------------------------------------------------------
	// --------------AI CAR STUFF STARTS HERE-------------------
	// ---------------------------------------------------------

	public class AICar {

		// A special class that has all the data of the AI-car.
		private AIDataHolder mAIDataHolder;

		/**
		 * The AI car's own matrix and paint, used only by drawAI.
		 */
		private Paint mAIRotationPaint;
		private Matrix mAIRotationMatrix;

		private int mAITrackId;
		private final int mAIDifficulty;

		private final Bitmap mAICarShadowBmp;
		private final int mAICarShadowBmpWidth, mAICarShadowBmpHeight;
		private final Bitmap mAICarBmp;
		private final int mAICarBmpWidth, mAICarBmpHeight;

		private double mAISkidMarkEndSpeed;
		private ArrayList<Point> mAIRubberPixelPoints;

		private final Bitmap mAILocationMapBmp;

		private double mAICarForwardAcceleration; // Car forward acceleration in pixels per cycle.
		private double mAICarBackwardAcceleration; // Car backward acceleration in pixels per cycle.
		private double mAICarAngularAcceleration; // Car turning acceleration in radian per cycle.
		private double mAICarMaxVelocity; // Car's max speed in pixels.
		private double mAICarForwardFriction; // For deceleration.

		/**
		 * AI velocity in track pixels per tick, with the same axis convention as the player's.
		 */
		private double mAICarVelocityX;
		private double mAICarVelocityY;
		private double updateAIPhysics_currentSpeed;

		/**
		 * AI position in track coordinates, treated as its bitmap's top-left corner.
		 */
		private double mAICarOnTrackX, mAICarOnTrackY;
		/**
		 * Screen position, moved each tick by the AI velocity minus the player's, because the view
		 * follows the player.
		 */
		private double mAICarScreenX, mAICarScreenY;
		private double mAITrackX, mAITrackY;

		/**
		 * Track-space box around the AI, grown by 20 px on each side by updateAICarBoundingRect. A
		 * waypoint counts as reached when the box contains it.
		 */
		private Rect mAICarBoundingRect;

		private int[] mAICarCollitionPointXs = new int[9];
		private int[] mAICarCollitionPointYs = new int[9];

		private int checkAICollitionsWithDifferentMapAreas_length;

		/**
		 * Set once the AI's lap count passes the maximum. The finish time stays 0 until then, and
		 * draw reads 0 as the AI not having finished.
		 */
		public boolean AI_RACE_FINISHED;
		public long mAIRaceFinishedTimeMillis;

		private int[] mAICarWaypointXs;
		private int[] mAICarWaypointYs;

		private double mAICarHeading;
		/**
		 * Headings are not wrapped, so these multiples of π split the ranges driveThroughWaypoints
		 * uses to keep its target in the same turn as the current heading.
		 */
		private final static double mFullLoop = 2 * Math.PI;
		private final static double mThreeTwoLoop = 1.5 * Math.PI;
		private final static double mFiveTwoLoop = 2.5 * Math.PI;

		/**
		 * Index of the waypoint being steered to. It starts at 1 and wraps back to 1 after the
		 * track's last waypoint, so index 0 is never targeted here.
		 */
		private int mTargetWaypoint;
		/**
		 * AI control flags set by driveThroughWaypoints and read by updateAIPhysics on the next
		 * tick.
		 */
		private boolean mAIUp, mAIDown, mAILeft, mAIRight;
		private double mAITargetHeading;

		private final static int mAICarShadowOffsetX = -5;
		private final static int mAICarShadowOffsetY = 5;

		/**
		 * Counts passes over waypoint 1; the AI finishes once this exceeds mAIMaxLaps.
		 */
		private int mAILapCounter = 0;
		private int mAIMaxLaps;

		/**
		 * Loads the AI car's bitmaps, map and physics from AIDataHolder and places it relative to
		 * the player. It reads outer-class fields, so Game must already have set the player's
		 * start, scroll offset and limits.
		 */
		public AICar(GameView gameView, int maxLaps, int difficulty, int track,
				int carId) {
			mAIDifficulty = difficulty;
			mAIMaxLaps = maxLaps;

			Resources resources = gameView.getResources();

			// A special class that has all the data of the AI-car.
			mAIDataHolder = new AIDataHolder(mAIDifficulty, track, carId);
			mAITrackId = track;

			mAIRotationPaint = new Paint();
			mAIRotationPaint.setFilterBitmap(true);
			mAIRotationMatrix = new Matrix();

			mAICarShadowBmp = BitmapFactory.decodeResource(resources,
					mAIDataHolder.mAICarShadowBmpId);
			mAICarShadowBmpWidth = mAICarShadowBmp.getWidth();
			mAICarShadowBmpHeight = mAICarShadowBmp.getHeight();

			mAICarBmp = BitmapFactory.decodeResource(resources,
					mAIDataHolder.mAICarBmpId);
			mAICarBmpWidth = mAICarBmp.getWidth();
			mAICarBmpHeight = mAICarBmp.getHeight();

			mAISkidMarkEndSpeed = mAIDataHolder.mAISkidMarkEndSpeed;
			mAIRubberPixelPoints = new ArrayList<Point>();

			mAILocationMapBmp = BitmapFactory.decodeResource(resources,
					mAIDataHolder.mAILocationMapBmpId);

			mAICarForwardAcceleration = mAIDataHolder.mAICarForwardAcceleration;
			mAICarBackwardAcceleration = mAIDataHolder.mAICarBackwardAcceleration;
			mAICarAngularAcceleration = mAIDataHolder.mAICarAngularAcceleration;
			mAICarMaxVelocity = mAIDataHolder.mAICarMaxVelocity;
			mAICarForwardFriction = mAIDataHolder.mAICarForwardFriction;

			mAICarOnTrackX = mAIDataHolder.mAIStartXForCar;
			mAICarOnTrackY = mAIDataHolder.mAIStartYForCar;

			// Screen position is the track position minus the player's, plus the player's screen
			// position. Example: an AI at x 650 and a player at 600 drawn at 220 put the AI at
			// 270.
			mAICarScreenX = mAICarOnTrackX - mCarOnTrackX + mCarScreenX;
			mAICarScreenY = mAICarOnTrackY - mCarOnTrackY + mCarScreenY;
			mAITrackX = mTrackX;
			mAITrackY = mTrackY;

			// Initial box from the start position, shifted by the ad-bar height;
			// updateAICarBoundingRect replaces it on the first tick.
			mAICarBoundingRect = new Rect((int) mAICarOnTrackX,
					(int) mAICarOnTrackY - mAdBarHeightInPixels, 
					(int) (mAICarOnTrackX + mAICarBmpWidth),
					(int) ((mAICarOnTrackY + mAICarBmpHeight) - mAdBarHeightInPixels));

			mAICarWaypointXs = mAIDataHolder.mAICarWaypointXs;
			mAICarWaypointYs = mAIDataHolder.mAICarWaypointYs;

			mAICarHeading = mAIDataHolder.mAICarHeadingAtStart;
			// The first target is waypoint 1, whose passes count laps.
			mTargetWaypoint = 1;

		}

		private double updateAIPhysics_kerroin;

		/**
		 * Advances the AI one tick from the flags chosen on the previous tick, then rebuilds its
		 * collision points and box and picks the next flags. After the AI finishes, it only coasts
		 * with 3% decay per tick while keeping its screen position relative to the player.
		 */
		public void updateAIPhysics() {

			updateAIPhysics_currentSpeed = Math.sqrt((mAICarVelocityX * mAICarVelocityX)
					+ (mAICarVelocityY * mAICarVelocityY));
			// Steering scale is min(2, 22 / speed): 2 up to speed 11 and smaller above it, e.g.
			// 1.1 at speed 20. At speed 0 the division gives infinity and min still yields 2.
			updateAIPhysics_kerroin = Math.min(2, 22 / updateAIPhysics_currentSpeed);

			if (AI_RACE_FINISHED == false) {

				// Same input combinations as the player. Up with a turn always rotates the
				// velocity forward, without the forward/reverse sign test.
				if (mAIUp == true && mAILeft == false && mAIRight == false && mAIDown == false) {

					mAICarVelocityX += Math.cos(mAICarHeading) * mAICarForwardAcceleration;
					mAICarVelocityY -= Math.sin(mAICarHeading) * mAICarForwardAcceleration;

				} else if (mAIDown == true && mAIUp == false && mAILeft == false && mAIRight == false) {

					mAICarVelocityX -= Math.cos(mAICarHeading) * mAICarBackwardAcceleration;
					mAICarVelocityY += Math.sin(mAICarHeading) * mAICarBackwardAcceleration;

				} else if (mAILeft == true && mAIUp == false && mAIDown == false && mAIRight == false) {

					if (updateAIPhysics_currentSpeed != 0) {

						if (Math.signum(mAICarVelocityX) == Math.signum(Math.cos(mAICarHeading))) {

							mAICarHeading += mAICarAngularAcceleration * updateAIPhysics_kerroin;
							mAICarVelocityX = (Math.cos(mAICarHeading) * updateAIPhysics_currentSpeed);
							mAICarVelocityY = (-Math.sin(mAICarHeading) * updateAIPhysics_currentSpeed);

						} else {

							mAICarHeading -= mAICarAngularAcceleration * updateAIPhysics_kerroin;
							mAICarVelocityX = (-Math.cos(mAICarHeading) * updateAIPhysics_currentSpeed);
							mAICarVelocityY = (Math.sin(mAICarHeading) * updateAIPhysics_currentSpeed);

						}

					}

				} else if (mAILeft == true && mAIUp == true && mAIDown == false && mAIRight == false) {

					// The heading rotates first, then forward acceleration is added along the new
					// heading, so the AI gains speed while turning.
					mAICarHeading += mAICarAngularAcceleration * updateAIPhysics_kerroin;
					mAICarVelocityX = (Math.cos(mAICarHeading) * updateAIPhysics_currentSpeed);
					mAICarVelocityY = (-Math.sin(mAICarHeading) * updateAIPhysics_currentSpeed);

					mAICarVelocityX += Math.cos(mAICarHeading) * mAICarForwardAcceleration;
					mAICarVelocityY -= Math.sin(mAICarHeading) * mAICarForwardAcceleration;

				} else if (mAIRight == true && mAIUp == false && mAIDown == false && mAILeft == false) {

					if (updateAIPhysics_currentSpeed != 0) {

						if (Math.signum(mAICarVelocityX) == Math.signum(Math.cos(mAICarHeading))) {

							mAICarHeading -= mAICarAngularAcceleration * updateAIPhysics_kerroin;
							mAICarVelocityX = (Math.cos(mAICarHeading) * updateAIPhysics_currentSpeed);
							mAICarVelocityY = (-Math.sin(mAICarHeading) * updateAIPhysics_currentSpeed);

						} else {

							mAICarHeading += mAICarAngularAcceleration * updateAIPhysics_kerroin;
							mAICarVelocityX = (-Math.cos(mAICarHeading) * updateAIPhysics_currentSpeed);
							mAICarVelocityY = (Math.sin(mAICarHeading) * updateAIPhysics_currentSpeed);

						}

					}

				} else if (mAIRight == true && mAIUp == true && mAIDown == false && mAILeft == false) {

					mAICarHeading -= mAICarAngularAcceleration * updateAIPhysics_kerroin;
					mAICarVelocityX = (Math.cos(mAICarHeading) * updateAIPhysics_currentSpeed);
					mAICarVelocityY = (-Math.sin(mAICarHeading) * updateAIPhysics_currentSpeed);

					mAICarVelocityX += Math.cos(mAICarHeading) * mAICarForwardAcceleration;
					mAICarVelocityY -= Math.sin(mAICarHeading) * mAICarForwardAcceleration;

				}

				// Friction and the cap work as for the player; the cap uses the speed from the
				// start of the tick.
				mAICarVelocityX *= mAICarForwardFriction;
				mAICarVelocityY *= mAICarForwardFriction;

				if (updateAIPhysics_currentSpeed > mAICarMaxVelocity) {
					mAICarVelocityX = (mAICarVelocityX * (mAICarMaxVelocity / updateAIPhysics_currentSpeed));
					mAICarVelocityY = (mAICarVelocityY * (mAICarMaxVelocity / updateAIPhysics_currentSpeed));
				}

				// Moving by the AI velocity minus the player's keeps the AI fixed to the track
				// while the track scrolls under the player.
				mAICarScreenX += mAICarVelocityX - mCarVelocityX;
				mAICarScreenY += mAICarVelocityY - mCarVelocityY;

				mAICarOnTrackX += mAICarVelocityX;
				mAICarOnTrackY += mAICarVelocityY;

				// The rest snap runs after the position update, so a tiny final velocity still
				// moves the AI once.
				if (Math.sqrt(((mAICarVelocityX * mAICarVelocityX))
						+ ((mAICarVelocityY * mAICarVelocityY))) < 0.03) {

					mAICarVelocityX = 0;
					mAICarVelocityY = 0;
				}

				// AI skid marks are laid only below the AI's own skid-mark speed, and only when
				// the player's skid-mark setting is on.
				if (updateAIPhysics_currentSpeed < mAISkidMarkEndSpeed && mSkidmarksOn == true) {
					addAISkidMarkPoints();
				}

				if (mAITrackX >= 0) {
					mAITrackX = 0;
					mAICarVelocityX = 0;
				} else if (mAITrackX <= mNegXLimit) {
					mAITrackX = mNegXLimit;
					mAICarVelocityX = 0;
				}

				if (mAITrackY >= 0) {
					mAITrackY = 0;
					mAICarVelocityY = 0;
				} else if (mAITrackY <= mNegYLimit) {
					mAITrackY = mNegYLimit;
					mAICarVelocityY = 0;
				}

				// Collision points and the box are refreshed from the new position before steering
				// reads the box.
				createAICarCollitionPoints();
				updateAICarBoundingRect();
				driveThroughWaypoints();

			} else if (AI_RACE_FINISHED == true) {

				// The finished AI keeps its heading and decays 3% per tick; its box and waypoint
				// target no longer change.
				mAICarVelocityX *= 0.97;
				mAICarVelocityY *= 0.97;

				mAICarScreenX += mAICarVelocityX - mCarVelocityX;
				mAICarScreenY += mAICarVelocityY - mCarVelocityY;

				mAICarOnTrackX += mAICarVelocityX;
				mAICarOnTrackY += mAICarVelocityY;

				if (Math.sqrt(((mAICarVelocityX * mAICarVelocityX))
						+ ((mAICarVelocityY * mAICarVelocityY))) < 0.03) {
					mAICarVelocityX = 0;
					mAICarVelocityY = 0;
				}

				createAICarCollitionPoints();
			}

		}

		/**
		 * Per-call working values for addAISkidMarkPoints, kept as fields.
		 */
		private int addSkidMarkPoints_centerX;
		private int addSkidMarkPoints_centerY;
		private int addSkidMarkPoints_ax;
		private int addSkidMarkPoints_ay;
		private int addSkidMarkPoints_bx;
		private int addSkidMarkPoints_by;
		private int addSkidMarkPoints_leftTirex;
		private int addSkidMarkPoints_leftTirey;
		private int addSkidMarkPoints_rightTirex;
		private int addSkidMarkPoints_rightTirey;
		private Point addSkidMarkPoints_pointLeftTire;
		private Point addSkidMarkPoints_pointRightTire;

		/**
		 * Same tyre geometry as the player's skid marks, with the centre mapped to track
		 * coordinates from the AI's screen position. Points go into the AI's own list but are
		 * drawn with the player's skid-mark paint.
		 */
		private void addAISkidMarkPoints() {

			addSkidMarkPoints_centerX = (int) (mTrackCutStartCoords[0] + mAICarScreenX + (mAICarBmpWidth / 2));
			addSkidMarkPoints_centerY = (int) (mTrackCutStartCoords[1] + mAICarScreenY + (mAICarBmpHeight / 2));

			if ((mAIUp == true && mAILeft == false && mAIRight == false && mAIDown == false)) {

				addSkidMarkPoints_ax = (int) (-Math.sin(mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_ay = (int) (-Math.cos(mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_bx = (int) (-Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
				addSkidMarkPoints_by = (int) (Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

				addSkidMarkPoints_leftTirex = addSkidMarkPoints_centerX
						+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
				addSkidMarkPoints_leftTirey = addSkidMarkPoints_centerY
						+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
				addSkidMarkPoints_pointLeftTire = new Point(addSkidMarkPoints_leftTirex, addSkidMarkPoints_leftTirey);

				mAIRubberPixelPoints.add(addSkidMarkPoints_pointLeftTire);

				addSkidMarkPoints_ax = (int) (Math.cos(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_ay = (int) (Math.sin(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_bx = (int) (-Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
				addSkidMarkPoints_by = (int) (Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

				addSkidMarkPoints_rightTirex = addSkidMarkPoints_centerX
						+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
				addSkidMarkPoints_rightTirey = addSkidMarkPoints_centerY
						+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
				addSkidMarkPoints_pointRightTire = new Point(
						addSkidMarkPoints_rightTirex, addSkidMarkPoints_rightTirey);

				mAIRubberPixelPoints.add(addSkidMarkPoints_pointRightTire);

			} else if ((mAILeft == true && mAIUp == true && mAIDown == false && mAIRight == false)) {

				addSkidMarkPoints_ax = (int) (-Math.sin(mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_ay = (int) (-Math.cos(mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_bx = (int) (-Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
				addSkidMarkPoints_by = (int) (Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

				addSkidMarkPoints_leftTirex = addSkidMarkPoints_centerX
						+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
				addSkidMarkPoints_leftTirey = addSkidMarkPoints_centerY
						+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
				addSkidMarkPoints_pointLeftTire = new Point(addSkidMarkPoints_leftTirex, addSkidMarkPoints_leftTirey);

				mAIRubberPixelPoints.add(addSkidMarkPoints_pointLeftTire);

				addSkidMarkPoints_ax = (int) (Math.cos(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_ay = (int) (Math.sin(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_bx = (int) (-Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
				addSkidMarkPoints_by = (int) (Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

				addSkidMarkPoints_rightTirex = addSkidMarkPoints_centerX
						+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
				addSkidMarkPoints_rightTirey = addSkidMarkPoints_centerY
						+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
				addSkidMarkPoints_pointRightTire = new Point(
						addSkidMarkPoints_rightTirex, addSkidMarkPoints_rightTirey);

				mAIRubberPixelPoints.add(addSkidMarkPoints_pointRightTire);

			} else if ((mAIRight == true && mAIUp == true && mAIDown == false && mAILeft == false)) {

				addSkidMarkPoints_ax = (int) (-Math.sin(mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_ay = (int) (-Math.cos(mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_bx = (int) (-Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
				addSkidMarkPoints_by = (int) (Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

				addSkidMarkPoints_leftTirex = addSkidMarkPoints_centerX
						+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
				addSkidMarkPoints_leftTirey = addSkidMarkPoints_centerY
						+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
				addSkidMarkPoints_pointLeftTire = new Point(addSkidMarkPoints_leftTirex, addSkidMarkPoints_leftTirey);

				mAIRubberPixelPoints.add(addSkidMarkPoints_pointLeftTire);

				addSkidMarkPoints_ax = (int) (Math.cos(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_ay = (int) (Math.sin(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight / 4);
				addSkidMarkPoints_bx = (int) (-Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
				addSkidMarkPoints_by = (int) (Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

				addSkidMarkPoints_rightTirex = addSkidMarkPoints_centerX
						+ addSkidMarkPoints_ax + addSkidMarkPoints_bx;
				addSkidMarkPoints_rightTirey = addSkidMarkPoints_centerY
						+ addSkidMarkPoints_ay + addSkidMarkPoints_by;
				addSkidMarkPoints_pointRightTire = new Point(
						addSkidMarkPoints_rightTirex, addSkidMarkPoints_rightTirey);

				mAIRubberPixelPoints.add(addSkidMarkPoints_pointRightTire);

			}

		}

		/**
		 * Box in track coordinates from the AI's top-left, 20 px larger on each side. Example: an
		 * AI at (1000, 500) with a 40×20 bitmap gives (980, 480) to (1060, 540).
		 */
		private void updateAICarBoundingRect() {

			mAICarBoundingRect.set((int) mAICarOnTrackX - 20, (int) mAICarOnTrackY - 20,
					(int) (mAICarOnTrackX + mAICarBmpWidth + 20),
					(int) (mAICarOnTrackY + mAICarBmpHeight + 20));
		}

		/**
		 * Offset from the AI's top-left to the target waypoint, in track pixels.
		 */
		private double driveThroughWaypoints_dx, driveThroughWaypoints_dy;

		/**
		 * Turns the vector to the target waypoint into a target heading (counter-clockwise, screen
		 * y flipped) placed in the same turn as the current unwrapped heading. It then sets
		 * steering flags, applies per-track speed limits and advances the waypoint when the box
		 * reaches it.
		 */
		private void driveThroughWaypoints() {

			driveThroughWaypoints_dx = mAICarWaypointXs[mTargetWaypoint] - mAICarOnTrackX;
			driveThroughWaypoints_dy = mAICarWaypointYs[mTargetWaypoint] - mAICarOnTrackY;

			// Up and to the right: atan(-dy / dx) lies between 0 and π/2. 2π is added once the
			// heading is past 1.5π, and further whole turns for larger headings, so the target
			// stays near the heading. Example: dx 100, dy -100 gives π/4 ≈ 0.785.
			if (driveThroughWaypoints_dx > 0 && driveThroughWaypoints_dy < 0) {

				if (mAICarHeading < mThreeTwoLoop) {

					mAITargetHeading = Math.atan(-driveThroughWaypoints_dy / driveThroughWaypoints_dx);

				} else if (mAICarHeading > mThreeTwoLoop && mAICarHeading < (mFullLoop + mThreeTwoLoop)) {

					mAITargetHeading = mFullLoop + Math.atan(-driveThroughWaypoints_dy / driveThroughWaypoints_dx);

				} else {

					// The number of whole turns past 1.5π, truncated toward zero, picks how many
					// extra 2π steps to add.
					int kerroin = (int) ((mAICarHeading - mThreeTwoLoop) / mFullLoop);					
					mAITargetHeading = (2 * (1 + kerroin) * Math.PI + (Math.atan(-driveThroughWaypoints_dy / driveThroughWaypoints_dx)));
				}

			} else if (driveThroughWaypoints_dx < 0 && driveThroughWaypoints_dy < 0) {

				// The other quadrant and axis cases add 2π times the whole turns already in the
				// heading to a base angle. The base is π minus the reference angle up-left, π plus
				// it down-left, π/2 straight up, 1.5π straight down, 0 to the right and π to the
				// left.
				int kerroin = (int) (mAICarHeading / mFullLoop);
				mAITargetHeading = (2 * kerroin * Math.PI + Math.PI - Math.atan(-driveThroughWaypoints_dy / -driveThroughWaypoints_dx));


			} else if (driveThroughWaypoints_dx < 0 && driveThroughWaypoints_dy > 0) {

				int kerroin = (int) (mAICarHeading / mFullLoop);
				mAITargetHeading = (2 * kerroin * Math.PI + Math.PI + Math.atan(driveThroughWaypoints_dy / -driveThroughWaypoints_dx));


			} else if (driveThroughWaypoints_dx > 0 && driveThroughWaypoints_dy > 0) {

				// Down-right works like up-right, with 2.5π as the split: below it the target is
				// 2π minus the reference angle, and one or more turns higher beyond it.
				if (mAICarHeading < mFiveTwoLoop) {

					mAITargetHeading = mFullLoop - Math.atan(driveThroughWaypoints_dy / driveThroughWaypoints_dx);

				} else if (mAICarHeading > mFiveTwoLoop
						&& mAICarHeading < (mFullLoop + mFiveTwoLoop)) {

					mAITargetHeading = (2 * Math.PI + mFullLoop)
							- Math.atan(driveThroughWaypoints_dy / driveThroughWaypoints_dx);

				} else {

					int kerroin = (int) ((mAICarHeading - mFiveTwoLoop) / mFullLoop);					
					mAITargetHeading = (2 * (1 + kerroin) * Math.PI + mFullLoop - (Math.atan(driveThroughWaypoints_dy / driveThroughWaypoints_dx)));
				}

			} else if (driveThroughWaypoints_dx == 0 && driveThroughWaypoints_dy < 0) {

				int kerroin = (int) (mAICarHeading / mFullLoop);
				mAITargetHeading = (2 * kerroin * Math.PI + (Math.PI / 2));

			} else if (driveThroughWaypoints_dx == 0 && driveThroughWaypoints_dy > 0) {

				int kerroin = (int) (mAICarHeading / mFullLoop);
				mAITargetHeading = (2 * kerroin * Math.PI + (Math.PI / 2) * 3);

			} else if (driveThroughWaypoints_dx > 0 && driveThroughWaypoints_dy == 0) {

				int kerroin = (int) (mAICarHeading / mFullLoop);
				mAITargetHeading = (2 * kerroin * Math.PI + 0);

			} else if (driveThroughWaypoints_dx < 0 && driveThroughWaypoints_dy == 0) {

				int kerroin = (int) (mAICarHeading / mFullLoop);
				mAITargetHeading = (2 * kerroin * Math.PI + Math.PI);

			}

			// Dead band of 0.087 radians. Below it the AI steers left (raising the heading) with
			// throttle, above it steers right. Inside the band only the steering flags clear, and
			// mAIUp keeps its previous value. Example: heading 0.5 against target 0.785 gives
			// -0.285, so Up with Left.
			if (mAICarHeading - mAITargetHeading < -0.087) {
				mAIUp = true;
				mAILeft = true;
				mAIRight = false;
			} else if (mAICarHeading - mAITargetHeading > 0.087) {
				mAIUp = true;
				mAILeft = false;
				mAIRight = true;
			} else {
				mAIRight = false;
				mAILeft = false;
			}

			// Manual tuning of the bot per track and waypoint.
			// -----------------------------------------------
			double currentSpeed = Math.sqrt((mAICarVelocityX * mAICarVelocityX)
					+ (mAICarVelocityY * mAICarVelocityY));
			// On each track, some waypoints lift the throttle while speed is above a set value,
			// overriding the flag chosen above. Every waypoint advances the target once the box
			// contains it, and the last one wraps to 1. The waypoint arrays must reach the highest
			// case index for the track.
			if (mAITrackId == R.drawable.trackfirst1800x1800x240bit8) {
				switch (mTargetWaypoint) {
				case 1:
					// The starting line. mTargetWaypoint starts from 1, so
					// reaching it counts a lap.
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mAILapCounter += 1;
						
						// With 3 laps, the fourth pass over waypoint 1 marks the AI finished and
						// stamps its time.
						if (mAILapCounter > mAIMaxLaps) {
							AI_RACE_FINISHED = true;
							mAIRaceFinishedTimeMillis = System.currentTimeMillis();
						}
						
						mTargetWaypoint += 1;
					}
					break;
				case 2:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 3:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 4:
					// Reducing speed before a turn.
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 5:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 6:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 7:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 8:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 9:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 10:
					// Reducing speed before a turn.
					if (currentSpeed > 7) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 11:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 12:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 13:
					// Reducing speed before a turn.
					if (currentSpeed > 7) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 14:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 15:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 16:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 17:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 18:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 19:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						// Wraps to waypoint 1, where the next pass counts a lap.
						mTargetWaypoint = 1;
					}
					break;
				}
			}
			else if (mAITrackId == R.drawable.tracksecond1800x1800x240bit8) {
				// Same pattern on the second track, with waypoints 1 to 17.
				switch (mTargetWaypoint) {
				case 1:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mAILapCounter += 1;
						
						if (mAILapCounter > mAIMaxLaps) {
							AI_RACE_FINISHED = true;
							mAIRaceFinishedTimeMillis = System.currentTimeMillis();
						}
						
						mTargetWaypoint += 1;
					}
					break;
				case 2:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 3:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 4:
					if (currentSpeed > 7) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 5:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 6:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 7:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 8:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 9:
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 10:
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 11:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 12:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 13:
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 14:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 15:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 16:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 17:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint = 1;
					}
					break;
				}
			}
			else if (mAITrackId == R.drawable.trackthird1800x1800x240bit8) {
				// Same pattern on the third track, with waypoints 1 to 17.
				switch (mTargetWaypoint) {
				case 1:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mAILapCounter += 1;
						
						if (mAILapCounter > mAIMaxLaps) {
							AI_RACE_FINISHED = true;
							mAIRaceFinishedTimeMillis = System.currentTimeMillis();
						}
						
						mTargetWaypoint += 1;
					}
					break;
				case 2:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 3:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 4:
					if (currentSpeed > 7) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 5:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 6:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 7:
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 8:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 9:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 10:
					if (currentSpeed > 7) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 11:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 12:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 13:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 14:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 15:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 16:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 17:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint = 1;
					}
					break;
				}
			}
			else if (mAITrackId == R.drawable.trackfourth1800x1800x240bit8) {
				// Same pattern on the fourth track, with waypoints 1 to 26.
				switch (mTargetWaypoint) {
				case 1:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mAILapCounter += 1;
						
						if (mAILapCounter > mAIMaxLaps) {
							AI_RACE_FINISHED = true;
							mAIRaceFinishedTimeMillis = System.currentTimeMillis();
						}
						
						mTargetWaypoint += 1;
					}
					break;
				case 2:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 3:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 4:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 5:
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 6:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 7:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 8:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 9:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 10:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 11:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 12:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 13:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 14:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 15:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 16:
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 17:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 18:
					if (currentSpeed > 7) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 19:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 20:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 21:
					if (currentSpeed > 7) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 22:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 23:
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 24:
					if (currentSpeed > 6) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 25:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint += 1;
					}
					break;
				case 26:
					if (currentSpeed > 5) {
						mAIUp = false;
					}
					
					if (mAICarBoundingRect.contains(mAICarWaypointXs[mTargetWaypoint], mAICarWaypointYs[mTargetWaypoint])) {
						mTargetWaypoint = 1;
					}
					break;
				}
			}

		}

		// Temporary variables for method createAICarCollitionPoints().
		private int createAICarCollitionPoints_centerX;
		/**
		 * The centre comes straight from the AI's track position plus half its bitmap, so all nine
		 * points are in track coordinates.
		 */
		private int createAICarCollitionPoints_centerY;
		private int createAICarCollitionPoints_aX;
		private int createAICarCollitionPoints_aY;
		private int createAICarCollitionPoints_bX;
		private int createAICarCollitionPoints_bY;
		private int createAICarCollitionPoints_cX;
		private int createAICarCollitionPoints_cY;
		private int createAICarCollitionPoints_dX;
		private int createAICarCollitionPoints_dY;
		private int createAICarCollitionPoints_eX;
		private int createAICarCollitionPoints_eY;
		private int createAICarCollitionPoints_fX;
		private int createAICarCollitionPoints_fY;
		private int createAICarCollitionPoints_gX;
		private int createAICarCollitionPoints_gY;
		private int createAICarCollitionPoints_hX;
		private int createAICarCollitionPoints_hY;

		/**
		 * Same nine-point layout and index order as the player's outline points, but built from
		 * the AI's track position and with corners at the full half length. Example at heading 0,
		 * car 40×20 centred at (100, 100): b (120, 90), h (80, 90), f (80, 110).
		 */
		private void createAICarCollitionPoints() {

			createAICarCollitionPoints_centerX = (int) (mAICarOnTrackX + (mAICarBmpWidth / 2));
			createAICarCollitionPoints_centerY = (int) (mAICarOnTrackY + (mAICarBmpHeight / 2));

			createAICarCollitionPoints_aX = (int) (createAICarCollitionPoints_centerX
					- Math.sin(mAICarHeading) * mAICarBmpHeight / 2);
			createAICarCollitionPoints_aY = (int) (createAICarCollitionPoints_centerY
					- Math.cos(mAICarHeading) * mAICarBmpHeight / 2);

			createAICarCollitionPoints_bX = (int) (createAICarCollitionPoints_aX
					+ Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
			createAICarCollitionPoints_bY = (int) (createAICarCollitionPoints_aY
					- Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

			createAICarCollitionPoints_cX = (int) (createAICarCollitionPoints_centerX
					+ Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
			createAICarCollitionPoints_cY = (int) (createAICarCollitionPoints_centerY
					- Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

			createAICarCollitionPoints_dX = (int) (createAICarCollitionPoints_bX
					+ Math.cos(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight);
			createAICarCollitionPoints_dY = (int) (createAICarCollitionPoints_bY
					+ Math.sin(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight);

			createAICarCollitionPoints_eX = (int) (createAICarCollitionPoints_aX
					+ Math.cos(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight);
			createAICarCollitionPoints_eY = (int) (createAICarCollitionPoints_aY
					+ Math.sin(Math.PI / 2 - mAICarHeading) * mAICarBmpHeight);

			createAICarCollitionPoints_fX = (int) (createAICarCollitionPoints_dX
					- Math.cos(mAICarHeading) * mAICarBmpWidth);
			createAICarCollitionPoints_fY = (int) (createAICarCollitionPoints_dY
					+ Math.sin(mAICarHeading) * mAICarBmpWidth);

			createAICarCollitionPoints_gX = (int) (createAICarCollitionPoints_centerX
					- Math.cos(mAICarHeading) * mAICarBmpWidth / 2);
			createAICarCollitionPoints_gY = (int) (createAICarCollitionPoints_centerY
					+ Math.sin(mAICarHeading) * mAICarBmpWidth / 2);

			createAICarCollitionPoints_hX = (int) (createAICarCollitionPoints_bX
					- Math.cos(mAICarHeading) * mAICarBmpWidth);
			createAICarCollitionPoints_hY = (int) (createAICarCollitionPoints_bY
					+ Math.sin(mAICarHeading) * mAICarBmpWidth);

			mAICarCollitionPointXs[0] = createAICarCollitionPoints_centerX;
			mAICarCollitionPointXs[1] = createAICarCollitionPoints_aX;
			mAICarCollitionPointXs[2] = createAICarCollitionPoints_bX;
			mAICarCollitionPointXs[3] = createAICarCollitionPoints_cX;
			mAICarCollitionPointXs[4] = createAICarCollitionPoints_dX;
			mAICarCollitionPointXs[5] = createAICarCollitionPoints_eX;
			mAICarCollitionPointXs[6] = createAICarCollitionPoints_fX;
			mAICarCollitionPointXs[7] = createAICarCollitionPoints_gX;
			mAICarCollitionPointXs[8] = createAICarCollitionPoints_hX;

			mAICarCollitionPointYs[0] = createAICarCollitionPoints_centerY;
			mAICarCollitionPointYs[1] = createAICarCollitionPoints_aY;
			mAICarCollitionPointYs[2] = createAICarCollitionPoints_bY;
			mAICarCollitionPointYs[3] = createAICarCollitionPoints_cY;
			mAICarCollitionPointYs[4] = createAICarCollitionPoints_dY;
			mAICarCollitionPointYs[5] = createAICarCollitionPoints_eY;
			mAICarCollitionPointYs[6] = createAICarCollitionPoints_fY;
			mAICarCollitionPointYs[7] = createAICarCollitionPoints_gY;
			mAICarCollitionPointYs[8] = createAICarCollitionPoints_hY;

		}

		/**
		 * Draws the AI's skid marks, removing only the oldest point per frame past 100, then its
		 * shadow and then the car. Both are rotated about their centres like the player's, using
		 * the AI's own matrix.
		 */
		public void drawAI(Canvas canvas) {

			if (mSkidmarksOn == true) {
				if (!mAIRubberPixelPoints.isEmpty()) {
					if (mAIRubberPixelPoints.size() > 100) {
						mAIRubberPixelPoints.remove(0);
					}

					for (Point rubberpoint : mAIRubberPixelPoints) {
						canvas.drawPoint((float) rubberpoint.x - (float) mTrackCutStartCoords[0],
								(float) rubberpoint.y - (float) mTrackCutStartCoords[1] - mAdBarHeightInPixels,
								mRubberPixelPointPaint);
					}
				}
			}

			// Drawing the car's shadow.
			mAIRotationMatrix.postRotate((float) Math.toDegrees(-mAICarHeading),
					mAICarShadowBmpWidth / 2, mAICarShadowBmpHeight / 2);
			// The AI shadow sits 5 px left of and 5 px below the car, one pixel further out than
			// the player's shadow.
			mAIRotationMatrix.postTranslate((float) mAICarScreenX + mAICarShadowOffsetX,
					(float) mAICarScreenY + mAICarShadowOffsetY - mAdBarHeightInPixels);
			canvas.drawBitmap(mAICarShadowBmp, mAIRotationMatrix, mAIRotationPaint);
			mAIRotationMatrix.reset();

			mAIRotationMatrix.postRotate((float) Math.toDegrees(-mAICarHeading),
					mAICarBmpWidth / 2, mAICarBmpHeight / 2);
			mAIRotationMatrix.postTranslate((float) mAICarScreenX, (float) mAICarScreenY - mAdBarHeightInPixels);
			canvas.drawBitmap(mAICarBmp, mAIRotationMatrix, mAIRotationPaint);
			mAIRotationMatrix.reset();

		}

	}

}
