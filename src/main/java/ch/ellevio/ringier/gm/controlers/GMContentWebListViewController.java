/*
 * Sets up the pull-to-refresh list for web content entries. getView delegates to getListView,
 * which records the path and category and attaches a GMContentWebAdapter over the inherited items
 * together with the date format. It then reads local files and starts the inherited ContentLoader.
 */
package ch.ellevio.ringier.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.adapters.GMContentWebAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONException;

public class GMContentWebListViewController extends GMContentListController {
	protected String dateFormat;
	public GMContentWebListViewController(GMListViewActivity aActivity, String advertisement, String dateFormat) {
		super(aActivity, advertisement);
		this.dateFormat = dateFormat;
	}

	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
			return getListView(path, category, layouts, numbInRow);
	}

	@Override
	public PullToRefreshListView getListView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		this.path = path;
		// Must be set before the adapter is built, since the adapter receives currentCategory.
		this.currentCategory = category;

		adapter = new GMContentWebAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, dateFormat, currentCategory);
		listView.setAdapter(adapter);
		
		try {
			// Errors reading local files are only printed; the loader below still starts.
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
