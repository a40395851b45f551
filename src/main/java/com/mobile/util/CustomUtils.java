/*
 * Shared helpers for the app: reading its version, asking BusinessController about login state,
 * building confirm dialogs with the common title layout, and checking, deleting or sizing files.
 * The one stateful path is visitorLogin. It logs out, stops any earlier login task, then starts a
 * visitor login and keeps that task's id in logonFd, and MessageCallBack compares incoming
 * notifications against that id.
 */
package com.mobile.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mobile.controller.BusinessController;
import com.mobile.show.ScrollBarView;
import com.dranonix.EasyCloud.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些常用的方法
 *
 */
public class CustomUtils {

	private ScrollBarView scrollBarView;
	private int           logonFd;

	/**
	 * Creates a fresh object on each call, so logonFd is not shared between callers.
	 */
	public static CustomUtils getInstacne() {
		return new CustomUtils();
	}

	/**
	 * 获取本地程序的版本信息
	 */
	public static String getVersion(Context context) {
		// Stays "" if the package manager cannot find this app's own package.
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean isUserLogin() {
		return BusinessController.getInstance().isUserLogin();
	}

	public static boolean isUserorVisitorLogin() {
		return BusinessController.getInstance().isUserOrVisitorLogin();
	}

	/**
	 * Shows a dialog whose confirm button runs listener and whose cancel button only dismisses it.
	 * Returns the shown dialog, or null if building or showing it threw.
	 */
	public static AlertDialog ConfirmMsg(Context context, String strMsg, DialogInterface.OnClickListener 
	 listener) {
		AlertDialog msgInfo = null;
		try {
			RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);	
			LayoutInflater inflater    = LayoutInflater.from(context);
			RelativeLayout layout      = (RelativeLayout) inflater.inflate(R.layout.title, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCustomTitle(layout);
			builder.setMessage(strMsg);
			builder.setPositiveButton(
					context.getResources().getString( R.string.setting_confirm) ,
					listener
			);
			builder.setNegativeButton(
					context.getResources().getString( R.string.setting_cancel), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					} 
					);
			msgInfo = builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgInfo;
	}

	/**
	 * Same as ConfirmMsg but with only the confirm button.
	 */
	public static AlertDialog ConfirmDlg(Context context, String strMsg, DialogInterface.OnClickListener listener)
	{
		AlertDialog msgInfo = null;
		try {
			RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);	
			LayoutInflater inflater    = LayoutInflater.from(context);
			RelativeLayout layout      = (RelativeLayout) inflater.inflate(R.layout.title, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCustomTitle(layout);
			builder.setMessage(strMsg);
			builder.setPositiveButton(
					context.getResources().getString( R.string.setting_confirm) ,
					listener
			);
			msgInfo = builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgInfo;
	}

	public void visitorLogin() {
		scrollBarView = new ScrollBarView(new MessageCallBack());
		// Logs out first, and stops the previous login task before its id is overwritten, so the
		// old task is not left running untracked.
		BusinessController.getInstance().logout();
		if (-1 != logonFd) {
			BusinessController.getInstance().stopTask(logonFd);
			logonFd = -1;
		}
		logonFd = BusinessController.getInstance().loginVisitor(scrollBarView);
		// -1 means the visitor login could not be created, so no task is started; the startTask
		// result is not acted on.
		if (-1 == logonFd) {
		} else if (0 == BusinessController.getInstance().startTask(logonFd)) {}
	}

	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		public MessageCallBack() {

		}

		@Override
		public void MessageNotify(int fd, String buff, int len, int content) {

			try {
				// Notifications for other task ids are ignored. A missing "ret" field or malformed
				// JSON throws JSONException, which is caught here.
				if (logonFd == fd) {
					if (null != buff && !"".equals(buff)) {
						JSONObject jsonObject = new JSONObject(buff);
						int ret = jsonObject.getInt("ret");
					}
				}
			} catch (JSONException e) {

			}
		}
	}

	/**
	 * 判断文件是否存在
	 * @param sPath 文件路径
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static boolean isFileExists(String sPath)
	{
		boolean bFlag = false;
		// Null or empty paths give false without touching the file system; directories also give
		// false.
		if(sPath == null || sPath.equals("")){
			return bFlag;
		}
		File f = new File(sPath);
		if(f.exists() && f.isFile())
		{
			bFlag = true;
		}
		return bFlag;
	}
	/**
	 * 删除指定的文件
	 * @param sPath 文件路径
	 */
	public static boolean deleteFiles(String sPath)
	{
		boolean bFlag = false;
		if(sPath == null || sPath.equals("")){
			return bFlag;
		}

		File file = new File(sPath);
		// true means a regular file existed and delete() was called on it; delete()'s own result
		// is not consulted.
		if (file.isFile() && file.exists()) { 
			file.delete(); 
			bFlag = true; 
		}
		return bFlag; 

	}
	/**
	 * 获取文件的大小
	 * @param sPath 文件路径
	 */
	public static int getFileSize(String sPath)
	{
		int FileSize = 0;
		if(sPath == null || sPath.equals("")){
			return FileSize;
		}
		File f = new File(sPath);
		if(f.exists() && f.isFile())
		{
			// Size in whole kilobytes, truncated: 1500 bytes gives 1, and anything under 1024
			// bytes gives 0.
			FileSize = (int)(f.length()/1024);
		}
		return FileSize;

	}



}
