/*
 * Starts an installed app's launch activity from the context the player view saved.
 */
package com.galvera.Galvera.view;

import android.content.*;

import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;

public class AppLauncher {
	public static void launch(String appId) {
		Context context = GalveraGenericVideoPlayerView.appContext;
		// Null when the package has no launch activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(appId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
