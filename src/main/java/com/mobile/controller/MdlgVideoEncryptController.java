/*
 * Title-less password dialog for video encryption. Its mode, one of the four type constants,
 * decides which password fields the embedded view shows. Delegates passed to setDelegate and
 * setDecryptDelegate are forwarded to that view, which reports user actions itself. showDialog
 * blocks the caller in a nested Looper.loop on the current thread until a message to handler
 * throws a RuntimeException. It then returns the view's old and new passwords joined by a comma.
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

import com.mobile.show.MdlgVideoEncrypt;
import com.dranonix.EasyCloud.R;

public class MdlgVideoEncryptController extends Dialog {
	public static final int CLOSE_ENCRYPT = 0;
	public static final int OPEN_ENCRYPT = 1;
	public static final int MODIFY_ENCRYPT = 2;
	public static final int DECRYPT_ENCRYPT = 3;  //解密
	
	private MdlgVideoEncrypt smartPassword = null;
	private String oldPassword = null;
	private String newPassword = null;
	private Handler handler;
	private int type ;
	private MdlgVideoEncrypt.MdlgVideoEncryptDelegate delegate = null;
	private MdlgVideoEncrypt.MdlgVideoDecryptDelegate decryptDelegate = null;
	
	public MdlgVideoEncryptController(Context context,int type) {
		super(context);
		super.getWindow();
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// type must be stored before onCreate, which hands it to the view through setType.
		this.type = type;
		this.setOwnerActivity((Activity) context);
		onCreate();
		// Close shows only the old password and open only the new one. Modify shows both, and
		// decrypt shows only the decrypt field. An unknown type leaves every field as the layout
		// defines it.
		switch(type){
		case CLOSE_ENCRYPT:
			smartPassword.isShowNewPassword(false);
			smartPassword.isShowDecryptPassword(false);
			break;
		case OPEN_ENCRYPT:
			smartPassword.isShowOldPassword(false);
			smartPassword.isShowDecryptPassword(false);
			break;
		case MODIFY_ENCRYPT:
			smartPassword.isShowDecryptPassword(false);
			break;
		case DECRYPT_ENCRYPT:
			smartPassword.isShowNewPassword(false);
			smartPassword.isShowOldPassword(false);
			smartPassword.isShowDecryptPassword(true);
			break;
		}
		this.setCanceledOnTouchOutside(false);
	}
	
	public void setDelegate(MdlgVideoEncrypt.MdlgVideoEncryptDelegate delegate) {
		this.delegate = delegate;
		// Replaces the delegate that onCreate gave the view.
		smartPassword.setDelegate(delegate);
	}
	
	public void setDecryptDelegate(MdlgVideoEncrypt.MdlgVideoDecryptDelegate decryptDelegate) {
		this.decryptDelegate = decryptDelegate;
		smartPassword.setDecryptDelegate(decryptDelegate);
	}

	public void onCreate() {
		try {
			setContentView(R.layout.activity_smart_password_dialog_controller);
			smartPassword = (MdlgVideoEncrypt) findViewById(R.id.smartpasswordMfrm);
			smartPassword.setDelegate(this);
			smartPassword.setType(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setSureText(String text){
		smartPassword.setSureText(text);
	}
	public void setEncryptPsdText(String text){
		smartPassword.setEncryptPsdText(text);
	}

	public String getOldPassword() {
		return smartPassword.getOldPassword();
	}

	public String getNewPassword() {
		return smartPassword.getNewPassword();
	}

	private void endDialog() {
		this.dismiss();
		
		// handler exists only after showDialog has run, so this requires showDialog first.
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
			Log.d("----rename----", "over");
		}

		// For example, old "1234" and new "5678" give "1234,5678". A null field appears as the
		// text "null" through string concatenation.
		return smartPassword.getOldPassword()+","+smartPassword.getNewPassword();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
