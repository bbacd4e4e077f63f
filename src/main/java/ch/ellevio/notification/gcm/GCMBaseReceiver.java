package ch.ellevio.notification.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands a received GCM intent to the GCMReceiver service, keeping the device awake until
 * GCMReceiver has handled it.
 */
public class GCMBaseReceiver {

	public static void runIntentInService(Context context, Intent intent) {
		intent.setClassName(context, GCMReceiver.class.getName());
		WakefulBroadcastReceiver.startWakefulService(context, intent);
	}
}
