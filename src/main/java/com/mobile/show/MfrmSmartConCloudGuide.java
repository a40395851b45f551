/*
 * Inflates the cloud-connection guide layout into this LinearLayout, looks up its views, and
 * forwards a tap on the cancel image button to the ConCloudGuideDelegate. The retry text and the
 * circular progress view are public, so the owning screen can update them directly. setDelegate
 * must be called before the user can tap cancel, because the click handler calls the delegate
 * without a null check.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;

public class MfrmSmartConCloudGuide extends LinearLayout {
	
	private View view;
	private ImageButton cancelImgBtn;
	private ConCloudGuideDelegate cloudGuideDelegate;
	private Context context;
	public TextView tryConnectionText;
	public CircleProgressBarView circleProgressBarView;
	
	public MfrmSmartConCloudGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Passing this as the root attaches the layout to this view and returns this, so the
		// findViewById calls on this find the inflated children.
		view = LayoutInflater.from(context).inflate(R.layout.activity_cloudguide, this);
		initVaraible();
		addListener();
	}
	
	/**
	 *	初始化变量
	 *	@return void
	 */
	private void initVaraible() {
		tryConnectionText = (TextView) findViewById(R.id.tryConnectionText);
		cancelImgBtn = (ImageButton) findViewById(R.id.cancelImgBtn);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}
	
	/**
	 *	添加监听器
	 *	@return void
	 */
	private void addListener() {
		cancelImgBtn.setOnClickListener(new onClick());
	}

	/**
	 *	设置委托
	 *	@param cloudGuideDelegate 连接云引导委托
	 *	@return void
	 */
	public void setDelegate(ConCloudGuideDelegate cloudGuideDelegate) {
		this.cloudGuideDelegate = cloudGuideDelegate;
	}
	
	/**
	 * click事件
	 */
	private class onClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cancelImgBtn:
					cloudGuideDelegate.onClickCancel();
					break;
					
				default:
					break;
			}
		}
	}
	
	public interface ConCloudGuideDelegate {

		void onClickCancel();

	}
}
