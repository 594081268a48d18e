/*
 * Shows the panel that appears after playback ends: a replay button, an install-or-launch button
 * for the video's game, and a row of suggested videos fetched from the API. bindVideo is the entry
 * point: it stores the video, empties the suggestion row, starts the search request and sets up
 * the install button. The package-private listener classes keep a reference to the endscreen and
 * call its static helpers, so clicks and async responses all work on its shared fields video,
 * player, rootView and videoContainer. Each parsed suggestion becomes one inflated, clickable
 * thumbnail; a parse failure clears the request flag.
 */
package com.galvera.Galvera.view.videoplayer.endscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.EventTracker;
import com.galvera.Galvera.communication.http.ApiClient;
import com.galvera.Galvera.communication.http.HttpMethod;
import com.galvera.Galvera.communication.http.ResponseHandler;
import com.galvera.Galvera.image.ImageLoader;
import com.galvera.Galvera.model.Game;
import com.galvera.Galvera.model.ThumbnailSize;
import com.galvera.Galvera.model.Video;
import com.galvera.Galvera.util.Strings;
import com.galvera.Galvera.view.AppLauncher;
import com.galvera.Galvera.view.AppStoreOpener;
import com.galvera.Galvera.view.GalveraImageView;
import com.galvera.Galvera.view.videoplayer.Endscreenable;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.PlayerComponent;
import com.galvera.Galvera.view.videoplayer.PlayerState;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;
import com.google.gson.Gson;

public final class EndscreenView extends PlayerComponent implements Endscreenable {
	View rootView = null;
	LinearLayout videoContainer = null;
	private View installButton = null;
	private View replayButton = null;
	Video video = null;
	/**
	 * Marks that a suggestion request has been sent for the current video; bindVideo sets it and a
	 * failed response clears it.
	 */
	boolean suggestionsRequested = false;
	int requestCount = 0;

	public EndscreenView(Context context) {
		super(context);

		views.clear();
		setState(PlayerState.COMPLETED);

		this.rootView = inflateLayout(R.layout.galvera_video_endscreen);
		this.videoContainer = this.rootView.findViewById(R.id.endscreenVideoContainer);

		this.installButton = this.rootView.findViewById(R.id.endscreenInstallButton);
		this.replayButton = this.rootView.findViewById(R.id.galveraControlReplayButton);
		View playBtn = this.rootView.findViewById(R.id.galveraControlPlayButton);
		View pauseBtn = this.rootView.findViewById(R.id.galveraControlPauseButton);
		// Play and pause are hidden because the layout shares those controls with the player, so
		// only replay stays usable on this screen.
		playBtn.setVisibility(View.GONE);
		pauseBtn.setVisibility(View.GONE);
		this.replayButton.setOnClickListener(new ReplayClickListener(this));
		this.installButton.setOnClickListener(new InstallClickListener(this));
	}

	// Hands the given video to the player, if the player can show one
	static void showVideo(EndscreenView endscreen, Video v) {
		// A player of any other type ignores the request, so replay and suggestion clicks then do
		// nothing.
		if (endscreen.player instanceof VideoPlayerView) {
			((VideoPlayerView) endscreen.player).setVideo(v);
		}
	}

	// Adds a clickable thumbnail of a suggested video to the container
	static void addSuggestedVideo(EndscreenView endscreen, Video v) {
		RelativeLayout videoLayout = (RelativeLayout) endscreen.inflateLayout(R.layout.galvera_video_endscreen_video);
		GalveraImageView thumbView = videoLayout.findViewById(R.id.endscreenThumb);
		ThumbnailSize size = ThumbnailSize.MEDIUM;
		// A null URL is passed when the video has no MEDIUM thumbnail. The cache name comes from
		// the video id, for example id 42 gives "thumb_42_med.png", so each video's medium
		// thumbnail is stored under its own name.
		ImageLoader.load(v.thumbnails != null && v.thumbnails.containsKey(size) ? v.thumbnailBaseUrl + v.thumbnails.get(size) : null,
				"thumb_" + v.id + "_med.png", new ThumbnailLoadListener(endscreen, thumbView));
		videoLayout.setOnClickListener(new SuggestedVideoClickListener(endscreen, v));
		endscreen.videoContainer.addView(videoLayout);
	}

	// Opens the store page when the game is missing, otherwise launches the game
	static void onInstallButtonClicked(EndscreenView endscreen) {
		// A click before any video is bound does nothing. The installed check runs at click time,
		// so the action can differ from the label set in bindVideo if the game was installed or
		// removed since.
		if (endscreen.video != null) {
			Game game = endscreen.video.game;
			if (!Strings.isAppInstalled(game.appId)) {
				// Playback is paused before leaving for the store, and the opener is posted to the
				// view's queue so it runs after this click handler returns.
				endscreen.player.pause();
				AppStoreOpener opener = new AppStoreOpener(game);
				endscreen.rootView.post(opener);
				EventTracker.track((VideoPlayerView) endscreen.player, "appstoreButton", null, "event/click");
			} else {
				AppLauncher.launch(game.appId);
				EventTracker.track((VideoPlayerView) endscreen.player, "playgameButton", null, "event/click");
			}
		}
	}

	/**
	 * Always returns false so that SuggestionsResponseListener can report the failed response in
	 * the same statement that resets the flag.
	 */
	static boolean clearSuggestionsRequested(EndscreenView endscreen) {
		endscreen.suggestionsRequested = false;
		return false;
	}

	@Override
	public void applyLayoutParams(GalveraGenericVideoPlayerView view)
	{
		PlayerComponent seekbar = view.findComponent("timeline");
		PlayerComponent bottomBar = view.findComponent("bottombar");

		// The panel fills its parent but sits above the timeline and below the bottom bar; either
		// rule is skipped if that component or its view is absent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (seekbar != null && seekbar.getView() != null) {
			params.addRule(RelativeLayout.ABOVE, seekbar.getView().getId());
		}
		if (bottomBar != null && bottomBar.getView() != null) {
			params.addRule(RelativeLayout.BELOW, bottomBar.getView().getId());
		}
		this.rootView.setLayoutParams(params);
	}

	@Override
	public void bindVideo(Video v) {
		this.video = v;
		// All per-video state is reset before the new request, so thumbnails from the previous
		// video are removed and the row scrolls back to its start.
		this.requestCount = 0;
		this.suggestionsRequested = false;
		this.videoContainer.removeAllViews();
		this.videoContainer.scrollTo(0, 0);

		if (!this.suggestionsRequested) {
			this.suggestionsRequested = true;
			// For video id 42 this builds
			// "/search?type=video&custom=suggested_videos&id=42&flatten=true&limit=8", asking for
			// at most eight suggestions.
			final String relativeUrl = String.format("/search?type=video&custom=suggested_videos&id=%d&flatten=true&limit=8", this.video.id);
			ApiClient.request(HttpMethod.GET, relativeUrl, null, new SuggestionsResponseListener(this));
		}

		// The button is shown only for a game with a non-empty appId; its label reflects whether
		// the app is installed at bind time.
		if (this.installButton != null && this.video.game != null && this.video.game.appId != null && this.video.game.appId.length() > 0) {
			TextView buttonText = this.installButton.findViewById(R.id.endscreenInstallButtonText);
			GalveraImageView buttonIcon = this.installButton.findViewById(R.id.endscreenInstallButtonImage);

			this.installButton.setVisibility(View.VISIBLE);
			if (Strings.isAppInstalled(this.video.game.appId)) {
				buttonText.setText(R.string.galvera_launch_game_text);
			} else {
				buttonText.setText(R.string.galvera_install_game_text);
			}
			// The avatar is cached under the video's userId, not the game's appId.
			ImageLoader.load(this.video.game.profile.avatarUrl, "profile_avatar_" + this.video.userId + ".png", new AvatarLoadListener(this, buttonIcon));
		} else if (this.installButton != null) {
			this.installButton.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView()
	{
		return this.rootView;
	}

	@Override
	public String getType()
	{
		return "endscreen";
	}
}

class ReplayClickListener implements View.OnClickListener {
	final EndscreenView endscreen;

	ReplayClickListener(EndscreenView endscreen) {
		this.endscreen = endscreen;
	}

	@Override
	public void onClick(View view) {
		EndscreenView.showVideo(endscreen, endscreen.video);
	}
}

class InstallClickListener implements View.OnClickListener {
	final EndscreenView endscreen;

	InstallClickListener(EndscreenView endscreen) {
		this.endscreen = endscreen;
	}

	@Override
	public void onClick(View view) {
		EndscreenView.onInstallButtonClicked(endscreen);
	}
}

class SuggestedVideoClickListener implements View.OnClickListener {
	final EndscreenView endscreen;
	final Video video;

	SuggestedVideoClickListener(EndscreenView endscreen, Video video) {
		this.endscreen = endscreen;
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		EndscreenView.showVideo(endscreen, video);
	}
}

class ThumbnailLoadListener implements ImageLoader.Listener {
	final GalveraImageView imageView;

	/**
	 * The endscreen argument is not stored; only the target image view is kept.
	 */
	ThumbnailLoadListener(EndscreenView endscreen, GalveraImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}

/**
 * Behaves exactly like ThumbnailLoadListener, setting the loaded bitmap on the install button's
 * icon.
 */
class AvatarLoadListener extends ThumbnailLoadListener {
	AvatarLoadListener(EndscreenView endscreen, GalveraImageView imageView) {
		super(endscreen, imageView);
	}
}

class SuggestionsResponseListener implements ResponseHandler {
	final EndscreenView endscreen;

	SuggestionsResponseListener(EndscreenView endscreen) {
		this.endscreen = endscreen;
	}

	@Override
	public boolean onResponse(String body) {
		try {
			// Gson returns null for a null body, so the loop then throws and lands in the catch.
			// Thumbnails added before a failure stay in the row.
			for (Video v : new Gson().fromJson(body, Video[].class)) {
				EndscreenView.addSuggestedVideo(endscreen, v);
			}
			return true;
		} catch (RuntimeException e) {
			// Any runtime failure, including malformed JSON, clears the request flag and reports
			// the response as not handled.
			return EndscreenView.clearSuggestionsRequested(endscreen);
		}
	}
}
