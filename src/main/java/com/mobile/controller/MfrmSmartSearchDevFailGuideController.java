/*
 * Shows the "no device found" guide after a smart search and offers cancel, a reset-device guide
 * and a retry. The launching intent supplies searchType, which is kept for the retry, and an
 * optional type flag. When type is 1 the tip text is replaced with the QR-search hint, both in
 * onCreate and again in each onResume.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mobile.show.MfrmSmartResetDevGuide;
import com.mobile.show.MfrmSmartSearchDevFailGuide;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

/**
 * 无检测到控制层
 */
public class MfrmSmartSearchDevFailGuideController extends Activity implements MfrmSmartSearchDevFailGuide.SearchDevFailGuideDelegate {
	/** 无检测到界面 */
	private MfrmSmartSearchDevFailGuide mfrmSmartSearchDevFailGuide;
	/** 智能搜索无设备，1： 是智能通过扫描二维码配置。 2：其他 */
	private Integer type;
	/** 搜索的方式，0：连接满天星外网  1 :连接IPC配置文件中包含网关的wifi */
	private Integer searchType;
	/** 标签 */
	private String TAG = "MfrmSmartSearchDevFailGuideController";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchdevfailguide_controller);
		/*获取句柄*/
		mfrmSmartSearchDevFailGuide = (MfrmSmartSearchDevFailGuide)findViewById(R.id.SearchDevFail);
		mfrmSmartSearchDevFailGuide.setDelegate(this);
		/*获取Activity传递过来的数据。*/
		getBundleData();
		// A type of 1 means the search came from QR scanning, so the default tip is replaced by
		// the QR-search hint.
		if (type == 1) {
			TextView qrCodeSearchTipsView =	(TextView)mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
			String tip = getResources().getString(R.string.SearchDevFail_notes_search);
			qrCodeSearchTipsView.setText(tip);
		}
	}
	
	/**
	 * 获得Activity传递过来的数据
	 */
	private void getBundleData() {
	    Bundle bundle = getIntent().getExtras();
	    if (bundle == null) {
	        Log.e(TAG, "bundle == null");
	        return;
	    }
	    // searchType is read as a primitive int, so a missing key yields 0.
	    searchType = bundle.getInt("searchType");
		/*用于二维码未搜到设备时，搜索按钮的提示语，type=1：来自二维码搜索时的提示，未传递时为0*/
		type = getIntent().getExtras().getInt("type", 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the flag into a local variable shadowing the field, and reapplies the tip each
		// time the screen returns to the foreground.
		int type = getIntent().getExtras().getInt("type", 0);
		if (type == 1) {
			TextView qrCodeSearchTipsView = (TextView)mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
			String tip = getResources().getString(R.string.SearchDevFail_notes_search);
			qrCodeSearchTipsView.setText(tip);
		}
	}
	
	@Override
	public void onClickCancel() {
		ExitApplication.ActivitySkipToMfrmMainframe(this);
	}

	@Override
	public void onClickCheckRest() {
		// Opens the reset-device guide on top of this screen, so back returns here.
		Intent intent = new Intent(this, MfrmSmartResetDevGuide.class);
		startActivity(intent);
	}

	@Override
	public void onClickRetry() {
		Bundle bundle = new Bundle();
		// The stored searchType is sent on so the Wi-Fi selection screen repeats the same kind of
		// search.
		bundle.putInt("searchType", searchType);
	    Intent intent = new Intent();
	    intent.putExtras(bundle);
	    intent.setClass(this, MfrmSmartWIFISelectGuideController.class);
	    startActivity(intent);
	    // Finishing here keeps a retry from stacking a second failure screen under the new search.
	    this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// The back key goes to the main frame, the same as the cancel button.
			ExitApplication.ActivitySkipToMfrmMainframe(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
