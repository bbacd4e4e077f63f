/*
 * Shows content items as swipeable pages in a ViewPager and saves the current page's large image
 * to external storage. The first getView fills the pager from the items already held by the
 * controller, reads local files and then starts a ContentLoader. The second getView takes a ready
 * list and a start position instead. downloadImage fetches the image on its own thread, writes it
 * under a folder named after the app package, and then posts a dialog naming that folder to the UI
 * thread. The pager and the items list are shared by the page views and the download thread.
 */
package ch.ellevio.ringier.gm.controlers;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import ch.ellevio.lib.R;
import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.adapters.GMPhotoSliderPagerAdapter;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMPhotoGallery;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;

public class GMPhotoSliderController extends GMContentController implements View.OnClickListener{
	private ViewPager viewPager;
	private GMPhotoSliderPagerAdapter adapter;
	/**
	 * Folder the image is saved in; the download thread sets it and the dialog runnable reads it
	 * afterwards.
	 */
	private File pathFile;
	private Runnable displayResult;
	
	public GMPhotoSliderController(GMContentActivity activity, String advertisement) {
		super(activity);
		this.viewPager = new ViewPager(activity);
	}
	
	@Override
	public View getView(String path, GMCategory currentCategory, int[] layouts, int[] numbInRow) {
		this.path = path;
		this.currentCategory = currentCategory;
		
		adapter = new GMPhotoSliderPagerAdapter((GMContentActivity)activity, items, layouts);
		viewPager.setAdapter(adapter);
		
		// Local files are read right away on the calling thread, and the loader is then started.
		
		try {
			getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new ContentLoader().execute();
		
		
		((GMContentActivity)activity).setDisplaySave(true);
		((GMContentActivity)activity).setDisplayRefresh(false);
		activity.supportInvalidateOptionsMenu();
		
		return viewPager;
	}
	public View getView(ArrayList<GMBaseAdapter> items, int position, int[] layouts){

		// Only the first element is checked, and the list must not be empty. If that element is a
		// gallery, its contents become the pages and any other elements are ignored.
		if(items.get(0).getClass() == GMPhotoGallery.class ){
			this.items = ((GMPhotoGallery)items.get(0)).getContents();
		}else{
			this.items = items;
		}
		
		adapter = new GMPhotoSliderPagerAdapter((GMContentActivity)activity, this.items, layouts);
		viewPager.setAdapter(adapter);
		// The position indexes the unwrapped list, so for a gallery it counts photos, not
		// galleries.
		viewPager.setCurrentItem(position);
		
		((GMContentActivity)activity).setDisplaySave(true);
		((GMContentActivity)activity).setDisplayRefresh(false);
		activity.supportInvalidateOptionsMenu();
		
		return viewPager;
	}
	
	public void downloadImage(){
			// Built before the thread starts so the thread can post it when it finishes.
			displayResult = new Runnable(){
				public void run() {
	    			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
	    			myAlertDialog.setTitle(R.string.save_title);
	    			String save_message = activity.getResources().getString(R.string.save_message);
	    			myAlertDialog.setMessage(save_message+" "+pathFile.toString());
	    			AlertDialog alert = myAlertDialog.create();
	    			alert.show();
				}	
        };
		// Network and file I/O run off the UI thread; the finished dialog goes back through
		// runOnUiThread.
		new Thread() {
			public void run() {
				URLConnection ucon;
				InputStream is;
				BufferedInputStream bufferinstream;
				ByteArrayBuffer baf;
				int current = 0;
				
		        try {
					String pack = activity.getApplication().getPackageName();
					// last segment of the package name is used as the folder name; it is set first,
					// as the dialog names it whatever happens below
					pack = pack.split("\\.")[pack.split("\\.").length-1];
					pathFile = new File("/sdcard/"+pack);
					pathFile.mkdirs();
					URL url = new URL(items.get(viewPager.getCurrentItem()).getAdapterBigImageUrl());
					String file = items.get(viewPager.getCurrentItem()).getAdapterText();
					
					// For example, "Sunset" becomes "Sunset.jpg", "beach.png" is kept, and
					// "clip.gif" becomes "clip.gif.jpg".
					if(!isExtension(file)){
						file += ".jpg";
					}
					
					File outputFile = new File(pathFile+"/"+file);
					// Rejects names that resolve outside the folder, such as "../x.jpg". The
					// thrown IOException goes to the catch below, and the dialog still appears.
					if(!outputFile.getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)){
						throw new IOException("Invalid file name: " + file);
					}
					
					ucon = url.openConnection();
					is = ucon.getInputStream();
					bufferinstream = new BufferedInputStream(is);
		         
		            // The whole image is held in memory one byte at a time; the buffer grows past
		            // its initial 50 bytes as needed.
		            baf = new ByteArrayBuffer(50);
		            while ( (current = bufferinstream.read()) != -1) {
		                baf.append((byte) current);
		            }
		            
		            FileOutputStream fos = new FileOutputStream(outputFile);
		            fos.write(baf.toByteArray());
		            

		            is.close();
		            bufferinstream.close();
		            fos.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
		        // Reached after a successful save or a caught IOException, so the dialog names the
		        // folder in both cases.
		        activity.runOnUiThread(displayResult);
			}; }.start();
	}
	
	/**
	 * True only when there is a dot and the last segment is exactly "jpg" or "png",
	 * case-sensitive. "photo.JPG" and a bare "jpg" both return false.
	 */
	private boolean isExtension(String file){
		String[] testExtension = file.split("\\.");
		if(testExtension.length > 1 && (testExtension[testExtension.length-1].matches("jpg") || testExtension[testExtension.length-1].matches("png")) ){
			return true;
		}
		return false;
	}
	
	public int getItemPosition(){
		return this.viewPager.getCurrentItem();
	}

	@Override
	public void onClick(View v) {
		
	}
}
