/*
 * Base adapter for the list screens: it keeps the item list, layouts, per-row cell counts and
 * shared helpers that the category, contact and article adapters use to lay items out several to a
 * row. It decides whether an ad row is shown, using the ad config, an optional advertisement URL
 * that overrides it and the activity's connection state, and adds that row to the count.
 * getGMPubItem builds the ad row as a web view. getItemPosition converts a row number into the
 * index of that row's first item for the contact and list layouts.
 */
package ch.ellevio.ringier.gm.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.ImageLoader;
import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMPub;
import ch.ellevio.ringier.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.gm.utils.GMPubConfig;

import java.util.ArrayList;

/**
 * Class for manage item with detail render.
 * 
 */
public class GMContentAdapter extends ArrayAdapter<GMBaseAdapter> {

	/**
	 * Indices into layouts that pick the simple row layout handed to ArrayAdapter: ARRAY_CAT for
	 * categories, ARRAY_CONTACT_OR_LIST for contacts and lists.
	 */
	public static final int ARRAY_CAT = 1;
	public static final int ARRAY_CONTACT_OR_LIST = 4;

	/**
	 * Category cell counts sit at numbInRow 0 to 2 and contact or list counts at 4 to 6, so one
	 * array can serve both kinds.
	 */
	public static final int ARRAY_CAT_NUMB_IN_ROW = 0;
	public static final int ARRAY_CAT_NUMB_IN_ROW_PAIR = 1;
	public static final int ARRAY_CAT_NUMB_IN_ROW_FIRST = 2;

	public static final int ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW = 4;
	public static final int ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_PAIR = 5;
	public static final int ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST = 6;

	public static final int ARRAY_CAT_LAYOUT = 1;
	public static final int ARRAY_CAT_LAYOUT_PAIR = 2;
	public static final int ARRAY_CAT_LAYOUT_FIRST = 3;

	public static final int ARRAY_CONTACT_OR_LIST_LAYOUT = 4;
	public static final int ARRAY_CONTACT_OR_LIST_LAYOUT_PAIR = 5;
	public static final int ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST = 6;

	protected ImageLoader imageLoader;
	protected LayoutInflater layoutInflater;
	protected GMListViewActivity activity;
	/**
	 * The same list is handed to ArrayAdapter, so adding to it also changes super.getCount().
	 */
	protected ArrayList<GMBaseAdapter> items;

	protected int[] numbInRow;

	protected GMConfigLoader configLoader;
	protected GMPubConfig pubConfig;
	protected String advertisement;
	protected int[] layouts;
	protected int position = 0;

	/**
	 * Cells-per-row factor used on extra-large screens, read from the config in the constructor.
	 */
	protected int multipleForTablet = 1;
	/**
	 * Item index whose cell title is drawn selected; starts at 0.
	 */
	protected int mSelect;

	protected GMCategory parent;

	/** Create an instance of the ViewHolder **/
	public static class ViewHolder {
		public int position;
		public TextView title;
		public TextView date;
		public TextView description;
		public TextView text;
		public TextView copyright;

		public ImageView rightdivider;
		public CustomImageView image;

		public WebView webView;
	}

	/**
	 * Constructor.
	 * 
	 */
	public GMContentAdapter(GMListViewActivity activity,
			ArrayList<GMBaseAdapter> items, int[] layouts, int positionSimpleRow, String advertisement, GMCategory parent) {
		// layouts[positionSimpleRow] is only the resource ArrayAdapter receives; the subclasses
		// build their rows in their own getView.
		super(activity, layouts[positionSimpleRow], items);
		this.parent = parent;
		this.activity = activity;
		this.items = items;
		this.configLoader = GMConfigLoader.getInstance(activity);
		this.pubConfig = new GMPubConfig(activity);

		this.advertisement = advertisement;
		this.layouts = layouts;
		this.multipleForTablet = configLoader.getMultipleEntriesForTablet();

		this.imageLoader = ImageLoader.getInstance(activity);
		this.layoutInflater = LayoutInflater.from(activity);

	}

	/**
	 * Get the GM Item View
	 * 
	 * @return view
	 **/
	@SuppressLint("SetJavaScriptEnabled")
	protected View getGMPubItem(ViewGroup parent) {

		ViewHolder vh = new ViewHolder();
		View v = layoutInflater.inflate(configLoader.getListViewPubRow(), parent, false);

		vh.webView = (WebView) v.findViewWithTag("tag-webview-pub-list");
		vh.webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps pages the ad opens inside the web view instead of handing
		// them to a browser.
		vh.webView.setWebViewClient(new WebViewClient());
		// The holder is stored under the plain tag here, not under R.string.tag_holder as item
		// cells do.
		v.setTag(vh);

		String pubURL = pubConfig.getPubListUrl();
		// A non-empty advertisement replaces the configured ad URL; isPubInList resolves the URL
		// the same way.
		if (!advertisement.matches("")) {
			pubURL = advertisement;
		}
		vh.webView.loadUrl(pubURL);

		return v;
	}

	protected boolean isPubInList() {
		boolean result = pubConfig.isPubListEnable();

		String pubURL = pubConfig.getPubListUrl();
		if (!advertisement.matches("")) {
			pubURL = advertisement;
		}
		// The ad row counts as shown only if it is enabled, its resolved URL is non-empty and the
		// activity reports a connection.
		if (pubURL.matches("") || !activity.isConnected) {
			result = false;
		}

		return result;
	}

	public void addItems(ArrayList<GMBaseAdapter> items) {
		if (items != null) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public int getItemSize() {
		return items.size();
	}

	public void addItem(GMBaseAdapter item) {
		this.items.add(item);
		notifyDataSetChanged();
	}

	public void setSelectedItem(int pos) {
		mSelect = pos;
	}
	
	public int getSelectedItem() {
		return mSelect;
	}
	
	/**
	 * The rows: the ad cell, where it shows, takes a row of its own among the items' rows.
	 */
	@Override
	public int getCount() {
		// With no items no ad row is added, so an empty list stays empty; three items with the ad
		// shown give a count of 4.
		return super.getCount() + (super.getCount() > 0 && isPubInList() ? 1 : 0);
	}

	/**
	 * Ad items are not clickable, nor is a row past the items. Every other item is.
	 */
	@Override
	public boolean isEnabled (int position) {
		if (position >= getItemSize()) {
			return false;
		}
		Object obj = this.getItem(position);
		return !(obj instanceof GMPub);
	}
	
	/**
	 * Start index of a contact or list row: row 0 starts at 0, row 1 after the FIRST count, then
	 * odd rows add the plain count and even rows the PAIR count. With counts 2, 1 and 3 for first,
	 * plain and pair, rows 1, 2 and 3 start at 2, 3 and 6.
	 */
	protected int getItemPosition(int itemPositionFromList) {
		int posView = 0;
		if (itemPositionFromList == 0) {
			posView = 0;
		} else {
			posView = numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST];
			for (int i = 1; i < itemPositionFromList; i++) {
				if ((i % 2) == 0) {
					posView = posView + numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_PAIR];
				} else {
					posView = posView + numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW];
				}
			}
		}

		return posView;
	}
}
