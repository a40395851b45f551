/*
 * Implements the account settings screen, which shows the username, phone number and email read
 * from the BusinessController singleton. Row layouts and icon buttons open edit screens, and
 * onActivityResult writes any value a screen returns, then reloads all three fields. The activity
 * registers with ExitApplication so that logout can close every registered screen. Logout asks for
 * confirmation and calls BusinessController.logout. If that succeeds, it stops push, opens the
 * login or main screen in a cleared task and finishes all registered activities.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.jpush.JPushRegister;
import com.mobile.po.AccountManagerEntity;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

public class MfrmAccountManger extends Activity
{
	// TAG用于日志
	private static final String TAG = "mfrmAccountManger";
	
	
	// 一些声明
	// 后退按钮
	private ImageButton backImgBtn;
	// 修改帐号按钮
	private ImageButton alterAccountImgBtn;
	// 修改密码按钮
	private ImageButton alterPasswordImgBtn;
	// 电话号码编辑框
	private TextView phoneNumberText;
	// email帐号编辑框
	private TextView emailText;
	// 电话图标按钮
	private ImageButton alterPhoneNumberImgBtn;
	// 邮箱按钮
	private ImageButton alterEmailImgBtn;
	// 注销按钮
	private Button logoutImgBtn;
	// 账号首选项
	private TextView accountText;
	
	// alterAccount跳转
	private RelativeLayout alterAccountLayout;
	// alterPhoneNumber跳转
	private RelativeLayout alterPhoneNumberLayout;
	// alterEmail跳转
	private RelativeLayout alterEmailLayout;
	// alterPassword跳转
	private RelativeLayout alterPasswordLayout;
	
	// 声明帐号、电话号码与邮箱
	private String account;
	private String phoneNumber;
	private String emailNumber;
	
	/**
	 * These are the result codes that child screens return; onActivityResult switches on
	 * resultCode, not requestCode, to choose the bundle key and text field to update.
	 */
	private static final int accountResultCode = 0;
	private static final int phoneNumberResultCode = 1;
	private static final int emailNumberResultCode = 2;
	/**
	 * Nothing in this class assigns this field, so it keeps the default 0 and every
	 * startActivityForResult call passes request code 0.
	 */
	private static  int isSettingView;
	
	// 创建对象初始化
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manger);
		// 添加activity至容器
		ExitApplication.getInstance().addActivity(this);
		// 初始化控件
		initVaraible();
		// 获取个人信息
		getUserInfo();
		// 添加监听器
		addListener();
	}
	
	// 用findViewById实例化控件
	void initVaraible()
	{
		backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
		accountText = (TextView) this.findViewById(R.id.accountText);
		phoneNumberText = (TextView) this.findViewById(R.id.phoneNumberText);
		emailText = (TextView) this.findViewById(R.id.emailText);
		alterAccountImgBtn = (ImageButton) this
				.findViewById(R.id.alterAccountImgBtn);
		alterPasswordImgBtn = (ImageButton) this
				.findViewById(R.id.alterPasswordImgBtn);
		alterPhoneNumberImgBtn = (ImageButton) this
				.findViewById(R.id.alterPhoneNumberImgBtn);
		alterEmailImgBtn = (ImageButton) this
				.findViewById(R.id.alterEmailImgBtn);
		logoutImgBtn = (Button) this.findViewById(R.id.logoutImgBtn);
		alterAccountLayout=(RelativeLayout)this.findViewById(R.id.alterAccountLayout);
		alterPhoneNumberLayout=(RelativeLayout)this.findViewById(R.id.alterPhoneNumberLayout);
		alterEmailLayout=(RelativeLayout)this.findViewById(R.id.alterEmailLayout);
		alterPasswordLayout=(RelativeLayout)this.findViewById(R.id.alterPasswordLayout);
	}
	
	// 添加监听器
	void addListener()
	{
		backImgBtn.setOnClickListener(new onClick());
		alterAccountImgBtn.setOnClickListener(new onClick());
		alterPasswordImgBtn.setOnClickListener(new onClick());
		alterPhoneNumberImgBtn.setOnClickListener(new onClick());
		alterEmailImgBtn.setOnClickListener(new onClick());
		logoutImgBtn.setOnClickListener(new onClick());
		alterAccountLayout.setOnClickListener(new onClick());
		alterPhoneNumberLayout.setOnClickListener(new onClick());
		alterEmailLayout.setOnClickListener(new onClick());
		alterPasswordLayout.setOnClickListener(new onClick());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns without extras changes nothing here and does not trigger the
		// reload below.
		if (data != null && data.getExtras() != null && !"".equals(data.getExtras()))
		{
			Bundle bundle = data.getExtras();
			
			// For example, a child that returns resultCode 1 with a "PhoneNumber" extra updates
			// only phoneNumberText; any other code is only logged.
			switch (resultCode)
			{
				case accountResultCode:
					account = bundle.getString("Account");
					accountText.setText(account);
					break;
				case phoneNumberResultCode:
					phoneNumber = bundle.getString("PhoneNumber");
					phoneNumberText.setText(phoneNumber);
					break;
					
				case emailNumberResultCode:
					emailNumber = bundle.getString("EmailNumber");
					emailText.setText(emailNumber);
					break;
				default:
					Log.i(TAG, "resultCode == " + resultCode);
					break;
			}
			// Reloads all three fields from BusinessController after the local update, so the
			// controller's copy wins if it differs; a null result shows the failure toast.
			getUserInfo();
		}
	}
	


	// 获取个人信息
	private void getUserInfo()
	{
		// 创建AccountManagerEntity对象,由BusinessController中的方法给account赋值
		AccountManagerEntity account = BusinessController.getInstance()
				.getUserInfo();
		// account复位正确时，更新
		if (account != null && !account.equals(""))
		{
			accountText.setText(account.getUsername().toString());
			phoneNumberText.setText(account.getPhoneNum().toString());
			emailText.setText(account.getMail().toString());
		}
		else
		{
			// On failure the text fields keep whatever the layout gave them, and the user sees a
			// short toast.
			Toast toast = Toast.makeText(this, this.getResources().getString(
					R.string.getDataFail), Toast.LENGTH_SHORT);
			toast.show();
			Log.e(TAG, "account == null");
		}
	}
	
	// 退出登录
	@SuppressLint("NewApi")
	protected void logout()
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(MfrmAccountManger.this);
		// Inflated with a null parent and used as the dialog's custom title view.
		RelativeLayout loginLayout = (RelativeLayout) inflater.inflate(
				R.layout.title, null);// 获得自定义布局
		// 创建对话框对象，用于提示是否退出当前登陆
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置对话框显示的提示信息内容
		builder.setCustomTitle(loginLayout);
		builder.setMessage(this.getResources().getString(
				R.string.account_exitHintContent));
		// 设置按钮内容
		builder.setPositiveButton(
				this.getResources().getString(R.string.setting_confirm),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// 调用退出登录
						int mfrmAccountMangerfd = BusinessController
								.getInstance().logout();
						
						// 注销失败时，弹出提示资讯
						if (-1 == mfrmAccountMangerfd)
						{
							Toast toast = Toast.makeText(MfrmAccountManger.this,
									MfrmAccountManger.this.getResources()
											.getString(R.string.logoutFail),
									Toast.LENGTH_SHORT);
							toast.show();
							Log.e(TAG, "mfrmAccountMangerfd =" + "-1");
						}
						// 注销成功时，跳转到登录界面或主界面
						else
						{
							//注销极光推送服务
							JPushRegister jpush = new JPushRegister();
							jpush.stopPush(MfrmAccountManger.this);
							//按版本类型返回到登录界面或主界面
							Intent intent = new Intent();
							// The Smart app type returns to the login screen; other types go to
							// the main frame.
							if (Values.APP_VERSION_TYPE == com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue()) {
								intent.setClass(MfrmAccountManger.this, MfrmLogin.class);
							} else {
								intent.setClass(MfrmAccountManger.this, MfrmMainframe.class);
							}
							
							// NEW_TASK together with CLEAR_TASK makes the target the root of a
							// fresh task, so the old screens are gone from the back stack;
							// CLEAR_TASK needs API 11, which is why the method carries
							// SuppressLint("NewApi").
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							// Also finishes every activity registered with ExitApplication,
							// including this one.
							ExitApplication.getInstance().finishall();
							dialog.dismiss();
						}
					}
				});
		// 设置按钮
		builder.setNegativeButton(
				MfrmAccountManger.this.getResources().getString(
						R.string.setting_cancel),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		// 创建并显示对话框
		builder.create().show();
		
	}
	
	// 创建监听器对象
	private class onClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// A fresh intent is created for each click and is only used by the branches that
			// launch a screen.
			Intent intent = new Intent();
			switch (v.getId())
			{
				case R.id.backImgBtn:
					finish();
					break;
				
		
				// The row layout and its icon button share the same case, so tapping anywhere on
				// the row opens the same screen.
				case R.id.alterAccountLayout:
				case R.id.alterAccountImgBtn:
					intent.setClass(MfrmAccountManger.this,
							MfrmModifyAccount.class);
					startActivityForResult(intent, isSettingView);
					break;
				case R.id.alterPhoneNumberLayout:
				case R.id.alterPhoneNumberImgBtn:
					intent.setClass(MfrmAccountManger.this,
							MfrmModifyPhone.class);
					startActivityForResult(intent, isSettingView);
					break;
				case R.id.alterEmailLayout:
				case R.id.alterEmailImgBtn:
					intent.setClass(MfrmAccountManger.this,
							MfrmModifyEmail.class);
					startActivityForResult(intent, isSettingView);
					break;
				case R.id.alterPasswordLayout:
				case R.id.alterPasswordImgBtn:
					intent.setClass(MfrmAccountManger.this,
							MfrmModifyPassword.class);
					// The password screen is opened with startActivity, so it returns no result
					// and the fields are not reloaded afterwards.
					startActivity(intent);
					break;
				case R.id.logoutImgBtn:
					// 退出登录
					logout();
					break;
				default:
					break;
			}
		}
		
	}
}
