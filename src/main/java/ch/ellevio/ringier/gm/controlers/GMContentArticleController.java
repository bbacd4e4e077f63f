/*
 * Shows articles in a ViewPager: each getView installs a new pager adapter over the given items
 * and layouts and moves to the requested position.
 */
package ch.ellevio.ringier.gm.controlers;

import android.support.v4.view.ViewPager;
import android.view.View;

import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.adapters.GMContentArticlePagerAdapter;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

import java.util.ArrayList;

public class GMContentArticleController {
	
	private GMContentActivity activity;
	
	private ViewPager viewPager;
	
	public GMContentArticleController(GMContentActivity activity) {
		
		this.activity = activity;
		// Created once, so repeated getView calls return the same pager with its adapter replaced.
		this.viewPager = new ViewPager(activity);
	}
	
	public View getView(ArrayList<GMBaseAdapter> articles, int position, int[] layouts){
		
		GMContentArticlePagerAdapter adapter = new GMContentArticlePagerAdapter(activity, articles, layouts);
		
		viewPager.setAdapter(adapter);
		
		viewPager.setCurrentItem(position);
		
		return viewPager;
	}

}
