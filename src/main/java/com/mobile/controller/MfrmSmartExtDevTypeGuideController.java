/*
 * Shows the smart detection device types a host can add, and opens the next setup step for the
 * type the user picks. onCreate registers MainNotifyCallback and starts a host login. The
 * login-success notification carries an ability bitmask, which loadData turns into
 * ExternalDeviceInfo entries for the view. A picked type is passed on, with the open login fd and
 * the host id, to MfrmSmartExtDevBootGuideController. If login fails, a toast is shown and a
 * two-second Timer then calls onClickBack, which logs off and closes the screens.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.po.ExternalDeviceInfo;
import com.mobile.show.MfrmSmartExtDevTypeGuide;
import com.mobile.show.ScrollBarView;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加智能检测设备：选择添加类型
 */

public class MfrmSmartExtDevTypeGuideController extends Activity implements MfrmSmartExtDevTypeGuide.MfrmSmartExtDevTypeGuideDelegate{

	private String TAG = "MfrmSmartExtDevTypeGuideController";
	private MfrmSmartExtDevTypeGuide mfrmSmartExtDevTypeGuide;
	private ScrollBarView scrollBarView;
	private int typeFd = -1;
	/**
	 * SDK login session handle; -1 means no session. loginHost replaces it with the fd from
	 * sdkLogonHost, and onItemClick hands it to the next screen.
	 */
	private int loginfd = -1;
	private MainNotifyCallback sdkNotifyCallback = null;
	private ArrayList<ExternalDeviceInfo> extDevInfoList = new ArrayList<ExternalDeviceInfo>();
	private String hostId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_extdev_typeguide_controller);
		mfrmSmartExtDevTypeGuide = (MfrmSmartExtDevTypeGuide) findViewById(R.id.addDevTypeMfrm);
		mfrmSmartExtDevTypeGuide.setDelegate(this);
		ExitApplication.getInstance().addActivity(this);
		// The listener is set before loginHost, so it is in place when notifications for the new
		// login fd arrive.
		sdkNotifyCallback = new MainNotifyCallback();
		BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
		getBundleData();
		loginHost();
	}
	
	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {	
			// Bundle.getInt returns 0 when the key is absent, so a missing "loginfd" leaves 0
			// here, not -1.
			loginfd = intent.getExtras().getInt("loginfd");
			hostId = intent.getExtras().getString("hostid");
			// An empty or null id is only logged; loginHost still runs with it.
			if (hostId == null || "".equals(hostId)) {
				Log.e(TAG, "hostId == null");
			}
		} else {
			Log.e(TAG, "intent == null");
		}
	}
	
	/**
	 * Logs off any earlier session first, so only one fd is held, then logs on. sdkLogonHost only
	 * returns an fd; the login outcome arrives later through MainNotifyCallback. An immediate -1
	 * hides the spinner, shows a toast and schedules the close.
	 */
	private void loginHost(){
		mfrmSmartExtDevTypeGuide.circleProgressBarView.showProgressBar();
		mfrmSmartExtDevTypeGuide.circleProgressBarView.hideTextView();
		if (loginfd != -1) {
			int ret = BusinessController.getInstance().sdkLogoffHost(loginfd);
			if (ret != 0) {
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			loginfd = -1;
		}
		loginfd = BusinessController.getInstance().sdkLogonHost(hostId);
		if (loginfd == -1) {
			mfrmSmartExtDevTypeGuide.circleProgressBarView.hideProgressBar();
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast toast=Toast.makeText(this, getResources().getString(R.string.login_failed), 0);
			toast.show();
			timer();
			return;
		}
	}
	
	/**
	 * Tests the ability bits and adds one entry per matching type, in a fixed order: door (type
	 * 3), smoke (4), body infrared (5), then type 8. For example, ability 8 gives 8&3=0, 8&4=0,
	 * 8&5=0 and 8&8=8, so only the type-8 entry is added.
	 */
	private void loadData(int extDevAbility){
		// The list is cleared first, so a repeated login-success event rebuilds it instead of
		// appending duplicates.
		extDevInfoList.clear();
		
		//门磁，3
		int b1 = extDevAbility&3;
		if(b1>0){
			ExternalDeviceInfo extDevInfo2 = new ExternalDeviceInfo();
			extDevInfo2.setiType(3);
			extDevInfo2.setStrCaption(getResources().getString(R.string.sensors_door));
			extDevInfoList.add(extDevInfo2);
		}
		
		//烟感，4
		int b2 = extDevAbility&4;
		if(b2>0){
			ExternalDeviceInfo extDevInfo3 = new ExternalDeviceInfo();
			extDevInfo3.setiType(4);
			extDevInfo3.setStrCaption(getResources().getString(R.string.sensors_smoke));
			extDevInfoList.add(extDevInfo3);
		}
		
		//人体红外，5
		int b3 = extDevAbility&5;
		if(b3>0){
			ExternalDeviceInfo extDevInfo4 = new ExternalDeviceInfo();
			extDevInfo4.setiType(5);
			extDevInfo4.setStrCaption(getResources().getString(R.string.sensors_body_red));
			extDevInfoList.add(extDevInfo4);
		}
		
		int b4 = extDevAbility&8;
		if(b4>0){
			ExternalDeviceInfo extDevInfo4 = new ExternalDeviceInfo();
			extDevInfo4.setiType(8);
			extDevInfo4.setStrCaption(getResources().getString(R.string.waterout_button));
			extDevInfoList.add(extDevInfo4);
		}
		
		mfrmSmartExtDevTypeGuide.setData(extDevInfoList);
	}
	
	@Override
	public void onClickBack() {
		if (loginfd != -1) {
			int ret=BusinessController.getInstance().sdkLogoffHost(loginfd);
			loginfd = -1;
		}
		// Detaches the listener so notifications stop reaching this controller once it closes.
		BusinessController.getInstance().setMainNotifyListener(null);
		ExitApplication.getInstance().finishall();
		finish();
	}

	@Override
	public void onItemClick(int extDevType) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The open session is passed on rather than closed, so the next screen reuses the same
		// login.
		bundle.putInt("loginfd", loginfd);
		bundle.putInt("extDevType", extDevType);
		bundle.putString("hostid", hostId);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartExtDevBootGuideController.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) is handled here; repeats go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private class MainNotifyCallback implements BusinessController.MainNotifyListener{

		@Override
		public void MainNotifyFun(int fd, int cmd, String buf, int size,
				Object udata) {
			// Notifications for any other session are only logged.
			if (loginfd != fd) {
				Log.e(TAG, "loginfd != fd");
			} else {
				if (buf == null || "".equals(buf)) {
						Log.e(TAG, "buf == null");
				} else {
					switch (cmd) {
					case EVENT_LOGIN_SUCESS:
						try {
							// Expects {"param":{"param":{"ed_ability_level":N}}}. A parse error is
							// printed and leaves the spinner showing.
							JSONObject jsonobj = new JSONObject(buf);
							JSONObject param = jsonobj.getJSONObject("param");
							int extDevAbility = param.getJSONObject("param").getInt("ed_ability_level");
							loadData(extDevAbility);
							mfrmSmartExtDevTypeGuide.circleProgressBarView.hideProgressBar(); 
						} catch (JSONException e) {
							e.printStackTrace();
						}									
						break;
					// Failure and disconnect are handled the same way: a toast, then the timer
					// closes the screens.
					case EVENT_LOGIN_FAILD:
					case EVENT_LOGIN_DISCONNECT:
						mfrmSmartExtDevTypeGuide.circleProgressBarView.hideProgressBar(); 
						Toast toast = Toast.makeText(MfrmSmartExtDevTypeGuideController.this, getResources().getString(R.string.login_failed), 0);
						toast.show();
						timer();
						break;
					default:
						break;
					}
				}
			}
		}
		
	}
	
	private final int TIME = 2000;
	/**
	 * Runs onClickBack once, after TIME (2000 ms), on a new Timer thread rather than the UI
	 * thread.
	 */
	void timer() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				onClickBack();
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, TIME);
	}
	
}
