/*
 * Loads app configuration from the host package's resources once and hands it out through one
 * shared instance. The first getInstance call builds the object, and its constructor runs
 * getRessource, which looks up each resource by the names held in GMConstants using
 * Resources.getIdentifier against the context's package. Five strings, one bool and one integer
 * are read into fields right away, while layouts and drawables are kept only as numeric ids. The
 * getters return these cached values; the three icon getters turn their id into a Drawable on
 * every call and return null when the id is 0.
 */
package ch.ellevio.ringier.gm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GMConfigLoader {

	/**
	 * Kept for the life of the instance, because the icon getters call getResources on it long
	 * after construction.
	 */
	private Context context;
	
	//config.xml strings config values
	
	private String defaultLanguage;
	private String analyticsId;
	private String analyticsFolder;
	private String rempUrl;
	private String noConnectionError;

	/**
	 * Layout and drawable ids as getIdentifier returned them; 0 means no resource of that name and
	 * type exists in the package.
	 */
	private int icsSpinnerItem;
	private int listviewPubRow;
	private int sliderImageCell;
	private int contactPostalRow;
	private int contactPhoneRow;
	private int contactMailRow;
	private int contactWebRow;
	private int contactOtherRow;
	private int gmarticleView;
	private int gmcontactView;
	private int icActionRefresh;
	private int icActionSave;
	private int icActionSearch;
	private boolean multipleEntriesFirstEnable;
	private int multipleEntriesForTablet;
	
	//private static stuff
	private static GMConfigLoader instance;


	private GMConfigLoader(Context context){
		
		this.context = context; 
		this.getRessource();
		
	}
	
	/**
	 * Creates the instance from the first context passed in; every later call ignores its argument
	 * and returns that same object, so values reflect the resources as they were on the first
	 * call. A null context on the first call throws inside getRessource.
	 */
	public static GMConfigLoader getInstance(Context context){
		
		if(instance == null){
			
			instance = new GMConfigLoader(context);
		}
		
		return instance;
		
	}
	
	//get config.xml values and resource ids
	private void getRessource(){
		
		Resources res = this.context.getResources();
		
		// getIdentifier returns 0 when no string of this name exists, and getString(0) then throws
		// Resources.NotFoundException, so each of these five strings must be defined or
		// construction fails.
		int idTemp = res.getIdentifier(GMConstants.DEFAULT_LANGUAGE, "string", this.context.getPackageName());
		this.defaultLanguage = res.getString(idTemp);
		
		idTemp = res.getIdentifier(GMConstants.ANALYTICS_ID, "string", this.context.getPackageName());
		this.analyticsId = res.getString(idTemp);
		
		idTemp = res.getIdentifier(GMConstants.ANALYTICS_FOLDER, "string", this.context.getPackageName());
		this.analyticsFolder = res.getString(idTemp);
		
		idTemp = res.getIdentifier(GMConstants.REMP_URL, "string", this.context.getPackageName());
		this.rempUrl = res.getString(idTemp);
		
		idTemp = res.getIdentifier(GMConstants.NO_CONNECTION_ERROR, "string", this.context.getPackageName());
		this.noConnectionError = res.getString(idTemp);
		
		// Layout ids are not checked: a missing name leaves 0 in the field, and the getter hands
		// that 0 back to the caller.
		this.icsSpinnerItem = res.getIdentifier(GMConstants.ICS_SPINNER_ITEM, "layout", this.context.getPackageName());
		this.listviewPubRow = res.getIdentifier(GMConstants.LISTVIEW_PUB_ROW, "layout", this.context.getPackageName());
		this.sliderImageCell = res.getIdentifier(GMConstants.SLIDER_IMAGE_CELL, "layout", this.context.getPackageName());
		this.contactPostalRow = res.getIdentifier(GMConstants.CONTACT_POSTAL_ROW, "layout", this.context.getPackageName());
		this.contactPhoneRow = res.getIdentifier(GMConstants.CONTACT_PHONE_ROW, "layout", this.context.getPackageName());
		this.contactMailRow = res.getIdentifier(GMConstants.CONTACT_MAIL_ROW, "layout", this.context.getPackageName());
		this.contactWebRow = res.getIdentifier(GMConstants.CONTACT_WEB_ROW, "layout", this.context.getPackageName());
		this.contactOtherRow = res.getIdentifier(GMConstants.CONTACT_OTHER_ROW, "layout", this.context.getPackageName());
		
		// The bool and integer lookups fail just like the strings when the resource is absent,
		// throwing from getBoolean or getInteger.
		idTemp = res.getIdentifier(GMConstants.MULTIPLE_ENTRIES_FIRST_ENABLE, "bool", this.context.getPackageName());
		this.multipleEntriesFirstEnable = res.getBoolean(idTemp);
		
		idTemp = res.getIdentifier(GMConstants.MULTIPLE_ENTRIES_FOR_TABLET, "integer", this.context.getPackageName());
		this.multipleEntriesForTablet = res.getInteger(idTemp);
		
		this.gmarticleView = res.getIdentifier(GMConstants.GMARTICLE_VIEW, "layout", this.context.getPackageName());
		this.gmcontactView = res.getIdentifier(GMConstants.GMCONTACT_VIEW, "layout", this.context.getPackageName());
		
		// Only ids are stored for the icons; the Drawables are loaded later by the getters, which
		// treat 0 as absent.
		this.icActionRefresh = res.getIdentifier(GMConstants.ICON_ACTION_REFRESH, "drawable", this.context.getPackageName());
		this.icActionSave = res.getIdentifier(GMConstants.ICON_ACTION_SAVE, "drawable", this.context.getPackageName());
		this.icActionSearch = res.getIdentifier(GMConstants.ICON_ACTION_SEARCH, "drawable", this.context.getPackageName());
		
	}
	
	//getters
	public String getDefaultLanguage(){
		
		return this.defaultLanguage;
	}
	
	public String getAnalyticsId(){
		
		return this.analyticsId;
	}
	
	public String getAnalyticsFolder(){
		
		return this.analyticsFolder;
	}
	
	public String getRempUrl(){
		
		return this.rempUrl;
	}
	
	public String getNoConnectionError(){
		
		return this.noConnectionError;
	}

	public int getIcsSpinnerItem(){
		
		return this.icsSpinnerItem;
	}
	
	public int getListViewPubRow(){
		
		return this.listviewPubRow;
	}
	
	public int getSliderImageCell(){
		
		return this.sliderImageCell;
	}
	
	public int getContactPostalRow(){
		
		return this.contactPostalRow;
	}
	
	public int getContactPhoneRow(){
		
		return this.contactPhoneRow;
	}
	
	public int getContactMailRow(){
		
		return this.contactMailRow;
	}
	
	public int getContactWebRow(){
		
		return this.contactWebRow;
	}
	
	public int getContactOtherRow(){
		
		return this.contactOtherRow;
	}
	
	public boolean getMultipleEntriesFirstEnable(){
		
		return this.multipleEntriesFirstEnable;
	}
	
	public int getMultipleEntriesForTablet(){
		
		return this.multipleEntriesForTablet;
	}
	
	public int getGMArticleView(){
		
		return this.gmarticleView;
	}
	
	public int getGMContactView(){
		
		return this.gmcontactView;
	}
	
	public Drawable getIconActionRefresh(){
	    	
		// Example: if no drawable named ic_action_refresh exists, the id is 0 and this returns
		// null instead of calling getDrawable, which would throw for id 0.
		return (this.icActionRefresh != 0) ? this.context.getResources().getDrawable(icActionRefresh) : null;
	}
	
	public Drawable getIconActionSave(){
	    	
		return (this.icActionSave != 0) ? this.context.getResources().getDrawable(icActionSave) : null;
	}
	
	public Drawable getIconActionSearch(){
	    	
		return (this.icActionSearch != 0) ? this.context.getResources().getDrawable(icActionSearch) : null;
	}
	
}
