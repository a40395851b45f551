/*
 * Alarm link setting: which alarm type triggers which link type, whether it is on, and the
 * external device ID or recording name it uses. Only link_enable has a getter, and the fields are
 * also public.
 */
package com.mobile.po;

//报警联动配置（配置命令20）
public class ConfigAlarmLink {

	public int alarm_type;		//报警类型
	public int alarm_link_type;		//联动类型
	public int link_enable;		//联动使能
	public int edev_id;		//联动的外接设备ID
	public String recording_name;		//联动的录音名称

	public void setAlarm_type(int alarm_type) {
		this.alarm_type = alarm_type;
	}

	public void setAlarm_link_type(int alarm_link_type) {
		this.alarm_link_type = alarm_link_type;
	}

	public int getLink_enable() {
		return link_enable;
	}

	public void setLink_enable(int link_enable) {
		this.link_enable = link_enable;
	}

	public void setEdev_id(int edev_id) {
		this.edev_id = edev_id;
	}

	public void setRecording_name(String recording_name) {
		this.recording_name = recording_name;
	}
}
