/*
 * Menu screen with account, settings, feedback and about entries. Each entry opens its screen and
 * then closes the menu, and a touch that no entry handles also closes it. When no user is logged
 * in, the account entry leads to login and its label switches to the login text. Otherwise it
 * leads to account management.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.util.CustomUtils;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

public class MdlglMenu extends Activity implements View.OnClickListener{

	private LinearLayout accountControl;
	private LinearLayout about;
	private LinearLayout feedback;
	private LinearLayout setting;
	private LinearLayout welcome_page;
	private TextView accountControlText;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		ExitApplication.getInstance().addActivity(this);
		
		initVaraible();
	}
	
	private void initVaraible() {
		accountControl = (LinearLayout) this.findViewById(R.id.accountControl);
		about = (LinearLayout) this.findViewById(R.id.about);
		feedback = (LinearLayout) this.findViewById(R.id.feedback);
		setting = (LinearLayout) this.findViewById(R.id.setting);
		
		accountControl.setOnClickListener(this);
		about.setOnClickListener(this);
		feedback.setOnClickListener(this);
		setting.setOnClickListener(this);
		
		accountControlText = (TextView) findViewById(R.id.accountControlText);
		// Login state is read once, here. The label does not follow a later change while the menu
		// stays open.
		if (!CustomUtils.isUserLogin()) {
			accountControlText.setText(getResources().getString(R.string.login));
		}
	}

	/**
	 * Activity.onTouchEvent gets only touches that no view handled, so taps outside the entries
	 * dismiss the menu. Returning true consumes the event.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		finish();
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is used for every case: each case sets its own target class, and the default
		// case starts nothing.
		Intent iv = new Intent();
		switch (v.getId()) {
		//账号管理
		case R.id.accountControl:
			if (!CustomUtils.isUserLogin()) {
				iv.setClass(this, MfrmLogin.class);
			}else {
				iv.setClass(this, MfrmAccountManger.class);
			}
			startActivity(iv);
			// Calling finish after startActivity takes the menu off the back stack, so pressing
			// Back on the opened screen does not return to it.
			finish();
			break;
		//设置
		case R.id.setting:
			iv.setClass(this, MfrmSetting.class);
			startActivity(iv);
			finish();
			break;
		//用户反馈
		case R.id.feedback:
			iv.setClass(this, MfrmFeedback.class);
			startActivity(iv);
			finish();
			break;
		//关于
		case R.id.about:
			iv.setClass(this, MfrmAbout.class);
			startActivity(iv);
			finish();
			break;
		default:
			break;
		}	
	}
}
