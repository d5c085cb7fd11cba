/*
 * Starts the main activity and checks that it seeds the options with music and skidmarks on and
 * difficulty 0. It then lets 1500 ms of animations run, draws the decor view into a bitmap and
 * saves it as target/start-screen.png. Finally the start button must open the big menu.
 */
package my.android.racing;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	/** Also the README's start command: it leaves target/start-screen.png. */
	@Test
	public void startScreenSeedsOptionsAndOpensMenu() throws Exception {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

		SharedPreferences options = main.getSharedPreferences("options", 0);
		// Each default asked for is the opposite of the expected value, so the asserts pass only
		// if the values were written.
		assertEquals(true, options.getBoolean("music", false));
		assertEquals(true, options.getBoolean("skidmarks", false));
		assertEquals(0, options.getInt("difficulty", -1));

		// Let the logo and button animations run, then keep a picture of the screen.
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// mkdirs creates target when it is absent, so the file can be opened.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Screens.started(main, R.id.imageButton_main_start_button, ActivityBigMenu.class);
	}
}
