/*
 * Runs the article, photo gallery, slideshow and movie screens end to end against the stub
 * MagazineServer. AppDriver starts the app, clicks on texts and returns the activity each click
 * started. Some tests serve an edited copy of the content or stop the server, so the @After hook
 * points the server back at stubs/content and starts it again. The gallery helper opens one
 * gallery and waits for its photos, and images collects every CustomImageView under a view so
 * tests can tap a photo by index.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.GMListViewActivity;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import magazine.MagazineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaContentTest {

	@Before
	public void newProcess() throws Exception {
		AppDriver.newProcess();
	}

	@After
	public void sampleContent() throws Exception {
		MagazineServer.setContent(new File("stubs/content"));
		MagazineServer.start();
	}

	@Test
	public void articlesListNewestFirstAndOpenInThePager() throws Exception {
		GMListViewActivity home = AppDriver.start();
		View content = AppDriver.articles(home);
		List<String> titles = Arrays.asList("Le Conseil fédéral", "Votations du dimanche", "Neige en plaine");
		// Filtering to the three titles drops the other texts on screen, and the list comparison
		// then checks their order, newest first.
		assertEquals(titles, AppDriver.texts(content).stream().filter(titles::contains).collect(Collectors.toList()));

		AppDriver.click(content, "Votations du dimanche");
		GMContentActivity article = (GMContentActivity) AppDriver.next(home);
		ViewPager pager = AppDriver.shown(article, ViewPager.class);
		// The pager opens on the tapped article, the second in the list, not on the first.
		assertEquals(1, pager.getCurrentItem());
		// The page shows the title, the chapeau line and the date text.
		assertTrue(AppDriver.texts(pager).containsAll(Arrays.asList("Votations du dimanche", "Chapeau : Le peuple a tranché", "Sunday 13 Dec 2026")));
		AppDriver.swipeLeft(pager);
		// The swipe settles asynchronously, so the test waits for index 2 before reading the third
		// article.
		AppDriver.waitFor(() -> pager.getCurrentItem() == 2);
		assertTrue(AppDriver.texts(pager).contains("Neige en plaine"));

		shadowOf(article).clickMenuItem(android.R.id.home);
		// The Home menu item closes the article screen.
		assertTrue(article.isFinishing());
	}

	@Test
	public void anArticleWhoseDateHasAnotherFormShowsItAsItCame() throws Exception {
		// The timestamp in the served copy is replaced by free text; the list must still show the
		// article, and its page must show that text unchanged.
		AppDriver.edit(AppDriver.serveCopy().resolve("feeds/fr/home/data_2.json"), "2026-12-13T18:00:00Z", "dimanche soir");
		GMListViewActivity home = AppDriver.start();
		View content = AppDriver.articles(home);
		assertTrue(AppDriver.texts(content).containsAll(Arrays.asList("Le Conseil fédéral", "Votations du dimanche")));
		AppDriver.click(content, "Votations du dimanche");
		AppDriver.content(AppDriver.next(home), "dimanche soir");
	}

	@Test
	public void aGalleryFromTheCacheOpensTheTappedPhotoWhoseFailedSaveStillEnds() throws Exception {
		Path copy = AppDriver.serveCopy();
		// In the served copy the photo uri becomes a bare file name.
		AppDriver.edit(copy.resolve("feeds/fr/photos/data_41.json"), "\"uri\": \"http://www.magazine.example/images/grey.png\",", "\"uri\": \"grey.png\",");
		// This first run fills the cache; the server is then stopped and the gallery reopened
		// through AppDriver.launch, so the photos can only come from what the first run kept.
		gallery(AppDriver.start());
		MagazineServer.stop();
		AppDriver.newProcess();
		Activity photos = gallery(AppDriver.launch());
		AppDriver.tap(images(photos.findViewById(R.id.llayContent)).get(1));
		GMContentActivity slider = (GMContentActivity) AppDriver.next(photos);
		// Tapping the second photo opens the slider at index 1.
		assertEquals(1, AppDriver.shown(slider, ViewPager.class).getCurrentItem());

		File saved = new File("/sdcard/hebdo/La vieille ville.jpg");
		// The file is deleted first so that its absence afterwards means something.
		saved.delete();
		RoboMenu menu = new RoboMenu(slider);
		slider.onCreateOptionsMenu(menu);
		slider.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		// A dialog must appear even though the save leaves no file behind.
		AppDriver.waitFor("the dialog after the save", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(saved.exists());
	}

	/** Opens the gallery "Genève en hiver" from the Photos top category, its photos shown two a row. */
	private static Activity gallery(GMListViewActivity home) throws Exception {
		Activity photos = AppDriver.navigate(home, "Photos");
		View content = photos.findViewById(R.id.llayContent);
		AppDriver.click(content, "Genève en hiver");
		// The category list has been replaced once Le Jura is gone and exactly three photos are
		// shown.
		AppDriver.waitFor(() -> !AppDriver.texts(content).contains("Le Jura") && images(content).size() == 3);
		return photos;
	}

	@Test
	public void photoOpensTheSliderWhichSavesTheShownPhotoAndKeepsItWhenRecreated() throws Exception {
		Activity photos = gallery(AppDriver.start());
		AppDriver.tap(images(photos.findViewById(R.id.llayContent)).get(1));
		// The slider is built from the started intent under its own controller so that it can be
		// recreated below.
		ActivityController<GMContentActivity> slider = Robolectric.buildActivity(GMContentActivity.class, shadowOf(photos).getNextStartedActivity()).setup();
		ViewPager pager = AppDriver.shown(slider.get(), ViewPager.class);
		assertEquals(1, pager.getCurrentItem());

		File saved = new File("/sdcard/hebdo/La vieille ville.jpg");
		saved.delete();
		RoboMenu menu = new RoboMenu(slider.get());
		slider.get().onCreateOptionsMenu(menu);
		MenuItem save = menu.getItem(0);
		assertEquals("Enregistrer", save.getTitle().toString());
		slider.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Image enregistrée", shadowOf(dialog).getTitle().toString());
		assertEquals("L'image a été enregistrée dans /sdcard/hebdo", shadowOf(dialog).getMessage().toString());
		// The saved file must be non-empty; it is deleted afterwards for the next run.
		assertTrue(saved.length() > 0);
		saved.delete();

		slider.recreate();
		// The pager position survives recreation of the activity.
		assertEquals(1, AppDriver.shown(slider.get(), ViewPager.class).getCurrentItem());
	}

	@Test
	public void galleryWithSkipSubmenuOpensTheSliderAtOnce() throws Exception {
		GMListViewActivity slideshow = (GMListViewActivity) AppDriver.navigate(AppDriver.start(), "Diaporama");
		GMContentActivity slider = (GMContentActivity) AppDriver.next(slideshow);
		// This category skips its list: the slider starts at once, the list screen finishes, and
		// the pager shows the first item.
		assertTrue(slideshow.isFinishing());
		ViewPager pager = AppDriver.shown(slider, ViewPager.class);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(AppDriver.texts(pager).contains("Marché de Noël"));
	}

	@Test
	public void movieOpensTheMovieScreenPlayingItsUri() throws Exception {
		Activity videos = AppDriver.navigate(AppDriver.start(), "Vidéos");
		View content = videos.findViewById(R.id.llayContent);
		AppDriver.click(content, "Le reportage");
		VideoView movie = AppDriver.shown(AppDriver.next(videos), VideoView.class);
		assertEquals("http://www.magazine.example/movies/6102.mp4", shadowOf(movie).getVideoURIString());
		// The VideoView is already playing the movie's URI when the screen opens.
		assertTrue(movie.isPlaying());
	}

	private static List<View> images(View content) {
		List<View> images = new java.util.ArrayList<View>();
		collect(content, images);
		return images;
	}

	/**
	 * Walks depth-first with each parent before its children, so the index order follows the
	 * layout order of the photos.
	 */
	private static void collect(View view, List<View> images) {
		if (view instanceof CustomImageView) {
			images.add(view);
		}
		// The instanceof test in the loop condition gives plain views zero iterations.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			collect(((android.view.ViewGroup) view).getChildAt(i), images);
		}
	}
}
