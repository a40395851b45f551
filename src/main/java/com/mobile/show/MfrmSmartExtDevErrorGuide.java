/*
 * Inflates the add-device failure layout into this linear layout and forwards taps on its cancel,
 * check-reset and retry buttons to one delegate. The constructor runs in a fixed order: it
 * inflates first, then looks up the buttons, then attaches listeners, so the lookups only find
 * views that inflation has already added. The owner supplies the delegate later through
 * setDelegateListener.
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

public class MfrmSmartExtDevErrorGuide extends LinearLayout{
	/**
	 * Stored as plain View. The casts in initVaraible only confirm the widget types from the
	 * layout, and throw if the layout holds a different type.
	 */
	private View cancelImgBtn,checkResetBtn,retryBtn;
	private AddDevFailGuideDelegate addDevFailGuideDelegate; 

	public interface AddDevFailGuideDelegate {
		public void onClickRetry();
		public void onClickCancel();
		public void onClickCheckReset();
	}
	
	public MfrmSmartExtDevErrorGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.activity_add_device_fail, this);		
		initVaraible();
		addListener();
	}
	private void addListener() {
		cancelImgBtn.setOnClickListener(new MyClick());
		checkResetBtn.setOnClickListener(new MyClick());
		retryBtn.setOnClickListener(new MyClick());
	}
	
	private void initVaraible() {
		cancelImgBtn = (ImageButton) this.findViewById(R.id.cancelImgBtn);
		
		checkResetBtn = (Button) this.findViewById(R.id.viewDevResetBtn);				
		retryBtn = (Button) this.findViewById(R.id.refreshConnectBtn);
	}
	
	public void setDelegateListener(AddDevFailGuideDelegate delegate) {
		this.addDevFailGuideDelegate = delegate;
	}
	private class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Routes the tap by the id of the clicked view. The delegate is called without a null
			// check, so setDelegateListener must run before any button can be tapped.
			switch (v.getId()) {
			case R.id.cancelImgBtn:
				addDevFailGuideDelegate.onClickCancel();
				break;
			case R.id.viewDevResetBtn:
				addDevFailGuideDelegate.onClickCheckReset();
				break;
			case R.id.refreshConnectBtn:
				addDevFailGuideDelegate.onClickRetry();
				break;
			default:
				break;
			}
			
		}
	}
}
