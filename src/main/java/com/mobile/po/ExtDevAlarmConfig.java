/*
 * Alarm settings for one external device: enable, alarm type, disarm flag, upper temperature
 * limit, its list of links and its active time segment.
 */
package com.mobile.po;

import java.util.List;

//外接设备报警配置（配置命令26）
public class ExtDevAlarmConfig {

	public int alarm_enable;		//报警使能
	public int alarm_type;		//报警类型
	public int disarm_enable;		//撤防使能
	public int temp_up;		//温度上限
	/**
	 * Null until set, and stored by reference along with time_seg, so edits to the caller's list
	 * or segment show up here.
	 */
	public List<LinkInfo> info;		//报警联动
	public AlarmTimeSegment time_seg;		//生效时间段

	public int getAlarm_enable() {
		return alarm_enable;
	}

	public void setAlarm_enable(int alarm_enable) {
		this.alarm_enable = alarm_enable;
	}

	public void setAlarm_type(int alarm_type) {
		this.alarm_type = alarm_type;
	}

	public int getDisarm_enable() {
		return disarm_enable;
	}

	public void setDisarm_enable(int disarm_enable) {
		this.disarm_enable = disarm_enable;
	}

	public int getTemp_up() {
		return temp_up;
	}

	public void setTemp_up(int temp_up) {
		this.temp_up = temp_up;
	}

	public List<LinkInfo> getInfo() {
		return info;
	}

	public void setInfo(List<LinkInfo> info) {
		this.info = info;
	}

	public AlarmTimeSegment getTime_seg() {
		return time_seg;
	}

	public void setTime_seg(AlarmTimeSegment time_seg) {
		this.time_seg = time_seg;
	}
}
