/*
 * Hosts a full-size VideoView with overlay components above it, each visible only in the player
 * state it records. Adding a component links it to this player, lays it out and adds its view;
 * playback completion switches to COMPLETED. Its constructor saves the application context in a
 * static field other helpers read.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.*;

import java.util.*;

public class GalveraGenericVideoPlayerView extends RelativeLayout implements MediaPlayer.OnCompletionListener {
	public static Context appContext;
	final VideoView videoView;
	final List<PlayerComponent> components = new ArrayList<>();

	public GalveraGenericVideoPlayerView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
		videoView = new VideoView(context);
		videoView.setOnCompletionListener(this);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addComponent(PlayerComponent component) {
		component.player = this;
		components.add(component);
		component.applyLayoutParams(this);
		addView(component.getView());
	}

	public PlayerComponent findComponent(String type) {
		for (PlayerComponent component : components) {
			if (component.getType().equals(type)) {
				return component;
			}
		}
		return null;
	}

	public void pause() {
		videoView.pause();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		setState(PlayerState.COMPLETED);
	}

	void setState(PlayerState state) {
		for (PlayerComponent component : components) {
			// A component with no state set is hidden in every state.
			component.getView().setVisibility(component.state == state ? VISIBLE : GONE);
		}
	}
}
