/*
 * Holds the display settings of one top-level menu category, on top of the fields it inherits from
 * GMCategory. GMCategoriesLoader builds each instance from one parsed GMXmlConfig entry through
 * the long constructor. It may then attach a custom activity class with setCustomClass.
 * GMActivityPreparator reads getCustomClass and getPath to decide which activity a category's
 * Intent opens. The getters return the stored values and arrays as they are, so a change to an
 * array's contents is seen by every holder of the same object.
 */
package ch.ellevio.ringier.gm.objects;

import android.util.Log;

public class GMTopCategory extends GMCategory {

	private static final long serialVersionUID = 2267085945362135622L;

	private String path; // Destination URL
	private boolean displayHM; // Display Hamburger
	/**
	 * Indexed by the GMConstants RES_ARRAY_LAYOUT_* positions. GMCategoriesLoader fills a 9-slot
	 * array of layout resource ids, where 0 means no resource with that name was found.
	 */
	private int[] layouts; // Layout resource ids
	private String advertisement;// PUBS
	/**
	 * Indexed by the GMConstants *_NUMB_IN_ROW positions. GMCategoriesLoader parses strings such
	 * as "2-3" into an 8-slot array; for categories that gives row 2, pair 3 and first 2.
	 */
	private int[] numbInRow; // Number in row of items and section
	private boolean displayAsSections;
	private boolean displayAsTree; // Disposition
	private int numBySections;
	private int numBySubSections;
	private String templateName;
	private boolean displaySearch; // Display search logo
	private boolean loggedContent; // Content for logged users
	private String dateFormat;
	private boolean skipSubMenu;

	/**
	 * Stays null unless setCustomClass is called. A non-null value makes GMActivityPreparator open
	 * this class instead of GMListViewActivity.
	 */
	private Class<?> cls = null;

	public GMTopCategory() {

	}

	public GMTopCategory(String ID, String title, String descritpion, int cOrder, String parentID, int cType,
			String path, boolean displayHM, int[] layouts, String advertisement, int[] numbInRow,
			boolean displayAsSections, boolean displayAsTree, int numBySections, int numBySubSections,
			String templateName, boolean displaySearch, boolean loggedContent, String dateFormat, boolean skipSubMenu) {
		// The first six arguments go to GMCategory unchanged. For every top category
		// GMCategoriesLoader passes an empty description, order 0 and parent "0".
		super(ID, title, descritpion, cOrder, parentID, cType);
		
		Log.i("GMTopCategorie Path :", "--->" + path);
		this.path = path;
		this.displayHM = displayHM;
		// The array reference is kept as given, not copied.
		this.layouts = layouts;
		this.advertisement = advertisement;
		this.numbInRow = numbInRow;
		this.displayAsSections = displayAsSections;
		this.displayAsTree = displayAsTree;
		this.numBySections = numBySections;
		this.numBySubSections = numBySubSections;
		this.templateName = templateName;
		this.displaySearch = displaySearch;
		this.loggedContent = loggedContent;
		this.dateFormat = dateFormat;
		this.skipSubMenu = skipSubMenu;
	}

	public String getPath() {
		return path;
	}

	public boolean getDisplayHM() {
		return displayHM;
	}

	public int[] getLayouts() {
		return layouts;
	}

	public String getAdvertisement() {
		return advertisement;
	}

	public int[] getNumbInRow() {
		return numbInRow;
	}

	public boolean getDisplayAsSections() {
		return displayAsSections;
	}

	public boolean getDisplayAsTree() {
		return displayAsTree;
	}

	public int getNumBySections() {
		return numBySections;
	}

	public int getNumBySubSections() {
		return numBySubSections;
	}

	public String getTemplateName() {
		return templateName;
	}

	public boolean getDisplaySearch() {
		return displaySearch;
	}

	public boolean getLoggedContent() {
		return loggedContent;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public boolean getSkipSubMenu() {
		return skipSubMenu;
	}

	public Class<?> getCustomClass() {
		return cls;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDisplayHM(boolean displayHM) {
		this.displayHM = displayHM;
	}

	public void setLayouts(int[] layouts) {
		this.layouts = layouts;
	}

	public void setAdvertisement(String advertisement) {
		this.advertisement = advertisement;
	}

	public void setNumbInRow(int[] numbInRow) {
		this.numbInRow = numbInRow;
	}

	public void setDisplayAsSections(boolean displayAsSections) {
		this.displayAsSections = displayAsSections;
	}

	public void setNumBySections(int numBySections) {
		this.numBySections = numBySections;
	}

	public void setNumBySubSections(int numBySubSections) {
		this.numBySubSections = numBySubSections;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public void setDisplaySearch(boolean displaySearch) {
		this.displaySearch = displaySearch;
	}

	public void setLoggedContent(boolean loggedContent) {
		this.loggedContent = loggedContent;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setSkipSubMenu(boolean skipSubMenu) {
		this.skipSubMenu = skipSubMenu;
	}

	public void setCustomClass(Class<?> cls) {
		this.cls = cls;
	}

	@Override
	public String toString() {
		// Prints only the ID and the title; the display settings are left out.
		return "ID: " + super.getID() + ", Title: " + super.getTitle();
	}
}
