/*
 * Turns a push message's JSON text into a platform Notification. getNotification picks a URL and a
 * target activity, wraps the intent in a PendingIntent, and hands the "gcm" object to
 * createNotification. createNotification picks a simple, big text, big picture or inbox layout
 * from "v16", "largeIcon" and the platform level. Default sound, lights and vibration are then
 * added. The random request code is left in the static lastID, which GCMReceiver reads as the
 * notification id after the call.
 */
package ch.ellevio.notification.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ch.ellevio.lib.ImageLoader;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationCreator {	
	
	/**
	 * Written by each getNotification call and read afterwards as the notify id. Because it is
	 * static, the read must follow its own call, with no other call in between.
	 */
	public static int lastID = 0;
	
	/**
	 * Acts only when the notification activity class equals "com.valais.home", ignoring case. It
	 * is called with the "gcm" object, whose "stationID" and "text" become intent extras. Missing,
	 * empty or unreadable values add nothing.
	 */
	private static void extractIntentParams(Context ctx, Intent intent, JSONObject v16) {
		IDsLoader loader = IDsLoader.getInstance(ctx);
		if(loader.getNotificationActivityClass().equalsIgnoreCase("com.valais.home")) {
			if(v16.has("stationID")){
				String stationID = "";
				try {
					stationID = v16.getString("stationID");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(stationID!= null && !stationID.isEmpty())
					intent.putExtra("notification_station", stationID);
			}
			
			if(v16.has("text")){
				String value = "";
				try {
					value = v16.getString("text");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(value!= null && !value.isEmpty())
					intent.putExtra("notification_text", value);
			}
		}
	}
	
	/**
	 * Expects {"gcm":{...}, ...}. Returns null when gcm has neither a non-empty title nor a
	 * non-empty text, when the JSON is malformed or lacks "gcm", or when the activity to open is
	 * not found. The opened URL is taken by priority: completeText, then idArticle, then url. For
	 * example, completeText "123" gives completeTextUrl + "123".
	 */
	public static Notification getNotification(Context ctx, String notifMsg){
		Notification notif = null;
		IDsLoader loader = IDsLoader.getInstance(ctx);
		
		JSONObject gcm = null;
		try {
			JSONObject notifMessage = new JSONObject(notifMsg);
			gcm =  notifMessage.getJSONObject("gcm");
			
			// A gcm object with neither a non-empty title nor a non-empty text produces no
			// notification.
			if (isGCMEmpty(gcm)){ 
				notif = null; 
			}
			else
			{
				String url = "";
		 
				// Build the URL to open: complete text, article or free URL
				if(notifMessage.has("completeText") && !notifMessage.getString("completeText").matches("")){
					url = loader.getCompleteTextUrl() + notifMessage.getString("completeText");
					
				}
				else if(notifMessage.has("idArticle") && !notifMessage.getString("idArticle").matches("")){
					url = loader.getIdArticleUrl() + notifMessage.getString("idArticle");
				
				}
				else if(notifMessage.has("url") && !notifMessage.getString("url").matches("")) {
					url = notifMessage.getString("url");
				
				}
				
				Log.i("Notification Center", url);
				
				/*	Check the activity to start (primary activity or a custom notification activity ("content activity") */
				Intent notificationIntent = null;
				try {
					// When none of the three keys set a URL, the main activity opens. Otherwise
					// the notification activity opens.
					if(url != ""){
						Log.i("NotificationCenter", loader.getNotificationActivityClass());
						notificationIntent = new Intent(ctx, Class.forName(loader.getNotificationActivityClass()));
					}
					else{
						Log.i("NotificationCenter", loader.getMainActivityClass());
						notificationIntent = new Intent(ctx, Class.forName(loader.getMainActivityClass()));
					}
				} catch (ClassNotFoundException e) { e.printStackTrace(); return null; }
				
				/* Set data that the activity will need*/
				if(url != null){
					// url is never null here, so the extra is always set. It holds "" when no key
					// matched.
					notificationIntent.putExtra("url", url);
				}
				
				extractIntentParams(ctx,notificationIntent,gcm);
				
				// Gives a value from -1 to 98. With flags 0, an equal intent under the same
				// request code would reuse the earlier PendingIntent and its old extras. A new
				// code usually avoids that, but two messages can still draw the same number.
				lastID = new Random().nextInt(100) - 1;
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, lastID, notificationIntent, 0);			
				
				notif = createNotification(ctx, loader, gcm , contentIntent); 
	
				// Play default notification sound
				notif.defaults |= Notification.DEFAULT_SOUND;
				//Play default notification Light
				notif.defaults |= Notification.DEFAULT_LIGHTS;
				//The phone vibrates
				notif.defaults |= Notification.DEFAULT_VIBRATE;
			}
		} 
		catch (JSONException e) { e.printStackTrace(); }
		
		return notif;
	}
	
	
	// Version 16 => v16
	private static Notification createNotification(Context ctx, IDsLoader loader, JSONObject gcm, PendingIntent contentIntent) throws JSONException {
		// Example: {"v16":{"type":"inbox"}} on an API 15 device with no top-level "largeIcon"
		// falls through to the simple notification.
		Notification notification = null;
		 
		Log.i("GCMNotificationCreator", "createNotification");
		
		//Version 16 => v16
		if(gcm.has("v16") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			// The type names are literal patterns, so this is an exact, case-sensitive match.
			// "bigText" with a capital T gets the simple layout.
			if(gcm.getJSONObject("v16").getString("type").matches("bigPicture")){
				Log.i("GCMNotificationCreator", "Create notification bigPicture");
				notification = createBigPictureNotification(ctx,loader,gcm , gcm.getJSONObject("v16"), contentIntent);
			}
			else if(gcm.getJSONObject("v16").getString("type").matches("bigtext")){
				Log.i("GCMNotificationCreator", "Create notification bigText");
				notification = createBigTextNotification(ctx,loader, gcm, contentIntent);
			}
			else if(gcm.getJSONObject("v16").getString("type").matches("inbox")){
				Log.i("GCMNotificationCreator", "Create notification inBox");
				notification = createInboxNotification(ctx,loader, gcm, gcm.getJSONObject("v16"), contentIntent);
			}
			else{
				Log.i("GCMNotificationCreator", "Create notification Simple Notification");
				notification = createSimpleNotification(ctx,loader, gcm, contentIntent);
			}
		}
		else if(gcm.has("largeIcon"))
		{
			Log.i("GCMNotificationCreator", "Create notification bigText");
			notification = createBigTextNotification(ctx,loader, gcm, contentIntent);
		}
		else
		{
			Log.i("GCMNotificationCreator", "Create notification Simple Notification");
			notification = createSimpleNotification(ctx,loader, gcm, contentIntent);
		}
		
		return notification;
	}
	
	private static Notification createSimpleNotification(Context ctx, IDsLoader loader, JSONObject gcm, PendingIntent contentIntent) throws JSONException {
		// Uses the legacy constructor, with "" for any missing ticker, title or text. Auto-cancel
		// removes the notification once it is tapped.
		Notification notification = new Notification(loader.getNotifIconID(),
				gcm.has("ticker") ? gcm.getString("ticker") : "", System.currentTimeMillis());

		notification.setLatestEventInfo(ctx,
				gcm.has("title") ? gcm.getString("title") : "" ,
				gcm.has("text") ? gcm.getString("text") : "", contentIntent);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		return notification;
	}
	
	@SuppressLint("NewApi")
	private static Notification createBigPictureNotification(Context ctx, IDsLoader loader, JSONObject gcm, JSONObject v16, PendingIntent contentIntent) throws JSONException {
		
		// "largeIcon" must exist in v16, or getString throws. An empty value uses the app's
		// notification icon decoded as a bitmap.
		ImageLoader imageBitmap = ImageLoader.getInstance(ctx);

		//API 16 = Jelly Bean
		Notification.Builder builder = new Notification.Builder(ctx).setTicker(gcm.has("ticker") ? gcm.getString("ticker") : "")
				.setContentTitle(gcm.has("title") ? gcm.getString("title") : "")
				.setContentText(gcm.has("text") ? gcm.getString("text") : "")
				.setSmallIcon(loader.getNotifIconID())
				.setContentIntent(contentIntent)
				.setLargeIcon(v16.getString("largeIcon").matches("") 
						? BitmapFactory.decodeResource(ctx.getResources(), loader.getNotifIconID()) 
						: imageBitmap.getBitmap(v16.getString("largeIcon"), null));

		Notification.BigPictureStyle bs = new Notification.BigPictureStyle(builder);

		// The picture and summary are optional, and empty values leave the style's defaults.
		if(v16.has("bigPicture") && !v16.getString("bigPicture").matches("")) 
			bs.bigPicture(imageBitmap.getBitmap(v16.getString("bigPicture"), null));
		if(v16.has("summary") && !v16.getString("summary").matches("")) 
			bs.setSummaryText(v16.getString("summary"));

		return bs.build();
	}
	
	@SuppressLint("NewApi")
	private static Notification createBigTextNotification(Context ctx, IDsLoader loader, JSONObject gcm,  PendingIntent contentIntent) throws JSONException {
		// With "v16", its bigText and largeIcon override the defaults. Without it, the top-level
		// keys are read instead.
		JSONObject v16 = null;
		
		if(gcm.has("v16"))
			v16 = gcm.getJSONObject("v16");
		
		String	bigText = gcm.has("text") ? gcm.getString("text") : "";
		String 	largeIcon = "";
		
		if(v16 != null){
			if(v16.has("bigText")) bigText = v16.getString("bigText");
			if(v16.has("largeIcon")) largeIcon = v16.getString("largeIcon");
		}
		else{
			// Example: without v16, {"text":"Hi","largeIcon":"x"} gives an empty expanded text,
			// while the collapsed text stays "Hi".
			bigText = gcm.has("bigText") ? gcm.getString("bigText") : "";
			if(gcm.has("largeIcon")) largeIcon = gcm.getString("largeIcon");
		}
		
		ImageLoader imageBitmap = ImageLoader.getInstance(ctx);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
				.setSmallIcon(loader.getNotifIconID())
				.setTicker(gcm.has("ticker") ? gcm.getString("ticker") : "")
				.setContentTitle(gcm.has("title") ? gcm.getString("title") : "")
				.setContentText(gcm.has("text") ? gcm.getString("text") : "")
				.setStyle(new NotificationCompat.BigTextStyle()
				.bigText(bigText)).setLargeIcon(largeIcon.matches("") 
						? BitmapFactory.decodeResource(ctx.getResources(), loader.getNotifIconID()) 
						: imageBitmap.getBitmap(largeIcon, null));
		// Tapping the notification dismisses it and fires the content intent.
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		return mBuilder.build();
	}
	
	@SuppressLint("NewApi")
	private static Notification createInboxNotification(Context ctx, IDsLoader loader, JSONObject gcm, JSONObject v16, PendingIntent contentIntent) throws JSONException {
		// Like the big picture layout, this needs "largeIcon" in v16.
		ImageLoader imageBitmap = ImageLoader.getInstance(ctx);

		//API 16 = Jelly Bean
		Notification.Builder builder = new Notification.Builder(ctx).setTicker(gcm.has("ticker") ? gcm.getString("ticker") : "")
				.setContentTitle(gcm.has("title") ? gcm.getString("title") : "")
				.setContentText(gcm.has("text") ? gcm.getString("text") : "")
				.setSmallIcon(loader.getNotifIconID())
				.setContentIntent(contentIntent)
				.setLargeIcon(v16.getString("largeIcon").matches("") 
						? BitmapFactory.decodeResource(ctx.getResources(), loader.getNotifIconID()) 
						: imageBitmap.getBitmap(v16.getString("largeIcon"), null));

		Notification.InboxStyle inbox = new Notification.InboxStyle(builder);
		// Adds up to five lines in key order, line1 to line5, skipping empty ones. A missing line1
		// still lets line2 become the first shown line.
		if(v16.has("line1") && !v16.getString("line1").matches("")) inbox.addLine(v16.getString("line1"));
		if(v16.has("line2") && !v16.getString("line2").matches("")) inbox.addLine(v16.getString("line2"));
		if(v16.has("line3") && !v16.getString("line3").matches("")) inbox.addLine(v16.getString("line3"));
		if(v16.has("line4") && !v16.getString("line4").matches("")) inbox.addLine(v16.getString("line4"));
		if(v16.has("line5") && !v16.getString("line5").matches("")) inbox.addLine(v16.getString("line5"));
		if(v16.has("summary") && !v16.getString("summary").matches("")) inbox.setSummaryText(v16.getString("summary"));

		return inbox.build();
	}
	
	/**
	 * Example: {"title":"","text":"x"} gives false. {} or {"title":""} gives true.
	 */
	private static boolean isGCMEmpty(JSONObject gcm) throws JSONException{
		boolean gcmEmpty = true;
		
		if(gcm.has("title") && !gcm.getString("title").matches("")) gcmEmpty = false;
		if(gcmEmpty && gcm.has("text") && !gcm.getString("text").matches("")) gcmEmpty = false;
		
		return gcmEmpty;
	}
}
