/*
 * First step of password recovery: the user types a phone number or an email address, and pressing
 * next sends it to the server through BusinessController as a retrieve-password task. The returned
 * task handle is kept in fgpwInputfd, and the reply arrives through MessageCallBack, which ignores
 * every fd except that one. On success the moduleType in the JSON reply picks the next screen: the
 * identify-code screen for a phone, or the email-sent screen for an email. The next button stays
 * disabled until the field holds text, and a progress spinner covers the wait.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 修改密码 Reason: get the identify code
 */
public class MfrmFGPWInputPhone extends Activity {
	/** TAG **/
	private String TAG = "MfrmFGPWInputPhone";
	/** 输入手机号或邮箱组件 **/
	private EditText fgPhoneEdt;
	/** 响应服务器 **/
	private ScrollBarView scrollBarView;
	/** 请求接口结果Fd **/
	private int fgpwInputfd = -1;
	/** 根据手机号获取验证码 **/
	private final int RETRIEVE_BY_MOBILE = 0;
	/** 根据邮箱获取验证码 **/
	private final int RETRIEVE_BY_EMAIL = 1;
	/** 下一步 **/
	private Button fgNextBtn;
	/** 返回 **/
	private ImageView fgRetrievePwdBackImgView;
	/** 联网等待 **/
	private CircleProgressBarView circleProgressBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fgpwinputphone);
		ExitApplication.getInstance().addActivity(this);
		// The callback has to exist before any request is made, because every retrieveUserPassword
		// call passes this scrollBarView to carry its reply.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		initVariable();
		addListener();
		// initVariable must run before addListener and checkInputData, since both use the views it
		// looks up; the reverse order would throw a NullPointerException.
		checkInputData();
	}

	/**
	 * 检测输入的用户信息是否可以
	 */
	private void checkInputData() {
		fgPhoneEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only emptiness is tested here, so input made only of spaces still enables the
				// button; the trim check at click time catches that case.
				if (fgPhoneEdt.length() != 0) {
					fgNextBtn.setEnabled(true);
					fgNextBtn.setClickable(true);
					fgNextBtn.setBackgroundResource(R.drawable.loginbtn_bg);

				} else {
					fgNextBtn.setEnabled(false);
					fgNextBtn.setClickable(false);
					fgNextBtn.setBackgroundResource(R.drawable.loginbtn);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 初始化变量
	 */
	private void initVariable() {
		fgRetrievePwdBackImgView = (ImageView) findViewById(R.id.fgRetrievePwdBackImgView);
		fgNextBtn = (Button) findViewById(R.id.fgNextBtn);
		fgPhoneEdt = (EditText) findViewById(R.id.fgPhoneEdt);
		// The button starts disabled because onTextChanged fires only after the first edit.
		fgNextBtn.setEnabled(false);
		fgNextBtn.setClickable(false);
		fgNextBtn.setBackgroundResource(R.drawable.loginbtn);
		circleProgressBarView = (CircleProgressBarView) this
				.findViewById(R.id.circleProgressBarView);
	}
	/**
	 * 添加监听
	 */
	private void addListener() {
		fgRetrievePwdBackImgView.setOnClickListener(new onClick());
		fgNextBtn.setOnClickListener(new onClick());
	}
	
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// While the spinner is visible, any key only hides it and the key is consumed; the pending
		// task keeps its fd, so a late reply is still handled.
		if (circleProgressBarView != null
				&& circleProgressBarView.getVisibility() == View.VISIBLE) {
			circleProgressBarView.hideProgressBar();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	private class onClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fgRetrievePwdBackImgView:
				finish();
				break;
			case R.id.fgNextBtn:
				String userInfo = fgPhoneEdt.getText().toString().trim();
				// Catches input made only of spaces, which enabled the button but trims to empty.
				if (userInfo.equals("")) {
					Toast toast = Toast.makeText(MfrmFGPWInputPhone.this,
							getResources()
									.getString(R.string.input_is_null), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Stops any earlier pending task so that only the newest fd is tracked;
					// replies for the old fd then fail the match in MessageNotify.
					if (fgpwInputfd != -1) {
						BusinessController.getInstance().stopTask(fgpwInputfd);
						fgpwInputfd = -1;
					}
					// language is 0 when the locale's country is CN, compared without case, and 1
					// otherwise; for example, country "us" gives 1.
					int language = 0;
					if (!getResources().getConfiguration().locale
							.getCountry().equalsIgnoreCase("CN")) {
						language = 1;
					}
					fgpwInputfd = BusinessController.getInstance()
							.retrieveUserPassword(userInfo, language,
									Values.APP_VERSION_TYPE,
									scrollBarView);
					if (circleProgressBarView != null) {
						circleProgressBarView.showProgressBar();
					}
					// When no task handle is returned, the spinner has already been shown and only
					// a log entry is written.
					if (-1 == fgpwInputfd) {
						Log.e(TAG, "fgpwInputfd== -1");
					} else {
						// 如果开始任务失败
						if (0 != BusinessController.getInstance().startTask(
								fgpwInputfd)) {
							Log.e(TAG, "starTask != 0");
						}
					}
				}
				break;
			}
		}
	}

	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				// Replies for any other fd are dropped without a message.
				if (fgpwInputfd == fd) {
					if (circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if (buf != null && !"".equals(buf)) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {
							JSONObject contentObj = jsonObject
									.getJSONObject("content");
							int moduleType = contentObj.getInt("moduleType");
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							// For moduleType 0, the phone number and the SIdentidyCode value are
							// passed on under the keys "phoneNubmer" and "getIdentifyCodeId",
							// which the next screen must read by those exact names; a moduleType
							// other than 0 or 1 opens no screen.
							if (moduleType == RETRIEVE_BY_MOBILE) { // 按手机号
								String identifyCodeId = contentObj
										.getString("SIdentidyCode");
								String phoneNum = contentObj
										.getString("phoneNum");
								mBundle.putString("phoneNubmer", phoneNum);
								mBundle.putString("getIdentifyCodeId",
										identifyCodeId);
								intent.putExtras(mBundle);
								intent.setClass(MfrmFGPWInputPhone.this,
										MfrmFGPWInputIdentifyCode.class);
								startActivity(intent);
							} else if (RETRIEVE_BY_EMAIL == moduleType) { // 按邮箱
								String email = contentObj.getString("email");
								mBundle.putString("emailNumer", email);
								// The email screen gets the typed text read again from the field,
								// not a value from the reply.
								String userInfo = fgPhoneEdt.getText()
										.toString().trim();
								mBundle.putString("userInfo", userInfo);
								intent.putExtras(mBundle);
								intent.setClass(MfrmFGPWInputPhone.this,
										MfrmFGPWByEmailSuccess.class);
								startActivity(intent);
							}
						} else {
							// A nonzero ret is passed to PromotForUser to show the matching
							// message.
							PromotForUser.ToPromot(MfrmFGPWInputPhone.this,
									ret);
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
						Toast toast = Toast
								.makeText(
										MfrmFGPWInputPhone.this,
										getResources()
												.getString(
														R.string.error_login_failed),
										Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} catch (JSONException e) {
				// Malformed JSON and missing keys such as ret, content or moduleType all end here,
				// after the spinner has already been hidden above.
				e.printStackTrace();
				Toast toast = Toast
						.makeText(
								MfrmFGPWInputPhone.this,
								getResources().getString(
										R.string.get_indentifycode_fail),
								Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

}
