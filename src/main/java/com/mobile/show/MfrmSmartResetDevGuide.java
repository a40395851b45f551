/*
 * A one-screen factory-reset guide Activity. It can only be closed, either by tapping the cancel
 * image or by pressing back, and both paths call finish().
 */
package com.mobile.show;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dranonix.EasyCloud.R;

/**
 * 恢复出厂指南
 * @ClassName: MfrmSmartResetDevGuide
 * 
 */
public class MfrmSmartResetDevGuide extends Activity implements
		View.OnClickListener {

	private ImageButton cancelImgBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smartdevice_reset_guide);

		initVaraible();
		addlistener();
	}

	private void initVaraible() {
		cancelImgBtn = (ImageButton) findViewById(R.id.cancelImgBtn);
	}

	private void addlistener() {
		cancelImgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelImgBtn:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled; key repeats from holding the button, and every
		// other key, go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
