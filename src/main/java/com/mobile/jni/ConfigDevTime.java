/*
 * Bundles a device clock value with a time zone, an enable flag and two strings, ntp and ntp2.
 * Every field is public, and each getter/setter pair only reads or assigns its field.
 */
package com.mobile.jni;

import com.mobile.common.po.Client_DVR_TIME;

public class ConfigDevTime {
	public Client_DVR_TIME time;
	public long time_zone;
	public int enable;
	public String ntp;
	public String ntp2;
	public Client_DVR_TIME getTime() {
		return time;
	}
	public void setTime(Client_DVR_TIME time) {
		this.time = time;
	}
	public long getTime_zone() {
		return time_zone;
	}
	public void setTime_zone(long time_zone) {
		this.time_zone = time_zone;
	}
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	public String getNtp() {
		return ntp;
	}
	public void setNtp(String ntp) {
		this.ntp = ntp;
	}
	public String getNtp2() {
		return ntp2;
	}
	public void setNtp2(String ntp2) {
		this.ntp2 = ntp2;
	}
}
