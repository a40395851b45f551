/*
 * Base layout for views declared in XML. When inflation finishes, it runs the subclass hooks for
 * layout, control setup and listeners once, in that order. It routes every click it receives to
 * the subclass's onClickListener.
 */
package com.mobile.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 界面基类：从XML创建，加载完成后依次调用setInflate、initVaraible、addListener
 */
public abstract class BaseView extends RelativeLayout implements View.OnClickListener {

	protected Context context;
	/**
	 * Null until the owner calls setDelegate.
	 */
	protected Object delegate;
	protected View view;
	/**
	 * Guards onFinishInflate so the three setup hooks run only once even if the framework calls it
	 * again.
	 */
	private boolean initialized = false;

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!initialized) {
			initialized = true;
			// Layout is loaded first so that control setup and listener wiring both run against an
			// inflated view.
			setInflate();
			initVaraible();
			addListener();
		}
	}

	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		onClickListener(v);
	}

	/**
	 * 加载布局
	 */
	protected abstract void setInflate();

	/**
	 * 显示数据
	 */
	public abstract void initData(Object... data);

	/**
	 * 初始化控件
	 */
	protected abstract void initVaraible();

	/**
	 * 添加监听
	 */
	protected abstract void addListener();

	/**
	 * 点击事件
	 */
	protected abstract void onClickListener(View v);
}
