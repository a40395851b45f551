/*
 * Pairs a type code with a playback time and an integer position.
 */
package com.mobile.jni;

import com.mobile.common.po.Client_DVR_TIME;

/**
 * 录像文件回调时间信息
 * @ClassName: VodControl
 */
public class VodControl {
	public int type;
	public Client_DVR_TIME time;
	public int position;
}
