/*
 * Shows the usage instructions for QR setup and, on confirm, builds the QR string and hands it to
 * the QR display screen. The account and password come from the launching intent. If no QR string
 * can be made, the confirm press is logged and the screen stays open.
 */
package com.mobile.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mobile.base.BaseController;
import com.mobile.show.MfrmSmartQRCodeInstruction;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

/**
 * 二维码使用说明界面controller
 */
public class MfrmSmartQRCodeInstructionController extends BaseController implements MfrmSmartQRCodeInstruction.MfrmSmartQRCodeAddDelegate {
	/** 标签 */
	private String TAG = "MfrmSmartQRCodeInstructionController";
	/** 手机内网用户名 */
	private String wlanUserName;
	/** 手机内网密码 */
	private String wlanPassWord;
	private MfrmSmartQRCodeInstruction qrcodeadd;
	/**
	 * Holds the last string returned by getQrCode; it stays null until confirm is pressed.
	 */
	private String qrCodeString = null;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcodeadd_device);
		qrcodeadd = (MfrmSmartQRCodeInstruction) findViewById(R.id.smartQRCodeAddMfrm);
		// Registers this controller to receive the view's back and confirm clicks.
		qrcodeadd.setDelegate(this);
	}
	
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
			return;
		}

		// Fields stay null when the intent has no extras.
		wlanUserName = bundle.getString("wlanUser");
		wlanPassWord = bundle.getString("wlanpassword");
	}
	
	@Override
	public void onClick_Back() {
		// Back goes to the main frame, not to the previous screen.
		ExitApplication.ActivitySkipToMfrmMainframe(this);
	}

	@Override
	public void onClick_Sure() {
		getQRCodeString();
	}
	/**
	 * 获取qrCodeString，然后跳转二维码显示，并传递二维码数值String。
	 */
	private void getQRCodeString() {
	    // An empty IP string is passed here, unlike the display screen, which passes the phone's
	    // IP.
	    qrCodeString = BusinessController.getInstance().getQrCode(wlanUserName, wlanPassWord, "");
	    if (qrCodeString == null || "".equals(qrCodeString)) {
	        Log.e(TAG, "qrCodeString == null");
	        return;
	    }
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putString("wlanUser", wlanUserName);
	    bundle.putString("wlanpassword", wlanPassWord);
	    // The built string travels with the account and password under the key "qrcodestring".
	    bundle.putString("qrcodestring", qrCodeString);
	    intent.putExtras(bundle);
	    intent.setClass(this, MfrmSmartQRCodeCreateController.class);
	    startActivity(intent);
	    // This screen is finished so that back from the QR screen does not return to it.
	    this.finish();
	}
	
	@Override
	public void MessageNotify(int nMsg, String strMsg, int nCBMsgLen, int nUser){
		
	}
	/**
	 * 设备回调事件通知方法
	 * @param fd 控件索引
	 * @param cmd 回调信息类型
	 * @param buf 回调信息
	 * @param size 消息长度
	 * @param udata 参数4
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata){
		
	}
}
