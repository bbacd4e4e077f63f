/*
 * Shows a list of categories as section rows, one category per row, always with the sections-row
 * layout and with no advertisement offset. GMSeparatedListAdapter uses it to draw its section
 * headers.
 */
package ch.ellevio.ringier.gm.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.utils.GMConstants;

import java.util.ArrayList;

public class GMSectionAdapter extends GMCategoryAdapter {
	
	/**
	 * One category per row in every row kind; the array is static and shared by all instances.
	 */
	private static final int[] numbInRow = {1, 1, 1};
	
	public GMSectionAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, GMCategory parent, boolean isOnTreeView) {
		super(activity, items, layouts, "", numbInRow, false, isOnTreeView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("GMSection", "getView ... ");
		// The position is passed straight through, so row n shows category n.
		return getGMCategoryItem(position, parent, numbInRow[ARRAY_CAT_NUMB_IN_ROW_FIRST], layouts[GMConstants.RES_ARRAY_LAYOUT_SECTIONS_ROW]);
	}

}
