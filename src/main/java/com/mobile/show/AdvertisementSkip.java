/*
 * Shows a fixed web page in a WebView under a title bar whose text and progress bar follow page
 * loading, then leaves for another screen on back. onCreate sets the layout, wires the views and
 * starts the load. The chrome client saves the page title so it can be shown once progress reaches
 * 100. The back key first steps back through the WebView history. With no history left it acts
 * like the back button, which picks the next screen by app version and login state and then
 * finishes this activity.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.controller.BusinessController;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

public class AdvertisementSkip extends Activity {

	/**
	 * Last title reported by onReceivedTitle, shown once loading reaches 100; it is null if no
	 * title has arrived yet.
	 */
	private String titleName;
	private WebView advertisementSkipWV;
	private TextView titleTxt;
	private ImageButton backImgBtn;
	private ProgressBar titleProBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement_skip);
		
		initVaraible();
		addListener();
	}

	/**
	 * 初始化变量
	 * 
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initVaraible() {
		advertisementSkipWV = (WebView) findViewById(R.id.wv_advertisement_skip_webview);
		titleTxt = (TextView) findViewById(R.id.tv_webview_title);
		backImgBtn = (ImageButton) findViewById(R.id.ib_back);		
		titleProBar = (ProgressBar) findViewById(R.id.pb_title_bar);
		
		// 加载网页地址
		advertisementSkipWV.loadUrl("http://ok.jd.com/m/index-170250.htm");
		// 设置web设置
		advertisementSkipWV.getSettings().setJavaScriptEnabled(true);
		// 设置封装的客户端
		advertisementSkipWV.setWebViewClient(new MyWebViewClient());
		// 设置标题
		advertisementSkipWV.setWebChromeClient(new MyWebChromeClient());
	}

	// 添加监听器
	private void addListener() {
		backImgBtn.setOnClickListener(new OnClick());		
	}
	
	/**
	 * 用户是否登录了
	 * 
	 */
	private boolean isUserLogin() {
		return BusinessController.getInstance().isUserLogin();
	}

	/**
	 * 点击返回按钮
	 * 
	 */
	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				Intent intent = new Intent();
				// Only the smart app version sends a user who is not logged in to the login
				// screen; every other version returns to the main frame directly.
				if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart
						.getValue()) {
					// 智能版
					if (isUserLogin()) {
						intent.setClass(AdvertisementSkip.this,
								MfrmMainframe.class);
					} else {
						intent.setClass(AdvertisementSkip.this,
								MfrmLogin.class);
					}
				} else {
					intent.setClass(AdvertisementSkip.this, MfrmMainframe.class);
				}
				startActivity(intent);
				// Finishing removes this screen from the back stack, so returning from the next
				// screen does not show the page again.
				AdvertisementSkip.this.finish();
				break;
			default:
				break;
			}
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the saved page title replaces the loading text and the bar hides; below 100
			// the bar shows and tracks the current percentage.
			if (newProgress == 100) {
				titleTxt.setText(titleName);
				titleProBar.setVisibility(View.GONE);
			} else {
				titleTxt.setText(R.string.loading);
				titleProBar.setVisibility(View.VISIBLE);
				titleProBar.setProgress(newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			titleName = title;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested link in this same WebView instead of handing it to another
			// app.
			view.loadUrl(url);			
			return false;			
		}
	}
	
	// 按返回键直接回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// History comes first: while the WebView can go back, the back key moves through earlier
		// pages, and only when none are left does it fall through to the exit path.
		if (advertisementSkipWV.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			advertisementSkipWV.goBack();

			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reuses the back button's click handler so both ways out choose the same next screen.
			backImgBtn.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
