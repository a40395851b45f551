/*
 * Stand-in for the vendor's software decoder library (libSW_DecodePlayerJNIAPI): a Robolectric shadow of
 * com.mobile.jni.SW_DecodePlayerJNIAPI. It keeps the player controller the app registers; the live and played-back
 * streams are a plain generated picture pushed through the players' own callbacks.
 */
package com.mobile.standin;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.mobile.jni.SW_DecodePlayerJNIAPI;

@Implements(SW_DecodePlayerJNIAPI.class)
public class ShadowSW_DecodePlayerJNIAPI {

	/** the SW_PlayerController the app registered */
	public static Object controller;

	@Implementation
	protected int registerPlayerController(int maxVideo, String crashPath, Object playerController) {
		controller = playerController;
		return 0;
	}

	// ==== live video ====
	// The decoder handles and the buffers the players register; any stream (live or played back) may use them.

	/** decoder handle → the frame buffer its SW_VideoPlayer registered (RGB565 frames are written into it) */
	public static final Map<Integer, byte[]> videoBuffers = new HashMap<Integer, byte[]>();
	/** decoder handle → the PCM buffer its AudioPlayer registered */
	public static final Map<Integer, byte[]> audioBuffers = new HashMap<Integer, byte[]>();
	private static int nextHandle = 1;

	/** A new decoder handle, as the library gives each player it creates. */
	public static synchronized int newHandle() {
		return nextHandle++;
	}

	@Implementation
	protected int setVideoPlayerHandle(int h264Handle, byte[] rgbBuffer) {
		if (rgbBuffer == null) {
			return -1;
		}
		synchronized (ShadowSW_DecodePlayerJNIAPI.class) {
			videoBuffers.put(h264Handle, rgbBuffer);
		}
		return 0;
	}

	@Implementation
	protected int setAudioPlayerHandle(int audioHandle, byte[] audioBuffer) {
		if (audioBuffer == null) {
			return -1;
		}
		synchronized (ShadowSW_DecodePlayerJNIAPI.class) {
			audioBuffers.put(audioHandle, audioBuffer);
		}
		return 0;
	}

	/** The microphone's audio of a talk (the handle is the talk fd createAudioRecord was given). */
	@Implementation
	protected int sendAudioRecordData(int callbackFd, byte[] data, int size) {
		LiveVideo.talkAudio(callbackFd, size);
		return 0;
	}

	@Implementation
	protected int openSound(int playerfd) {
		return LiveVideo.soundByHandle(playerfd, true);
	}

	@Implementation
	protected int closeSound(int playerfd) {
		return LiveVideo.soundByHandle(playerfd, false);
	}

	@Implementation
	protected int setVideoPlayerRect(int playerfd, int selScreenNum) {
		return LiveVideo.select(playerfd, selScreenNum);
	}
}
