/*
 * Looks up notification settings by resource name in the host app's package, once, when the single
 * shared instance is built, then serves them through plain getters. String entries are read with
 * getIdentifier followed by getString. The layout and drawable entries keep only their numeric
 * ids.
 */
package ch.ellevio.notification.gcm;

import android.content.Context;

public class IDsLoader {
	private static IDsLoader instance = null;
	
	private String appName;
	private String registerUrl;
	private String idArticleUrl;
	private String completeTextUrl;
	private int customNotificationID;
	private int notifIconID;
	private String notificationActivityClass;
	private String mainActivityClass;
	private String senderID;
	/**
	 * Held only for the lookups done in getRessource during construction.
	 */
	private Context context;
	
	private IDsLoader(Context context) {
		this.context = context;
		getRessource();
	}
	
	
	/**
	 * The first call builds the instance; every later call returns that same object and ignores
	 * the context passed in.
	 */
	public static IDsLoader getInstance(Context context){
		if(instance == null){
			instance = new IDsLoader(context);
		}
		return instance;
	}

	/**
	 * Each string lookup needs its named resource in the calling package: for a missing name
	 * getIdentifier returns 0, getString then throws Resources.NotFoundException, and construction
	 * fails.
	 */
	private void getRessource() {
		int idTemp;
		idTemp = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
		appName = context.getResources().getString(idTemp);
		
		idTemp = context.getResources().getIdentifier("registerUrl", "string", context.getPackageName());
		registerUrl = context.getResources().getString(idTemp);
		
		idTemp = context.getResources().getIdentifier("idArticleUrl", "string", context.getPackageName());
		idArticleUrl = context.getResources().getString(idTemp);
		
		idTemp = context.getResources().getIdentifier("completeTextUrl", "string", context.getPackageName());
		completeTextUrl = context.getResources().getString(idTemp);
		
		// The resources named notification/mainApplicationClass fill the ActivityClass fields,
		// holding class names as plain strings.
		idTemp = context.getResources().getIdentifier("notificationApplicationClass", "string", context.getPackageName());
		notificationActivityClass = context.getResources().getString(idTemp);
		
		idTemp = context.getResources().getIdentifier("mainApplicationClass", "string", context.getPackageName());
		mainActivityClass = context.getResources().getString(idTemp);
		
		// Layout and drawable entries are kept as ids without loading anything, so a missing one
		// leaves 0 here instead of throwing.
		customNotificationID = context.getResources().getIdentifier("custom_notification", "layout", context.getPackageName());
		
		notifIconID = context.getResources().getIdentifier(CommonUtilities.NOTIF_ICON, "drawable", context.getPackageName());
		
		idTemp = context.getResources().getIdentifier("sender_id", "string", context.getPackageName());
		senderID = context.getResources().getString(idTemp);
	}
	
	
	public String getAppName(){
		return appName;
	}

	public String getRegisterUrl() {
		return registerUrl;
	}

	public String getIdArticleUrl() {
		return idArticleUrl;
	}

	public String getCompleteTextUrl() {
		return completeTextUrl;
	}

	public String getNotificationActivityClass() {
		return notificationActivityClass;
	}

	public String getMainActivityClass() {
		return mainActivityClass;
	}

	public int getCustomNotificationID() {
		return customNotificationID;
	}


	public int getNotifIconID() {
		return notifIconID;
	}

	public String getSenderID() {
		return senderID;
	}
	

}
