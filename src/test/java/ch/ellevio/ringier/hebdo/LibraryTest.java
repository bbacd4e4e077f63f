/*
 * Checks the shared library classes on their own under Robolectric: object serialization, the
 * horizontal tab menu, the list loader, equality of model objects, plist parsing and the sort
 * comparators. Each test builds its objects directly. Only the list loader goes through the app:
 * it takes the activity from AppDriver.start() and polls its items until they arrive.
 * AppDriver.newProcess() runs before every test.
 */
package ch.ellevio.ringier.hebdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import ch.ellevio.lib.PlistParserHandler;
import ch.ellevio.lib.Serializer;
import ch.ellevio.ringier.gm.comparators.GMBaseAdapterComparator;
import ch.ellevio.ringier.gm.comparators.GMCategoryComparator;
import ch.ellevio.ringier.gm.comparators.GMContentArticleComparator;
import ch.ellevio.ringier.gm.comparators.GMContentWebComparator;
import ch.ellevio.ringier.gm.comparators.GMContentWebDateComparator;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMContact;
import ch.ellevio.ringier.gm.objects.GMContactPhone;
import ch.ellevio.ringier.gm.objects.GMContentArticle;
import ch.ellevio.ringier.gm.objects.GMContentWeb;
import ch.ellevio.ringier.gm.utils.GMListRecuperator;
import ch.ellevio.ringier.gm.utils.HorizontalMenuView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies the Android classes used here, such as ToggleButton and the
 * application context, on the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Before
	public void newProcess() throws Exception {
		AppDriver.newProcess();
	}

	@Test
	public void serializerWritesAnObjectAndReadsItBackAndUnreadableBytesGiveNull() {
		// Only the title and the order are read back below, so serialize and deserializeObject
		// must carry both through a byte array unchanged.
		GMCategory category = new GMCategory("4", "Culture", "Cinéma et livres", 3, "1", 1);
		GMCategory back = (GMCategory) Serializer.deserializeObject(Serializer.serialize(category));
		assertEquals("Culture", back.getTitle());
		assertEquals(3, back.getOrder());
		// Three arbitrary bytes are not a serialized stream, and deserializeObject must answer
		// null for them instead of throwing.
		assertNull(Serializer.deserializeObject(new byte[] {1, 2, 3}));
	}

	@Test
	public void horizontalMenuChecksOnlyTheClickedTabAndTellsItsPosition() {
		HorizontalMenuView menu = new HorizontalMenuView(RuntimeEnvironment.getApplication());
		List<ToggleButton> tabs = new ArrayList<ToggleButton>();
		for (int i = 0; i < 3; i++) {
			tabs.add(new ToggleButton(RuntimeEnvironment.getApplication()));
			// Tabs are added in list order, so the position the listener receives matches the
			// index in tabs.
			menu.addTab(tabs.get(i));
		}
		// The first tab added is already checked before any click.
		assertTrue(tabs.get(0).isChecked());
		// A one-element array lets the lambda record the position, since a captured local must be
		// effectively final; -1 means the listener never ran.
		final int[] told = {-1};
		menu.setOnHorizontalClickListener((position, v) -> told[0] = position);
		tabs.get(2).performClick();
		assertEquals(2, told[0]);
		// Tab 0 started checked and only tab 2 was clicked, so the menu itself must uncheck every
		// other tab.
		assertEquals(Arrays.asList(false, false, true), tabs.stream().map(ToggleButton::isChecked).collect(Collectors.toList()));
	}

	@Test
	public void listRecuperatorLoadsACategorysItemsWithoutAView() throws Exception {
		GMListRecuperator recuperator = new GMListRecuperator(AppDriver.start());
		recuperator.getList("http://www.magazine.example/feeds/fr/home/", new GMCategory("2", "Suisse", "", 1, "1", 2));
		// waitFor polls because getList need not have filled items when it returns; exactly three
		// entries are expected, read straight from items with no list view attached.
		AppDriver.waitFor(() -> recuperator.items.size() == 3);
		assertEquals("Le Conseil fédéral", recuperator.items.get(0).getAdapterTitle());
	}

	@Test
	public void equalIdsAndNumbersAreEqualWhateverSignsTheyHold() {
		// Equality follows the id or number alone: these contacts differ in name and these phones
		// in label, yet each pair is equal. The ids 1x2 and 1.2 stay unequal, so ids are not
		// reduced to their digits before comparing, since both would become 12.
		assertNotEquals(new GMCategory("1x2", "a", "", 0, "0", 1), new GMCategory("1.2", "b", "", 0, "0", 1));
		assertEquals(new GMContact("(8101)", "a", "", "", "", ""), new GMContact("(8101)", "b", "", "", "", ""));
		assertEquals(new GMContactPhone("+41 21 000 00 00", "Standard"), new GMContactPhone("+41 21 000 00 00", "Fax"));
	}

	@Test
	public void plistArraysKeepTheirDictionariesAndDottedNamesReachADictionary() throws Exception {
		// One root dict: contacts maps to an array of two dicts plus a bare string, the first dict
		// holding its own array, and bureau maps to a dict nested two levels deep.
		String plist = "<plist><dict><key>contacts</key><array>"
				+ "<dict><key>name</key><string>A</string><key>phones</key><array><string>1</string><string>2</string></array></dict>"
				+ "<dict><key>name</key><string>B</string></dict><string>fin</string></array>"
				+ "<key>bureau</key><dict><key>ville</key><dict><key>nom</key><string>Lausanne</string></dict></dict></dict></plist>";
		PlistParserHandler handler = new PlistParserHandler();
		handler.parse(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)));
		List<?> contacts = (List<?>) handler.getConfigurationObject("contacts");
		// The array keeps all three elements in order, the dicts as maps and the trailing string
		// as a string.
		assertEquals(3, contacts.size());
		assertEquals(Arrays.asList("1", "2"), ((Map<?, ?>) contacts.get(0)).get("phones"));
		assertEquals("B", ((Map<?, ?>) contacts.get(1)).get("name"));
		assertEquals("fin", contacts.get(2));
		// A dotted name walks nested dicts one key per segment, bureau and then ville, and gives
		// the map that holds nom.
		assertEquals("Lausanne", ((Map<?, ?>) handler.getConfigurationObject("bureau.ville")).get("nom"));
	}

	@Test
	public void comparatorsGiveTheirOrder() {
		List<GMBaseAdapter> byText = new ArrayList<GMBaseAdapter>(Arrays.asList(
				new GMCategory("1", "a", "beta", 0, "0", 1), new GMCategory("2", "b", "alpha", 0, "0", 1), new GMCategory("3", "c", "gamma", 0, "0", 1)));
		// GMBaseAdapterComparator orders by adapter text, here the third constructor argument,
		// descending: beta, alpha, gamma become gamma, beta, alpha.
		Collections.sort(byText, new GMBaseAdapterComparator());
		assertEquals("[gamma, beta, alpha]", byText.stream().map(GMBaseAdapter::getAdapterText).collect(Collectors.toList()).toString());

		List<GMCategory> byOrder = new ArrayList<GMCategory>(Arrays.asList(
				new GMCategory("1", "b", "", 2, "0", 1), new GMCategory("2", "a", "", 1, "0", 1), new GMCategory("3", "c", "", 3, "0", 1)));
		// GMCategoryComparator orders by the fourth argument ascending: orders 2, 1, 3 give the
		// titles a, b, c.
		Collections.sort(byOrder, new GMCategoryComparator());
		assertEquals("[a, b, c]", byOrder.stream().map(GMCategory::getTitle).collect(Collectors.toList()).toString());

		List<GMContentArticle> articles = new ArrayList<GMContentArticle>(Arrays.asList(
				new GMContentArticle("1", "old", "", "", "", "Monday 1 Dec 2025"), new GMContentArticle("2", "new", "", "", "", "Tuesday 15 Dec 2026")));
		// The article with the later date text sorts first.
		Collections.sort(articles, new GMContentArticleComparator());
		assertEquals("new", articles.get(0).getTitle());

		GMContentWeb early = new GMContentWeb("1", "early", "", "2026-12-01T10:00:00Z", "", "", 2);
		GMContentWeb late = new GMContentWeb("2", "late", "", "2026-12-09T10:00:00Z", "", "", 1);
		GMContentWeb undated = new GMContentWeb("3", "undated", "", "soon", "", "");
		// A positive result puts the earlier item after the later one, so the newest comes first;
		// the six-argument item dated like early compares the same way in both directions.
		assertTrue(new GMContentWebComparator().compare(early, late) > 0);
		assertTrue(new GMContentWebComparator().compare(new GMContentWeb("4", "", "", "2026-12-01T10:00:00Z", "", ""), late) > 0);
		assertTrue(new GMContentWebComparator().compare(late, new GMContentWeb("4", "", "", "2026-12-01T10:00:00Z", "", "")) < 0);
		assertTrue(new GMContentWebDateComparator().compare(early, late) > 0);
		// A date text that is not a timestamp, such as soon, makes the date comparator return 0
		// instead of failing, so the stable Collections.sort leaves such a pair in its incoming
		// order.
		assertEquals(0, new GMContentWebDateComparator().compare(undated, late));
		// With the arguments reversed the result must not be positive, so the two directions
		// agree.
		assertFalse(new GMContentWebDateComparator().compare(late, early) > 0);
	}
}
