/*
 * Builds the rows of an article list the same way the contact list does: each list row is a strip
 * of article cells, with an optional ad row at a configured position. getView turns a list
 * position into a row number past the ad, picks that row's cell count and layout from the contact
 * and list entries of numbInRow and layouts, and getItemPosition gives the row's first article.
 * getGMContentArticleItem fills one cell per article with date, title, description and thumbnail.
 * Tapping a cell passes the item list and that article's index to the activity.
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
import ch.ellevio.ringier.gm.objects.GMContentArticle;
import ch.ellevio.ringier.hebdo.R;

import java.util.ArrayList;

public class GMContentArticleAdapter extends GMContentAdapter implements View.OnClickListener {

	private static final String TAG = "GMContentArticle";

	public GMContentArticleAdapter(GMListViewActivity activity,
			ArrayList<GMBaseAdapter> items, int[] layouts,
			String advertisement, int[] numbInRow, GMCategory parent) {
		super(activity, items, layouts, GMContentAdapter.ARRAY_CONTACT_OR_LIST, advertisement, parent);
		// Only indices 4 to 6 of numbInRow are read here, so it needs at least seven entries.
		this.numbInRow = numbInRow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView ... ");
		View v;
		int catPosition;
		int positionOfArticleInItemsList;

		// With the ad row at position 2, list position 3 maps to article row 2; without an ad,
		// positions map one to one.
		if (position > pubConfig.getPubListFirstPosition() && this.isPubInList()) {
			positionOfArticleInItemsList = position - 1;
		} else {
			positionOfArticleInItemsList = position;
		}

		if (position == pubConfig.getPubListFirstPosition() && this.isPubInList()) {
			v = this.getGMPubItem(parent);
		} else {

			// First, pair and plain counts and layouts follow the same order that getItemPosition
			// adds up.
			if (positionOfArticleInItemsList == 0) {
				catPosition = getItemPosition(positionOfArticleInItemsList);
				v = getGMContentArticleItem(catPosition, parent,
						numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST],
						layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST]);
			} else if (positionOfArticleInItemsList % 2 == 0) {
				catPosition = getItemPosition(positionOfArticleInItemsList);
				v = getGMContentArticleItem(catPosition, parent,
						numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_PAIR],
						layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_PAIR]);
			} else {
				catPosition = getItemPosition(positionOfArticleInItemsList);
				v = getGMContentArticleItem(catPosition, parent,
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
	private View getGMContentArticleItem(int pos, ViewGroup parent, int numbRow, int layout) {

		// On extra-large screens rows hold multipleForTablet times as many cells; with factor 2
		// and the first row scaled too, a start of 4 and a count of 2 become 8 and 4.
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
		// Below API 13 Display.getSize is missing, so the deprecated width getter is used.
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
			// Indices past the items are skipped, so the last row may hold fewer cells than
			// numbRow.
			if (pos + x < getItemSize()) {
				vh = new ViewHolder();
				vh.position = pos + x;

				GMContentArticle article = (GMContentArticle) this.getItem(vh.position);

				v = layoutInflater.inflate(layout, parent, false);
				vh.title = (TextView) v.findViewWithTag("tag-item-title");
				vh.date = (TextView) v.findViewWithTag("tag-item-date");
				vh.description = (TextView) v.findViewWithTag("tag-item-description");
				vh.image = (CustomImageView) v.findViewWithTag("tag-item-image");

				// Integer division gives each cell an equal width, e.g. 720 px over 3 cells gives
				// 240 px.
				v.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/ numbRow, ViewGroup.LayoutParams.WRAP_CONTENT));
				v.setTag(R.string.tag_holder, vh);

				// The date is first written as given, so a null or empty date clears the view's
				// text; the later check writes only non-empty dates.
				if (vh.date != null) {
					vh.date.setText(article.getDate());
				}
				if (vh.title != null) {
					vh.title.setText(article.getTitle());
				}

				if (vh.date != null) {
					if (article.getDate() != null && !article.getDate().matches("")) {
						vh.date.setText(article.getDate());
					}
				}

				if (vh.description != null) {
					if (article.getDescription() != null && !article.getDescription().matches("")) {
						vh.description.setText(article.getDescription());
					}
				}
				if (vh.image != null) {
					// An empty thumbnail URI clears the image rather than starting a load.
					if (!article.getThumbUri().matches("")) {
						vh.image.setVisibility(View.VISIBLE);
						String imageUrl = article.getThumbUri();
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

		// The holder gives the tapped article's index into items, passed with the whole list and
		// the parent category.
		activity.displayContent(items, vh.position, true, parent);

	}

}
