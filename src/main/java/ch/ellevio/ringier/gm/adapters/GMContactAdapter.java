/*
 * Builds the rows of a contact list, where each list row is a horizontal strip of contact cells
 * and an optional ad row sits at a configured position. getView maps a list position to a row
 * number past the ad, chooses the row's cell count and layout from the contact entries of
 * numbInRow and layouts, and uses getItemPosition from the base class to find the row's first
 * contact. getGMContactItem fills one cell per contact, sized from the current screen width. A tap
 * hands the whole item list and the tapped index to the activity's content display.
 */
package ch.ellevio.ringier.gm.adapters;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMContact;
import ch.ellevio.ringier.hebdo.R;

import java.util.ArrayList;

public class GMContactAdapter extends GMContentAdapter implements View.OnClickListener {

	private static final String TAG = "GMContactAdapter";

	public GMContactAdapter(GMListViewActivity activity,
			ArrayList<GMBaseAdapter> items, int[] layouts,
			String advertisement, int[] numbInRow, GMCategory parent) {
		super(activity, items, layouts, GMContentAdapter.ARRAY_CONTACT_OR_LIST, advertisement, parent);
		// numbInRow is read at indices 4 to 6, so the array must hold at least seven entries.
		this.numbInRow = numbInRow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView ... ");
		View v;
		int catPosition;
		int positionOfContactInItemsList;

		// Rows after the ad row are shifted down by one so that they still count contact rows from
		// 0.
		if (position > pubConfig.getPubListFirstPosition() && this.isPubInList()) {
			positionOfContactInItemsList = position - 1;
		} else {
			positionOfContactInItemsList = position;
		}

		if (position == pubConfig.getPubListFirstPosition() && this.isPubInList()) {
			v = this.getGMPubItem(parent);
		} else {

			// Row 0 takes the FIRST count and layout, even rows the PAIR ones and odd rows the
			// plain ones, in the same order getItemPosition adds them up.
			if (positionOfContactInItemsList == 0) {
				catPosition = getItemPosition(positionOfContactInItemsList);

				v = getGMContactItem(catPosition, parent,
						numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST],
						layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST]);
			} else if (positionOfContactInItemsList % 2 == 0) {
				catPosition = getItemPosition(positionOfContactInItemsList);
				v = getGMContactItem(catPosition, parent,
						numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_PAIR],
						layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_PAIR]);
			} else {
				catPosition = getItemPosition(positionOfContactInItemsList);
				v = getGMContactItem(catPosition, parent,
						numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW],
						layouts[ARRAY_CONTACT_OR_LIST_LAYOUT]);

			}
		}

		return v;
	}

	/**
	 * Get the GM Item View
	 * 
	 * @return view
	 **/
	@SuppressLint("NewApi")
	private View getGMContactItem(int pos, ViewGroup parent, int numbRow, int layout) {

		// On extra-large screens rows are widened by multipleForTablet; when the first row keeps
		// its own size, later starts move as (start - first count) * factor + first count, e.g. (3
		// - 1) * 2 + 1 = 5.
		if (((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {

			if (configLoader.getMultipleEntriesFirstEnable() || (layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST] == layouts[ARRAY_CONTACT_OR_LIST_LAYOUT])) {
				numbRow = numbRow * multipleForTablet;
				pos = pos * multipleForTablet;
			} else {
				if (pos != 0) {
					numbRow = numbRow * multipleForTablet;
					pos = (pos - numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST]) * multipleForTablet
							+ numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST];
				}
			}

		}

		ViewHolder vh;
		View v;
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth;
		// Display.getSize exists only from API 13, so older devices fall back to the deprecated
		// getWidth.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			@SuppressWarnings("deprecation")
			int width = display.getWidth();  // deprecated
			screenWidth = width;
		} else {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		}
		
		LinearLayout l = new LinearLayout(activity);

		for (int x = 0; x < numbRow; x++) {
			// Indices past the items are skipped, so the last row may hold fewer cells, and a row
			// whose start is past the end comes back as an empty LinearLayout.
			if (pos + x < getItemSize()) {
				vh = new ViewHolder();
				vh.position = pos + x;

				GMContact contact = (GMContact) this.getItem(vh.position);
				
				v = layoutInflater.inflate(layout, parent, false);
				vh.title = (TextView) v.findViewWithTag("tag-item-title");
				vh.date = (TextView) v.findViewWithTag("tag-item-date");
				vh.description = (TextView) v.findViewWithTag("tag-item-description");
				vh.image = (CustomImageView) v.findViewWithTag("tag-item-image");
				
				v.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/ numbRow, ViewGroup.LayoutParams.WRAP_CONTENT));
				v.setTag(R.string.tag_holder, vh);

				vh.title.setText(contact.getAdapterTitle());

				if (vh.date != null) {
					// Date and description keep the layout's own text when the contact's value is
					// null or empty.
					if (contact.getDate() != null && !contact.getDate().matches("")) {
						vh.date.setText(contact.getDate());
					}
				}

				if (vh.description != null) {
					if (contact.getDescription() != null && !contact.getDescription().matches("")) {
						vh.description.setText(contact.getDescription());
					}
				}
				
				if (vh.image != null) {
					// An empty thumbnail URI clears the image instead of starting a load.
					if (!contact.getThumbUri().matches("")) {
						vh.image.setVisibility(View.VISIBLE);
						String imageUrl = contact.getThumbUri();
						imageLoader.displayImage(imageUrl, vh.image);
					} else {
						vh.image.setImageResource(0);
						vh.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}

				v.setOnClickListener(this);

				l.addView(v);
			}
		}
		
		return l;
	}

	@Override
	public void onClick(View v) {
		ViewHolder vh = (ViewHolder) v.getTag(R.string.tag_holder);

		// The tapped cell's holder gives its index into items, which is passed along with the full
		// list and the parent category.
		activity.displayContent(items, vh.position, true, parent);

	}
	
}
