/*
 * Builds the rows of a photo grid with the same advertisement offset, per-row layout choice and
 * tablet widening as the other content adapters. Each cell shows only an image. Photos come from
 * the first item's contents when that item is a GMPhotoGallery, or else from the items themselves.
 * Each cell stores its photo index in a ViewHolder under R.string.tag_holder, and onClick passes
 * the matching list and index to the activity.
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

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMMediaImage;
import ch.ellevio.ringier.gm.objects.GMPhotoGallery;
import ch.ellevio.ringier.gm.objects.GMThumb;
import ch.ellevio.ringier.hebdo.R;

import java.util.ArrayList;

public class GMPhotoGalleryAdapter extends GMContentAdapter implements View.OnClickListener {
	
	public GMPhotoGalleryAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, GMCategory parent) {
		super(activity, items, layouts, GMContentAdapter.ARRAY_CONTACT_OR_LIST, advertisement, parent);
		this.numbInRow = numbInRow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("GMPhotoGalleryAdapter", "getView");
		// Skip the advertisement row when mapping list positions to items
		int positionToConvert = 0;
		if (position > pubConfig.getPubListFirstPosition() && isPubInList())
			positionToConvert = position -1;
		else
			positionToConvert = position;
		// Past the advertisement row, list positions drop by one. Row 0 then takes the FIRST cell
		// count and layout, even rows the PAIR ones and odd rows the plain ones.
		return (position == pubConfig.getPubListFirstPosition() && isPubInList()) ? getGMPubItem(parent) : (positionToConvert == 0) ? getGMPhotoGalleryItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST]) : (positionToConvert % 2 == 0) ? getGMPhotoGalleryItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_PAIR], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_PAIR]) : getGMPhotoGalleryItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT]);
	}

	@SuppressLint("NewApi")
	private View getGMPhotoGalleryItem(int position, ViewGroup parent, int numbInRow, int layoutId) {
        final int screenLayoutSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		// On extra-large screens multipleForTablet widens all rows, or every row but the first
		// when the first row has its own layout. With a first count of 2 and multiplier 3, start
		// index 4 becomes 2 + 3 × 2 = 8.
		if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			if ((configLoader.getMultipleEntriesFirstEnable()) || (layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST] == layouts[ARRAY_CONTACT_OR_LIST_LAYOUT])) {
                position *= multipleForTablet;
                numbInRow *= multipleForTablet;
			} else {
                if (position != 0) {
                    numbInRow *= multipleForTablet;
                    position = this.numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST] + (multipleForTablet * (position - this.numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST]));
                }
			}
		}
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth;
		// API levels below this lack Display.getSize, so getWidth is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenWidth = display.getWidth();
		} else {
			Point screenSize = new Point();
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		}

		LinearLayout layout = new LinearLayout(activity);
		// Cells for indexes at or beyond getItemSize() are left out, so a short last row keeps the
		// same per-cell width.
		for (int x = 0; x < numbInRow; x++) {
			if (position + x < getItemSize()) {
				ViewHolder holder = new ViewHolder();
				holder.position = position + x;
				GMMediaImage image;
				// A gallery as first item means the cell index points into its contents.
				if (getItem(0).getClass() == GMPhotoGallery.class)
					image = (GMMediaImage)((GMPhotoGallery)getItem(0)).getContents().get(holder.position);
				else
					image = (GMMediaImage)getItem(holder.position);
				View view = layoutInflater.inflate(layoutId, parent, false);
				holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");
				view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / numbInRow, ViewGroup.LayoutParams.WRAP_CONTENT));
		        view.setTag(R.string.tag_holder, holder);				

				if (holder.image != null) {
					// The thumbnail is preferred over the full image URI. When there is neither,
					// the image view is left as inflated.
					if (image.getThumbnail() != null) {	
						GMThumb thumb = image.getThumbnail();
				        String uri = thumb.getUri();
				        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				        imageLoader.displayImage(uri, holder.image);
					} else if (image.getUri() != null && !image.getUri().matches("")) {
						imageLoader.displayImage(image.getUri(), holder.image);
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
		ViewHolder holder = (ViewHolder)v.getTag(R.string.tag_holder);
		// The cells of a gallery show its contents, so the holder's index points into them.
		activity.displayContent(items.get(0).getClass() == GMPhotoGallery.class ? ((GMPhotoGallery)items.get(0)).getContents() : items, holder.position, true, parent);
	}
}
