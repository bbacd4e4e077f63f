/*
 * Robolectric tests that drive the app through AppDriver against MagazineServer and check the
 * category screens: top category switching, climbing levels, pull to refresh and the offline
 * cache, sections, trees, tabs, the list ad row and failed loads. Tests that change content first
 * call serveCopy, so the sample folder stays unchanged. Each test starts from reset singletons,
 * and afterwards the server is pointed back at the sample content and started again, since some
 * tests stop it.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import ch.ellevio.ringier.gm.GMListViewActivity;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import magazine.MagazineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	@Before
	public void newProcess() throws Exception {
		// Singletons outlive a test in one JVM; without this reset a test would see the previous
		// test's loaders, session and image cache.
		AppDriver.newProcess();
	}

	@After
	public void sampleContent() throws Exception {
		// Undoes what serveCopy and MagazineServer.stop change, so the next test finds the sample
		// content on a running server.
		MagazineServer.setContent(new File("stubs/content"));
		MagazineServer.start();
	}

	@Test
	public void actionBarListSwitchesTopCategoriesAndUpAtTheRootGoesHome() throws Exception {
		GMListViewActivity home = AppDriver.start();
		Activity sections = AppDriver.navigate(home, "Rubriques");
		assertTrue(home.isFinishing());
		// the first top category alone is the home
		assertTrue(home.getIntent().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(sections.getIntent().hasCategory(Intent.CATEGORY_HOME));
		AppDriver.content(sections, "Sport");

		// Up at a top category's root starts the home activity again, carrying the first top
		// category, whose title is À la une.
		shadowOf(sections).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(sections).getNextStartedActivity();
		assertEquals(home.getIntent().getComponent(), up.getComponent());
		assertEquals("À la une", AppDriver.topCategory(up).getTitle());
	}

	@Test
	public void tapOpensALevelAndBackClimbsThenFinishes() throws Exception {
		GMListViewActivity home = AppDriver.start();
		View content = home.findViewById(R.id.llayContent);
		// Culture opens as a level in the same activity: its children replace the root's rows in
		// the same content view.
		AppDriver.click(content, "Culture");
		AppDriver.waitFor(() -> AppDriver.texts(content).containsAll(Arrays.asList("Cinéma", "Livres")));
		assertFalse(AppDriver.texts(content).contains("Suisse"));
		// the banner shows the level's title below the root
		TextView bannerTitle = (TextView) home.findViewById(R.id.llayBanner).findViewWithTag("tag-banner-title");
		assertEquals("Culture", bannerTitle.getText().toString());
		assertEquals(View.VISIBLE, bannerTitle.getVisibility());

		// The first back climbs to the root and hides the banner title; the second, already at the
		// root, finishes the activity.
		home.onBackPressed();
		AppDriver.waitFor(() -> AppDriver.texts(content).contains("Suisse"));
		assertFalse(AppDriver.texts(content).contains("Cinéma"));
		assertEquals(View.GONE, bannerTitle.getVisibility());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void pullReloadsAChangedFileAndAStartWithoutServerShowsTheCache() throws Exception {
		Path copy = AppDriver.serveCopy();
		GMListViewActivity home = AppDriver.start();
		View content = AppDriver.content(home, "Monde");

		AppDriver.edit(copy.resolve("feeds/fr/home/categories.json"), "\"Monde\"", "\"International\"");
		// Only the served file changed, so the renamed category shows only if the pull fetches the
		// feed again.
		AppDriver.pull(AppDriver.find(content, PullToRefreshListView.class));
		AppDriver.waitFor(() -> AppDriver.texts(content).contains("International"));

		MagazineServer.stop();
		// The stopped server plus reset singletons act as a new start without network; the request
		// count taken here is compared at the end to show no request reached the server.
		AppDriver.newProcess();
		int served = MagazineServer.requests().size();
		GMListViewActivity offline = AppDriver.launch();
		// the cache shows at once, before the load from the server that is not there has failed
		assertTrue(AppDriver.texts(offline.findViewById(R.id.llayContent)).containsAll(Arrays.asList("Suisse", "International")));
		AppDriver.waitFor(() -> ShadowToast.showedToast("Le contenu n'a pas pu être chargé."));
		// A failed load leaves the activity marked as not connected.
		assertFalse(offline.isConnected);
		assertEquals(served, MagazineServer.requests().size());
		// The failure leaves the cached rows in place.
		assertTrue(AppDriver.texts(offline.findViewById(R.id.llayContent)).containsAll(Arrays.asList("Suisse", "International")));
	}

	@Test
	public void sectionsShowEachChildWithItsFirstItems() throws Exception {
		Path copy = AppDriver.serveCopy();
		View content = AppDriver.content(AppDriver.navigate(AppDriver.start(), "Rubriques"), "Loisirs");
		List<String> texts = AppDriver.texts(content);
		// numBySections is 2: the third article and the third child stay out, whatever their type
		assertTrue(texts.containsAll(Arrays.asList("Sport", "Sciences", "Loisirs", "Sorties", "Voyages")));
		assertFalse(texts.contains("Football : la trêve"));
		assertFalse(texts.contains("Gastronomie"));

		// a section that leaves the feed leaves the list on the next pull
		AppDriver.edit(copy.resolve("feeds/fr/sections/categories.json"), "\"order\": 2,\n  \"parent\": \"10\"", "\"order\": 2,\n  \"parent\": \"99\"");
		// The edit moves the order 2 section from parent 10 to 99, so after this pull Sciences is
		// no longer a child of the Rubriques root.
		AppDriver.pull(AppDriver.find(content, PullToRefreshListView.class));
		AppDriver.waitFor("Sciences to leave the list", () -> !AppDriver.texts(content).contains("Sciences"));
		assertTrue(AppDriver.texts(content).containsAll(Arrays.asList("Sport", "Loisirs")));
	}

	@Test
	public void aPullThatCannotLoadEndsAndSaysSo() throws Exception {
		GMListViewActivity home = AppDriver.start();
		View content = AppDriver.articles(home);
		// Stopping the server once the articles have loaded makes every later load fail.
		MagazineServer.stop();
		PullToRefreshListView articles = AppDriver.find(content, PullToRefreshListView.class);
		pullInVain(articles);

		int toasts = ShadowToast.shownToastCount();
		// Back shows the categories again, a different list whose own load also fails; waiting for
		// that toast first keeps it from being counted as the next pull's toast.
		home.onBackPressed();
		AppDriver.waitFor("the categories' own load to fail", () -> ShadowToast.shownToastCount() > toasts);
		PullToRefreshListView categories = AppDriver.find(content, PullToRefreshListView.class);
		assertTrue(categories != articles);
		pullInVain(categories);
	}

	/** Pulls a list while the server is away: the load says it failed, and the list stops refreshing. */
	private static void pullInVain(PullToRefreshListView list) throws Exception {
		// Counting toasts before the pull lets the wait see only a toast from this pull; the last
		// assertion shows the refresh indicator was reset after the failure.
		int toasts = ShadowToast.shownToastCount();
		AppDriver.pull(list);
		AppDriver.waitFor("the pulled load to fail", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Le contenu n'a pas pu être chargé.", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isRefreshing());
	}

	@Test
	public void treeLeavesOutAFolderWhoseChildrenHoldNoItems() throws Exception {
		// An empty datas object leaves a folder whose children hold no items; the assertions show
		// that folder is Énergie, while Climat still shows.
		Files.write(AppDriver.serveCopy().resolve("feeds/fr/tree/data_25.json"), "{\"cType\": 5, \"datas\": {}}".getBytes(StandardCharsets.UTF_8));
		View content = AppDriver.content(AppDriver.navigate(AppDriver.start(), "Dossiers"), "Le Rhône fond");
		assertTrue(AppDriver.texts(content).contains("Climat"));
		assertFalse(AppDriver.texts(content).contains("Énergie"));
	}

	@Test
	public void treeShowsEachFolderWithTheItemsOfItsChildren() throws Exception {
		// Toits solaires is the last expected text, so waiting for it means the whole tree has
		// loaded before the order is checked.
		View content = AppDriver.content(AppDriver.navigate(AppDriver.start(), "Dossiers"), "Toits solaires");
		List<String> texts = AppDriver.texts(content);
		// each folder: its header, then its children's newest items, one row a child
		assertEquals(Arrays.asList("Climat", "Le Rhône fond", "Forêts sèches", "Énergie", "Toits solaires"),
				texts.stream().filter(t -> Arrays.asList("Climat", "Le Rhône fond", "Mesurer la glace", "Forêts sèches", "Énergie", "Toits solaires").contains(t)).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void tabsAreTheRootsChildrenAndATabShowsItsCategory() throws Exception {
		// Renaming a tab in the served feed shows that tab titles come from the feed, not from the
		// app.
		AppDriver.edit(AppDriver.serveCopy().resolve("feeds/fr/tabs/categories.json"), "\"Portraits\"", "\"Portraits (été)\"");
		Activity tabs = AppDriver.navigate(AppDriver.start(), "Magazine");
		View content = AppDriver.content(tabs, "Vivre seul");
		assertEquals(3, ((GMListViewActivity) tabs).getSupportActionBar().getTabCount());
		assertEquals("Portraits (été)", ((GMListViewActivity) tabs).getSupportActionBar().getTabAt(1).getText());
		((GMListViewActivity) tabs).getSupportActionBar().getTabAt(1).select();
		// Selecting tab 1 replaces the content with that tab's category, so the first tab's
		// article goes away.
		AppDriver.waitFor(() -> AppDriver.texts(content).contains("Une vigneronne"));
		assertFalse(AppDriver.texts(content).contains("Vivre seul"));
	}

	@Test
	public void tabsStayWithTheChosenOneWhenComingBackFromAnArticle() throws Exception {
		GMListViewActivity tabs = (GMListViewActivity) AppDriver.navigate(AppDriver.start(), "Magazine");
		AppDriver.waitFor(() -> tabs.getSupportActionBar().getTabCount() == 3);
		tabs.getSupportActionBar().getTabAt(1).select();
		AppDriver.click(tabs.findViewById(R.id.llayContent), "Une vigneronne");
		// Pausing before the article opens and resuming after it finishes walks the activity
		// through the lifecycle of a real trip to an article and back; resume must keep tab mode
		// and the chosen tab instead of rebuilding them.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
		Activity article = AppDriver.next(tabs);
		article.onBackPressed();
		assertTrue(article.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(tabs);

		assertEquals(ActionBar.NAVIGATION_MODE_TABS, tabs.getSupportActionBar().getNavigationMode());
		assertEquals(3, tabs.getSupportActionBar().getTabCount());
		assertEquals(1, tabs.getSupportActionBar().getSelectedNavigationIndex());
		assertTrue(AppDriver.texts(tabs.findViewById(R.id.llayContent)).contains("Une vigneronne"));
	}

	@Test
	public void listAdRowStandsAtItsPositionAndEveryItemStillShows() throws Exception {
		Activity photos = AppDriver.navigate(AppDriver.start(), "Photos");
		View content = photos.findViewById(R.id.llayContent);
		// The ad's web view and the last article arrive separately, so both are awaited before
		// rows are read.
		AppDriver.waitFor(() -> content.findViewWithTag("tag-webview-pub-list") != null && AppDriver.texts(content).contains("Le Valais"));
		ListView list = AppDriver.find(content, ListView.class);
		// the list's own header comes first, then the first row, then the ad, then the other rows
		View adRow = list.getChildAt(2);
		assertNotNull(adRow.findViewWithTag("tag-webview-pub-list"));
		assertEquals("https://www.magazine.example/scripts/mobile/advertisement/list.html", shadowOf((WebView) adRow.findViewWithTag("tag-webview-pub-list")).getLastLoadedUrl());
		// Rows 1, 3 and 4 each hold one article's title only, so the ad took a slot of its own
		// instead of replacing an article.
		assertEquals(Arrays.asList("Genève en hiver"), AppDriver.texts(list.getChildAt(1)));
		assertEquals(Arrays.asList("Le Jura"), AppDriver.texts(list.getChildAt(3)));
		assertEquals(Arrays.asList("Le Valais"), AppDriver.texts(list.getChildAt(4)));
	}

	@Test
	public void aSectionWhoseDataFileTheServerLacksSaysSo() throws Exception {
		// Removing data_12.json leaves a section of Rubriques without data on the server; the test
		// passes once the failure toast shows.
		Files.delete(AppDriver.serveCopy().resolve("feeds/fr/sections/data_12.json"));
		AppDriver.navigate(AppDriver.start(), "Rubriques");
		AppDriver.waitFor(() -> ShadowToast.showedToast("Le contenu n'a pas pu être chargé."));
	}
}
