/*
 * Reads the phone's Wi-Fi state through a WifiManager fetched once in the constructor: the
 * connected network name, the phone's IPv4 address as dotted text, and the scan results. If the
 * manager or its data is missing, each falls back to an empty value.
 */
package com.mobile.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI信息
 */
public class WifiUtils {

	private WifiManager wifiManager;

	public WifiUtils(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 当前连接的WIFI名称(可能带引号)，未连接返回""
	 */
	public String getConnectedSSID() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		return info.getSSID();
	}

	/**
	 * 手机在WIFI中的IP地址，如192.168.1.10
	 */
	public String getIPString() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * 扫描到的WIFI列表，没有时返回空列表
	 */
	public List<ScanResult> getScanResults() {
		List<ScanResult> list = wifiManager == null ? null : wifiManager.getScanResults();
		if (list == null) {
			list = new ArrayList<ScanResult>();
		}
		return list;
	}
}
