package ch.ellevio.ringier.gm.utils;

import android.view.View;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.controlers.GMContentController;
import ch.ellevio.ringier.gm.objects.GMCategory;

/**
 * Reuses the ContentLoader step to fetch content without building any view.
 */
public class GMListRecuperator extends GMContentController {
	
	public GMListRecuperator(GMListViewActivity caller) {
		super(caller);
	}

	//functions relative to loaders
	
	//just to call ContentLoader for list generation
	public void getList(String url, GMCategory category){
		
		// Each AsyncTask runs only once, so every call creates a fresh loader.
		path = url;
        currentCategory = category;
     
        (new ContentRecuperator()).execute();
	}
	
	/**
	 * Always null; results come from getList.
	 */
	@Override
	public View getView(String path, GMCategory category, int[] layouts,
			int[] numbInRow) {
		// see getList(String url, GMCategory category)
		return null;
	}
	
	//loads the content like ContentLoader,
    //we just don't build the view at all.
    private class ContentRecuperator extends ContentLoader {
    	
    	/**
    	 * No super call, so ContentLoader's own post-execute step never runs.
    	 */
    	@Override
    	protected void onPostExecute(Void result){
    		
    		//do nothing, list have now been created
    	}
    }
}
