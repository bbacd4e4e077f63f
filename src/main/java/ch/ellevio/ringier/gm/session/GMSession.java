package ch.ellevio.ringier.gm.session;

import java.io.Serializable;

/***
 * This class represents a serializable user session, identified by its userName.
 * 
 */
public class GMSession implements Serializable {

	private static final long serialVersionUID = -7651094549625173013L;
	protected String userName;

	/**
	 * Leaves userName null; a GMTimestampSession built with a timestamp only relies on this.
	 */
	public GMSession() {
	}

	public GMSession(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
