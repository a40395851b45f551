/*
 * A preview and edit screen for the custom template of one protection mode. On creation it reads
 * the mode type from the intent, loads the hosts owned by the current user and the stored
 * templates, and hands them to the view. On back, by button or key, it saves the view's new
 * templates if the view reports edits. It then returns modeType and isChangeEnable with RESULT_OK
 * to the selection screen, which reads them in its onActivityResult.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.jni.BusinessJNIAPI;
import com.mobile.po.Host;
import com.mobile.po.ProtectionModeTemplate;
import com.mobile.show.MfrmSmartSetProtectionMode;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义保护模式预览界面
 * 
 */
public class MfrmSmartSetProtectionModeController extends Activity implements MfrmSmartSetProtectionMode.MfrmSmartSetProtectionModeDelegate {
	private MfrmSmartSetProtectionMode mfrmSmartSetProtectionMode;
	private static final String TAG = "MfrmSmartSetProtectionModeController";

	/**
	 * Taken from the "protectionModeType" extra; Bundle.getInt yields 0 when the key is absent.
	 */
	private int modeType;
	/**
	 * Ends up true only when the view reports edits and the save returns 0.
	 */
	private boolean isChangeEnable;

	private ArrayList<ProtectionModeTemplate> templates;// 旧的模板
	private ArrayList<ProtectionModeTemplate> newTemplates;// 新的模板
	private ArrayList<Host> hostList;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_setprotection_mode_controller);
		mfrmSmartSetProtectionMode = (MfrmSmartSetProtectionMode) findViewById(R.id.setSecurityMode);
		mfrmSmartSetProtectionMode.setDelegate(this);
		getBundleData();
		hostList = getAllHosts();
		templates = getProtectionModeInfo();
		mfrmSmartSetProtectionMode.initData(hostList, templates, modeType);
	}

	// 获取传过来的参数
	private void getBundleData() {
		Intent intent = getIntent();
		if (null != intent && intent.getExtras() != null) {
			modeType = intent.getExtras().getInt("protectionModeType");
		} else {
			Log.e(TAG, "intent == null");
		}
	}

	public ArrayList<ProtectionModeTemplate> getProtectionModeInfo() {
		return BusinessController.getInstance().getProtectionModeTemplate();
	}

	/**
	 * <Description>
	 * 
	 * <pre>
	 * 		获取所有主机信息
	 * </pre>
	 * 
	 * @return ArrayList<Host>
	 */
	public ArrayList<Host> getAllHosts() {
		ArrayList<Host> hostList = new ArrayList<Host>();
		ArrayList<Host> tempList = (ArrayList<Host>) BusinessController
				.getInstance().getLocalAllHosts();
		if (tempList != null) {
			Iterator<Host> it = tempList.iterator();
			while (it.hasNext()) {
				Host host = it.next();
				// The user id is fetched and parsed again for every host.
				String userId = getUserId_2();
				// When the user id cannot be read (null), every host is kept; otherwise only hosts
				// whose owner id equals it.
				if (userId == null || userId.equals(host.getStrOwnerId())) {
					hostList.add(host);
				}
			}
			return hostList;
		} else {
			return hostList;
		}
	}

	@Override
	public void onClickBack() {
		setProtectionModeTemplate();
		skipToProtectionModeSelectActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setProtectionModeTemplate();
			skipToProtectionModeSelectActivity();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * 设置保护模式
	 */
	private void setProtectionModeTemplate() {
		// Both values are read from the view before deciding, so the flag sent back reflects the
		// view's state unless saving fails.
		isChangeEnable = mfrmSmartSetProtectionMode.isChangeEnable();
		newTemplates = mfrmSmartSetProtectionMode.getNewTemplates();
		if (!isChangeEnable) {
			Log.e(TAG, "isChangeEnable == false");
		} else {
			if (newTemplates == null) {
				Log.e(TAG, "newTemplates == null");
			} else {
				int callRet = BusinessController.getInstance()
						.setProtectionModeTemplate(newTemplates);
				// Any nonzero return is treated as failure; clearing the flag tells the selection
				// screen not to reapply the mode.
				if (callRet != 0) {
					Toast toast = Toast.makeText(this,
							getResources().getString(R.string.setSecurityMode_failed), Toast.LENGTH_SHORT);
					toast.show();
					isChangeEnable = false;
				}
			}
		}
	}

	private void skipToProtectionModeSelectActivity() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// These keys must match the ones the selection screen reads: "modeType" and
		// "isChangeEnable".
		bundle.putInt("modeType", modeType);
		bundle.putBoolean("isChangeEnable", isChangeEnable);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Parses the user info JSON from the native layer and returns its "id" field, or null when the
	 * text is not valid JSON or has no "id".
	 */
	private String getUserId_2() {
		String json_str = BusinessJNIAPI.GetInstance().buss_get_user_info();
		try {
			JSONObject jsObj = new JSONObject(json_str);
			return jsObj.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
