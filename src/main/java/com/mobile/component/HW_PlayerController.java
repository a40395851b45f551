/*
 * Lazily created singleton that registers itself with HW_DecodePlayerJNIAPI and builds players for
 * native code. Each create method builds an HW_VideoPlayer or AudioPlayer, then registers that
 * player's byte array with the native layer under the given handle. It returns the player, or null
 * if either step fails.
 */
package com.mobile.component;

import android.util.Log;

import com.mobile.jni.HW_DecodePlayerJNIAPI;

public class HW_PlayerController {
	
	private static final String TAG = "PlayerController";
	private static HW_PlayerController instance= null;
	
	public static HW_PlayerController getInstance()
	{
		if(instance == null)
		{
			instance = new HW_PlayerController();
		}
		return instance;
	}
	
	public int registerPlayerController(int max_video, String crashPath){
		int errorcode = 0;
		// Passes the static instance, which is set only if getInstance has run.
		int iRet = HW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(max_video, crashPath, instance);
		if(iRet !=0) {
			errorcode = -1;
			Log.e(TAG, "iRet != 0");
		}
		return errorcode;
	}
	
	/**
	 * index and count go to createVideo, which does not use them. On success the player's
	 * h264Buffer is bound to h264Handle on the native side.
	 */
	public Object createHWVideoPlayer(int h264Handle, int surfaceHanle, int width, int height, int index, int count){
		int errorcode = 0;
		HW_VideoPlayer player = new HW_VideoPlayer();
		errorcode = player.createVideo(surfaceHanle,  width, height, index, count);
		if(errorcode != 0){
			Log.e(TAG, "iRet != 0");
			errorcode = -1;
			return null;
		}else{
			errorcode =HW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(h264Handle, player.getH264Buffer());
			if(errorcode !=0) {
				Log.e(TAG, "iRet != 0");
				errorcode = -1;
				return null;
			}
		}
		return player;
	}
	
	/**
	 * The player's PCM array is bound to audioHandle, so what native code writes there is what
	 * refreashAudio later plays.
	 */
	public Object createAudioPlayer(int audioHandle, int samplesPerSec, int channels, int bitsPerSample){
		int errorcode = 0;
		AudioPlayer player = new AudioPlayer();
		errorcode = player.createAudio(samplesPerSec, channels, bitsPerSample);
		if(errorcode != 0){
			Log.e(TAG, "iRet != 0");
			return null;
		}else{
			errorcode =HW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(audioHandle, player.getAudioBuffer());
			if(errorcode !=0) {
				errorcode = -1;
				Log.e(TAG, "iRet != 0");
				return null;
			}
		}
		return player;
	}
}
