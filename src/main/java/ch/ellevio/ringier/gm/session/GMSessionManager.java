/*
 * Keeps one process-wide manager that restores the session saved under "sessions" when it is
 * created. It saves each new session there as a Base64 string and asks the GMSessionValidator
 * whether the session still holds.
 */
package ch.ellevio.ringier.gm.session;

import android.content.Context;
import android.content.SharedPreferences;

import ch.ellevio.lib.Base64;

import java.io.IOException;

public class GMSessionManager {
	private static GMSessionManager instance = null;
	private GMSessionValidator validator;
	private SharedPreferences preferences;
	private GMSession currentSession;

	private GMSessionManager(Context context, GMSessionValidator validator) {
		this.validator = validator;
		preferences = context.getSharedPreferences("sessions", Context.MODE_PRIVATE);
		String serializedSession = preferences.getString("session", null);

		// If decoding fails, the error is printed and currentSession stays null, as if nothing was
		// saved.
		if (serializedSession != null)
			try {
				currentSession = (GMSession) Base64.decodeToObject(serializedSession);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	}

	public static GMSessionManager getInstance(Context context, GMSessionValidator validator) {
		// Only the first call with a non-null validator creates the instance. Before that, null is
		// returned; after that, the arguments are ignored.
		if (instance == null)
			if (validator != null)
				instance = new GMSessionManager(context, validator);
		
		return instance;
	}

	public void setCurrentSession(GMSession session) {
		currentSession = session;
		
		try {
			preferences.edit().putString("session", Base64.encodeObject(session)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isCurrentSessionValid() {
		if (currentSession != null)
			return validator.isValid(currentSession);
		else
			return false;
	}

	public void disconnectCurrentSession() {
		currentSession = null;
		// Putting null removes the key, so the next construction restores no session.
		preferences.edit().putString("session", null).commit();
	}

	public GMSession getCurrentSession() {
		return currentSession;
	}
}
