/*
 * Gets a GCM registration id on a background AsyncTask and reports it to the server through
 * CommonUtilities.registerOnServer on that same background thread. Both overloads share the static
 * client, the id and the callback. Only the overload that takes a callback notifies it, and it
 * does so on the background thread, not the UI thread.
 */
package ch.ellevio.notification.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMRegister {
		
		/**
		 * Created on the first registration and reused by later ones.
		 */
		static GoogleCloudMessaging gcm;
		/**
		 * Not cleared when registration fails. An id from an earlier successful call is then still
		 * sent to the server.
		 */
		static String regid;
		
		/**
		 * Holds the last callback passed in, which each callback registration replaces.
		 */
		protected static OnGCMRegister callbackRegister =null;
		
		public static void register(final Context context,OnGCMRegister callBackReg)
		{
			callbackRegister =callBackReg;
	    	new AsyncTask<Void, Void, String>() {
	            @Override
	            protected String doInBackground(Void... params) {
	                String msg = "";
	                try {
	                    if (gcm == null) {
	                        gcm = GoogleCloudMessaging.getInstance(context);
	                    }
	                    regid = gcm.register(IDsLoader.getInstance(context).getSenderID());
	                    msg = "Device registered, registration ID=" + regid;
	                    Log.i("GCM",msg);
	                
	                } catch (IOException ex) {
	                    msg = "Error :" + ex.getMessage();
	                    // If there is an error, don't just keep trying to register.
	                }
	                Log.i("Notification ", "-----");
	                
	                // The server call blocks this background thread before the callback runs, and
	                // the callback runs even if the server call failed.
	                if(regid !=null)
	                {
	                	CommonUtilities.registerOnServer(context,regid);
	   	        		
	                	if(callbackRegister != null)
	                		callbackRegister.OnGCMRegisterIsRegistred(regid);
	                }
	                
	                return msg;
	            }
	        }.execute(null, null, null);
		}
		/**
		 * Same flow without a callback. callbackRegister is left unchanged and never invoked from
		 * here.
		 */
		public static void register(final Context context)
		{
	    	new AsyncTask<Void, Void, String>() {
	            @Override
	            protected String doInBackground(Void... params) {
	                String msg = "";
	                try {
	                    if (gcm == null) {
	                        gcm = GoogleCloudMessaging.getInstance(context);
	                    }
	                    regid = gcm.register(IDsLoader.getInstance(context).getSenderID());
	                    msg = "Device registered, registration ID=" + regid;
	                    Log.i("GCM",msg);
	                
	                } catch (IOException ex) {
	                    msg = "Error :" + ex.getMessage();
	                    // If there is an error, don't just keep trying to register.
	                }
	                Log.i("Notification ", "-----");
	                
	                if(regid !=null)
	                {
	                	CommonUtilities.registerOnServer(context,regid);
	                }
	                
	                return msg;
	            }
	        }.execute(null, null, null);
		}
		
		/**
		 * Stays null until a registration has succeeded. It is written on a background thread.
		 */
		public static String getRegistationID()
		{
			return regid;
		}
		
		
		public static void unregister(Context context)
		{
		}
		
		
}
