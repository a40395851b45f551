/*
 * Holds one alarm type and its enable value as longs, both starting at 0; the setters take an int
 * and widen it, and the getters box the value into a Long.
 */
package com.mobile.jni;

import java.io.Serializable;

public class ConfigAlarmEnable implements Serializable{
	public long type;
	public long enable;
	public ConfigAlarmEnable(){
		type = 0;
		enable = 0;
	}
	public Long getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Long getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	@Override
	public String toString() {
		return "ConfigAlarmEnable [type=" + type + ", enable=" + enable + "]";
	}
}
