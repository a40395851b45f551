/*
 * A view shown when a device search has finished, with back, continue-search and complete buttons.
 * It inflates its layout and binds views in the constructor and acts as the click listener itself.
 * Each tap is mapped by view ID to one method of the MfrmSmartFindDevFinishGuideDelegate set
 * through setDelegate.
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
 * 查找设备完成指南
 * @ClassName: MfrmSmartSearchDevFinishGuide
 * 
 */
public class MfrmSmartSearchDevFinishGuide extends LinearLayout implements
		View.OnClickListener {
	
	/**
	 * 布局视图
	 */
	private View view;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 返回按钮
	 */
	private ImageButton backImgBtn;
	/**
	 * 继续搜索设备按钮
	 */
	private Button continueSearchBtn;
	/**
	 * 完成按钮
	 */
	private Button completeBtn;

	public MfrmSmartSearchDevFinishGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this as the parent attaches the layout directly, so the findViewById
		// calls that follow search it.
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_finddevfinish_guide, this);
		initVaraible();
		addListener();
	}

	/**
	 * 初始化变量
	 */
	private void initVaraible() {

		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		continueSearchBtn = (Button) findViewById(R.id.continueSearchBtn);
		completeBtn = (Button) findViewById(R.id.completeBtn);
	}
	
	/**
	 * 添加监听
	 * @Function: MfrmSmartSearchDevFinishGuide::addListener
	 * @Description: 添加监听
	 *
	 */
	private void addListener() {

		backImgBtn.setOnClickListener(this);
		continueSearchBtn.setOnClickListener(this);
		completeBtn.setOnClickListener(this);
	}

	/**
	 * 查找设备完成指南回调类
	 * @ClassName: MfrmSmartFindDevFinishGuideDelegate
	 */
	public interface MfrmSmartFindDevFinishGuideDelegate {
		
		/**
		 * 返回
		 */
		void onClickBack();

		/**
		 * 继续搜索
		 */
		void onClickContinueSearch();

		/**
		 * 完成指南
		 */
		void onClickFinish();
	}
	
	/**
	 * 查找设备完成指南回调对象
	 */
	private MfrmSmartFindDevFinishGuideDelegate delegate;

	/**
	 * 设置回调方法
	 * @Function: MfrmSmartSearchDevFinishGuide::setDelegate
	 * @Description: 设置回调方法
	 *
	 * @param: @param delegate 回调方法
	 */
	public void setDelegate(MfrmSmartFindDevFinishGuideDelegate delegate) {
		
		this.delegate = delegate;
	}

	/**
	 * 具体事件监听
	 */
	@Override
	public void onClick(View view) {
		
		// The delegate is called without a null check, so setDelegate must be called before any
		// button can be tapped.
		switch (view.getId()) {
		case R.id.backImgBtn:
			
			delegate.onClickBack();
			break;

		case R.id.continueSearchBtn:
			
			delegate.onClickContinueSearch();
			break;
			
		case R.id.completeBtn:
			
			delegate.onClickFinish();
			break;

		default:
			break;
		}
	}
}
