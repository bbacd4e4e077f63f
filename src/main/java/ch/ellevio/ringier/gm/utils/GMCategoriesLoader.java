package ch.ellevio.ringier.gm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import ch.ellevio.ringier.gm.objects.GMTopCategory;
import ch.ellevio.ringier.gm.objects.GMXmlConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Categories are built once and cached statically. The static context is the one given on the
 * first call.
 */
public class GMCategoriesLoader {

	private static Context context;
	private static GMCategoriesLoader mInstance;

	private static ArrayList<GMTopCategory> mAppCategories;

	private GMCategoriesLoader(Context applicationContext) {
		context = applicationContext;
	}

	/**
	 * Later context arguments are ignored.
	 */
	public static GMCategoriesLoader getInstance(Context context) {
		if (mInstance == null)
			mInstance = new GMCategoriesLoader(context);
		return mInstance;
	}

	public ArrayList<GMTopCategory> getApplicationCategories() {

		// A null result from an unreadable resource is not cached, so the next call parses again.
		if (mAppCategories == null)
			mAppCategories = createCategoryFromResource();

		return mAppCategories;
	}

	@Override
	public String toString() {
		return "GMCategoriesLoader - " + mAppCategories.size() + " application categories";
	}

	/***
	 * createCategoryFromResource create the different menu categories using the categories file loaded in res/raw.
	 * 
	 * @return List of top categories that composes the top menu
	 */
	public ArrayList<GMTopCategory> createCategoryFromResource() {
		Log.i("GMCategorieLoader", "Cr\u00e9ation des categories !! ");

		ArrayList<GMTopCategory> topCategoriesList = new ArrayList<GMTopCategory>();
		byte catNumber = 0; // Can be used as ID
		String url;
		String[] lang;
		String[] names;
		String[] format;

		GMConfigLoader configLoader = GMConfigLoader.getInstance(context);

		// Start new categories parser
		GMXmlConfigLoader xmlLoader = new GMXmlConfigLoader();

		// The id is 0 when res/raw has no "categories". openRawResource then throws
		// NotFoundException, which is caught and yields a null list.
		int idRes = context.getResources().getIdentifier("categories", "raw", context.getPackageName());

		List<GMXmlConfig> xmlRessList = null;
		try {
			xmlRessList = xmlLoader.parse(context.getResources().openRawResource(idRes));
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Setup Default language and current language if any
		String phoneLang = Locale.getDefault().getLanguage();

		// When parsing fails, the whole result is null rather than an empty list.
		if (xmlRessList == null)
			topCategoriesList = null;
		else {
			for (GMXmlConfig xmlRess : xmlRessList) {
				lang = xmlRess.getLanguages().split("-");
				format = xmlRess.getFormat().split("#");
				url = "";

				// The languages are listed in any order.
				int search = Arrays.asList(lang).indexOf(phoneLang);
				// if current langage is found on the target resource
				if (search >= 0) {
					if (format.length > 1)
						url = format[0].concat(phoneLang).concat(format[1]);
					else if (format[0].startsWith("http://"))
						url = format[0];
				}
				// if current langage is not found on the target resource, get
				// default one
				else {
					search = Arrays.asList(lang).indexOf(configLoader.getDefaultLanguage());

					// If the default language is also missing, the first listed language is used.
					if (search < 0)
						search = 0;

					if (format.length > 1)
						url = format[0].concat(lang[search]).concat(format[1]);
					else if (format[0].startsWith("http://"))
						url = format[0];
				}

				Log.i("GMCategorieLoader", url);

				// names is indexed by the same search result, so it needs an entry for each
				// language. A shorter list throws ArrayIndexOutOfBoundsException.
				names = xmlRess.getNames().split("-");

				String templateName;
				// A rootName of "news" gives "news_template.html".
				if (xmlRess.isWebWithLocalStyle())
					templateName = xmlRess.getRootName() + "_template.html";
				else
					templateName = "";

				GMTopCategory topCategory = new GMTopCategory(String.valueOf(catNumber), names[search], "", 0, "0",
						GMConstants.TYPE_CATEGORY, url, xmlRess.isDisplayHM(), getLayouts(xmlRess.getRootName()), xmlRess.getAdvertisement(),
						getNumbInRow(xmlRess.getCatNumInRow(), xmlRess.getItemsNumbInRow()),
						xmlRess.isDisplayAsSection(), xmlRess.isDisplayAsTree(), xmlRess.getNumBySection(),
						xmlRess.getNumBySubSection(), templateName, xmlRess.isSearchActivated(),
						xmlRess.isLoggedContent(), xmlRess.getDateFormat(), xmlRess.isSkipSubMenu());

				Log.i("GMCategorieLoader", "path --> " + format[0] + " !! " + url);
				// no URL: the format is taken as the name of a custom activity class
				if (url == "" && format[0] != null) {

					Class<?> cls = null;
					try {
						// An unknown class name leaves the custom class null, so the category
						// opens GMListViewActivity with an empty path.
						cls = Class.forName(format[0]);
					} catch (ClassNotFoundException e) {
						// not a class name: no custom class
					}

					topCategory.setCustomClass(cls);

				}

				topCategoriesList.add(topCategory);
				catNumber++;
			}
		}
		return topCategoriesList;
	}

	/***
	 * getLayouts get the different layouts from the layout resources (if they exist) by browsing the resources
	 * using generated IDs and names
	 * 
	 * @param rootName
	 *            String used for all resources names
	 * @return array of 9 layout ids used inside this category (index 7 is not set)
	 */
	private int[] getLayouts(String rootName) {
		// Define Resources
		Resources resources = context.getResources();
		// Look up the ids of the 8 layout resources
		int layoutBanner = resources.getIdentifier(rootName + "_banner", "layout", context.getPackageName());
		int layoutCatRow = resources.getIdentifier(rootName + "_cat_row", "layout", context.getPackageName());
		int layoutCatRowPair = resources.getIdentifier(rootName + "_cat_row" + "_pair", "layout",
				context.getPackageName());
		int layoutCatRowFirst = resources.getIdentifier(rootName + "_cat_row" + "_first", "layout",
				context.getPackageName());
		int layoutItemsRow = resources.getIdentifier(rootName + "_items_row", "layout", context.getPackageName());
		int layoutItemsRowPair = resources.getIdentifier(rootName + "_items_row" + "_pair", "layout",
				context.getPackageName());
		int layoutItemsRowFirst = resources.getIdentifier(rootName + "_items_row" + "_first", "layout",
				context.getPackageName());
		int layoutSectionRow = resources.getIdentifier(rootName + "_section_row", "layout", context.getPackageName());

		// Missing variants fall back to the base row layout
		int[] layouts = new int[9];
		layouts[GMConstants.RES_ARRAY_LAYOUT_BANNER] = layoutBanner;
		layouts[GMConstants.RES_ARRAY_LAYOUT_CAT_ROW] = layoutCatRow;
		layouts[GMConstants.RES_ARRAY_LAYOUT_CAT_ROW_PAIR] = (layoutCatRowPair != 0) ? layoutCatRowPair : layoutCatRow;
		layouts[GMConstants.RES_ARRAY_LAYOUT_CAT_ROW_FIRST] = (layoutCatRowFirst != 0) ? layoutCatRowFirst : layoutCatRow;
		layouts[GMConstants.RES_ARRAY_LAYOUT_ITEMS_ROW] = layoutItemsRow;
		layouts[GMConstants.RES_ARRAY_LAYOUT_ITEMS_ROW_PAIR] = (layoutItemsRowPair != 0) ? layoutItemsRowPair : layoutItemsRow;
		layouts[GMConstants.RES_ARRAY_LAYOUT_ITEMS_ROW_FIRST] = (layoutItemsRowFirst != 0) ? layoutItemsRowFirst : layoutItemsRow;
		// The section row falls back to the category row, not the item row.
		layouts[GMConstants.RES_ARRAY_LAYOUT_SECTIONS_ROW] = (layoutSectionRow != 0) ? layoutSectionRow : layoutCatRow;

		return layouts;
	}

	/***
	 * getNumbInRow get the numbers of item displayed on each line concerning categories or items
	 * 
	 * @param catNumbInRow
	 *            string represents the numbers of categories displayed on one line
	 * @param itemsNumbInRow
	 *            string represents the numbers of items displayed on one line
	 * @return numbers in row for categories (indexes 0-2) and items (indexes 4-7)
	 */
	private int[] getNumbInRow(String catNumbInRow, String itemsNumbInRow) {
		// Set number in row for categories from catNumbInRow
		String[] values = catNumbInRow.split("-");
		// Slot 3 is never set, and a list of more than three values leaves its whole group at 0.
		int[] numbInRow = new int[8];
		switch (values.length) {
		case 1:
			// A non-numeric value throws NumberFormatException.
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW_PAIR] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW_FIRST] = Integer.parseInt(values[0]);
			break;
		// "2-3" gives categories [2, 3, 2]: the first value is reused for slot 2.
		case 2:
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW_PAIR] = Integer.parseInt(values[1]);
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW_FIRST] = Integer.parseInt(values[0]);
			break;
		case 3:
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW_PAIR] = Integer.parseInt(values[1]);
			numbInRow[GMConstants.ARRAY_CAT_NUMB_IN_ROW_FIRST] = Integer.parseInt(values[2]);
			break;
		default:
			;
		}

		// Set number in row for items form itemsNumbInRow
		values = itemsNumbInRow.split("-");
		switch (values.length) {
		case 1:
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW_PAIR] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW_FIRST] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW_LAST] = Integer.parseInt(values[0]);
			break;
		// "2-3" gives items 2, 3, 2 in slots 4-6 and leaves slot 7 at 0. Only a single value fills
		// slot 7.
		case 2:
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW_PAIR] = Integer.parseInt(values[1]);
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW_FIRST] = Integer.parseInt(values[0]);
			break;
		case 3:
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW] = Integer.parseInt(values[0]);
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW_PAIR] = Integer.parseInt(values[1]);
			numbInRow[GMConstants.ARRAY_ITEMS_NUMB_IN_ROW_FIRST] = Integer.parseInt(values[2]);
			break;
		default:
			;
		}

		return numbInRow;
	}
}
