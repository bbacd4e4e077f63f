// Stand-in for the old GCM client library (not served here): only the "registered on server"
// flag, kept in the app's preferences.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private static final String PREFS = "gcm-registrar-stand-in";
	private static final String ON_SERVER = "onServer";

	public static void setRegisteredOnServer(Context context, boolean flag) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ON_SERVER, flag).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ON_SERVER, false);
	}
}
