/*
 * Sets up the pull-to-refresh list for movie galleries. getListView records path and category,
 * attaches a GMMovieGalleryAdapter over the inherited items, reads local files and starts
 * ContentLoader. The extra getView overload instead shows a given movie list without loading
 * anything.
 */
package ch.ellevio.ringier.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.adapters.GMMovieGalleryAdapter;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

 public class GMMovieGalleryListViewController extends GMContentListController {

	 public GMMovieGalleryListViewController(GMListViewActivity aActivity, String advertisement) {

		 super(aActivity, advertisement);
	}


	 @Override
	 public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		 return getListView(path, category, layouts, numbInRow);
	 }
	 @Override
	 public PullToRefreshListView  getListView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		 this.path = path;
		 // Set before building the adapter, which receives currentCategory.
		 this.currentCategory = category;

		 adapter = new GMMovieGalleryAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, currentCategory);
		 listView.setAdapter(adapter);

		 try {
			 // Failures here are printed and do not stop the ContentLoader run below.
			 getLocalFiles();
		 } catch (IOException e) {
			 e.printStackTrace();
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 new ContentLoader().execute();

		 return listView;
	 }

	 /**
	  * Replaces the adapter with one over the given list; currentCategory is whatever the last
	  * getListView call stored.
	  */
	 public View getView(ArrayList<GMBaseAdapter> movies, int selectedItem, int[] layouts, int[] numbInRow) {

		 adapter = new GMMovieGalleryAdapter((GMListViewActivity) activity, movies, layouts, advertisement, numbInRow, currentCategory);
		 listView.setAdapter(adapter);

		 return listView;

	 }
 }
