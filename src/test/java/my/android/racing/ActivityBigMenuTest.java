/*
 * Checks that the big menu shows its version text and that each of its four buttons starts the
 * expected screen, with practice and single race passing gameType 0 and 1 to the car picker. A
 * second test follows ad requests across resumes by counting "Ads" log lines, and turns
 * ActivityMain.mShowAds off near its end. The @After method turns it back on, so later tests start
 * with ads shown.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityBigMenuTest {

	@After
	public void showAdsAgain() {
		ActivityMain.mShowAds = true;
	}

	@Test
	public void showsVersionAndOpensEachScreen() {
		ActivityBigMenu menu = Screens.open(ActivityBigMenu.class);
		assertEquals("v.1.0", ((TextView) menu.findViewById(R.id.textView_activitybigmenu_version)).getText().toString());

		Intent practice = Screens.started(menu, R.id.button_racingstartmenu2_practice, ActivityChangeCar.class);
		assertEquals(0, practice.getIntExtra("gameType", -1));
		Intent race = Screens.started(menu, R.id.button_racingstartmenu2_singlerace, ActivityChangeCar.class);
		assertEquals(1, race.getIntExtra("gameType", -1));
		Screens.started(menu, R.id.button_racingstartmenu2_statistics, ActivityStatistics.class);
		Screens.started(menu, R.id.button_racingstartmenu2_options, ActivityOptions.class);
	}

	/**
	 * The test treats each "Ads" log line as one ad request.
	 */
	private static int adRequests() {
		return ShadowLog.getLogsForTag("Ads").size();
	}

	@Test
	public void asksForAnAdOnResumeAndRetriesOnceOnFailure() {
		ActivityController<ActivityBigMenu> controller = Robolectric.buildActivity(ActivityBigMenu.class).setup();
		ShadowLooper.idleMainLooper();
		// The first request fails (no ad server), so one more is made, and no further.
		assertEquals(2, adRequests());

		// A pause and resume adds one request and no second retry, taking the count from 2 to 3.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(3, adRequests());

		// With ads off, resuming requests nothing and the count stays at 3.
		ActivityMain.mShowAds = false;
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(3, adRequests());
	}
}
