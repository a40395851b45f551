/*
 * Base activity whose onCreate builds a ScrollBarView bound to itself as the callback object, then
 * calls the subclass hooks in a fixed order: read the launch data, then build the screen.
 */
package com.mobile.base;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.controller.BusinessController;
import com.mobile.show.ScrollBarView;

/**
 * 控制器基类：创建回调对象，读取传入的数据，再交给子类创建界面
 */
public abstract class BaseController extends Activity implements ScrollBarView.MessageCallBackListener,
		BusinessController.MainNotifyListener {

	/* 传给BusinessController的回调对象，结果回到MessageNotify */
	protected ScrollBarView messageCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback object is created before either hook runs, so both hooks can use it;
		// getBundleData runs before onCreateFunc, so the screen is built with the incoming data
		// already read.
		messageCallBack = new ScrollBarView(this);
		getBundleData();
		onCreateFunc(savedInstanceState);
	}

	/**
	 * 读取Intent传入的数据
	 */
	protected abstract void getBundleData();

	/**
	 * 创建界面
	 */
	protected abstract void onCreateFunc(Bundle savedInstanceState);
}
