/*
 * Shows one level of a category tree in a pull-to-refresh list, or shows the root level's children
 * as horizontal-menu labels. getListView first shows categories parsed from a local file, then
 * starts CategoryLoader, which fetches the remote list off the UI thread with retries and
 * redisplays the level when it finishes. Pull-to-refresh, setRefreshing and setTabsLabels start
 * the same loader. The loader, getLocalFiles and displayCategoriesLevel share the categories list,
 * rootCatID, path and currentCategory, so path and currentCategory must be set before any load
 * starts. A tab selection maps the tab's title back to a category and opens that category's
 * content.
 */
package ch.ellevio.ringier.gm.controlers;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.adapters.GMCategoryAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.utils.GMConstants;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class GMCategoryListViewController extends GMContentListController implements ActionBar.TabListener{

    /** for tree view */
    protected boolean displayAsTree;
    /**
     * When true, the root level is shown as horizontal-menu labels instead of as list rows.
     */
    private boolean displayHM = false;

    protected boolean displayAsSections = false;

    /** List that contains allCategories to dipslay */
    protected ArrayList<GMCategory> categories = new ArrayList<GMCategory>();
    /**
     * ID of the category whose parent is "0"; it stays "0" until a list containing such a category
     * has been read.
     */
    protected String rootCatID = "0";

    private ArrayList<String> labels = new ArrayList<String>();
    /**
     * Index of the tab to select when the horizontal menu is shown; setTabsLabels sets it.
     */
    private int tabSelected;
    private boolean isCreating = true;

    public GMCategoryListViewController(GMListViewActivity activity, String adsURL, boolean displayHM, boolean isSection, boolean dispalyAsTree) {
        super(activity, adsURL);
        this.displayHM = displayHM;
        this.displayAsSections = isSection;
        this.displayAsTree = dispalyAsTree;
    }

    @Override
    public View getView(String path, GMCategory cat, int[] layouts, int[] nbInRow) {
        return getListView(path, cat, layouts, nbInRow);
    }

    @Override
    public PullToRefreshListView getListView(String path, GMCategory cat, int[] layouts, int[] nbInRow) {
        this.path = path;
        this.currentCategory = cat;
        // A new adapter is bound on every call and starts out without categories;
        // displayCategoriesLevel fills it afterwards.
        adapter = new GMCategoryAdapter((GMListViewActivity)activity, items, layouts, advertisement, nbInRow, displayAsSections, displayAsTree, currentCategory);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        // Local categories are shown at once, then the remote load runs in the background; the
        // loader redisplays the level when it finishes.

        //Get local categories
        try {
            // Failures to read the local file are only printed, so the remote load still runs.
            getLocalFiles();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new CategoryLoader().execute();

        return listView;
    }

    @Override
    protected void getLocalFiles() throws JSONException, IOException {
        categories = parser.getLocalCategories(path);
        //get the ID of the first menu
        for(GMCategory category: categories) {
            if(category.getParent().matches("0")) {
                rootCatID = category.getID();
            }
        }

        //Display current Cat ID
        if(!currentCategory.getID().matches("0")) {
            displayCategoriesLevel(currentCategory.getID());
        } else {
            displayCategoriesLevel(rootCatID);
        }
    }

    public void displayCategoriesLevel(String parentID){
        //To display categories (Use of horizontal menu on top of the activity)
        if((parentID == rootCatID) && displayHM) {
            labels.clear();
            for(GMCategory category: categories) {
                if(rootCatID.matches(category.getParent())){
                    labels.add(category.getTitle());
                }
            }
            // When the root has no children, the menu call is skipped.
            if (!labels.isEmpty()) {
                ((GMListViewActivity)activity).displayHorizontalMenu(labels, tabSelected);
            }
        } else {
            adapter.clear();
            for(GMCategory category: categories) {
                if(parentID.matches(category.getParent())){
                    adapter.add(category);
                }
            }

            //If only one category try to display its content
            if(adapter.getCount() == 1){
                GMCategory category = (GMCategory) adapter.getItem(0);
                //Case where the category need is part of a Tree Structure
                if(category.getCType() == GMConstants.TYPE_CATEGORY){
                    displayCategoriesLevel(category.getID());
                } else {
                    Log.d("GMCategoryAdapter", "displayListView cas 3");
                    ((GMListViewActivity)activity).displayListView(category, false, displayAsSections, displayAsTree);
                }
            }

            // The recursive call returns before this line runs, so currentCategory ends with this
            // call's parentID and not with the deepest ID reached.
            currentCategory.setID(parentID);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshing(boolean resetList) {
        // When resetList is set, the list view's own refreshing state is set before the reload,
        // and onPostExecute later ends it with onRefreshComplete.
        if(resetList){
            listView.setRefreshing(false);
        }
        new CategoryLoader().execute();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        new CategoryLoader().execute();
    }

    public void setTabsLabels(int selected, String path, GMCategory currentCategory){
        this.path = path;
        this.currentCategory = currentCategory;
        tabSelected = selected;
        // The loader reads path and currentCategory when it runs, so both are stored before it
        // starts.
        new CategoryLoader().execute();
        isCreating = false;
    }

    //Tab listener
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The tab's matched category, or null if no title matches, is shown and goes to
        // saveForNavigation.
        GMCategory currentCategory = null;
        // If several categories share the tab's title, the last one wins.
        for(GMCategory category: categories){
            if(category.getTitle().equals(tab.getText().toString())){
                currentCategory = category;
            }
        }
        Log.d("GMCategoryAdapter", "displayListView cas 4");
        ((GMListViewActivity)activity).displayListView(currentCategory, false, displayAsSections, displayAsTree);
        ((GMListViewActivity)activity).navigationResetForHM();
        ((GMListViewActivity)activity).saveForNavigation(currentCategory, isCreating);
        // Only the first tab selection after construction, with no setTabsLabels call before it,
        // passes true to saveForNavigation.
        isCreating = false;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

    /***** Private class to create a task to get the list of possible categories *********************************************/
    protected class CategoryLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the activity's loading indicator on the UI thread before the fetch starts.
            activity.displayLoader();
        }

        @Override
        protected Void doInBackground(Void... arg) {

            //Load the categories, up to 4 attempts
            int attempts = 0;
            // The loop stops at the first success or after NUMB_OF_TRY_FOR_LOADING calls,
            // whichever comes first, and any Exception counts as a failed attempt.
            do{
                try {
                    // This runs off the UI thread; categories is replaced only on success, so
                    // after all attempts fail it keeps the previous list and error holds the last
                    // exception.
                    categories = parser.getCategories(path);
                    error = null;
                }catch(Exception e){
                    error = e;
                }
                attempts++;
            } while (error != null && attempts < GMConstants.NUMB_OF_TRY_FOR_LOADING);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            //Get the ID of the first menu and populate the list
            if(error == null) {
                // Any count other than one, including zero, recomputes the root and redisplays the
                // current level; an empty list leaves rootCatID as it was.
                if(categories.size() != 1) {
                    for (GMCategory category : categories) {
                        if (category.getParent().matches("0")) {
                            rootCatID = category.getID();
                        }
                    }
                    //Display current Cat ID
                    if (!currentCategory.getID().matches("0")) {
                        displayCategoriesLevel(currentCategory.getID());
                    } else {
                        displayCategoriesLevel(rootCatID);
                    }
                }else {
                    //Case where only one category
                    GMCategory category = categories.get(0);
                    Log.d("GMCategoryAdapter", "displayListView cas 2");
                    ((GMListViewActivity)activity).displayListView(category, false, displayAsSections,displayAsTree);
                }
            } else {
                if(error != null){
                    String msg = "";
                    // Exceptions without a message fall back to their toString text for the alert.
                    if(error.getMessage() != null){
                        msg = error.getMessage();
                    }else{
                        msg = error.toString();
                    }
                    activity.displayAlert(msg);
                }
            }

            // The refresh ends and the loader is hidden on both success and failure.
            if(listView != null) {
                listView.onRefreshComplete();
            }
            activity.hideLoader();
        }
    }
}
