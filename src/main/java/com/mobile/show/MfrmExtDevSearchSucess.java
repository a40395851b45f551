/*
 * The final screen after external devices are found. It reads the found device list and a login
 * handle from the launching Intent's extras. The cancel button, the finish button and the back key
 * all go through onFinish. That method logs off the handle if one is held, closes the activities
 * tracked by ExitApplication, passes the list to MainframeMineView, and finishes this activity.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.mobile.controller.BusinessController;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmExtDevSearchSucess extends Activity{
	private ImageButton cancelImgBtn;
	private Button finish_add;
	private ArrayList<ExternalDeviceInfo> extDevList;
	/**
	 * -1 means no login handle is held. It stays -1 when the Intent carries no extras.
	 */
	private int loginfd = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extdev_search_sucess);
		initVariable();
		addlistener();
		getBundleData();
	}

	private void initVariable() {
		cancelImgBtn = (ImageButton) this.findViewById(R.id.cancelImgBtn);
		finish_add = (Button) this.findViewById(R.id.finish_add);
	}
	
	private void addlistener() {
		cancelImgBtn.setOnClickListener(new Onclick());
		finish_add.setOnClickListener(new Onclick());
	}
	
	private void getBundleData(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			// The list and the handle are only read when extras exist. Otherwise extDevList stays
			// null and is passed on as null.
			extDevList = (ArrayList<ExternalDeviceInfo>) bundle.getSerializable("extDevList");
			loginfd = bundle.getInt("loginfd");
		}
	}
	
	private class Onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.cancelImgBtn:
					onFinish();
					break;
				case R.id.finish_add:
					onFinish();
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is handled, and repeats from a held key fall through to the
		// default. Returning true stops the system's own finish so onFinish runs instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) { 
			onFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onFinish(){
		// Resetting to -1 after logging off means a second call of onFinish does not log off the
		// same handle again.
		if(loginfd!=-1){
			BusinessController.getInstance().sdkLogoffHost(loginfd);
			loginfd = -1;
		}
		ExitApplication.getInstance().finishall();
		MainframeMineView.getInstance().refreshExtDevList(extDevList);
		this.finish();
	}
}
