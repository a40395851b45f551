/*
 * Full-screen activity with no title bar that shows the device reset guide. It closes itself when
 * its cancel button is tapped or on the first press of the back key.
 */
package com.mobile.show;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dranonix.EasyCloud.R;

public class MfrmSmartExtDevErrorResetGuide extends Activity{
	private View btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_adddevice_reset_guide);
		initVaraible();
		addListener();
		
	}
	
	private void addListener() {
		btn.setOnClickListener(new MyClick());
	}
	private void initVaraible() {
		btn = this.findViewById(R.id.cancelImgBtn);
		
	}
	
	public class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancelImgBtn:
				finish();
				break;
			default:
				break;
			}			
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the initial press. Returning true consumes the event,
		// so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 如果按下的是返回键并且没有重复
		  finish();
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
