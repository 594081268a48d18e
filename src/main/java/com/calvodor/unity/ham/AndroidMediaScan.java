/*
 * Bridges Unity scripts to Android through three calls: a test echo, a callback, and registration
 * of a saved PNG in the external image store via the current activity's content resolver.
 */
package com.calvodor.unity.ham;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore.Images;

import com.unity3d.player.UnityPlayer;

public class AndroidMediaScan {

	public AndroidMediaScan()
	{
	}
	public String TestFunc(String i_str)
	{
		return "Test " + i_str;
	}

	public void FuncC(String i_gameObjName, String i_rtnString)
	{
		// The method name is fixed as onCallBack, so the target object needs a method with that
		// name.
		UnityPlayer.UnitySendMessage(i_gameObjName ,"onCallBack",i_rtnString);
	}
	
	//Registers a PNG file in the media store so it shows up in the gallery
	public void MediaScan(String i_path,int i_file_size,String i_name)
	{
		ContentValues values = new ContentValues();
		values.put(Images.Media.DATA,i_path); 
		values.put(Images.Media.SIZE,i_file_size);
		// The MIME type is always set to PNG, whatever the file at i_path holds.
		values.put(Images.Media.MIME_TYPE, "image/png");
		values.put(Images.Media.TITLE, i_name);
		values.put(Images.Media.DISPLAY_NAME, i_name);	


		ContentResolver resolver = UnityPlayer.currentActivity.getContentResolver();
		resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
	}

}
