/*
 * Relays Android ringer-mode change broadcasts to a Unity object and lets Unity ask whether the
 * device is silenced. A Unity script must call SetCallbackName first. The two static fields it
 * fills are shared by every receiver instance. onReceive then sends an empty message to that
 * object and method on each ringer change.
 */
package com.calvodor.hamgora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.unity3d.player.UnityPlayer;

public class AndroidMannerMode extends BroadcastReceiver
{
	/**
	 * Empty until SetCallbackName is called.
	 */
	private static String     s_objectName = "";
	private static String     s_funcName   = "";

	//Target of the UnitySendMessage sent when the ringer mode changes
	public static void SetCallbackName( String i_objName, String i_funcName )
	{
		s_objectName = i_objName;
		s_funcName   = i_funcName;
	}
	
	public void onReceive( Context i_context, Intent i_intent )
	{
		if( i_intent.getAction().equals( AudioManager.RINGER_MODE_CHANGED_ACTION ) )
		{
			// The message carries no mode, so IsMannerMode is how the current one is read.
			UnityPlayer.UnitySendMessage( s_objectName, s_funcName, "" ); 
		}
		else if( i_intent.getAction().equals( "android.media.VOLUME_CHANGED_ACTION" ) )
		{
		}
	}
 
	//Silent (0) or vibrate (1) ringer mode
	public boolean IsMannerMode()
	{
		AudioManager audiomanager = (AudioManager)UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
		int nRingerMode = audiomanager.getRingerMode();
		
		// Normal mode is the only case that gives false.
		if(nRingerMode == AudioManager.RINGER_MODE_SILENT || nRingerMode == AudioManager.RINGER_MODE_VIBRATE)
		{
			return true;
		}
		
		return false;
	}
	
}
