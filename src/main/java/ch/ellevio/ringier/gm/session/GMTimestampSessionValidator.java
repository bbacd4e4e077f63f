/*
 * Accepts a session only while its timestamp lies after the current time in seconds.
 */
package ch.ellevio.ringier.gm.session;

public class GMTimestampSessionValidator extends GMSessionValidator {
	@Override
	public boolean isValid(GMSession session) {
		GMTimestampSession timestampSession = (GMTimestampSession) session;
		// The comparison is strict: timestamp 1000 is valid at second 999 but not at second 1000.
		return timestampSession.getTimestamp() > (System.currentTimeMillis() / 1000L);
	}
}
