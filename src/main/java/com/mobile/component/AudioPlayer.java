/*
 * Plays 16-bit PCM through a streaming AudioTrack on the music stream. createAudio releases any
 * earlier track, builds a new one and allocates a 200 KiB byte array that callers get through
 * getAudioBuffer and register with native code. Once that array is filled, refreashAudio writes
 * its first n bytes to the track. startAudio and stopAudio play and stop the track, and
 * destroyAudio releases it and drops the array.
 */
package com.mobile.component;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioPlayer {

	private static final String TAG = "AudioPlayer";
	public byte[] audioBuffer;
	/**
	 * 204800 bytes = 200 KiB, the upper bound for the length passed to refreashAudio.
	 */
	private final int AUDIO_BUF_SIZE = 204800;
	private AudioTrack audioTrack = null;
	private int audioBufSize = 0;

	public AudioPlayer(){
		audioBuffer = null;
		audioTrack = null;
		audioBufSize = 0;
	}

	/**
	 * If init fails, audioBuffer stays null after the destroyAudio call, so getAudioBuffer then
	 * returns null.
	 */
	public int createAudio(int samplesPerSec,int channels, int bitsPerSample){
		int errorcode = 0;
		destroyAudio();
		if(!init(samplesPerSec, channels, bitsPerSample)) {
			errorcode = -1;
			Log.e(TAG, "init failed");
			return errorcode;
		}
		audioBuffer = new byte[AUDIO_BUF_SIZE];
		return errorcode;
	}

	/**
	 * bitsPerSample is unused and encoding is always 16-bit. A channels value other than 1 or 2
	 * falls back to stereo. The track buffer is the platform minimum for the format.
	 */
	private boolean init(int samplesPerSec, int channels, int bitsPerSample){
		int channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		if(channels == 1){
			channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;//单声道
		}else if(channels ==2){
			channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;//双声道
		}
		try{
			audioBufSize = AudioTrack.getMinBufferSize(samplesPerSec, channel, AudioFormat.ENCODING_PCM_16BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplesPerSec, channel,
	                AudioFormat.ENCODING_PCM_16BIT, audioBufSize, AudioTrack.MODE_STREAM);
		}catch(Exception e) {
			audioTrack = null;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public int destroyAudio(){
		int errorcode = 0;
		try
		{
			if(audioTrack != null) {
				audioTrack.release();
				audioTrack = null;
			}
			audioBuffer = null;
		}catch(Exception e) {
			errorcode = -1;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		return errorcode;
	}
	
	public int startAudio(){
		int errorcode = 0;
		if(audioTrack == null) {
			errorcode = -1;
			Log.e(TAG, "audioTrack == null");
			return errorcode;
		}
		try
		{
			audioTrack.play();
		}catch(Exception e) {
			errorcode = -1;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		return errorcode;
	}

	public int stopAudio(){
		int errorcode = 0;
		if(audioTrack == null) {
			errorcode = -1;
			Log.e(TAG, "audioTrack == null");
			return errorcode;
		}
		try
		{
			audioTrack.stop();
		}catch(Exception e) {
			errorcode = -1;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		return errorcode;
	}

	/**
	 * Returns AudioTrack.write's result, which is bytes written or a negative error code. Returns
	 * -1 when there is no track or on an exception.
	 */
	public int refreashAudio(int szDecodeBuf){
		int errorcode = -1;
		try
		{
			//把缓存区的内容写入到音频输出设备
			if(audioTrack != null){
				errorcode = audioTrack.write(audioBuffer, 0, szDecodeBuf);
			}
		}catch(Exception e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		return errorcode;
	}
	
	/**
	 * The array handed to native code. It is replaced on each createAudio and nulled by
	 * destroyAudio.
	 */
	public byte[] getAudioBuffer(){
		return audioBuffer;
	}
}
