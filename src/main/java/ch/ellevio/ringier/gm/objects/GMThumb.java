package ch.ellevio.ringier.gm.objects;

import java.io.Serializable;

/***
 * GMThumb associates an ID with a local thumb. The thumb can be a resource contained inside the application
 * (drawable) or a distant resource given by its uri.
 * 
 */
public class GMThumb implements Serializable {

	private static final long serialVersionUID = -5872547455894221236L;
	private String ID;
	private String uri;
	private int resourceId;

	public GMThumb(String ID, int resourceId) {
		this.resourceId = 0;
		this.ID = ID;
		this.resourceId = resourceId;
	}

	/**
	 * A URI thumb leaves resourceId at 0 and a resource thumb leaves uri null, so 0 or null shows
	 * which kind it is.
	 */
	public GMThumb(String ID, String uri) {
		this.ID = ID;
		this.uri = uri;
	}

	public String getID() {
		return ID;
	}

	public String getUri() {
		return uri;
	}

	public int getResourceId() {
		return resourceId;
	}
}
