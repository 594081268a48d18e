package com.calvodor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.media.AudioManager;
import android.view.*;
import android.widget.*;

import com.calvodor.hamgora.AndroidMannerMode;
import com.calvodor.unity.ham.AndroidMediaScan;
import com.galvera.Galvera.R;
import com.galvera.Galvera.communication.http.ApiClient;
import com.galvera.Galvera.model.Video;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;
import com.galvera.Galvera.view.videoplayer.endscreen.EndscreenView;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import videoservice.VideoService;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static VideoService service;
	Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
	VideoPlayerView player = new VideoPlayerView(activity);
	VideoView video = (VideoView) player.getChildAt(0);
	View screen;
	ViewGroup suggestions;

	@BeforeClass
	public static void startService() throws Exception {
		service = new VideoService();
	}

	static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	static String unityMessages() {
		String messages = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages += item.msg + ";";
		}
		return messages;
	}

	@Test
	public void ringerModeChangeNotifiesUnity() throws Exception {
		AndroidMannerMode.SetCallbackName("Obj", "Fn");
		activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		settle();
		assertEquals("Obj.Fn();", unityMessages());
	}

	@Test
	public void mannerModeIsVibrateNotNormal() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertTrue(new AndroidMannerMode().IsMannerMode());
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertFalse(new AndroidMannerMode().IsMannerMode());
	}

	@Test
	public void callsFromUnity() {
		assertEquals("Test x", new AndroidMediaScan().TestFunc("x"));
		new AndroidMediaScan().FuncC("Obj", "done");
		assertEquals("Obj.onCallBack(done);", unityMessages());
	}

	@Test
	public void mediaScanInsertsAPngRow() {
		ShadowContentResolver.registerProviderInternal("media", null);
		new AndroidMediaScan().MediaScan("/a.png", 9, "a");
		ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://media/external/images/media _display_name=a mime_type=image/png _data=/a.png _size=9 title=a",
				row.getUri() + " " + row.getContentValues());
	}

	// Plays a video with id 0 and no game: the service suggests all of its videos, 1, 2 and 3
	void start() throws Exception {
		ApiClient.baseUrl = service.address;
		EndscreenView endscreen = new EndscreenView(activity);
		player.addComponent(endscreen);
		activity.setContentView(player);
		screen = endscreen.getView();
		suggestions = (ViewGroup) screen.findViewById(R.id.endscreenVideoContainer);
		player.setVideo(new Video());
		settle();
	}

	void click(View view) throws Exception {
		view.performClick();
		settle();
	}

	// + for each suggestion whose thumbnail loaded, - for the others
	String thumbnails() {
		String loaded = "";
		for (int i = 0; i < suggestions.getChildCount(); i++) {
			loaded += ((ImageView) suggestions.getChildAt(i).findViewById(R.id.endscreenThumb)).getDrawable() != null ? "+" : "-";
		}
		return loaded;
	}

	@Test
	public void endscreenShowsWhenPlaybackEnds() throws Exception {
		start();
		assertEquals(View.GONE, screen.getVisibility());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		settle();
		assertEquals(player.getHeight(), screen.getHeight());
		assertEquals(View.GONE, screen.findViewById(R.id.galveraControlPlayButton).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.galveraControlPauseButton).getVisibility());
		video.stopPlayback();
		click(screen.findViewById(R.id.galveraControlReplayButton));
		assertEquals(View.GONE, screen.getVisibility());
		assertTrue(video.isPlaying());
	}

	@Test
	public void suggestionsListTheOtherVideos() throws Exception {
		start();
		assertEquals("++-", thumbnails());
		ApiClient.baseUrl = "http://localhost:1";
		click(suggestions.getChildAt(0));
		assertEquals("", thumbnails());
	}

	@Test
	public void installButtonOpensTheStoreOrLaunchesTheGame() throws Exception {
		start();
		View button = screen.findViewById(R.id.endscreenInstallButton);
		TextView text = (TextView) button.findViewById(R.id.endscreenInstallButtonText);
		assertEquals(View.GONE, button.getVisibility());
		click(suggestions.getChildAt(1));
		assertEquals(View.GONE, button.getVisibility());
		click(suggestions.getChildAt(0));
		assertEquals(activity.getString(R.string.galvera_install_game_text), text.getText());
		assertNotNull(((ImageView) button.findViewById(R.id.endscreenInstallButtonImage)).getDrawable());
		click(button);
		assertFalse(video.isPlaying());
		assertEquals("market://details?id=com.example.tanks", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(service.events.toString().contains("appstoreButton"));

		ComponentName game = new ComponentName("com.example.tanks", "Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
		click(screen.findViewById(R.id.galveraControlReplayButton));
		assertEquals(activity.getString(R.string.galvera_launch_game_text), text.getText());
		click(button);
		assertEquals(game, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
	}

	@Test
	public void suggestionClickPlaysIt() throws Exception {
		start();
		click(suggestions.getChildAt(2));
		assertEquals(service.address + "/3.mp4", shadowOf(video).getVideoPath());
		assertEquals("++", thumbnails());
	}
}
