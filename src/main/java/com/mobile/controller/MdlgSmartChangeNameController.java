/*
 * Shows a modal rename dialog whose view reports OK or Cancel through the delegate interface.
 * showDialog blocks in a nested message loop until endDialog posts a message whose handler throws,
 * then returns the chosen name, or null if cancelled.
 */
package com.mobile.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.mobile.show.MdlgSmartExtDevChangeName;
import com.dranonix.EasyCloud.R;

public class MdlgSmartChangeNameController extends Dialog implements
		MdlgSmartExtDevChangeName.MdlgSmartExtDevChangeNameDelegate {
	private MdlgSmartExtDevChangeName smartExtDevChangeNameMfrm = null;
	private String devName = null;
	private Handler handler;

	public MdlgSmartChangeNameController(Context context) {
		super(context);
		super.getWindow();
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The context must be an Activity, or this cast fails.
		this.setOwnerActivity((Activity) context);
		onCreate();
	}

	public void onCreate() {
		setContentView(R.layout.activity_smart_ext_dev_change_name_controller);
		smartExtDevChangeNameMfrm = (MdlgSmartExtDevChangeName) findViewById(R.id.smartExtDevChangeNameMfrm);
		smartExtDevChangeNameMfrm.setDelegate(this);
	}

	@Override
	public void onClickCancel() {
		devName = null;
		endDialog();
	}

	@Override
	public void cancel() {
		super.cancel();
		// Routes back press or outside touch through the Cancel path, so devName becomes null.
		onClickCancel();
	}

	@Override
	public void onClickOK() {
		devName = smartExtDevChangeNameMfrm.getName();
		endDialog();
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		smartExtDevChangeNameMfrm.setName(devName);
		this.devName = devName;
	}

	/**
	 * showDialog must run first, since it creates the handler used here.
	 */
	private void endDialog() {
		this.dismiss();
		Message m = handler.obtainMessage();
		handler.sendMessage(m);
	}

	public String showDialog() {
		handler = new Handler() {
			public void handleMessage(Message mesg) {
				throw new RuntimeException();
			}
		};

		super.show();
		super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		try {
			Looper.getMainLooper();
			// Blocks here while still dispatching UI events, until the handler's exception unwinds
			// the loop.
			Looper.loop();
		} catch (RuntimeException e2) {
			Log.d("----rename----", "over");
		}

		// Null after Cancel, otherwise the name read from the view on OK.
		return devName;
	}
}
