/*
 * Posts an event's type and name, with the player's current video id, to the events endpoint and
 * discards the response.
 */
package com.galvera.Galvera.communication;

import com.galvera.Galvera.communication.http.*;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;

public class EventTracker {
	public static void track(VideoPlayerView player, String name, String value, String type) {
		ApiClient.request(HttpMethod.POST, "/events?type=" + type + "&name=" + name + "&video=" + player.video.id, null, null);
	}
}
