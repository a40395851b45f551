/*
 * Tracks open activities in two lists, a general one and one for QR-code pages, inside a lazily
 * created instance so they can be finished together. The add methods first drop entries that are
 * already finishing. The exit methods finish a list and end the process with System.exit(0), while
 * the finish methods only close the activities. Two static helpers start a target screen and
 * finish the calling one.
 */
package com.mobile.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mobile.controller.MfrmAddDeviceController;
import com.mobile.show.MfrmMainframe;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序退出工具类
 */
public class ExitApplication extends Application {
	private List<Activity> activityList=new LinkedList<Activity>();

	//配置到二维码模块的一些页面
	private List<Activity> activityQrcodeList=new LinkedList<Activity>();
	
	private static ExitApplication instance = null;
	private ExitApplication() {}
	
	public static void exitall() {
		getInstance().exit();
	}
	
	public static ExitApplication getInstance() {
		if( null == instance ) {
			instance = new ExitApplication();
		}
		
		return instance;
	}

	/** 去掉已结束的页面，免得列表一直持有它们 */
	private static void removeFinished(List<Activity> activities) {
		// Removing through the iterator avoids ConcurrentModificationException while pruning.
		for( Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
			if( it.next().isFinishing() ) {
				it.remove();
			}
		}
	}

	public void addActivity(Activity activity) {
		removeFinished(activityList);
		activityList.add(activity);
	}
	
	public void exit() {
		for( Activity activity : activityList ) {
			activity.finish();
		}
		// Clearing after finishing means the list no longer holds the closed activities.
		activityList.clear();
		
		// Ends the process; nothing after this call runs.
		System.exit(0);
	}
	public void finishall() {
		for( Activity activity : activityList ) {
			activity.finish();
		}
		activityList.clear();
	}
	
	//配置到二维码模块的一些页面
	public void addQrcodeActivity(Activity activity) {
		removeFinished(activityQrcodeList);
		activityQrcodeList.add(activity);
	}
	public void Qrcodeexit() {
		for( Activity activity : activityQrcodeList ) {
			activity.finish();
		}
		activityQrcodeList.clear();
		
		System.exit(0);
	}
	//配置到二维码模块的一些页面
	public void finishQrcodeall() {
		for( Activity activity : activityQrcodeList ) {
			activity.finish();
		}
		activityQrcodeList.clear();
	}
	
	/** 功能: 跳转到MfrmAddDeviceController*/
	public static void ActivitySkipToAddDevice( Context context )
	{
		// A null context is ignored. A context that is not an Activity makes the cast throw
		// ClassCastException after the new screen has already been started.
		if( context != null ) {
			Intent i = new Intent(context, MfrmAddDeviceController.class);
			context.startActivity(i);
			((Activity)context).finish();
		}
	}
	
	/** 功能: 跳转到主功能界面*/
	public static void ActivitySkipToMfrmMainframe( Context context )
	{
		if( context != null ) {
			Intent i = new Intent(context, MfrmMainframe.class);
			context.startActivity(i);
			((Activity)context).finish();
		}
	}
}
