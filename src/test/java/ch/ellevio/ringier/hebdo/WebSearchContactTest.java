/*
 * Drives the app through AppDriver from its start screen into the Web, Dossiers and Contacts lists
 * and the books list, with MagazineServer answering requests. The tests cover pages put into a
 * template and cached, refresh, PDF hand-off, links inside a page, both search fields and the
 * contact screen. Each test starts from a fresh process. After each test the server is started
 * again, because one test stops it. The private helpers openPage and books repeat the taps that
 * several tests share, and requests counts server hits for one URL.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SearchView;

import ch.ellevio.ringier.gm.GMListViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import magazine.MagazineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebSearchContactTest {

	/**
	 * The cache file name, the PDF file name and the request counting are all derived from URLs
	 * under this base.
	 */
	private static final String PAGES = "http://www.magazine.example/pages/";

	@Before
	public void newProcess() throws Exception {
		AppDriver.newProcess();
	}

	@After
	public void serverBack() throws Exception {
		// start returns at once while its started property is set, so this restarts the server
		// only after a test has called stop.
		MagazineServer.start();
	}

	@Test
	public void webPageIsPutIntoTheTemplateAndShownFromTheCacheWithoutNetwork() throws Exception {
		Activity web = AppDriver.navigate(AppDriver.start(), "Web");
		View content = AppDriver.content(web, "Le guide");
		List<String> titles = Arrays.asList("Le programme", "Les liens", "Le guide");
		// Filtering keeps only these three titles in screen order, so the equality also checks
		// their order.
		assertEquals(titles, AppDriver.texts(content).stream().filter(titles::contains).collect(Collectors.toList()));
		assertTrue(AppDriver.texts(content).contains("14.12.2026"));

		AppDriver.click(content, "Le programme");
		Activity page = AppDriver.next(web);
		// The app names the cached page after the String hashCode of its full URL. That number can
		// be negative, giving a name such as "-123.dat".
		File cached = new File(page.getCacheDir(), (PAGES + "programme.html").hashCode() + ".dat");
		WebView shownPage = AppDriver.shown(page, WebView.class);
		AppDriver.waitFor(() -> ("file:///" + cached.getAbsolutePath()).equals(shadowOf(shownPage).getLastLoadedUrl()));
		String shown = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
		// The cached file holds the page already wrapped in the template's markup, not the bare
		// page from the server.
		assertTrue(shown.contains("<div class=\"page\"><h1>programme</h1>"));

		// With the server gone and the file's modification time set to 0, the cached copy is as
		// old as a file time can be. The second open must still load it from the cache directory.
		MagazineServer.stop();
		cached.setLastModified(0);
		AppDriver.click(content, "Le programme");
		Activity offline = AppDriver.next(web);
		assertEquals("file:///" + cached.getAbsolutePath(), shadowOf(AppDriver.shown(offline, WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void aPageWithoutTemplateIsShownWithItsLines() throws Exception {
		Activity tree = AppDriver.navigate(AppDriver.start(), "Dossiers");
		AppDriver.click(tree.findViewById(R.id.llayContent), "Le Rhône fond");
		WebView page = AppDriver.shown(AppDriver.next(tree), WebView.class);
		// Without a template the page is passed as data with a base URL instead of as a file URL,
		// and its text must equal the served file byte for byte. The file is read relative to the
		// working directory.
		AppDriver.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/content/pages/glacier.html")), StandardCharsets.UTF_8),
				shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void refreshDownloadsThePageAgainAndShowsItOnce() throws Exception {
		Activity page = openPage("Le programme");
		WebView first = AppDriver.shown(page, WebView.class);
		AppDriver.waitFor(() -> shadowOf(first).getLastLoadedUrl() != null);
		// The count taken here lets the wait below notice the extra download that the refresh
		// causes.
		long requested = requests(PAGES + "programme.html");

		RoboMenu menu = new RoboMenu(page);
		// The activity builds its own menu into RoboMenu. Selecting the item through
		// onMenuItemSelected with the options panel feature reaches the same handler a tap would.
		page.onCreateOptionsMenu(menu);
		assertEquals("Actualiser", menu.getItem(0).getTitle().toString());
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		ViewGroup content = (ViewGroup) page.findViewById(R.id.llayContent);
		AppDriver.waitFor(() -> requests(PAGES + "programme.html") > requested && shadowOf(AppDriver.shown(page, WebView.class)).getLastLoadedUrl() != null);
		// Exactly one child, and not the first WebView, means the refresh replaced the old view
		// instead of adding a second one.
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) != first);
	}

	@Test
	public void pdfGoesToAViewerOrElseToTheOnlineViewer() throws Exception {
		Activity web = AppDriver.navigate(AppDriver.start(), "Web");
		View content = web.findViewById(R.id.llayContent);
		AppDriver.click(content, "Le guide");
		Activity page = AppDriver.next(web);
		// With no PDF viewer installed, the page shows the online viewer, with the PDF's URL
		// appended as it is, unencoded.
		assertEquals("https://docs.google.com/viewer?url=" + PAGES + "guide.pdf", shadowOf(AppDriver.shown(page, WebView.class)).getLastLoadedUrl());

		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new android.content.pm.ActivityInfo();
		viewer.activityInfo.packageName = "pdf.viewer";
		viewer.activityInfo.name = "pdf.viewer.Viewer";
		// The registered intent must match the app's view intent exactly: a file URI under the
		// external files folder's pdf directory, named after the URL's hashCode, with type
		// application/pdf.
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(new File(page.getExternalFilesDir(null).getAbsolutePath() + "/pdf/", (PAGES + "guide.pdf").hashCode() + ".pdf")), "application/pdf"), viewer);
		AppDriver.click(content, "Le guide");
		Activity second = AppDriver.next(web);
		AppDriver.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		// While the PDF downloads, a ProgressDialog is the latest dialog shown.
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
		Intent shown = shadowOf(second).getNextStartedActivity();
		assertEquals("application/pdf", shown.getType());
		// The file handed to the viewer is not empty, and the page activity finishes itself after
		// the hand-off.
		assertTrue(new File(shown.getData().getPath()).length() > 0);
		assertTrue(second.isFinishing());
	}

	@Test
	public void linksInAPageDoWhatTheyName() throws Exception {
		Activity page = openPage("Les liens");
		WebView view = AppDriver.shown(page, WebView.class);

		// Calls the WebViewClient as a tapped link would. The body query is dropped from the sms:
		// URI and decoded into sms_body, so "Lu%20dans%20Hebdo" becomes "Lu dans Hebdo". Each
		// getNextStartedActivity removes the intent it returns, so the checks must follow the
		// calls in this order.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "sms:0790000000?body=Lu%20dans%20Hebdo");
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals("sms:0790000000", sms.getDataString());
		assertEquals("Lu dans Hebdo", sms.getStringExtra("sms_body"));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "share://" + PAGES + "liens.html");
		assertEquals(PAGES + "liens.html", shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gmlogin:");
		assertEquals(LoggerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.magazine.example/");
		assertEquals("http://www.magazine.example/", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void bannerSearchFiltersTheShownList() throws Exception {
		GMListViewActivity home = books();
		View content = home.findViewById(R.id.llayContent);
		SearchView search = (SearchView) home.findViewById(R.id.llayBanner).findViewWithTag("tag-banner-search");
		assertEquals(View.VISIBLE, search.getVisibility());
		// The upper-case query still keeps "Prix des libraires", so the filter ignores case.
		// Passing false filters on the text change, without submitting.
		search.setQuery("PRIX", false);
		AppDriver.waitFor(() -> !AppDriver.texts(content).contains("Rentrée littéraire"));
		assertTrue(AppDriver.texts(content).contains("Prix des libraires"));
	}

	@Test
	public void actionBarSearchFiltersAndCollapsingRestores() throws Exception {
		GMListViewActivity home = books();
		View content = home.findViewById(R.id.llayContent);
		ArrayList<View> items = new ArrayList<View>();
		// The action bar's search item is found by its content description. get(0) throws if no
		// item carries that description.
		home.getWindow().getDecorView().findViewsWithText(items, "Rechercher", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		items.get(0).performClick();
		AppDriver.waitFor(() -> true);
		EditText field = AppDriver.find(home.getWindow().getDecorView(), EditText.class);
		field.setText("rentrée");
		// The search runs only when the keyboard's search action is sent after the text is set.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppDriver.waitFor(() -> !AppDriver.texts(content).contains("Prix des libraires"));
		assertTrue(AppDriver.texts(content).contains("Rentrée littéraire"));

		// Collapsing the search view must bring back the rows that the filter removed.
		home.getActionBar().collapseActionView();
		AppDriver.waitFor(() -> AppDriver.texts(content).contains("Prix des libraires"));
	}

	/** The home category's books list, reached through Culture, with both its pages shown. */
	private static GMListViewActivity books() throws Exception {
		GMListViewActivity home = AppDriver.start();
		View content = home.findViewById(R.id.llayContent);
		AppDriver.click(content, "Culture");
		AppDriver.click(content, "Livres");
		// The wait ends only when titles from both pages of the list are on screen, so the search
		// tests start from the full list.
		AppDriver.waitFor(() -> AppDriver.texts(content).containsAll(Arrays.asList("Prix des libraires", "Rentrée littéraire")));
		return home;
	}

	@Test
	public void contactsListFromThePlistFeedAndTheContactScreen() throws Exception {
		Activity contacts = AppDriver.navigate(AppDriver.start(), "Contacts");
		View content = contacts.findViewById(R.id.llayContent);
		AppDriver.waitFor(() -> AppDriver.texts(content).containsAll(Arrays.asList("Rédaction Hebdo", "Écrivez-nous", "Service des abonnements")));
		AppDriver.click(content, "Rédaction Hebdo");
		Activity contact = AppDriver.next(contacts);
		View screen = AppDriver.content(contact, "Rédaction Hebdo");
		// The contact screen shows labels and values as separate texts, with the address split
		// into street, number, postcode, city and country.
		assertTrue(AppDriver.texts(screen).containsAll(Arrays.asList("Du lundi au vendredi", "Écrivez-nous", "La rédaction répond à vos questions.",
				"Bureau", "Rue du Lac", "12", "1003", "Lausanne", "Suisse", "Standard", "021 000 00 00",
				"Courriel", "redaction@magazine.example", "Site", "http://www.magazine.example/", "Horaires", "8h-18h")));
	}

	/** Opens the web page of that title from the Web list, as a user does from the start. */
	private static Activity openPage(String title) throws Exception {
		Activity web = AppDriver.navigate(AppDriver.start(), "Web");
		AppDriver.click(web.findViewById(R.id.llayContent), title);
		return AppDriver.next(web);
	}

	/** How often the server was asked for that URL. */
	private static long requests(String url) {
		// Recorded requests are path?query, so a URL matches when it ends with one of them:
		// "/pages/programme.html" counts for PAGES + "programme.html", but a request that carries
		// a query never matches.
		return MagazineServer.requests().stream().filter(url::endsWith).count();
	}
}
