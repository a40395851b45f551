/*
 * Holds one playback file: its name, channel, start and end times, size and file type.
 */
package com.mobile.jni;

import com.mobile.common.po.Client_DVR_TIME;

/**
 * P2P的远程回放文件信息
 * @ClassName: P2PFileInfo
 */
public class P2PFileInfo {
	public String filename;
	public int m_iChaNo;
	public Client_DVR_TIME starttime;
	public Client_DVR_TIME endtime;

	public int m_iSize;  
	public int m_iFiletype;
}
