/*
 * Lets the logged-in user change their bound phone number after entering their password. onCreate
 * loads the layout, creates a ScrollBarView that passes task replies to MessageCallBack, fills the
 * phone field from BusinessController's user info, wires the listeners and adds a filter that
 * keeps the phone field numeric and short. The confirm click checks the input, stops any task
 * still held in mfrmModifyPhonefd, starts a bindPhoneNum task and shows the progress bar.
 * MessageCallBack acts only on the reply whose fd matches; on ret 0 it returns the new number
 * under "PhoneNumber" through setResult and finishes.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.po.AccountManagerEntity;
import com.mobile.util.CheckInput;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmModifyPhone extends Activity {

	private final static String TAG = "mfrmModifyPhone";
	/**
	 * Every exit path passes this same code to setResult, whether or not the number changed, so a
	 * caller has to look for the "PhoneNumber" extra rather than rely on the code.
	 */
	private static final int phoneNumberResultCode = 1;

	private ImageButton backImgBtn;
	private ImageButton disPasswordImgBtn;
	private static boolean isDisPassword = true;
	private EditText phoneEdt;
	private EditText passwordEdt;
	private Button confirmBtn;

	private ScrollBarView scrollBarView;
	private CircleProgressBarView circleProgressBarView;
	/**
	 * Handle of the current bindPhoneNum task, or -1 when there is none; MessageNotify compares
	 * each reply's fd with it.
	 */
	private int mfrmModifyPhonefd = -1;
	/**
	 * The text watcher enforces this maximum; typing a 12th digit removes it again.
	 */
	private int phoneNumlength =11;
	/**
	 * Confirm rejects lengths from 1 to 5, so "12345" gets pls_input_right_phone.
	 */
	private int mobileNumlength = 6;
	/**
	 * The number shown when the screen opened; confirm sends nothing if the trimmed input still
	 * equals it.
	 */
	private String oldphone;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* 先加载布局 */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyphone);
		// This must exist before confirm runs, because it is the receiver passed to bindPhoneNum.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		initVaraible();
		addListener();

		// The watcher is added after initVaraible has already set the stored number, so that
		// initial text never passes through the filter.
		checkInput();
	}


	void checkInput(){
		phoneEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				/* 只允许输入数字，且不超过最大长度 */
				if(s.length()>0){
				// If CheckNum accepts the text, only the length rule is applied.
				if(CheckInput.CheckNum(s.toString())||s.length()<=0){
					if(phoneEdt.length() > phoneNumlength){
						// Deleting inside afterTextChanged runs the watcher again, one character
						// per pass, so pasting 13 digits is cut to 11.
						s.delete(s.length()-1, s.length());
					}
				}else{
					// If CheckNum rejects the text, the last character is removed, and the
					// repeated passes go on until the text is accepted or empty; typing "a" after
					// "138" leaves "138".
					s.delete(s.length()-1, s.length());
				}}
			}
				
		});
	}
	
	
	/**
	 * 初始化变量
	 */
	void initVaraible() {
		AccountManagerEntity account = BusinessController.getInstance()
				.getUserInfo();
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		disPasswordImgBtn = (ImageButton) findViewById(R.id.disPasswordImgBtn);
		phoneEdt = (EditText) findViewById(R.id.phoneEdt);
		phoneEdt.setText(account.getPhoneNum().toString());
		// Keeps the starting number for the "no change" check on confirm.
		oldphone= account.getPhoneNum().toString();
		passwordEdt = (EditText) findViewById(R.id.passwordEdt);
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	/**
	 * 给控件添加监听
	 */
	void addListener() {
		backImgBtn.setOnClickListener(new onClick());
		confirmBtn.setOnClickListener(new onClick());
		disPasswordImgBtn.setOnTouchListener(new OnTouch());
	}

	/**
	 * 手机返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// true tells Android that the key event has been handled here.
		boolean ret = true;
		// The first back press, with no repeat, exits with an empty result; a repeat from holding
		// the key goes to the else branch.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { /* 物理键--实体键 */

			Intent intent = new Intent();
			setResult(phoneNumberResultCode, intent);
			finish();

		} else {
			// Any other key, or a repeated back press, closes a visible progress bar and is
			// consumed; only when the bar is hidden does the default handling run.
			if (circleProgressBarView.getVisibility() == View.VISIBLE) {
				circleProgressBarView.hideProgressBar();
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		}

		return ret;
	}

	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				JSONObject jobject;

				if (mfrmModifyPhonefd == fd) {

					circleProgressBarView.hideProgressBar();
					// An empty or null reply counts as a failed change.
					if (buf == null || buf.equals("")) {
						Toast toast;
						toast = Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.account_modifyFail),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						jobject = new JSONObject(buf);
						// A missing "ret" throws JSONException, which is only logged; the progress
						// bar has already been hidden at that point.
						int ret = jobject.getInt("ret");
						if (ret == 0) {

							Toast toast;
							toast = Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.account_modifySuccess),
									Toast.LENGTH_SHORT);
							toast.show();
							Intent intent = new Intent();
							// 把返回数据存入Intent
							Bundle bundle = new Bundle();
							// The returned number is read from the field when the reply arrives,
							// with spaces trimmed.
							bundle.putString("PhoneNumber", phoneEdt
									.getText().toString().trim());
							intent.putExtras(bundle);
							// 设置返回数据
							setResult(phoneNumberResultCode, intent);
							finish();

						} else {
							// For a nonzero ret, PromotForUser shows the user a message that
							// depends on the code.
							PromotForUser.ToPromot(MfrmModifyPhone.this, ret);
						};
					}
				} else {
					Toast toast;
					toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.getDataFail),
							Toast.LENGTH_SHORT);
					toast.show();
				}
			} catch (JSONException e) {
				Log.e(TAG, "mfrmModifyPhonefd JSONException ==" + e);
				e.printStackTrace();
			}
		}

	}
	/**
	 * The password appears as plain text while a finger is down on the button and is masked again
	 * on release.
	 */
	private class OnTouch implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				passwordEdt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				
				passwordEdt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			// Returning false lets the button's own touch handling run as well.
			return false;
		}

	}
	/**
	 * onclick监听类
	 */
	private class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			/* 点击事件 */
			switch (v.getId()) {

			case R.id.backImgBtn:
				/* 点击返回按钮，结束当前的activity */
				Intent intent = new Intent();
				setResult(phoneNumberResultCode, intent);
				MfrmModifyPhone.this.finish();

				break;
			// The checks run in this order: password empty, phone too short, phone empty, number
			// unchanged, bad password characters; the first one that fails shows a toast and
			// returns without sending.
			case R.id.confirmBtn:
				/* 点击确定按钮 */
				if (passwordEdt.getText().toString() == null 
						|| "".equals(passwordEdt.getText().toString())) {
					Toast toastw = Toast.makeText(MfrmModifyPhone.this,
							getResources().getString(R.string.pls_input_password), Toast.LENGTH_SHORT);
					toastw.show();
					return;
					
				}
				if (phoneEdt.length()> 0 && phoneEdt.length()<mobileNumlength) {
					Toast toastw = Toast.makeText(MfrmModifyPhone.this,
							getResources().getString(R.string.pls_input_right_phone), Toast.LENGTH_SHORT);
					toastw.show();
					return;
				}
				if (phoneEdt.length() == 0) {
					Toast toastw = Toast.makeText(MfrmModifyPhone.this,
							getResources().getString(R.string.pls_input_right_phone_null), Toast.LENGTH_SHORT);
					toastw.show();
					return;
					
				}
		
				String phone_num=phoneEdt.getText().toString().trim();
				String password=passwordEdt.getText().toString().trim();
				
				if(oldphone.equals(phone_num)){
					Toast toastw = Toast.makeText(MfrmModifyPhone.this,
							getResources().getString(R.string.phone_no_change), Toast.LENGTH_SHORT);
					toastw.show();
					return;
				}

				// If CheckPassword rejects the password, the user sees inputed_illegal_characters
				// and nothing is sent.
				if (!CheckInput.CheckPassword(password)) {
					Toast toastm = Toast
							.makeText(
									MfrmModifyPhone.this,
									getResources().getString(
											R.string.inputed_illegal_characters),
									Toast.LENGTH_SHORT);
					toastm.show();
					return;
				}

				// Stopping the earlier task means only the newest request's reply can match
				// mfrmModifyPhonefd.
				if (mfrmModifyPhonefd != -1) {
					BusinessController.getInstance().stopTask(mfrmModifyPhonefd);
					mfrmModifyPhonefd = -1;
				}

				mfrmModifyPhonefd = BusinessController.getInstance()
						.bindPhoneNum(phone_num, password,
								scrollBarView);;

				circleProgressBarView.showProgressBar();
				// -1 means the controller created no task.
				if (mfrmModifyPhonefd == -1) {
					Toast toastt = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.account_modifyFail),
							Toast.LENGTH_SHORT);
					toastt.show();
					
					return;
				}
				// A failed start is only logged.
				if (BusinessController.getInstance().startTask(mfrmModifyPhonefd) != 0) {
					Log.e(TAG, "starTask != 0");
				}

				break;
			default:
				break;
			}
		}

	}

}
