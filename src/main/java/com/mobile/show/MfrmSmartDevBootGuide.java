/*
 * Inflates the smart-device setup guide, shows HTML instructions from a string resource in a
 * WebView, and routes taps on its three buttons to the matching MfrmSmartDevBootDelegate method.
 * The class is its own click listener, so one switch on the view id chooses between back, next
 * step and QR code. setDelegate has to be called before any tap, because onClick calls the
 * delegate without a null check.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dranonix.EasyCloud.R;

public class MfrmSmartDevBootGuide extends LinearLayout implements View.OnClickListener {
	
	private View view;
	public ImageButton cancelImgBtn;
	public Button nextBtn;
	public Button qrCodeBtn;
	private MfrmSmartDevBootDelegate addSmartDeviceDelegate;
	private WebView conDevGuideWebView;
	private Context context;
	
	public MfrmSmartDevBootGuide(Context context,  AttributeSet attrs) {
		super (context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_add_smartdevice, this);
		initVaraible();
		addListener();
	}
	
	/**
	 *	初始化变量
	 *	@return void
	 */
	private void initVaraible() {
		cancelImgBtn = (ImageButton) view.findViewById(R.id.cancelImgBtn);
		nextBtn = (Button) view.findViewById(R.id.nextBtn);
		qrCodeBtn = (Button) view.findViewById(R.id.QRCode);
		conDevGuideWebView = (WebView) view.findViewById(R.id.conDevGuideWebView);
		// The guide content is HTML markup stored in a string resource.
		String content = context.getResources().getString(R.string.config_dev_guide);
		// Color 0 is fully transparent ARGB, so the layout's background shows through the page.
		conDevGuideWebView.setBackgroundColor(0);
		// A null encoding means the data is not Base64, and the charset in the MIME type makes the
		// WebView read the markup as UTF-8.
		conDevGuideWebView.loadData(content, "text/html; charset=UTF-8", null);
	}
	
	/**
	 *	添加监听器
	 *	@return void
	 */
	private void addListener() {
		cancelImgBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		qrCodeBtn.setOnClickListener(this);
	}

	/**
	 *	设置委托
	 *	@param AddDeviceDelegate
	 *	@return void
	 */
	public void setDelegate(MfrmSmartDevBootDelegate AddDeviceDelegate) {
		this.addSmartDeviceDelegate = AddDeviceDelegate;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelImgBtn:
				addSmartDeviceDelegate.onClickBack();
				break;
				
			case R.id.nextBtn:
				addSmartDeviceDelegate.onClickNextStep();
				break;
				
			case R.id.QRCode:
				addSmartDeviceDelegate.onClickQRCode();
				break;
				
			default:
				break;
		}
	}
	
	public interface MfrmSmartDevBootDelegate {
		
		void onClickBack();
		
		void onClickNextStep();
		
		void onClickQRCode();
	}

}
