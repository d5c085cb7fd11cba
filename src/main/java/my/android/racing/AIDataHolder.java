/*
 * Builds, in one constructor, a fixed bundle of setup values for a computer-driven car. The bundle
 * holds the track and location-map bitmaps, where the car starts and which way it faces, and the
 * skidmark colour and end speed. It also holds the checkpoint count, a list of steering waypoints,
 * and the car's body, shadow and motion constants. The constructor first turns the difficulty into
 * a multiplier, then picks a track branch by comparing the track resource ID, and inside most
 * track branches picks a car branch by comparing the car resource ID. Every field is final and set
 * only here; other code in the package or in subclasses reads them through protected access.
 */
package my.android.racing;

/**
 * The class has no behaviour beyond its constructor. Because each field is final, Java requires
 * every path through the constructor to assign each one exactly once, which is why every track
 * branch and car branch, fallbacks included, sets the whole set of values.
 */
public class AIDataHolder {

    /** Difficulty of AI. */
    protected final int     mAIDifficulty;
    /** Bitmap Id of map to be taken from resources. */
    protected final int     mAITrackBmpId;
    /** Bitmap Id of location map to be taken from resources. */
    protected final int     mAILocationMapBmpId;
    /** Position X of starting point of middle of the car. */
    protected final double  mAIStartXForCar;
    /** Position Y of starting point of middle of the car. */
    protected final double  mAIStartYForCar;
    /** Color of the Skidmark, Alpha + sRGB = A8R8G8B8, where first 8 bits are alpha, the next 24 ones are sRGB. */
    protected final int     mAISkidmarkColor;
    /** Speed for skidmark to end be drawn.
     * After this point skidmarks will not be drawn. */
    protected final double  mAISkidMarkEndSpeed;
    /** Amount of checkpoints on the track. */
    protected final int     mAICheckpointAmount;
    /** Array of coordinates of waypoints for car to steer to. */
    protected final int[]   mAICarWaypointXs;
    /**
     * Y coordinates matching mAICarWaypointXs index by index. In every branch both arrays are
     * created with the same length (20, 18, 18, 27 or 18), so one index is valid in both.
     */
    protected final int[]   mAICarWaypointYs;
    
    /** ID of the car Bitmap. */
    protected final int     mAICarBmpId;
    /** ID of the car Shadow Bitmap. */
    protected final int     mAICarShadowBmpId;
    /** Power of forward acceleration of the car. */
    protected final double  mAICarForwardAcceleration;
    /** Power of backward acceleration, or braking of the car. */
    protected final double  mAICarBackwardAcceleration;
    /** Power of angular acceleration, or steering of the car. */
    protected final double  mAICarAngularAcceleration;
    /** Maximum velocity. */
    protected final double  mAICarMaxVelocity;
    /** Friction of forward movement of the car. */
    protected final double  mAICarForwardFriction;
    /** Heading of the car at the very start, or restart. */
    protected final double  mAICarHeadingAtStart;
	
    /**
     * Sets up the AI car's track, waypoints and driving constants for the given
     * difficulty, track bitmap and car bitmap.
     */
    public AIDataHolder(int _aIDifficulty, int _aITrackBmpId, int _aICarBmpId) {
        // The raw difficulty is stored as given, even when it lies outside 0 to 2 and the
        // multiplier below falls back.
        mAIDifficulty = _aIDifficulty;
        // Scales the AI car's pace. Only maximum velocity and, on most tracks, forward
        // acceleration use it; braking, steering and friction stay the same at every level.
        double aIDifficultyMultiplier;
        // Maps 0, 1 and 2 to 0.75, 0.85 and 1.0. For example, on track one a level-1 car gets
        // forward acceleration 0.080 × 0.85 = 0.068 and maximum velocity 8.0 × 0.85 = 6.8, while
        // an easy car gets 0.06 and 6.0.
        switch (_aIDifficulty) {
            case 0: // Easy level
                // Easy runs at 75 percent of the base acceleration and top speed wherever both are
                // scaled.
                aIDifficultyMultiplier = 0.75;
                break;
            // Level 1 sits between easy and hard, at 85 percent of the base values.
            case 1:
                aIDifficultyMultiplier = 0.85;
                break;
            case 2: // Hard level
                // Hard uses the base constants unchanged, since the multiplier is 1.0.
                aIDifficultyMultiplier = 1.0;
                break;
            // Any other value, such as -1 or 3, is treated like easy, so an out-of-range
            // difficulty makes the AI slower rather than stopping construction.
            default:
                // we should never come here
                aIDifficultyMultiplier = 0.75;
                break;
        }
        // Track resource IDs are plain ints compared with == one after another. An ID matching
        // none of the four known tracks drops to the final else, which uses track one's bitmaps
        // with its own values.
        if(_aITrackBmpId == R.drawable.trackfirst1800x1800x240bit8) {
            mAITrackBmpId = R.drawable.trackfirst1800x1800x240bit8;
            mAILocationMapBmpId = R.drawable.trackfirst1800x1800x240bit8location;
            // The start is stored as a double but is also cast to int to become waypoint 0, so it
            // shares the waypoints' coordinate space.
            mAIStartXForCar = 497;
            mAIStartYForCar = 777;
            // Per the A8R8G8B8 layout, 0x10000000 has an alpha byte of 0x10 (16 of 255) and all
            // colour bits zero, so skidmarks are black and mostly see-through. Every branch uses
            // this same value.
            mAISkidmarkColor = 0x10000000;
            // Track one uses 4.5; the other branches use 4.0, 4.9 and 4.0, and the fallback uses
            // 4.8.
            mAISkidMarkEndSpeed = 4.5;
            // The checkpoint count is set apart from the waypoint count: here 7 checkpoints
            // against 20 waypoints.
            mAICheckpointAmount = 7;
            // Twenty steering targets for track one. Index 0 is the start point itself, and the
            // rest follow by index.
            mAICarWaypointXs = new int[20];
            // The cast drops any fractional part of the double start value; 497.0 becomes exactly
            // 497.
            mAICarWaypointXs[0] = (int)mAIStartXForCar;
            mAICarWaypointXs[1] = 520;
            mAICarWaypointXs[2] = 550;
            mAICarWaypointXs[3] = 465;
            mAICarWaypointXs[4] = 610;
            mAICarWaypointXs[5] = 850;
            mAICarWaypointXs[6] = 1210;
            mAICarWaypointXs[7] = 1345;
            mAICarWaypointXs[8] = 1185;
            mAICarWaypointXs[9] = 1025;
            mAICarWaypointXs[10] = 800;
            mAICarWaypointXs[11] = 720;
            mAICarWaypointXs[12] = 900;
            mAICarWaypointXs[13] = 1280;
            mAICarWaypointXs[14] = 1290;
            mAICarWaypointXs[15] = 1050;
            mAICarWaypointXs[16] = 650;
            mAICarWaypointXs[17] = 500;
            mAICarWaypointXs[18] = 435;
            mAICarWaypointXs[19] = 440;
            mAICarWaypointYs = new int[20];
            // Y values line up with the X values above, so waypoint 0 is (497, 777) and waypoint
            // 19 is (440, 700).
            mAICarWaypointYs[0] = (int)mAIStartYForCar;
            mAICarWaypointYs[1] = 870;
            mAICarWaypointYs[2] = 1060;
            mAICarWaypointYs[3] = 1230;
            mAICarWaypointYs[4] = 1440;
            mAICarWaypointYs[5] = 1420;
            mAICarWaypointYs[6] = 1470;
            mAICarWaypointYs[7] = 1285;
            mAICarWaypointYs[8] = 1125;
            mAICarWaypointYs[9] = 1150;
            mAICarWaypointYs[10] = 950;
            mAICarWaypointYs[11] = 740;
            mAICarWaypointYs[12] = 610;
            mAICarWaypointYs[13] = 640;
            mAICarWaypointYs[14] = 465;
            mAICarWaypointYs[15] = 420;
            mAICarWaypointYs[16] = 375;
            mAICarWaypointYs[17] = 445;
            mAICarWaypointYs[18] = 600;
            mAICarWaypointYs[19] = 700;

            // Within this track the car ID only selects the body and shadow bitmaps. All five
            // colours and the fallback get identical motion constants, so colour has no effect on
            // speed here.
            if(_aICarBmpId == R.drawable.carsilverbit32r240) {
                // Each body bitmap is set together with its matching shadow bitmap, so the pair
                // cannot be mixed across colours.
                mAICarBmpId = R.drawable.carsilverbit32r240;
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                // Forward acceleration scales with difficulty: 0.06 on easy, 0.068 on level 1 and
                // 0.08 on hard.
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                // Braking and steering power are fixed. A lower difficulty therefore cuts
                // acceleration and top speed but leaves cornering and stopping as strong as on
                // hard.
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                // Top speed follows the same multiplier: 6.0, 6.8 or 8.0.
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                // This starting heading is shared by tracks one and two and the fallback track;
                // tracks three and four use their own values.
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carwhitebit32r240) {
                mAICarBmpId = R.drawable.carwhitebit32r240;
                mAICarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carredbit32r240) {
                mAICarBmpId = R.drawable.carredbit32r240;
                mAICarShadowBmpId = R.drawable.carredshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carbluebit32r240) {
                mAICarBmpId = R.drawable.carbluebit32r240;
                mAICarShadowBmpId = R.drawable.carblueshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carorangebit32r240) {
                mAICarBmpId = R.drawable.carorangebit32r240;
                mAICarShadowBmpId = R.drawable.carorangeshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else {
                // we should never come here
                mAICarBmpId = R.drawable.carsilverbit32r240;
                // An unknown car ID falls back to the silver body and shadow, with the same
                // constants as a real silver car, so a drawable car is still set.
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            }
        } else if(_aITrackBmpId == R.drawable.tracksecond1800x1800x240bit8) {
            // Track two keeps the same skid colour and checkpoint count as track one, but has its
            // own start (515, 670), a skidmark end speed of 4.0 and 18 waypoints.
            mAITrackBmpId = R.drawable.tracksecond1800x1800x240bit8;
            mAILocationMapBmpId = R.drawable.tracksecond1800x1800x240bit8location;
            mAIStartXForCar = 515;
            mAIStartYForCar = 670;
            mAISkidmarkColor = 0x10000000;
            mAISkidMarkEndSpeed = 4.0;
            mAICheckpointAmount = 7;
            // Eighteen waypoints. The last one is (505, 670): it shares its Y with the start
            // because index 17 is taken from mAIStartYForCar.
            mAICarWaypointXs = new int[18];
            mAICarWaypointXs[0] = (int)mAIStartXForCar;
            mAICarWaypointXs[1] = 540;
            mAICarWaypointXs[2] = 520;
            mAICarWaypointXs[3] = 420;
            mAICarWaypointXs[4] = 520;
            mAICarWaypointXs[5] = 880;
            mAICarWaypointXs[6] = 1150;
            mAICarWaypointXs[7] = 1280;
            mAICarWaypointXs[8] = 1250;
            mAICarWaypointXs[9] = 1080;
            mAICarWaypointXs[10] = 950;
            mAICarWaypointXs[11] = 1040;
            mAICarWaypointXs[12] = 1290;
            mAICarWaypointXs[13] = 1360;
            mAICarWaypointXs[14] = 900;
            mAICarWaypointXs[15] = 630;
            mAICarWaypointXs[16] = 460;
            mAICarWaypointXs[17] = 505;
            mAICarWaypointYs = new int[18];
            mAICarWaypointYs[0] = (int)mAIStartYForCar;
            mAICarWaypointYs[1] = 740;
            mAICarWaypointYs[2] = 830;
            mAICarWaypointYs[3] = 1080;
            mAICarWaypointYs[4] = 1260;
            mAICarWaypointYs[5] = 1210;
            mAICarWaypointYs[6] = 1280;
            mAICarWaypointYs[7] = 1215;
            mAICarWaypointYs[8] = 1000;
            mAICarWaypointYs[9] = 970;
            mAICarWaypointYs[10] = 860;
            mAICarWaypointYs[11] = 720;
            mAICarWaypointYs[12] = 730;
            mAICarWaypointYs[13] = 550;
            mAICarWaypointYs[14] = 470;
            mAICarWaypointYs[15] = 470;
            mAICarWaypointYs[16] = 610;
            // Taking the Y from the start field ties the final waypoint to the start, so editing
            // mAIStartYForCar moves both together.
            mAICarWaypointYs[17] = (int)mAIStartYForCar;

            // Car branches here match track one's: colour picks the bitmaps, and every car gets
            // scaled acceleration and top speed, fixed braking and steering, and the same starting
            // heading.
            if(_aICarBmpId == R.drawable.carsilverbit32r240) {
                mAICarBmpId = R.drawable.carsilverbit32r240;
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carwhitebit32r240) {
                mAICarBmpId = R.drawable.carwhitebit32r240;
                mAICarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carredbit32r240) {
                mAICarBmpId = R.drawable.carredbit32r240;
                mAICarShadowBmpId = R.drawable.carredshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carbluebit32r240) {
                mAICarBmpId = R.drawable.carbluebit32r240;
                mAICarShadowBmpId = R.drawable.carblueshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else if(_aICarBmpId == R.drawable.carorangebit32r240) {
                mAICarBmpId = R.drawable.carorangebit32r240;
                mAICarShadowBmpId = R.drawable.carorangeshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            } else {
                // we should never come here
                mAICarBmpId = R.drawable.carsilverbit32r240;
                // An unknown car ID again falls back to silver with the same constants as the
                // named colours.
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 5.208185307179586;
            }
        } else if(_aITrackBmpId == R.drawable.trackthird1800x1800x240bit8) {
            // Track three starts at (1369, 1095) and has a skidmark end speed of 4.9, the highest
            // of all branches.
            mAITrackBmpId = R.drawable.trackthird1800x1800x240bit8;
            mAILocationMapBmpId = R.drawable.trackthird1800x1800x240bit8location;
            mAIStartXForCar = 1369;
            mAIStartYForCar = 1095;
            mAISkidmarkColor = 0x10000000;
            mAISkidMarkEndSpeed = 4.9;
            // Only 3 checkpoints, fewer than any other branch, though the waypoint list is as long
            // as track two's.
            mAICheckpointAmount = 3;
            // Waypoint 0 is the start (1369, 1095); waypoint 17 is (1390, 1095), again taking its
            // Y from the start.
            mAICarWaypointXs = new int[18];
            mAICarWaypointXs[0] = (int)mAIStartXForCar;
            mAICarWaypointXs[1] = 1390;
            mAICarWaypointXs[2] = 1395;
            mAICarWaypointXs[3] = 1260;
            mAICarWaypointXs[4] = 1050;
            mAICarWaypointXs[5] = 730;
            mAICarWaypointXs[6] = 430;
            mAICarWaypointXs[7] = 550;
            mAICarWaypointXs[8] = 800;
            mAICarWaypointXs[9] = 900;
            mAICarWaypointXs[10] = 700;
            mAICarWaypointXs[11] = 500;
            mAICarWaypointXs[12] = 450;
            mAICarWaypointXs[13] = 650;
            mAICarWaypointXs[14] = 970;
            mAICarWaypointXs[15] = 1240;
            mAICarWaypointXs[16] = 1360;
            mAICarWaypointXs[17] = 1390;
            mAICarWaypointYs = new int[18];
            mAICarWaypointYs[0] = (int)mAIStartYForCar;
            mAICarWaypointYs[1] = 1020;
            mAICarWaypointYs[2] = 530;
            mAICarWaypointYs[3] = 440;
            mAICarWaypointYs[4] = 580;
            mAICarWaypointYs[5] = 400;
            mAICarWaypointYs[6] = 650;
            mAICarWaypointYs[7] = 820;
            mAICarWaypointYs[8] = 780;
            mAICarWaypointYs[9] = 900;
            mAICarWaypointYs[10] = 1050;
            mAICarWaypointYs[11] = 1100;
            mAICarWaypointYs[12] = 1280;
            mAICarWaypointYs[13] = 1350;
            mAICarWaypointYs[14] = 1270;
            mAICarWaypointYs[15] = 1330;
            mAICarWaypointYs[16] = 1240;
            mAICarWaypointYs[17] = (int)mAIStartYForCar;

            // On this track forward acceleration is a fixed 0.073 for every named colour and is
            // not multiplied by difficulty. Only top speed changes with level here: 6.0 on easy,
            // 6.8 on level 1 and 8.0 on hard.
            if(_aICarBmpId == R.drawable.carsilverbit32r240) {
                mAICarBmpId = R.drawable.carsilverbit32r240;
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                mAICarForwardAcceleration = 0.073;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                // Track three gives every car this heading instead of the one used on tracks one
                // and two.
                mAICarHeadingAtStart = 1.5707963267948966;
            } else if(_aICarBmpId == R.drawable.carwhitebit32r240) {
                mAICarBmpId = R.drawable.carwhitebit32r240;
                mAICarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
                mAICarForwardAcceleration = 0.073;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 1.5707963267948966;
            } else if(_aICarBmpId == R.drawable.carredbit32r240) {
                mAICarBmpId = R.drawable.carredbit32r240;
                mAICarShadowBmpId = R.drawable.carredshadowbit32r240;
                mAICarForwardAcceleration = 0.073;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 1.5707963267948966;
            } else if(_aICarBmpId == R.drawable.carbluebit32r240) {
                mAICarBmpId = R.drawable.carbluebit32r240;
                mAICarShadowBmpId = R.drawable.carblueshadowbit32r240;
                mAICarForwardAcceleration = 0.073;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 1.5707963267948966;
            } else if(_aICarBmpId == R.drawable.carorangebit32r240) {
                mAICarBmpId = R.drawable.carorangebit32r240;
                mAICarShadowBmpId = R.drawable.carorangeshadowbit32r240;
                mAICarForwardAcceleration = 0.073;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 1.5707963267948966;
            } else {
                // we should never come here
                mAICarBmpId = R.drawable.carsilverbit32r240;
                // The fallback car on this track gets forward acceleration 0.075, unlike the 0.073
                // of the five named colours; the other constants match.
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                mAICarForwardAcceleration = 0.075;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 1.5707963267948966;
            }
        } else if(_aITrackBmpId == R.drawable.trackfourth1800x1800x240bit8) {
            // Track four has the longest route, 27 waypoints, with 4 checkpoints, a start at (650,
            // 961) and a skidmark end speed of 4.0.
            mAITrackBmpId = R.drawable.trackfourth1800x1800x240bit8;
            mAILocationMapBmpId = R.drawable.trackfourth1800x1800x240bit8location;
            mAIStartXForCar = 650;
            mAIStartYForCar = 961;
            mAISkidmarkColor = 0x10000000;
            mAISkidMarkEndSpeed = 4.0;
            mAICheckpointAmount = 4;
            // Twenty-seven waypoints. Unlike on tracks two and three, the last one, (785, 850), is
            // set directly and not tied to the start.
            mAICarWaypointXs = new int[27];
            mAICarWaypointXs[0] = (int)mAIStartXForCar;
            mAICarWaypointXs[1] = 618;
            mAICarWaypointXs[2] = 475;
            mAICarWaypointXs[3] = 425;
            mAICarWaypointXs[4] = 530;
            mAICarWaypointXs[5] = 715;
            mAICarWaypointXs[6] = 970;
            mAICarWaypointXs[7] = 1090;
            mAICarWaypointXs[8] = 1270;
            mAICarWaypointXs[9] = 1360;
            mAICarWaypointXs[10] = 1350;
            mAICarWaypointXs[11] = 1245;
            mAICarWaypointXs[12] = 1110;
            mAICarWaypointXs[13] = 1020;
            mAICarWaypointXs[14] = 1080;
            mAICarWaypointXs[15] = 1320;
            mAICarWaypointXs[16] = 1390;
            mAICarWaypointXs[17] = 1365;
            mAICarWaypointXs[18] = 1240;
            mAICarWaypointXs[19] = 1090;
            mAICarWaypointXs[20] = 810;
            mAICarWaypointXs[21] = 530;
            mAICarWaypointXs[22] = 430;
            mAICarWaypointXs[23] = 450;
            mAICarWaypointXs[24] = 535;
            mAICarWaypointXs[25] = 700;
            mAICarWaypointXs[26] = 785;
            mAICarWaypointYs = new int[27];
            mAICarWaypointYs[0] = (int)mAIStartYForCar;
            mAICarWaypointYs[1] = 1030;
            mAICarWaypointYs[2] = 1150;
            mAICarWaypointYs[3] = 1260;
            mAICarWaypointYs[4] = 1364;
            mAICarWaypointYs[5] = 1280;
            mAICarWaypointYs[6] = 1360;
            mAICarWaypointYs[7] = 1400;
            mAICarWaypointYs[8] = 1390;
            mAICarWaypointYs[9] = 1280;
            mAICarWaypointYs[10] = 1160;
            mAICarWaypointYs[11] = 1110;
            mAICarWaypointYs[12] = 1080;
            mAICarWaypointYs[13] = 1000;
            mAICarWaypointYs[14] = 850;
            mAICarWaypointYs[15] = 760;
            mAICarWaypointYs[16] = 630;
            mAICarWaypointYs[17] = 520;
            mAICarWaypointYs[18] = 471;
            mAICarWaypointYs[19] = 515;
            mAICarWaypointYs[20] = 440;
            mAICarWaypointYs[21] = 500;
            mAICarWaypointYs[22] = 600;
            mAICarWaypointYs[23] = 710;
            mAICarWaypointYs[24] = 755;
            mAICarWaypointYs[25] = 740;
            mAICarWaypointYs[26] = 850;

            // Car selection works as on tracks one and two: scaled forward acceleration and top
            // speed, fixed braking and steering, and a heading that only this track uses.
            if(_aICarBmpId == R.drawable.carsilverbit32r240) {
                mAICarBmpId = R.drawable.carsilverbit32r240;
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 4.0123889803846895;
            } else if(_aICarBmpId == R.drawable.carwhitebit32r240) {
                mAICarBmpId = R.drawable.carwhitebit32r240;
                mAICarShadowBmpId = R.drawable.carwhiteshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 4.0123889803846895;
            } else if(_aICarBmpId == R.drawable.carredbit32r240) {
                mAICarBmpId = R.drawable.carredbit32r240;
                mAICarShadowBmpId = R.drawable.carredshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 4.0123889803846895;
            } else if(_aICarBmpId == R.drawable.carbluebit32r240) {
                mAICarBmpId = R.drawable.carbluebit32r240;
                mAICarShadowBmpId = R.drawable.carblueshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 4.0123889803846895;
            } else if(_aICarBmpId == R.drawable.carorangebit32r240) {
                mAICarBmpId = R.drawable.carorangebit32r240;
                mAICarShadowBmpId = R.drawable.carorangeshadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 4.0123889803846895;
            } else {
                // we should never come here
                mAICarBmpId = R.drawable.carsilverbit32r240;
                // An unknown car ID falls back to silver, keeping this track's heading and scaled
                // constants.
                mAICarShadowBmpId = R.drawable.carsilvershadowbit32r240;
                mAICarForwardAcceleration = 0.080 * aIDifficultyMultiplier;
                mAICarBackwardAcceleration = 0.060;
                mAICarAngularAcceleration = 0.024;
                mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
                mAICarForwardFriction = 0.99;
                mAICarHeadingAtStart = 4.0123889803846895;
            }
        } else {
            // we should never come here
            mAITrackBmpId = R.drawable.trackfirst1800x1800x240bit8;
            // This branch uses track one's bitmaps, but its start (500, 770), skidmark end speed
            // 4.8 and 18 waypoints differ from the track-one branch, which uses (497, 777), 4.5
            // and 20 waypoints.
            mAILocationMapBmpId = R.drawable.trackfirst1800x1800x240bit8location;
            mAIStartXForCar = 500;
            mAIStartYForCar = 770;
            mAISkidmarkColor = 0x10000000;
            mAISkidMarkEndSpeed = 4.8;
            mAICheckpointAmount = 7;
            // These waypoints are close to track one's first 18 but not equal. For example, index
            // 3 is (460, 1240) here against (465, 1230) there.
            mAICarWaypointXs = new int[18];
            mAICarWaypointXs[0] = (int)mAIStartXForCar;
            mAICarWaypointXs[1] = 520;
            mAICarWaypointXs[2] = 550;
            mAICarWaypointXs[3] = 460;
            mAICarWaypointXs[4] = 610;
            mAICarWaypointXs[5] = 850;
            mAICarWaypointXs[6] = 1210;
            mAICarWaypointXs[7] = 1350;
            mAICarWaypointXs[8] = 1180;
            mAICarWaypointXs[9] = 1025;
            mAICarWaypointXs[10] = 800;
            mAICarWaypointXs[11] = 720;
            mAICarWaypointXs[12] = 900;
            mAICarWaypointXs[13] = 1280;
            mAICarWaypointXs[14] = 1290;
            mAICarWaypointXs[15] = 1050;
            mAICarWaypointXs[16] = 600;
            mAICarWaypointXs[17] = 450;
            mAICarWaypointYs = new int[18];
            mAICarWaypointYs[0] = (int)mAIStartYForCar;
            mAICarWaypointYs[1] = 870;
            mAICarWaypointYs[2] = 1060;
            mAICarWaypointYs[3] = 1240;
            mAICarWaypointYs[4] = 1440;
            mAICarWaypointYs[5] = 1420;
            mAICarWaypointYs[6] = 1470;
            mAICarWaypointYs[7] = 1280;
            mAICarWaypointYs[8] = 1120;
            mAICarWaypointYs[9] = 1150;
            mAICarWaypointYs[10] = 950;
            mAICarWaypointYs[11] = 740;
            mAICarWaypointYs[12] = 610;
            mAICarWaypointYs[13] = 640;
            mAICarWaypointYs[14] = 465;
            mAICarWaypointYs[15] = 420;
            mAICarWaypointYs[16] = 370;
            mAICarWaypointYs[17] = 510;

            // No car branch runs here: the car is red whatever _aICarBmpId was, and forward
            // acceleration is an unscaled 0.080 on every difficulty.
            mAICarBmpId = R.drawable.carredbit32r240;
            mAICarShadowBmpId = R.drawable.carredshadowbit32r240;
            mAICarForwardAcceleration = 0.080;
            mAICarBackwardAcceleration = 0.060;
            mAICarAngularAcceleration = 0.024;
            // Top speed still uses the multiplier, including the 0.75 fallback for an unknown
            // difficulty, so an unknown track and difficulty give 6.0.
            mAICarMaxVelocity = 8.0 * aIDifficultyMultiplier;
            mAICarForwardFriction = 0.99;
            // The heading matches tracks one and two, in line with this branch using track one's
            // bitmaps.
            mAICarHeadingAtStart = 5.208185307179586;
        }
    }
}
