package ch.ellevio.notification.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	/**
     * Forwards the received GCM intent to the intent service and
     * reports the broadcast as handled.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    	Log.w(CommonUtilities.DEBUG_TAG, "Registration Receiver called");
		GCMBaseReceiver.runIntentInService(context, intent);
		// Reports RESULT_OK to the ordered broadcast only after the intent has been handed to the
		// service.
		setResult(Activity.RESULT_OK, null, null);
    }

}
