/*
 * Tests three areas: the splash screen with its ad WebView, the template cache refreshed from a
 * manifest on the server, and screen reporting to Google Analytics and to remp paths on the stub
 * server. idle advances main-looper time in 100 ms steps. screens reads the analytics screens,
 * remp counts remp requests, and link resolves ad links. The server starts before each test, and
 * the @After hook restores stubs/content and starts it again, since tests stop it or serve a
 * temporary copy.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.platform.app.InstrumentationRegistry;

import ch.ellevio.lib.TemplateManager;
import ch.ellevio.ringier.gm.GMListViewActivity;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import magazine.MagazineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTemplateStatisticsTest {

	/**
	 * The ad page the splash must load; link also fetches this page to find its anchors.
	 */
	private static final String AD = "https://www.magazine.example/scripts/mobile/advertisement/ad.html";

	@Before
	public void newProcess() throws Exception {
		AppDriver.newProcess();
		MagazineServer.start();
	}

	@After
	public void sampleContent() throws Exception {
		MagazineServer.setContent(new File("stubs/content"));
		MagazineServer.start();
	}

	@Test
	public void splashShowsTheAdAndMovesOnOnceByLinkOrDelayOrAtOnceWithoutNetwork() throws Exception {
		// the system's own start of the splash is told to whoever follows the activities
		List<Activity> started = new ArrayList<Activity>();
		// A dynamic proxy implements every lifecycle callback; only onActivityStarted records
		// anything, and null is a fit return because all of them are void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
					if (method.getName().equals("onActivityStarted")) {
						started.add((Activity) args[0]);
					}
					return null;
				}));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash's own start, driven by setup, must reach registered callbacks.
		assertTrue(started.contains(splash));
		WebView ad = (WebView) splash.findViewById(R.id.webView);
		AppDriver.waitFor(() -> AD.equals(shadowOf(ad).getLastLoadedUrl()));
		WebViewClient client = shadowOf(ad).getWebViewClient();
		client.shouldOverrideUrlLoading(ad, link("Abonnez-vous"));
		// Following an ad link keeps the ad on screen, and 4 s later nothing has started, so a
		// link alone does not move on.
		assertEquals(View.VISIBLE, ad.getVisibility());
		idle(4000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		client.onPageFinished(ad, AD);
		idle(3000);
		// Once the page has finished, 3 s of looper time is enough for the splash to start the
		// home list on the top category À la une.
		assertEquals("À la une", AppDriver.topCategory(shadowOf(splash).getNextStartedActivity()).getTitle());

		AppDriver.newProcess();
		Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		WebView secondAd = (WebView) second.findViewById(R.id.webView);
		AppDriver.waitFor(() -> AD.equals(shadowOf(secondAd).getLastLoadedUrl()));
		// The Fermer link closes the splash at once.
		shadowOf(secondAd).getWebViewClient().shouldOverrideUrlLoading(secondAd, link("Fermer"));
		assertTrue(second.isFinishing());
		// The one activity Fermer started is taken off the queue so the next check sees only later
		// starts.
		shadowOf(second).getNextStartedActivity();
		idle(7000);
		// After another 7 s no second start appears, so the delayed start does not also fire.
		assertNull(shadowOf(second).getNextStartedActivity());

		MagazineServer.stop();
		AppDriver.newProcess();
		Activity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppDriver.waitFor(() -> offline.isFinishing());
		// Without the server the splash finishes and never loads a page in the WebView.
		assertNull(shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void templatesAreUpdatedFromTheManifestAndOnlyChangedFilesComeAgain() throws Exception {
		Path copy = Files.createTempDirectory("content");
		Path templates = Files.createDirectories(copy.resolve("scripts/mobile/templates"));
		for (File file : new File("stubs/content/scripts/mobile/templates").listFiles()) {
			Files.copy(file.toPath(), templates.resolve(file.getName()));
		}
		// The manifest maps each file to a version; the third entry names a path outside the
		// templates folder.
		Files.write(templates.resolve("manifest.json"), "{\"template.html\": \"1\", \"styles.zip\": \"1\", \"../outside.html\": \"1\"}".getBytes(StandardCharsets.UTF_8));
		MagazineServer.setContent(copy.toFile());
		File cache = RuntimeEnvironment.getApplication().getCacheDir();

		TemplateManager.getInstance(RuntimeEnvironment.getApplication()).updateTempate();
		// styles.zip shows up in the cache as styles/hebdo.css, next to template.html.
		AppDriver.waitFor(() -> new File(cache, "styles/hebdo.css").exists() && new File(cache, "template.html").exists());
		// The entry with ../ must not be written beside the cache folder.
		assertFalse(new File(cache.getParentFile(), "outside.html").exists());

		Files.write(templates.resolve("template.html"), "<html><body>v2 %@</body></html>".getBytes(StandardCharsets.UTF_8));
		// Only template.html changes version, and the outside entry is gone.
		Files.write(templates.resolve("manifest.json"), "{\"template.html\": \"2\", \"styles.zip\": \"1\"}".getBytes(StandardCharsets.UTF_8));
		// Requests are counted from here so that only the second update's fetches are compared.
		int before = MagazineServer.requests().size();
		AppDriver.newProcess();
		TemplateManager.getInstance(RuntimeEnvironment.getApplication()).updateTempate();
		AppDriver.waitFor(() -> new String(Files.readAllBytes(new File(cache, "template.html").toPath()), StandardCharsets.UTF_8).contains("v2"));
		List<String> fetched = MagazineServer.requests().subList(before, MagazineServer.requests().size());
		// Exactly the manifest and then the changed template are fetched; styles.zip, still at
		// version 1, is not.
		assertEquals("[/scripts/mobile/templates/manifest.json, /scripts/mobile/templates/template.html]", fetched.toString());

		String asset = new String(Files.readAllBytes(Paths.get("src/main/assets/template.html")), StandardCharsets.UTF_8);
		// getTemplate for template.html returns the text of the file bundled in src/main/assets.
		assertEquals(asset, TemplateManager.getInstance(null).getTemplate("template.html"));
	}

	@Test
	public void levelsAndItemsShownGoToAnalyticsAndRempAndTheSamePathTwiceGoesOnce() throws Exception {
		GMListViewActivity home = AppDriver.start();
		View content = home.findViewById(R.id.llayContent);
		// Spaces in level names appear as + in the remp path.
		AppDriver.waitFor(() -> MagazineServer.requests().contains("/remp/À+la+une/") && screens().contains("À la une"));
		long sent = remp();
		int hits = screens().size();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		idle(500);
		assertEquals(sent, remp());
		// A pause and resume of the same screen sends neither a new remp request nor a new
		// analytics hit.
		assertEquals(hits, screens().size());

		AppDriver.click(content, "Suisse");
		AppDriver.click(content, "Votations du dimanche");
		AppDriver.waitFor(() -> MagazineServer.requests().contains("/remp/À+la+une/Suisse/Votations+du+dimanche/"));
		// Each level adds one segment to the remp path, and the list level is reported as well as
		// the article.
		assertTrue(MagazineServer.requests().contains("/remp/À+la+une/Suisse/"));
		List<String> screens = screens();
		// The last two analytics screens name the list level and then the article.
		assertEquals("[Suisse, Votations du dimanche]", screens.subList(screens.size() - 2, screens.size()).toString());
	}

	@Test
	public void aLevelOpenedAfterAnItemIsReportedUnderItsOwnName() throws Exception {
		GMListViewActivity home = AppDriver.start();
		View content = home.findViewById(R.id.llayContent);
		AppDriver.click(content, "Suisse");
		AppDriver.click(content, "Votations du dimanche");
		AppDriver.waitFor(() -> MagazineServer.requests().contains("/remp/À+la+une/Suisse/Votations+du+dimanche/"));
		// the article closes, then Back climbs to the root, where another level is opened
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		// Back returns the list to its root, where Monde is then opened.
		home.onBackPressed();
		AppDriver.click(content, "Monde");
		List<String> screens = screens();
		// The screen name is checked without waiting, so the hit must be recorded as the level
		// opens; it must be Monde, not the article's name.
		assertEquals("Monde", screens.get(screens.size() - 1));
		// The remp request for Monde arrives asynchronously, so the test waits for it.
		AppDriver.waitFor(() -> MagazineServer.requests().stream().anyMatch(request -> request.startsWith("/remp/À+la+une/Monde/")));
		assertTrue(MagazineServer.requests().contains("/remp/À+la+une/Monde/"));
	}

	private static List<String> screens() {
		// Each hit's &cd value, in the order the hits were recorded.
		return GoogleAnalytics.getInstance(null).getHits().stream().map((Map<String, String> hit) -> hit.get("&cd")).collect(Collectors.toList());
	}

	/** The link of the served ad page around the text, resolved against the page's URL as a WebView does. */
	private static String link(String text) throws Exception {
		String page = new String(new URL(AD).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// Matches an href, then any text without a tag start, at most one tag, then the link text,
		// so a link whose text sits inside one inner element is still found.
		Matcher link = Pattern.compile("href=\"([^\"]*)\"[^<]*(<[^>]*>)?" + text).matcher(page);
		assertTrue(link.find());
		// A relative href resolves against the ad page, so href="close.html" becomes close.html in
		// the same folder as ad.html.
		return URI.create(AD).resolve(link.group(1)).toString();
	}

	private static long remp() {
		return MagazineServer.requests().stream().filter(request -> request.startsWith("/remp/")).count();
	}

	private static void idle(long millis) throws Exception {
		// 4000 ms gives 40 slices of 100 ms; the short real sleep between slices lets other
		// threads post their results to the looper before the next slice runs.
		for (long done = 0; done < millis; done += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
	}
}
