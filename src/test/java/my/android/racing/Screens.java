package my.android.racing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Goes from screen to screen the way the app does: by clicking and starting what was asked. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Clicks the view and returns what the click asked to start, which must be of the type. */
	static Intent started(Activity from, int viewId, Class<? extends Activity> type) {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the view and starts the activity that the click asked for. */
	static <T extends Activity> T click(Activity from, int viewId, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, viewId, type)).setup().get();
	}

	/** The car picker for a practice (gameType 0) or race (1), opened from the menu. */
	static ActivityChangeCar carPicker(int gameType) {
		return click(open(ActivityBigMenu.class), gameType == 0 ? R.id.button_racingstartmenu2_practice
				: R.id.button_racingstartmenu2_singlerace, ActivityChangeCar.class);
	}

	/** The track picker reached through the menu and the car picker, with the favourite car. */
	static ActivityChangeTrack trackPicker(int gameType) {
		return click(carPicker(gameType), R.id.button_changecar_select, ActivityChangeTrack.class);
	}
}
