package com.calvodor;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;

import com.calvodor.hamgora.AndroidMannerMode;
import com.calvodor.unity.ham.AndroidMediaScan;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// The start: plays Unity's part for the plug-ins
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() {
		Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		ShadowLog.stream = System.out;
		AndroidMannerMode.SetCallbackName("SoundManager", "OnRingerModeChanged");
		activity.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		activity.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		System.out.println("manner mode: " + new AndroidMannerMode().IsMannerMode());
		AndroidMediaScan mediaScan = new AndroidMediaScan();
		System.out.println(mediaScan.TestFunc("from Unity"));
		mediaScan.FuncC("ScreenShot", "saved");
		ShadowContentResolver.registerProviderInternal("media", null);
		mediaScan.MediaScan("/sdcard/shot.png", 2048, "shot.png");
		System.out.println("media store row: " + Shadows.shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues());
	}
}
