/*
 * Reads the optional advertising settings for the list and splash ads from app resources, looked
 * up by name once at construction. The getters then return those values unchanged, since nothing
 * writes them afterwards.
 */
package ch.ellevio.ringier.gm.utils;

import android.content.Context;
import android.content.res.Resources;

public class GMPubConfig {
	
	/**
	 * Object used to contain the advertising params read from the app resources.
	 */

	
	private boolean pubListEnable = false;
	/**
	 * Padding and first position stay 0 when their resources are absent.
	 */
	private int pubListPadding = 0;
	private int pubListFirstPosition = 0;
	private String pubListUrl = null;
	
	private boolean pubSplashEnable = false;
	private int pubSplashDelay = 0;
	private String pubSplashUrl = null;
	/**
	 * Starts as "" rather than null, unlike both URLs, so callers need no null check for the
	 * script.
	 */
	private String pubSplashScript = "";
	
	private Context mContext;
	
	public GMPubConfig(Context ctx){
		
		mContext = ctx;
		loadAdvertisementConfig();
		
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the app package;
	 * each value is read only when the ID is nonzero, so a missing resource keeps its field's
	 * default.
	 */
	private void loadAdvertisementConfig() {
		
		Resources res = mContext.getResources();
		int temp = res.getIdentifier("pub_list_enable", "bool", mContext.getPackageName());
		if(temp != 0){
			this.pubListEnable = res.getBoolean(temp);
		}
		
		temp = res.getIdentifier("pub_list_padding", "integer", mContext.getPackageName());
		if(temp != 0){
			this.pubListPadding = res.getInteger(temp);
		}
		
		temp = res.getIdentifier("pub_list_first_position", "integer", mContext.getPackageName());
		if(temp != 0){
			this.pubListFirstPosition = res.getInteger(temp);
		}
		
		temp = res.getIdentifier("pub_list_url", "string", mContext.getPackageName());
		if(temp != 0){
			this.pubListUrl = res.getString(temp);
		}
		
		temp = res.getIdentifier("pub_splash_enable", "bool", mContext.getPackageName());
		if(temp != 0){
			this.pubSplashEnable = res.getBoolean(temp);
		}
		
		temp = res.getIdentifier("pub_splash_delay", "integer", mContext.getPackageName());
		if(temp != 0){
			this.pubSplashDelay = res.getInteger(temp);
		}
		
		temp = res.getIdentifier("pub_splash_url", "string", mContext.getPackageName());
		if(temp != 0){
			this.pubSplashUrl = res.getString(temp);
		}
		
		temp = res.getIdentifier("pub_splash_script", "string", mContext.getPackageName());
		if(temp != 0){
			this.pubSplashScript = res.getString(temp);
		}
	}

	public boolean isPubListEnable() {
		return pubListEnable;
	}

	public boolean isPubSlpashEnable() {
		return pubSplashEnable;
	}

	public String getPubListUrl() {
		return pubListUrl;
	}

	public String getPubSplashUrl() {
		return pubSplashUrl;
	}

	public String getPubSplashScript() {
		return pubSplashScript;
	}

	public int getPubSplashDelay() {
		return pubSplashDelay;
	}

	public int getPubListPadding() {
		return pubListPadding;
	}

	public int getPubListFirstPosition() {
		return pubListFirstPosition;
	}
}
