/*
 * First step of adding a smart device. One button leads to the Wi-Fi selection page in Wi-Fi
 * search mode (searchType 0), another in QR-code mode (searchType 1), and back returns to the main
 * frame.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.show.MfrmSmartDevBootGuide;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

public class MfrmSmartDevBootGuideController extends Activity implements
		MfrmSmartDevBootGuide.MfrmSmartDevBootDelegate {
	private MfrmSmartDevBootGuide smartDevice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_smartdevice_controller);
		smartDevice = (MfrmSmartDevBootGuide) findViewById(R.id.smartDeviceMfrm);
		smartDevice.setDelegate(this);
	}

	@Override
	public void onClickNextStep() {
		Intent intent = new Intent(this,
				MfrmSmartWIFISelectGuideController.class);
		// searchType travels through the following pages and decides, after the online check,
		// whether the device search or the QR-code page follows.
		intent.putExtra("searchType", 0);//0为通过WIFI进行搜索模式
		startActivity(intent);
		finish();
	}
	@Override
	public void onClickQRCode() {
		Intent intent = new Intent(this,
				MfrmSmartWIFISelectGuideController.class);
		intent.putExtra("searchType", 1);//1为扫描设备二维码模式
		startActivity(intent);
		finish();
	}

	@Override
	public void onClickBack() {
		com.mobile.util.ExitApplication.ActivitySkipToMfrmMainframe(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first event of a back press is handled; repeated events fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))
		{
			com.mobile.util.ExitApplication.ActivitySkipToMfrmMainframe(this);
		} 
		else 
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
