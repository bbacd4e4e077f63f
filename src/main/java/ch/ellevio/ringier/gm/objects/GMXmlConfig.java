/*
 * Carries the settings of one category entry read from the categories raw resource, with a default
 * for each setting that is never set. GMCategoriesLoader turns each instance into a GMTopCategory:
 * it splits the string fields, builds the URL from format and languages, and derives the layout
 * resource names and the template name from rootName.
 */
package ch.ellevio.ringier.gm.objects;

public class GMXmlConfig {
	/**
	 * Prefix for layout resource names such as rootName + "_cat_row", and for rootName +
	 * "_template.html" when webWithLocalStyle is true.
	 */
	private String rootName;
	private String format;
	/**
	 * Language codes joined by "-", in any order. The names field must give one title per language
	 * in the same order, since the title is picked by the same index: languages "de-fr", names
	 * "Sport-Sports" and phone language "fr" give "Sports".
	 */
	private String languages;
	private String names;
	private boolean displayHM = false;
	private String advertisement = "";
	/**
	 * Parsed as the row, pair and first counts. A single value fills all three; with two values,
	 * the first value is reused for first.
	 */
	private String catNumInRow = "1-1-1"; // Number in row for cat layout
	private String itemsNumbInRow = "1-1-1"; // Number in row for items layout
	private boolean displayAsSection = true;
	private boolean displayAsTree = false;
	private byte numBySection = 3; // Personalize max section in simple view
	private byte numBySubSection = 5;// Personalize max subSection in section in
										// simple view
	private boolean webWithLocalStyle = false;
	private boolean searchActivated = false;
	private boolean loggedContent = false;
	private String dateFormat = "dd.MM.yyyy, HH:mm";
	private boolean skipSubMenu = false;

	public String getRootName() {
		return rootName;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLanguages() {
		return languages;
	}

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public boolean isDisplayHM() {
		return displayHM;
	}

	public void setDisplayHM(boolean displayHM) {
		this.displayHM = displayHM;
	}

	public String getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(String advertisement) {
		this.advertisement = advertisement;
	}

	public String getCatNumInRow() {
		return catNumInRow;
	}

	public void setCatNumInRow(String catNumInRow) {
		this.catNumInRow = catNumInRow;
	}

	public String getItemsNumbInRow() {
		return itemsNumbInRow;
	}

	public void setItemsNumbInRow(String itemsNumbInRow) {
		this.itemsNumbInRow = itemsNumbInRow;
	}

	public boolean isDisplayAsSection() {
		return displayAsSection;
	}

	public boolean isDisplayAsTree() {
		return displayAsTree;
	}

	public void setDisplayAsSection(boolean displayAsSection) {
		this.displayAsSection = displayAsSection;
	}

	public void setDisplayAsTree(boolean displayAsTree) {
		this.displayAsTree = displayAsTree;
	}

	public byte getNumBySection() {
		return numBySection;
	}

	public void setNumBySection(byte numBySection) {
		this.numBySection = numBySection;
	}

	public byte getNumBySubSection() {
		return numBySubSection;
	}

	public void setNumBySubSection(byte numBySubSection) {
		this.numBySubSection = numBySubSection;
	}

	public boolean isWebWithLocalStyle() {
		return webWithLocalStyle;
	}

	public void setWebWithLocalStyle(boolean webWithLocalStyle) {
		this.webWithLocalStyle = webWithLocalStyle;
	}

	public boolean isSearchActivated() {
		return searchActivated;
	}

	public void setSearchActivated(boolean searchActivated) {
		this.searchActivated = searchActivated;
	}

	public boolean isLoggedContent() {
		return loggedContent;
	}

	public void setLoggedContent(boolean loggedContent) {
		this.loggedContent = loggedContent;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public boolean isSkipSubMenu() {
		return skipSubMenu;
	}

	public void setSkipSubMenu(boolean skipSubMenu) {
		this.skipSubMenu = skipSubMenu;
	}
}
