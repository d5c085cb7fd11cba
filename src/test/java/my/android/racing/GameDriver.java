package my.android.racing;

import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays ActivityGame as a player would: touches the arrows and, since Robolectric's surface gives
 * no canvas, does the frame loop's work itself (what GameView.GameThread.run does per frame).
 */
class GameDriver {

	static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
	private static final String[] RECTS = { "mUpRect", "mDownRect", "mLeftRect", "mRightRect" };

	final ActivityController<ActivityGame> controller;
	final ActivityGame activity;
	final GameView view;
	final Game game;
	final Bitmap screen;
	private final Canvas canvas;
	int[] waypointXs, waypointYs;
	private int target = 1;
	/** How often the route has come round to its first waypoint again. */
	int rounds;
	private boolean[] held = new boolean[4];

	/** Opens the game from the track picker, as its Select button does. */
	GameDriver(ActivityChangeTrack picker, int selectId) {
		controller = Robolectric.buildActivity(ActivityGame.class,
				Screens.started(picker, selectId, ActivityGame.class)).setup();
		activity = controller.get();
		view = (GameView) activity.findViewById(R.id.gameview);
		game = view.mGame;
		screen = Bitmap.createBitmap(view.mGameViewWidth, view.mGameViewHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		// What surfaceChanged does, less starting the thread.
		view.mGameThread.startRunning(true);
		view.mGameThread.setState(1);
		AIDataHolder route = new AIDataHolder(0, activity.mGameSettings.getInt("trackId"), 0);
		waypointXs = route.mAICarWaypointXs;
		waypointYs = route.mAICarWaypointYs;
	}

	/** One pass of the frame loop, 12 ms long. */
	void frame() {
		int mode = getField(view.mGameThread, "mMode");
		if (mode == 1) {
			game.updatePhysics();
			game.draw(canvas);
		} else if (mode == 2) {
			game.draw(canvas);
			canvas.drawBitmap(view.mPausedBmp, 0, 0, null);
		}
		SystemClock.sleep(12);
	}

	/** Holds exactly the given arrows, with one finger on each. */
	void hold(int... arrows) {
		boolean[] wanted = new boolean[4];
		for (int a : arrows) {
			wanted[a] = true;
		}
		if (java.util.Arrays.equals(wanted, held)) {
			return;
		}
		boolean wasEmpty = !held[UP] && !held[DOWN] && !held[LEFT] && !held[RIGHT];
		held = wanted;
		List<MotionEvent.PointerCoords> fingers = new ArrayList<>();
		for (int a = 0; a < 4; a++) {
			if (wanted[a]) {
				Rect r = getField(game, RECTS[a]);
				MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
				c.x = r.centerX();
				c.y = r.centerY();
				fingers.add(c);
			}
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event;
		if (fingers.isEmpty()) {
			event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
		} else {
			MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = new MotionEvent.PointerProperties();
				ids[i].id = i;
			}
			int action = wasEmpty && ids.length == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			event = MotionEvent.obtain(now, now, action, ids.length, ids,
					fingers.toArray(new MotionEvent.PointerCoords[0]), 0, 0, 1, 1, 0, 0, 0, 0);
		}
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	double carX() {
		return (Double) getField(game, "mCarOnTrackX");
	}

	double carY() {
		return (Double) getField(game, "mCarOnTrackY");
	}

	<T> T field(String name) {
		return getField(game, name);
	}

	String label(String name) {
		return field(name);
	}

	/** A time label's "seconds:milliseconds" in milliseconds. */
	static int millis(String label) {
		String[] time = label.substring(label.lastIndexOf(' ') + 1).split(":");
		return Integer.parseInt(time[0]) * 1000 + Integer.parseInt(time[1]);
	}

	/** Steers one frame toward the current waypoint of the track's route; true on reaching it. */
	boolean steer() {
		double dx = waypointXs[target] - carX(), dy = waypointYs[target] - carY();
		boolean reached = Math.hypot(dx, dy) < 70;
		if (reached) {
			target = target + 1 < waypointXs.length ? target + 1 : 1;
			rounds += target == 1 ? 1 : 0;
		}
		double heading = getField(game, "mCarHeading");
		double error = Math.atan2(-dy, dx) - heading;
		error = Math.atan2(Math.sin(error), Math.cos(error));
		double speed = Math.hypot(game.mCarVelocityX, game.mCarVelocityY);
		// Slower the more there is to turn: the car turns tighter at low speed.
		double wantedSpeed = Math.max(3, 8 - 5 * Math.abs(error));
		boolean faster = speed < wantedSpeed;
		if (Math.abs(error) < 0.04) {
			if (faster) hold(UP); else hold();
		} else if (error > 0) {
			if (faster) hold(UP, LEFT); else hold(LEFT);
		} else {
			if (faster) hold(UP, RIGHT); else hold(RIGHT);
		}
		frame();
		return reached;
	}

	/** Drives the route until the lap label changes or the frames run out; returns frames used. */
	int driveLap(int maxFrames) {
		String before = label("mLastLapTimeLabel");
		for (int i = 1; i <= maxFrames; i++) {
			steer();
			if (!label("mLastLapTimeLabel").equals(before)) {
				return i;
			}
		}
		return -1;
	}

	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
