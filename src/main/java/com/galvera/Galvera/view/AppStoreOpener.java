/*
 * Opens a game's store page via a market details intent when run, using the player's saved
 * application context.
 */
package com.galvera.Galvera.view;

import android.content.Intent;
import android.net.Uri;

import com.galvera.Galvera.model.Game;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;

public class AppStoreOpener implements Runnable {
	private final Game game;

	public AppStoreOpener(Game game) {
		this.game = game;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game.appId));
		// Needed since an application context, not an activity, starts the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GalveraGenericVideoPlayerView.appContext.startActivity(intent);
	}
}
