/*
 * A GMSession carrying an int timestamp, which GMTimestampSessionValidator treats as an expiry
 * time in epoch seconds.
 */
package ch.ellevio.ringier.gm.session;

public class GMTimestampSession extends GMSession {
	private static final long serialVersionUID = -2144016244692286378L;
	private int timestamp;

	public GMTimestampSession(int timestamp) {
		this.timestamp = timestamp;
	}

	public GMTimestampSession(int timestamp, String userName) {
		super(userName);
		this.timestamp = timestamp;
	}

	public int getTimestamp() {
		return timestamp;
	}
}
