package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;

import java.util.Arrays;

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
		GMListViewActivity home = AppDriver.start();
		View content = AppDriver.content(home, "Culture");

		assertEquals("À la une", AppDriver.topCategory(home.getIntent()).getTitle());
		assertTrue(AppDriver.texts(content).containsAll(Arrays.asList("Suisse", "Politique et société", "Monde", "Culture")));
	}
}
