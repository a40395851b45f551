/*
 * A view shown after a device search fails, offering cancel, a reset guide and retry. It inflates
 * its layout and wires its listeners in the constructor, so it works when declared in XML. Each
 * button is forwarded to the SearchDevFailGuideDelegate given to setDelegate.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dranonix.EasyCloud.R;

/**
 * 查找设备失败帮助
 * @ClassName: MfrmSmartSearchDevFailGuide
 * 
 */
public class MfrmSmartSearchDevFailGuide extends LinearLayout {
	
	private ImageButton cancelImgBtn;
	private Button checkResetBtn;
	private Button retryBtn;
	
	private View view;

	public MfrmSmartSearchDevFailGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layout is inflated into this LinearLayout first, so the findViewById calls in
		// initVaraible can locate the buttons.
		view = LayoutInflater.from(context).inflate(R.layout.activity_searchdevfailguide, this);
		
		initVaraible();
		addListener();
	}

	/**
	 * 初始化变量
	 */
	private void initVaraible() {
		
		cancelImgBtn = (ImageButton) findViewById(R.id.cancelImgBtn);
		checkResetBtn = (Button) findViewById(R.id.checkResetBtn);
		retryBtn = (Button) findViewById(R.id.retryBtn); 
	}
	
	/**
	 * 添加监听
	 * @Function: MfrmSmartSearchDevFailGuide::addListener
	 * @Description: 添加监听
	 *
	 */
	private void addListener() {
		
		// Each button gets its own listener instance; all of them dispatch on the clicked view's
		// ID.
		cancelImgBtn.setOnClickListener(new onClick());
		checkResetBtn.setOnClickListener(new onClick());
		retryBtn.setOnClickListener(new onClick());
	}

	/**
	 * 监听事件
	 * @ClassName: onClick
	 * 
	 */
	private class onClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.cancelImgBtn:
				
				// The delegate is called without a null check, so setDelegate must be called
				// before the user can tap any of these buttons.
				searchDevFailGuideDelegate.onClickCancel();
				break;

			case R.id.checkResetBtn:
				
				searchDevFailGuideDelegate.onClickCheckRest();
				break;
				
			case R.id.retryBtn:
				
				searchDevFailGuideDelegate.onClickRetry();
				
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * 查找设备失败回调
	 * @ClassName: SearchDevFailGuideDelegate
	 * 
	 */
	public interface SearchDevFailGuideDelegate{
		
		/**
		 * 取消
		 */
		void onClickCancel();
		
		/**
		 * 查看重置指南
		 */
		void onClickCheckRest();
		
		/**
		 * 重试
		 */
		void onClickRetry();
	}
	
	/**
	 * Null until setDelegate is called; this is the only place the click handler looks for its
	 * callbacks.
	 */
	private SearchDevFailGuideDelegate searchDevFailGuideDelegate;

	/**
	 * 设置查找设备失败代理类
	 * @Function: MfrmSmartSearchDevFailGuide::setDelegate
	 *
	 * @param: @param delegate 查找设备失败代理类
	 */
	public void setDelegate(SearchDevFailGuideDelegate delegate){
		searchDevFailGuideDelegate = delegate;
	}

}
