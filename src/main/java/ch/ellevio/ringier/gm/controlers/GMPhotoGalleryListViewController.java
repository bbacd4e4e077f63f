/*
 * Sets up the pull-to-refresh list for photo galleries, with an optional mode that skips the
 * gallery list. Normally getListView attaches a GMPhotoGalleryAdapter, reads local files and runs
 * the loader from getContentLoader. With skipSubmenu set, no adapter is attached here, and when
 * loading finishes the activity is told to display the items from index 0. The getView overload
 * with an image list shows that list directly without loading.
 */
package ch.ellevio.ringier.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.adapters.GMPhotoGalleryAdapter;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class GMPhotoGalleryListViewController extends GMContentListController {
	/**
	 * False unless the three-argument constructor sets it.
	 */
	private boolean	skipSubmenu;
	public GMPhotoGalleryListViewController(GMListViewActivity aActivity, String advertisement) {
		super(aActivity, advertisement);

	}

	public GMPhotoGalleryListViewController(GMListViewActivity aActivity, String advertisement, boolean pSkipSubmenu) {
		super(aActivity, advertisement);
		this.skipSubmenu = pSkipSubmenu;
	}

	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		return getListView(path, category, layouts, numbInRow);
	}

	@Override
	public PullToRefreshListView getListView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		this.path = path;
		this.currentCategory = category;

		if (!skipSubmenu)
		{
		adapter = new GMPhotoGalleryAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, currentCategory);
		listView.setAdapter(adapter);
		}

		try {
			getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses the override below, so the skip behaviour in onPostExecute applies.
		getContentLoader().execute();

		return listView;
	}

	public View getView(ArrayList<GMBaseAdapter> images, int selectedItem, int[] layouts, int[] numbInRow) {

		adapter = new GMPhotoGalleryAdapter((GMListViewActivity) activity, images, layouts, advertisement, numbInRow, currentCategory);
		listView.setAdapter(adapter);
		// Asks the list to redraw with the newly attached adapter.
		adapter.notifyDataSetChanged();

		return listView;

	}

	@Override
	protected ContentLoader getContentLoader() {
		return new PhotoGaleryContentLoader();
	}

	/**
	 * Runs the normal loading, then in skip mode hands the loaded items straight to the activity.
	 */
	protected class PhotoGaleryContentLoader extends ContentLoader {
		@Override
		protected void onPostExecute(Void result) {
			// The base post-execute step runs first, so the items are handed over only after it
			// has finished.
			super.onPostExecute(result);
			if (skipSubmenu) {
				((GMListViewActivity) activity).displayContent(items, 0, true, currentCategory);
			}
		}
	}
}
