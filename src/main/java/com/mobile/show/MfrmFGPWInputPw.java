/*
 * Last step of password recovery: the user types a new password, which is sent together with the
 * identify-code id received from the previous screen as a reset-password task. When the reset
 * succeeds, the reply's content is used as the username and a login starts at once with the same
 * password. Because of this, two task handles, fgpwInputPwfd and loginfd, share one
 * MessageCallBack, which tells them apart by fd. A successful login opens the main frame and
 * closes the activities registered with ExitApplication. The finish button is clickable only for
 * lengths from 6 to 64, and holding the eye button shows the password.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.util.CheckInput;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 密码找回 Reason: 重置密码
 */
public class MfrmFGPWInputPw extends Activity {
	/** TAG **/
	private String TAG = "MfrmFGPWInputPw";
	/** 用户输入的新密码 **/
	private EditText fgInputPwdEdt;
	/** 完成 **/
	private Button fgInputPwdFinishBtn;
	/** 返回按钮 **/
	private ImageView fgInputPwdBackImgView;
	/** 密码长度上限 **/
	private final int PASSWORD_DIGITS = 64;
	/** 密码长度下限 **/
	private final int PASSWORD_LIMIT = 6;
	/** 请求密码找回结果Fd **/
	private int fgpwInputPwfd = -1;
	/** 响应服务器 **/
	private ScrollBarView scrollBarView;
	/** 联网等待 **/
	private CircleProgressBarView circleProgressBarView;
	/** 密码可见状态 **/
	private boolean showPassword = false;
	/** 获取验证码Id **/
	private String identifyCodeId;
	/** 密码可见图标 **/
	private ImageButton fgShowPwdImgBtn;
	/** String password用户输入的密码 **/
	String password;
	/** 登录接口返回 **/
	private int loginfd = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fgpwinputpw);
		ExitApplication.getInstance().addActivity(this);
		scrollBarView = new ScrollBarView(new MessageCallBack());
		// getBundleData runs before the views are set up; identifyCodeId stays null when the
		// intent carries no extras.
		getBundleData();
		initVariable();
		addListener();
		checkInputData();
	}

	/**
	 * 检测输入的用户信息是否可以
	 */
	private void checkInputData() {
		fgInputPwdEdt.addTextChangedListener(new TextWatcher() {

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
				// Over 64 characters, the last character is deleted; that edit calls
				// afterTextChanged again, so a 66-character paste drops to 65 and then to 64,
				// where the next branch makes the button clickable.
				if (fgInputPwdEdt.length() > PASSWORD_DIGITS) {
					s.delete(s.length() - 1, s.length());
				} else if (fgInputPwdEdt.length() >= PASSWORD_LIMIT) {
					fgInputPwdFinishBtn.setClickable(true);
					fgInputPwdFinishBtn
							.setBackgroundResource(R.drawable.loginbtn_bg);

				} else {
					fgInputPwdFinishBtn.setClickable(false);
					fgInputPwdFinishBtn.setBackgroundResource(R.drawable.loginbtn);
				}
			}
		});
	}

	/**
	 * 获取传递过来的数据
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
		} else {
			// The key "fgpwIdentifyCodeId" must match the one the sending screen puts in the
			// bundle.
			identifyCodeId = bundle.getString("fgpwIdentifyCodeId");
		}
	}

	/**
	 * 初始化变量
	 */
	private void initVariable() {
		fgInputPwdFinishBtn = (Button) findViewById(R.id.fgInputPwdFinishBtn);
		fgInputPwdBackImgView = (ImageView) findViewById(R.id.fgInputPwdBackImgView);
		fgInputPwdEdt = (EditText) findViewById(R.id.fgInputPwdEdt);
		fgShowPwdImgBtn = (ImageButton) findViewById(R.id.fgShowPwdImgBtn);
		circleProgressBarView = (CircleProgressBarView) this
				.findViewById(R.id.circleProgressBarView);
	}

	/**
	 * 添加监听
	 */
	private void addListener() {
		fgInputPwdFinishBtn.setOnClickListener(new OnClick());
		fgInputPwdBackImgView.setOnClickListener(new OnClick());
		fgShowPwdImgBtn.setOnTouchListener(new OnTouch());
		// This has to come after setOnClickListener, because registering a click listener makes
		// the view clickable again in Android.
		if(fgInputPwdEdt.length() == 0){
			fgInputPwdFinishBtn.setClickable(false);
			fgInputPwdFinishBtn.setBackgroundResource(R.drawable.loginbtn);
		}

	}

	/**
	 * 联网等待时按键只隐藏进度条
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// While the spinner is visible, the key only hides it and is consumed; the pending task is
		// not stopped.
		if (circleProgressBarView.getVisibility() == View.VISIBLE) {
			circleProgressBarView.hideProgressBar();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.fgInputPwdBackImgView:
				finish();
				break;

			case R.id.fgInputPwdFinishBtn:
				// The length is tested again at click time instead of relying only on
				// clickability.
				if (fgInputPwdEdt.length() < PASSWORD_LIMIT) {
					Toast toast = Toast.makeText(MfrmFGPWInputPw.this,
							getResources().getString(R.string.password_error),Toast.LENGTH_LONG);
					toast.show();
				} else {
					// 检测密码中是否含有非法字符
					if (!CheckInput.CheckPassword(fgInputPwdEdt.getText()
							.toString().trim())) {
						Toast toast = Toast
								.makeText(
										MfrmFGPWInputPw.this,
										getResources()
												.getString(
														R.string.inputed_illegal_characters),
										Toast.LENGTH_LONG);
						toast.show();
					} else {
						String identifycode_id = identifyCodeId;
						password = fgInputPwdEdt.getText().toString().trim();
						// Any earlier reset task is stopped so that only the latest fd can match
						// in MessageNotify.
						if (fgpwInputPwfd != -1) {
							BusinessController.getInstance().stopTask(
									fgpwInputPwfd);
							fgpwInputPwfd = -1;
						}
						fgpwInputPwfd = BusinessController.getInstance()
								.resetPassword(identifycode_id, password,
										scrollBarView);
						// The spinner is shown before the fd is checked; on a -1 handle the
						// failure toast appears while it stays visible.
						circleProgressBarView.showProgressBar();
						if (fgpwInputPwfd == -1) {
							Toast toast = Toast.makeText(MfrmFGPWInputPw.this,
									getResources().getString(
											R.string.operat_failed),
									Toast.LENGTH_SHORT);
							toast.show();
						}
						// 如果开始任务失败
						else if (0 != BusinessController.getInstance()
								.startTask(fgpwInputPwfd)) {
							Log.e(TAG, "starTask != 0");
						}
					}
				}
				break;
			}
		}
	}

	private class OnTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing shows the plain text and releasing masks it again; returning false leaves
			// the touch unconsumed, so normal click handling still runs.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				fgInputPwdEdt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				fgInputPwdEdt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			return false;
		}

	}

	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				// The reset reply and the follow-up login reply both arrive here and are told
				// apart only by which stored fd matches.
				if (fgpwInputPwfd == fd) {
					circleProgressBarView.hideProgressBar();
					if (buf != null && !buf.equals("")) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {
							// On success, content is a plain string taken as the username for the
							// automatic login.
							String username = jsonObject.getString("content");
							if (-1 != loginfd) {
								BusinessController.getInstance()
										.stopTask(loginfd);
								loginfd = -1;
							}
							// The password is read again from the field, without trimming, for the
							// login request.
							password = fgInputPwdEdt.getText().toString();
							int language = 0;
							if (!getResources().getConfiguration().locale
									.getCountry().equalsIgnoreCase("CN")) {
								language = 1;
							}
							// The login passes the same scrollBarView, so its reply comes back to
							// this callback and matches loginfd.
							loginfd = BusinessController.getInstance().login(
									username, password, language,
									Values.APP_VERSION_TYPE, scrollBarView);
							circleProgressBarView.showProgressBar();
							if (-1 == loginfd) {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.login_failed),
										Toast.LENGTH_SHORT);
								toast.show();
							} else if (0 != BusinessController.getInstance()
									.startTask(loginfd)) {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.login_failed),
										Toast.LENGTH_SHORT);
								toast.show();
							}
						} else {
							PromotForUser.ToPromot(MfrmFGPWInputPw.this, ret);
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else if (loginfd == fd) {
					circleProgressBarView.hideProgressBar();
					if (buf != null && !buf.equals("")) {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// firstLogin set to 1 is read by the main frame screen.
							bundle.putInt("firstLogin", 1);
							intent.putExtras(bundle);
							intent.setClass(MfrmFGPWInputPw.this,
									MfrmMainframe.class);
							startActivity(intent);
							// finishall runs after startActivity so that the main frame is already
							// launched when the recovery screens close.
							ExitApplication.getInstance().finishall();
						} else {
							PromotForUser.ToPromot(MfrmFGPWInputPw.this, ret);
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				} else {
					// Replies for unknown fds are only logged.
					Log.e(TAG, "fd != regInputPasswordfd && fd != loginfd");
				}
			} catch (JSONException e) {
				// A JSON error in either the reset reply or the login reply shows the
				// password_error toast.
				e.printStackTrace();
				Toast toast = Toast.makeText(
						MfrmFGPWInputPw.this,
						getResources().getText(R.string.password_error),
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
