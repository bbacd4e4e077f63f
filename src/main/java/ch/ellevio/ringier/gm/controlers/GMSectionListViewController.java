/*
 * Builds a sectioned list with one section for each child of the current category, or of the root
 * category when the current ID is "0". Category sections list their child categories; every other
 * section loads its items by content type and gets an adapter chosen by that type. getListView
 * first adds sections from local files on the calling thread. It then runs a SectionLoader that
 * rebuilds the same sections from the parser in the background, retrying on error, and swaps them
 * into the adapter on the UI thread. The categories list and rootCatID are shared by the loaders,
 * the tab labels and tab selection.
 */
package ch.ellevio.ringier.gm.controlers;

import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.adapters.GMCategoryAdapter;
import ch.ellevio.ringier.gm.adapters.GMContactAdapter;
import ch.ellevio.ringier.gm.adapters.GMContentAdapter;
import ch.ellevio.ringier.gm.adapters.GMContentArticleAdapter;
import ch.ellevio.ringier.gm.adapters.GMContentWebAdapter;
import ch.ellevio.ringier.gm.adapters.GMMovieGalleryAdapter;
import ch.ellevio.ringier.gm.adapters.GMPhotoGalleryAdapter;
import ch.ellevio.ringier.gm.adapters.GMSeparatedListAdapter;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.utils.GMConstants;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

public class GMSectionListViewController extends GMContentListController implements ActionBar.TabListener{
	protected ArrayList<GMCategory> categories = new ArrayList<GMCategory>();
	protected GMSeparatedListAdapter separatedListAdapter;
	/**
	 * Zero means no limit. Otherwise each section is cut to this many items, and a section with at
	 * most this many is disabled.
	 */
	protected int numBySection;
	protected int[] numbInRow;
	/**
	 * Stays "0" until a category with parent "0" is found; if several match, the last one wins.
	 */
	protected String rootCatID = "0";
	protected ArrayList<String> labels = new ArrayList<String>();
	protected int[] layouts;
	/**
	 * True only until the first onTabSelected, which passes it to saveForNavigation.
	 */
	protected boolean isCreating = true;
	protected String dateFormat;

	public GMSectionListViewController(GMListViewActivity activity, String advertisement, int numBySection, String dateFormat) {
		super(activity, advertisement);
		this.numBySection = numBySection;
		this.dateFormat = dateFormat;
	}
	
	@Override
	public View getView(String path, GMCategory currentCategory, int[] layouts,
			int[] numbInRow) {
		return getListView(path, currentCategory, layouts, numbInRow);
	}
	
	@Override
	public PullToRefreshListView getListView(String path, GMCategory currentCategory, int[] layouts, int[] numbInRow){
		this.path = path;
		this.currentCategory = currentCategory;
		this.layouts = layouts;
		this.numbInRow = numbInRow;
		
		// A fresh, empty adapter, so getLocalFiles can add sections without clearing first.
		separatedListAdapter = new GMSeparatedListAdapter((GMListViewActivity)this.activity, layouts, this.currentCategory);
		listView.setAdapter(separatedListAdapter);
		listView.setOnRefreshListener(this);
		try {
			getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getSectionLoader().execute();
		return listView;
	}
	
	@Override
	protected void getLocalFiles() throws IOException, JSONException{
		categories = parser.getLocalCategories(path);
		
		for(GMCategory category : categories){
			if(category.getParent().matches("0")){
				rootCatID = category.getID();
			}
		}
		
		// Keeps sections in the order their categories appear in the parsed list.
		LinkedHashMap<GMCategory, GMContentAdapter> itemList = new LinkedHashMap<GMCategory, GMContentAdapter>();
		
		for(GMCategory category : categories){
			// For example, if the current ID is "0" and rootCatID is "12", the sections are the
			// categories whose parent is "12".
			if(category.getParent().matches(currentCategory.getID().matches("0") ? rootCatID : currentCategory.getID())){
				ArrayList<GMBaseAdapter> items = new ArrayList<GMBaseAdapter>();
				if(category.getCType() == GMConstants.TYPE_CATEGORY){
					for(GMCategory child : categories){
						if(child.getParent().matches(category.getID())){
							items.add(child);
						}
					}
				}else{
					items = parser.getLocalData(path, category.getID(), category.getCType(), filter);
				}
				if(numBySection != 0){
					if(items.size() > numBySection){
						// Removes from the end so the remaining indices do not shift. With a limit
						// of 3 and 5 items, indices 4 and 3 go and the section stays enabled. With
						// 3 items nothing is removed and the section is disabled.
						for(int x = items.size()-1; x >= numBySection; x--){
							items.remove(x);
						}
					}else{
						category.setEnable(false);
					}
				}
				
				itemList.put(category, createAdapter(items, category));
			}
		}
			
		Iterator<Map.Entry<GMCategory, GMContentAdapter>> it = itemList.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<GMCategory, GMContentAdapter> cat = it.next();
			separatedListAdapter.addSection(cat.getKey(), cat.getValue());
		}
		separatedListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns null for a content type not listed in the switch.
	 */
	protected GMContentAdapter createAdapter(ArrayList<GMBaseAdapter> items, GMCategory category){
		GMContentAdapter catAdapter = null;
		switch(category.getCType()){
		case GMConstants.TYPE_CATEGORY:
			Log.d("GMSectionListViewController", "create GMCategoryAdapter");
			catAdapter = new GMCategoryAdapter((GMListViewActivity)activity, items, layouts, advertisement, numbInRow, true, false, category);
			break;
		case GMConstants.TYPE_ARTICLE:
			catAdapter = new GMContentArticleAdapter((GMListViewActivity)activity, items, layouts, advertisement, numbInRow, category);
			break;
		case GMConstants.TYPE_PHOTO:
			catAdapter = new GMPhotoGalleryAdapter((GMListViewActivity)activity, items, layouts, advertisement, numbInRow, category);
			break;
		case GMConstants.TYPE_MOVIE:
			catAdapter = new GMMovieGalleryAdapter((GMListViewActivity)activity, items, layouts, advertisement, numbInRow, category);
			break;
		case GMConstants.TYPE_WEB:
			catAdapter = new GMContentWebAdapter((GMListViewActivity)activity, items, layouts, advertisement, numbInRow, dateFormat, category);
			break;
		case GMConstants.TYPE_CONTACT:
			catAdapter = new GMContactAdapter((GMListViewActivity)activity, items, layouts, advertisement, numbInRow, category);
			break;
		}
		return catAdapter;
	}
	
	public void setNumBySection(int numBySection){
		this.numBySection = numBySection;
	}

	@Override
	public void setRefreshing(boolean fromMenu) {
		if(fromMenu){
			listView.setRefreshing(false);
		}
		// A new loader is needed on every refresh because an AsyncTask instance runs only once.
		getSectionLoader().execute();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getSectionLoader().execute();
	}
	
	/**
	 * Adds the titles of the root's children to labels and hands them, with the selected index, to
	 * the activity's horizontal menu.
	 */
	public void setTabsLabels(int selected){
		for (GMCategory category : categories){
			if(rootCatID.matches(category.getParent())){
				labels.add(category.getTitle());
			}
		}
		((GMListViewActivity)activity).displayHorizontalMenu(labels, selected);
	}
	
	/**
	 * Subclasses can override this to supply their own loader.
	 */
	protected SectionLoader getSectionLoader(){
		return new SectionLoader();
	}
	
	protected class SectionLoader extends AsyncTask<Void, Void, Void>{
		// The sections found in the background, shown by onPostExecute on the UI thread.
		private LinkedHashMap<GMCategory, GMContentAdapter> itemList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.displayLoader();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each attempt rebuilds itemList from scratch. The inherited error field tells the
			// loop and onPostExecute whether the last attempt failed.
			int attempts = 0;
			// retry loading up to four times while an error occurs
			do{
				try {
					categories = parser.getCategories(path);
					for(GMCategory category : categories){
						if(category.getParent().matches("0")){
							rootCatID = category.getID();
						}
					}
					
					itemList = new LinkedHashMap<GMCategory, GMContentAdapter>();
					
					for(GMCategory category : categories){
						if(category.getParent().matches(currentCategory.getID().matches("0") ? rootCatID : currentCategory.getID())){
							ArrayList<GMBaseAdapter> items = new ArrayList<GMBaseAdapter>();
							if(category.getCType() == GMConstants.TYPE_CATEGORY){
								for(GMCategory child : categories){
									if(child.getParent().matches(category.getID())){
										items.add(child);
									}
								}
							}else{
								items = parser.getData(path, category.getID(), category.getCType(), filter);
							}
							if(numBySection != 0){
								if(items.size() > numBySection){
									for(int x = items.size()-1; x >= numBySection; x--){
										items.remove(x);
									}
								}else{
									category.setEnable(false);
								}
							}
							itemList.put(category, createAdapter(items, category));
						}
					}
					// Cleared on success so a failure from an earlier attempt does not reach
					// onPostExecute.
					error = null;
				} catch (Exception e) {
					error = e;
				}
				attempts++;
			} while(error != null && attempts < GMConstants.NUMB_OF_TRY_FOR_LOADING);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the sections already shown, such as those from local files, stay in
			// place.
			if(error == null){
				// The loaded sections replace the shown ones here, on the UI thread.
				separatedListAdapter.clear();
				Iterator<Map.Entry<GMCategory, GMContentAdapter>> it = itemList.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<GMCategory, GMContentAdapter> cat = it.next();
					separatedListAdapter.addSection(cat.getKey(), cat.getValue());
				}
			}
			if(listView != null){
				separatedListAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
			if(error != null){
				// Some exceptions carry no message, so their toString is shown instead.
				String alertError = null;
				if(error.getMessage() != null){
					alertError = error.getMessage();
				}else{
					alertError = error.toString();
				}
				activity.displayAlert(alertError);
			}
			// Always runs, matching displayLoader in onPreExecute whether loading worked or not.
			activity.hideLoader();
		}
	};
	

	/**
	 * Finds the root child whose title equals the tab text; the last match wins, and cat stays
	 * null if none match.
	 */
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab's label is the title of one of the root's children.
		GMCategory cat = null;
		for (GMCategory category : categories)
			if (rootCatID.matches(category.getParent()) && category.getTitle().equals(tab.getText().toString()))
				cat = category;
		Log.d("GMCategoryAdapter", "displayListView cas 5");
		((GMListViewActivity) activity).displayListView(cat, false, true, false);
		((GMListViewActivity) activity).saveForNavigation(cat, isCreating);
		isCreating = false;
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	/**
	 * These TabListener overrides take the support-library FragmentTransaction and do nothing. The
	 * onTabSelected above is a separate overload that takes android.app's FragmentTransaction.
	 */
	@Override
	public void onTabSelected(com.actionbarsherlock.app.ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {
		
	}

	@Override
	public void onTabUnselected(com.actionbarsherlock.app.ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(com.actionbarsherlock.app.ActionBar.Tab tab,
			android.support.v4.app.FragmentTransaction ft) {
		
	}
}
