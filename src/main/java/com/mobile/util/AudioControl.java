/*
 * Sets, reads and steps the music stream volume through the system AudioManager; both setters
 * clamp requests into 0..maxVolume.
 */
package com.mobile.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * 音量控制
 *
 */
public class AudioControl {
	private AudioManager audioManager;
	public  int          maxVolume;
	private int          volume;	//音量

	public AudioControl(Context context) {
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume = 0;
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int _volume) {
		if (null == audioManager) {
			Log.e("AudioControl", "audioManager == null");
			return;
		}
		// With maxVolume 15, a request of 20 becomes 15 and a request of -3 becomes 0.
		if (_volume <= 0) {
			_volume = 0;
		}
		if (_volume >= maxVolume) {
			_volume = maxVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, _volume, 0);
		volume = _volume;
	}

	public int getVolume() {
		if (null == audioManager) {
			Log.e("AudioControl", "audioManager == null");
			return 0;
		}
		// Re-reads the stream, so changes made outside this class show up in the cached value.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return volume;
	}

	public void ChangeVolume(int ChangeVolume){
		if (null == audioManager) {
			Log.e("AudioControl", "audioManager == null");
			return;
		}
		// Adds a signed step to the live level, then clamps. With the level at 10 and max 15, +8
		// gives 15 and -12 gives 0. Flags 0 request no volume panel.
		ChangeVolume = Math.max(0, Math.min(maxVolume, getVolume()+ChangeVolume));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ChangeVolume, 0);
		volume=ChangeVolume;
	}

}
