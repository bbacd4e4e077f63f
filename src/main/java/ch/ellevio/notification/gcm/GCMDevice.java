/*
 * Captures device name, ANDROID_ID, SDK level and a token when constructed, and exposes them
 * through getters and toString. The model is always the fixed text "Android".
 */
package ch.ellevio.notification.gcm;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class GCMDevice {	
	private final static String MODEL = "Android";
	
	/**
	 * These fields are static, so every instance shares them. Each new construction overwrites
	 * them for all existing instances.
	 */
	private static String mDeviceUID, mDeviceName, mDeviceVersion, mDeviceToken;
	
	public GCMDevice( Context ctx, String token )
	{
		mDeviceName 	= Build.MODEL;
    	mDeviceUID 	= Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID); // returns the unique device ID	
    	mDeviceVersion	= String.valueOf(Build.VERSION.SDK_INT);
    	mDeviceToken = token;
    	Log.d(CommonUtilities.DEBUG_TAG, "GCMDevice() - Device created: " + mDeviceName + ", " + mDeviceVersion);
	}
	
	@Override
	public String toString()
	{ 
	  return "GCMDevice - " + this.getName() + " - " + MODEL + " v" + this.getVersion(); 
	}
	
	public String getUID(){ return mDeviceUID; }
	public String getName(){ return mDeviceName; }
	public String getModel(){ return MODEL; }
	public String getVersion(){ return mDeviceVersion; }
	public String getToken() { return mDeviceToken; }
}
