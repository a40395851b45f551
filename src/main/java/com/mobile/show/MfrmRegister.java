/*
 * Runs the sign-up screen, where a user either asks for an SMS code for a phone number or
 * registers with an email and password. Text watchers filter each field as it is typed and switch
 * the matching action button between its enabled and disabled look. A click starts a
 * BusinessController task and stores its id in getIdentifyCodefd or emailConfirmfd.
 * MessageCallBack compares each reply's fd with those ids to pick the branch that parses the JSON
 * reply and opens the next screen. A country picker, started for a result, supplies the country
 * name and the area code that the phone branch forwards.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.CheckInput;
import com.mobile.util.DensityUtil;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmRegister extends Activity {
	/**TAG*/
	private final static String TAG = "MfrmRegister";
	/**控件变量：获取验证码按钮*/
	private Button userGetIndentifyCodeBtn;
	/**控件变量：获取验证码，阅读协议按钮*/
	private TextView userPhoneReadingText;
	private TextView countries_and_regions_Text;
	/**区号*/
	private static String AreaCode;
	/**linearlayout变量*/
	private LinearLayout userPhone, userPhoneLinear ,userEmailLinear;
	/**控件变量：注册linearlayout*/
	private LinearLayout regiLinearLayout;
	/**控件变量：邮箱阅读协议*/
	private TextView userEmailReadingText;
	/**控件变量：电话和邮箱注册按钮*/
	private Button phoneNumberRegisteredBtn ,emailRegisteredBtn, emailConfirmBtn;
	/**控件变量：获取验证码页面返回按钮*/
	private ImageView userPhoneReturnImgView;
	/**控件变量：用户使用手机作为用户名*/
	private EditText phoneEdt;
	/**控件变量：用户使用邮箱作为用户名*/
	private EditText emailEdt;
	/**控件变量：用户的邮箱密码显示按钮*/
	private ImageButton userEmailShowPwdImgBtn;
	/**控件变量：用户的邮箱密码*/
	private EditText userEmailInputPwdEdt;
	/**顶部标题*/
	private TextView titleText;
	/**控件变量：用户手机注册和邮箱注册checkbox*/
	private CheckBox registCheckBox;
	/**国家和地区*/
	private TextView userPhoneCountryText;
	/**国家返回值*/
	private String backvalues;
	/**
	 * Result codes sent back by the country picker; onActivityResult uses them to choose the
	 * bundle key, so 0 reads "countryNameCN" and 1 reads "countryNameEN".
	 */
	private static final int CN_ResultCode = 0; //中
	private static final int EN_ResultCode = 1; //英
	/**
	 * Sent as the request code of the country picker; onActivityResult does not read requestCode
	 * back, it only switches on resultCode.
	 */
	private static int isMfrmRegisterView = 0;
	/**圆形进度条*/
	private CircleProgressBarView circleProgressBarView;
	/**网络返回*/
	private ScrollBarView scrollBarView;
	/**线程ID*/
	private int getIdentifyCodefd = -1;
	/**
	 * Holds -1 while no email request is pending, otherwise the id of the task whose reply
	 * MessageCallBack must match.
	 */
	private int emailConfirmfd = -1;
	/**checkbox*/
	private CheckBox readChBox;
	/** 手机号限制长度 */
	private int mobileDigits = 11;
	/** 密码限制长度 */
	private int passwordDigits = 64;
	/** 密码最低限制长度 */
	private int pwDigits = 6;
	/**
	 * scrollBarView must exist before any click can start a task, and initVaraible must run before
	 * addListener and checkInputInfo, because both of those use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		/*用于添加Activity到管理器，方便退出系统时把所有Activity一次性全部退出*/
		ExitApplication.getInstance().addActivity(this);
		/*网络返回接口*/
		scrollBarView = new ScrollBarView(new MessageCallBack());
		/*初始化*/
		initVaraible();
		/*添加监听事件*/
	    addListener();
	    /*判断EditText的输入字符串是否正确*/
	    checkInputInfo();
	}
	
	/**
	 * Attaches one watcher to each of the three input fields; the filtering and button state
	 * happen in afterTextChanged, after the edit has been applied.
	 */
	private void checkInputInfo() {
		/*电话输入*/
		phoneEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			    // 只允许数字键盘  
				if(CheckInput.CheckNum(s.toString()) != true){  			
					// Only the last character is removed. Changing the Editable inside
					// afterTextChanged calls the watcher again, so the tail keeps being trimmed
					// until CheckNum passes or the field is empty, and the length guard stops a
					// delete on empty text.
					if(s.length()>0){
						s.delete(s.length()-1, s.length());
					}
					
				} 
				// Caps the number at mobileDigits: typing a 12th digit deletes it again, leaving
				// 11.
				if(phoneEdt.length() > mobileDigits){
					s.delete(s.length()-1, s.length());
				}
				
				// The code button uses the same threshold of pwDigits (6), so a 5-digit entry
				// keeps it unclickable and a 6th digit enables it.
				if(phoneEdt.length() >= pwDigits){
					userGetIndentifyCodeBtn.setClickable(true);//按钮可以点击
					userGetIndentifyCodeBtn.setBackgroundResource(R.drawable.loginbtn_bg);
				}
				else {
					userGetIndentifyCodeBtn.setClickable(false);//按钮不可点击
					userGetIndentifyCodeBtn.setBackgroundResource(R.drawable.loginbtn);
				}
			}
			
		});
		
		// The email field has no character filter; each change only re-runs the shared button
		// check, which also depends on the password field.
		emailEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateEmailConfirmBtn();
			}
			
		});
		
		/*邮箱密码输入*/
		userEmailInputPwdEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 不合法的字符直接删除
				if(CheckInput.CheckPassword(s.toString()) != true) {			
					// Same trim-the-tail loop as the phone field, here driven by CheckPassword.
					if(s.length()>0){
						s.delete(s.length()-1, s.length());
					}
				}
				// Caps the password at passwordDigits (64) characters.
				if(userEmailInputPwdEdt.length() > passwordDigits){
					s.delete(s.length()-1, s.length());
				}
				// Runs after any trimming, so the button state reflects the final text.
				updateEmailConfirmBtn();
			}
			
		});
	}
	
	/** 邮箱和密码都够长时，确认按钮才可点击 */
	private void updateEmailConfirmBtn() {
		// Both fields must hold at least pwDigits characters, so a 10-character email with a
		// 5-character password still leaves the button disabled.
		if(emailEdt.length() >= pwDigits && userEmailInputPwdEdt.length() >= pwDigits){
			emailConfirmBtn.setClickable(true);//按钮可以点击
			emailConfirmBtn.setBackgroundResource(R.drawable.loginbtn_bg);
		}
		else {
			emailConfirmBtn.setClickable(false);//按钮不可点击
			emailConfirmBtn.setBackgroundResource(R.drawable.loginbtn);
		}
	}
	
	/***初始化**/
	private void initVaraible(){
		// textnum is declared at the bottom of the class and shows the area code that
		// onActivityResult receives.
		textnum = (TextView)findViewById(R.id.textnum);
		/*获取验证码按钮*/
		userGetIndentifyCodeBtn = (Button)findViewById(R.id.userGetIndentifyCodeBtn);
		/*获取验证码阅读协议*/
		userPhoneReadingText = (TextView)findViewById(R.id.userPhoneReadingText);
		/*国家和地区*/
		countries_and_regions_Text = (TextView)findViewById(R.id.countries_and_regions_Text);
		userPhoneReadingText.setTextColor(getResources().getColor(R.color.visitorLoginText));
		/*用户使用手机号码国家标志*/
		userPhoneCountryText = (TextView)findViewById(R.id.userPhoneCountryText);
		/*获取验证码页面返回按钮*/
		userPhoneReturnImgView = (ImageView)findViewById(R.id.userPhoneReturnImgView);
		/*电话和邮箱注册按钮*/
		phoneNumberRegisteredBtn = (Button)findViewById(R.id.phoneNumberRegisteredBtn);
		emailRegisteredBtn = (Button)findViewById(R.id.emailRegisteredBtn);
		/*用户使用手机作为用户名注册的内容*/
		userPhoneLinear = (LinearLayout)findViewById(R.id.userPhoneLinear);
		/*选择国家和地区*/
		userPhone = (LinearLayout)findViewById(R.id.userPhone);
		/*显示注册页面*/
		userEmailLinear = (LinearLayout)findViewById(R.id.userEmailLinear);
		/*用户的邮箱密码显示按钮*/
		userEmailShowPwdImgBtn = (ImageButton)findViewById(R.id.userEmailShowPwdImgBtn);
		/*用户的邮箱密码*/
		userEmailInputPwdEdt = (EditText)findViewById(R.id.userEmailInputPwdEdt);
		/*用户使用邮箱作为用户名阅读协议Btn*/
		userEmailReadingText = (TextView)findViewById(R.id.userEmailReadingText);
		/*顶部标题*/
		titleText = (TextView)findViewById(R.id.titleText);
		userEmailReadingText.setTextColor(getResources().getColor(R.color.visitorLoginText));
		/*确认注册按钮*/
		emailConfirmBtn = (Button)findViewById(R.id.emailConfirmBtn);
		/*用户使用邮箱作为用户名*/
		emailEdt = (EditText)findViewById(R.id.emailEdt);
		/*用户使用手机作为用户名*/
		phoneEdt = (EditText)findViewById(R.id.phoneEdt);
		/*注册Linearlayout*/
		regiLinearLayout = (LinearLayout)findViewById(R.id.regiLinearLayout);
		/*获取当前系统国家*/
		String country = getResources().getConfiguration().locale.getCountry();
        
		/*圆形进度条*/
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		/**判断是否美版 国内版*/
		if(1 != Values.COUNTRY_AREA_VERSION){
			// Any COUNTRY_AREA_VERSION other than 1 hides the phone/email tabs, the phone form and
			// regiLinearLayout, leaving only the email form with the email title.
			phoneNumberRegisteredBtn.setVisibility(View.GONE);
			emailRegisteredBtn.setVisibility(View.GONE);
			userPhoneLinear.setVisibility(View.GONE);
			userEmailLinear.setVisibility(View.VISIBLE);
			regiLinearLayout.setVisibility(View.GONE);
			titleText.setText(getResources().getString(R.string.write_email_nubmer).toString());
		}
	}
	/**添加监听事件*/
	private void addListener(){
		/*获取验证码按钮监听*/
		userGetIndentifyCodeBtn.setOnClickListener(new OnClick());
		/*用户使用的国家*/
		userPhone.setOnClickListener(new OnClick());	
		/*获取验证码页面返回按钮*/
		userPhoneReturnImgView.setOnClickListener(new OnClick());
		/*电话和邮箱注册监听*/
		phoneNumberRegisteredBtn.setOnClickListener(new OnClick());
		// Every view gets its own OnClick instance, but all instances are alike and dispatch on
		// the clicked view's id.
		emailRegisteredBtn.setOnClickListener(new OnClick());
		/*用户使用邮箱作为用户名阅读协议监听*/
		userEmailReadingText.setOnClickListener(new OnClick());
		/*获取验证码阅读协议监听*/
		userPhoneReadingText.setOnClickListener(new OnClick());
		/*获取验证码页面返回按钮监听*/
		userPhoneReturnImgView.setOnClickListener(new OnClick());
		/*确认注册监听*/
		emailConfirmBtn.setOnClickListener(new OnClick());
		/*邮箱密码显示按钮监听*/
		userEmailShowPwdImgBtn.setOnTouchListener(new OnTouch());

		// Watchers fire only on changes, so the starting button state is set here once, before
		// anything is typed.
		if(phoneEdt.length() == 0){
			userGetIndentifyCodeBtn.setClickable(false);//按钮不可点击
			userGetIndentifyCodeBtn.setBackgroundResource(R.drawable.loginbtn);
		}
		// This runs only when both fields are empty; if either one already holds text, the button
		// keeps its layout state until a watcher calls updateEmailConfirmBtn.
		if(emailEdt.length() == 0 && userEmailInputPwdEdt.length() == 0){
			emailConfirmBtn.setClickable(false);//按钮不可点击
			emailConfirmBtn.setBackgroundResource(R.drawable.loginbtn);
		}	
	}

	/**点击事件**/
	private class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Created for every click, but only the picker and protocol cases put it to use.
			Intent intent = new Intent();
			switch(v.getId()){
			/**
			 * 点击关闭按钮或者返回按钮
			 */
			case R.id.userPhoneReturnImgView:
					MfrmRegister.this.finish();
				break;
			/**
			 * 电话注册按钮
			 */
			case R.id.phoneNumberRegisteredBtn:
				// The email form is made INVISIBLE rather than GONE, so it keeps its place in the
				// layout while the phone form shows.
				titleText.setText(getResources().getString(R.string.write_phone_nubmer).toString());
				userPhoneLinear.setVisibility(View.VISIBLE);
				userEmailLinear.setVisibility(View.INVISIBLE);
				userPhoneReadingText.setVisibility(View.VISIBLE);
				userEmailReadingText.setVisibility(View.GONE);
				phoneNumberRegisteredBtn.setBackgroundResource(R.drawable.tabred);
				phoneNumberRegisteredBtn.setTextColor(getResources().getColor(R.color.white));
				emailRegisteredBtn.setTextColor(getResources().getColor(R.color.black));
				emailRegisteredBtn.setBackgroundResource(R.drawable.tab);
				break;
			/**
			 * 邮箱注册按钮
			 */
			case R.id.emailRegisteredBtn:
				titleText.setText(getResources().getString(R.string.write_email_nubmer).toString());
				userPhoneLinear.setVisibility(View.INVISIBLE);
				userEmailLinear.setVisibility(View.VISIBLE);
				userPhoneReadingText.setVisibility(View.GONE);
				userEmailReadingText.setVisibility(View.VISIBLE);
				emailRegisteredBtn.setBackgroundResource(R.drawable.tabred);
				emailRegisteredBtn.setTextColor(getResources().getColor(R.color.white));
				phoneNumberRegisteredBtn.setTextColor(getResources().getColor(R.color.black));
				phoneNumberRegisteredBtn.setBackgroundResource(R.drawable.tab);
				break;
			/*选择国家和地区**/
			case R.id.userPhone: {
					// The picker's answer arrives in onActivityResult, keyed by its result code.
					intent.setClass(MfrmRegister.this, MfrmRegisterSelectCountry.class);
					startActivityForResult(intent, isMfrmRegisterView);
			}break;
			/**
			 * 获取验证码按钮
			 */
			case R.id.userGetIndentifyCodeBtn: {
				// Stops any earlier code request before a new one starts, so only the newest task
				// id can match a reply in MessageCallBack.
				if(getIdentifyCodefd != -1){
					BusinessController.getInstance().stopTask(getIdentifyCodefd);
					getIdentifyCodefd = -1;
				}
				String phone_num = phoneEdt.getText().toString().trim();
				String country = userPhoneCountryText.getText().toString().trim();
				// Shows a toast and leaves the switch when the trimmed number is longer than
				// mobileDigits.
				if(phone_num.length() > mobileDigits){
					Toast toast = Toast.makeText(MfrmRegister.this, getResources().getString(R.string.hint_correct_phone_nubmer), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				/*语言：0-中文；1-英文*/
				int language = 0;
				// Only the locale country "CN" (case ignored) gives language 0; for example "US"
				// gives 1.
				String country_languaege = getResources().getConfiguration().locale.getCountry();
				if(country_languaege.equalsIgnoreCase("CN")){					
					language = 0;
				}else{
					language = 1;
				}
				// Building the task does not run it; a returned -1 counts as failure, and any
				// other id is then passed to startTask.
				getIdentifyCodefd = BusinessController.getInstance().getIdentifycodeByPhone(phone_num, country, language, Values.APP_VERSION_TYPE, scrollBarView);
				/*开始进度条*/
				circleProgressBarView.showProgressBar();
				if(getIdentifyCodefd == -1){
					/*提示用户信息*/
					Toast toast = Toast.makeText(MfrmRegister.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
					toast.show();	
				}else{
					// A non-zero result from startTask is only logged.
					if(BusinessController.getInstance().startTask(getIdentifyCodefd) != 0) {
						Log.e(TAG, "startTasl != 0");
					}
				}
			}break;
			/**
			 * 获取验证码阅读协议
			 */
			case R.id.userPhoneReadingText: {
				intent.setClass(MfrmRegister.this, MfrmReadProtocol.class);
				startActivity(intent); 
			}break;
			/**
			 * 点击邮箱确认注册按钮
			 */
			case R.id.emailConfirmBtn: {
				// Checks run in this order: email format, then password length of at least
				// pwDigits, then allowed characters. The first check that fails shows its own
				// toast and ends the click.
				String email = emailEdt.getText().toString().trim();
				/*邮箱输入是否正确*/
				if(!CheckInput.CheckEmail(email)){
					Toast toast = Toast.makeText(MfrmRegister.this, getResources().getString(R.string.input_email_error), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				String password = userEmailInputPwdEdt.getText().toString().trim();
				/*最终输入是否正确*/
				if(password.length() < pwDigits){
					Toast toast = Toast.makeText(MfrmRegister.this, getResources().getString(R.string.password_length_limit), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				/*最终输入是否正确*/
				if(!CheckInput.CheckPassword(password)){
					Toast toast = Toast.makeText(MfrmRegister.this, getResources().getString(R.string.inputed_illegal_characters), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				// As in the phone branch, any earlier email task is stopped so that only the new
				// fd is matched.
				if(emailConfirmfd != -1){
					BusinessController.getInstance().stopTask(emailConfirmfd);
					emailConfirmfd = -1;
				}
				/*语言：0-中文；1-英文*/
				int language = 0;
				String country = getResources().getConfiguration().locale.getCountry();
				if(country.equalsIgnoreCase("CN")){
					language = 0;
				}else{
					language = 1;
				}
				// The email and the trimmed password are sent together, and the result follows the
				// same -1-means-failure rule as the phone request.
				emailConfirmfd = BusinessController.getInstance().getIdentifycodeByEmail(email, password, language, Values.APP_VERSION_TYPE, scrollBarView);
				/*开始进度条*/
				circleProgressBarView.showProgressBar();
				if(emailConfirmfd == -1){
					/*提示用户信息*/
					Toast toast = Toast.makeText(MfrmRegister.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
					toast.show();	
				}else{
					if(BusinessController.getInstance().startTask(emailConfirmfd) != 0) {
						Log.e(TAG, "starTask != 0");
					}
				}
			}break;
			
			/**
			 * 邮箱阅读协议
			 */
			case R.id.userEmailReadingText: {
				intent.setClass(MfrmRegister.this, MfrmReadProtocol.class);
				startActivity(intent); 
			}break;
			default:
				break;
			}
		}
	}
	/**
	 * Shows the password in plain text only while the button is held down.
	 */
	private class OnTouch implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On press, the field switches to visible characters.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				userEmailInputPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			// On release, the field goes back to masked characters.
			if(event.getAction() == MotionEvent.ACTION_UP){
				userEmailInputPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Returning false leaves the touch unconsumed, so the button's normal touch handling
			// still runs.
			return false;
		}
	}
	/**
	 * Handles the country picker's answer; it returns early when no Intent or no extras came back,
	 * for example when the picker is closed without a choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null || data.getExtras() == null || "".equals(data.getExtras())){
			return;
		}
		Bundle bundle = data.getExtras();
		// The result code picks which name key is read, and both branches store the "codes" extra
		// in the static AreaCode. Any other result code leaves the text as it was.
		switch(resultCode){
		case CN_ResultCode:
			backvalues = bundle.getString("countryNameCN");
			userPhoneCountryText.setText(backvalues);
			// 主要用于区号显示
			AreaCode = bundle.getString("codes");
			textnum.setText(AreaCode);
			break;
		case EN_ResultCode:
			backvalues = bundle.getString("countryNameEN");
			userPhoneCountryText.setText(backvalues);
			// 主要用于区号显示
			AreaCode = bundle.getString("codes");
			textnum.setText(AreaCode);
			break;
		default:
			break;
		}
		// Adds 10dp of right padding, converted to pixels, to the country label; this runs for
		// every result code that reaches this point.
		userPhoneCountryText.setPadding(0, 0, DensityUtil.dip2px(this, 10), 0);
	}
	
	/**
	 * While the progress bar is visible, any key press hides it and is consumed; otherwise the
	 * default key handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* 进度条显示时，按键只关闭进度条*/
		boolean consumedBack = false;
		if (circleProgressBarView.getVisibility() == View.VISIBLE){
			circleProgressBarView.hideProgressBar();
			consumedBack = true;
		}else{
			consumedBack = super.onKeyDown(keyCode, event);
		}
		return consumedBack;
	}
	/**
	 * 网络返回
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		/**
		 * Sends each reply to the branch whose stored task id equals fd; the progress bar is
		 * hidden only inside the matching branch.
		 */
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try{
				if(getIdentifyCodefd == fd){
					circleProgressBarView.hideProgressBar();
					// A null or empty buf is only logged, and no new screen opens.
					if(buf != null && buf.equals("") != true){
						JSONObject jsonObject = new JSONObject(buf);
						// getInt throws JSONException when "ret" is missing, which ends in the
						// catch toast below; a non-zero ret is handed to PromotForUser instead.
						int ret = jsonObject.getInt("ret");
						if(ret == 0){							
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							JSONObject json = jsonObject.getJSONObject("content");
							// The code id is read from the "SIdentidyCode" key inside the
							// "content" object and sent on so the next screen can use it.
							String identifyCodeId = json.getString("SIdentidyCode");
							/*标识用户手机号*/
							mBundle.putString("phoneNum", phoneEdt.getText().toString().trim());
							/*保存获取验证码ID*/
							mBundle.putString("getIdentifyCodeId", identifyCodeId);
							mBundle.putString("country", userPhoneCountryText.getText().toString());
							/*保存用户点击不同国家后，区号也相应改变，用于传给确认注册界面*/
							
							/*若用户未更改国家，默为中国*/
							if(AreaCode == null || "".equals(AreaCode)){
								AreaCode = "+86";
							}
							mBundle.putString("AreaCode", AreaCode);
							
							/*发送验证码成功，跳转至获取验证码页面*/
							intent.putExtras(mBundle);
							// Opens the code-entry screen with the phone number, code id, country
							// name and area code as extras.
							intent.setClass(MfrmRegister.this, MfrmRegisterInputIdentifyCode.class);
							startActivity(intent);
						}else {
							/*提示用户错误信息*/
							PromotForUser.ToPromot(MfrmRegister.this, ret);
						}
					}else{
						//TODO 提示网络错误
						Log.e(TAG, "MessageNotify buf == null");
					}
				}else if(emailConfirmfd == fd){
					// The email branch follows the same parse steps; on success it opens the
					// mail-success screen with the trimmed email under "emailNumer" and the
					// trimmed password under "password".
					circleProgressBarView.hideProgressBar();
					if(buf != null && buf.equals("") != true){
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0){													
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							/*标识用户邮箱号*/
							mBundle.putString("emailNumer", emailEdt.getText().toString().trim());
							/*标识用户密码*/
							mBundle.putString("password", userEmailInputPwdEdt.getText().toString().trim());
							/*发送成功，跳转至邮箱注册成功页面*/
							intent.putExtras(mBundle);
							intent.setClass(MfrmRegister.this, MfrmMailRegisterSuccess.class);
							startActivity(intent);
						}else {
							/*提示用户错误信息*/
							PromotForUser.ToPromot(MfrmRegister.this, ret);
						}
					}else{
						//TODO 提示网络错误
						Log.e(TAG, "MessageNotify buf == null");
					}
				}else {
					// Reached when fd matches neither stored id, for example the reply of a task
					// that was stopped or replaced.
					Log.e(TAG, "emailConfirmfd != fd");
				}
			}catch(JSONException e){
				// Catches malformed JSON or a missing key in either branch; the progress bar was
				// already hidden before parsing started.
				e.printStackTrace();
				Toast toast = Toast.makeText(MfrmRegister.this, getResources().getString(R.string.get_indentifycode_fail), Toast.LENGTH_SHORT);
				toast.show();	
			}
		}
	}
	/**
	 * Filled in by initVaraible and updated by onActivityResult with the chosen area code.
	 */
	private TextView textnum;	
}
