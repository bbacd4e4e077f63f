/*
 * Builds a registration URL from app and device data, sends it to the registration server with an
 * HTTP GET, and on any response marks the device as registered through GCMRegistrar. It also reads
 * the preference that turns notifications on or off. buildRegisterURL feeds registerOnServer,
 * which reads the reply with convertStreamToString on the calling thread. encodeParameter escapes
 * each query value.
 */
package ch.ellevio.notification.gcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** Int : lors de l'appel d'un réseau donc utiliser qu'à partir 
 * d'un thread différent du thread UI "asyncTask par exemple" **/

public final class CommonUtilities {
	/**
	 * Log tag shared by the receivers and registration code of this package.
	 */
	public static final String DEBUG_TAG = "GCM";
	public static final boolean DEBUG = true;
	
	
	
	public static String NOTIF_ICON = "ic_stat_notif_icon";
	
	
	
	public static final String SENDER_ID = "sender_id";
	public static final String REGISTER_URL = "registerUrl";
	public static final String APP_NAME = "app_name";
	
	public static final String ID_ARTICLE_URL = "idArticleUrl";
	public static final String COMPLETE_TEXT_URL = "completeTextUrl";
	public static final String NOTIFICATION_ACTIVITY_CLASS = "notificationApplicationClass";
	public static final String CUSTOM_NOTIFICATION = "custom_notification";
	public static final String MAIN_ACTIVITY_CLASS = "mainApplicationClass";
	/**
	 * Shared preference key read by getNotifEnable.
	 */
	public static final String NOTIFICATIONS_ENABLE = "notifEnable";
	
	
	/**
	 * A missing preference counts as enabled, so notifications show until the app stores false
	 * under this key.
	 */
	public static boolean getNotifEnable(Context ctx){
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(NOTIFICATIONS_ENABLE, true);
	}
	
	/**
	 * Appends a query string that starts with "?" to the register URL as is. So the configured URL
	 * must not already hold a query.
	 */
	public static String buildRegisterURL(Context ctx, String registrationID){
		IDsLoader loader = IDsLoader.getInstance(ctx);
		String urlRegistry = loader.getRegisterUrl();
		String appName = loader.getAppName();
		String appVersion = "";
		try {
			appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	
		String deviceuid = 	Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		String devicetoken = registrationID;
		// devicename is filled from the same ANDROID_ID value as deviceuid.
		String devicename  = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		String devicemodel = "Android";
		// The SDK level as decimal text, for example "19".
		String deviceversion = String.valueOf(Build.VERSION.SDK_INT);
		String pushbadge = "enabled";
		String pushalert = "enabled";
		String pushsound = "enabled";
		// Only the language code, for example "fr", with no country part.
		String lang = Locale.getDefault().getLanguage();
		
        Log.i("Notification","-----------------------------------------");
        Log.i("Notification","Device ID : "+deviceuid);
        Log.i("Notification", "regId : " + devicetoken);
        Log.i("Notification","-----------------------------------------");
      
        Log.i("Notification", urlRegistry);
      	String urlweb = "";	
      	
        // We build the parameter List
      	urlweb += "?task=register";
      	// Every value goes through encodeParameter, so an app name "My App" is sent as "My+App".
      	urlweb += "&appname="+encodeParameter(appName);
    	urlweb += "&appversion="+encodeParameter(appVersion);
    	urlweb += "&deviceuid="+encodeParameter(deviceuid);
    	urlweb += "&devicetoken="+encodeParameter(devicetoken);
    	urlweb += "&devicename="+encodeParameter(devicename);
    	urlweb += "&devicemodel="+encodeParameter(devicemodel);
    	urlweb += "&deviceversion="	+encodeParameter(deviceversion);
    	urlweb += "&pushbadge="	+encodeParameter(pushbadge);
    	urlweb += "&pushalert="	+encodeParameter(pushalert);
    	urlweb += "&pushsound="	+encodeParameter(pushsound);
    	urlweb += "&lang="+encodeParameter(lang);
 	
    	Log.i("Registry params : ", urlweb);
    	// The result looks like registerUrl + "?task=register&appname=...&lang=fr".
    	return urlRegistry + urlweb;
	}
	
	/**
	 * Form-encodes the value as UTF-8. If that charset is reported unsupported, it returns ""
	 * instead of throwing.
	 */
	public static String encodeParameter(String Parameter)
	{
		String Output = "";
		try {
			Output = URLEncoder.encode(Parameter,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Output;
	}
	/**
     * Register this account/device pair within the server.
     *
     */
    public static void registerOnServer(Context ctx, final String regId){
    	// The GET runs on the calling thread, so callers must already be off the UI thread. The
    	// response status code is not checked: any reply whose body can be read sets the
    	// registered flag.
    	String url = buildRegisterURL(ctx,regId);
    	
    	Log.i("Registre URL", "Url : " + url);
    	try 
    	{
			//Create a new HttpClient and GET request
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
		    InputStream is = response.getEntity().getContent();
		    
		    String responseString = convertStreamToString(is);
		    Log.i("Notification", responseString);
		    GCMRegistrar.setRegisteredOnServer(ctx, true);
	        Log.d(CommonUtilities.DEBUG_TAG,"onRegistered() -  Response: " + responseString);
			
		} 
    	catch (Exception e)     	
    	{
    		// Any failure, network or otherwise, is only logged, and the registered flag stays as
    		// it was.
    		Log.e(CommonUtilities.DEBUG_TAG,"onRegistered() - " + e.getMessage());
		}	
        
    }
    
    /**
     * Reads the stream line by line and ends each line with "\n", so a body "ok" becomes "ok\n".
     * It uses the platform default charset.
     */
    public static String convertStreamToString(InputStream is) {
    	 BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    	 StringBuilder sb = new StringBuilder();
    	 
    	 String line = null;
    	 try {
    	 while ((line = reader.readLine()) != null) {
    	 sb.append(line + "\n");
    	 }
    	 } catch (IOException e) {
    	 e.printStackTrace();
    	 } finally {
    	 try {
    	 // The stream is closed in finally, whether reading succeeds or fails.
    	 is.close();
    	 } catch (IOException e) {
    	 e.printStackTrace();
    	 }
    	 }
    	 
    	 return sb.toString();
    }
}
