/*
 * Drives the track picker in both modes and checks what Select hands to the game. In practice the
 * list opens at its start; three right clicks reach the last of four tracks and one left click the
 * third, which becomes the stored favourite. The extras then carry that track with the stored car,
 * difficulty, music and skidmarks. The race test starts from a stored fourth track and one lap,
 * picks five laps with the third radio button, and checks both the stored favourite and the
 * extras.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityChangeTrackTest {

	private final SharedPreferences options =
			RuntimeEnvironment.getApplication().getSharedPreferences("options", 0);

	/** Clicks Select; the game starts with the returned settings and the picker finishes. */
	private static Bundle select(ActivityChangeTrack picker, int selectId) {
		// Select must also finish the picker, besides starting the game.
		Bundle settings = Screens.started(picker, selectId, ActivityGame.class).getExtras();
		assertTrue(picker.isFinishing());
		return settings;
	}

	@Test
	public void practiceStartsTheGameWithTheTrackAndOptions() {
		options.edit().putInt("car_favorite", R.drawable.carredbit32r240).putBoolean("music", false).putBoolean("skidmarks", true).putInt("difficulty", 2).commit();
		ActivityChangeTrack picker = Screens.trackPicker(0);
		View left = picker.findViewById(R.id.button_changetrackpractice_left);
		View right = picker.findViewById(R.id.button_changetrackpractice_right);
		// The left arrow is hidden at the start of the track list.
		assertEquals(View.INVISIBLE, left.getVisibility());
		right.performClick();
		right.performClick();
		right.performClick();
		// After three right clicks the last track is shown and the right arrow hides.
		assertEquals(View.INVISIBLE, right.getVisibility());
		left.performClick();
		Bundle settings = select(picker, R.id.button_changetrackpractice_select);
		assertEquals(R.drawable.trackthird1800x1800x240bit8, options.getInt("track_favorite", 0));
		assertEquals(0, settings.getInt("gameType", -1));
		assertEquals(R.drawable.trackthird1800x1800x240bit8, settings.getInt("trackId"));
		assertEquals(R.drawable.carredbit32r240, settings.getInt("carId"));
		assertEquals(2, settings.getInt("difficulty"));
		assertEquals(false, settings.getBoolean("music", true));
		assertEquals(true, settings.getBoolean("skidmarks", false));
	}

	@Test
	public void raceRemembersTrackAndLapsAndSendsTheChosenLaps() {
		options.edit().putInt("track_favorite", R.drawable.trackfourth1800x1800x240bit8)
				.putInt("maxlaps_favorite", 1).commit();
		ActivityChangeTrack picker = Screens.trackPicker(1);
		// The stored fourth track is the last one, so the right arrow is hidden; one stored lap
		// checks radioButton1.
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.button_changetrackrace_right).getVisibility());
		assertTrue(((RadioButton) picker.findViewById(R.id.radioButton1)).isChecked());

		picker.findViewById(R.id.radioButton3).performClick();
		Bundle settings = select(picker, R.id.button_changetrackrace_select);
		// radioButton3 stands for five laps, both in the stored favourite and in the extras.
		assertEquals(5, options.getInt("maxlaps_favorite", 0));
		assertEquals(1, settings.getInt("gameType"));
		assertEquals(5, settings.getInt("maxlaps"));
		assertEquals(R.drawable.trackfourth1800x1800x240bit8, settings.getInt("trackId"));
	}
}
