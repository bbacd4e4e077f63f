package ch.ellevio.notification.gcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

@SuppressLint("NewApi")
public class GCMReceiver extends IntentService {
	
	private static String TAG = "GCMReceiver";
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private IDsLoader loader;
	private Context m_context;
 
    
    /**
     * The sender ID becomes the worker thread name. The system creates the service through the
     * no-arg constructor, so loader and m_context stay unset there.
     */
    public GCMReceiver(Context ctx) {
    	super(IDsLoader.getInstance(ctx).getSenderID());
    	this.loader =  IDsLoader.getInstance(ctx);
    	m_context = ctx;
    	}
    
    /**
     * This is the public no-arg constructor the system needs to instantiate the service.
     */
    public GCMReceiver(){super("");}

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type: only regular messages
             * are shown, send errors and deleted messages are ignored.
             **/
            if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)
                    && !GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)
                    && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	String notifMsg = extras.getString("message");
                sendNotification(getApplicationContext(),notifMsg);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
 

    private void sendNotification(Context context,String msg) {
    	// Reloaded here because the system-created instance never ran the Context constructor.
    	this.loader =  IDsLoader.getInstance(context);
    	
    	boolean notifEnable = CommonUtilities.getNotifEnable(context);
    	if(notifEnable){
    		mNotificationManager = (NotificationManager)
    				this.getSystemService(Context.NOTIFICATION_SERVICE);
    		Notification notif =  GCMNotificationCreator.getNotification(context,msg);
    		// No notification is built for empty or malformed messages
    		if(notif != null){
    			// Posting with an ID already on screen replaces that notification.
    			mNotificationManager.notify(GCMNotificationCreator.lastID,notif);
    		}
    	}
    }

    /**
     * The system creates this receiver on its own, so it is static and reads the IDs through the
     * context. It redirects the intent to the notification activity class name.
     * completeWakefulIntent in onHandleIntent releases the wake lock.
     */
    public static class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hand the intent to the configured notification class.
        	Log.i("GcmBroadcastReceiver","Start Action");
        	ComponentName comp = new ComponentName(context.getPackageName(),
        	IDsLoader.getInstance(context).getNotificationActivityClass());

        	// Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }
    }
}
