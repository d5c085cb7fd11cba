/*
 * Stores music on, skidmarks off and medium difficulty, then checks that a new options screen
 * checks the matching buttons. Clicking the opposite choices must reach the preferences at once,
 * without leaving the screen. A second screen must then show the new choices, with medium no
 * longer checked.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityOptionsTest {

	private static boolean checked(Activity activity, int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void showsStoredOptionsAndStoresChoicesAtOnce() {
		SharedPreferences options = RuntimeEnvironment.getApplication().getSharedPreferences("options", 0);
		// Committed before the activity is built, so onCreate reads these values.
		options.edit().putBoolean("music", true).putBoolean("skidmarks", false).putInt("difficulty", 1).commit();

		ActivityOptions screen = Robolectric.buildActivity(ActivityOptions.class).setup().get();
		assertTrue(checked(screen, R.id.radio_activityoptions_sounds_on));
		assertTrue(checked(screen, R.id.radio_activityoptions_skidmarks_off));
		assertTrue(checked(screen, R.id.radio_activityoptions_difficulty_medium));

		screen.findViewById(R.id.radio_activityoptions_sounds_off).performClick();
		screen.findViewById(R.id.radio_activityoptions_skidmarks_on).performClick();
		screen.findViewById(R.id.radio_activityoptions_difficulty_hard).performClick();
		// The defaults are the opposite of the expected values, so each assert proves a click
		// stored its value.
		assertEquals(false, options.getBoolean("music", true));
		assertEquals(true, options.getBoolean("skidmarks", false));
		assertEquals(2, options.getInt("difficulty", -1));

		ActivityOptions again = Robolectric.buildActivity(ActivityOptions.class).setup().get();
		assertTrue(checked(again, R.id.radio_activityoptions_sounds_off));
		assertTrue(checked(again, R.id.radio_activityoptions_skidmarks_on));
		assertTrue(checked(again, R.id.radio_activityoptions_difficulty_hard));
		assertEquals(false, checked(again, R.id.radio_activityoptions_difficulty_medium));
	}
}
