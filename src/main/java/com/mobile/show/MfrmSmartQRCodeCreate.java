/*
 * Shows a configuration wizard step with a title, an HTML instruction block and an image loaded
 * from a source string through ImageLoader. Back, help and next-step taps reach the inherited
 * delegate only when it implements MfrmSmartQRCodeCreateDelegate; otherwise they are ignored. The
 * image is padded on both sides by an eighth of the screen width, which requires the view's
 * context to be an Activity.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.mobile.util.ImageLoader;
import com.dranonix.EasyCloud.R;

/**
 * 二维码创建
 * @ClassName: MfrmSmartQRCodeCreate
 * 
 */
public class MfrmSmartQRCodeCreate extends BaseView {

	private String TAG = "MfrmSmartQRCodeCreate";
	private ImageButton backImgBtn;
	private TextView titleTextView,helpTextView;
	private Button nextStepBtn;
	private ImageView qrcodeImg;
	private WebView remarkWebView;
	/**
	 * Screen width in pixels, read once in initVaraible and used only for the image padding.
	 */
	private int screenWidth;

	public MfrmSmartQRCodeCreate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface MfrmSmartQRCodeCreateDelegate {
		/**
		 * 返回
		 */
		void onClickBack();
		
		/**
		 * 帮助
		 */
		void onClickHelp();
		
		/**
		 * 下一步
		 */
		void onClickNextStep();

	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_qrcode_create, this);
	}

	@Override
	public void initData(Object... arg) {

	}
	
	/**
	 * 二维码资源地址
	 * @param imgSrc
	 */
	public void setQRCodeImageSrc(String imgSrc)
	{
		// If this runs before initVaraible has bound the image view, nothing is loaded and an
		// error is logged instead.
		if(null != this.qrcodeImg)
			ImageLoader.getInstance().loadImage(imgSrc, context, R.drawable.local_view_bg, qrcodeImg);
		else
			Log.e(TAG, "qrcodeImg == null");
	}

	@Override
	protected void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		titleTextView = (TextView) findViewById(R.id.title_text);
		helpTextView = (TextView) findViewById(R.id.helpTextView);
		nextStepBtn = (Button) findViewById(R.id.nextStepBtn);
		qrcodeImg = (ImageView) findViewById(R.id.qrcodeImg);
		remarkWebView = (WebView) findViewById(R.id.remarkWebView);

		String content = context.getResources().getString(R.string.qrcode_create_instruction);
		// Colour 0 is fully transparent, so the HTML text is drawn over the layout's own
		// background.
		remarkWebView.setBackgroundColor(0);
		remarkWebView.loadData(content, "text/html; charset=UTF-8", null);

		titleTextView.setText(context.getResources().getString(R.string.config_wizard));
		// 获取分辩率
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// 屏幕宽
		screenWidth = dm.widthPixels;
		// 图片两侧空位
		qrcodeImg.setPadding(screenWidth/8,0, screenWidth/8, 0);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
		helpTextView.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.backImgBtn:
			// instanceof is false for null as well, so an unset delegate makes the tap do nothing.
			if (delegate instanceof MfrmSmartQRCodeCreateDelegate) 
				((MfrmSmartQRCodeCreateDelegate) delegate).onClickBack();
			break;

		// 帮助
		case R.id.helpTextView:
			if (delegate instanceof MfrmSmartQRCodeCreateDelegate) 
				((MfrmSmartQRCodeCreateDelegate) delegate).onClickHelp();
			break;

		// 下一步
		case R.id.nextStepBtn:
			if (delegate instanceof MfrmSmartQRCodeCreateDelegate) 
				((MfrmSmartQRCodeCreateDelegate) delegate).onClickNextStep();
			break;

		default:
			break;
		}
	}

}
