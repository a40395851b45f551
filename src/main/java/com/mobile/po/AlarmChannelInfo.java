/*
 * Alarm enable flags, one array entry per channel; the array is null until assigned.
 */
package com.mobile.po;

//各通道报警使能（配置命令40）
public class AlarmChannelInfo {

	public int[] alarmEnabled;		//每个通道的报警使能
}
