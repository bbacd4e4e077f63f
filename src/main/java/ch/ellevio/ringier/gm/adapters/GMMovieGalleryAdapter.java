/*
 * Builds the rows of a movie list in the same way as the web content adapter, including the
 * advertisement offset, the per-row layout choice and the tablet widening. Items come either
 * directly from the list or, when its first element is a GMMovieGallery, from that gallery's
 * contents, so one gallery can stand for all its movies. Each cell keeps a ViewHolder with the
 * movie's index under R.string.tag_holder. onClick resolves the same list before asking the
 * activity to display the movie.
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
import ch.ellevio.ringier.gm.objects.GMMediaMovie;
import ch.ellevio.ringier.gm.objects.GMMovieGallery;
import ch.ellevio.ringier.hebdo.R;

import java.util.ArrayList;

public class GMMovieGalleryAdapter extends GMContentAdapter implements View.OnClickListener {

	public GMMovieGalleryAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, GMCategory parent) {
		super(activity, items, layouts, GMContentAdapter.ARRAY_CONTACT_OR_LIST, advertisement, parent);
		this.numbInRow = numbInRow;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("GMContentMovie Gallery", "getView ... ");
		// Skip the advertisement row when mapping list positions to items
		int positionToConvert = 0;
		if (position > pubConfig.getPubListFirstPosition() && isPubInList())
			positionToConvert = position -1;
		else
			positionToConvert = position;
		// List positions after the advertisement row shift back by one. Row 0 takes the FIRST
		// count and layout, even rows the PAIR ones and odd rows the plain ones.
		return (position == pubConfig.getPubListFirstPosition()  && isPubInList()) ? getGMPubItem(parent) : (positionToConvert == 0) ? getGMMovieGalleryItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST]) : (positionToConvert % 2 == 0) ? getGMMovieGalleryItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_PAIR], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_PAIR]) : getGMMovieGalleryItem(getItemPosition(positionToConvert), parent, numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW], layouts[ARRAY_CONTACT_OR_LIST_LAYOUT]);
	}
	
	@SuppressLint("NewApi")
	private View getGMMovieGalleryItem(int position, ViewGroup parent, int numbInRow, int layoutId) {
        // On extra-large screens rows are widened by multipleForTablet. Either every row is
        // widened, or all but the first when the first row has its own layout and multiple first
        // entries are off. Example: a first-row count of 1 with multiplier 2 moves start index 3
        // to 5.
        final int screenLayoutSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			if ((configLoader.getMultipleEntriesFirstEnable()) || (layouts[ARRAY_CONTACT_OR_LIST_LAYOUT_FIRST] == layouts[ARRAY_CONTACT_OR_LIST_LAYOUT])) {
                numbInRow *= multipleForTablet;
                position *= multipleForTablet;
			} else {
                if (position != 0) {
                    numbInRow *= multipleForTablet;
                    position = this.numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST] + (multipleForTablet * (position - this.numbInRow[ARRAY_CONTACT_OR_LIST_NUMB_IN_ROW_FIRST]));
                }
			}
		}
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth;
		// getSize is used from this API level on, and getWidth on older devices.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenWidth = display.getWidth();
		} else {
			Point screenSize = new Point();
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		}

		LinearLayout layout = new LinearLayout(activity);
		// One cell is added per index below getItemSize(); each cell is sized to screenWidth
		// divided by the row's cell count.
		for (int x = 0; x < numbInRow; x++) {
			if (position + x < getItemSize()) {
				ViewHolder holder = new ViewHolder();
				holder.position = position + x;
				GMMediaMovie movie;
				// When the first item is a gallery, holder.position indexes that gallery's
				// contents rather than the adapter's items.
				if (getItem(0).getClass() == GMMovieGallery.class)
					movie = (GMMediaMovie)((GMMovieGallery)getItem(0)).getContents().get(holder.position);
				else
					movie = (GMMediaMovie)getItem(holder.position);
				View view = layoutInflater.inflate(layoutId, parent, false);
				holder.title = (TextView) view.findViewWithTag("tag-item-title");
				holder.description = (TextView) view.findViewWithTag("tag-item-description");
				holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");
				
				view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / numbInRow, ViewGroup.LayoutParams.WRAP_CONTENT));
				view.setTag(R.string.tag_holder, holder);
				holder.title.setText(movie.getAdapterTitle());
				
				if (holder.description != null && movie.getDescription() != null && !movie.getDescription().matches(""))
					holder.description.setText(movie.getDescription());
				
				// The thumbnail is loaded only when one exists with a non-empty URI; otherwise the
				// image is cleared.
				if (holder.image != null && movie.getThumbnail() != null && !movie.getThumbnail().getUri().matches("")) {
					holder.image.setVisibility(View.VISIBLE);
			        String uri = movie.getThumbnail().getUri();
			        imageLoader.displayImage(uri, holder.image);
				} else if (holder.image != null) {
			        holder.image.setImageResource(0);
			        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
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
		// The field items is replaced by the gallery's contents so that holder.position indexes
		// the list the cells were built from; the adapter keeps that list afterwards.
		if (items.get(0).getClass() == GMMovieGallery.class)
			items = ((GMMovieGallery)items.get(0)).getContents();
		activity.displayContent(items, holder.position, true, parent);
	}
}
