/*
 * Builds the rows of a category list, where each list row is a horizontal strip of several
 * category cells and an optional ad row sits at a configured position. getView turns a list
 * position into a row number by skipping the ad row, picks that row's cell count and layout from
 * numbInRow and layouts, and getCatPosition turns the row number into the index of its first
 * category. getGMCategoryItem scales these for extra-large screens, inflates one cell per category
 * and registers this adapter as each cell's click listener. onClick then opens the tapped category
 * through the activity when it is enabled.
 */
package ch.ellevio.ringier.gm.adapters;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.ScreenMeasurement;
import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.hebdo.R;

import java.util.ArrayList;

public class GMCategoryAdapter extends GMContentAdapter implements View.OnClickListener {

	private static final String TAG = "GMCategoryAdapter";

	/**
	 * Passed on to the activity when a category is opened, together with displayAsTree.
	 */
	private boolean displayAsSections;
	private boolean displayAsTree;

	public GMCategoryAdapter(GMListViewActivity activity,
			ArrayList<GMBaseAdapter> items, int[] layouts,
			String advertisement, int[] numbInRow, boolean displayAsSections,
			boolean displayAsTree, GMCategory parent) {
		super(activity, items, layouts, GMContentAdapter.ARRAY_CAT, advertisement, parent);
		this.numbInRow = numbInRow;
		this.displayAsSections = displayAsSections;
		Log.d(TAG, "Display As Tree : " + this.displayAsTree);
		this.displayAsTree = displayAsTree;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.d(TAG, "getView ... ");
		View v;
		int catPosition;
		int positionOfCategInItemsList;

		// Rows after the ad row are shifted down by one, so the ad takes no category row; with the
		// ad at 2, list position 3 is category row 2.
		if (position > pubConfig.getPubListFirstPosition() && this.isPubInList()) {
			positionOfCategInItemsList = position - 1;
		} else {
			positionOfCategInItemsList = position;
		}

		// isPubInList is checked again here, so with ads off no position becomes the ad cell and
		// list rows map one to one onto category rows.
		if (position == pubConfig.getPubListFirstPosition() && this.isPubInList()) {
			Log.d(TAG, " create Pub cell");
			v = this.getGMPubItem(parent);

		} else {

			// Category row 0 uses the FIRST count and layout, even rows the PAIR ones, and odd rows
			// the plain ones.
			if (positionOfCategInItemsList == 0) {
				Log.d(TAG, " create ARRAY_CAT_NUMB_IN_ROW_FIRST");
				catPosition = getCatPosition(positionOfCategInItemsList);
				v = getGMCategoryItem(catPosition, parent,
						numbInRow[ARRAY_CAT_NUMB_IN_ROW_FIRST],
						layouts[ARRAY_CAT_LAYOUT_FIRST]);
			} else if (positionOfCategInItemsList % 2 == 0) {
				Log.d(TAG, " create ARRAY_CAT_NUMB_IN_ROW_PAIR");
				catPosition = getCatPosition(positionOfCategInItemsList);

				v = getGMCategoryItem(catPosition, parent,
						numbInRow[ARRAY_CAT_NUMB_IN_ROW_PAIR],
						layouts[ARRAY_CAT_LAYOUT_PAIR]);
			} else {
				Log.d(TAG, " create ARRAY_CAT_NUMB_IN_ROW");
				catPosition = getCatPosition(positionOfCategInItemsList);
				v = getGMCategoryItem(catPosition, parent,
						numbInRow[ARRAY_CAT_NUMB_IN_ROW],
						layouts[ARRAY_CAT_LAYOUT]);
			}
		}

		return v;
	}

	/**
	 * Get the GM Item View
	 * 
	 * @return view
	 **/
	protected View getGMCategoryItem(int pos, ViewGroup parent, int numbRow,
			int layout) {

		Log.d(TAG, "getGMCategoryItem ... ");

		// On extra-large screens each row holds multipleForTablet times as many cells. When the
		// first row is scaled too (config flag, or first and plain layouts equal), start and count
		// are both multiplied: with factor 2, start 3 and count 2 become 6 and 4. Otherwise row 0
		// keeps its size and later starts move past the unscaled first row: with a first row of 1,
		// start 3 becomes (3-1)*2+1 = 5.
		if (((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {

			if (configLoader.getMultipleEntriesFirstEnable() || (layouts[ARRAY_CAT_LAYOUT_FIRST] == layouts[ARRAY_CAT_LAYOUT])) {
				numbRow = numbRow * multipleForTablet;
				pos = pos * multipleForTablet;
			} else {
				if (pos != 0) {
					numbRow = numbRow * multipleForTablet;
					pos = (pos - numbInRow[ARRAY_CAT_NUMB_IN_ROW_FIRST]) * multipleForTablet + numbInRow[ARRAY_CAT_NUMB_IN_ROW_FIRST];
				}
			}

		}
		ViewHolder vh;
		View v;
		int screenWidth = new ScreenMeasurement(activity).getScreenWidth();

		LinearLayout l = new LinearLayout(activity);

		// Indices past the items are skipped, so the last row can hold fewer cells than numbRow.
		for (int x = 0; x < numbRow; x++) {
			if (pos + x < getItemSize()) {
				vh = new ViewHolder();
				vh.position = pos + x;

				GMCategory category = (GMCategory) this.getItem(vh.position);
				Log.i(TAG, "Categ :" + category.getTitle());

				v = layoutInflater.inflate(layout, parent, false);
				vh.title = (TextView) v.findViewWithTag("tag-item-title");
				vh.description = (TextView) v.findViewWithTag("tag-item-description");
				vh.image = (CustomImageView) v.findViewWithTag("tag-item-image");
				vh.rightdivider = (ImageView) v.findViewWithTag("tag-item-right-divider");

				// Each cell gets an equal share of the screen width by integer division, e.g. 1080
				// px over 4 cells gives 270 px; with numbRow zero the loop never runs, so this
				// division never sees zero.
				v.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/ numbRow, ViewGroup.LayoutParams.WRAP_CONTENT));
				v.setTag(R.string.tag_holder, vh);

				vh.title.setText(category.getAdapterTitle());

				if (vh.rightdivider != null) {
					// The divider is hidden only when the row's start index is the last item,
					// which happens when that item opens a row on its own.
					if (pos == getItemSize() - 1) {
						vh.rightdivider.setVisibility(View.GONE);
					} else {
						vh.rightdivider.setVisibility(View.VISIBLE);
					}
				}

				if (vh.description != null) {
					vh.description.setText(category.getDescription());
				}

				// The title is drawn selected only in the cell whose item index equals the index
				// set through setSelectedItem.
				if (vh.position == mSelect) {
					vh.title.setSelected(true);
				} else {
					vh.title.setSelected(false);
				}

				if (vh.image != null) {
					// An empty thumbnail URI clears the image resource instead of starting a load.
					if (!category.getThumbUri().matches("")) {
						vh.image.setVisibility(View.VISIBLE);
						String imageUrl = category.getThumbUri();
						imageLoader.displayImage(imageUrl, vh.image);
					} else {
						vh.image.setImageResource(0);
						vh.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}

				// A disabled category still gets a cell and a listener; onClick checks getEnable
				// again before opening it.
				v.setEnabled(category.getEnable());
				v.setOnClickListener(this);

				l.addView(v);
			}
		}

		return l;
	}

	@Override
	public void onClick(View v) {
		// The holder is read back from the R.string.tag_holder key set when the cell was built,
		// which gives the tapped cell's item index.
		ViewHolder vh = (ViewHolder) v.getTag(R.string.tag_holder);
		GMCategory category = (GMCategory) this.getItem(vh.position);
		if (displayAsTree) {
			Log.d(TAG, "is on display tree");
		}

		if (category.getEnable()) {
			Log.d(TAG, "displayListView cas 1");
			activity.displayListView(category, true, displayAsSections, displayAsTree);
		}

	}

	/**
	 * Sums the cell counts of all rows before realCatPos: row 0 starts at 0, row 1 after the first
	 * row, then odd rows add the plain count and even rows the pair count. With counts first 1,
	 * plain 2, pair 3: rows 1, 2 and 3 start at 1, 3 and 6.
	 */
	protected int getCatPosition(int realCatPos) {
		int posView = 0;
		if (realCatPos == 0) {
			posView = 0;
		} else {
			posView = numbInRow[ARRAY_CAT_NUMB_IN_ROW_FIRST];
			for (int i = 1; i < realCatPos; i++) {
				if ((i % 2) == 0) {
					posView = posView + numbInRow[ARRAY_CAT_NUMB_IN_ROW_PAIR];
				} else {
					posView = posView + numbInRow[ARRAY_CAT_NUMB_IN_ROW];
				}
			}
		}

		return posView;
	}
	
	@Override
	public boolean isEnabled (int position) {
		// The size is checked first so getItem is never called past the end of the item list.
		return position < getItemSize() && ((GMCategory)this.getItem(position)).getEnable();
	}
	
}
