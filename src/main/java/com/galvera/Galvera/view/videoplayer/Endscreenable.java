/*
 * Lets a component receive each video setVideo binds, before playback starts.
 */
package com.galvera.Galvera.view.videoplayer;

import com.galvera.Galvera.model.Video;

public interface Endscreenable {
	void bindVideo(Video v);
}
