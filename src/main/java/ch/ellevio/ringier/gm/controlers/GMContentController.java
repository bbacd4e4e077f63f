/*
 * Holds the shared loading state for content lists: path, category and filter choose the data,
 * items holds the latest result, and subclasses create adapter and listView. getLocalFiles fills
 * items from local data synchronously, and ContentLoader fetches in the background with retries,
 * then on the UI thread refills the adapter or shows an alert. Photo and movie categories are
 * unwrapped to the contents of their first gallery item in both paths. path and currentCategory
 * must be set before either runs.
 */
package ch.ellevio.ringier.gm.controlers;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import ch.ellevio.ringier.gm.GMActivity;
import ch.ellevio.ringier.gm.adapters.GMContentAdapter;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMGalleryBase;
import ch.ellevio.ringier.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.gm.utils.GMConstants;
import ch.ellevio.ringier.gm.utils.GMParseConverter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public abstract class GMContentController {
	protected String filter = "";

	/**
	 * Replaced, not mutated, by each load, and null when the parser returns null.
	 */
	public ArrayList<GMBaseAdapter> items = new ArrayList<GMBaseAdapter>();
	
	/**
	 * Written by the background task and read on the UI thread. A failure left from an earlier
	 * load keeps getLocalFiles from filling the adapter until a later load succeeds.
	 */
	protected Exception error = null;

	protected GMActivity activity;
	protected GMConfigLoader configLoader;
	protected GMParseConverter parser;

	
	
	protected GMCategory currentCategory;
	
	
	protected GMContentAdapter adapter;
	protected PullToRefreshListView listView;
	
	protected String path;
	
	public GMContentController(GMActivity activity){
		
		this.activity = activity;
		this.configLoader = GMConfigLoader.getInstance(activity.getApplicationContext());
		this.parser = new GMParseConverter(activity);
		
	}
	
	public abstract View getView(String path, GMCategory category, int[] layouts, int[] numbInRow);
	
	public class ContentLoader extends AsyncTask<Void, Void, Void>{

		protected ContentLoader(){
			super();
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			activity.displayLoader();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
	
			// The do-while makes at least one call and stops at the first success; with a limit of
			// 3, three failures leave the last exception in error.
			int attempts = 0;
			
			do {
				Log.d("GMContentController", "---- ContentLoader --- " + filter);
				try {
					
					items = parser.getData(path, currentCategory.getID(), currentCategory.getCType(), filter);
					// Reset so a failure from an earlier attempt does not survive a success.
					error = null;
					
				} catch (Exception e) {
					error = e;
				}
				attempts++;
				
			} while(error != null && attempts < GMConstants.NUMB_OF_TRY_FOR_LOADING);
			
			// gallery categories deliver their contents wrapped in a single gallery item
			if (error == null && (currentCategory.getCType() == GMConstants.TYPE_PHOTO || currentCategory.getCType() == GMConstants.TYPE_MOVIE) && items != null) {
				// Needs the loaded list to hold at least one item, and the first must be a
				// GMGalleryBase.
				items = ((GMGalleryBase) items.get(0)).getContents();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			
			// On success the adapter is refilled. On failure the exception message is alerted, or
			// toString when the message is null. The pull-to-refresh state ends and the loader is
			// hidden in both cases.
			if(items != null && error == null && adapter != null){
				
				// Cleared first so the list shows only the new items, added in order, with a
				// single change notice at the end.
				adapter.clear();
				
				for (int i=0; i < items.size(); i++) {
		    		
		    		adapter.add(items.get(i));
		    	}
				
				adapter.notifyDataSetChanged();
				
				if (listView != null) {
					listView.onRefreshComplete();
				}
				
			}else if(error != null){
				
				String alertError;
				
				if(error.getMessage() != null){
					alertError = error.getMessage();
				}else{
					alertError = error.toString();
				}
				
				activity.displayAlert(alertError);
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
			activity.hideLoader();
		}
	}
	
	/**
	 * IO and JSON errors reach the caller. An empty or null local list leaves the adapter
	 * unchanged.
	 */
	protected void getLocalFiles() throws IOException, JSONException {
		Log.d("GMContentController", " getLocalFiles() ... ");
		
		items = parser.getLocalData(path, currentCategory.getID(), currentCategory.getCType(), filter);
		// the cached gallery is shown by its contents, as the loader shows the loaded one
		if ((currentCategory.getCType() == GMConstants.TYPE_PHOTO || currentCategory.getCType() == GMConstants.TYPE_MOVIE) && items != null && items.size() > 0) {
			items = ((GMGalleryBase) items.get(0)).getContents();
		}
		
		if (items != null && items.size() > 0 && error == null && adapter != null) {
			
			adapter.clear();
			
			for (int i=0; i < items.size(); i++) {
	    		
	    		adapter.add(items.get(i));
	    	}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	/**
	 * A new task each time, since an AsyncTask instance can execute only once.
	 */
	protected ContentLoader getContentLoader() {

		return new ContentLoader();
	}
}
