/*
 * A device firmware version page built on BaseView. It shows the device name with its current and
 * available core and plugin versions, and sends back and update requests to a delegate. The update
 * button does not act at once. It opens a confirmation dialog, and only the positive button calls
 * onClickUpdate. The host screen is expected to call showVersionInfo, and to wrap the update in
 * showProgressBar and hideProgressBar.
 */
package com.mobile.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.mobile.jni.DeviceVersion;
import com.dranonix.EasyCloud.R;

public class MfrmDeviceVersion extends BaseView{
	
	private ImageButton backImgBtn;
	private Button updateImgBtn;
	private TextView devNameTxt;
	private TextView devCoreVersionNumTxt;
	private TextView devPluginsVersionNumTxt;
	private TextView devNewCoreVersionNumTxt;
	private TextView devNewPluginsVersionNumTxt;
	private TextView devNewPluginsVersionInfoTxt;
	/**
	 * Holds the most recently built confirmation dialog so its negative button can hide it.
	 */
	private Dialog dialog;
	
	private MfrmDeviceVersionDelegate delegate;
	private CircleProgressBarView circleProgressBarView;
	
	public MfrmDeviceVersion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		// view is inherited from BaseView. It is assigned here so the base class's lifecycle hooks
		// can use the inflated layout.
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_update, this);
	}

	/**
	 * Left empty. Version data arrives through showVersionInfo instead.
	 */
	@Override
	public void initData(Object... arg) {
		
	}

	@Override
	protected void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.ib_back);
		updateImgBtn = (Button) findViewById(R.id.ib_update);
		devNameTxt = (TextView) findViewById(R.id.tv_device_name);
		devCoreVersionNumTxt = (TextView) findViewById(R.id.tv_device_core_version_number);
		devPluginsVersionNumTxt = (TextView) findViewById(R.id.tv_device_plugins_version_number);
		devNewCoreVersionNumTxt = (TextView) findViewById(R.id.tv_device_new_core_number);
		devNewPluginsVersionNumTxt = (TextView) findViewById(R.id.tv_device_plugins_number);
		devNewPluginsVersionInfoTxt = (TextView) findViewById(R.id.tv_device_new_plugins_info);
		devNewPluginsVersionInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());  //textview滚动
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		updateImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch(v.getId()){
			case R.id.ib_back:
				delegate.onClickBack();
				break;
			case R.id.ib_update:
				// A new dialog is built on every update click and replaces the previous reference
				// in the field.
				dialog=new AlertDialog.Builder(context).setTitle(R.string.version_update)
				.setPositiveButton(R.string.setting_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delegate.onClickUpdate();
					}
				}).setNegativeButton(R.string.setting_cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This qualifies the outer field, because the listener's own dialog
						// parameter shadows it.
						MfrmDeviceVersion.this.dialog.hide();
					}
				}).create();
				dialog.show();
				break;
		}
	}
	
	/**
	 * Each argument may be null, and a null argument leaves its text views unchanged. For example,
	 * passing a null nextDev keeps whatever new-version text was shown before. The plugin
	 * description comes only from nextDev.
	 */
	public void showVersionInfo(String devName, DeviceVersion currentDev, DeviceVersion nextDev){
		if(devName!=null)
			devNameTxt.setText(devName);
		if(currentDev!=null){
			devCoreVersionNumTxt.setText(currentDev.getVersion());
			devPluginsVersionNumTxt.setText(currentDev.getWgVersion());
		}
		if(nextDev!=null){
			devNewCoreVersionNumTxt.setText(nextDev.getVersion());
			devNewPluginsVersionNumTxt.setText(nextDev.getWgVersion());
			devNewPluginsVersionInfoTxt.setText(nextDev.getWgDescription());
		}
	}

	public void showProgressBar(){
		// Also hides the progress view's text, so only the spinner shows.
		circleProgressBarView.showProgressBar();
		circleProgressBarView.hideTextView();
	}
	
	public void hideProgressBar(){
		circleProgressBarView.hideProgressBar();
	}
	
	public void setDelegate(MfrmDeviceVersionDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MfrmDeviceVersionDelegate{
		public void onClickBack();
		public void onClickUpdate();
	}

}
