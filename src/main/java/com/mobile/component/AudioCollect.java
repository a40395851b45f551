/*
 * Captures microphone PCM and hands it to native code. createAudioRecord builds an AudioRecord.
 * startRecord starts it and spawns a reader thread that pulls 640-byte chunks and passes each to
 * SW_DecodePlayerJNIAPI.sendAudioRecordData, tagged with the stored callback_fd. stopRecord clears
 * isRecord, joins that thread, then stops and releases the recorder. The calls must run as create,
 * start, stop, and after a stop the recorder is null, so recording again needs a new
 * createAudioRecord.
 */
package com.mobile.component;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mobile.jni.SW_DecodePlayerJNIAPI;

public class AudioCollect {

	public static final String TAG = "AudioRecord";

	/**
	 * At the default 8 kHz stereo 16-bit format, 8000 × 2 channels × 2 bytes × 0.02 s = 640 bytes.
	 */
	private final int RECORD_BUF_SIZE  = 640; //20ms音频
	private int   audioSource   = MediaRecorder.AudioSource.MIC;
	private int   sampleRateInHz   = 8000; //采样率 8Khz 16Khz 44.1Khz等
	private int   channelConfig = AudioFormat.CHANNEL_IN_STEREO; //单声道 双声道等
	private int   audioFormat   = AudioFormat.ENCODING_PCM_16BIT; //16位精度 8位精度
	private int   bufferSizeInBytes = 0;
	private AudioRecord audioRecord = null;
	private boolean     isRecord = false;
	private Thread      audioThread = null;
	private int         callback_fd = 0;

	/**
	 * A channels value other than 1 or 2 keeps the previous channelConfig. bitsPerSample is
	 * ignored, so encoding stays 16-bit. The buffer is the platform minimum. Returns 0, or -1 if
	 * construction throws.
	 */
	public int createAudioRecord(int callback_fd, int samplesPerSec, int channels, int bitsPerSample){
		int errorcode = 0;
		sampleRateInHz = samplesPerSec;
		if(channels == 1){
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;//单声道采样
		}else if(channels ==2){
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;//双声道采样
		}
		this.callback_fd = callback_fd;
		try
		{
			bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
			audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
			if(audioRecord == null) {
				errorcode = -1;
				Log.e(TAG, "audioRecord == null");
				return errorcode;
			}
		}catch(Exception e) {
			errorcode = -1;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		return errorcode;
	}

	public int startRecord(){
		int errorcode = 0;
		if(audioRecord == null) {
			errorcode = -1;
			Log.e(TAG, "audioRecord == null");
			return errorcode;
		}
		try
		{
			audioRecord.startRecording();
			isRecord = true;
			audioThread = new Thread(new AudioRecordThread());
			audioThread.start();
		}catch(Exception e) {
			errorcode = -1;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		return errorcode;
	}
	
	public int stopRecord(){
		int errorcode = 0;
		if(audioRecord == null) {
			errorcode = -1;
			Log.e(TAG, "audioRecord == null");
			return errorcode;
		}
		try
		{
			isRecord = false;
			// The join comes before stop and release so the reader thread has left its read loop
			// before the recorder goes away.
			audioThread.join();
			audioRecord.stop();
			audioRecord.release();
			// Nulling the recorder makes later start or stop calls return -1 until
			// createAudioRecord runs again.
			audioRecord = null;
		}catch(Exception e) {
			errorcode = -1;
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			return errorcode;
		}
		return errorcode;
	}
	
	class AudioRecordThread implements Runnable {
		@Override
		public void run() {
			// Runs until stopRecord clears isRecord. Reads returning ERROR_INVALID_OPERATION are
			// dropped, and other read sizes are forwarded as the length.
			byte[] audioData = new byte[RECORD_BUF_SIZE];
			while(isRecord){
				int readsize = audioRecord.read(audioData, 0, RECORD_BUF_SIZE);
				if(AudioRecord.ERROR_INVALID_OPERATION != readsize)
					SW_DecodePlayerJNIAPI.GetInstance().sendAudioRecordData(callback_fd, audioData, readsize);
			}
		}
	}
}
