// Stand-in for the Unity engine
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String i_objName, String i_funcName, String i_arg)
	{
		// Just logs, unlike Unity, which messages a GameObject.
		Log.i("Unity", i_objName + "." + i_funcName + "(" + i_arg + ")");
	}
}
