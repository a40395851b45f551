/*
 * Shows a guide after a failed cloud connection, with back, cancel-connection and reconnect
 * buttons. Each button is forwarded to a ConCloudFailGuideDelegate. The layout is inflated and
 * listeners attached in the constructor, so the view is ready once built.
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

public class MfrmSmartConCloudFailGuide extends LinearLayout{
	private View view;
	private ImageButton cancelImgBtn;
	private Button cancelConnectBtn;
	private Button afreshConnectBtn;
	
	/**
	 * Set through setDelegate. It must be set before any button is pressed, because every click
	 * calls it directly.
	 */
	private ConCloudFailGuideDelegate ConCloudFailGuideDelegate;
	
	public MfrmSmartConCloudFailGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        view = LayoutInflater.from(context).inflate(R.layout.activity_concloudfail, this);
        initVaraible();
        addListener();
	}
	
	private void initVaraible(){
		cancelImgBtn = (ImageButton) findViewById(R.id.cancelImgBtn);
		cancelConnectBtn = (Button) findViewById(R.id.cancelConnectBtn);
		afreshConnectBtn = (Button) findViewById(R.id.afreshConnectBtn);
	}
	
	private void addListener(){
		// Each button gets its own instance of the same listener class, which dispatches by view
		// id.
		cancelImgBtn.setOnClickListener(new onClick());
		cancelConnectBtn.setOnClickListener(new onClick());
		afreshConnectBtn.setOnClickListener(new onClick());
	}
	
	private class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancelImgBtn:
				ConCloudFailGuideDelegate.onClickBack();
				break;
			case R.id.cancelConnectBtn:
				ConCloudFailGuideDelegate.onClickCancleConnection();
				break;
			case R.id.afreshConnectBtn:
				ConCloudFailGuideDelegate.onClickReconnection();
				break;
			default:
				break;
			}
		}
		
	}
	
	public void setDelegate(ConCloudFailGuideDelegate delegate) {
		this.ConCloudFailGuideDelegate = delegate;
	}
	
	public interface ConCloudFailGuideDelegate{
		public void onClickCancleConnection();
		public void onClickReconnection();
		public void onClickBack();
	}

}
