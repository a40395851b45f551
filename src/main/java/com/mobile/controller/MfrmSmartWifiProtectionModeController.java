/*
 * A home WiFi protection settings screen. It builds one map holding "autoEnable" plus one entry
 * per saved network SSID. Every entry starts false and is then overlaid with the settings stored
 * through BusinessController. The view receives that map, and on back the map is saved and its
 * "autoEnable" value is returned to the selection screen under RESULT_SELF_BY_USER.
 */
package com.mobile.controller;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.base.BaseController;
import com.mobile.show.MfrmSmartWifiProtectionMode;
import com.dranonix.EasyCloud.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MfrmSmartWifiProtectionModeController extends BaseController implements MfrmSmartWifiProtectionMode.MfrmSmartWifiProtectionModeDelegate {
	
	private MfrmSmartWifiProtectionMode mfrmSmartWifiProtectionMode;
	/**
	 * Not assigned in this class, so it holds its default false when passed to the view.
	 */
	private boolean isAutoModeOpen;
	/**
	 * Keys are "autoEnable" and unquoted SSIDs; values are the per-key settings.
	 */
	private Map<String, Boolean> wifiMaps = new HashMap<String, Boolean>();
	private Map<String, Boolean> localWifiSetMaps = new HashMap<String, Boolean>();
	private WifiManager localWifiManager;
	private static final String TAG = "MfrmSmartWifiProtectionModeController";
	@Override
	protected void getBundleData() {
		
	}
	
	@Override
	public void MessageNotify(int msgid, String msg, int size, int p1) {

	}

	@Override
	public void MainNotifyFun(int id, int event1, String param1, int param2,
			Object param3) {

	}
	
	/**
	 * Stored entries overwrite the defaults, and stored keys not among the device's saved networks
	 * are added too. Entries with a null key or value are skipped.
	 */
	public void getHomeWifiInfo() {
		localWifiSetMaps = BusinessController.getInstance().getHomeWifiSetInfo();
		if (localWifiSetMaps != null) {
			Boolean b = localWifiSetMaps.get("autoEnable");
			if (b != null) {
				wifiMaps.put("autoEnable", b);
			}
			Set<Map.Entry<String, Boolean>> caches = localWifiSetMaps.entrySet();
			for (Map.Entry<String, Boolean> map : caches) {
				String key = map.getKey();
				Boolean value = map.getValue();
				if (key != null && value != null) {
					wifiMaps.put(key, value);
				}
			}
		}
	}
	
	public void getWifiConfiguration(){
		localWifiManager=(WifiManager) getSystemService(WIFI_SERVICE);
		List<WifiConfiguration> lists = localWifiManager.getConfiguredNetworks();
		// autoEnable defaults to false even when the device has no saved networks.
		wifiMaps.put("autoEnable", false);
		if (lists != null) {
			for(WifiConfiguration wifiConfiguration:lists){
				// Only SSIDs wrapped in double quotes with at least one character inside are used.
				// For example, "\"Home\"" becomes the key Home, while "\"\"" (length 2) and
				// unquoted SSIDs are skipped.
				if (wifiConfiguration.SSID.startsWith("\"")
						&& wifiConfiguration.SSID.endsWith("\"")
						&& wifiConfiguration.SSID.length() > 2) {
					wifiMaps.put(wifiConfiguration.SSID.substring(1,wifiConfiguration.SSID.length() - 1), false);
				}
			}
		}
	}
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_wifi_select_controller);
		mfrmSmartWifiProtectionMode = (MfrmSmartWifiProtectionMode) findViewById(R.id.mfrmSmartWifiProtectionMode);
		mfrmSmartWifiProtectionMode.setDelegate(this);
		// Order matters: the defaults are built first, so the stored values can overwrite them.
		getWifiConfiguration();
		getHomeWifiInfo();
		mfrmSmartWifiProtectionMode.setData(isAutoModeOpen, wifiMaps);
	}

	@Override
	public void onClickToBack() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Boolean autoEnable = wifiMaps.get("autoEnable");
		// A return of -1 means failure; either way it is only logged and the screen still closes.
		int callRet = BusinessController.getInstance().setHomeWifiSetInfo(wifiMaps);
		if (callRet != -1) {
			Log.i(TAG, "save wifi info success !!!");
		} else {
			Log.i(TAG, "save wifi info failed  !!!");
		}
		// A missing autoEnable entry is returned as false.
		bundle.putBoolean("autoEnable", autoEnable == null ? false : autoEnable);
		intent.putExtras(bundle);
		// This result code makes the selection screen refresh its WiFi button image instead of
		// treating the result as a template change.
		setResult(MfrmSmartSelectProtectionModeController.RESULT_SELF_BY_USER, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A hardware back press saves and returns exactly like the on-screen back;
			// auto-repeated key events are ignored.
			onClickToBack();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
