/*
 * Turns an integer result code into a short Toast on the given activity, taking the text from a
 * string resource chosen for that code. Any code that is not listed falls back to the
 * connection-failure message.
 */
package com.mobile.show;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dranonix.EasyCloud.R;

/***
 * 
 *弹窗提示类
 *(Log)
 */
public class PromotForUser {

	/**
	 * Toast.makeText needs a thread with a Looper, so callers should invoke this from the UI
	 * thread. Each call builds and shows a new Toast and returns nothing.
	 */
	public static void ToPromot(Activity activity,int ret)
	{		
		// A null activity only logs an error, because both the Toast and the resource lookup need
		// it.
		if (activity == null) {
			Log.e("PromotForUser.java", "activity == null");
			return;
		}

		// Codes are matched exactly, so the sign matters: -28 and 28 give different messages, and
		// 7 and -7 do too.
		switch (ret) {
		case -3:
			Toast pmt_DataNotexits = Toast.makeText(activity,activity.getResources().getString(R.string.error_data_not_exits),Toast.LENGTH_SHORT);
			pmt_DataNotexits.show();
			break;
		// The default branch uses the same resource, so the user sees one message for -1 and for
		// any unknown code.
		case -1://连接服务器失败
			Toast pmt_ErrorConn = Toast.makeText(activity,activity.getResources().getString(R.string.error_conn),Toast.LENGTH_SHORT);
			pmt_ErrorConn.show();
			break;
		case -12://密码错误
			Toast pmt_ErrorPassword = Toast.makeText(activity,activity.getResources().getString(R.string.error_password),Toast.LENGTH_SHORT);
			pmt_ErrorPassword.show();
			break;
		case -11://用户不存在
			Toast pmt_ErrorUserNotExist = Toast.makeText(activity,activity.getResources().getString(R.string.error_user_not_exist),Toast.LENGTH_SHORT);
			pmt_ErrorUserNotExist.show();
			break;
		case -14://用户已登陆
			Toast pmt_ErrorSameLoginUser = Toast.makeText(activity,activity.getResources().getString(R.string.error_same_user_logon),Toast.LENGTH_SHORT);
			pmt_ErrorSameLoginUser.show();
			break;
		case -16://没有权限
			Toast pmt_ErrorNoPermission = Toast.makeText(activity,activity.getResources().getString(R.string.error_no_perssion),Toast.LENGTH_SHORT);
			pmt_ErrorNoPermission.show();
			break;
		// Shows the parameter-error text.
		case -7:
			Toast pmt_Errorparam = Toast.makeText(activity,activity.getResources().getString(R.string.error_param),Toast.LENGTH_SHORT);
			pmt_Errorparam.show();
			break;
		case -13://用户名重复
			Toast pmt_ErrorUserAgain = Toast.makeText(activity,activity.getResources().getString(R.string.error_user_again),Toast.LENGTH_SHORT);
			pmt_ErrorUserAgain.show();
			break;
		// Shows the inactive-user text.
		case -15:
			Toast pmt_ErrorUserInActive = Toast.makeText(activity,activity.getResources().getString(R.string.error_user_inactive),Toast.LENGTH_SHORT);
			pmt_ErrorUserInActive.show();
			break;
		case -18:
			Toast pmt_ErrorUserRoleExist = Toast.makeText(activity,activity.getResources().getString(R.string.error_role_exist),Toast.LENGTH_SHORT);
			pmt_ErrorUserRoleExist.show();
			break;
		case -17:
			Toast pmt_ErrorUserExist = Toast.makeText(activity,activity.getResources().getString(R.string.error_user_exist),Toast.LENGTH_SHORT);
			pmt_ErrorUserExist.show();
			break;
		// One of three positive codes handled here, next to 28 and 17; each other positive value
		// goes to the default branch.
		case 7:
			Toast pmt_ErrorCouldntConnect = Toast.makeText(activity,activity.getResources().getString(R.string.error_couldnt_connect),Toast.LENGTH_SHORT);
			pmt_ErrorCouldntConnect.show();
			break;
		case -38:
			Toast pmt_ErrorConnLogin = Toast.makeText(activity,activity.getResources().getString(R.string.error_login_failed),Toast.LENGTH_SHORT);
			pmt_ErrorConnLogin.show();
			break;
		// Connection timeout, which is kept apart from the login timeout under -28.
		case 28:
			Toast pmt_ErrorConnTimeOut = Toast.makeText(activity,activity.getResources().getString(R.string.error_connect_timeout),Toast.LENGTH_SHORT);
			pmt_ErrorConnTimeOut.show();
			break;	
			
		// Login timeout.
		case -28:
			Toast pmt_ErrorLogintimeout = Toast.makeText(activity,activity.getResources().getString(R.string.login_timeout),Toast.LENGTH_SHORT);
			pmt_ErrorLogintimeout.show();
			break;
		case -26:
			Toast pmt_ErrorIsShare = Toast.makeText(activity,activity.getResources().getString(R.string.error_is_share),Toast.LENGTH_SHORT);
			pmt_ErrorIsShare.show();
			break;
		case -25:
			Toast pmt_ErrorNotShareMySelf = Toast.makeText(activity,activity.getResources().getString(R.string.notsharemyself),Toast.LENGTH_SHORT);
			pmt_ErrorNotShareMySelf.show();
			break;
		// Codes -20 to -26 cover captcha, device-online, SIP and sharing errors, each with its own
		// string.
		case -24:
			Toast pmt_ErrorSipExist = Toast.makeText(activity,activity.getResources().getString(R.string.error_sip_exist),Toast.LENGTH_SHORT);
			pmt_ErrorSipExist.show();
			break;
		case -23:
			Toast pmt_ErrorCaptchaError = Toast.makeText(activity,activity.getResources().getString(R.string.error_captcha_errort),Toast.LENGTH_SHORT);
			pmt_ErrorCaptchaError.show();
			break;
		case -22:
			Toast pmt_ErrorDevNotOnline = Toast.makeText(activity,activity.getResources().getString(R.string.error_dev_not_online),Toast.LENGTH_SHORT);
			pmt_ErrorDevNotOnline.show();
			break;
		case -21:
			Toast pmt_ErrorCaptchaNotExist = Toast.makeText(activity,activity.getResources().getString(R.string.error_captcha_not_exist),Toast.LENGTH_SHORT);
			pmt_ErrorCaptchaNotExist.show();
			break;
		case -20:
			Toast pmt_ErrorCaptchaMax = Toast.makeText(activity,activity.getResources().getString(R.string.error_captcha_max),Toast.LENGTH_SHORT);
			pmt_ErrorCaptchaMax.show();
			break;
		// Codes -8 to -10 report database errors.
		case -10:
			Toast pmt_ErrorDbExist = Toast.makeText(activity,activity.getResources().getString(R.string.error_db_exist),Toast.LENGTH_SHORT);
			pmt_ErrorDbExist.show();
			break;
		case -9:
			Toast pmt_ErrorDbException = Toast.makeText(activity,activity.getResources().getString(R.string.error_db_exception),Toast.LENGTH_SHORT);
			pmt_ErrorDbException.show();
			break;
		case -8:
			Toast pmt_ErrorDbConn = Toast.makeText(activity,activity.getResources().getString(R.string.error_db_conn),Toast.LENGTH_SHORT);
			pmt_ErrorDbConn.show();
			break;
		case 17://消息发送失败
			Toast pmt_ErrorSms = Toast.makeText(activity,activity.getResources().getString(R.string.sms_error_send),Toast.LENGTH_SHORT);
			pmt_ErrorSms.show();
			break;
		// Also reached for 0 and for any code not listed above, such as -2, -4 or -5.
		default:
			Toast pmt_ErrorConn2 = Toast.makeText(activity,activity.getResources().getString(R.string.error_conn),Toast.LENGTH_SHORT);
			pmt_ErrorConn2.show();
			break;
		}
		return;

	}
}
