/*
 * Holds navigation settings in one shared instance: the home Intent, a login activity class, and
 * the sharing and title flags. getInstance creates the instance only when none exists and the
 * Intent is non-null, so getInstance(null) and getConfigNavigation return null until one has been
 * made. setInstance always replaces it, resetting share to true and the title flag to false.
 */
package ch.ellevio.ringier.gm.utils;

import android.content.Intent;

import ch.ellevio.ringier.gm.login.GMLoginActivity;

import java.util.Iterator;

public class GMConfigNavigation {

	private Intent home;
	private Class<?> loggerClass;
	private boolean share;
	private boolean showTitleInContentActivity;
	
	private static GMConfigNavigation instance;
	
	private GMConfigNavigation(Intent home){
		
		this.share = true;
		this.showTitleInContentActivity = false;
		this.home = home;
		
	}
	
	public static GMConfigNavigation getInstance(Intent home){
		
		if(instance == null && home != null){
			
			instance = new GMConfigNavigation(home);
		}
		
		return instance;
	}
	
	public static void setInstance(Intent home){
		
		instance = new GMConfigNavigation(home);
	}
	
	public static GMConfigNavigation getConfigNavigation(){
    	
    	return instance;
    }
	
	public void setHomeActivity(Intent home){
		
		this.home = home;
	}
	
	public Intent getHomeActivity(){
		
		return this.home;
	}
	
	/*
	 * loggerClass must be a GMLoginActivity child
	 */
	public void setLoggerClass(Class<? extends GMLoginActivity> loggerClass){
		
		this.loggerClass = loggerClass;
	}
	
	public Intent getLoggerActivity(){
		
		GMActivityPreparator ref = GMActivityPreparator.getInstance(null);
		
		if(ref != null){
			
			for(Iterator<Intent> iter = ref.getActivities().iterator(); iter.hasNext();){
				
				Intent activity = iter.next();
				
				// loggerClass must be set first or this throws. The component's class name is used
				// as a regular expression, so its dots match any character. The method returns the
				// first match, or null.
				if(loggerClass.getName().matches(activity.getComponent().getClassName()))
					return activity;
			}
		}
		
		return null;
	}
	
	public void setSharingState(boolean share){
		
		this.share = share;
	}
	
	public boolean getSharingState(){
		
		return this.share;
	}
	
	public boolean getTitleStateContentActivity(){
		
		return this.showTitleInContentActivity;
	}
	
	public void setTitleStateContentActivity(boolean value){
		
		this.showTitleInContentActivity = value;
	}
	
	
}
