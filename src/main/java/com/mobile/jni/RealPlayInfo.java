/*
 * Describes a live-view request: window handle, channel, stream and decode type, plus m_count and
 * an m_channels array, as in ConfigChannelMix.
 */
package com.mobile.jni;

/**
 * 实时图像信息
 * @ClassName: RealPlayInfo
 */
public class RealPlayInfo {
	public long m_lHwnd;
	public int  factory_index;
	public int  m_iChannel;
	public int  m_iStream_type; 
	public int  m_iDecode_type;  // 0硬解,1软解,2自动
    public int  m_count;
    public int[]  m_channels;
}
