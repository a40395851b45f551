/*
 * Holds the header values of a recording: frame count and rate, picture size, audio settings,
 * sizes, trigger values, and a date and time split into six int fields.
 */
package com.mobile.jni;

/**
 * 录像头部文件
 * @ClassName: VIDEOHEADER
 */
public class VIDEOHEADER {
	public int TotalFrames;
	public int FrameRate;
	public int Width;
	public int Height;
	public int Mode;
	public String AChannels;
	public int SamplesPerSec;
	public String BitsPerSample;
	public int CoverMask;
	public int TotalSize;
	public int TriggerHigh;
	public int TriggerLow;
	public int Year;
	public int Month;
	public int Day;
	public int Hour;
	public int Minute;
	public int Second;
	public String cCovWord;
	public int bAudio;
	public int reserved;
}
