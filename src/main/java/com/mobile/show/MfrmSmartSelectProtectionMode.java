/*
 * A protection-mode picker screen with two rows, at home (type 0) and get home (type 1), plus
 * back, WiFi and per-row setting buttons. Tapping a row's select button changes protectionModeType
 * locally and repaints both rows. The back, WiFi and setting buttons only forward to the delegate,
 * with back carrying the currently selected type. The views must be looked up in initVaraible
 * before setProtectionModeType, the listeners or the progress methods touch them.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.dranonix.EasyCloud.R;

public class MfrmSmartSelectProtectionMode  extends BaseView{

	private ImageButton backImgBtn;
	private ImageButton setWifiBtn;
	private CircleProgressBarView circleProgressBarView;	
	private RelativeLayout getHomeLayout;
	private ImageButton selectGetHomeBtn;
	private ImageButton setGetHomeBtn;
	private RelativeLayout atHomeLayout;
	private ImageButton selectAtHomeBtn;
	private ImageButton setAtHomeBtn;
	private TextView GetHomeText;
	private TextView AtHomeText;
	/**
	 * 0 means the at-home row is selected; any other value is treated as get-home by
	 * setProtectionModeType.
	 */
	private int protectionModeType;
	private MfrmSmartSelectProtectionModeDelegate delegate;
	
	public int getProtectionModeType() {
		return protectionModeType;
	}
	/**
	 * Repaints both rows so that only one looks pressed, so it needs the views found in
	 * initVaraible or it throws a NullPointerException.
	 */
	public void setProtectionModeType(int protectionModeType) {
		this.protectionModeType = protectionModeType;
		// For example, 0 gives the at-home row the pressed colour and icon and at_home_open text,
		// with get_home_close on the other row; 1, or any non-zero value, swaps all six resources.
		if(protectionModeType==0){
			atHomeLayout.setBackgroundResource(R.color.protection_mode_press);
			getHomeLayout.setBackgroundResource(R.color.protection_mode);
			selectAtHomeBtn.setBackgroundResource(R.drawable.at_home_protection_mode_press);
			selectGetHomeBtn.setBackgroundResource(R.drawable.get_home_protection_mode);
			AtHomeText.setText(R.string.at_home_open);
			GetHomeText.setText(R.string.get_home_close);
		}
		else{
			atHomeLayout.setBackgroundResource(R.color.protection_mode);
			getHomeLayout.setBackgroundResource(R.color.protection_mode_press);
			selectAtHomeBtn.setBackgroundResource(R.drawable.at_home_protection_mode);
			selectGetHomeBtn.setBackgroundResource(R.drawable.get_home_protection_mode_press);
			AtHomeText.setText(R.string.at_home_close);
			GetHomeText.setText(R.string.get_home_open);
		}
	}
	
	public MfrmSmartSelectProtectionMode(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	@Override
	protected void setInflate() {
		LayoutInflater mInflator = LayoutInflater.from(context);
		view = mInflator.inflate(R.layout.activity_smart_select_protection_model, this);
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		setWifiBtn = (ImageButton) findViewById(R.id.setWifiBtn);
		
		getHomeLayout = (RelativeLayout)findViewById(R.id.getHomeLayout);
		selectGetHomeBtn = (ImageButton)findViewById(R.id.selectGetHomeBtn);
		setGetHomeBtn = (ImageButton)findViewById(R.id.setGetHomeBtn);
		GetHomeText = (TextView)findViewById(R.id.GetHomeText);
		
		atHomeLayout = (RelativeLayout)findViewById(R.id.atHomeLayout);
		selectAtHomeBtn = (ImageButton)findViewById(R.id.selectAtHomeBtn);
		setAtHomeBtn = (ImageButton)findViewById(R.id.setAtHomeBtn);
		AtHomeText = (TextView)findViewById(R.id.atHomeText);
		
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView11);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		setWifiBtn.setOnClickListener(this);
		selectGetHomeBtn.setOnClickListener(this);
		setGetHomeBtn.setOnClickListener(this);
		selectAtHomeBtn.setOnClickListener(this);
		setAtHomeBtn.setOnClickListener(this);
	}
	
	/**
	 * true shows the WiFi-on drawable and false the WiFi-off one; this only changes the icon and
	 * does not track any state.
	 */
	public void setWifiBtnBackgroundImg(boolean status){
		if(status){
			setWifiBtn.setBackgroundResource(R.drawable.protection_mode_wifi_on);
		}else{
			setWifiBtn.setBackgroundResource(R.drawable.protection_mode_wifi_off);
		}
	}
	

	@Override
	protected void onClickListener(View v) {
		// The delegate must be set before back, WiFi or setting buttons are tapped, because those
		// cases dereference it without a null check; the two select buttons work without it.
		switch (v.getId()) {
		case R.id.backImgBtn:
			// Passes the selection as it stands when back is tapped, so the caller receives any
			// change made by the select buttons.
			delegate.onClickBack(protectionModeType);
			break;
		case R.id.setWifiBtn:
			delegate.onClickWiFi();
			break;
		case R.id.selectGetHomeBtn:
			// Skips the repaint when this row is already selected.
			if(protectionModeType!=1){
				protectionModeType=1;
				this.setProtectionModeType(protectionModeType);
			}
			break;
		case R.id.setGetHomeBtn:
			// Setting buttons send a fixed type, 1 for get-home and 0 for at-home, whichever row
			// is currently selected.
			delegate.onClickSetting(1);
			break;
		case R.id.selectAtHomeBtn:
			if(protectionModeType!=0){
				protectionModeType=0;
				this.setProtectionModeType(protectionModeType);
			}
			
			break;
		case R.id.setAtHomeBtn:
			delegate.onClickSetting(0);
			break;
		}
	}
	
	/**
	 * Hides the circle's text while spinning; hideProgressBar does not show it again.
	 */
	public void showProgressBar() 
	{
		circleProgressBarView.showProgressBar();
		circleProgressBarView.hideTextView();
	}
	
	public void hideProgressBar() 
	{
		circleProgressBarView.hideProgressBar();
	}
	
	public void setDelegate(MfrmSmartSelectProtectionModeDelegate delegate){
		this.delegate = delegate;
	}
	
	public interface MfrmSmartSelectProtectionModeDelegate{
		void onClickBack(int selectType);
		void onClickSetting(int type);
		void onClickWiFi();
	}
}
