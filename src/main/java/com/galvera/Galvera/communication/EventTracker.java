package com.galvera.Galvera.communication;

import android.net.Uri;

import com.galvera.Galvera.communication.http.*;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;

public class EventTracker {
	public static void track(VideoPlayerView player, String name, String value, String type) {
		String event = "/events?type=" + type + "&name=" + name + "&video=" + player.video.id;
		ApiClient.request(HttpMethod.POST, value == null ? event : event + "&value=" + Uri.encode(value), null, null);
	}
}
