package ch.ellevio.ringier.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.adapters.GMContentArticleAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONException;

/**
 * List controller for articles, backed by GMContentArticleAdapter.
 */
public class GMContentArticleListViewController extends GMContentListController {

	public GMContentArticleListViewController(GMListViewActivity activity, String advertisement) {
		
		super(activity, advertisement);
	}
	
	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		
		return getListView(path, category, layouts, numbInRow);
	}

	/**
	 * The adapter is bound first, then the cache is read synchronously, then the remote load
	 * starts. IO and JSON errors from the cache are only logged, and the remote result refills
	 * the adapter later.
	 */
	@Override
	public PullToRefreshListView getListView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		
		this.path = path;
		this.currentCategory = category;
		
		adapter = new GMContentArticleAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, currentCategory);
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
