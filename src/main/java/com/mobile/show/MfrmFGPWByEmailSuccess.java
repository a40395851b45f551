/*
 * Shows a masked form of the email address handed over in the launching intent and lets the user
 * go back, jump to the login screen, or ask for the email again. onCreate reads the extras, builds
 * the masked text, wires one click-listener class to three views, then creates the ScrollBarView
 * whose MessageCallBack receives task results. A resend starts one of two BusinessController
 * tasks, depending on whether a password extra was given. The returned fd is kept so that the next
 * resend stops the old task and the callback can tell which request a result belongs to. Results
 * are JSON with a "ret" field: 0 shows a success toast, any other value goes to PromotForUser.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFGPWByEmailSuccess  extends Activity {
	private static final String TAG = "MfrmFGPWByEmailSuccess";

	private ImageView    userFGPWmailBackImgView = null;
	private TextView     userFGPWEmailMessageText = null;
	private Button       userFGPWConfirmBtn ; //确定
	private Button       retransmissionFGPWBtn; //重传
	private String emailName = null;
	private String password = null;
	private int emailConfirmfd = -1; //用email 方式去 获取验证码的 fd
	private int fgpwInputfd = -1; //用户输入账号的fd
	private ScrollBarView  scrollBarView;
	private String userInfo = null;

	/**
	 * getBundleData must run before initVaraible, because the masking reads emailName.
	 * scrollBarView is created last but before any click can happen, and every task started later
	 * reports back through it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fgpwbyemailsuccess);
		ExitApplication.getInstance().addActivity(this);

		 getBundleData();
		initVaraible();
		addListener();
		scrollBarView=new ScrollBarView( new MessageCallBack());
	}

	//纪录 用户 账号值
	private void getBundleData(){
		Bundle strBundle = this.getIntent().getExtras();
		emailName = strBundle.getString("emailNumer");
		password = strBundle.getString("password");
		userInfo = strBundle.getString("userInfo");
	}


	private void initVaraible () {
		userFGPWmailBackImgView = (ImageView)findViewById(R.id.userFGPWmailBackImgView);
		userFGPWEmailMessageText = (TextView)findViewById(R.id.userFGPWEmailMessageText);
		userFGPWConfirmBtn = (Button)findViewById(R.id.userFGPWConfirmBtn);
		retransmissionFGPWBtn = (Button)findViewById(R.id.retransmissionFGPWBtn);

		if(emailName != null && !"".equals(emailName)){
			String mask = "";
			String startNum = "";
			String lastNum = "";
			String emailNumer = emailName.substring(0, emailName.indexOf("@"));
			//domain 从 @ 前一位开始截取，所以包含邮箱名的最后一位
			String domain = emailName.substring(emailName.indexOf("@") -1, emailName.length());

			//邮箱名截取-少于等于2位全*号加密
			if (emailNumer.length() <= 2){
				for(int i = 0; i < emailNumer.length(); i ++){
					mask = mask + "*";
				}
			}
			//邮箱名截取-大于2小于等于6位，截取前1位，后面*加密
			if (emailNumer.length() > 2 && emailNumer.length() <= 6){
				//截取前1位
				startNum = emailNumer.substring(0,1);
				//中间全*号加密，长度 -2，因为前1位和最后1位（在 domain 中）显示
				for(int i = 0; i < emailNumer.length() - 2; i ++){
					mask = mask + "*";
				}
				//lastNum 为空串，最后一位已包含在 domain 中
				lastNum = emailNumer.substring(emailNumer.length() + 0, emailNumer.length());

			}
			//邮箱名截取-大于6位
			if (emailNumer.length() > 6){
				//截取前3位
				startNum = emailNumer.substring(0,3);
				//中间全*号加密，长度 -4，因为前3位和最后1位（在 domain 中）显示
				for(int i = 0; i < emailNumer.length() - 4; i ++){
					mask = mask + "*";
				}
				//lastNum 为空串，最后一位已包含在 domain 中
				lastNum = emailNumer.substring(emailNumer.length() + 0, emailNumer.length());
			}
			userFGPWEmailMessageText.setText(getResources().getString(R.string.your_email)+": "+startNum+mask+lastNum+domain+", "+getResources().getString(R.string.please_clickmail));
		}else{
			// A null or empty email leaves the message blank instead of showing a partial address.
			userFGPWEmailMessageText.setText("");
		}

	}

	/**
	 * All three views share one listener class, which tells them apart by view id.
	 */
	private void addListener () {
		userFGPWmailBackImgView.setOnClickListener(new onClick());
		userFGPWConfirmBtn.setOnClickListener(new onClick());
		retransmissionFGPWBtn.setOnClickListener(new onClick());
	}

	private  class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent ();
			switch(v.getId()){
			case R.id.userFGPWmailBackImgView:
				finish();
				break;
			case R.id.userFGPWConfirmBtn:
				intent.setClass(MfrmFGPWByEmailSuccess.this, MfrmLogin.class);
				startActivity(intent);
				// Closes every activity registered through ExitApplication.addActivity, this one
				// included, after the login screen has been started.
				ExitApplication.getInstance().finishall();
				break;
			case R.id.retransmissionFGPWBtn:
				// Without a password extra the request goes by userInfo through
				// retrieveUserPassword; with one it goes by email and password through
				// getIdentifycodeByEmail.
				if(password == null){
					// Stops the earlier request so that only the newest fd is live and matched in
					// MessageNotify.
					if (-1 != fgpwInputfd) {
						BusinessController.getInstance().stopTask(fgpwInputfd);
						fgpwInputfd = -1;
					}
					int language = 0;
					// Language 0 is sent for a CN country code, compared case-insensitively, and 1
					// for anything else; for example an en_US locale gives 1.
					if(!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")){
						language = 1;
					}
					fgpwInputfd = BusinessController.getInstance().retrieveUserPassword(userInfo, language, Values.APP_VERSION_TYPE, scrollBarView);
					if (-1 == fgpwInputfd) {
						Log.e(TAG, "fgpwInputfd== -1");
					}else {
						if (0 != BusinessController.getInstance().startTask(fgpwInputfd)) {
							Log.e(TAG, "starTask != 0");
						}
					}
				}else{
					if (-1 != emailConfirmfd) {
						BusinessController.getInstance().stopTask(emailConfirmfd);
						emailConfirmfd = -1;
					}
					int language = 0;
					if(!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")){
						language = 1;
					}
					emailConfirmfd = BusinessController.getInstance().getIdentifycodeByEmail(emailName, password, language, Values.APP_VERSION_TYPE, scrollBarView);
					if(emailConfirmfd == -1){
						Toast toast = Toast.makeText(MfrmFGPWByEmailSuccess.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
						toast.show();
					}else {
						if (0 != BusinessController.getInstance().startTask(emailConfirmfd)) {
							Log.e(TAG,"starTask != 0");
						}
					}
				}
				break;
			default:
				break;
			}

		}
	}
	//任务结果回调
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			// Each stored fd is compared, so a result for an older, stopped request is ignored.
			if(emailConfirmfd == fd){
				if (null == buf || buf.equals("")) {
					Log.e(TAG, "MessageNotify buf == null");
					return;
				}

				JSONObject jo;
				try {
					jo = new JSONObject(buf);
					int ret = jo.getInt("ret");
					if(ret != 0) PromotForUser.ToPromot(MfrmFGPWByEmailSuccess.this, ret);
					if(ret == 0){
						Toast toast = Toast.makeText(MfrmFGPWByEmailSuccess.this, getResources().getString(R.string.retransmission_success), Toast.LENGTH_SHORT);
						toast.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(fgpwInputfd == fd){
				if (null == buf || buf.equals("")) {
					Log.e(TAG, "MessageNotify buf == null");
					return;
				}

				JSONObject jo;
				try {
					jo = new JSONObject(buf);
					int ret = jo.getInt("ret");
					if(ret != 0) PromotForUser.ToPromot(MfrmFGPWByEmailSuccess.this, ret);
					if(ret == 0){
						Toast toast = Toast.makeText(MfrmFGPWByEmailSuccess.this, getResources().getString(R.string.retransmission_success), Toast.LENGTH_SHORT);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
