package ch.ellevio.ringier.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.adapters.GMContactAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONException;

/**
 * List controller for contacts, backed by GMContactAdapter over the shared items list.
 */
public class GMContactListViewController extends GMContentListController {

	
	public GMContactListViewController(GMListViewActivity activity,
			String advertisement) {
		
		super(activity, advertisement);
	}

	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
	
		return getListView(path, category, layouts, numbInRow);
	}
	
	/**
	 * The adapter is bound first, then cached data is read synchronously, then the remote load
	 * starts. IO and JSON errors from the cache are only logged. onPostExecute refills the
	 * adapter after this method returns.
	 */
	@Override
	public PullToRefreshListView getListView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		
		this.path = path;
		this.currentCategory = category;
		
		adapter = new GMContactAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, currentCategory);
		listView.setAdapter(adapter);

		
		try {
			
			getLocalFiles();
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ContentLoader().execute();
		
		return listView;
	}	

}
