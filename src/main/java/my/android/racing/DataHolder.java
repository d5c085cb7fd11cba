/*
 * Holds the fixed resource ids and tuning numbers for one race. The constructor picks them once,
 * from a track drawable id and a car drawable id. It matches trackId against four track drawables
 * and sets the track bitmaps, tree position, car start point, skid-mark settings and checkpoint
 * count. Inside that track branch it then matches carId to pick the car and shadow bitmaps and the
 * handling values. Every field is final and is set in every branch, so an instance is complete
 * after construction and never changes; the protected fields are read directly and there are no
 * getters.
 */
package my.android.racing;

public class DataHolder {
	/**
	 * Ratio constants spaced 0.025 apart around mAverage: 0.975, 1.0, 1.025, 1.05. Several
	 * handling literals below equal a base value times one of them in double arithmetic, e.g. 0.08
	 * × 1.025 = 0.08199999999999999 and 0.018 × 0.975 = 0.01755.
	 */
	private final double mPoor = 0.975;
	private final double mAverage = 1.0;
	private final double mGood = 1.025;
	private final double mExcellent = 1.05;
	/**
	 * Drawable resource ids stored as plain ints; the constructor compares its arguments against
	 * R.drawable ids by exact equality, so callers must pass ids from the same R class to hit a
	 * named branch.
	 */
	protected final int mTrackBmpId;
	protected final int mTrackLeftRightFillingBmpId;
	protected final int mTrackTopBottomFillingBmpId;
	protected final int mLocationMapBmpId;
	/**
	 * mTreeBmp is 0 in every branch, which is not a resource id, while the tree position is still
	 * set separately for each track.
	 */
	protected final int mTreeBmp;
	protected final int mTreePositionX;
	protected final int mTreePositionY;
	protected final int mCarBmpId;
	protected final int mCarShadowBmpId;
	protected final double mStartXForCar;
	protected final double mStartYForCar;
	protected final int mSkidmarkColor;
	protected final double mSkidMarkEndSpeed;
	/**
	 * Checkpoint counts are 7, 5, 3 and 4 for the four named tracks and 5 for the fallback branch.
	 */
	protected final int mCheckpointAmount;
	/**
	 * Backward acceleration is 0.06 in every branch. Forward friction is 0.99 on tracks one, three
	 * and four, 0.991 on track two and 0.988 in the fallback.
	 */
	protected final double mCarForwardAcceleration;
	protected final double mCarBackwardAcceleration;
	protected final double mCarAngularAcceleration;
	protected final double mCarMaxVelocity;
	protected final double mCarForwardFriction;
	/**
	 * The start heading depends only on the track: every car branch within a track assigns the
	 * same value.
	 */
	protected final double mCarHeadingAtStart;
	
	/**
	 * An unknown trackId falls into the last branch, and an unknown carId falls into the
	 * silver-bitmap default of its track. Java's definite-assignment rule for final fields is why
	 * each branch repeats every assignment: dropping one from any branch stops compilation.
	 */
	public DataHolder(int trackId, int carId) {
		if (trackId == R.drawable.trackfirst1800x1800x240bit8) {
			mTrackBmpId = R.drawable.trackfirst1800x1800x240bit8;
			mTrackLeftRightFillingBmpId = R.drawable.trackfirstleftrightfilling;
			mTrackTopBottomFillingBmpId = R.drawable.trackfirsttopbottomfilling;			
			mLocationMapBmpId = R.drawable.trackfirst1800x1800x240bit8location;
			mTreeBmp = 0;
			mTreePositionX = 380;
			mTreePositionY = 575;
			mStartXForCar = 450;
			mStartYForCar = 798;
			// The skid-mark colour and the skid-mark end speed of 5 are the same on all tracks.
			mSkidmarkColor = 0x10000000;
			mSkidMarkEndSpeed = 5;
			mCheckpointAmount = 7;
			// On this track the cars differ in forward acceleration, turning and top speed.
			// Forward acceleration is 0.082 (0.08 × 1.025) for silver, white and red, 0.08 for
			// blue and 0.0924 for orange. Top speed is 8 for silver, 8.4 for red and 8.2 for the
			// rest.
			if (carId == R.drawable.carsilverbit32r240)  {				
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				// 0.018449999999999998 is 0.018 × 1.025, the same base as white's 0.018. Red's
				// 0.01755 is 0.018 × 0.975, so red turns least and has the highest top speed.
				mCarAngularAcceleration = 0.018449999999999998;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carwhitebit32r240) {
				mCarBmpId = R.drawable.carwhitebit32r240;
				mCarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carredbit32r240) {									
				mCarBmpId = R.drawable.carredbit32r240;
				mCarShadowBmpId = R.drawable.carredshadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.01755;
				mCarMaxVelocity = 8.4;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carbluebit32r240) {
				mCarBmpId = R.drawable.carbluebit32r240;			    
				mCarShadowBmpId = R.drawable.carblueshadowbit32r240;
				mCarForwardAcceleration = 0.08;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018449999999999998;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carorangebit32r240) {
				mCarBmpId = R.drawable.carorangebit32r240;			    
				mCarShadowBmpId = R.drawable.carorangeshadowbit32r240;
				// 0.09240000000000001 equals the 0.08 base × 1.155.
				mCarForwardAcceleration = 0.09240000000000001;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.01755;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;	
				mCarHeadingAtStart = 5.208185307179586;
			}
			else { // default
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.08;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 5.208185307179586;
			}
		}
		
		else if (trackId == R.drawable.tracksecond1800x1800x240bit8) {
			mTrackBmpId = R.drawable.tracksecond1800x1800x240bit8;
			mTrackLeftRightFillingBmpId = R.drawable.tracksecondleftrightfilling;
			mTrackTopBottomFillingBmpId = R.drawable.tracksecondtopbottomfilling;			
			mLocationMapBmpId = R.drawable.tracksecond1800x1800x240bit8location;
			mTreeBmp = 0;
			mTreePositionX = 385;
			mTreePositionY = 570;
			mStartXForCar = 462;
			mStartYForCar = 692;
			mSkidmarkColor = 0x10000000;
			mSkidMarkEndSpeed = 5;
			mCheckpointAmount = 5;
			if (carId == R.drawable.carsilverbit32r240)  {				
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.07175;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.020499999999999997;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.991;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carwhitebit32r240) {
				mCarBmpId = R.drawable.carwhitebit32r240;
				mCarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
				mCarForwardAcceleration = 0.07175;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.02;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.991;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carredbit32r240) {									
				mCarBmpId = R.drawable.carredbit32r240;
				mCarShadowBmpId = R.drawable.carredshadowbit32r240;
				mCarForwardAcceleration = 0.07175;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.0195;
				mCarMaxVelocity = 8.4;
				mCarForwardFriction = 0.991;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carbluebit32r240) {
				mCarBmpId = R.drawable.carbluebit32r240;			    
				mCarShadowBmpId = R.drawable.carblueshadowbit32r240;
				mCarForwardAcceleration = 0.07;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.020499999999999997;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.991;
				mCarHeadingAtStart = 5.208185307179586;
			}
			else if (carId == R.drawable.carorangebit32r240) {
				mCarBmpId = R.drawable.carorangebit32r240;			    
				mCarShadowBmpId = R.drawable.carorangeshadowbit32r240;
				// 0.08085000000000002 is 0.07 × 1.155, the same ratio that orange's 0.0924 has to
				// 0.08 on track one.
				mCarForwardAcceleration = 0.08085000000000002;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.0195;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.991;	
				mCarHeadingAtStart = 5.208185307179586;
			}
			else { // default
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.07;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.02;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.991;
				mCarHeadingAtStart = 5.208185307179586;
			}
		}
		
		else if (trackId == R.drawable.trackthird1800x1800x240bit8) {
			mTrackBmpId = R.drawable.trackthird1800x1800x240bit8;
			mTrackLeftRightFillingBmpId = R.drawable.trackthirdleftrightfilling;
			mTrackTopBottomFillingBmpId = R.drawable.trackthirdtopbottomfilling;			
			mLocationMapBmpId = R.drawable.trackthird1800x1800x240bit8location;
			mTreeBmp = 0;
			mTreePositionX = 385;
			mTreePositionY = 570;
			mStartXForCar = 1313;
			mStartYForCar = 1095;
			mSkidmarkColor = 0x10000000;
			mSkidMarkEndSpeed = 5;
			mCheckpointAmount = 3;
			if (carId == R.drawable.carsilverbit32r240)  {				
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018449999999999998;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = Math.PI/2;
			}
			else if (carId == R.drawable.carwhitebit32r240) {
				mCarBmpId = R.drawable.carwhitebit32r240;
				mCarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = Math.PI/2;
			}
			else if (carId == R.drawable.carredbit32r240) {									
				mCarBmpId = R.drawable.carredbit32r240;
				mCarShadowBmpId = R.drawable.carredshadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.01755;
				mCarMaxVelocity = 8.4;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = Math.PI/2;
			}
			else if (carId == R.drawable.carbluebit32r240) {
				mCarBmpId = R.drawable.carbluebit32r240;			    
				mCarShadowBmpId = R.drawable.carblueshadowbit32r240;
				mCarForwardAcceleration = 0.08;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018449999999999998;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = Math.PI/2;
			}
			else if (carId == R.drawable.carorangebit32r240) {
				mCarBmpId = R.drawable.carorangebit32r240;			    
				mCarShadowBmpId = R.drawable.carorangeshadowbit32r240;
				mCarForwardAcceleration = 0.09240000000000001;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;	
				mCarHeadingAtStart = Math.PI/2;
			}
			else { // default
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.08;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = Math.PI/2;
			}
		}
		
		else if (trackId == R.drawable.trackfourth1800x1800x240bit8) {
			mTrackBmpId = R.drawable.trackfourth1800x1800x240bit8;
			mTrackLeftRightFillingBmpId = R.drawable.trackfirstleftrightfilling;
			mTrackTopBottomFillingBmpId = R.drawable.trackfirsttopbottomfilling;
			mLocationMapBmpId = R.drawable.trackfourth1800x1800x240bit8location;
			mTreeBmp = 0;
			mTreePositionX = 705;
			mTreePositionY = 575;
			mStartXForCar = 690;
			mStartYForCar = 992;
			mSkidmarkColor = 0x10000000;
			mSkidMarkEndSpeed = 5;
			mCheckpointAmount = 4;
			if (carId == R.drawable.carsilverbit32r240)  {				
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018449999999999998;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 4.0123889803846895;
			}
			else if (carId == R.drawable.carwhitebit32r240) {
				mCarBmpId = R.drawable.carwhitebit32r240;
				mCarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 4.0123889803846895;
			}
			else if (carId == R.drawable.carredbit32r240) {									
				mCarBmpId = R.drawable.carredbit32r240;
				mCarShadowBmpId = R.drawable.carredshadowbit32r240;
				mCarForwardAcceleration = 0.08199999999999999;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.01755;
				mCarMaxVelocity = 8.4;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 4.0123889803846895;
			}
			else if (carId == R.drawable.carbluebit32r240) {
				mCarBmpId = R.drawable.carbluebit32r240;			    
				mCarShadowBmpId = R.drawable.carblueshadowbit32r240;
				mCarForwardAcceleration = 0.08;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018449999999999998;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 4.0123889803846895;
			}
			else if (carId == R.drawable.carorangebit32r240) {
				mCarBmpId = R.drawable.carorangebit32r240;			    
				mCarShadowBmpId = R.drawable.carorangeshadowbit32r240;
				mCarForwardAcceleration = 0.09240000000000001;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8.2;
				mCarForwardFriction = 0.99;	
				mCarHeadingAtStart = 4.0123889803846895;
			}
			else { // default
				mCarBmpId = R.drawable.carsilverbit32r240;
				mCarShadowBmpId = R.drawable.carsilvershadowbit32r240;
				mCarForwardAcceleration = 0.08;
				mCarBackwardAcceleration = 0.06;
				mCarAngularAcceleration = 0.018;
				mCarMaxVelocity = 8;
				mCarForwardFriction = 0.99;
				mCarHeadingAtStart = 4.0123889803846895;
			}			
		}
		
		else { //trackId =: default
			mTrackBmpId = R.drawable.trackfirst1800x1800x240bit8;
			mTrackLeftRightFillingBmpId = R.drawable.trackfirstleftrightfilling;
			mTrackTopBottomFillingBmpId = R.drawable.trackfirsttopbottomfilling;			
			mLocationMapBmpId = R.drawable.trackfirst1800x1800x240bit8location;
			mCarBmpId = R.drawable.carredbit32r240;
			mCarShadowBmpId = R.drawable.carredshadowbit32r240;
			mTreeBmp = 0;
			mTreePositionX = 780;
			mTreePositionY = 425;
			mStartXForCar = 385;
			mStartYForCar = 570;
			mSkidmarkColor = 0x10000000;
			mSkidMarkEndSpeed = 5;
			mCheckpointAmount = 5;
			mCarForwardAcceleration = 0.08;
			mCarBackwardAcceleration = 0.06;
			mCarAngularAcceleration = 0.02;
			mCarMaxVelocity = 8;
			mCarForwardFriction = 0.988;
			mCarHeadingAtStart = 5.208185307179586;
		}
	}
}
