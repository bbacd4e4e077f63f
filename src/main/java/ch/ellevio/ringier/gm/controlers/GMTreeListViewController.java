/*
 * Builds a sectioned pull-to-refresh list from a category tree. Each direct child of the current
 * category, or of the root when the current ID is "0", becomes a section, and the child's content
 * type picks the section's adapter. getListView must run first: it creates the shared
 * GMSeparatedTreeListAdapter, fills it from cached data through getLocalFiles, then starts a
 * SectionTreeLoader. The loader repeats the same build from the network in the background and
 * swaps the sections in on the UI thread. Folder children also get a second adapter, holding the
 * deduplicated, sorted and capped items of their subcategories. Pull gestures, setRefreshing and
 * tab selection each start a new load or navigation.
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
import ch.ellevio.ringier.gm.adapters.GMSeparatedTreeListAdapter;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMContentWeb;
import ch.ellevio.ringier.gm.utils.GMConstants;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

public class GMTreeListViewController extends GMContentListController implements ActionBar.TabListener {
	
	/**
	 * Flat list of every category from the latest load, local or network; the tree is rebuilt from
	 * each category's parent ID, not from nesting.
	 */
	protected ArrayList<GMCategory> categories = new ArrayList<GMCategory>();
	/**
	 * Maximum rows per section and per folder's merged items, where 0 means no cap; when non-zero,
	 * sections whose parent is not the root are also disabled.
	 */
	protected int numBySection;
	protected String dateFormat;
	/**
	 * Passed unchanged to the tree adapter and to every section adapter made by createAdapter.
	 */
	protected int[] layouts;
	protected int[] numbInRow;
	/**
	 * ID of the category whose parent is "0"; it stays "0" until a load finds one, and if several
	 * qualify the last in list order wins.
	 */
	protected String rootCatID="0";
	/**
	 * Built anew by each getListView call; getLocalFiles and the loader's onPostExecute both
	 * dereference it, so getListView must run before them.
	 */
	public GMSeparatedTreeListAdapter separatedListAdapter;
	private ArrayList<String> labels = new ArrayList<String>();
	/**
	 * True only until the first onTabSelected, so saveForNavigation receives true exactly once.
	 */
	private boolean isCreating = true;
	final String LOG_TAG = "GMTreeListViewController";
	
	public GMTreeListViewController(GMListViewActivity pActivity, String pAdvertisement, int pNumBySection, String pDateFormat) {
		super(pActivity, pAdvertisement);
		
		numBySection = pNumBySection;
		dateFormat = pDateFormat; 
	}

	@Override
	public PullToRefreshListView getListView(String pPath, GMCategory pCategory,int[] pLayouts, int[] pNumbInRow) {
		path = pPath;
		currentCategory = pCategory;
		layouts = pLayouts;
		numbInRow = pNumbInRow;
		// The adapter has to exist before getLocalFiles below, which fills it.
		this.separatedListAdapter = new GMSeparatedTreeListAdapter((GMListViewActivity)activity, layouts, currentCategory);
		
		listView.setAdapter(this.separatedListAdapter);
		listView.setOnRefreshListener(this);
		// Cached local data is read and shown synchronously, then the network load runs in the
		// background.
		try {
			this.getLocalFiles();
		} catch (IOException e) {
			// A failed cache read is only logged; the network load started next can still fill the
			// list.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.getSectionLoader().execute();
		return listView;

	}

	@Override
	public void getLocalFiles() throws IOException, JSONException{
		Log.d(LOG_TAG,"GetLocalFiles");
		// Reads categories from the cache under path, where the loader uses parser.getCategories.
		this.categories = this.parser.getLocalCategories(path);
		for(GMCategory category : categories){
			if(category.getParent().matches("0")){
				rootCatID = category.getID();
			}
		}
		LinkedHashMap<GMCategory,GMContentAdapter> itemList = new LinkedHashMap<GMCategory,GMContentAdapter>();
		itemList.clear();
		for(GMCategory category : categories){
			Log.d(LOG_TAG,"GetLocalFiles :"+category.getTitle());
			// With root ID "5" and current ID "0", every category whose parent is "5" becomes a
			// section; with current ID "12", the children of "12" do. matches compares as a
			// regular expression, which for plain numeric IDs amounts to equality.
			if(category.getParent().matches(((!currentCategory.getID().matches("0"))?currentCategory.getID():rootCatID)) ){
				Log.d(LOG_TAG,"GetLocalFiles : all child");
				ArrayList<GMBaseAdapter> children = new ArrayList<GMBaseAdapter>();
				
				// A folder: its section lists its subcategories, while their items are merged into
				// one list.
				if(category.getCType() == GMConstants.TYPE_CATEGORY){
					Log.i(LOG_TAG, "Is into Category ... ");
					ArrayList<GMContentWeb> categorieItems = new ArrayList<GMContentWeb>();
					ArrayList<String> contentWebID = new ArrayList<String>();
					GMCategory itemAdapterChild = null;
					for(GMCategory child : this.categories){
						if(child.getParent().matches(category.getID())){
							Log.d("GMTreeListView","ChildName : "+child.getTitle());
							
							// Each item is cast to GMContentWeb, and an ID already added from an
							// earlier subcategory is skipped, so the first subcategory in list
							// order keeps a shared item. itemAdapterChild ends as the last
							// subcategory that added a new item, and its type picks the merged
							// list's adapter.
							for(GMBaseAdapter subItem : this.parser.getLocalData(path, child.getID(), child.getCType(), filter)){
								GMContentWeb webItem = (GMContentWeb)subItem;
								if(!contentWebID.contains(webItem.getID())){
									categorieItems.add(webItem);
									contentWebID.add(webItem.getID());
									itemAdapterChild = child;
								}
							}
							if(child.getParent().matches(category.getID())){
								children.add(child);
							}
						}
					}
					// Sorting uses GMContentWeb's natural order before the cap, so each section
					// keeps the first numBySection items in that order. With numBySection 0 it keeps
					// them all.
					Collections.sort(categorieItems);
					int itemCont=0;
					ArrayList<GMBaseAdapter> CategchildrenItem = new ArrayList<GMBaseAdapter>();
					for(GMContentWeb item : categorieItems){
						if(numBySection == 0 || itemCont<numBySection ){
							Log.i(LOG_TAG, "--> ["+item.getID()+"] "+item.getTitle()+" - "+item.getDate());
							itemCont++;
							CategchildrenItem.add(item);
						}
					}
					// The merged items go into MapCategContentAdapter under this category. The
					// section itself is built below from the subcategories collected in children.
					// A folder whose children hold no items shows no section.
					if(itemAdapterChild != null)
						this.separatedListAdapter.MapCategContentAdapter.put(category, createAdapter(CategchildrenItem,itemAdapterChild));
					else
						children.clear();
					Log.i(LOG_TAG, "Add Adapter Item into <"+category.getTitle()+">");
					
				}else{
					Log.d(LOG_TAG,"GetLocalFiles : get LocalData");
					// Any non-folder category shows its own items directly.
					children = this.parser.getLocalData(path, category.getID(), category.getCType(), filter);
				}
				// Trimming from the end keeps the first numBySection entries: with 7 children and
				// a cap of 3, indices 6 down to 3 are removed.
				if(numBySection!=0){
					if(children.size()>numBySection){
						for(int x=children.size()-1;x>=numBySection ;x--)
							children.remove(x);
					}
					if(!category.getParent().matches(rootCatID)){
						category.setEnable(false);
					}
				}
				// The LinkedHashMap keeps insertion order, so sections appear in the order of the
				// categories list.
				itemList.put(category, createAdapter(children, category));
			}
		}

		Iterator<Map.Entry<GMCategory, GMContentAdapter>> it = itemList.entrySet().iterator();
		// Sections are re-added after clear only when their adapter holds at least one item, so an
		// empty category leaves no header.
		this.separatedListAdapter.clear();
		while (it.hasNext()) {
			Map.Entry<GMCategory,GMContentAdapter> entry = it.next();
			if(entry.getValue().getItemSize()>0){
				this.separatedListAdapter.addSection(entry.getKey(), entry.getValue());
			}
		}
		// Section headers are shown only when the filter text is empty.
		this.separatedListAdapter.hasDisplaySection=filter.matches("");

		this.separatedListAdapter.notifyDataSetChanged();
	}

	/**
	 * Chooses the adapter class from pCategory's content type; only the web adapter receives
	 * dateFormat, and any type not listed returns null.
	 */
	protected GMContentAdapter createAdapter(ArrayList<GMBaseAdapter> pChildren,GMCategory pCategory){
		 GMContentAdapter contentAdapter = null;
		 Log.d(LOG_TAG,"createAdapter");
		 switch(pCategory.getCType()){
				case GMConstants.TYPE_CATEGORY:
					Log.d(LOG_TAG,"create GMCategoryAdapter display as tree == true");
					contentAdapter = new GMCategoryAdapter((GMListViewActivity)this.activity, pChildren, layouts,advertisement,numbInRow,false,true,pCategory);
			 		break;
				case GMConstants.TYPE_ARTICLE:
					contentAdapter = new GMContentArticleAdapter((GMListViewActivity)this.activity, pChildren, layouts,advertisement,numbInRow,pCategory);
					break;
				case GMConstants.TYPE_PHOTO:
					contentAdapter = new GMPhotoGalleryAdapter((GMListViewActivity)this.activity, pChildren, layouts,advertisement,numbInRow,pCategory);
					break;
				case GMConstants.TYPE_MOVIE:
					contentAdapter = new GMMovieGalleryAdapter((GMListViewActivity)this.activity, pChildren, layouts,advertisement,numbInRow,pCategory);
					break;
				case GMConstants.TYPE_WEB:
					contentAdapter = new GMContentWebAdapter((GMListViewActivity)this.activity, pChildren, layouts,advertisement,numbInRow,dateFormat,pCategory);
					break;	
				case GMConstants.TYPE_CONTACT:
					contentAdapter = new GMContactAdapter((GMListViewActivity)this.activity, pChildren, layouts,advertisement,numbInRow,pCategory);
					break;	
			}
		 return contentAdapter;
	}
	/**
	 * Returns a new task on every call, since an AsyncTask instance can execute only once;
	 * subclasses can override it to supply their own loader.
	 */
	protected SectionTreeLoader getSectionLoader(){
		return new SectionTreeLoader();
	}
	/**
	 * The new value applies from the next local or network build, not to sections already shown.
	 */
	public void setNumBySection(int pNumBySection){
		Log.i(LOG_TAG, "Changement nombre bySection : "+pNumBySection);
		numBySection = pNumBySection;
	}
	@Override
	public void setRefreshing(boolean pPullToRefresh){

		// When true, the list is put into its refreshing state, which onRefreshComplete in
		// onPostExecute ends.
		if(pPullToRefresh)
			listView.setRefreshing(false);
		
		this.getSectionLoader().execute();
	}
	/**
	 * Repeats getLocalFiles' build from the network. categories, rootCatID and the categories'
	 * enabled flags are written on the background thread, while the shown adapter changes only in
	 * onPostExecute.
	 */
	protected class SectionTreeLoader extends AsyncTask<Void, Void, Void> {
		// What the load found, shown by onPostExecute on the UI thread: the sections, and the
		// merged items of each folder.
		private LinkedHashMap<GMCategory,GMContentAdapter> itemList;
		private LinkedHashMap<GMCategory,GMContentAdapter> folderItems;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread; hideLoader at the end of onPostExecute removes it on success
			// and failure alike.
			activity.displayLoader();
		}

		@Override
		protected Void doInBackground(Void... pParam) {
			int attempts = 0;
			Log.d(LOG_TAG,"GetNetworkFiles");
			if(currentCategory!=null)Log.i(LOG_TAG,"current category id :"+currentCategory.getID());
			// Retry loading up to four times while an error occurs
			do{
				try {
					// Network reads through getCategories and getData take the place of the cache
					// reads.
					categories = parser.getCategories(path);
					for(GMCategory category : categories){
						if(category.getParent().matches("0")){
							rootCatID = category.getID();
						}
					}
					// Fresh maps on every attempt, so a failed attempt leaves no partial sections
					// behind.
					itemList = new LinkedHashMap<GMCategory,GMContentAdapter>();
					folderItems = new LinkedHashMap<GMCategory,GMContentAdapter>();
					itemList.clear();
					for(GMCategory category : categories){
						
						if(category.getParent().matches(((!currentCategory.getID().matches("0"))?currentCategory.getID():rootCatID))){
						
							ArrayList<GMBaseAdapter> children = new ArrayList<GMBaseAdapter>();
							children.clear();

							if(category.getCType() == GMConstants.TYPE_CATEGORY){
								Log.i(LOG_TAG, "Is into Category ... ");
								ArrayList<GMContentWeb> categorieItems = new ArrayList<GMContentWeb>();
								ArrayList<String> contentWebID = new ArrayList<String>();
								GMCategory itemAdapterChild = null;
								for(GMCategory child : categories){
									if(child.getParent().matches(category.getID())){
										Log.d("GMTreeListView","ChildName : "+child.getTitle());
										for(GMBaseAdapter subItem : parser.getData(path, child.getID(), child.getCType(), filter)){
											GMContentWeb webItem = (GMContentWeb)subItem;
											if(!contentWebID.contains(webItem.getID())){
												categorieItems.add(webItem);
												contentWebID.add(webItem.getID());
												itemAdapterChild =  child;
											}
										}
										children.add(child);
									}
								}
								
								Collections.sort(categorieItems);
								int itemCont=0;
								ArrayList<GMBaseAdapter> CategchildrenItem = new ArrayList<GMBaseAdapter>();
								for(GMContentWeb item : categorieItems){
									if(numBySection == 0 || itemCont<numBySection ){
										Log.i(LOG_TAG, "--> ["+item.getID()+"] "+item.getTitle()+" - "+item.getDate());
										itemCont++;
										CategchildrenItem.add(item);
									}
								}
								// A folder whose children hold no items shows no section.
								if(itemAdapterChild != null)
									folderItems.put(category, createAdapter(CategchildrenItem,itemAdapterChild));
								else
									children.clear();
								Log.i(LOG_TAG, "Add Adapter Item into <"+category.getTitle()+">");

							}else{
								children = parser.getData(path, category.getID(), category.getCType(), filter);
							}
							if(numBySection!=0){
								if(children.size()>numBySection){
									for(int x=children.size()-1;x>=numBySection ;x--)
										children.remove(x);
								}
								if(!category.getParent().matches(rootCatID)){
									category.setEnable(false);
								}
							}
							
							Log.i(LOG_TAG, "Insert children ... ");
							itemList.put(category, createAdapter(children, category));
						}
					}
					// Clearing error ends the loop; an exception from parsing, casting or building
					// is caught, stored and leads to another attempt.
					error = null;
				} catch (Exception e) {
					error = e;
				}
				attempts++;
			}while(error!=null && attempts<GMConstants.NUMB_OF_TRY_FOR_LOADING);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure, the sections already shown, from the cache or an earlier load, stay in
			// place.
			if(error==null){
				// The loaded sections replace the shown ones here, on the UI thread.
				separatedListAdapter.MapCategContentAdapter.putAll(folderItems);
				Iterator<Map.Entry<GMCategory, GMContentAdapter>> it = itemList.entrySet().iterator();
				separatedListAdapter.hasDisplaySection=filter.matches("");
				separatedListAdapter.clear();
				while (it.hasNext()) {
					Map.Entry<GMCategory,GMContentAdapter> entry = it.next();
					if(entry.getValue().getItemSize()>0){
						Log.d(LOG_TAG,"--> add section :"+entry.getKey().getTitle()+" item count : "+entry.getValue().getItemSize());
						separatedListAdapter.addSection(entry.getKey(), entry.getValue());
					}
				}
			}
			if(listView!=null){
				if(separatedListAdapter!=null){
					Log.d(LOG_TAG,"--> Update list ...");
					// Notified even after a failure, so the list redraws with whatever the adapter
					// holds.
					separatedListAdapter.notifyDataSetInvalidated();
					separatedListAdapter.notifyDataSetChanged();
				}
				// Ends the refreshing state started by the pull gesture or by setRefreshing.
				listView.onRefreshComplete();
			}
			if(error!=null){
				String alertError;
				// Falls back to toString when the exception has no message, so the alert always
				// gets text.
				if(error.getMessage()!=null){
					alertError = error.getMessage();
				}else{
					alertError = error.toString();

				}
				activity.displayAlert(alertError);
			}
			activity.hideLoader();		
			
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.getSectionLoader().execute();
	}
	
	/**
	 * Labels are the titles of the root's direct children, in categories order, taken from
	 * whichever load last set categories; pTabSelected goes to the activity unchanged.
	 */
	public void setTabsLabels(int pTabSelected){
		for(GMCategory category : this.categories){
			
			if(rootCatID.matches(category.getParent())){
				this.labels.add(category.getTitle());
			}
		}
		((GMListViewActivity)this.activity).displayHorizontalMenu(this.labels,pTabSelected);

	}

	@Override
	public View getView(String path, GMCategory Category, int[] layouts, int[] numbInRow) {
		return null;
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab's label is the title of one of the root's children.
		GMCategory category = null;
		// If several root children share the tab's title, the last wins; if none match, category
		// stays null and is still passed to the activity.
		for (GMCategory child : this.categories)
			if (rootCatID.matches(child.getParent()) && child.getTitle().equals(tab.getText().toString()))
				category = child;
		Log.d("GMTreeListViewController", "displayListView cas 6");
		((GMListViewActivity)this.activity).displayListView(category,false,false,true);
		((GMListViewActivity)activity).saveForNavigation(category, isCreating);
		isCreating = false;
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	/**
	 * The TabListener callbacks for support-library transactions take no action.
	 */
	@Override
	public void onTabSelected(com.actionbarsherlock.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
		
	}

	@Override
	public void onTabUnselected(com.actionbarsherlock.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(com.actionbarsherlock.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
		
	}

}
