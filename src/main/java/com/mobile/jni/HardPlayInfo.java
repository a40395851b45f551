/*
 * Gathers playback parameters: a window handle, decode settings, rates, the channel and stream, a
 * start and stop time, an alarm type, and a file name with its type and size.
 */
package com.mobile.jni;

import com.mobile.common.po.Client_DVR_TIME;

public class HardPlayInfo {
	public long m_lHwnd;	
	public int factory_index; 
	public int m_iDecodeType;  
	public int m_iFrameRate;  
	public int m_iIFrameRate;  

	public int m_iBitRate;
	public int m_iVideoSize;
	public int m_iVideoQuality;
	public int m_iRetransmit;
	public int m_iChannel;
	public int m_iStreamNo;
	public int m_iStreamType;	 
	public Client_DVR_TIME m_iStarttime;
	public Client_DVR_TIME m_iStoptime;
	public int m_iAlarmType;	
	public String filename;
	public int m_iType;	  // 0表示录像文件，1表示报警文件
	public int m_iSize;
}
