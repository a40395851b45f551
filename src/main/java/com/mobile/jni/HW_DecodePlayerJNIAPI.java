/*
 * Lazily created singleton that exposes native calls. They register a controller object and pass
 * byte buffers for H.264 video and audio handles to native code.
 */
package com.mobile.jni;

public class HW_DecodePlayerJNIAPI {
	public static HW_DecodePlayerJNIAPI instance = null;
	
	public static HW_DecodePlayerJNIAPI GetInstance()
	{
		// The first call creates the instance, and later calls return that same object.
		if(null == instance)
			instance = new HW_DecodePlayerJNIAPI();
		return instance;
	}
	
	public native int registerPlayerController(int max_video, String crashPath, Object controller);
	public native int setVideoPlayerHandle(int h264Handle, byte[] h264Buffer);
	public native int setAudioPlayerHandle(int audioHandle, byte[] audioBuffer);
}
