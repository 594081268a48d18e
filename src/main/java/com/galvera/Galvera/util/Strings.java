/*
 * Tells whether a package has a launch activity; needs a player view built first for appContext.
 */
package com.galvera.Galvera.util;

import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;

public class Strings {
	public static boolean isAppInstalled(String appId) {
		return GalveraGenericVideoPlayerView.appContext.getPackageManager().getLaunchIntentForPackage(appId) != null;
	}
}
