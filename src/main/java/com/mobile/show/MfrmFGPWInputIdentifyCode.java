/*
 * Screen where the user types the numeric code sent to their phone during password recovery.
 * onCreate reads the phone number and code id from the extras, shows the number masked, limits the
 * input field to at most six digits, and starts a one-second Handler tick that counts down from
 * WAITING_TIME. When the count reaches zero, the tick switches buttonStatus so the confirm button
 * asks for a new code instead of checking the typed one. Each request stores its
 * BusinessController fd. MessageCallBack matches the fd, hides the progress view, and on ret 0
 * either opens MfrmFGPWInputPw with the code id or saves the new id and number and restarts the
 * countdown.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.CheckInput;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFGPWInputIdentifyCode extends Activity {
	private String TAG = "MfrmFGPWInputIdentifyCode";

	private ImageView    fgIdentifyBackImgView = null;
	private Button       fgIdentifyConfirmBtn ; //确定
	private TextView fgIdentifyCodeText; //验证码倒计时（秒）
	private TextView fgGetPhoneText; // 获取手机显示信息
	private EditText phoneCodeEdt; // 输入手机验证码

	private ScrollBarView scrollBarView;
	private int fgpwInputIdentifyCodefd = -1; //输入验证码id
	private int fgpwGetNewIdentifyCodefd = -1; //获取新验证码id

	private String mobileNubmer = "";//用户电话号码
	private String getIdentifyCodeId = ""; //验证码id

	private final int WAITING_TIME = 60;//设置等待秒数
	/**
	 * Decremented once per tick and reset to WAITING_TIME when a new code arrives.
	 */
	private int iWaitingTime = WAITING_TIME;
	private final int DENTIFY_DIGITS = 6;//设置验证码位数

	private final int TIME = 1000;  //设置计时器时间 1 second
	private final int CHECK_IDENTIFY_CODE = 1 ;//界面button 为输入验证码功能
	private final int GET_NEW_VERIFY_CODE = 2 ;//界面button 为获取验证码功能
	private int buttonStatus = CHECK_IDENTIFY_CODE;

	private CircleProgressBarView     circleProgressBarView = null;
	/**
	 * checkInputData must follow initVaraible, because it attaches to phoneCodeEdt, which is
	 * looked up there. getBundleData must come before initVaraible so the masked number can be
	 * built.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fgpwinputidentifycode);
		ExitApplication.getInstance().addActivity(this);
		scrollBarView=new ScrollBarView( new MessageCallBack());

		getBundleData();
		initVaraible();
		addListener();
		checkInputData();
	}

	//check input data 判断输入验证码是否为数字
	private void checkInputData(){
		phoneCodeEdt.addTextChangedListener(new TextWatcher() 
		{  

			@Override  
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{  

			} 
			@Override     
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
				
			}     
			@Override      
			public void afterTextChanged(Editable s) { 
				//判断是否为数字
				if (!CheckInput.CheckNum(s.toString()) && s.length()>0){
					s.delete(s.length() - 1, s.length());
				}
				//判断长度不超过6位
				if (phoneCodeEdt.length() > DENTIFY_DIGITS){
					s.delete(s.length() - 1, s.length());
				}
			}             

		});  
	}
	//获取上个页面传过来的信息
	private void getBundleData(){
		Bundle strBundle = getIntent().getExtras();
		// Without extras the fields keep their "" defaults, so no number is shown.
		if (strBundle == null){
			Log.e(TAG, "strBundle == null");
			return;
		}else{
			mobileNubmer = strBundle.getString("phoneNubmer"); //获取手机号,显示界面
			getIdentifyCodeId = strBundle.getString("getIdentifyCodeId"); //获取验证码id   
		}
	}

	private void initVaraible () {
		fgIdentifyConfirmBtn = (Button)findViewById(R.id.fgIdentifyConfirmBtn);
		fgIdentifyBackImgView = (ImageView)findViewById(R.id.fgIdentifyBackImgView);
		fgGetPhoneText = (TextView)findViewById(R.id.fgGetPhoneText);
		fgIdentifyCodeText = (TextView)findViewById(R.id.fgIdentifyCodeText);
		phoneCodeEdt = (EditText)findViewById(R.id.phoneCodeEdt);

		//开始用户验证码等待时间timer
		handler.postDelayed(runnable, TIME);

		// The number is shown only with 7 or more characters. "12345678901" (11) keeps "123" and
		// "901" with five stars between them, giving "123*****901"; a 7-character number gets one
		// star.
		if (mobileNubmer != null && !"".equals(mobileNubmer) && mobileNubmer.length() >= 7){
			//截取前3位
			String frontStr = mobileNubmer.substring(0,3);
			String midStr = "" ;
			//后面的全*号加密,全程数字长度-6，因为获取前3位，后3位，中间全*，所有电话长度必须-6
			for(int i = 0; i < mobileNubmer.length() - 6; i ++){
				midStr = midStr + "*";
			}
			//截取最后三位数字
			String lastStr = mobileNubmer.substring(mobileNubmer.length() - 3,mobileNubmer.length());
			fgGetPhoneText.setText(getResources().getString(R.string.your_phone) 
					+ frontStr + midStr + lastStr
					+ getResources().getString(R.string.please_click_phone));
		}else{
			fgGetPhoneText.setText("");
		}

		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}

	private void addListener () {
		fgIdentifyConfirmBtn.setOnClickListener(new OnClick());
		fgIdentifyBackImgView.setOnClickListener(new OnClick());
	}

	private  class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent ();
			switch(v.getId()){
			case R.id.fgIdentifyBackImgView:
				finish();
				break;
			case R.id.fgIdentifyConfirmBtn:
				// buttonStatus is set by the countdown tick and by the new-code callback, so the
				// same button either checks or requests.
				if (buttonStatus == CHECK_IDENTIFY_CODE){
					checkIdentifyCode();
				}else if(buttonStatus == GET_NEW_VERIFY_CODE){
					getNewIdentifyCode();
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

			try {
				if(fgpwInputIdentifyCodefd == fd){//通过验证码获取的fd
					// The progress view is hidden before the empty-buffer check, so error exits
					// also clear it.
					circleProgressBarView.hideProgressBar();
					if (buf == null || "".equals(buf)){
						//toast get verification error
						Toast toast = Toast.makeText(MfrmFGPWInputIdentifyCode.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if(ret == 0){//ret ==0，传验证码id到下个界面
						// go to next activity
						Intent intent = new Intent ();
						Bundle mBundle = new Bundle();
						mBundle.putString("fgpwIdentifyCodeId", getIdentifyCodeId);
						intent.putExtras(mBundle);
						intent.setClass(MfrmFGPWInputIdentifyCode.this, MfrmFGPWInputPw.class);
						startActivity(intent);

					}//ret !=0 ，返回错误代码
					else{
						//错误代码
						PromotForUser.ToPromot(MfrmFGPWInputIdentifyCode.this, ret);
					}
				}
				if(fgpwGetNewIdentifyCodefd == fd){//获取新验证码fd
					circleProgressBarView.hideProgressBar();
					if (buf == null || "".equals(buf)){
						//toast get verification error
						Toast toast = Toast.makeText(MfrmFGPWInputIdentifyCode.this, getResources().getString(R.string.get_new_verification_code_error), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if(ret == 0){//ret ==0，保存新的验证码id和手机号
						//获取json里面的 content
						JSONObject contentObj = jsonObject.getJSONObject("content");
						String identifyCodeId = contentObj.getString("SIdentidyCode");
						String phoneNum = contentObj.getString("phoneNum");
						mobileNubmer = phoneNum;
						getIdentifyCodeId = identifyCodeId;
						// The new-code button only exists after the tick chain has stopped at
						// zero, so posting the runnable here starts a single fresh countdown.
						iWaitingTime = WAITING_TIME;
						//设置button 功能为 输入验证码功能
						fgIdentifyConfirmBtn.setText(getResources().getString(R.string.confirm));
						buttonStatus = CHECK_IDENTIFY_CODE;
						//开始验证码等待时间
						handler.postDelayed(runnable, TIME);
					}//ret !=0 ，返回错误代码
					else{
						//错误代码
						PromotForUser.ToPromot(MfrmFGPWInputIdentifyCode.this, ret);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				//toast get verification error
				Toast toast = Toast.makeText(MfrmFGPWInputIdentifyCode.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	//检查验证码
	private void checkIdentifyCode(){
		//获取验证码id
		String identifycode_id = getIdentifyCodeId;
		//获取验证码
		String identifycode = phoneCodeEdt.getText().toString().trim();
		// Blank input only shows a toast; no task is created.
		if(identifycode.equals("")){
			Toast toast = Toast.makeText(this, getResources().getString(R.string.indentifycode_error), Toast.LENGTH_SHORT);
			toast.show();
		}else{
			//get identify code
			if (-1 != fgpwInputIdentifyCodefd) {
				BusinessController.getInstance().stopTask(fgpwInputIdentifyCodefd);
				fgpwInputIdentifyCodefd = -1;
			}
			fgpwInputIdentifyCodefd = BusinessController.getInstance().checkIdentityCode(identifycode_id, identifycode, scrollBarView);
			//显示进度条
			circleProgressBarView.showProgressBar();
			if (-1 == fgpwInputIdentifyCodefd) {
				Toast toast = Toast.makeText(MfrmFGPWInputIdentifyCode.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
				toast.show();
			}else {
				if (0 != BusinessController.getInstance().startTask(fgpwInputIdentifyCodefd)) {
					Log.e(TAG, "starTask != 0");
				}
			}
		}

	}
	//获取新验证码
	private void getNewIdentifyCode(){
		//get new identify code   retrieveUserPassword
		if (-1 != fgpwGetNewIdentifyCodefd) {
			BusinessController.getInstance().stopTask(fgpwGetNewIdentifyCodefd);
			fgpwGetNewIdentifyCodefd = -1;
		}
		int language = 0;
		if(!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")){
			language = 1;
		}
		// Requests a code for mobileNubmer, which is either the number from the extras or the one
		// returned by the last new-code response.
		fgpwGetNewIdentifyCodefd = BusinessController.getInstance().retrieveUserPassword(mobileNubmer, language, Values.APP_VERSION_TYPE, scrollBarView);
		if(circleProgressBarView != null){
			circleProgressBarView.showProgressBar();
		}
		if (-1 == fgpwGetNewIdentifyCodefd) {
			Log.e(TAG, "fgpwInputfd== -1");
		}else {
			if (0 != BusinessController.getInstance().startTask(fgpwGetNewIdentifyCodefd)) {
				Log.e(TAG, "starTask != 0");
			}
		}

	}
	//验证码等待计时器
	Handler handler = new Handler();
	// Define the code block to be executed
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Trace: the first tick shows 60 and leaves 59, and the last repeating tick shows
				// 1 and leaves 0. The next tick, about 61 seconds after start, stops reposting and
				// switches the button.
				if (iWaitingTime == 0){
					fgIdentifyCodeText.setText("");
					fgIdentifyConfirmBtn.setText(getResources().getString(R.string.get_new_verification_code));
					//设置button 功能为 获取新验证码功能
					buttonStatus = GET_NEW_VERIFY_CODE;
				}else{
					// Repeat this runnable again after one second
					// 'this' is referencing the Runnable object
					handler.postDelayed(this, TIME);
					//show iWaitingTime
					fgIdentifyCodeText.setText(Integer.toString(iWaitingTime --)+ getResources().getString(R.string.again_get_indentifycode));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * While the progress view is visible, any key just hides it and is consumed (returns true)
	 * without stopping the pending task. Otherwise the default handling applies, such as back
	 * finishing the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean  flag=true;
		if(circleProgressBarView.getVisibility()== View.VISIBLE){
			circleProgressBarView.hideProgressBar();
		}else{
			flag =super.onKeyDown(keyCode, event);
		}
		return flag;  
	}

}
