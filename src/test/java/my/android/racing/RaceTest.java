/*
 * Runs single races through GameDriver after storing music off, the track, the lap count and the
 * difficulty as favourites, then opening the race from the track picker. The tests cover the
 * countdown freeze, a player win, an AI win, a faster AI on hard than on easy, and three hard laps
 * finished by the AI on each of the four tracks. Results are read from private fields of the game
 * and its AI car, from the placing image's centre pixel on the drawn screen, and from the
 * "statistics" preferences written when back is pressed.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	/**
	 * The second track, used unless a test names another.
	 */
	private static final int TRACK = R.drawable.tracksecond1800x1800x240bit8;

	final SharedPreferences statistics = RuntimeEnvironment.getApplication().getSharedPreferences("statistics", 0);

	private static GameDriver race(int laps, int difficulty) {
		return race(TRACK, laps, difficulty);
	}

	private static GameDriver race(int track, int laps, int difficulty) {
		RuntimeEnvironment.getApplication().getSharedPreferences("options", 0).edit().putBoolean("music", false)
				.putInt("track_favorite", track).putInt("maxlaps_favorite", laps).putInt("difficulty", difficulty)
				.commit();
		return new GameDriver(Screens.trackPicker(1), R.id.button_changetrackrace_select);
	}

	private static Object ai(GameDriver game) {
		return game.field("mAICar");
	}

	private static boolean aiFinished(GameDriver game) {
		return getField(ai(game), "AI_RACE_FINISHED");
	}

	/** Runs frames until the countdown is over; returns how many it took. */
	private static int countdown(GameDriver game) {
		int frames = 0;
		// The loop has no frame limit: it ends only once RACE_RUNNING turns true.
		while (!(Boolean) game.field("RACE_RUNNING")) {
			game.frame();
			frames++;
		}
		return frames;
	}

	/** The colour at the middle of the placing image, where the game draws it. */
	private static int placing(GameDriver game) {
		Bitmap first = game.field("mPositionFirstPlaceBmp");
		int x = (Integer) game.field("mPositionLabelX") + first.getWidth() / 2;
		// The ad bar height is taken off the label's Y to reach the matching row of the driver's
		// screen bitmap.
		int y = (Integer) game.field("mPositionLabelY") - game.game.mAdBarHeightInPixels + first.getHeight() / 2;
		return game.screen.getPixel(x, y);
	}

	private static int middleOf(Bitmap image) {
		return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
	}

	@Test
	public void nothingMovesDuringTheCountdownThenTheAiDrivesOff() {
		GameDriver game = race(3, 0);
		double x = game.carX(), y = game.carY();
		double aiX = getField(ai(game), "mAICarOnTrackX");
		game.frame();
		game.hold(GameDriver.UP);
		int frames = countdown(game);
		// 250 frames of 12 ms: the race starts three seconds after the first frame.
		assertEquals(250, frames);
		// Although up was held through the countdown, neither the player's car nor the AI car has
		// moved.
		assertEquals(x, game.carX(), 0);
		assertEquals(aiX, (Double) getField(ai(game), "mAICarOnTrackX"), 0);
		assertEquals("Lap 1/3", game.label("mLapCounterLabel"));

		for (int f = 0; f < 200; f++) {
			game.frame();
		}
		// After 200 more frames the car has moved down the track and the AI is past waypoint 2.
		assertTrue(game.carY() > y);
		assertTrue((Integer) getField(ai(game), "mTargetWaypoint") > 2);
	}

	@Test
	public void thePlayerWinsAnEasyRaceAndTheStatisticsShowIt() {
		GameDriver game = race(1, 0);
		countdown(game);
		assertTrue(game.driveLap(3000) > 0);
		// One more frame draws the screen after the lap, with the AI still racing, so the
		// first-place image must show.
		game.frame();
		assertEquals(false, aiFinished(game));
		assertEquals(middleOf((Bitmap) game.field("mPositionFirstPlaceBmp")), placing(game));

		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, statistics.getInt("races driven in all", 0));
		assertEquals(1, statistics.getInt("1stplaces", 0));
		assertEquals(1, statistics.getInt(TRACK + "1stplaces", 0));
		ActivityStatistics screen = Screens.open(ActivityStatistics.class);
		assertEquals("1 (100.0%)", ActivityStatisticsTest.text(screen, R.id.textView_activitystatistics_inallraceswon));
		assertEquals("1 (100.0%)", ActivityStatisticsTest.text(screen, R.id.textView_activitystatistics_secondtrackraceswon));
	}

	@Test
	public void theAiWinsWhenThePlayerWaits() {
		GameDriver game = race(1, 0);
		// The player waits through the AI's whole race and only then drives the lap, so the
		// second-place image must show.
		assertTrue(framesForTheAi(game, 3000) > 0);
		assertTrue(game.driveLap(3000) > 0);
		game.frame();
		assertEquals(middleOf((Bitmap) game.field("mPositionSecondPlaceBmp")), placing(game));

		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, statistics.getInt("races driven in all", 0));
		assertEquals(0, statistics.getInt("1stplaces", 0));
		assertEquals(1, statistics.getInt("2ndplaces", 0));
		assertEquals(1, statistics.getInt(TRACK + "2ndplaces", 0));
	}

	/** Runs the race until the AI car finishes or the frames run out; returns frames used, or -1. */
	private static int framesForTheAi(GameDriver game, int maxFrames) {
		countdown(game);
		for (int frames = 1; frames <= maxFrames; frames++) {
			game.frame();
			if (aiFinished(game)) {
				return frames;
			}
		}
		return -1;
	}

	@Test
	public void theAiDrivesFasterOnHard() {
		int hard = framesForTheAi(race(1, 2), 3000);
		// Hard must finish in fewer frames than easy; an easy AI that never finishes returns -1,
		// which also fails the comparison.
		assertTrue(hard > 0 && hard < framesForTheAi(race(1, 0), 3000));
	}

	@Test
	public void theAiFinishesThreeLapsOnHardOnEveryTrack() {
		for (int track : ActivityGameTest.TRACKS) {
			GameDriver game = race(track, 3, 2);
			// 6000 frames of 12 ms give the AI about 72 seconds for three laps.
			int frames = framesForTheAi(game, 6000);
			// Each game is torn down before the assert and before the next track's game opens.
			game.controller.pause().stop().destroy();
			assertTrue("track " + track + " took " + frames, frames > 0);
		}
	}
}
