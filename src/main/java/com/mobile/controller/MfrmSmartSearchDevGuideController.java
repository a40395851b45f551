/*
 * Binds the cameras found by QR scanning and sends the user to a finish or failure screen. The
 * device list comes through the intent under LIST. A connect click stops any running task for each
 * device, adds it by its QR string and starts a task, storing the returned fd. Results come back
 * through a ScrollBarView into MessageCallBack, which matches them by fd and marks each device 1
 * for bound or 0 for failed. Once no device is left at status -1, the screen goes to the finish
 * guide if any device is 1, and to the failure guide otherwise.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.show.MfrmSmartSearchDevGuide;
import com.mobile.show.ScrollBarView;
import com.mobile.util.SmartIpcInfo;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启二维码搜索控制层
 */
public class MfrmSmartSearchDevGuideController extends Activity implements MfrmSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate {
	/** 标签 */
	private String TAG = "MfrmSmartFindDevGuideController";
	/** 显示搜索设备数量的消息 */
	private final int MSG_FINDTEXT_SUCESS = 0x1;
	/** 搜索设备界面 */
	private MfrmSmartSearchDevGuide smartFindDevGuide = null;
	/** 封装了回调方法 */
	private ScrollBarView scrollBarView = null;
	/** 用户名 */
	private String wlanUserName;
	/** 密码 */
	private String wlanPassWord;
	/**
	 * Static, so the field points at the handler of the last instance that ran initVaraible.
	 */
	public static MyHandler handler;
	/** 二维码list */
	private ArrayList<SmartIpcInfo> smartIpcList = null;
	/**解码二维码后获得的字符串*/
	private String qrCodeStr = "";
	/**注册设备成功后返回的设备ID*/
	private String deviceID = "";
	/**软件绑定失败后删除用到的fd*/
	private int deleteDialogfd;
	/**
	 * Set from the size of the received list and shown in the "found" text.
	 */
	private int num;
	private final int error_db_exist = -10;
	private final int error_connect_timeout = -28;
	/**二维码字符串中前22位为设备ID*/
	private int endTime = 22;
	/**获取从二维码顶界面跳过来的数据的key值*/
	public static String LIST = "LIST";
	/**搜索类型*/
	private int searchType = 0;

	/**
	 * Handler
	 */
	public class MyHandler extends Handler{
		/**
		 * The text is built from the search string, the count and the device string; for example
		 * with 3 devices it reads "<search> 3 <device>".
		 */
		@Override
		public void handleMessage(Message msg) {	
			switch (msg.what) {
			case MSG_FINDTEXT_SUCESS:	
				smartFindDevGuide.setfindText(getResources().getString(R.string.search) + " " + num + " " + getResources().getString(R.string.device));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 回调方法
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener{
		/**
		 * nMsg carries the fd of the task that answered, and strMsg a JSON body with an int "ret".
		 */
		@Override
		public void  MessageNotify(int nMsg, String strMsg, int nCBMsgLen, int nUser){
			try {
				// An empty message stops the progress spinner but leaves every device's status
				// unchanged.
				if (TextUtils.isEmpty(strMsg)) {
					smartFindDevGuide.hideCircleProgress();
					Log.e(TAG,"buf is null");
					return;
				}
				/*判断设备是否正确并进行绑定*/
				SmartIpcInfo ipcInfo = null;
				/** 记录回调的fd是否在列表中找到 */
				boolean findFd = false;
				// ipcInfo ends on the device whose fd equals nMsg; the break keeps that match.
				for (int i = 0; i < smartIpcList.size(); i++) {
					ipcInfo = smartIpcList.get(i);
					if (ipcInfo.getFd() != nMsg) {
						continue;
					}
					findFd = true;
					break;
				}
				
				// A callback for an fd not in the list, such as the delete task started below, is
				// ignored.
				if (!findFd) {
					Log.e(TAG, "!findFd");
					return;
				}
				// A body without "ret" or one that is not JSON throws JSONException, which is
				// caught at the end and leaves statuses as they are.
				JSONObject jsonObject = new JSONObject(strMsg);
				int ret = jsonObject.getInt("ret");
				/**ret 等于0注册成功，否则注册失败*/
				if (ret == 0) {
					// Registration worked, but the server must also accept the finish reply; when
					// it does not, the device is deleted again.
					if (BusinessController.getInstance().searchFinishedResponse(ipcInfo) != 0) {
						/**回复服务器失败，删除该设备*/
						qrCodeStr = ipcInfo.getQrcode();
						// The first 22 characters of the QR string (endTime) are used as the
						// device ID for deletion.
						deviceID = qrCodeStr.substring(0, endTime);
						deleteDialogfd = BusinessController.getInstance().deleteHost(deviceID, scrollBarView);
						/**开始删除设备*/
						if (BusinessController.getInstance().startTask(deleteDialogfd) != 0) {
							Log.e(TAG, "starTask != 0");
							return;
						}
						ipcInfo.setStatus(0);
						Log.e(TAG, "searchFinishedResponse failed");
					} else {
						// Status 1 means the device was bound and confirmed.
						ipcInfo.setStatus(1);
					}
				} else {
					ipcInfo.setStatus(0);
				}
				
				/*判断是否都有回调过来*/
				int i;
				/** 判断是否所有设备都有搜索结果 */
				boolean isFinsh = false;
				// A status of -1 marks a device with no result yet; the loop stops at the first
				// one.
				for (i = 0; i < smartIpcList.size(); i++) {
					SmartIpcInfo smartIpc = smartIpcList.get(i);
					if (smartIpc.getStatus() == -1) {
						break;
					}
				}
				/*所有设备都有回调*/
				if (i == smartIpcList.size()) {
					isFinsh = true;
				}
				
				/** 是否所有设备都有搜索结果 */
				if (isFinsh) {
					/*查找绑定成功的设备*/
					for (i = 0; i < smartIpcList.size(); i++) {
						// The first bound device found opens the finish guide; e.g. statuses 0, 0,
						// 1 stop at index 2.
						if (smartIpcList.get(i).getStatus() == 1) {
							/*有设备成功，跳转到完成界面*/
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("wlanUser", wlanUserName);
							bundle.putString("wlanpassword", wlanPassWord);
							intent.putExtras(bundle);
							intent.setClass(MfrmSmartSearchDevGuideController.this, MfrmSmartSearchDevFinishGuideControlle.class);
							startActivity(intent);
							MfrmSmartSearchDevGuideController.this.finish();
							break;
						}
					}
					/*设备成功个数为0，跳转*/
					if (i == smartIpcList.size()) {
						showSearchFailed();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_finddev_guid_controller);
		// 进入搜索聚焦界面
		smartFindDevGuide = (MfrmSmartSearchDevGuide) findViewById(R.id.smartFindDevMfrm);
		smartFindDevGuide.setDelegate(this);
		// The view wrapper routes task callbacks to MessageCallBack; it is passed to every add and
		// delete call.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		
		initVaraible();
		getBundleData();
	}
	
	/**
	 * 初始化
	 */
	private void initVaraible() {
		// Must run before getBundleData, which posts to this handler.
		handler = new MyHandler();
	}
	
	/**
	 * 获得Activity传递过来的数据
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (getIntent() != null) {
			/*获取从二维码界面传过来的对象，list*/
			smartIpcList = (ArrayList<SmartIpcInfo>) getIntent().getSerializableExtra(LIST);
			// The list is read from the intent whether or not the bundle is null, and its size
			// sets num.
			num = smartIpcList.size();
		}
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
			return;
		}
		wlanUserName = bundle.getString("wlanUser");
		wlanPassWord = bundle.getString("wlanpassword");
		// searchType keeps 0 unless the key is present.
		if (bundle.get("searchType") != null) {
			searchType = bundle.getInt("searchType");
		}
		Message msg = new Message();
		msg.what=MSG_FINDTEXT_SUCESS;
		// Posts the count update so the found text is set through the handler.
		handler.sendMessage(msg);
	}
	
	@Override
	public void onClickContinueSearch() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("wlanUser", wlanUserName);
		bundle.putString("wlanpassword", wlanPassWord);
		bundle.putInt("searchType", searchType);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartConCloudSuccGuideController.class);
		startActivity(intent);
		this.finish();
	}

	/*绑定设备*/
	@Override
	public void onClickConnectionCamera() {
		/*隐藏文字*/
		smartFindDevGuide.hideTextView();
		/*判断list信息是否正常*/
		if (smartIpcList == null || "".equals(smartIpcList)) {
			Log.e(TAG, "smartIpcList == null");
			return;
		}
		/** 是否有设备开始连接 */
		boolean anyStarted = false;
		/**遍历扫码获得的所有设备*/
		for (int i = 0; i < smartIpcList.size(); i++) {
			/*获取设备信息*/
			SmartIpcInfo ipcInfo = smartIpcList.get(i);
			/*get qrcodestring*/
			String qrCodeStr = ipcInfo.getQrcode();
			/** 二维码为空则终止 */
			if(TextUtils.isEmpty(qrCodeStr)){
				/*隐藏转圈*/
				smartFindDevGuide.hideCircleProgress();
				return;
			}
			// An fd left from an earlier click is stopped and cleared before the device is added
			// again.
			if(-1 != ipcInfo.getFd()){
				BusinessController.getInstance().stopTaskEx(ipcInfo.getFd());
				ipcInfo.setFd(-1);
			}
			/*获取fd*/
			int addFd = BusinessController.getInstance().addHostByQRcode(qrCodeStr, "",  scrollBarView);
			/*添加设备失败*/
			if (addFd == -1) {
				
				// A device that could not be added is marked failed at once, so the callback's
				// completeness check does not wait for it.
				ipcInfo.setFd(-1); 
				ipcInfo.setStatus(0);
				continue;
			}
			/*add host success*/
			else {
				/*设置fd*/
				ipcInfo.setFd(addFd);
				/*start connection*/
				if (BusinessController.getInstance().startTask(addFd) != 0) {
					// A task that fails to start is also marked failed, and its fd is kept.
					ipcInfo.setStatus(0);
					continue;
				}
				// At least one task is running, so the outcome will come from MessageCallBack.
				anyStarted = true;
			}
		}
		/*所有设备都添加失败，跳转*/
		if (!anyStarted) {
			// No task started; for example two devices whose add calls both return -1 lead
			// straight to the failure screen.
			smartFindDevGuide.hideCircleProgress();
			showSearchFailed();
		}
	}

	/*没有设备添加成功，转到失败页*/
	private void showSearchFailed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// type 0 keeps the default tip on the failure screen, and searchType is passed for its
		// retry.
		bundle.putInt("type", 0);
		bundle.putInt("searchType", searchType);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartSearchDevFailGuideController.class);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops every task that still has an fd, so no callback reaches this screen after it
		// closes.
		for (int i = 0; i < smartIpcList.size(); i++) {
			SmartIpcInfo ipcInfo = smartIpcList.get(i);
			if(-1 != ipcInfo.getFd()){
				BusinessController.getInstance().stopTaskEx(ipcInfo.getFd());
				ipcInfo.setFd(-1);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and does nothing, so the user leaves only through the screen's
		// buttons or a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
