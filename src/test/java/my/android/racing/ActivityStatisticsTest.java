/*
 * Seeds the statistics with three races, two wins and one second place, both overall and on the
 * first track, plus a 65432 ms record there. It checks the screen's texts, including zero figures
 * for a track with no entries. The clear button must empty the preferences and start the screen
 * again; a screen built from that intent shows zeroed figures.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStatisticsTest {

	/**
	 * Also used by RaceTest to read the statistics screen.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsFiguresAndClears() {
		int first = R.drawable.trackfirst1800x1800x240bit8;
		SharedPreferences statistics = RuntimeEnvironment.getApplication().getSharedPreferences("statistics", 0);
		statistics.edit().putInt("races driven in all", 3).putInt("1stplaces", 2).putInt("2ndplaces", 1)
				.putInt(first + "1stplaces", 2).putInt(first + "2ndplaces", 1).putInt(first + "record", 65432)
				.commit();

		ActivityStatistics screen = Robolectric.buildActivity(ActivityStatistics.class).setup().get();
		// 2 of 3 is 66.666…%, shown as 66.6, so the percentage is cut to one decimal rather than
		// rounded to 66.7.
		assertEquals("2 (66.6%)", text(screen, R.id.textView_activitystatistics_inallraceswon));
		assertEquals("1 (33.3%)", text(screen, R.id.textView_activitystatistics_inallraceslost));
		assertEquals("2 (66.6%)", text(screen, R.id.textView_activitystatistics_firsttrackraceswon));
		assertEquals("1 (33.3%)", text(screen, R.id.textView_activitystatistics_firsttrackraceslost));
		// 65432 ms is shown as 65 seconds and 432 milliseconds.
		assertEquals("65s 432ms", text(screen, R.id.textView_activitystatistics_firsttrackbesttime));
		// A track with no entries shows 0 (0.0%).
		assertEquals("0 (0.0%)", text(screen, R.id.textView_activitystatistics_secondtrackraceswon));

		screen.findViewById(R.id.imageButton_statistics_clear_button).performClick();
		assertEquals(0, statistics.getAll().size());
		// Clearing starts the statistics screen afresh; the test builds that screen from the
		// started intent.
		Intent rebuilt = shadowOf(screen).getNextStartedActivity();
		ActivityStatistics again = Robolectric.buildActivity(ActivityStatistics.class, rebuilt).setup().get();
		assertEquals("0 (0.0%)", text(again, R.id.textView_activitystatistics_inallraceswon));
		assertEquals("0s 0ms", text(again, R.id.textView_activitystatistics_firsttrackbesttime));
	}
}
