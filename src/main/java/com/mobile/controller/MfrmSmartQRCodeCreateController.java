/*
 * Shows a configuration QR code for the camera and leads on to the next setup step. onCreateFunc
 * loads the layout, registers this controller as the view's delegate and starts two short threads.
 * Each thread only posts a message to a MyHandler bound to the main looper, so the dialog and the
 * QR image are both built on the UI thread. The image is made by asking BusinessController for a
 * QR string from the account, password and phone IP, then rendering it to a timestamped .bmp file.
 * The account, password and MAC address read from the launching intent are passed on to the
 * success-guide screen.
 */
package com.mobile.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.base.BaseController;
import com.mobile.show.MfrmSmartQRCodeCreate;
import com.mobile.show.MfrmSmartQRCodeHelp;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.mobile.util.WifiUtils;
import com.dranonix.EasyCloud.R;

/**
 * 二维码显示controller
 */
public class MfrmSmartQRCodeCreateController extends BaseController implements MfrmSmartQRCodeCreate.MfrmSmartQRCodeCreateDelegate {
	/** 标签 */
	private String TAG = "MfrmSmartQRCodeCreateController";
	/** 二维码显示界面 */
	private MfrmSmartQRCodeCreate smartQRCodeCreate;
	/** 满天星外网账号 */
	private String wlanUser = "";
	/** 满天星外网密码 */
	private String wlanpassword = "";
	/** 摄像机MAC地址 */
	private String localMacAddress = "";
	/** 控制开始显示dialog */
	private final static int SHOW_DIALOG = 0x1;
	/** 控制显示二维码  */
	private final static int SHOW_QRCODE = 0x2;
	/** 二维码对话框 */
	private MdlgSmartQRCodeDialogController qrCodeDialog;
	
	/**
	 * Runs the work posted by the two start-up threads on whatever looper it is built with, which
	 * here is the main looper, so view changes are made on the UI thread.
	 */
	public class MyHandler extends Handler{
		
		public MyHandler(Looper looper){
			super(looper);
		}
		
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Only SHOW_DIALOG and SHOW_QRCODE do anything; any other code is ignored.
			switch (msg.what) {
			case SHOW_DIALOG:
				showDialog();
				break;
			case SHOW_QRCODE:
				setQRCodeImageSrc();
				break;
			default:
				break;
			}
		}
	}
	
	private Handler handler = null;
	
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
	
	/**
	 * 获取二维码字符串。
	 */
	private String getQRCodeString() {
	    // The phone's current IP is part of the QR payload, together with the account and password
	    // taken from the bundle.
	    WifiUtils wifi = new WifiUtils(this);
	    String ip = wifi.getIPString();
	    String qrCodeString;
	    qrCodeString = BusinessController.getInstance().getQrCode(wlanUser, wlanpassword, ip);
	    // An empty result is logged and turned into "", so the caller always gets a non-null
	    // string.
	    if (qrCodeString == null || "".equals(qrCodeString)) {
	        Log.e(TAG, "qrCodeString == null");
	        return "";
	    }
	    return qrCodeString;
	}
	/**
	 * 获得Activity传递过来的数据，并给参数赋值
	 */
	@Override
	protected void getBundleData() {
		// Fields keep their "" defaults when the activity is started without extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
			return;
		}

		// Keys must match those written by the screen that starts this one; a missing key makes
		// getString return null here.
		wlanUser = bundle.getString("wlanUser");
		wlanpassword = bundle.getString("wlanpassword");
		localMacAddress = bundle.getString("localMacAddress");
	}
	
	/**
	 * 显示二维码对话框
	 */
	private void showDialog() {
		// A new dialog controller is made on each call and kept in qrCodeDialog.
		qrCodeDialog = new MdlgSmartQRCodeDialogController(this);
		qrCodeDialog.showDialog();
	}
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		try {
			setContentView(R.layout.activity_smart_qrcode_create_controller);
			//获取界面句柄
			smartQRCodeCreate = (MfrmSmartQRCodeCreate) findViewById(R.id.smartQRCodeCreateMfrm);
			//注册代理
			smartQRCodeCreate.setDelegate(this);
			// The handler must exist before either thread starts, since both threads post to it.
			handler =  new MyHandler( Looper.getMainLooper());
			/*创建线程*/
			new Thread ( new Runnable() {
				@Override
				public void run() {
					//creat message
					Message  message = new Message();
					//assign value
					message.what = SHOW_DIALOG;
					//send message to MainThread
					handler.sendMessage(message);

				}
			}).start();
			
			/*创建线程*/
			new Thread ( new Runnable() {
				@Override
				public void run() {
					//creat message
					Message  message = new Message();
					//assign value
					message.what = SHOW_QRCODE;
					//send message to MainThread
					handler.sendMessage(message);

				}
			}).start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setQRCodeImageSrc() {
		// Using the current time in milliseconds as the file name gives each call a new file under
		// the QR image folder.
		String qrcodePath = Values.QRCODE_IMAGE_PATH + System.currentTimeMillis() + ".bmp";
		String qrCodeString = getQRCodeString();
		// A non-zero return means the picture was not written, so the view keeps its old image.
		int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrCodeString, qrcodePath);
		if (iRet != 0) {
			Log.e(TAG, "iRet != 0");
			return;
		}
		
		smartQRCodeCreate.setQRCodeImageSrc(qrcodePath);
	}
	
	@Override
	public void onClickNextStep() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmSmartConCloudSuccGuideController.class);
		intent.putExtra("wlanUser", wlanUser);
		intent.putExtra("wlanpassword", wlanpassword);
		intent.putExtra("localMacAddress", localMacAddress);
		// searchType 1 tells the next screen how this search was started.
		intent.putExtra("searchType", 1);
		startActivity(intent);
	}

	@Override
	public void onClickHelp() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmSmartQRCodeHelp.class);
		startActivity(intent);
	}

	@Override
	public void onClickBack() {
		// Both the on-screen back button and the hardware back key lead here, returning to the
		// main frame instead of the previous screen.
		ExitApplication.ActivitySkipToMfrmMainframe(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; repeats from a held key go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onClickBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
