/*
 * Player for a Video model: setVideo hands it to each Endscreenable component, then plays its
 * stream.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;

import com.galvera.Galvera.model.Video;

public class VideoPlayerView extends GalveraGenericVideoPlayerView {
	public Video video;

	public VideoPlayerView(Context context) {
		super(context);
	}

	public void setVideo(Video v) {
		video = v;
		for (PlayerComponent component : components) {
			if (component instanceof Endscreenable) {
				((Endscreenable) component).bindVideo(v);
			}
		}
		// Hides components set for COMPLETED once a new video starts.
		setState(PlayerState.PLAYING);
		videoView.setVideoPath(v.streamUrl);
		videoView.start();
	}
}
