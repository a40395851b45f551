/*
 * A screen for choosing the protection mode, with links to a custom-template screen and a home
 * WiFi screen. Both are started for a result, and their answers update the WiFi button image or
 * the isChange flag in onActivityResult. On back, an unchanged mode closes the screen at once. A
 * changed mode shows a progress bar and asks ProtectionModeController to apply it, and the
 * goBackFinish delegate callback then reports failures and returns the chosen mode with RESULT_OK.
 */
package com.mobile.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.show.MfrmSmartSelectProtectionMode;
import com.dranonix.EasyCloud.R;

import java.util.Map;

public class MfrmSmartSelectProtectionModeController extends BaseController implements MfrmSmartSelectProtectionMode.MfrmSmartSelectProtectionModeDelegate
																					,ProtectionModeController.ProtectionModeControllerDelegate{
	private MfrmSmartSelectProtectionMode mfrmSmartSelectProtectionMode = null;
	private String TAG = "MfrmSmartSelectProtectionModeController";
	/**
	 * The mode in effect: loaded from BusinessController at creation, then replaced by the view's
	 * selection when the user goes back.
	 */
	private int protectionModeType;
	/**
	 * The result code the home WiFi screen returns, so onActivityResult can tell its answer apart
	 * from RESULT_OK sent by the template screen.
	 */
	public static final int RESULT_SELF_BY_USER = 1000; // WiFi保护模式设置页面返回码
	private Map<String, Boolean> localWifiSetMaps;
	/**
	 * Reads the "autoEnable" entry of the stored home WiFi settings, and falls back to false when
	 * no settings map is returned.
	 */
	public boolean getLocalWifiAutoEnable() {
		localWifiSetMaps = BusinessController.getInstance().getHomeWifiSetInfo();
		if (localWifiSetMaps != null) {
			return localWifiSetMaps.get("autoEnable");
		}
		return false;
	}
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_select_protection_model_controller);
		mfrmSmartSelectProtectionMode = (MfrmSmartSelectProtectionMode) findViewById(R.id.smartSelectProtectionMode);
		mfrmSmartSelectProtectionMode.setDelegate(this);
		ProtectionModeController.getInstance().setDelegate(this);
		mfrmSmartSelectProtectionMode.setWifiBtnBackgroundImg(getLocalWifiAutoEnable());
		protectionModeType =BusinessController.getInstance().getProtectionMode();
		mfrmSmartSelectProtectionMode.setProtectionModeType(protectionModeType);
	}

	@Override
	protected void getBundleData() {
	}

	@Override
	public void onClickBack(int type) {
		// isChange can also be set by a template edit reported in onActivityResult, and once true
		// it stays true for this screen's life.
		if (protectionModeType != type) {
			isChange = true;
		}
		protectionModeType = type;
		// On a change the screen is not closed here; it closes when goBackFinish is called back
		// after setProtectionMode.
		if (isChange) {
			mfrmSmartSelectProtectionMode.showProgressBar();
			ProtectionModeController.getInstance().setProtectionMode(protectionModeType,false);
		}else {
			// Nothing to apply, so the screen closes at once with zero failures and no toast.
			goBackFinish(0, 0);
		}
	}
	@Override
	public void onClickSetting(int type) {
		// Both child screens use request code 0, so results are told apart only by resultCode.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("protectionModeType", type);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartSetProtectionModeController.class);
		startActivityForResult(intent, 0);
	}
	@Override
	public void onClickWiFi() {
		Intent intent = new Intent();
		intent.setClass(this,MfrmSmartWifiProtectionModeController.class);
		startActivityForResult(intent, 0);
	}
	@Override
	public void goBackFinish(int failedCount,int allCount) {
		if (failedCount > 0) {
			// For example, 2 failures give "2" followed by the localized failure text.
			String str = failedCount+getResources().getString(R.string.set_protection_mode_fail);
			Toast toast =Toast.makeText(this,str,Toast.LENGTH_SHORT);
			toast.show();
		}
		mfrmSmartSelectProtectionMode.hideProgressBar();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The caller receives the selected mode even when some devices failed.
		bundle.putInt("protectionModeType", protectionModeType);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A hardware back press takes the same path as the on-screen back, using the mode now
			// selected in the view; auto-repeated key events are ignored.
			onClickBack(mfrmSmartSelectProtectionMode.getProtectionModeType());
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	private boolean isChange = false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			switch (resultCode) {
			case RESULT_SELF_BY_USER:
				Boolean autoEnable = bundle.getBoolean("autoEnable");
				mfrmSmartSelectProtectionMode.setWifiBtnBackgroundImg(autoEnable);
				break;
			case RESULT_OK:
				int modeType = bundle.getInt("modeType");
				boolean blchange = bundle.getBoolean("isChangeEnable");
				// Template edits count only when they were made for the mode in effect, and a
				// false flag never clears an earlier true.
				if (protectionModeType == modeType) {
					if (blchange) {
						isChange = blchange;
					}
				}
				break;
			default:
				break;
			}
		} else {
			Log.e(TAG, "data == null");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void MainNotifyFun(int msgid, int event1, String result, int intVal, Object objval) {
	}

	@Override
	public void MessageNotify(int msgid, String result, int intVal, int p1) {
	}
}
