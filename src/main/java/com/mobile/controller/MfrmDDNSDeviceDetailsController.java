/*
 * Shows the details of a DDNS-connected host passed in through the intent. The activity logs on to
 * the host on a background thread, then waits for the SDK's notify callback to report the logon
 * for the same handle. It then starts a configuration query and fills the host from the JSON reply
 * before handing it to the view. Handles `logonHostfd` and `basicInformationfd` are shared by the
 * callbacks and use -1 for "none". On failure it shows a toast and leaves after two seconds
 * through `playbackTimer`.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.jni.LogonHostInfo;
import com.mobile.po.Host;
import com.mobile.show.MfrmDDNSDeviceDetails;
import com.mobile.show.ScrollBarView;
import com.dranonix.EasyCloud.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDDNSDeviceDetailsController extends Activity implements com.mobile.show.MfrmDDNSDeviceDetails.MfrmDDNSDeviceDetailsDelegate{
	
	private String TAG = "MfrmDDNSDeviceDetailsController";
 
	private MfrmDDNSDeviceDetails ddnsDeviceDetails;

	/**
	 * Logon session handle, or -1 when none. It is set by `loginHost` and cleared by `onClickBack`
	 * and the login-failed event.
	 */
	private int logonHostfd = -1;

	/**
	 * Handle of the running basic-information query, or -1. `MessageNotify` compares replies
	 * against it to ignore other tasks.
	 */
	private int basicInformationfd = -1;

	private ScrollBarView scrollBarView;

	private Host host = null;

    /**
     * Delay in milliseconds before `playbackTimer` leaves the screen.
     */
    private final int TIME = 2000;

    private final int MSG_LOGIN_FAIL = 90;

    private final int MSG_START_LOGIN = 80;

	/**
	 * `loginHost` runs on a worker thread, so it posts these messages here to show toasts and the
	 * progress bar from the thread that created the activity.
	 */
	private Handler handler = new Handler(){		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN_FAIL:{
				Toast toast = Toast.makeText(MfrmDDNSDeviceDetailsController.this, getResources().getString(R.string.login_failed),Toast.LENGTH_SHORT);
				toast.show();
	        	playbackTimer();
			}
				break;
			
			case MSG_START_LOGIN:{
				if (ddnsDeviceDetails.circleProgressBarView != null) {
					ddnsDeviceDetails.circleProgressBarView.showProgressBar();
				}
			}
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddnsdevice_details_controller);
		ddnsDeviceDetails = (MfrmDDNSDeviceDetails)this.findViewById(R.id.ddnsDeviceDetailsMfrm);  
		ddnsDeviceDetails.setDelegate(this);
		// This view is passed to `sdkGetConfigEx`, and its callback receives the query replies.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		// The listener is registered before the logon thread starts, so the logon events for the
		// new handle reach `MainNotifyCallback`.
		BusinessController.getInstance().setMainNotifyListener(new MainNotifyCallback());
		// `host` must be read before the thread starts, because `loginHost` uses it.
		getBundleData();
		new Thread(new Runnable() {		
			@Override
			public void run() {
				// A false result (no host, not DDNS, or logon refused) leaves the screen after two
				// seconds.
				if (!loginHost()) {
					playbackTimer();
				}
			}
		}).start();	
	}
	
	private void getBundleData() {
		Intent intent = this.getIntent();
		if (intent == null) {
		Log.e(TAG, "intent == null");
		}
		else {
			// If the extra is missing, `host` stays null and `loginHost` only logs it.
			host = (Host)intent.getSerializableExtra("basic");				
		}
	}
	
    /**
     * Each call starts a new Timer whose own thread calls `onClickBack` after `TIME` ms.
     */
    void playbackTimer() {
    	Timer timer = new Timer();
    	timer.schedule(new TimerTask() {
    	@Override
    	public void run() {
		onClickBack();
		}
    	}, TIME);
    }

	/**
	 * Returns true only when the host is DDNS and the SDK returned a handle other than -1. The
	 * logon outcome arrives later as notify event 3 or 4.
	 */
	private boolean loginHost(){
		boolean rst = false;

		Message s_message = new Message();
		s_message.what = MSG_START_LOGIN;
		handler.sendMessage(s_message);
		
		if (host == null) {
			Log.e(TAG,"host == null");
		}
		else if (host.getiConnType() == com.mobile.util.Enum.ConnType.DDNS.getValue()) {
		LogonHostInfo logonHostInfo = new LogonHostInfo();
		logonHostInfo.type = host.getiSubConnType();
		logonHostInfo.account_name = host.getServerUsername();
		logonHostInfo.account_passwd = host.getServerPassword();
		logonHostInfo.dns_server_port = host.getiPort();
		logonHostInfo.port = host.getiPort();
		logonHostInfo.nvs_ip = host.getAddress();
		logonHostInfo.username = host.getUsername();
		logonHostInfo.password = host.getPassword();
		// Any earlier session is logged off before its handle is overwritten.
		if (logonHostfd != -1) {
			if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0 ) {
				Log.e(TAG,"!sdkLogoffHost fd:"+logonHostfd);
			}
			logonHostfd = -1;
		}
		logonHostfd = BusinessController.getInstance().sdkLogonHostByType(host.getStrId(), host.getiConnType(), logonHostInfo);
		if (logonHostfd == -1) {
				Message message = new Message();
                message.what = MSG_LOGIN_FAIL;
                handler.sendMessage(message);
		}
		else {
			rst = true;
		}	
    	}else {
			Log.e(TAG,"no support");
	 	} 
		return rst;
	}
	
	@Override
	public void onClickBack() {
		if (logonHostfd != -1) {
			if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0 ) {
				Log.e(TAG,"!sdkLogoffHost fd:"+logonHostfd);
			}
			logonHostfd = -1;
		}
		BusinessController.getInstance().setMainNotifyListener(null);
		finish();		
	}
	
	private class MainNotifyCallback implements BusinessController.MainNotifyListener{

		@Override
		public void MainNotifyFun(int fd, int cmd, String buf, int size,Object udata) {
			switch (cmd) {
			// logged in
			case 3:
				// An event for another handle only hides the progress bar.
				if (fd == logonHostfd) {
					basicInformation();
				}
				else {
					Log.d(TAG,"fd != logonHostfd");
					ddnsDeviceDetails.circleProgressBarView.hideProgressBar();
				}				
				break;
			case 0:
			case 1:
			case 2:
				Log.d(TAG,"Values "+cmd);

			break;
			// login failed
			case 4:
				if (fd == logonHostfd) {
					ddnsDeviceDetails.circleProgressBarView.hideProgressBar();
					Toast toast = Toast.makeText(MfrmDDNSDeviceDetailsController.this, getResources().getString(R.string.login_failed),Toast.LENGTH_LONG);
					toast.show();
					playbackTimer();
					// The session is released and the handle reset here, so the later
					// `onClickBack` from the timer skips a second logoff.
					if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0) {
						Log.e(TAG,"!sdkLogoffHost fd:"+logonHostfd);
					}
					logonHostfd = -1;
				}
			break;
			// disconnected
			case 5:
				// The progress bar is hidden for a disconnect on any handle.
				ddnsDeviceDetails.circleProgressBarView.hideProgressBar();

				if (fd == logonHostfd) {
					Log.d(TAG,"EVENT_LOGIN_DISCONNECT fd:"+logonHostfd);
				}
				break;
			default:
			break;
			}
		}
		
		/**
		 * Starts the device-information query only if the handle is set and `sdkIsLogon` returns
		 * 0. Any previous query is stopped first so one task runs at a time. The progress bar
		 * stays up until `MessageNotify` hides it.
		 */
		private void basicInformation(){
			if (logonHostfd == -1) {
				Toast toast = Toast.makeText(MfrmDDNSDeviceDetailsController.this, getResources().getText(R.string.offline_cannot_get_info), Toast.LENGTH_SHORT);
				toast.show();
			}
			else {
				int islogon = BusinessController.getInstance().sdkIsLogon(logonHostfd);
				if (islogon != 0) {
					Toast toast = Toast.makeText(MfrmDDNSDeviceDetailsController.this, getResources().getText(R.string.offline_cannot_get_info), Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					if (basicInformationfd != -1) {
						BusinessController.getInstance().stopTaskEx(basicInformationfd);
						basicInformationfd = -1;
					}
					
					// query the device's basic information
					int type = 0;
					// Query type 0 with command 16 requests the basic information that
					// `MessageNotify` parses.
					int cmd = 16;
					basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, type, cmd, host, scrollBarView);
					if (basicInformationfd == -1) {
						Toast toast = Toast.makeText(MfrmDDNSDeviceDetailsController.this, getResources().getText(R.string.qrcode_getdeviceinfofail), Toast.LENGTH_SHORT);
						toast.show();
					}
					else {
						int rst = BusinessController.getInstance().startTask(basicInformationfd);
						if (rst != 0) {
							Log.e(TAG,"!startTask");
						}
						else {
							if (ddnsDeviceDetails.circleProgressBarView != null) {
								ddnsDeviceDetails.circleProgressBarView.hideTextView();
								ddnsDeviceDetails.circleProgressBarView.showProgressBar();
							}
						}
					}				
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		// A repeat count of 0 means a held back key triggers the exit only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			rst = true;
		}
		else {
			rst = super.onKeyDown(keyCode, event);		
		}
		return rst;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the pending query is stopped here; the logon session is released in `onClickBack`.
		if (basicInformationfd != -1) {
			BusinessController.getInstance().stopTaskEx(basicInformationfd);
			basicInformationfd = -1;
		}
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener{
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				
				if (basicInformationfd == fd) {
					ddnsDeviceDetails.circleProgressBarView.hideProgressBar();					
					// An empty reply leaves the progress bar hidden and the host unchanged.
					if (buf == null || "".equals(buf)) {
						Log.e(TAG,"MessageNotify buf == null");
					}else {
						JSONObject jobject = new JSONObject(buf);
						int ret = jobject.getInt("ret");
						if (ret == 0) {
							JSONObject job = (JSONObject) jobject.get("content");
							if (host == null || "".equals(host)) {
								Log.e(TAG,"MessageNotify host == null");
							}else {
								host.setiDevTypeId(Integer.parseInt(job.getString("dev_type").toString()));
								host.setStrProductId(job.get("product_id").toString());
								host.setiChannelCount(Integer.parseInt(job.getString("video_ch_num").toString()));
								host.setiAlarmInCount(Integer.parseInt(job.getString("alarmin_num").toString()));
								host.setiAlarmOutCount(Integer.parseInt(job.getString("alarmout_num").toString()));
								host.setStrKernelVersion(job.getString("kernel_version").toString());
								// The view is redrawn from the updated host.
								ddnsDeviceDetails.initData(host);							
							}							
						}else {
							// A nonzero `ret` shows a toast and leaves after two seconds.
							Toast.makeText(MfrmDDNSDeviceDetailsController.this, getResources().getText(R.string.qrcode_getdeviceinfofail), Toast.LENGTH_SHORT).show();
							playbackTimer();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG,"MessageNotify JSONException");
			}
			
		}	
	}
	
}
