/*
 * Guides the user to pick a WiFi network and enter its password before a cloud connection step.
 * SSID and password entries are kept in a shared WLANInfo, persisted through BusinessController,
 * and stored passwords are looked up to prefill the view. The next step starts a one-second timer
 * that polls whether the view has a WiFi name and WiFi is on. When both hold, it starts
 * MfrmSmartConCloudGuideController with the credentials, searchType and local MAC address, then
 * finishes. After 30 ticks without success it alerts the user and stops.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mobile.po.WLANInfo;
import com.mobile.show.MfrmSmartWIFISelectGuide;
import com.mobile.util.ExitApplication;
import com.mobile.util.NetworkMonitor;
import com.dranonix.EasyCloud.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartWIFISelectGuideController extends Activity implements
MfrmSmartWIFISelectGuide.MfrmSmartWIFISelectGuideDelegate{

	/**
	 * The resultCode matched in onActivityResult when a network name is picked.
	 */
	private static final int ResultCode = 0;
	/**
	 * Both the first delay and the period of the polling timer, in milliseconds.
	 */
	public static final int TIMER = 1000;
	private Timer  timers;
	private MfrmSmartWIFISelectGuide mfrmSmartWIFISelectGuide;
	private String wlanPassword;
	/**
	 * Read from the intent and passed unchanged to the next screen; it stays 0 when there are no
	 * extras.
	 */
	private int searchType;
	/**
	 * Shared by saveWifiInfo, getWifiInfo and the timer task, which sends its name and password
	 * onward.
	 */
	private WLANInfo wlanInfo;
	private String wifiSSID;
	private String TAG = "MfrmSmartWIFISelectGuideController";
	private static int isMfrmSmartWIFISelectGuideController=0;
	/**
	 * Counts timer ticks since the last onClickNextStep, which resets it.
	 */
	private int conWifiCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_wifiselect_controller);
		mfrmSmartWIFISelectGuide = (MfrmSmartWIFISelectGuide) findViewById(R.id.smartConCloudGuideMfrm);
		getBundleData();

		// The view with id wifiselectguide is the one kept in the field and given this delegate.
		mfrmSmartWIFISelectGuide = (MfrmSmartWIFISelectGuide) findViewById(R.id.wifiselectguide);
		mfrmSmartWIFISelectGuide.setDelegate(this);
		wlanInfo=new WLANInfo();
	}

	private void getBundleData(){
		Bundle bundle=getIntent().getExtras();
		if(bundle==null){
			Log.e(TAG, "bundle == null");
			return ;
		}else{
			searchType=bundle.getInt("searchType");
		}
	}

	@Override
	public void onClickBack() {
		ExitApplication.ActivitySkipToMfrmMainframe(this);
	}

	/**
	 * The entry is always recorded in wlanInfo. When isSave is false, an empty password is
	 * persisted instead, so no password is kept. A failed save is only logged.
	 */
	@Override
	public void saveWifiInfo(String strssid,String strpwd,Boolean isSave) {
		wlanInfo.setWLAN_userName(strssid);
		wlanInfo.setWLAN_password(strpwd);
		wlanInfo.setSaveSuccessful(isSave);
		if(isSave){
		    int callRet = BusinessController.getInstance().setWiFiInfo(strssid, strpwd, isSave);
			if(callRet!=0){
				Log.d(TAG, "saveWifiInfo Fail");
			}
		}else{
		    int callRet = BusinessController.getInstance().setWiFiInfo(strssid,"", isSave);
		   if(callRet!=0){
			Log.d(TAG, "saveWifiInfo Fail");
		}
	}
	}

	@Override
	public WLANInfo getWifiInfo(String wifiName) {
		String jsonString = BusinessController.getInstance().getWiFiInfo(wifiName);
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject jsObject;
			try {
				jsObject = new JSONObject(jsonString);
			String pwd = jsObject.getString("password");
			boolean isSave = jsObject.getInt("issave") == 1;
			if(wlanInfo!=null){
				wlanInfo.setWLAN_password(pwd);
				wlanInfo.setSaveSuccessful(isSave);
			}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return wlanInfo;
	}

	@Override
	public void onClickNextStep() {
		mfrmSmartWIFISelectGuide.circleProgressBarView.showProgressBar();
		mfrmSmartWIFISelectGuide.circleProgressBarView.hideTextView();
		// Resetting the count gives each tap a fresh 30-tick window.
		conWifiCount = 0;
		timer();
	}
	private void timer() {
		// Cancelling the previous timer keeps repeated taps from running two polls at once.
		if (timers != null) {
			timers.cancel();
		}
		timers = new Timer();
		timers.schedule(new TimerTask() {
			// Runs on the Timer's background thread, once per second after a one-second delay.
			public void run() {
				if(mfrmSmartWIFISelectGuide.wifiName()){
					NetworkMonitor networkMonitor=new NetworkMonitor();
					if(networkMonitor.isOpenWIFI()){
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						if(wlanInfo==null){
							Log.e(TAG, "wlanInfo == null");
							return;
						}
						bundle.putString("wlanUser", wlanInfo.getWLAN_userName());
						bundle.putString("wlanPassword", wlanInfo.getWLAN_password());
						bundle.putInt("searchType", searchType);
						bundle.putString("localMacAddress", getLocalMacAddress());
						intent.putExtras(bundle);
						intent.setClass(MfrmSmartWIFISelectGuideController.this,MfrmSmartConCloudGuideController.class);
						MfrmSmartWIFISelectGuideController.this.startActivity(intent);
						timers.cancel();
						MfrmSmartWIFISelectGuideController.this.finish();
					}
				}
//				轮询30次约30s后提示连接失败
				conWifiCount++;
				if (conWifiCount >= 30) {
					mfrmSmartWIFISelectGuide.alertOpenWifiFailed();
					if (timers != null) {
						timers.cancel();
						timers = null;
					}
				}
			}
		} , TIMER, TIMER);
	}

	@Override
	public void onClickAccount() {
		// Opens the system WiFi settings screen through its action string.
		Intent wireLess = new Intent("android.settings.WIFI_SETTINGS");
		startActivity(wireLess);

	}
	@Override
	protected void onResume() {
		super.onResume();
		mfrmSmartWIFISelectGuide.onResume();
	}
	@Override
	protected void onDestroy() {
		// Stops the polling so no tick runs after the screen is destroyed.
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getExtras()!= null) {
			if (null!=data&&!"".equals(data.getExtras())) {
				Bundle bundle=data.getExtras();
				switch (resultCode) {
				case ResultCode:
					// A missing or empty "wifiName" ends handling without touching the view.
					wifiSSID=bundle.getString("wifiName");
					if(wifiSSID==null||"".equals(wifiSSID)){
						Log.e(TAG, "wifiSSID == null");
						return;
					}
					mfrmSmartWIFISelectGuide.setAccountEdtText(wifiSSID);
					{
						String currentWIFIName = mfrmSmartWIFISelectGuide.getConnectedSSID();
						if(getWifiInfo(wifiSSID)==null&&"".equals(wifiSSID)){
							Log.e(TAG, "getWifiInfo(wifiSSID) == null");
							return;
						}
						// The password field is prefilled from storage only when the chosen
						// network is not the one currently connected.
						if(!wifiSSID.equals(currentWIFIName)){
							wlanPassword=getWifiInfo(wifiSSID).getWLAN_password();
							mfrmSmartWIFISelectGuide.setPasswordEdt(wlanPassword);
						}
					}
					break;

				default:
					break;
				}
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ExitApplication.ActivitySkipToMfrmMainframe(this);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Returns the MAC address reported by WifiManager for the current connection; it is sent
	 * onward as "localMacAddress".
	 */
	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		return mac;
	}
}
