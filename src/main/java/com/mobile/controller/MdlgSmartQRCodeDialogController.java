/*
 * Title-less dialog showing a QR-code view with a single Sure button. showDialog blocks the caller
 * by running a nested Looper.loop on the current thread. onClickSure calls hiddenDialog, which
 * dismisses the dialog and posts a message whose handler throws a RuntimeException. showDialog
 * catches it to leave the loop and then returns rtnString. Outside touches and a first back press
 * do not close the dialog, so the user ends it with Sure.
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
import android.view.KeyEvent;
import android.view.Window;

import com.mobile.show.MdlgSmartQRCodeDialog;
import com.dranonix.EasyCloud.R;

public class MdlgSmartQRCodeDialogController extends Dialog implements MdlgSmartQRCodeDialog.MdlgSmartQRCodeDialogDelegate{

	private MdlgSmartQRCodeDialog smartQRCodeDialogMfrm;
	private Handler handler;
	private String rtnString;
	
	private MdlgSmartQRCodeDialog.MdlgSmartQRCodeDialogDelegate delegate;
	
	public MdlgSmartQRCodeDialogController(Context context) {
		super(context);
		super.getWindow();
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setOwnerActivity((Activity) context);
		// The layout is inflated here in the constructor, so the embedded view and its delegate
		// link exist before showDialog is called.
		setContentView(R.layout.activity_smart_qrcode_dialog_controller);
		smartQRCodeDialogMfrm = (MdlgSmartQRCodeDialog) findViewById(R.id.smartQRCodeDialogMfrm);
		smartQRCodeDialogMfrm.setDelegate(this);
		this.setCanceledOnTouchOutside(false);
	}
	
	private void hiddenDialog() {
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
			Looper.loop();
		} catch (RuntimeException e2) {
			Log.d("----MdlgSmartQRCodeDialogController----", "over");
		}

		return rtnString;
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the initial back press (repeat count 0) is swallowed; other keys go to Dialog's
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClickSure() {
		hiddenDialog();
	}

}
