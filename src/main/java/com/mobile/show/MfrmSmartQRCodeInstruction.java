/*
 * Shows an add guide made of a cancel image, a confirm button and an HTML tip loaded into a
 * WebView from a string resource. Taps are passed to the inherited delegate only when it
 * implements MfrmSmartQRCodeAddDelegate. A missing delegate, or one of another type, makes both
 * buttons do nothing.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.mobile.base.BaseView;
import com.dranonix.EasyCloud.R;

/**
 * 二维码添加指南
 * 
 * @ClassName: MfrmSmartQRCodeInstruction
 */
public class MfrmSmartQRCodeInstruction extends BaseView {

	private ImageButton cancelImgBtn;
	private WebView description1WebView;
	private Button confirmBtn;

	public MfrmSmartQRCodeInstruction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 添加二维码指南代理
	public interface MfrmSmartQRCodeAddDelegate {
		/**
		 * 完成
		 */
		void onClick_Sure();

		/**
		 * 返回
		 */
		void onClick_Back();

	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_qrcode_add, this);
	}

	@Override
	public void initData(Object... arg) {

	}

	@Override
	protected void initVaraible() {
		cancelImgBtn = (ImageButton) findViewById(R.id.cancelImgBtn);
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		description1WebView = (WebView) findViewById(R.id.description1WebView);

		String content = this.getResources().getString(R.string.qrcode_add_tip);
		// A transparent background lets the tip blend into the layout; the HTML markup in the
		// resource string is rendered rather than shown as text.
		description1WebView.setBackgroundColor(0);
		description1WebView.loadData(content, "text/html; charset=UTF-8", null);
	}

	@Override
	protected void addListener() {
		cancelImgBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		// 取消
		case R.id.cancelImgBtn:
			// Cancel maps to onClick_Back and confirm to onClick_Sure; the instanceof test also
			// covers a null delegate.
			if (delegate instanceof MfrmSmartQRCodeAddDelegate) 
				((MfrmSmartQRCodeAddDelegate) delegate).onClick_Back();
			break;

		// 好的
		case R.id.confirmBtn:
			if (delegate instanceof MfrmSmartQRCodeAddDelegate)
				((MfrmSmartQRCodeAddDelegate) delegate).onClick_Sure();
			break;

		default:
			break;
		}
	}

}
