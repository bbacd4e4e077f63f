/*
 * Decides for GMSessionManager whether its current session still counts as valid.
 */
package ch.ellevio.ringier.gm.session;

public abstract class GMSessionValidator {
	public abstract boolean isValid(GMSession session);
}
