/*
 * Base for pager adapters that keeps the item list, a layout inflater, the config loader and the
 * shared ImageLoader for subclasses to build pages with. The page's key object is the page view
 * itself, so the view a subclass returns from instantiateItem is what isViewFromObject matches and
 * destroyItem removes.
 */
package ch.ellevio.ringier.gm.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.ellevio.lib.ImageLoader;
import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.utils.GMConfigLoader;

import java.util.ArrayList;

/**
 * Base of the content pagers: one page per item. Subclasses build the page in instantiateItem,
 * add it to the pager and return it.
 */
public abstract class GMContentPagerAdapter extends PagerAdapter {

	protected ArrayList<GMBaseAdapter> items;
	protected LayoutInflater layoutInflater;
	protected GMConfigLoader configLoader;
	protected ImageLoader imageLoader;

	public GMContentPagerAdapter(GMContentActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts) {
		this.items = items;
		this.layoutInflater = LayoutInflater.from(activity);
		this.configLoader = GMConfigLoader.getInstance(activity.getApplicationContext());
		// ImageLoader is a singleton, so only the first caller's context builds it; later
		// activities share that instance and its cache folder.
		this.imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works only because the key is the view; a subclass that returns
		// anything else from instantiateItem would have no page matched.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
