/*
 * Drives a settings screen that logs on to a host, reads the white-light and red-light enable
 * settings one after the other, and lets the user switch each one. Login results come in through
 * MainNotifyFun, and replies to config requests come in through MessageNotify. Each request's task
 * fd is kept in a field so a reply can be matched to the request that caused it. The reads run in
 * a fixed order: logon, login event 3, white-light read (para_type 1), its reply, red-light read
 * (para_type 0), its reply. Going back logs off and detaches the listener, and onDestroy stops the
 * pending tasks.
 */
package com.mobile.controller;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.po.ConfigCommonPara;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.show.MainframeMineView;
import com.mobile.show.MfrmSmartExtDevOutputSet;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the activity and the view's delegate, so switch taps on the view call
 * onClickWhiteLightEnable and onClickRedLightEnable here.
 */
public class MfrmSmartExtDevOutputSetController extends BaseController implements
		MfrmSmartExtDevOutputSet.MfrmSmartExtDevOutputSetDelegate {

	private MfrmSmartExtDevOutputSet smartExtDevOutputDetail = null;

	/**
	 * Never set in the shown code; getParaType and onClickBack both treat null as "no device".
	 */
	private ExternalDeviceInfo extDev = null;
	private String TAG = "MfrmSmartExtDevOutputSetContriller";

	/**
	 * Each fd field holds -1 when no request is outstanding; MessageNotify compares an incoming fd
	 * against these to decide how to parse the reply.
	 */
	private int loginfd = -1;
	private int configfd = -1;
	private int configredfd = -1;
	private int modifyfd = -1;
	private int modifyConfigfd=-1;
	private int modifyRedLightConfigfd=-1;

	/**
	 * Replaced with a new object before every request, so it holds only the parameters of the most
	 * recent request.
	 */
	private ConfigCommonPara para = null;

	private String oldName = "";
	/**
	 * Decides whether onClickBack pushes extDev back to MainframeMineView.
	 */
	private boolean isChangeName = false; 
	private Host host;
	private String hostId;
	

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {

		setContentView(R.layout.activity_smart_output_controller);
		smartExtDevOutputDetail = (MfrmSmartExtDevOutputSet) findViewById(R.id.smartExtDevOutputSetting);
		smartExtDevOutputDetail.setDelegate(this);

		// The bundle is read before the listener and logon, because initData and loginHost use
		// host and hostId.
		getBundleData();

		// The listener is registered before logging on, so login events raised after sdkLogonHost
		// reach MainNotifyFun.
		BusinessController.getInstance().setMainNotifyListener(this);

		// host stays null when the intent had no extras; in that case the view is not filled, but
		// the logon is still attempted with a null hostId.
		if (host != null) {
			smartExtDevOutputDetail.initData(host);
		}
		loginHost();
	}


	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
		} else {
			host = (Host) bundle.getSerializable("Host");
			hostId = bundle.getString("hostId");
		}
	}
	
	

	/**
	 * Maps the device type to a parameter type: 6 gives 1, 7 gives 0, and any other type or a null
	 * extDev gives -1.
	 */
	private int getParaType() {
		int paraType = -1;

		if (extDev != null) {
			switch (extDev.getiType()) {
			case 6:
				paraType = 1;
				break;
			case 7:
				paraType = 0;
				break;
			default:
				break;
			}
		}
		return paraType;
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		switch (cmd) {
		case 3:// login succeeded: request the white light config
			// A success event for any fd other than the current login is treated as a failure, and
			// the screen is closed.
			if (fd == loginfd) {
				para = new ConfigCommonPara();
				para.setEnable(1);
				para.setPara_type(1);
				configfd = BusinessController.getInstance().sdkGetConfigEx(
						loginfd, 0,
						18, para,
						messageCallBack);

				// A -1 fd means the SDK did not create the request, so no reply will come.
				if (-1 == configfd) {
					Toast.makeText(this,
							getResources().getString(R.string.extDevGetInfoFail), Toast.LENGTH_SHORT)
							.show();
					smartExtDevOutputDetail.hideProgressBar();
				}
				if (BusinessController.getInstance().startTask(configfd) != 0) {
					Log.e(TAG, "!startTask");
					smartExtDevOutputDetail.hideProgressBar();
				}
			}else {
				Log.e(TAG, "getExtDevDetail Fail"+loginfd);
				Toast.makeText(this,
						getResources().getString(R.string.error_login_failed),
						Toast.LENGTH_SHORT).show();
				smartExtDevOutputDetail.hideProgressBar();
				onClickBack();
			}
			break;
		// Does not check fd, so a failure reported for any login closes the screen.
		case 4:// login failed
			smartExtDevOutputDetail.hideProgressBar();
			Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			onClickBack();
			break;
		// The progress bar is hidden for every disconnect, but the toast is shown only for the
		// current login. The screen stays open either way.
		case 5:// login disconnected
			smartExtDevOutputDetail.hideProgressBar();
			if (fd == loginfd) {
				Toast.makeText(this,
						getResources().getString(R.string.login_disconnect),
						Toast.LENGTH_SHORT).show();
				Log.e(TAG, "EVENT_LOGIN_DISCONNECT fd:" + loginfd);
			}
			break;

		default:
			Log.e(TAG, "unknow cmd = " + cmd);
			break;
		}
	}

	/**
	 * Expects a reply like {"ret":0,"content":{"enable":n}} and returns true only when ret is 0
	 * and both fields parse. A malformed reply or a nonzero ret returns false, and the finally
	 * block hides the progress bar on every path.
	 */
	private boolean parseRedLightEnable(String buf) {
		boolean bRet = false;
		JSONObject object;
		try {
			object = new JSONObject(buf);
			int ret = object.getInt("ret");
			if (ret == 0) {
				JSONObject config = object.getJSONObject("content");
				int type = config.getInt("enable");
				smartExtDevOutputDetail.updateRedLightEnable(type);

				bRet = true;
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.extDevGetInfoFail), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			smartExtDevOutputDetail.hideProgressBar();
		}
		return bRet;
	}

	

	/**
	 * Same parsing as parseRedLightEnable, but it also stores the value in the view's type field
	 * before updating the white-light switch.
	 */
	private boolean parseLightEnable(String buf) {
		boolean bRet = false;
		JSONObject object;
		try {
			object = new JSONObject(buf);
			int ret = object.getInt("ret");
			if (ret == 0) {
				JSONObject config = object.getJSONObject("content");
				int type = config.getInt("enable");
				smartExtDevOutputDetail.type = type;
				smartExtDevOutputDetail.updateWhiteLightEnable(type);

				bRet = true;
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.extDevGetInfoFail), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			smartExtDevOutputDetail.hideProgressBar();
		}
		return bRet;
	}

	/**
	 * Any earlier session is logged off first, so only one login fd is active at a time. A -1
	 * result closes the screen, because no login event will follow.
	 */
	private void loginHost() {
		smartExtDevOutputDetail.showProgressBar();
		if (loginfd != -1) {
			if (BusinessController.getInstance().sdkLogoffHost(loginfd) != 0) {
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			loginfd = -1;
		}
		loginfd = BusinessController.getInstance().sdkLogonHost(
				hostId);

		if (-1 == loginfd) {
			Toast.makeText(this,
					getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			onClickBack();
		}
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		if (buf == null || "".equals(buf)) {
			Log.e(TAG, "MessageNotify buf == null");
			return;
		}
		// the white light config arrives first, then the red light config is requested
		if (configfd == fd) {
			// The red-light read starts only after the white-light reply has parsed successfully;
			// a bad white reply closes the screen before any red request is made.
			if (!parseLightEnable(buf)) {
				Toast.makeText(this, getResources().getString(R.string.extDevGetInfoFail),
						Toast.LENGTH_SHORT).show();
				smartExtDevOutputDetail.hideProgressBar();
				onClickBack();
			}else {
				confingWhiteLightSuccess();
			}
		}else if (configredfd == fd) {
			if (!parseRedLightEnable(buf)) {
				Toast.makeText(this, getResources().getString(R.string.extDevGetInfoFail),
						Toast.LENGTH_SHORT).show();
				smartExtDevOutputDetail.hideProgressBar();
				onClickBack();
			}
			
			smartExtDevOutputDetail.hideProgressBar();
		}

		// A name-change reply counts as success only when ret is 0; if the JSON cannot be parsed,
		// no toast is shown.
		if (modifyfd == fd) {
			JSONObject object;
			try {
				object = new JSONObject(buf);
				int mret = object.getInt("ret");
				if (mret == 0) {
					Toast.makeText(this,
							getResources().getString(R.string.extDevChangeNameSuccess), Toast.LENGTH_SHORT)
							.show();
				}else {
					Toast.makeText(this,
							getResources().getString(R.string.extDevChangeNameFail), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			smartExtDevOutputDetail.hideProgressBar();
		}
		
		// On a nonzero ret, the reply's content.enable is written back to the switch. For example,
		// ret 1 with content.enable 0 sets the white switch back to 0 and shows the failure toast.
		if (modifyConfigfd == fd) {
			JSONObject object;
			try {
				object = new JSONObject(buf);
				int mret = object.getInt("ret");
				if (mret == 0) {
					Toast.makeText(this,
							getResources().getString(R.string.setting_success), Toast.LENGTH_SHORT)
							.show();
				}else {
					JSONObject config = object.getJSONObject("content");
					int type = config.getInt("enable");
					smartExtDevOutputDetail.updateWhiteLightEnable(type);
					Toast.makeText(this,
							getResources().getString(R.string.setting_fail), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			smartExtDevOutputDetail.hideProgressBar();
		}
		
		// Same handling as the white-light set reply, but the restored value goes to the red
		// switch.
		if (modifyRedLightConfigfd == fd) {
			JSONObject object;
			try {
				object = new JSONObject(buf);
				int mret = object.getInt("ret");
				if (mret == 0) {
					Toast.makeText(this,
							getResources().getString(R.string.setting_success), Toast.LENGTH_SHORT)
							.show();
				}else {
					JSONObject config = object.getJSONObject("content");
					int type = config.getInt("enable");
					smartExtDevOutputDetail.updateRedLightEnable(type);
					Toast.makeText(this,
							getResources().getString(R.string.setting_fail), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			smartExtDevOutputDetail.hideProgressBar();
		}
	}

	/**
	 * Resets loginfd to -1, so calling this again does nothing.
	 */
	private void logoffHost() {
		if (loginfd != -1) {

			if (BusinessController.getInstance().sdkLogoffHost(loginfd) != 0) {
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			loginfd = -1;
		}
	}
	
	/**
	 * Reads the red-light setting by repeating the login-time read with para_type 0; storing the
	 * fd in configredfd sends its reply to parseRedLightEnable.
	 */
	private void confingWhiteLightSuccess(){
		para = new ConfigCommonPara();
		para.setEnable(1);
		para.setPara_type(0);
		configredfd = BusinessController.getInstance().sdkGetConfigEx(
				loginfd, 0,
				18, para,
				messageCallBack);

		if (-1 == configredfd) {
			Toast.makeText(this,
					getResources().getString(R.string.extDevGetInfoFail), Toast.LENGTH_SHORT)
					.show();
			smartExtDevOutputDetail.hideProgressBar();
		}
		if (BusinessController.getInstance().startTask(configredfd) != 0) {
			Log.e(TAG, "!startTask");
			smartExtDevOutputDetail.hideProgressBar();
		}
	}

	@Override
	public void onClickBack() {
		logoffHost();
		
		if (null != extDev && isChangeName) {
			MainframeMineView.getInstance().updateExtDevInfo(extDev);
		}
		
		BusinessController.getInstance().setMainNotifyListener(null);
		finish();
	}

	@Override
	public void onClickWhiteLightEnable(int type) {
		smartExtDevOutputDetail.showProgressBar();
		if (modifyConfigfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyConfigfd) != 0) {
				Log.e(TAG, "!stopTask");
				smartExtDevOutputDetail.hideProgressBar();
				Toast.makeText(this,
						getResources().getString(R.string.setting_fail), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		para = new ConfigCommonPara();
		para.setPara_type(1);
		para.setEnable(type);
		// Sends the requested state with para_type 1; the reply is handled by the modifyConfigfd
		// branch of MessageNotify.
		modifyConfigfd = BusinessController.getInstance().sdkSetconfigEx(loginfd, 0,
				17, para,
				messageCallBack);

		if (-1 == modifyConfigfd) {
			Log.e(TAG, "!manageExternalDevice error");
			smartExtDevOutputDetail.hideProgressBar();
		}else {
			if (BusinessController.getInstance().startTask(modifyConfigfd) != 0) {
				Log.e(TAG, "!startTask");
				smartExtDevOutputDetail.hideProgressBar();
			}
		}
		
		
		
	}

	@Override
	public void onClickRedLightEnable(int type) {

		smartExtDevOutputDetail.showProgressBar();
		if (modifyRedLightConfigfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyRedLightConfigfd) != 0) {
				Log.e(TAG, "!stopTask");
				smartExtDevOutputDetail.hideProgressBar();
				Toast.makeText(this,
						getResources().getString(R.string.setting_fail), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		para = new ConfigCommonPara();
		para.setPara_type(0);
		para.setEnable(type);
		modifyRedLightConfigfd = BusinessController.getInstance().sdkSetconfigEx(loginfd, 0,
				17, para,
				messageCallBack);

		if (-1 == modifyRedLightConfigfd) {
			Log.e(TAG, "!manageExternalDevice error");
			smartExtDevOutputDetail.hideProgressBar();
		}else {
			if (BusinessController.getInstance().startTask(modifyRedLightConfigfd) != 0) {
				Log.e(TAG, "!startTask");
				smartExtDevOutputDetail.hideProgressBar();
			}
		}
		
		
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) runs onClickBack; repeated key events go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		if (configfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(configfd) != 0) {
				Log.e(TAG, "!stopTask");
			}
			configfd = -1;
		}

		if (modifyfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyfd) != 0) {
				Log.e(TAG, "!stopTask");
			}
			modifyfd = -1;
		}
		if (modifyConfigfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyConfigfd) != 0) {
				Log.e(TAG, "!stopTask");
			}
			modifyConfigfd = -1;
		}
		
		if (modifyRedLightConfigfd != -1) {
			if (BusinessController.getInstance().stopTaskEx(modifyRedLightConfigfd) != 0) {
				Log.e(TAG, "!stopTask");
			}
			modifyRedLightConfigfd = -1;
		}
		super.onDestroy();
	}
}
