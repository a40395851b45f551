/*
 * Screen shown after a cloud connection attempt fails. It reads the Wi-Fi user, password, search
 * type and local MAC address from the launching intent. Reconnect passes these values to
 * MfrmSmartConCloudGuideController and closes this screen. The back button, cancel and the
 * hardware back key all return to the main frame.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.show.MfrmSmartConCloudFailGuide;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

public class MfrmSmartConCloudFailGuideController extends Activity implements MfrmSmartConCloudFailGuide.ConCloudFailGuideDelegate{

	private String TAG = "MfrmSmartConCloudFailGuideController";
	private MfrmSmartConCloudFailGuide mfrmSmartConCloudFailGuide;
	private String wlanUserName;
	private String wlanPassWord;
	private int searchType;
	private String localMacAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concloudfailguide_controller);
		mfrmSmartConCloudFailGuide = (MfrmSmartConCloudFailGuide) findViewById(R.id.ConCloudFailGuide);
		mfrmSmartConCloudFailGuide.setDelegate(this);
		getBundleData();
	}
	/*获取界面参数*/
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
		} else {
			wlanUserName = bundle.getString("wlanUser");
			wlanPassWord = bundle.getString("wlanpassword");
			searchType = bundle.getInt("searchType");
			localMacAddress = bundle.getString("localMacAddress");
		}
	}
	/**
	 * Back, cancel and the hardware back key all leave through
	 * ExitApplication.ActivitySkipToMfrmMainframe.
	 */
	@Override
	public void onClickBack() {
		ExitApplication.ActivitySkipToMfrmMainframe(MfrmSmartConCloudFailGuideController.this);
	}

	@Override
	public void onClickReconnection() {
	    // Sends the guide screen the same values this screen received, so the user does not have
	    // to enter them again.
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putString("wlanUser", wlanUserName);
	    bundle.putString("wlanPassword", wlanPassWord);
	    bundle.putInt("searchType", searchType);
		bundle.putString("localMacAddress",localMacAddress);
	    intent.putExtras(bundle); 
	    intent.setClass(MfrmSmartConCloudFailGuideController.this, MfrmSmartConCloudGuideController.class);
	    startActivity(intent);
	    // Finishing keeps this failure screen out of the back stack once the guide screen has
	    // started.
	    finish();
	}

	@Override
	public void onClickCancleConnection() {
		ExitApplication.ActivitySkipToMfrmMainframe(MfrmSmartConCloudFailGuideController.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Only a non-repeated back press is consumed here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
			ExitApplication.ActivitySkipToMfrmMainframe(MfrmSmartConCloudFailGuideController.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
