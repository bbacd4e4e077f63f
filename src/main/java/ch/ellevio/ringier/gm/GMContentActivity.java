/*
 * Shows one content item from a list passed in the launching intent, choosing a controller by the
 * type of the list's first element. On creation it reads the position, categories and list from
 * the extras, then runs a network check whose callback warns when offline and builds the view
 * either way. The action bar offers a refresh item, which rebuilds the content, and a save item,
 * which asks the photo slider to download the current image. A gallery's page position is saved
 * across recreation and overrides the position from the intent.
 */
package ch.ellevio.ringier.gm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import ch.ellevio.lib.NetworkTester;
import ch.ellevio.ringier.gm.controlers.GMContactController;
import ch.ellevio.ringier.gm.controlers.GMContentArticleController;
import ch.ellevio.ringier.gm.controlers.GMContentWebController;
import ch.ellevio.ringier.gm.controlers.GMMediaMovieController;
import ch.ellevio.ringier.gm.controlers.GMPhotoSliderController;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.objects.GMContact;
import ch.ellevio.ringier.gm.objects.GMContentArticle;
import ch.ellevio.ringier.gm.objects.GMContentWeb;
import ch.ellevio.ringier.gm.objects.GMMediaImage;
import ch.ellevio.ringier.gm.objects.GMMediaMovie;
import ch.ellevio.ringier.gm.objects.GMPhotoGallery;
import ch.ellevio.ringier.gm.objects.GMTopCategory;
import ch.ellevio.ringier.gm.utils.GMConfigNavigation;
import ch.ellevio.ringier.hebdo.R;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class GMContentActivity extends GMActivity {
	
	
	private GMCategory parentCategory;
	private GMTopCategory topCategory;
	private int position;
	private LinearLayout llayContent;
	private ArrayList<GMBaseAdapter> content;
	private GMPhotoSliderController photoSliderController;
	
	private NetworkTester networkTester;
	public boolean isConnected;
	/**
	 * Page restored from saved state; when set it replaces the intent's position for galleries.
	 */
	private Integer viewPagerPosition;
	private boolean displayRefresh = true;
	/**
	 * Stays false until setDisplaySave(true) is called, while refresh shows by default.
	 */
	private boolean displaySave = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gmcontentactivity);
		
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
		llayContent = (LinearLayout) findViewById(R.id.llayContent);
		Bundle extra = getIntent().getExtras();
		position = extra.getInt("key-content-position");
		parentCategory = (GMCategory)extra.getSerializable("key-content-cat");
		topCategory =  (GMTopCategory)extra.getSerializable("key-cat-top_cat");
		// The whole list travels in the extras; displayContent needs it non-empty because it reads
		// element 0.
		content = (ArrayList)extra.getSerializable("key-cat-nav");
		
		// Present only after a recreation during which a gallery was showing.
		if(savedInstanceState != null && savedInstanceState.containsKey("key_viewpager_item_position")){
			viewPagerPosition = savedInstanceState.getInt("key_viewpager_item_position");
		}
		
		// Content is built only once the network check reports back; offline, a toast warns first
		// and display still goes ahead.
		Runnable returnResult= new Runnable() {			
			@Override
			public void run() {
				isConnected = networkTester.isConnected();
				if(!isConnected){
					Toast.makeText(getApplicationContext(), configLoader.getNoConnectionError(), Toast.LENGTH_SHORT).show();
				}
				displayContent();
			}
		};
		networkTester = new NetworkTester(GMContentActivity.this, returnResult);
		networkTester.start();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
		// Only galleries create a slider, so other content saves no position.
		if(photoSliderController != null){
			outState.putInt("key_viewpager_item_position", photoSliderController.getItemPosition()); // put int in case of viewpager
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the drop-down with the top category selected on each resume; title visibility
		// then follows the navigation config flag, which this block has just set to false.
		if(activityPreparator != null){
			addListMenuForNavigation(topCategory.getTitle());
			GMConfigNavigation.getConfigNavigation().setTitleStateContentActivity(false);
		}
		getSupportActionBar().setDisplayShowTitleEnabled(GMConfigNavigation.getConfigNavigation().getTitleStateContentActivity());
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		if(displayRefresh){
			// Each item is added only when its icon is configured.
			if(configLoader.getIconActionRefresh() != null)
				menu.add(R.string.refresh).setIcon(configLoader.getIconActionRefresh()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		if(displaySave){
			if(configLoader.getIconActionSave() != null)
				menu.add(R.string.save).setIcon(configLoader.getIconActionSave()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	    return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultItem = false;
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        onBackPressed();	
	        return true;
	    default:
	    	String textSave =  getString(R.string.save);
	    	// Items are told apart by title, not id; String.matches treats the item title as a
	    	// pattern, which for titles without regex characters amounts to equality.
	    	if(textSave.matches((String) item.getTitle())){
	    		// Needs a gallery on screen, since photoSliderController is assigned only in
	    		// displayImageGalery.
	    		photoSliderController.downloadImage();
	    	}else if(getString(R.string.refresh).matches((String) item.getTitle())){
	    		// Old views go first because displayView appends to the container.
	    		llayContent.removeAllViews();
	    		displayContent();
	    	}
	    	resultItem = super.onOptionsItemSelected(item);  
	    	break;
	    }
	    return resultItem;
	}
	
	private void displayContent(){
		View vContent = null;
		// Branch order matters: a GMContact is kept out of the article branch so it reaches
		// displayContact, and any unmatched type gets an empty View.
		if(content
				.get(0) instanceof GMContentWeb){
			vContent = displayWeb();
		}else if(content
				.get(0) instanceof GMContentArticle && !(content.get(0) instanceof GMContact)){
			vContent = displayArticle();
		}else if(content
				.get(0) instanceof GMMediaMovie){
			vContent = displayMovie();
		}else if(content
				.get(0) instanceof GMMediaImage ||
				content.get(0) instanceof GMPhotoGallery){
			vContent = displayImageGalery();
		}else if(content
				.get(0) instanceof GMContact){
			vContent = displayContact();
		}else{
			vContent = new View(this);
		}
		displayView(vContent);
	}
	
	
	private View displayWeb(){
		return new GMContentWebController(this).getView(content, position, container, topCategory.getTemplateName());
	}
	
	private View displayArticle(){
		return new GMContentArticleController(this).getView(content, position, topCategory.getLayouts());
	}
	
	private View displayImageGalery(){
		photoSliderController = new GMPhotoSliderController(this, topCategory.getAdvertisement());
		// A restored page overrides the intent position and stays in place for later refreshes,
		// because position itself is overwritten.
		if(viewPagerPosition != null)
			position = viewPagerPosition;
		return photoSliderController.getView(content, position, topCategory.getLayouts());
	}
	
	public View displayMovie(){
		// Unlike the other controllers, this one gets only the item at position, cast to
		// GMMediaMovie.
		return new GMMediaMovieController(this).getView((GMMediaMovie)content.get(position));
	}
	
	public View displayContact(){
		return new GMContactController(this).getView(content, position, container);
	}
	
	

	private void displayView(View view){
		// FILL_PARENT, the older name for MATCH_PARENT, makes the content take the container's
		// full width and height.
		llayContent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void setDisplaySave(boolean displaySave) {
		this.displaySave = displaySave;
	}

	public void setDisplayRefresh(boolean displayRefresh) {
		this.displayRefresh = displayRefresh;
	}
	
}
