/*
 * Lazily created singleton that exposes native calls. They register a controller, pass RGB video
 * and audio buffers, send recorded audio, turn sound on or off per player and set a player's
 * screen rectangle.
 */
package com.mobile.jni;

public class SW_DecodePlayerJNIAPI {
	public static SW_DecodePlayerJNIAPI instance = null;
	
	public static SW_DecodePlayerJNIAPI GetInstance()
	{
		// The first call creates the instance, and later calls return that same object.
		if(null == instance)
			instance = new SW_DecodePlayerJNIAPI();
		return instance;
	}
	
	public native int registerPlayerController(int max_video, String crashPath, Object controller);
	public native int setVideoPlayerHandle(int h264Handle, byte[] rgbBuffer);
	public native int setAudioPlayerHandle(int audioHandle, byte[] audioBuffer);
	public native int sendAudioRecordData(int callback_fd, byte[] data, int size);
	public native int openSound(int playerfd);
	public native int closeSound(int playerfd);
	public native int setVideoPlayerRect(int playerfd, int selScreenNum);
}
