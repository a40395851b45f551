/*
 * Serializable alarm schedule: an alarm type, the days it applies to, and a start and stop time
 * split into hour, minute and second. The fields are public and also have accessors; only
 * alarm_type has no getter.
 */
package com.mobile.po;

import java.io.Serializable;

//报警生效时间段（配置命令22）
public class AlarmTimeSegment implements Serializable {

	/**
	 * A fixed version lets stored or passed segments deserialize as this class.
	 */
	private static final long serialVersionUID = 1L;

	public int alarm_type;		//报警类型
	/**
	 * Null until set; the setter keeps the caller's array itself, so later changes to that array
	 * show up here.
	 */
	public int[] day_list;		//生效的星期
	/**
	 * Start and stop are held as separate parts, and no code here checks their ranges or that
	 * start comes before stop.
	 */
	public int start_hour;
	public int start_minute;
	public int start_second;
	public int stop_hour;
	public int stop_minute;
	public int stop_second;

	public void setAlarm_type(int alarm_type) {
		this.alarm_type = alarm_type;
	}

	public int[] getDay_list() {
		return day_list;
	}

	public void setDay_list(int[] day_list) {
		this.day_list = day_list;
	}

	public int getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public int getStart_minute() {
		return start_minute;
	}

	public void setStart_minute(int start_minute) {
		this.start_minute = start_minute;
	}

	public int getStart_second() {
		return start_second;
	}

	public void setStart_second(int start_second) {
		this.start_second = start_second;
	}

	public int getStop_hour() {
		return stop_hour;
	}

	public void setStop_hour(int stop_hour) {
		this.stop_hour = stop_hour;
	}

	public int getStop_minute() {
		return stop_minute;
	}

	public void setStop_minute(int stop_minute) {
		this.stop_minute = stop_minute;
	}

	public int getStop_second() {
		return stop_second;
	}

	public void setStop_second(int stop_second) {
		this.stop_second = stop_second;
	}
}
