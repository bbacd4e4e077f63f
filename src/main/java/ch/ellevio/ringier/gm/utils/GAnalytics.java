/*
 * Wraps a Google Analytics tracker in a static instance that initGA creates once. sendGA then
 * reports each screen name as an app view hit and remembers the name in lastValue.
 */
package ch.ellevio.ringier.gm.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAnalytics {

	public static GAnalytics instance;
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	private String GA_PROPERTY_ID = "";

	// Number of seconds to buffer Analytics before sending to the server.
	private static final int GA_DISPATCH_PERIOD = 30;

	// Dry run flag: when true, hits are not sent to the server.
	private static final boolean GA_IS_DRY_RUN = false;
	private GoogleAnalytics mGa;
	private Tracker mTracker;

	public String lastValue = "";

	/**
	 * Leaves mTracker null, so sendGA on such an object sends nothing.
	 */
	public GAnalytics () {}

	public GAnalytics (Context anContext, String AnalyticsID) {
		GA_PROPERTY_ID = AnalyticsID;
		mGa = GoogleAnalytics.getInstance(anContext);
		// Hits are buffered and dispatched every 30 seconds.
		mGa.setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
		mTracker = mGa.newTracker(GA_PROPERTY_ID);
	}

	public static void initGA (Context anContext, String AnalyticsID) {
		// Later calls keep the first tracker, even when they pass a different AnalyticsID.
		if ( instance == null ) {
			instance = new GAnalytics(anContext, AnalyticsID);
			
			Log.i("Hebdo", "----------------------------------------");
			Log.i("Hebdo", "Code google analytics : "+AnalyticsID);
			Log.i("Hebdo", "----------------------------------------");
			
		}
	}

	public void sendGA (String Name) {
		if ( this.mTracker != null ) {
			Log.i("Google Analytics", "-----------");
			Log.i("Google Analytics", "Send GA : "+Name);
			Log.i("Google Analytics", "-----------");
			// The screen name set on the tracker applies to this hit and to later hits until it is
			// changed.
			this.mTracker.setScreenName(Name);
			this.mTracker.send(new HitBuilders.AppViewBuilder().build());
			this.lastValue = Name;
		}
	}
}
