/*
 * Adds pull-to-refresh to content controllers: the constructor creates the list view and registers
 * this controller as its refresh listener. A user pull and setRefreshing both start a new
 * ContentLoader, whose completion ends the refresh state.
 */
package ch.ellevio.ringier.gm.controlers;

import android.widget.ListView;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class GMContentListController extends GMContentController implements PullToRefreshBase.OnRefreshListener<ListView> {

	protected String advertisement;
	
	public GMContentListController(GMListViewActivity activity, String advertisement) {
		
		super(activity);	
		
		this.advertisement = advertisement;
		
		listView = new PullToRefreshListView(activity);
        listView.setOnRefreshListener(this);
        listView.setShowIndicator(false);
	}
	
	public abstract PullToRefreshListView getListView(String path, GMCategory category, int[] layouts, int[] numbInRow);
	
	public void setRefreshing(boolean pullToRefresh) {
		
		if (pullToRefresh) {
			listView.setRefreshing(false);
		}
		
		// Runs whether or not pullToRefresh is set; a new task is needed because an AsyncTask runs
		// only once.
		new ContentLoader().execute();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		new ContentLoader().execute();
	}
}
