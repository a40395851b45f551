/*
 * Screen for picking which kind of device to add. The embedded add-device view reports the chosen
 * type or a back press, and this activity opens the next screen. P2P devices go to local P2P
 * entry, the QR-code screen or a login prompt, depending on login state and app version type.
 * Smart cameras go to the boot guide, behind a login prompt unless the area and version checks
 * skip it. Every other type goes to the DDNS entry screen with the type attached. onCreate also
 * registers the activity through ExitApplication.addQrcodeActivity.
 */
package com.mobile.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mobile.show.MfrmAddDevice;
import com.mobile.show.MfrmLogin;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmQRCode;
import com.mobile.util.CustomUtils;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.Enum.DeviceType;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

/**
 * 添加设备主界面
 */
public class MfrmAddDeviceController extends Activity implements MfrmAddDevice.MfrmAddDeviceDelegate {
	
	private static final int ACTIVE_RET_OPERATE_ADD = 1;
	private static final int ACTIVE_RET_OPERATE_MODIFY = 2;
	private static final int ACTIVE_RET_SCAN_CODE = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_device_controller);	
		
		MfrmAddDevice addDevice = (MfrmAddDevice)findViewById(R.id.addDeviceMfrm);
		addDevice.setDelegate(this);
		ExitApplication.getInstance().addQrcodeActivity(this);
	}
 
	@Override
	public void onClickAddDevice(int deviceType){	
		if (deviceType == DeviceType.P2P.getValue()) {
			// Without a login, apps whose version type is not the smart type can still add P2P
			// devices locally. The extra "addp2p" = 1 is passed to that screen.
			if (!CustomUtils.isUserLogin() && Values.APP_VERSION_TYPE != AppVersionType.AppTypeSmart.getValue()) {
				Intent intentAddP2P = new Intent(MfrmAddDeviceController.this, MfrmLocalP2PDeviceController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("addp2p", 1);
				intentAddP2P.putExtras(bundle);
				startActivity(intentAddP2P);
			} else {
				// Reached when logged in, or when not logged in on the smart version type; only
				// the second case gets the login prompt.
				if (CustomUtils.isUserLogin()) {
					Intent intent = new Intent(MfrmAddDeviceController.this, MfrmQRCode.class);
					startActivity(intent);
				} else {
					RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title, null);
	                AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                builder.setCustomTitle(relativeLayout);
	                builder.setMessage(getResources().getString(R.string.add_device_needlogin));
	                builder.setPositiveButton(getResources().getString(R.string.setting_confirm), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	Intent intent = new Intent(MfrmAddDeviceController.this, MfrmLogin.class);
	                    	// Tags the login request with source "adddevice"; the smart-camera
	                    	// path uses "addSmartDevice" instead.
	                    	intent.putExtra("source", "adddevice");
	        				startActivity(intent);
	                        dialog.dismiss();
	                    }
	                });
	                builder.setNegativeButton(getResources().getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                });
	                builder.create().show();
				}
			}
		} else if (deviceType == DeviceType.SMARTCAMERA.getValue()) {
			// Outside area version 1, when the app version type value equals DeviceType.P2P's
			// value, the boot guide opens with no login check.
			if (1 != Values.COUNTRY_AREA_VERSION && Values.APP_VERSION_TYPE == DeviceType.P2P.getValue()) {
				Intent intent = new Intent(MfrmAddDeviceController.this, MfrmSmartDevBootGuideController.class);
				startActivity(intent);
				// Unlike the P2P branches, finishing here removes this screen from the back stack
				// once the guide opens.
				MfrmAddDeviceController.this.finish();
			} else {
				if (CustomUtils.isUserLogin()) {
					Intent intent = new Intent(MfrmAddDeviceController.this, MfrmSmartDevBootGuideController.class);
					startActivity(intent);
					MfrmAddDeviceController.this.finish();
				} else {
					RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCustomTitle(relativeLayout);
					builder.setMessage(getResources().getString(R.string.add_smart_camera_needlogin));
					builder.setPositiveButton(getResources().getString(R.string.setting_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MfrmAddDeviceController.this, MfrmLogin.class);
		                    intent.putExtra("source", "addSmartDevice");
							startActivity(intent);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(getResources().getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		} else {
			// Any type other than P2P and SMARTCAMERA lands here, with its value sent as the
			// "type" extra.
			Intent addDevP2P = new Intent(this, MfrmDDNSDeviceController.class);
			addDevP2P.putExtra("type", deviceType);
			startActivity(addDevP2P);
		}
	}

	@Override
	public void onClickBack(){
		// Back explicitly starts the main frame and finishes this activity, rather than only
		// returning to the previous activity.
		Intent intent = new Intent(MfrmAddDeviceController.this,MfrmMainframe.class);		
		startActivity(intent);
		finish();
	}
}
