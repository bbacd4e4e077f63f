package ch.ellevio.ringier.gm.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMMediaImage;

import java.util.ArrayList;

public class GMPhotoSliderPagerAdapter extends GMContentPagerAdapter {
	public GMPhotoSliderPagerAdapter(GMContentActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts) {
		super(activity, items, layouts);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every item in items must be a GMMediaImage, or this cast throws.
		GMMediaImage image = (GMMediaImage)items.get(position);
		return getGMPhotoSliderItem(image, container);
	}
	
	private View getGMPhotoSliderItem(GMMediaImage image, ViewGroup parent) {
		GMContentAdapter.ViewHolder holder = new GMContentAdapter.ViewHolder();
		View view = layoutInflater.inflate(configLoader.getSliderImageCell(), parent, false);
		holder.title = (TextView) view.findViewWithTag("tag-item-title");
		holder.copyright = (TextView) view.findViewWithTag("tag-item-copyright");
		holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");
		// The holder is stored as the plain tag here, unlike the list adapters, which use the
		// R.string.tag_holder key.
		view.setTag(holder);
		
		if (holder.title != null) {
			holder.title.setText(image.getTitle());
		}
		
		if (holder.title != null && holder.copyright != null) {
			holder.title.setText(image.getCopyright());
			holder.title.setText(image.getTitle());
		}
		
		if (holder.copyright != null) {
			holder.copyright.setText(image.getCopyright());
		}
		
		// The image is loaded only for a non-empty URI; otherwise it is cleared so no earlier
		// picture shows.
		if (holder.image != null && image.getUri() != null && !image.getUri().matches("")) {
	        String uri = image.getUri();
	        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        imageLoader.displayImage(uri, holder.image);
		} else if (holder.image != null) {
	        holder.image.setImageResource(0);
	        holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		((ViewPager) parent).addView(view, 0);
		// The container is cast to ViewPager, so this adapter only works inside one. The page goes
		// in at child index 0, and the returned view is the object that identifies the page.
		return view;
	}
}
