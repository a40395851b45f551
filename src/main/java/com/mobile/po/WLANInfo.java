/*
 * Holds one wireless network's name, signal level, login name, password and a flag for whether
 * saving succeeded, as a serializable bean that callers fill and read through its getters and
 * setters.
 */
package com.mobile.po;

import java.io.Serializable;

public class WLANInfo  implements Serializable {
	
	private String SSID;
	
	private int level;
	
	private String WLAN_userName;
	
	private String WLAN_password;
	
	/**
	 * Read through isSaveSuccessful and written through setSaveSuccessful, following the bean
	 * naming for boolean properties.
	 */
	private boolean isSaveSuccessful;

	public String getWLAN_userName() {
		return WLAN_userName;
	}

	public void setWLAN_userName(String wLAN_userName) {
		WLAN_userName = wLAN_userName;
	}

	public String getWLAN_password() {
		return WLAN_password;
	}

	public void setWLAN_password(String wLAN_password) {
		WLAN_password = wLAN_password;
	}

	public boolean isSaveSuccessful() {
		return isSaveSuccessful;
	}

	public void setSaveSuccessful(boolean isSaveSuccessful) {
		this.isSaveSuccessful = isSaveSuccessful;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public WLANInfo() {
		super();
	}

	
	@Override
	public String toString() {
		return "WLANInfo [WLAN_userName=" + WLAN_userName
				+ ", WLAN_password=" + WLAN_password + ", isSaveSuccessful="
				+ isSaveSuccessful + "]";
	}

	/**
	 * Sets only the two credentials and the save flag, so SSID stays null and level stays 0 until
	 * their setters are called.
	 */
	public WLANInfo(String wLAN_userName, String wLAN_password,boolean isSaveSuccessful) {
		super();
		
		WLAN_userName = wLAN_userName;
		WLAN_password = wLAN_password;
		this.isSaveSuccessful = isSaveSuccessful;
	}

}
