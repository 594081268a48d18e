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
import com.galvera.Galvera.model.*;
import com.galvera.Galvera.view.videoplayer.VideoPlayerView;
import com.galvera.Galvera.view.videoplayer.endscreen.EndscreenView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
	VideoPlayerView player = new VideoPlayerView(activity);
	VideoView video = (VideoView) player.getChildAt(0);
	EndscreenView endscreen = new EndscreenView(activity);
	View screen = endscreen.getView();

	static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	static String unityMessages() {
		return ShadowLog.getLogsForTag("Unity").size() + " " + ShadowLog.getLogsForTag("Unity").get(0).msg;
	}

	@Test
	public void ringerModeChangeNotifiesUnity() throws Exception {
		AndroidMannerMode.SetCallbackName("Obj", "Fn");
		activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		settle();
		assertEquals("1 Obj.Fn()", unityMessages());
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
		assertEquals("1 Obj.onCallBack(done)", unityMessages());
	}

	@Test
	public void mediaScanInsertsAPngRow() {
		ShadowContentResolver.registerProviderInternal("media", null);
		new AndroidMediaScan().MediaScan("/a.png", 9, "a");
		ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://media/external/images/media _display_name=a mime_type=image/png _data=/a.png _size=9 title=a",
				row.getUri() + " " + row.getContentValues());
	}

	// Plays a video of the given game, with no service reachable
	void play(String appId) throws Exception {
		if (screen.getParent() == null) {
			ApiClient.baseUrl = "http://localhost:1";
			player.addComponent(endscreen);
			activity.setContentView(player);
		}
		Video v = new Video();
		v.streamUrl = "1.mp4";
		if (appId != null) {
			v.game = new Game();
			v.game.appId = appId;
			v.game.profile = new Profile();
			v.game.profile.avatarUrl = "file:src/test/resources/avatar.png";
		}
		player.setVideo(v);
		settle();
	}

	@Test
	public void endscreenShowsWhenPlaybackEndsAndListsNothingWithoutTheService() throws Exception {
		play(null);
		assertEquals(View.GONE, screen.getVisibility());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		settle();
		assertEquals(player.getHeight(), screen.getHeight());
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.endscreenVideoContainer)).getChildCount());
		assertEquals(View.GONE, screen.findViewById(R.id.galveraControlPlayButton).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.galveraControlPauseButton).getVisibility());
		video.stopPlayback();
		screen.findViewById(R.id.galveraControlReplayButton).performClick();
		assertEquals(View.GONE, screen.getVisibility());
		assertTrue(video.isPlaying());
	}

	@Test
	public void installButtonOpensTheStoreOrLaunchesTheGame() throws Exception {
		View button = screen.findViewById(R.id.endscreenInstallButton);
		TextView text = (TextView) button.findViewById(R.id.endscreenInstallButtonText);
		play("");
		assertEquals(View.GONE, button.getVisibility());
		play("com.example.tanks");
		assertEquals("Install", text.getText());
		assertNotNull(((ImageView) button.findViewById(R.id.endscreenInstallButtonImage)).getDrawable());
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(video.isPlaying());
		assertEquals("market://details?id=com.example.tanks", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		ComponentName game = new ComponentName("com.example.tanks", "Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
		play("com.example.tanks");
		assertEquals("Play game", text.getText());
		button.performClick();
		assertEquals(game, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
	}
}
