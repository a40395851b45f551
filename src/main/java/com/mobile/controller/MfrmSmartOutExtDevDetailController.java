/*
 * Shows the settings of one external alarm output device and lets the user switch it on or off and
 * rename it. onCreateFunc reads the device and the host id, registers itself for main
 * notifications and logs in. The login-success notification triggers a config read of the enable
 * flag. MainNotifyFun handles login events, while MessageNotify matches the replies of the read,
 * rename and toggle tasks by their fds and updates the view. onClickBack logs off, pushes a
 * renamed device to MainframeMineView and closes; onDestroy stops any pending tasks.
 */
package com.mobile.controller;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.po.ConfigCommonPara;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.show.MainframeMineView;
import com.mobile.show.MfrmSmartOutExtDevDetail;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能检测设备外报警输出设置
 */

public class MfrmSmartOutExtDevDetailController extends BaseController implements MfrmSmartOutExtDevDetail.MfrmSmartOutExtDevDetailDelegate{

	private MfrmSmartOutExtDevDetail smartOutExtDevDetail = null;
	private String TAG = "MfrmSmartExtDevOutputSettingController";
	private int loginfd = -1;
	/**
	 * SDK task handles, -1 when none: configfd reads the enable flag, modifyfd renames,
	 * modifyConfigfd writes the enable flag.
	 */
	private int configfd = -1;
	private int modifyfd = -1;
	private int modifyConfigfd = -1;
	private ConfigCommonPara para = null;
	private String oldName = "";
	private ExternalDeviceInfo extDev = null;
	/**
	 * Set only when a rename request was sent; onClickBack then passes extDev to
	 * MainframeMineView.
	 */
	private boolean isChangeName = false;
	private String hostId;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_extdevice_output_controller);
		smartOutExtDevDetail = (MfrmSmartOutExtDevDetail) findViewById(R.id.smartExtDevOutputSetting);
		smartOutExtDevDetail.setDelegate(this);
		getBundleData();
		// Registered before loginHost, so login events for the new fd reach MainNotifyFun.
		BusinessController.getInstance().setMainNotifyListener(this);
		if(extDev != null){
			smartOutExtDevDetail.initData(extDev);
		}
		loginHost();
	}
	
	/**
	 * 获得从上一个界面传递过来的数据
	 */
	@Override
	protected void getBundleData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
	    } else {
	    	// The key here is "hostId", in camel case.
	    	hostId = bundle.getString("hostId");
	    	extDev = (ExternalDeviceInfo) bundle.getSerializable("extDev");
	    } 
	}
	
	/**
	 * Maps the device type to the para_type sent in config requests: 6 gives 1 and 7 gives 0. Any
	 * other type, or a null extDev, gives -1.
	 */
	private int getParaType(){
		int para_type = -1;
		if(extDev != null){
			switch (extDev.getiType()) {
			case 6:
				para_type = 1;
				break;
			case 7:
				para_type = 0;
				break;	
			default:
				break;
			}
		}
		return para_type;
		
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object udata) {
        switch (cmd) {
        case BusinessController.MainNotifyListener.EVENT_LOGIN_SUCESS:
        	// A login success for some other fd is treated as a failure: toast, hide the spinner
        	// and leave the screen.
        	if (fd != loginfd) {
        		Log.e(TAG, "getExtDevDetail Fail" + loginfd);
        		Toast toast=Toast.makeText(this, getResources().getString(R.string.error_login_failed), 0);
				toast.show();
				smartOutExtDevDetail.hideProgressBar();  
				onClickBack();
				return;
			}
			// The read uses command 18 on channel 0, with enable preset to 1 and the device's
			// para_type; its reply is matched in MessageNotify under configfd.
			para = new ConfigCommonPara();
			para.setEnable(1);
			para.setPara_type(getParaType());
			configfd = BusinessController.getInstance().sdkGetConfigEx(loginfd, 0, 18, para, messageCallBack);
			if(configfd == -1){
				Toast.makeText(MfrmSmartOutExtDevDetailController.this, getResources().getString(R.string.extDevGetInfoFail), 0).show();
				smartOutExtDevDetail.hideProgressBar();  
			}
			if (BusinessController.getInstance().startTask(configfd) != 0) {
				Log.e(TAG, "!startTask");
				smartOutExtDevDetail.hideProgressBar();  
			}       
        	break;
        case BusinessController.MainNotifyListener.EVENT_LOGIN_FAILD:
        	smartOutExtDevDetail.hideProgressBar();  
			Toast.makeText(this, getResources().getString(R.string.login_failed), 0).show();
			onClickBack();
			break;
		case BusinessController.MainNotifyListener.EVENT_LOGIN_DISCONNECT:
			smartOutExtDevDetail.hideProgressBar();  
			// The spinner is hidden for any disconnect, but the toast appears only for this
			// session.
			if(fd == loginfd){
				Toast.makeText(this, getResources().getString(R.string.login_disconnect), 0).show();
	         	Log.e(TAG, "EVENT_LOGIN_DISCONNECT fd:" + loginfd);
         	}
			break;
        default:
     	   Log.e(TAG, "unknow cmd = " + cmd);
     	   loginfd = -1;
     	   break;
     }
	}

	@SuppressWarnings("deprecation")
	private boolean parseRedLightEnable(String buf){
		boolean bret = false;
		int ret = 1;
		int type = 0;
		JSONObject jsonResultObject;
		try {
			jsonResultObject = new JSONObject(buf);
			ret = jsonResultObject.getInt("ret");
			if (ret == 0) {
				type = jsonResultObject.getJSONObject("content").getInt("enable");
				smartOutExtDevDetail.type = type;
				smartOutExtDevDetail.updateRedLightEnable(type);
				bret = true;
			} else {
				Toast toast=Toast.makeText(this, getResources().getString(R.string.extDevGetInfoFail), 0);
				toast.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			smartOutExtDevDetail.hideProgressBar();  
		}
		return bret;
	}
	
	/**
	 * Logs off any prior session, then starts a new login whose outcome arrives in MainNotifyFun.
	 * An immediate -1 closes the screen.
	 */
	private void loginHost() {
		smartOutExtDevDetail.showProgressBar();
		if (loginfd != -1) {
			int ret = BusinessController.getInstance().sdkLogoffHost(loginfd);
			if (ret != 0) {
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			loginfd = -1;
		}
		loginfd = BusinessController.getInstance().sdkLogonHost(hostId);
		if (-1 == loginfd) {
			Toast.makeText(this, getResources().getString(R.string.login_failed), 0).show();
			onClickBack();
		}
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		// Empty replies are dropped before any fd matching, so the spinner stays up for that task.
		if (buf == null || "".equals(buf)) {
			Log.e(TAG, "MessageNotify buf == null");
			return;
		}

		if (configfd == fd) { // 获取外报警输出是否开启
			// A failed read of the enable flag closes the screen.
			if(!parseRedLightEnable(buf)){
				Toast toast=Toast.makeText(this, getResources().getString(R.string.extDevGetInfoFail), 0);
				toast.show();
				smartOutExtDevDetail.hideProgressBar();  
				onClickBack();
			}
			smartOutExtDevDetail.hideProgressBar();  
		}
		
		if(modifyfd == fd){//修改外报警输出名称
			JSONObject jsonResultObject;
			try {
				jsonResultObject = new JSONObject(buf);
				int ret = jsonResultObject.getInt("ret");
				if (ret == 0) {
					// extDev already holds the new caption, which was set before the request was
					// sent.
					smartOutExtDevDetail.updateExtDevName(extDev.getStrCaption()); 
					Toast toast=Toast.makeText(this, getResources().getString(R.string.extDevChangeNameSuccess), 0);
					toast.show();
				} else {
					Toast toast=Toast.makeText(this, getResources().getString(R.string.extDevChangeNameFail), 0);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			smartOutExtDevDetail.hideProgressBar();  
		}
		
		if(modifyConfigfd == fd){//修改外报警输出是否开启
			JSONObject jsonResultObject;
			try {
				jsonResultObject = new JSONObject(buf);
				int ret = jsonResultObject.getInt("ret");
				if (ret == 0) {
					Toast toast=Toast.makeText(this, getResources().getString(R.string.setting_success), 0);
					toast.show();
				} else {
					// On failure, the device's reported enable value resets the switch in the
					// view.
					int type = 0;
					type = jsonResultObject.getJSONObject("content").getInt("enable");
					smartOutExtDevDetail.updateRedLightEnable(type);
					Toast toast=Toast.makeText(this, getResources().getString(R.string.setting_fail), 0);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			smartOutExtDevDetail.hideProgressBar();  
		}
	}

	/**
	 * Logs off and resets loginfd, so a second call does nothing.
	 */
	private void logoffHost() {
		if (loginfd != -1) {
			int ret = BusinessController.getInstance().sdkLogoffHost(loginfd);
			if (ret != 0) {
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			loginfd = -1;
		}
	}

	@Override
	public void onClickBack() {
		logoffHost();
		if(extDev != null){
			// The device is published only when a rename request was sent.
			if(isChangeName){
				MainframeMineView.getInstance().updateExtDevInfo(extDev);
			}
		}
		BusinessController.getInstance().setMainNotifyListener(null);
		finish();
	}

	@Override
	public void onClickEnable(int type) {
		smartOutExtDevDetail.showProgressBar();
		// A pending toggle must be stopped first; if stopping fails, nothing new is sent.
		if(modifyConfigfd != -1){
			if(BusinessController.getInstance().stopTaskEx(modifyConfigfd)!=0){
				Log.e(TAG, "!stopTask");
				smartOutExtDevDetail.hideProgressBar();
				Toast toast=Toast.makeText(this, getResources().getString(R.string.setting_fail), 0);
				toast.show();
				return;
			}
		}
		para = new ConfigCommonPara();
		para.setPara_type(getParaType());
		para.setEnable(type);
		// The write uses command 17 on channel 0 with the chosen enable value; its reply is
		// handled in MessageNotify under modifyConfigfd.
		modifyConfigfd = BusinessController.getInstance().sdkSetconfigEx(loginfd, 0, 17,
				para, messageCallBack);
		if(modifyConfigfd == -1){
			Log.e(TAG, "!manageExternalDevice error");
			smartOutExtDevDetail.hideProgressBar();
			return;
		}
		if (BusinessController.getInstance().startTask(modifyConfigfd) != 0) {
			Log.e(TAG, "!startTask");
			smartOutExtDevDetail.hideProgressBar();
		}
	}

	@Override
	public void onClickModifyExtDevName(String name) {
		smartOutExtDevDetail.showProgressBar();
		if (modifyfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyfd)!=0) {
				Log.e(TAG, "!stopTask");
				smartOutExtDevDetail.hideProgressBar();
				return;
			}
		}
		// extDev must be non-null here; its current caption is the name compared against.
		oldName = extDev.getStrCaption();
		// If the name is unchanged, no request is sent and isChangeName is cleared.
		if (oldName.equals(name)) {
			isChangeName = false;
		} else {
			isChangeName = true;
			// The caption changes locally before the request, and manageExternalDevice receives
			// the updated extDev with operation 3.
			extDev.setStrCaption(name);
			modifyfd = BusinessController.getInstance().manageExternalDevice(loginfd,
					3, hostId, extDev, messageCallBack);
			if(modifyfd == -1){
				Log.e(TAG, "!manageExternalDevice error");
				smartOutExtDevDetail.hideProgressBar();
				return;
			}
			if (BusinessController.getInstance().startTask(modifyfd) != 0) {
				Log.e(TAG, "!startTask");
				smartOutExtDevDetail.hideProgressBar();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy() {
		
		// Each pending task is stopped; a stop failure is only logged, and the fd is still reset.
		if (configfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(configfd)!=0) {
				Log.e(TAG, "!stopTask");
			}
			configfd = -1;
		}
		
		if (modifyfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyfd)!=0) {
				Log.e(TAG, "!stopTask");
			}
			modifyfd = -1;
		}
		
		
		if (modifyConfigfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyConfigfd)!=0) {
				Log.e(TAG, "!stopTask");
			}
			modifyConfigfd = -1;
		}
		
		super.onDestroy();
	}

}
