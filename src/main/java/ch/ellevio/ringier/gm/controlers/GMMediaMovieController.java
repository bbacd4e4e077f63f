/*
 * Builds a new VideoView and MediaController on each call, anchors the controls to the video, sets
 * the movie's uri, starts playback and returns the view for the caller to place in its layout.
 */
package ch.ellevio.ringier.gm.controlers;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.objects.GMMediaMovie;

/**
 * The movie screen: plays the movie's uri with the standard media controls.
 */
public class GMMediaMovieController {

	private GMContentActivity activity;

	public GMMediaMovieController(GMContentActivity activity) {
		this.activity = activity;
	}

	public View getView(GMMediaMovie movie) {
		VideoView videoView = new VideoView(activity);
		MediaController mediaController = new MediaController(activity);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(movie.getUri()));
		videoView.start();
		return videoView;
	}
}
