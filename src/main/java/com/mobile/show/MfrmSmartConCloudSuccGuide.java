/*
 * Inflates the cloud-connection progress layout, wires the cancel button to the delegate, and
 * gives the ProgressBarView a Handler that reports a timeout. The owner writes searchedDev when
 * devices are found. When the progress bar posts any message to the handler, onTime fires only if
 * searchedDev is still 0, so a nonzero count suppresses the timeout. The text setters and the
 * public view fields let the owner change the prompt and button labels.
 */
package com.mobile.show;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;

public class MfrmSmartConCloudSuccGuide extends LinearLayout {
	
	private View view;
	private Context context;
	public Button cancelButton;		//取消按钮
	public ProgressBarView progressBar;
	public TextView tryConnectionText;
	public TextView promptText;
	private MfrmSmartConCloudSuccGuideDelegate cloudSuccguidDelegate;
	/**
	 * Count of devices found so far. It starts at 0 and is read here only by the progress handler.
	 */
	public int searchedDev;
	
	public MfrmSmartConCloudSuccGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_cloud_successguide, this);
		initVaraible();
		addListener();
	}
	
	/**
	 *	初始化变量
	 *	@return void
	 */
	private void initVaraible() {
		cancelButton = (Button) findViewById(R.id.cancelButton);
		tryConnectionText = (TextView) findViewById(R.id.tryConnectionText);
		progressBar = (ProgressBarView) findViewById(R.id.circle);
	}
	
	/**
	 *	添加监听器
	 *	@return void
	 */
	private void addListener() {
		cancelButton.setOnClickListener(new OnClick());
		// new Handler() binds to the Looper of the thread running this constructor, so
		// handleMessage and the onTime call run on that thread.
		progressBar.setHandeler( new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// 进度结束时仍未搜索到设备则通知超时
				if(searchedDev == 0 ){
					cloudSuccguidDelegate.onTime();
				}
			}
		});
	}

	/**
	 *	设置取消按钮的文本
	 *	@return void
	 */
	public void setCancelButtonText(String title) {
		cancelButton.setText(title);
	}
	
	public void setTryConnectionText(String title) {
		tryConnectionText.setText(title);
	}
	
	/**
	 *	设置委托
	 *	@param cloudSuccguidDelegate
	 *	@return void
	 */
	public void setDelegate(MfrmSmartConCloudSuccGuideDelegate cloudSuccguidDelegate) {
		this.cloudSuccguidDelegate = cloudSuccguidDelegate;
	}
	
	private class OnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cancelButton:
					cloudSuccguidDelegate.onClickCancle();
					break;
				
				default:
					break;
			}
		}
	}
	
	public interface MfrmSmartConCloudSuccGuideDelegate {
		
		void onClickCancle();
		void onTime();
	}

}
