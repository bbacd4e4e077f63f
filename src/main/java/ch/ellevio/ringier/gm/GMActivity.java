/*
 * Base screen for the app's activities. On creation it loads the shared config, starts analytics
 * only when an id is configured, and fetches the preparator and navigation singletons. Subclasses
 * call addListMenuForNavigation to fill the action-bar drop-down with category titles; picking an
 * entry later opens the activity at that index and closes this screen. saveForStatistics reports a
 * viewed path to analytics and, when a URL is configured, also sends it as an HTTP GET.
 */
package ch.ellevio.ringier.gm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.utils.GAnalytics;
import ch.ellevio.ringier.gm.utils.GMActivityPreparator;
import ch.ellevio.ringier.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GMActivity extends SherlockActivity implements ActionBar.OnNavigationListener {
	
	/**
	 * Last path segment sent to analytics; it keeps its previous value when saveForStatistics gets
	 * an empty or repeated path.
	 */
	protected String googleViewName = "";
	protected GMActivityPreparator activityPreparator;
	protected Intent home;
	/**
	 * True while the drop-down is being set up, so that the first selection callback does not
	 * navigate away.
	 */
	protected boolean isCreatingNavigation = true;
	protected LinearLayout container;
	protected GMConfigLoader configLoader;
	protected GMConfigNavigation configNavigation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configLoader = GMConfigLoader.getInstance(getApplicationContext());
		String id = configLoader.getAnalyticsId();
		// matches("") is true only for the empty string, so analytics starts only with a
		// configured id.
		if (!id.matches("")) {
			Log.i("Google Analytics	ID", id);
			GAnalytics.initGA(this, id);
		}
		activityPreparator = GMActivityPreparator.getInstance(this);
		configNavigation = GMConfigNavigation.getConfigNavigation();
	}
	
	/**
	 * Titles are added in the preparator's category order, so a drop-down position doubles as an
	 * index into getActivities() in onNavigationItemSelected.
	 */
	protected void addListMenuForNavigation(String catTitle){
		isCreatingNavigation = true;
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		ArrayAdapter<CharSequence> listAdapter = new ArrayAdapter<CharSequence>(getSupportActionBar()
				.getThemedContext(), R.layout.sherlock_spinner_item);
		listAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		int i = 0;
		int positionInNavigation = 0;
		for(GMCategory category : activityPreparator.getCategories()){
			listAdapter.add(category.getTitle());
			// The last category with that title wins, and with none the first item stays selected.
			if(category.getTitle().equals(catTitle)){
				positionInNavigation=i;
			}
			i++;
		}
		getSupportActionBar().setListNavigationCallbacks(listAdapter, this);
		getSupportActionBar().setSelectedNavigationItem(positionInNavigation);
	}

	
	public void saveForStatistics(String path) {
		
		Log.i("GMActivity","path =  "+path+" - "+googleViewName);
		// Drops a path equal, ignoring case, to the last value GAnalytics holds, with or without a
		// trailing slash, so repeated reports of one view are not sent twice.
		if(!GAnalytics.instance.lastValue.equalsIgnoreCase(path) && !GAnalytics.instance.lastValue.equalsIgnoreCase(path+"/")){
			
			Log.i("GMActivity", "---------------------------------------");
			Log.i("GMActivity", "saveForStatistics");
			Log.i("GMActivity", "---------------------------------------");

			if(!path.matches("")){
				 
				googleViewName = path;
				// Only the last segment is sent: "news/sport" and "news/sport/" both give "sport",
				// since split drops trailing empty strings.
				if(googleViewName.contains("/")){
					String[] splitArray = googleViewName.split("/");
					googleViewName = splitArray[splitArray.length-1];
				}
				
				GAnalytics.instance.sendGA(googleViewName);
				
				if( !configLoader.getRempUrl().matches("") && ( configLoader.getRempUrl().startsWith("http://") || configLoader.getRempUrl().startsWith("https://") ) ) {
					
					String encodedPath = "";
					String[] splittedPath = path.split("/");
					try {
						// Multi-segment paths are encoded one segment at a time so the slashes
						// survive: "news/top story" becomes "news/top+story/". A single segment
						// has its slashes stripped and one appended, so "news" becomes "news/".
						if(splittedPath.length > 1){
							for(String ePath : splittedPath){
								encodedPath = encodedPath + URLEncoder.encode(ePath, "UTF-8") + "/";
							}
						}else{
							String pathFixed = (path.endsWith("/")) ? path.replace("/", "") : path;
							encodedPath = encodedPath + URLEncoder.encode(pathFixed, "UTF-8") + "/";
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
	
					final DefaultHttpClient httpClient = new DefaultHttpClient();				
					 String userAgent = "Mozilla/5.0 (Linux; U; Android-phone)";						
					 httpClient.getParams().setParameter("http.useragent", userAgent);
	
					String rempUrl = configLoader.getRempUrl();					
	
					// A base URL without a trailing slash gets one before the encoded path, so
					// base and path never run together.
					String url = (rempUrl.endsWith("/")) ? rempUrl+encodedPath : rempUrl + "/" +encodedPath;					
					Log.i("--->> *** SEND REMP", "Remp value :" + url);
					final HttpGet httpGet = new HttpGet(url);
					// The GET runs on its own thread, off the calling thread; the response is
					// discarded and failures are only printed.
					new Thread() {
						public void run() {
							try {
								httpClient.execute(httpGet);
	
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
	
					}.start();
					
				}				
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void displayAlert(String alertMsg){		
		Toast.makeText(getApplicationContext(), alertMsg, Toast.LENGTH_SHORT).show();
	}

	public void displayLoader(){
		setSupportProgressBarIndeterminateVisibility(true);
	}

	public void hideLoader(){
		setSupportProgressBarIndeterminateVisibility(false);
	}
	
	
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The first callback after addListMenuForNavigation only clears the flag; later ones start
		// the activity at the chosen position and finish this screen.
		if(!isCreatingNavigation){
			Intent intent = activityPreparator.getActivities().get(itemPosition);
    		startActivity(intent);
    		finish();
		}else{
			isCreatingNavigation = false;
		}
		return true;
	}


	
	
}
