/*
 * Starts the app with AppDriver, waits until the content area's ListView shows at least two rows,
 * then prints the activity's class, the spinner's entries and each row's texts, and draws the
 * window into target/start.png. Native graphics mode makes Robolectric render real pixels for that
 * image.
 */
package ch.ellevio.ringier.hebdo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import ch.ellevio.ringier.gm.GMListViewActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stand-in server, then SplashActivity, followed to the first top
 * category's screen, which is printed and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final GMListViewActivity home = AppDriver.start();
		final View content = home.findViewById(R.id.llayContent);
		// The ListView is looked up again on every check because it may appear only once loading
		// ends, and getChildCount() > 1 asks for at least two rows.
		AppDriver.waitFor(() -> AppDriver.find(content, ListView.class) != null && AppDriver.find(content, ListView.class).getChildCount() > 1);
		AppDriver.waitFor(() -> true);

		View decor = home.getWindow().getDecorView();
		System.out.println("Activity: " + home.getClass().getName());
		AdapterView<?> navigation = AppDriver.find(decor, Spinner.class);
		StringBuilder entries = new StringBuilder();
		// With no Spinner the null check leaves the line empty. The selected entry is bracketed,
		// so entries A, B, C with B selected print " A [B] C".
		for (int i = 0; navigation != null && i < navigation.getAdapter().getCount(); i++) {
			entries.append(i == navigation.getSelectedItemPosition() ? " [" : " ").append(navigation.getAdapter().getItem(i)).append(i == navigation.getSelectedItemPosition() ? "]" : "");
		}
		System.out.println("Navigation:" + entries);
		ListView list = AppDriver.find(content, ListView.class);
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("Row " + i + ": " + AppDriver.texts(list.getChildAt(i)));
		}

		// createBitmap rejects a width or height of zero, so the window must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: target/start.png");
	}
}
