package ch.ellevio.ringier.gm.objects;

import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * Advertisement entry: only its URL is kept, title and text are fixed to "PUB"
 * 
 */
public class GMPub implements GMBaseAdapter, Serializable {

	private static final long serialVersionUID = -764327115338854496L;

	private String mUrl;

	public GMPub(String url) {
		mUrl = url;
	}

	@Override
	public String getAdapterText() {
		return "PUB";
	}

	@Override
	public String getAdapterTitle() {
		return "PUB";
	}
	
	public String getUrl() {
		return mUrl;
	}

	/**
	 * An ad carries no image, so both image URLs are always the empty string.
	 */
	@Override
	public String getAdapterImageUrl() {
		return "";
	}

	@Override
	public String getAdapterBigImageUrl() {
		return "";
	}

}
