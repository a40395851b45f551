/*
 * Title-less dialog for saving a recorded audio clip. It forwards its Cancel, Save and Audition
 * buttons to an optional delegate and passes name, file-name-check and audition-label settings
 * through to the embedded view. Touching outside does not close it, and a first back press is
 * ignored. showDialog blocks its caller by running a nested Looper.loop on the calling thread.
 * That loop ends when endDialog posts a message whose handler throws a RuntimeException, which
 * showDialog catches.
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

import com.mobile.show.MdlgSmartAudioSave;
import com.dranonix.EasyCloud.R;

public class MdlgSmartAudioSaveController extends Dialog implements
		MdlgSmartAudioSave.MdlgSmartAudioSaveDelegate {
	private MdlgSmartAudioSave smartAudioSaveMfrm = null;
	private String devName = null;
	private Handler handler;
	private MdlgSmartAudioSave.MdlgSmartAudioSaveDelegate delegate = null;

	public MdlgSmartAudioSaveController(Context context) {
		super(context);
		super.getWindow();
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setOwnerActivity((Activity) context);
		onCreate();
		this.setCanceledOnTouchOutside(false);
	}

	public void setDelegate(MdlgSmartAudioSave.MdlgSmartAudioSaveDelegate delegate) {
		this.delegate = delegate;
	}

	public void onCreate() {
		// A failure here is only printed and leaves smartAudioSaveMfrm null, in which case the
		// null-checked pass-through methods do nothing.
		try {
			setContentView(R.layout.activity_smart_audio_save_controller);
			smartAudioSaveMfrm = (MdlgSmartAudioSave) findViewById(R.id.smartAudioSaveMfrm);
			smartAudioSaveMfrm.setDelegate(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void isCheckInputFileName(boolean isCheck) {
		if (smartAudioSaveMfrm != null) {
			smartAudioSaveMfrm.isCheckInputFileName(isCheck);
		}
	}

	public MdlgSmartAudioSave getSmartAudioSaveMfrm() {
		return smartAudioSaveMfrm;
	}

	public String getDevName() {
		return smartAudioSaveMfrm.getName();
	}

	public void setDevName(String devName) {
		smartAudioSaveMfrm.setName(devName);
	}

	public void setAuditionBtnText(String text) {
		if (smartAudioSaveMfrm != null) {
			smartAudioSaveMfrm.setAuditionBtnText(text);
		}
	}

	private void endDialog() {
		this.dismiss();
		// handler is created in showDialog, so this requires showDialog to have run first.
		Message m = handler.obtainMessage();
		handler.sendMessage(m);
	}

	public String showDialog() {
		// Handler() binds to the current thread's looper, the same one Looper.loop below runs, so
		// the message is handled inside that nested loop and its exception unwinds out of it.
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

		return devName;
	}

	@Override
	public void onClick_Cancle() {
		if (delegate != null) {
			delegate.onClick_Cancle();
		}
	}

	@Override
	public void onClick_Save() {
		if (delegate != null) {
			delegate.onClick_Save();
		}
	}

	@Override
	public void onClick_Audition() {
		if (delegate != null) {
			delegate.onClick_Audition();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) is reported unhandled and skips Dialog's own back
		// handling. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
