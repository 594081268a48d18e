/*
 * Robolectric tests for the Unity plugin classes and the video player's end screen, with messages
 * to Unity checked through the stub's log lines under tag Unity. JUnit builds the fields anew for
 * each test, so each gets its own activity, player and end screen.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
	VideoPlayerView player = new VideoPlayerView(activity);
	/**
	 * Child 0 is the VideoView the player's constructor adds first.
	 */
	VideoView video = (VideoView) player.getChildAt(0);
	EndscreenView endscreen = new EndscreenView(activity);
	View screen = endscreen.getView();
	ViewGroup suggestions = screen.findViewById(R.id.endscreenVideoContainer);

	/**
	 * Forty rounds of a 25 ms sleep and a main looper drain, about one second, let AsyncTask work
	 * finish and its onPostExecute run.
	 */
	static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Count of Unity log entries plus the first one's text, so an extra message also fails a
	 * check; throws if none was logged.
	 */
	static String unityMessages() {
		return ShadowLog.getLogsForTag("Unity").size() + " " + ShadowLog.getLogsForTag("Unity").get(0).msg;
	}

	@Test
	public void ringerModeChangeNotifiesUnity() throws Exception {
		AndroidMannerMode.SetCallbackName("Obj", "Fn");
		activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		settle();
		assertEquals("1 Obj.Fn()", unityMessages());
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
		// No settle here, so FuncC must log before it returns.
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

	/**
	 * The file: base URL makes requests read files under src/test/resources; the Video is empty,
	 * so its id is 0 and its stream path null.
	 */
	void start() throws Exception {
		ApiClient.baseUrl = "file:src/test/resources";
		player.addComponent(endscreen);
		activity.setContentView(player);
		player.setVideo(new Video());
		settle();
	}

	void click(View view) throws Exception {
		view.performClick();
		settle();
	}

	@Test
	public void endscreenFillsThePlayerWhenPlaybackEnds() throws Exception {
		start();
		// Fires the listener the player registered, simulating the end of playback without media.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		settle();
		assertEquals(player.getHeight(), screen.getHeight());
		click(screen.findViewById(R.id.galveraControlReplayButton));
		assertEquals(View.GONE, screen.getVisibility());
	}

	@Test
	public void suggestionsListTheServicesVideos() throws Exception {
		start();
		// Two rows are expected from the test data, and clicking the second should load its
		// stream, 3.mp4.
		assertEquals(2, suggestions.getChildCount());
		assertNotNull(((ImageView) suggestions.getChildAt(0).findViewById(R.id.endscreenThumb)).getDrawable());
		click(suggestions.getChildAt(1));
		assertEquals("3.mp4", shadowOf(video).getVideoPath());
	}

	@Test
	public void installButtonOpensTheStoreOrLaunchesTheGame() throws Exception {
		start();
		View button = screen.findViewById(R.id.endscreenInstallButton);
		TextView text = button.findViewById(R.id.endscreenInstallButtonText);
		click(suggestions.getChildAt(0));
		assertEquals("Install", text.getText());
		// A closed local port makes any later request fail with a null reply instead of reading
		// test files.
		ApiClient.baseUrl = "http://localhost:1";
		click(button);
		// Not installed yet, so the button opened the store page for package tanks.
		assertEquals("market://details?id=tanks", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		ComponentName game = new ComponentName("tanks", "Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER activity makes getLaunchIntentForPackage("tanks") return an intent, so
		// the game counts as installed.
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.addActivityIfNotPresent(game);
		packages.addIntentFilterForActivity(game, launcher);
		click(screen.findViewById(R.id.galveraControlReplayButton));
		assertEquals("Play game", text.getText());
		click(button);
		assertEquals(game, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
	}

	// Plays Unity's part
	@RunWith(RobolectricTestRunner.class)
	public static class UnityHost {
		/**
		 * Replays the plugin calls with logs sent to stdout, so the Unity messages show in output;
		 * nothing is asserted.
		 */
		@Test
		public void run() throws Exception {
			ShadowLog.stream = System.out;
			Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
			AndroidMannerMode.SetCallbackName("Sound", "OnRingerMode");
			activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
			settle();
			System.out.println("manner mode " + new AndroidMannerMode().IsMannerMode() + ", " + new AndroidMediaScan().TestFunc("x"));
			new AndroidMediaScan().FuncC("Gallery", "saved");
			ShadowContentResolver.registerProviderInternal("media", null);
			new AndroidMediaScan().MediaScan("/sdcard/shot.png", 9, "shot");
		}
	}
}
