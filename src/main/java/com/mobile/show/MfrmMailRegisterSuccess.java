/*
 * Follow-up screen shown after a registration or password-reset mail has been sent. It shows the
 * mail address with the middle of the user part masked, offers a button to go to login, and can
 * send the mail again. The resend path depends on the password extra: when it is null,
 * retrieveUserPassword is called with userInfo; otherwise getIdentifycodeByEmail is called with
 * the address and password. Each reply comes back through MessageCallBack, matched by its handle,
 * and a "ret" of 0 shows a success toast while any other code goes to PromotForUser.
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

public class MfrmMailRegisterSuccess extends Activity {
	private static final String TAG = "MfrmMailRegisterSuccess";
	private ImageView userRegEmailBackImgView;
	private TextView userRegEmailMessageText; 
	private Button userRegConfirmBtn;
	private String emailName;
	private String password;
	private ScrollBarView scrollBarView;
	/**
	 * Handle of the resend task for an identify code by email, or -1 when there is none.
	 */
	private int emailConfirmfd = -1;
	private Button retransmissionBtn;
	private String userInfo;
	/**
	 * Handle of the resend task for the password-retrieval mail, or -1 when there is none.
	 */
	private int fgpwInputfd = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_input_email_code);
		ExitApplication.getInstance().addActivity(this);
		// The extras must be read first, because initVaraible masks the emailName they supply.
		getBundleData();
		initVaraible();
		addListener();
		
		// Created after the listeners are set, but before any resend click can pass it to
		// BusinessController.
		scrollBarView = new ScrollBarView(new MessageCallBack());
	}
	
	private void getBundleData()
	{
		Bundle strBundle = getIntent().getExtras();
		emailName= strBundle.getString("emailNumer");
		password = strBundle.getString("password");
		userInfo = strBundle.getString("userInfo");
	}
	
	private void initVaraible()
	{
		userRegEmailBackImgView = (ImageView)findViewById(R.id.userRegEmailBackImgView);
		userRegEmailMessageText = (TextView)findViewById(R.id.userRegEmailMessageText);
		userRegConfirmBtn = (Button)findViewById(R.id.userRegConfirmBtn);
		retransmissionBtn = (Button)findViewById(R.id.retransmissionBtn);
		
		// 隐藏邮箱用户名的中间部分
		if(emailName != null && !"".equals(emailName))
		{
			String mask = "";
			String startNum = "";
			String lastNum = "";
			// emailNumer is the part before "@". emailNumer2 starts one character before "@", so
			// it carries the last character of the user part followed by the domain.
			String emailNumer = emailName.substring(0, emailName.indexOf("@"));
			String emailNumer2 = emailName.substring(emailName.indexOf("@")-1, emailName.length());
			if(emailNumer.length() <= 2)
			{
				for(int i=0; i<emailNumer.length();i++)
					mask += "*";
			}
			if(emailNumer.length() > 2 && emailNumer.length() <= 6)
			{
				startNum = emailNumer.substring(0,1);
				for(int i=0; i<emailNumer.length()-2;i++)
					mask += "*";
				// This substring runs from length to length, so lastNum is always empty; the final
				// character is shown through emailNumer2 instead.
				lastNum = emailNumer.substring(emailNumer.length()+0, emailNumer.length());
			}
			if(emailNumer.length() > 6)
			{
				startNum = emailNumer.substring(0,3);
				for(int i=0; i<emailNumer.length()-4;i++)
					mask += "*";
				lastNum = emailNumer.substring(emailNumer.length()+0, emailNumer.length());
			}
			userRegEmailMessageText.setText(getResources().getString(R.string.your_email) + startNum+mask+lastNum + emailNumer2 + getResources().getString(R.string.please_click));
		}
		else
			userRegEmailMessageText.setText("");
	}
	
	private void addListener()
	{
		userRegEmailBackImgView.setOnClickListener(new onClick());
		userRegConfirmBtn.setOnClickListener(new onClick());
		retransmissionBtn.setOnClickListener(new onClick());
	}
	
	private class onClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent inent  = new Intent();
			switch(v.getId())
			{
			case R.id.userRegEmailBackImgView:
				finish();
				break;
				
			case R.id.userRegConfirmBtn:
				inent.setClass(MfrmMailRegisterSuccess.this, MfrmLogin.class);
				startActivity(inent);
				// Login is started before finishall closes the activities registered with
				// ExitApplication.
				ExitApplication.getInstance().finishall();
				break;
			case R.id.retransmissionBtn:
				// A null password selects the password-retrieval resend, which sends userInfo
				// instead of the address and password.
				if(password == null)
				{
					if(fgpwInputfd != -1)
					{
						BusinessController.getInstance().stopTask(fgpwInputfd);
						fgpwInputfd = -1;
					}
					// The language code is 0 when the locale's country is CN and 1 otherwise.
					int language = 0;
					if(!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN"))
						language = 1;
					fgpwInputfd = BusinessController.getInstance().retrieveUserPassword(userInfo,language,Values.APP_VERSION_TYPE, scrollBarView);
					if(-1 == fgpwInputfd)
					{
						Log.e(TAG, "fgpwInputfd== -1");
						break;
					}
					if(BusinessController.getInstance().startTask(fgpwInputfd) != 0)
						Log.e(TAG, "starTask != 0");
					
					break;
				}
				
				// Any earlier resend task is stopped so that only the newest reply matches
				// emailConfirmfd.
				if(emailConfirmfd != -1)
				{
					BusinessController.getInstance().stopTask(emailConfirmfd);
					emailConfirmfd = -1;
				}
				int language = 0;
				if(!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN"))
					language = 1;
				// The task is only created here, and it runs once startTask returns 0; a handle of
				// -1 means it could not be created and shows a toast.
				emailConfirmfd = BusinessController.getInstance().getIdentifycodeByEmail(emailName,password, language,Values.APP_VERSION_TYPE,scrollBarView);
				if(emailConfirmfd == -1)
				{
					Toast toast = Toast.makeText(MfrmMailRegisterSuccess.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				if(BusinessController.getInstance().startTask(emailConfirmfd) != 0)
					Log.e(TAG, "starTask != 0");
				break;
			}
		}
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener{

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			// The two checks are separate ifs, so a reply is handled by whichever handle it
			// matches, and a handle of -1 matches no reply that carries a real handle.
			if (emailConfirmfd == fd)
			{
				if(buf == null || buf.equals(""))
				{
					Log.e(TAG, "MessageNotify buf == null");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if(ret != 0)
						PromotForUser.ToPromot(MfrmMailRegisterSuccess.this, ret);
					else
					{
						Toast toast = Toast.makeText(MfrmMailRegisterSuccess.this, getResources().getString(R.string.retransmission_success), Toast.LENGTH_SHORT);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(fgpwInputfd == fd)
			{
				if(buf == null || buf.equals(""))
				{
					Log.e(TAG, "MessageNotify buf == null");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if(ret == 0)
					{
						Toast toast = Toast.makeText(MfrmMailRegisterSuccess.this, getResources().getString(R.string.retransmission_success), Toast.LENGTH_SHORT);
						toast.show();
					}
					else
						PromotForUser.ToPromot(MfrmMailRegisterSuccess.this, ret);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
