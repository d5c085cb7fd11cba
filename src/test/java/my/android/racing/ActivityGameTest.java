/*
 * Plays practice games through GameDriver, which steps the frame loop by hand in 12 ms frames. It
 * checks that a steered lap counts on every track and is saved, that skipping a checkpoint gives
 * no lap, that wall hits keep the car's track position tied to the track scroll, that a pause is
 * left out of the lap time, and that music follows the option and the activity's life cycle. Each
 * game is opened from the practice track picker after its track is stored as favourite. Results
 * come from the game's private label fields and from the "statistics" preferences written when
 * back is pressed.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityGameTest {

	/**
	 * The four tracks, also used by RaceTest to race on each of them.
	 */
	static final int[] TRACKS = { R.drawable.trackfirst1800x1800x240bit8, R.drawable.tracksecond1800x1800x240bit8,
			R.drawable.trackthird1800x1800x240bit8, R.drawable.trackfourth1800x1800x240bit8 };
	/**
	 * Label text before any lap has been completed; GameDriver.millis reads it as 0.
	 */
	static final String NO_LAP = "Last lap time: 0:000";

	final SharedPreferences options = RuntimeEnvironment.getApplication().getSharedPreferences("options", 0);
	final SharedPreferences statistics = RuntimeEnvironment.getApplication().getSharedPreferences("statistics", 0);

	private GameDriver practice(int track) {
		options.edit().putInt("track_favorite", track).commit();
		return new GameDriver(Screens.trackPicker(0), R.id.button_changetrackpractice_select);
	}

	@Test
	public void aLapDrivenWithTheArrowsCountsOnEveryTrackAndIsSaved() {
		options.edit().putBoolean("music", false).commit();
		for (int i = 0; i < TRACKS.length; i++) {
			GameDriver game = practice(TRACKS[i]);
			double x = game.carX(), y = game.carY();
			// Ten frames with up held must move the car more than one pixel, showing that touching
			// the arrows drives it.
			game.hold(GameDriver.UP);
			for (int f = 0; f < 10; f++) {
				game.frame();
			}
			assertTrue(Math.hypot(game.carX() - x, game.carY() - y) > 1);

			// driveLap returns -1 when 3000 frames pass with no lap.
			assertTrue(game.driveLap(3000) > 0);
			String lap = game.label("mLastLapTimeLabel");
			assertNotEquals(NO_LAP, lap);
			// The first lap is also the best lap, so both labels show the same time.
			assertEquals(GameDriver.millis(lap), GameDriver.millis(game.label("mBestLapTimeLabel")));

			// Back ends the game and writes statistics: "laps in all" grows by one per track, and
			// the track's record equals this lap.
			game.key(KeyEvent.KEYCODE_BACK);
			assertEquals(i + 1, statistics.getInt("laps in all", 0));
			assertEquals(GameDriver.millis(lap), statistics.getInt(TRACKS[i] + "record", 0));
		}
	}

	@Test
	public void crossingTheFinishLineWithACheckpointSkippedIsNoLap() {
		GameDriver game = practice(R.drawable.trackthird1800x1800x240bit8);
		// The route less the waypoints 12 and 13 that lead over the third track's last checkpoint.
		int[] xs = game.waypointXs, ys = game.waypointYs;
		// Waypoint 12 is replaced by the point 700, 1150 and waypoint 13 is dropped, leaving 17
		// waypoints.
		game.waypointXs = new int[] { xs[0], xs[1], xs[2], xs[3], xs[4], xs[5], xs[6], xs[7], xs[8], xs[9], xs[10], xs[11], 700, xs[14], xs[15], xs[16], xs[17] };
		game.waypointYs = new int[] { ys[0], ys[1], ys[2], ys[3], ys[4], ys[5], ys[6], ys[7], ys[8], ys[9], ys[10], ys[11], 1150, ys[14], ys[15], ys[16], ys[17] };
		// Two rounds of the shortened route cross the finish line without passing the skipped
		// checkpoint.
		while (game.rounds < 2) {
			game.steer();
		}
		assertEquals(NO_LAP, game.label("mLastLapTimeLabel"));
		assertEquals(2, ((List<?>) game.field("mCheckpointTracker")).size());
	}

	@Test
	public void aWallHitUndoesTheMoveInTheTrackPositionTheFinishLineReads() {
		GameDriver game = practice(R.drawable.tracksecond1800x1800x240bit8);
		double screenX = game.<Double>field("mCarScreenX"), screenY = game.<Double>field("mCarScreenY");
		double startX = game.carX(), startY = game.carY();
		// The location map with red walls everywhere but a round room of radius 70 about the centre
		// of the 48x24 car.
		Bitmap map = game.<Bitmap>field("mLocationMapBmp").copy(Bitmap.Config.ARGB_8888, true);
		Canvas walls = new Canvas(map);
		Paint room = new Paint();
		room.setColor(Color.GRAY);
		walls.drawColor(Color.RED);
		// The start position is the car's top left, so adding 24 and 12 centres the room on the
		// car.
		walls.drawCircle((float) startX + 24, (float) startY + 12, 70, room);
		ReflectionHelpers.setField(game.game, "mLocationMapBmp", map);

		game.hold(GameDriver.UP);
		for (int f = 0; f < 200; f++) {
			game.frame();
			// Every frame the car must stay inside the room, so the walls must stop it.
			assertTrue(Math.hypot(game.carX() - startX, game.carY() - startY) < 70);
			// The car's track position must always equal its screen position less the track
			// offset, so a move undone by a wall must undo the scroll as well.
			assertEquals(screenX - game.<Double>field("mTrackX"), game.carX(), 1e-9);
			assertEquals(screenY - game.<Double>field("mTrackY"), game.carY(), 1e-9);
		}
	}

	@Test
	public void theMenuKeyPausesAndThePauseIsLeftOutOfTheLapTime() {
		// Reference lap time on the same track with no pause.
		GameDriver straight = practice(R.drawable.tracksecond1800x1800x240bit8);
		straight.driveLap(3000);
		int lapTime = GameDriver.millis(straight.label("mLastLapTimeLabel"));

		GameDriver paused = practice(R.drawable.tracksecond1800x1800x240bit8);
		// 300 steered frames put the car part way round the lap before pausing.
		for (int f = 0; f < 300; f++) {
			paused.steer();
		}
		paused.key(KeyEvent.KEYCODE_MENU);
		double x = paused.carX(), y = paused.carY();
		// While paused, 250 frames with up and left held must not move the car.
		paused.hold(GameDriver.UP, GameDriver.LEFT);
		for (int f = 0; f < 250; f++) {
			paused.frame();
		}
		assertEquals(x, paused.carX(), 0);
		assertEquals(y, paused.carY(), 0);
		paused.key(KeyEvent.KEYCODE_MENU);
		paused.driveLap(3000);
		// The 250 paused frames, about 3000 ms, must not count, so the lap time matches the
		// unpaused lap to the millisecond.
		assertEquals(lapTime, GameDriver.millis(paused.label("mLastLapTimeLabel")));
	}

	@Test
	public void musicPlaysWhileTheGameIsInFrontOnlyWhenOn() {
		// Each media source reports a 2000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		final List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		options.edit().putBoolean("music", true).commit();
		GameDriver game = practice(R.drawable.trackfirst1800x1800x240bit8);
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		game.controller.pause();
		assertFalse(players.get(0).isPlaying());
		game.controller.resume();
		assertTrue(players.get(0).isPlaying());
		// Leaving with back keeps the music playing into the menu screens.
		game.key(KeyEvent.KEYCODE_BACK);
		game.controller.pause();
		assertTrue(players.get(0).isPlaying());
		game.controller.stop().destroy();

		options.edit().putBoolean("music", false).commit();
		// With music off, the game creates no second player.
		practice(R.drawable.trackfirst1800x1800x240bit8).controller.pause().stop().destroy();
		assertEquals(1, players.size());
	}
}
