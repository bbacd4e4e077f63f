/*
 * Builds the rows of a list of web content items. getView maps each list position to a row,
 * skipping one advertisement row when one is shown, and picks that row's cell count and layout.
 * getGMContentWebItem then inflates that many cells side by side in a new LinearLayout, which is
 * horizontal by default. Each cell stores a ViewHolder under R.string.tag_holder holding its item
 * index. Because this adapter is every cell's click listener, onClick reads that index back and
 * opens the item within the full item list and the category given at construction.
 */
package ch.ellevio.ringier.gm.adapters;

import android.annotation.TargetApi;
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
import ch.ellevio.ringier.gm.objects.GMContentWeb;
import ch.ellevio.ringier.hebdo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GMContentWebAdapter extends GMContentAdapter implements View.OnClickListener {

	/**
	 * Pattern passed to SimpleDateFormat to render each item's parsed date; it is built anew for
	 * every cell.
	 */
	protected String dateFormat;
	/**
	 * Category handed to the activity on click; inside getView and getGMContentWebItem the name
	 * parent means the ViewGroup parameter instead.
	 */
	protected GMCategory parent;
	
	/**
	 * numbInRow is indexed by the ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_* constants and layouts by the
	 * ARRAY_CONTACT_OR_LIST_LAYOUT_* constants, so both arrays must be long enough for those
	 * indexes.
	 */
	public GMContentWebAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, String dateFormat, GMCategory parent) {
		super(activity, items, layouts, GMContentAdapter.ARRAY_CONTACT_OR_LIST, advertisement, parent);
		this.numbInRow = numbInRow;
		this.dateFormat = dateFormat;
		this.parent = parent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("GMContentWeb", "getView ... ");
		// Skip the advertisement row when mapping list positions to items
		int positionToConvert = 0;
		if (position > pubConfig.getPubListFirstPosition() && isPubInList())
			positionToConvert = position - 1;
		else
			positionToConvert = position;
		// With the ad at row 3, list position 3 returns the ad view and position 5 becomes row 4;
		// row 0 uses the FIRST count and layout, even rows the PAIR ones and odd rows the plain
		// ones.
		return (position == pubConfig.getPubListFirstPosition() && isPubInList()) ? getGMPubItem(parent) : (positionToConvert == 0) ? getGMContentWebItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST]) : (positionToConvert % 2 == 0) ? getGMContentWebItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_PAIR], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_PAIR]) : getGMContentWebItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT]);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected View getGMContentWebItem(int position, ViewGroup parent, int numbInRow, int layoutId) {
        // On extra-large screens each row shows multipleForTablet times as many cells, so the
        // start index is rescaled to keep rows contiguous.
        int screenLayoutSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// Example with multipleForTablet 2: one cell per row starting at item 3 becomes two
			// cells starting at item 6.
			if ((configLoader.getMultipleEntriesFirstEnable()) || (layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST] == layouts[ARRAY_CONTACT_OR_LIST_LAYOUT])) {
                numbInRow *= multipleForTablet;
                position *= multipleForTablet;
			} else {
                if (position != 0) {
                    numbInRow *= multipleForTablet;
                    // The first row keeps its own count and only later rows are widened. With a
                    // first-row count of 1 and a multiplier of 2, start index 3 becomes 1 + 2 × 2
                    // = 5.
                    position = this.numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST] + (multipleForTablet * (position - this.numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST]));
                }
			}
		}
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth;
		// Display.getSize only exists from this API level on, so older devices fall back to
		// getWidth.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenWidth = display.getWidth();
		} else {
			Point screenSize = new Point();
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		}

		LinearLayout layout = new LinearLayout(activity);
		// convertView is never reused, so every call inflates fresh cells; indexes past
		// getItemSize() are skipped, which leaves the last row with fewer cells.
		for (int x = 0; x < numbInRow; x++) {
			if (position + x < getItemSize()) {
				ViewHolder holder = new ViewHolder();
				holder.position = position + x;
				GMContentWeb web = (GMContentWeb) getItem(holder.position);
				View view = layoutInflater.inflate(layoutId, parent, false);
				holder.title = (TextView) view.findViewWithTag("tag-item-title");
				holder.date = (TextView) view.findViewWithTag("tag-item-date");
				holder.description = (TextView) view.findViewWithTag("tag-item-description");
				holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");
				// Each cell gets an equal share of the screen width, and it keeps that share even
				// in a short last row. The division only runs inside the loop, where numbInRow is
				// at least 1.
				view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / numbInRow, ViewGroup.LayoutParams.WRAP_CONTENT));
				view.setTag(R.string.tag_holder, holder);

				if (holder.title != null)
					holder.title.setText(web.getAdapterTitle());
				if (holder.date != null && web.getDate() != null && !web.getDate().matches("")) {
					// The trailing Z is matched as a literal, so the time is read in the device's
					// default zone. If parsing fails, the stack trace is printed and the date view
					// keeps its inflated text.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'");
					Date date = null;
					try {
						date = df.parse(web.getDate());
					} catch (ParseException e) {
						e.printStackTrace();
					}

					SimpleDateFormat sDate = new SimpleDateFormat(dateFormat);

					if (date != null)
						holder.date.setText(sDate.format(date));
				}
				if (holder.description != null && web.getDescription() != null && !web.getDescription().matches(""))
					holder.description.setText(web.getDescription());
				
				if (holder.image != null) {
                    if (!web.getThumbUri().matches("")) {
                        holder.image.setVisibility(View.VISIBLE);
                        String uri = web.getThumbUri();
                        imageLoader.displayImage(uri, holder.image);
                    }
                    else {
                        // Without a thumbnail URI the image is cleared rather than loaded.
                        holder.image.setImageResource(0);
                        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
				}

				view.setOnClickListener(this);
				layout.addView(view);
			}
		}
		return layout;
	}
	
	@Override
	public void onClick(View v) {
		// The tag was set in getGMContentWebItem, so holder.position is the clicked item's index
		// in items.
		ViewHolder holder = (ViewHolder)v.getTag(R.string.tag_holder);
		activity.displayContent(items, holder.position, true, parent);
	}

}
