/*
 * Base for overlays on a player: addComponent sets player, and state picks the player state in
 * which getView's view is shown.
 */
package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.view.*;

import java.util.*;

public abstract class PlayerComponent {
	protected final List<View> views = new ArrayList<>();
	protected GalveraGenericVideoPlayerView player;
	private final Context context;
	PlayerState state;

	public PlayerComponent(Context context) {
		this.context = context;
	}

	protected void setState(PlayerState state) {
		this.state = state;
	}

	protected View inflateLayout(int layoutId) {
		// With no parent, root layout attributes of the inflated file are ignored.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public abstract void applyLayoutParams(GalveraGenericVideoPlayerView view);

	public abstract View getView();

	public abstract String getType();
}
