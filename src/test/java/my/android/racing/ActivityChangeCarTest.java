/*
 * Stores the orange car as favourite and opens the car picker for a single race, which must start
 * on it, the last of five, with only the left arrow shown. Four left clicks reach the first car,
 * whose image differs at its centre pixel, and then only the right arrow shows. One right click
 * and Select store the white car as favourite and pass it to the track picker with gameType 1.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityChangeCarTest {

	/**
	 * The centre pixel of the shown car image is used to tell two cars apart.
	 */
	private static int carPixel(ActivityChangeCar picker) {
		Bitmap car = ((BitmapDrawable) ((ImageView) picker.findViewById(R.id.imageview_changecar_car)).getDrawable()).getBitmap();
		assertEquals(62, car.getWidth()); // 48 px scaled by 1.3
		return car.getPixel(car.getWidth() / 2, car.getHeight() / 2);
	}

	@Test
	public void preselectsFavouriteHidesEndArrowsAndSelects() {
		SharedPreferences options = RuntimeEnvironment.getApplication().getSharedPreferences("options", 0);
		options.edit().putInt("car_favorite", R.drawable.carorangebit32r240).commit();

		ActivityChangeCar picker = Screens.carPicker(1);
		View left = picker.findViewById(R.id.button_changecar_left);
		View right = picker.findViewById(R.id.button_changecar_right);
		// The orange car is the last of five.
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());
		int orange = carPixel(picker);

		for (int i = 0; i < 4; i++) {
			left.performClick();
		}
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		int silver = carPixel(picker);
		// Different centre colours show the image changed from the orange car.
		assertEquals(false, orange == silver);

		right.performClick();
		Intent next = Screens.started(picker, R.id.button_changecar_select, ActivityChangeTrack.class);
		assertEquals(R.drawable.carwhitebit32r240, options.getInt("car_favorite", 0));
		assertEquals(1, next.getIntExtra("gameType", -1));
		assertEquals(R.drawable.carwhitebit32r240, next.getIntExtra("carId", 0));
	}
}
