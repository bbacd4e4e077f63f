/*
 * Builds, once per process, one launch Intent per top category, in the order GMCategoriesLoader
 * returns them. The categories and intents are kept side by side, so index i of each list
 * describes the same menu entry. The first intent is the home screen: it is handed to
 * GMConfigNavigation and started by startHomeActivity.
 */
package ch.ellevio.ringier.gm.utils;

import android.content.Context;
import android.content.Intent;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.objects.GMTopCategory;

import java.util.ArrayList;
import java.util.List;

public class GMActivityPreparator {
	private static GMActivityPreparator instance = null;

	private ArrayList<GMTopCategory> categories;
	private ArrayList<Intent> activities;

	private GMActivityPreparator(Context context) {
		categories = new ArrayList<GMTopCategory>();
		activities = new ArrayList<Intent>();

		GMCategoriesLoader categoriesLoader = GMCategoriesLoader.getInstance(context);

		categories = categoriesLoader.getApplicationCategories();

		prepareActivities(categories, context);

		// Requires at least one category; with none, get(0) throws.
		GMConfigNavigation.getInstance(activities.get(0));
	}

	public static GMActivityPreparator getInstance(Context context) {
		if (instance == null)
			if (context != null)
				instance = new GMActivityPreparator(context);

		return instance;
	}

	private void prepareActivities(List<GMTopCategory> categories, Context context) {
		Intent intent;
		for (GMTopCategory cat : categories) {
			// if there is no custom class, we simply configure the intent to
			// launch GMListViewActivity
			if (cat.getCustomClass() != null)
				intent = new Intent(context, cat.getCustomClass());
			else {
				intent = new Intent(context, GMListViewActivity.class);
				intent.putExtra("key-cat-path", cat.getPath());
			}

			// The loader numbers categories from 0, so only the first category gets the home
			// category.
			if (cat.getID().matches("0"))
				intent.addCategory(Intent.CATEGORY_HOME);

			intent.putExtra("key-cat-top_cat", cat);
			// NEW_TASK lets these intents be started from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activities.add(intent);
		}
	}

	public void startHomeActivity(Context context) {
		context.startActivity(activities.get(0));
	}

	public ArrayList<Intent> getActivities() {
		return activities;
	}

	public ArrayList<GMTopCategory> getCategories() {
		return categories;
	}
}
