/*
 * Shown when a device has been bound after a search; each exit path refreshes the host list and
 * then leaves. Back, the back key and finish all lead to the main frame; continue search returns
 * to the cloud-success guide with the account and password taken from the launching intent. The
 * host refresh is skipped when the mine view has no instance.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.show.MainframeMineView;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmSmartSearchDevFinishGuide;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

/**
 * 扫描完成，绑定过程中控制器
 */
public class MfrmSmartSearchDevFinishGuideControlle extends Activity implements MfrmSmartSearchDevFinishGuide.MfrmSmartFindDevFinishGuideDelegate {
	/** 标签 */
	private String TAG="MfrmSmartSearchDevFinishGuideControlle";
	/** 手机内网用户名 */
	private String wlanUserName;
	/** 手机内网密码 */
	private String wlanPassWord;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_finddevfinish_guide_controller);
		MfrmSmartSearchDevFinishGuide smartFindDevFinishGuide = (MfrmSmartSearchDevFinishGuide) findViewById(R.id.smartFindDevMfrm);
		smartFindDevFinishGuide.setDelegate(this);
		/*获取Activity传递过来的数据*/
		getBundleData();
	}
	/**
	 * 获得Activity传递过来的数据，并给参数赋值
	 */
	private void getBundleData() {
		// Without extras the name and password stay null and are passed on as null by continue
		// search.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
			return;
		}
		wlanUserName = bundle.getString("wlanUser");
		wlanPassWord = bundle.getString("wlanpassword");
	}
	
	@Override
	public void onClickBack() {
		// The mine view is used only when an instance exists; otherwise the refresh is skipped and
		// navigation still happens.
		if (MainframeMineView.getInstance() != null) {
			MainframeMineView.getInstance().refreshAllHosts();
		}
		
		ExitApplication.ActivitySkipToMfrmMainframe(this);
	}

	@Override
	public void onClickFinish() {
		// Starts the main frame as a new activity and finishes this one, unlike back, which uses
		// ExitApplication.
		Intent intent = new Intent(this, MfrmMainframe.class);
		startActivity(intent);
		this.finish();
		
		if (MainframeMineView.getInstance() != null) {
			MainframeMineView.getInstance().refreshAllHosts();
		}
	}
	@Override
	public void onBackPressed(){
		// The system back press follows the same path as the on-screen back button.
		onClickBack();
	}
	
	@Override
	public void onClickContinueSearch() {
		if (MainframeMineView.getInstance() != null) {
			MainframeMineView.getInstance().refreshAllHosts();
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("wlanUser", wlanUserName);
		bundle.putString("wlanpassword", wlanPassWord);
		intent.putExtras(bundle);
		// Returns to the cloud-success guide to search for more devices, carrying the same account
		// and password.
		intent.setClass(this, MfrmSmartConCloudSuccGuideController.class);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// The key handler repeats the refresh itself instead of calling onClickBack, with the
			// same effect.
			if (MainframeMineView.getInstance() != null) {
				MainframeMineView.getInstance().refreshAllHosts();
			}
			ExitApplication.ActivitySkipToMfrmMainframe(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
