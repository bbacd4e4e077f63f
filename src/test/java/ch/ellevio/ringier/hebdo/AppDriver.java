package ch.ellevio.ringier.hebdo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.ellevio.lib.ImageLoader;
import ch.ellevio.lib.TemplateManager;
import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.session.GMSessionManager;
import ch.ellevio.ringier.gm.utils.GAnalytics;
import ch.ellevio.ringier.gm.utils.GMActivityPreparator;
import ch.ellevio.ringier.gm.utils.GMCategoriesLoader;
import ch.ellevio.ringier.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import magazine.MagazineServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as a user does: from SplashActivity, on the stand-in server, the clock moving on. */
public final class AppDriver {

	/** Forgets the app's process-wide singletons, as a new start of the app would. */
	public static void newProcess() throws Exception {
		reset(GMActivityPreparator.class, "instance");
		reset(GMCategoriesLoader.class, "mInstance");
		reset(GMCategoriesLoader.class, "mAppCategories");
		reset(GMConfigLoader.class, "instance");
		reset(ch.ellevio.lib.utils.IDsLoader.class, "mInstance");
		reset(ch.ellevio.notification.gcm.IDsLoader.class, "instance");
		reset(TemplateManager.class, "instance");
		reset(GMSessionManager.class, "instance");
		reset(GMConfigNavigation.class, "instance");
		reset(GAnalytics.class, "instance");
		reset(ImageLoader.class, "instance");
	}

	private static void reset(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Starts the app and follows the splash to the home screen. */
	public static GMListViewActivity start() throws Exception {
		MagazineServer.start();
		// a device has an id; the push registration sends it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		return (GMListViewActivity) open(shadowOf(splash).getNextStartedActivity());
	}

	/** Opens the activity an intent names, as the system would. */
	public static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets the main looper's clock and the background threads run until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int step = 0; step < 600; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the screen did not settle");
	}

	/** The texts of the shown text views below a view, in screen order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
