/*
 * Shows a drill-down list for one top category passed in the launching intent. It picks a list
 * controller from each category's content type and display mode, and puts that controller's
 * pull-to-refresh list into the content container. The visited levels live in the parallel arrays
 * navCat and statisticsPath, indexed by navPosition: displayListView pushes a level,
 * navigationBack pops one, and navigationResetForHM clears them for tab changes. Search text from
 * the banner SearchView or the action-bar item is pushed as a filter into the active controllers.
 * Content items open GMContentActivity with the item list and the tapped position.
 */
package ch.ellevio.ringier.gm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import ch.ellevio.lib.NetworkTester;
import ch.ellevio.ringier.gm.controlers.GMCategoryListViewController;
import ch.ellevio.ringier.gm.controlers.GMContactListViewController;
import ch.ellevio.ringier.gm.controlers.GMContentArticleListViewController;
import ch.ellevio.ringier.gm.controlers.GMContentListController;
import ch.ellevio.ringier.gm.controlers.GMContentWebListViewController;
import ch.ellevio.ringier.gm.controlers.GMMovieGalleryListViewController;
import ch.ellevio.ringier.gm.controlers.GMPhotoGalleryListViewController;
import ch.ellevio.ringier.gm.controlers.GMSectionListViewController;
import ch.ellevio.ringier.gm.controlers.GMTreeListViewController;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMTopCategory;
import ch.ellevio.ringier.gm.session.GMSessionManager;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;
import ch.ellevio.ringier.gm.utils.GMConstants;
import ch.ellevio.ringier.hebdo.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class GMListViewActivity extends GMActivity {

	
	private LinearLayout llayContent;
	
	/**
	 * Stack of categories visited; slot navPosition holds the level now shown, and slots above it
	 * are null.
	 */
	private GMCategory[] navCat;
	/**
	 * Parallel to navCat: slot navPosition holds the statistics title of the current level, and
	 * the non-null slots are joined into the reported path.
	 */
	private String[] statisticsPath;

	private NetworkTester networkTester;
	
	/**
	 * -1 means no level has been pushed yet; the first saveForNavigation with increment moves it
	 * to 0, the top level.
	 */
	protected int navPosition = -1;
	/**
	 * Position of the last content item opened with saveForNavigation; reset to -1 on back and
	 * kept across recreation.
	 */
	protected int itemPosition = -1;
	
	private GestureDetector gestureDetector;
	

	/**
	 * Tab labels last built by displayHorizontalMenu, saved and restored with the instance state.
	 */
	private ArrayList<String> hmLabels = new ArrayList<String>();
		
	/**
	 * Stays false until the NetworkTester callback has run and stored its result.
	 */
	public boolean isConnected;
	
	protected TextView bannerTitle = null;	
	protected SearchView searchView = null;	
	
	protected GMContentListController listController;
	protected GMSessionManager sessionManager;
	protected GMTopCategory topCategory;
	
	protected GMCategoryListViewController categoryListViewController;
	protected GMSectionListViewController sectionListViewController;
	protected GMTreeListViewController treeListViewController;
	
	private LinearLayout llayBanner;
	
	/**
	 * Starts at 3 for the tree controller's constructor; displayListView then sets it from
	 * getNumBySections or getNumBySubSections, depending on the level.
	 */
	private int numItemDisplaySection = 3; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_gmcontentactivity);
				
		getSupportActionBar().setHomeButtonEnabled(true);	
		navCat = new GMCategory[GMConstants.NUMB_MAX_NAVIGATION];
		statisticsPath = new String[GMConstants.NUMB_MAX_NAVIGATION];
		
		Bundle mBundle = getIntent().getExtras();
		// Without extras there is no top category to show; the activity finishes and none of the
		// setup below runs.
		if (mBundle == null) {
			finish();
		}
		else {							
			topCategory = (GMTopCategory)mBundle.getSerializable("key-cat-top_cat");
			
			// Callback given to NetworkTester; it reads the networkTester and llayContent fields,
			// both assigned below before the tester is started.
			Runnable returnResult = new Runnable() {
				@Override
				public void run() {
					isConnected = networkTester.isConnected();
					if (!isConnected) {
						Toast.makeText(getApplicationContext(), configLoader.getNoConnectionError(), Toast.LENGTH_SHORT).show();								
					}
					// The list ad row shows only while connected, so the shown list counts it from now on.
					ListAdapter shown = llayContent.getChildAt(0) instanceof PullToRefreshListView
							? ((PullToRefreshListView) llayContent.getChildAt(0)).getRefreshableView().getAdapter() : null;
					// The list view wraps its adapter in a HeaderViewListAdapter when it has
					// header or footer views; the inner adapter is cast to BaseAdapter so its rows
					// can be rebuilt.
					if (isConnected && shown instanceof HeaderViewListAdapter) {
						((BaseAdapter) ((HeaderViewListAdapter) shown).getWrappedAdapter()).notifyDataSetChanged();
					}
				}
			};
			
			llayContent = (LinearLayout)findViewById(R.id.llayContent);
			llayBanner = (LinearLayout)findViewById(R.id.llayBanner);
			
			// A banner is inflated only when the top category names a nonzero banner layout; it is
			// inflated without attaching and added to llayBanner at the end of this block.
			if (topCategory.getLayouts()[GMConstants.RES_ARRAY_LAYOUT_BANNER] != 0) {
		        LayoutInflater inflater =  LayoutInflater.from(getApplicationContext());	
		        View customBanner = inflater.inflate(topCategory.getLayouts()[GMConstants.RES_ARRAY_LAYOUT_BANNER], llayBanner, false);		
				
		        // The title and search views are found by tag, so a banner layout may omit either
		        // one and the matching field stays null.
		        bannerTitle = (TextView)customBanner.findViewWithTag("tag-banner-title");
		        searchView = (SearchView)customBanner.findViewWithTag("tag-banner-search");
		        if (searchView != null) {
		        	
		        	// The SearchView's inner text field is looked up by its framework resource
		        	// name so its text can be drawn in black.
		        	int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			        TextView searchText = (TextView)searchView.findViewById(searchTextId);			        
			        searchText.setTextColor(Color.BLACK);
			        
					// Submit and change apply the same filter to the tree controller and to the
					// current list controller, then refresh them; returning false leaves the
					// SearchView's default handling in place.
					searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
						@Override
						public boolean onQueryTextSubmit(String filterText) {										
							Log.d("GMListViewActivity", "---");
							Log.d("GMListViewActivity", "Recherche ...");
							Log.d("GMListViewActivity", "---");
							
							if (treeListViewController != null) {
								treeListViewController.setFilter(filterText);
								treeListViewController.setRefreshing(false);
							}
							if (listController != null) {
								listController.setFilter(filterText);
								listController.setRefreshing(false);
							}
							
							return false;
						}

						@Override
						public boolean onQueryTextChange(String filterText) {								
							if (treeListViewController != null) {
								Log.d("GMListViewActivity", "Recherche sur list tree");
								treeListViewController.setFilter(filterText);
								treeListViewController.setRefreshing(false);
							}
							if (listController != null) {
								Log.d("GMListViewActivity", "Recherche sur list normal");
								listController.setFilter(filterText);
								listController.setRefreshing(false);
							}
							
							return false;
						}
					});
		        }
		        
		        llayBanner.addView(customBanner);
			}
				
			// Started only after the views and the callback exist, so the callback can find the
			// list inside llayContent.
			networkTester = new NetworkTester(GMListViewActivity.this, returnResult);
			networkTester.start();

			// A session manager is kept only for logged content; displayContent checks it before
			// opening an item.
			if (topCategory.getLoggedContent())
				sessionManager = GMSessionManager.getInstance(null, null);
		
			Log.i("GMListViewActivity", "Creation du controller");
			// Always created, because it also serves as the listener of every action-bar tab built
			// in displayHorizontalMenu.
			categoryListViewController = new GMCategoryListViewController(this, topCategory.getAdvertisement(), 
					topCategory.getDisplayHM(), topCategory.getDisplayAsSections(), topCategory.getDisplayAsTree());
			
			if (topCategory.getDisplayAsSections()) {
				Log.i("GMListViewActivity", "Activer le mode Section");
				sectionListViewController = new GMSectionListViewController(this, topCategory.getAdvertisement(), 
						topCategory.getNumBySections(), topCategory.getDateFormat());
			}
			
			if (topCategory.getDisplayAsTree()) {
				Log.i("GMListViewActivity", "Activer le mode tree (" + numItemDisplaySection + ")");
				treeListViewController = new GMTreeListViewController(this, topCategory.getAdvertisement(), 
						numItemDisplaySection,
						topCategory.getDateFormat());
			}
			
			// On recreation, the saved stack and depth are restored and navCat[navPosition] is
			// shown again without pushing a new level.
			if (savedInstanceState != null) {
                navCat = (GMCategory[])savedInstanceState.getSerializable("key-cat-nav");
                navPosition = savedInstanceState.getInt("key-path-position");
                statisticsPath = savedInstanceState.getStringArray("key-statistics-path");
                hmLabels = savedInstanceState.getStringArrayList("key-hm-labels");
                int hm_position = savedInstanceState.getInt("key-hm-position");
                itemPosition = savedInstanceState.getInt("key-item-position");
                
                if (topCategory.getDisplayHM())
                	categoryListViewController.setTabsLabels(hm_position, topCategory.getPath(), navCat[navPosition]);
                    
                displayListView(navCat[navPosition], false, topCategory.getDisplayAsSections(), topCategory.getDisplayAsTree());
	        }
	        else {
	        	// On a fresh start with tabs, the category controller builds the tabs; otherwise
	        	// the top category is shown and pushed, moving navPosition from -1 to 0.
	        	if (topCategory.getDisplayHM()) {
	        		// The tabs are the children of the root, which has ID "0".
	        		topCategory.setID("0");
	        		categoryListViewController.setTabsLabels(-1, topCategory.getPath(), topCategory);
	        	}
	        	else {
	                topCategory.setID("0");                	
	        		displayListView(topCategory, true, topCategory.getDisplayAsSections(), topCategory.getDisplayAsTree());
	        	}
		    }		    
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
		// A tabs screen keeps its tabs: list navigation would hide them.
		if (activityPreparator != null && getSupportActionBar().getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS) {
			addListMenuForNavigation(topCategory.getTitle());    				
		    GMConfigNavigation.getConfigNavigation().setTitleStateContentActivity(false);
		}
		
	    getSupportActionBar().setDisplayShowTitleEnabled(GMConfigNavigation.getConfigNavigation().getTitleStateContentActivity());				 
	    Log.i("saveForStatistics", "onResume()");
	    // Calls the base method directly, so only the top category's title is reported here, not
	    // the joined path.
	    super.saveForStatistics(topCategory.getTitle());
	 }
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key-cat-nav", navCat);
        outState.putStringArray("key-statistics-path", statisticsPath);
        outState.putInt("key-path-position", navPosition);
        outState.putStringArrayList("key-hm-labels", hmLabels);  
        // The selected tab index is stored so onCreate can pass it back to setTabsLabels.
        outState.putInt("key-hm-position", getSupportActionBar().getSelectedNavigationIndex());
        outState.putInt("key-item-position", itemPosition);
    }
    
    /**
     * Switches the action bar to tabs and rebuilds them from the labels; each tab reports
     * selections to categoryListViewController.
     */
    public void displayHorizontalMenu(ArrayList<String> horizontalMenuLabels, int position) {
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		if (getSupportActionBar().getTabCount() != 0)
			getSupportActionBar().removeAllTabs();
		
		ActionBar.Tab bar_tab;
		for (String label : horizontalMenuLabels) {
			bar_tab = getSupportActionBar().newTab();
			bar_tab.setText(label);
			bar_tab.setTabListener(categoryListViewController);
			
			getSupportActionBar().addTab(bar_tab);  
		}
		
		// With position -1, the tab whose label equals the top category's title is selected, else
		// the first tab; for example, labels [A, B, C] and title "B" select index 1.
		if (position == -1) {
			getSupportActionBar().setSelectedNavigationItem(horizontalMenuLabels.contains(topCategory.getTitle())
				? horizontalMenuLabels.indexOf(topCategory.getTitle())
				: 0);
		}
		else
			getSupportActionBar().setSelectedNavigationItem(position);
		
		hmLabels = horizontalMenuLabels;		
    }
        
    /**
     * Chooses the controller for item and shows its list; when isSaveForNavigation is true, item
     * is also pushed as a new level.
     */
    public void displayListView(GMCategory item, boolean isSaveForNavigation, boolean isSectors, boolean isTree) {
		Log.d("displayListView", "display list view ... ");
        
		// Below the top category, its level's title is shown.
		if (!item.getTitle().equals(topCategory.getTitle())) {
			getSupportActionBar().setTitle(item.getTitle());
			
			if (bannerTitle != null) {
				bannerTitle.setText(item.getTitle());
				bannerTitle.setVisibility(View.VISIBLE);
			}
			numItemDisplaySection = topCategory.getNumBySubSections();
			if (searchView != null)
				searchView.setVisibility(View.VISIBLE);
		}
		else {
			getSupportActionBar().setTitle("");
			if (bannerTitle != null)
				bannerTitle.setVisibility(View.GONE);
			if (searchView != null)
				searchView.setVisibility(View.GONE);
			
			numItemDisplaySection = topCategory.getNumBySections();
		}
		
		// Cleared first, so a content type matched by no case leaves it null and the current view
		// stays unchanged.
		listController = null;
		// content type of the category: 1 category, 2 article, 3 photo gallery, 4 movie gallery, 5 web, 6 contact
		switch (item.getCType()) {
		case GMConstants.TYPE_CATEGORY :
			
			// When both flags are set, section mode wins over tree mode.
			if (isSectors) {
				Log.d("displayListView", "Definir le controller du mode section");
				listController = sectionListViewController;
				sectionListViewController.setFilter("");
				sectionListViewController.setNumBySection(topCategory.getNumBySections());
			}
			else if (isTree) {
				Log.d("displayListView", "Definir le controller du mode tree");
				listController = treeListViewController;
				treeListViewController.setFilter("");
				// Uses the count set above for this level, so sub-levels show getNumBySubSections
				// items per section.
				treeListViewController.setNumBySection(numItemDisplaySection);
			}
			else {
				Log.d("displayListView", "Definir le controller du mode normal");
				listController = categoryListViewController;
			}
			break;
			
		case GMConstants.TYPE_ARTICLE :
			// Content types get a new controller on each call, while category modes reuse the
			// controllers built in onCreate.
			listController = new GMContentArticleListViewController(this, topCategory.getAdvertisement());
			break;
			
		case GMConstants.TYPE_PHOTO :
			listController = new GMPhotoGalleryListViewController(this, topCategory.getAdvertisement(), topCategory.getSkipSubMenu());
			break;
			
		case GMConstants.TYPE_MOVIE :
			listController = new GMMovieGalleryListViewController(this, topCategory.getAdvertisement());
			break;
			
		case GMConstants.TYPE_WEB :
			listController = new GMContentWebListViewController(this, topCategory.getAdvertisement(), topCategory.getDateFormat());
			break;

		case GMConstants.TYPE_CONTACT :
			listController = new GMContactListViewController(this, topCategory.getAdvertisement());
			break;
		}
		
		if (listController != null) {
			Log.d("displayListView", "Definir le controller du mode normal");
			
			PullToRefreshListView listView = listController.getListView(topCategory.getPath(), item, topCategory.getLayouts(), topCategory.getNumbInRow());
			// The push happens before displayView so its navPosition > 0 check already sees the
			// new depth.
			if (isSaveForNavigation)
				saveForNavigation(item, true);
			
			displayView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));				
		}
    }
    
    /**
     * With canIncrement the item goes into the next slot (navPosition 0 becomes 1 and navCat[1] =
     * item); without it, the current slot is overwritten.
     */
    public void saveForNavigation(GMCategory item, boolean canIncrement) {
    	if (canIncrement)
    		navPosition++;
    	
		navCat[navPosition] = item;
    	
    	saveForStatistics(item.getTitle());
    }
    
    @Override
    public void saveForStatistics(String title) {    	
    	// Writes the title at the current depth, then joins every non-null slot in order; ["News",
    	// "Sport", null, ...] gives "News/Sport/".
    	statisticsPath[navPosition] = title;
    	
    	String path = "";
    	for (String nextTitle : statisticsPath)
    		if (nextTitle != null)
    			path += nextTitle + "/";
    	
       Log.i("saveForStatistics", "saveForStatistics()");
    	super.saveForStatistics(path);
    }
    
	/**
	 * Opens a photo or movie gallery for the given items starting at position 0; any other cType
	 * does nothing.
	 */
	public void displayMediaList(ArrayList<GMBaseAdapter> item, int cType) {
		if (cType == GMConstants.TYPE_PHOTO) {
			GMPhotoGalleryListViewController photoGalleryListViewController = 
				new GMPhotoGalleryListViewController(this, topCategory.getAdvertisement());
			photoGalleryListViewController.getView(item, 0, topCategory.getLayouts(), topCategory.getNumbInRow());
		}
		else if (cType == GMConstants.TYPE_MOVIE) {
			GMMovieGalleryListViewController movieGalleryListViewController = 
				new GMMovieGalleryListViewController(this, topCategory.getAdvertisement());
			movieGalleryListViewController.getView(item, 0, topCategory.getLayouts(), topCategory.getNumbInRow());
		}
	}
	
	protected void displayView(View item, LinearLayout.LayoutParams params) {
		// Rebuilding the options menu recreates the search item for the new list.
		supportInvalidateOptionsMenu();
		
		// The up arrow is only switched on here; navigationBack switches it off again on returning
		// to level 0.
		if (navPosition > 0)
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	
		
    	// The content container holds one view at a time, so the previous list is removed first.
    	llayContent.removeAllViews();
    	llayContent.addView(item, params);
	}

	/**
	 * Empties every slot from navPosition down to 0, then sets the depth to 0 so a tab's list can
	 * start a new path.
	 */
	public void navigationResetForHM() {		
		
		for (int x = navPosition; x >= 0; --x) {
			navCat[x] = null;
			statisticsPath[x] = null;
		}
			
		navPosition = 0;
	}
	
	@SuppressLint("NewApi")
	private void navigationBack() {
		
		// Pops one level: from depth 2, slot 2 is cleared and navCat[1] is shown again without a
		// new push; at depth 0 or below, the activity finishes.
		if (navPosition > 0) {			
			navCat[navPosition] = null;
			statisticsPath[navPosition] = null;
			
			navPosition--;
			itemPosition = -1;
			displayListView(navCat[navPosition], false, topCategory.getDisplayAsSections(), topCategory.getDisplayAsTree());	
			getSupportActionBar().setDisplayHomeAsUpEnabled(navPosition != 0);
			supportInvalidateOptionsMenu();
		}
		else 
			finish();
	}

	@Override
	public void onBackPressed() { 
		navigationBack();		
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { 	
    	if (topCategory.getDisplaySearch())
			menu.add(R.string.search).setIcon(configLoader.getIconActionSearch())
				.setActionView(R.layout.search_collapsible_edittext)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
  	    
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {					
			// At the top level, Home returns to the configured home activity, with CLEAR_TOP to
			// reuse it from the back stack; deeper, it pops one level and falls through.
			if (navPosition <= 0) {
				Intent intent = GMConfigNavigation.getConfigNavigation().getHomeActivity();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					
				startActivity(intent);
				
				return true;
			}
			
			navigationBack();
		}
		
		// String.matches reads the item title as a regular expression and must match the whole
		// search label, so a plain title equal to the label selects this branch.
		if (getString(R.string.search).matches((String)item.getTitle())) {
			item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					final View v = item.getActionView();
					// Focus and the soft keyboard are requested in a posted runnable so they run
					// after the expanded action view is laid out.
					v.post(new Runnable() {
						@Override
						public void run() {
							v.requestFocus();
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT); 
						}
					});
					
					return true;
				}
				
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(item.getActionView().getWindowToken(), 0);
					
					// Collapsing restores the per-section counts that a submitted search set to 0,
					// then clears the filter on the current list.
					if (sectionListViewController != null)
						sectionListViewController.setNumBySection(topCategory.getNumBySections());
					if (treeListViewController != null)
						treeListViewController.setNumBySection(numItemDisplaySection);
					
					listController.setFilter("");
					listController.setRefreshing(false);
					
					return true;
				}
			});

			EditText search = (EditText) item.getActionView();
			search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	            @Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                boolean handled = false;
	                
	                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						
						// While a submitted search is active, the section and tree controllers get
						// a per-section count of 0; the collapse handler puts the counts back.
						if (sectionListViewController != null)
							sectionListViewController.setNumBySection(0);
						if (treeListViewController != null)
							treeListViewController.setNumBySection(0);
						
						listController.setFilter(v.getText().toString());
						listController.setRefreshing(false);
	                    handled = true;
	                }
	                
	                return handled;
	            }
	        });			
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	public void displayContent(ArrayList<GMBaseAdapter> item, int pos, boolean saveForNavigation, GMCategory parentCat) {
		// For logged content with an expired session, the logger activity opens instead of the
		// item.
		if (topCategory.getLoggedContent() && sessionManager != null && 
			!sessionManager.isCurrentSessionValid()) {
			Intent intent = configNavigation.getLoggerActivity();
			startActivity(intent);
		}
		else {
			if (saveForNavigation) {
				itemPosition = pos;
				// navPosition is raised for the next call only, so the content title lands in the
				// statistics slot after the current category. It is restored, and that slot
				// emptied, before the content activity starts.
				navPosition++;
		        // At the first level in section mode, the parent category's title is prefixed; a
		        // parent "Sport" and an item "Match" give "Sport/Match".
		        if (navPosition == 1 && topCategory.getDisplayAsSections()) {
		       		Log.i("saveForStatistics", "displayContent 1()");
		        	saveForStatistics(parentCat.getTitle() + "/" + item.get(pos).getAdapterTitle());
		        }			
		        else {
		      		Log.i("saveForStatistics", "displayContent 2()");
		        	saveForStatistics(item.get(pos).getAdapterTitle());	
		        }					
				navPosition--;
				statisticsPath[navPosition + 1] = null;
			}
			
			Intent intent = new Intent(this, GMContentActivity.class);
			// SINGLE_TOP lets an existing GMContentActivity at the top of the stack receive the
			// intent instead of a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("key-content-position", pos);
			intent.putExtra("key-content-cat", parentCat);  
			intent.putExtra("key-cat-top_cat", topCategory);
			intent.putExtra("key-cat-nav", item);
							
			startActivity(intent);
			
			// When sub menus are skipped, this screen steps back a level right after the content
			// opens.
			if (topCategory.getSkipSubMenu())
				onBackPressed();
		}
	}
	
	/**
	 * Each call replaces the detector, so only the last listener given receives gestures.
	 */
	public void setOnGestureListener(GestureDetector.SimpleOnGestureListener gmGestureDetectoreListener) {
		gestureDetector = new GestureDetector(this, gmGestureDetectoreListener);
	}
      
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// The views get the event first, then the gesture detector sees every touch; returning
    	// true marks each event as consumed.
    	super.dispatchTouchEvent(ev);
    	
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);
		
		return true;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself also feed the detector, and are always reported
		// as handled.
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(event);
		
		return true;
	}
	
}
