package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import ch.ellevio.lib.ImageLoader;
import ch.ellevio.lib.TemplateManager;
import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.objects.GMTopCategory;
import ch.ellevio.ringier.gm.session.GMSessionManager;
import ch.ellevio.ringier.gm.utils.GAnalytics;
import ch.ellevio.ringier.gm.utils.GMActivityPreparator;
import ch.ellevio.ringier.gm.utils.GMCategoriesLoader;
import ch.ellevio.ringier.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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

	/** Starts the stand-in server and the app, and follows the splash to the home screen. */
	public static GMListViewActivity start() throws Exception {
		MagazineServer.start();
		return launch();
	}

	/** Starts the app, the server as it is (stopped: no network), and follows the splash home. */
	public static GMListViewActivity launch() throws Exception {
		// a device has an id; the push registration sends it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return (GMListViewActivity) next(splash);
	}

	/** Has the server serve a copy of the sample content, which the test may change, and returns it. */
	public static Path serveCopy() throws Exception {
		Path from = Paths.get("stubs/content");
		Path copy = Files.createTempDirectory("content");
		for (Path path : (Iterable<Path>) Files.walk(from)::iterator) {
			Path target = copy.resolve(from.relativize(path).toString());
			if (Files.isDirectory(path)) {
				Files.createDirectories(target);
			} else {
				Files.copy(path, target);
			}
		}
		MagazineServer.setContent(copy.toFile());
		return copy;
	}

	/** Changes a text in a file, as the magazine's editors change a feed. */
	public static void edit(Path file, String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		assertTrue(from + " in " + file, text.contains(from));
		Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** The top category an intent of the app carries. */
	public static GMTopCategory topCategory(Intent intent) {
		return (GMTopCategory) intent.getSerializableExtra("key-cat-top_cat");
	}

	/** Opens the activity an intent names, as the system would. */
	public static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets the main looper's clock and the background threads run until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor("the condition at " + new Throwable().getStackTrace()[1], condition);
	}

	/**
	 * Waits until the condition holds; only a test that never gets there ends, after minutes, with
	 * the name of what it waited for.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long giveUp = System.nanoTime() + Duration.ofMinutes(3).toNanos();
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(10);
		} while (System.nanoTime() < giveUp);
		throw new AssertionError("waited in vain for " + what);
	}

	/** Waits until a shown view below root holds the text, then taps what holds that view. */
	public static void click(final View root, final String text) throws Exception {
		waitFor("the text \"" + text + "\" to tap", () -> texts(root).contains(text));
		tap(withText(root, text));
		waitFor(() -> true);
	}

	/** Taps a view, or the nearest of its parents that takes a tap, as a finger on it does. */
	public static void tap(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the home's article list, "Suisse", and returns the content once its last article shows. */
	public static View articles(Activity home) throws Exception {
		View content = home.findViewById(R.id.llayContent);
		click(content, "Suisse");
		waitFor(() -> texts(content).contains("Neige en plaine"));
		return content;
	}

	/** Pulls the list down and lets go, as a finger does. */
	public static void pull(View list) throws Exception {
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 600; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Swipes a finger across the view from right to left, as to turn a page. */
	public static void swipeLeft(View view) throws Exception {
		long time = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
		for (int step = 1; step <= 20; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE, view.getWidth() - 10 - step * (view.getWidth() - 20) / 20, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 210, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** Chooses a top category in the action bar's list and opens the screen it starts. */
	public static Activity navigate(Activity from, String title) throws Exception {
		Spinner list = find(from.getWindow().getDecorView(), Spinner.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.setSelection(i);
			}
		}
		return next(from);
	}

	/** Opens the activity that the given one started last. */
	public static Activity next(final Activity from) throws Exception {
		waitFor("an activity started by " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** Waits until the activity's content shows the text, and returns that content. */
	public static View content(Activity activity, String text) throws Exception {
		final View content = activity.findViewById(R.id.llayContent);
		waitFor("the text \"" + text + "\" in the content", () -> texts(content).contains(text));
		return content;
	}

	/** Waits until the activity's content holds a view of that type, and returns it. */
	public static <T extends View> T shown(Activity activity, Class<T> type) throws Exception {
		waitFor("a " + type.getSimpleName() + " in the content", () -> find(activity.findViewById(R.id.llayContent), type) != null);
		return find(activity.findViewById(R.id.llayContent), type);
	}

	/** The first view of that type, depth first. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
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
