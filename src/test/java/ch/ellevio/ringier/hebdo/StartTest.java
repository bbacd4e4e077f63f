/*
 * Checks the app's start from a fresh process, which AppDriver.newProcess sets up before each
 * test: the first top category, its category names on screen, and that the categories feed is
 * requested exactly once. Also checks that GMXmlConfigLoader reads a number padded with spaces and
 * keeps the default for an empty element.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.objects.GMXmlConfig;
import ch.ellevio.ringier.gm.utils.GMXmlConfigLoader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import magazine.MagazineServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void newProcess() throws Exception {
		AppDriver.newProcess();
	}

	@Test
	public void splashOpensTheFirstTopCategoryWithItsCategories() throws Exception {
		// The server's list only grows, so the count taken here limits the check to requests made
		// during this start: with 3 before and 7 after, subList(3, 7) holds the 4 new ones.
		int before = MagazineServer.requests().size();
		GMListViewActivity home = AppDriver.start();
		View content = AppDriver.content(home, "Culture");

		assertEquals("À la une", AppDriver.topCategory(home.getIntent()).getTitle());
		assertTrue(AppDriver.texts(content).containsAll(Arrays.asList("Suisse", "Politique et société", "Monde", "Culture")));
		// the new feed is asked for once
		assertEquals(1, MagazineServer.requests().subList(before, MagazineServer.requests().size()).stream().filter("/feeds/fr/home/categories.json"::equals).count());
	}

	@Test
	public void configNumbersMayStandBetweenSpacesOrBeLeftEmpty() throws Exception {
		String xml = "<config><category><info><names>Rubriques</names></info>"
				+ "<list><numBySections> 2 </numBySections><numBySubSections></numBySubSections></list></category></config>";
		GMXmlConfig config = new GMXmlConfigLoader().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).get(0);
		assertEquals(2, config.getNumBySection());
		assertEquals(new GMXmlConfig().getNumBySubSection(), config.getNumBySubSection());
	}
}
