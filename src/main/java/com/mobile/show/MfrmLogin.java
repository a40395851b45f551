/*
 * Login screen: it takes a username and password, caps each at 32 characters, and sends an
 * asynchronous login request through BusinessController. Replies arrive in MessageCallBack through
 * the ScrollBarView, and the handle that comes with each reply chooses the branch that handles it.
 * Three handles track the requests in flight: loginfd, synchronizefd and maintainFd. The value -1
 * means no request, and a handle is stopped before it is reused and again in onDestroy. A
 * successful login opens the main frame, while a failed one prompts the user and then asks the
 * server for its maintenance status.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.controller.MfrmAddDeviceController;
import com.mobile.controller.MfrmSmartDevBootGuideController;
import com.mobile.jpush.JPushRegister;
import com.mobile.util.CustomUtils;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmLogin extends Activity{
	private static final String TAG = "MfrmLogin";
	private EditText usernameEdt;
	private EditText passwordEdt;
	private Button loginBtn;
	private TextView forgetPassWordText;
	private TextView registerText;
	private ImageButton userPasswordImgBtn;
	private CircleProgressBarView  circleProgressBarView;
	private ImageButton backImgBtn;
	private RelativeLayout title_bar;
	private LinearLayout loginImg_Layout;
	
	private ScrollBarView scrollBarView;
	/**
	 * Handle of the running login task, or -1 when there is none; MessageNotify compares each
	 * reply's fd against it.
	 */
	private int loginfd = -1;
	/**
	 * Handle of the host-synchronisation task started by synChronizeLocalHost, matched in the
	 * second branch of MessageNotify.
	 */
	private int synchronizefd;
	private boolean isShowPassword = false;
	/**
	 * The "source" extra from the launching intent, or null when it is absent; back() and the sync
	 * reply branch on it.
	 */
	private String source;
	
	/**
	 * Character limit that both text watchers enforce.
	 */
	private int maxlength = 32;
	//设备维护状态下，禁止登录
	private int maintainFd = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ExitApplication.getInstance().addActivity(this);
		
		// Built before any request is made, because every BusinessController call is given this
		// view as the channel its reply comes back on.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		
		// Order matters: the views must be looked up before listeners and watchers attach to them
		// and before showWfrmLogin changes their visibility.
		initVariable();
		addListener();
		checkInput();
		getBundleData();
		showWfrmLogin();
	}
	
	private void getBundleData()
	{
		if(getIntent()!=null)
			source = getIntent().getStringExtra("source");
	}
	
	/**
	 * 控制输入
	 */
	private void checkInput()
	{
		usernameEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When an edit takes the text past maxlength, the last character is deleted. That
				// deletion fires afterTextChanged again, so a 35-character paste is cut back one
				// character at a time until 32 remain.
				if (s.length() > 0 && usernameEdt.length() > maxlength) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});
		
		passwordEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The same trim as the username field; a length above 32 already implies the text
				// is not empty.
				if (passwordEdt.length() > maxlength) {
					s.delete(s.length() - 1, s.length());
				}
			}
		});
	}

	/**
	 * 初始化对象
	 */
	private void initVariable()
	{
		usernameEdt = (EditText)findViewById(R.id.usernameEdtText);
		passwordEdt = (EditText)findViewById(R.id.passwordEdtText);
		loginBtn = (Button)findViewById(R.id.loginBtn);
		forgetPassWordText = (TextView)findViewById(R.id.forgotPasswordText);
		registerText = (TextView)findViewById(R.id.registerText);
		userPasswordImgBtn = (ImageButton)findViewById(R.id.userPasswordImgBtn);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		backImgBtn = (ImageButton)findViewById(R.id.backImgBtn);
		title_bar = (RelativeLayout)findViewById(R.id.title_bar);
		loginImg_Layout = (LinearLayout)findViewById(R.id.loginImg_Layout);
	}
	
	/**
	 * 添加监听
	 */
	private void addListener()
	{
		loginBtn.setOnClickListener(new OnClick());
		forgetPassWordText.setOnClickListener(new OnClick());
		registerText.setOnClickListener(new OnClick());
		// A touch listener is used instead of a click listener so the password stays revealed only
		// while the button is held down.
		userPasswordImgBtn.setOnTouchListener(new OnTouch());
		backImgBtn.setOnClickListener(new OnClick());
	}
	
	/**
	 * 根据不同的版本，显示布局
	 */
	private void showWfrmLogin()
	{
		// Builds other than the smart type show the title bar with its back button, and the smart
		// type shows the logo layout instead.
		if(Values.APP_VERSION_TYPE != AppVersionType.AppTypeSmart.getValue())
		{
			title_bar.setVisibility(View.VISIBLE);
			loginImg_Layout.setVisibility(View.GONE);
		}
		else
		{
			title_bar.setVisibility(View.GONE);
			loginImg_Layout.setVisibility(View.VISIBLE);
		}
	}
	
	private class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId())
			{
			case R.id.loginBtn:
				InputMethodManager imm =(InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden first so the progress spinner and any toast are not
				// covered.
				if(imm.isActive())
				{
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				
				// Both values are trimmed, so an entry of only spaces counts as empty and is
				// rejected below.
				String username = usernameEdt.getText().toString().trim();
				String password = passwordEdt.getText().toString().trim();
				if("".equals(username))
				{
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.inputAllMessage), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				if("".equals(password))
				{
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_password), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				// Any earlier login task is stopped so that only the newest request's reply
				// matches loginfd.
				if(-1 != loginfd)
				{
					BusinessController.getInstance().stopTask(loginfd);
					loginfd = -1;
				}
				// The language code is 0 when the locale's country is CN and 1 otherwise; for
				// example, zh_TW gives 1.
				int language = 0;
				if(!getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN"))
					language = 1;
				// login only creates the task and returns its handle, or -1; the task does not run
				// until startTask returns 0.
				loginfd = BusinessController.getInstance().login(username, password,language,Values.APP_VERSION_TYPE, scrollBarView);
				// The spinner is shown before the checks so that both failure paths below can hide
				// it again.
				if(circleProgressBarView != null)
					circleProgressBarView.showProgressBar();
				if(-1 == loginfd)
				{
					if(circleProgressBarView != null)
						circleProgressBarView.hideProgressBar();
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				if(BusinessController.getInstance().startTask(loginfd) != 0)
				{
					if(circleProgressBarView != null)
						circleProgressBarView.hideProgressBar();
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
				
			case R.id.registerText:
				intent.setClass(MfrmLogin.this, MfrmRegister.class);
				startActivity(intent);
				break;
				
			case R.id.forgotPasswordText:
				intent.setClass(MfrmLogin.this, MfrmFGPWInputPhone.class);
				startActivity(intent);
				break;
			case R.id.backImgBtn:
				back();
				break;
			}
		}
	}
	
	/**
	 * With source "adddevice" or "addSmartDevice", this returns to the add-device controller; with
	 * no source, it returns to the main frame. This activity finishes before the next one starts.
	 */
	private void back() {
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(source)) {
			if (source.equals("adddevice") || source.equals("addSmartDevice")) {
				intent.setClass(MfrmLogin.this, MfrmAddDeviceController.class);
			}
		} else {
			intent.setClass(MfrmLogin.this, MfrmMainframe.class);
		}
		finish();
		startActivity(intent);
	}
	
	private class OnTouch implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing down shows the password as plain text, and releasing masks it again.
			// Returning false leaves the event for the view's own handling.
			if(event.getAction() == MotionEvent.ACTION_DOWN )
				passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			if(event.getAction() == MotionEvent.ACTION_UP )
				passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			return false;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		// A first press of Back finishes the screen; repeats from a held Back key fall through to
		// the branches below.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
		}
		else if (circleProgressBarView.getVisibility() == View.VISIBLE)
		{
			circleProgressBarView.hideProgressBar();
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener{

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				if(loginfd == fd)
				{
					// The spinner is hidden before the empty-reply check, so it also disappears
					// when the reply is empty.
					circleProgressBarView.hideProgressBar();
					if(buf == null || buf.equals(""))
					{
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jsonObject = new JSONObject(buf);
					// A "ret" of 0 means success; any other code is shown to the user through
					// PromotForUser.
					int ret = jsonObject.getInt("ret");
					if(ret == 0)
					{
						JSONObject jsonObject_Session = jsonObject.getJSONObject("content");
						String userId = jsonObject_Session.getString("SId");
						JPushRegister jpush = new JPushRegister();
						// The session id, with its hyphens removed, becomes the push alias; for
						// example, "a1-b2" becomes "a1b2".
						jpush.setJPushAliasAndTags(MfrmLogin.this, userId.replace("-", ""));
						
						/*****************************更新mine界面的登录信息****************************/
						if(Values.APP_VERSION_TYPE != AppVersionType.AppTypeSmart.getValue() && MainframeMineView.getInstance() != null)
							MainframeMineView.getInstance().refreshMine();
						/*****************************更新mine界面的登录信息****************************/
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The main frame is launched with firstLogin set to 1 in its extras.
						bundle.putInt("firstLogin", 1);
						intent.putExtras(bundle);
						intent.setClass(MfrmLogin.this, MfrmMainframe.class);
						startActivity(intent);
						finish();
						
					}
					else
					{
						// After the failure prompt, the server's maintenance status is queried,
						// and any earlier maintenance query is stopped first.
						PromotForUser.ToPromot(MfrmLogin.this, ret);

						if (maintainFd != -1) {
							BusinessController.getInstance().stopTaskEx(maintainFd);
							maintainFd = -1;
						}
						maintainFd = BusinessController.getInstance().getMaintenance(scrollBarView);
						if (maintainFd != -1) {
							if(BusinessController.getInstance().startTask(maintainFd) != 0)
								Log.e(TAG, "!starTask()");
						}
					}
				}
				else if(synchronizefd == fd)
				{
					// Handles the host-sync reply, with the same empty-buffer guard and "ret"
					// convention as login.
					if(buf == null || buf.equals(""))
					{
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if(ret == 0)
					{
						// On success, source "adddevice" leads to the QR-code screen and
						// "addSmartDevice" to the smart-device boot guide.
						if(source.equals("adddevice"))
						{
							Intent intent = new Intent();
							intent.setClass(MfrmLogin.this, MfrmQRCode.class);
							startActivity(intent);
							finish();
						}
						else if(source.equals("addSmartDevice"))
						{
							Intent intent = new Intent();
							intent.setClass(MfrmLogin.this, MfrmSmartDevBootGuideController.class);
							startActivity(intent);
							finish();
						}
							
						// The mine view's host list is reloaded only when that view instance
						// exists.
						if(MainframeMineView.getInstance() != null)
						{
							MainframeMineView.getInstance().getAllHosts();
							Log.e(TAG, "synchronizefd successful");
						}
					}
					else
					{
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.synchronize_failed), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				else if (maintainFd == fd) {
					if(buf == null || "".equals(buf))
					{
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jsonObject = new JSONObject(buf);
					// A status of 1 means the server is under maintenance. Confirming the dialog
					// ends the whole process through System.exit(0), so login cannot go on.
					int status = jsonObject.getInt("status");
					if (status == 1) { //正在维护中
						CustomUtils.ConfirmDlg(getApplicationContext(), getResources().getString(R.string.being_maintained), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						});
					}
				}
				else
				{
					Log.e(TAG, "loginfd != fd");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 同步本地主机列表到服务器
	 */
	private void synChronizeLocalHost()
	{
		// Stops any earlier sync task so that only one sync reply matches synchronizefd.
		if(-1 != synchronizefd)
		{
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		// Uses the same create-then-start pattern as login, and both failure paths show the
		// login_failed message.
		synchronizefd = BusinessController.getInstance().buss_synchronize_host(scrollBarView);
		if(circleProgressBarView != null)
			circleProgressBarView.showProgressBar();
		if(-1 == synchronizefd)
		{
			if(circleProgressBarView != null)
				circleProgressBarView.hideProgressBar();
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if(BusinessController.getInstance().startTask(synchronizefd) != 0)
		{
			if(circleProgressBarView != null)
				circleProgressBarView.hideProgressBar();
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Every handle still held is stopped and reset to -1.
		if (-1 != loginfd) {
			BusinessController.getInstance().stopTask(loginfd);
			loginfd = -1;
		}
		
		if (-1 != synchronizefd) {
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		
		if (maintainFd != -1) {
			BusinessController.getInstance().stopTask(maintainFd);
			maintainFd = -1;
		}
	}
}
