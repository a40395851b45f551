/*
 * Confirmation panel for a QR code, built on BaseView. setInflate inflates the layout, looks up
 * the single OK button and registers this view as its click listener. onClickListener then
 * notifies the delegate only when it implements MdlgSmartQRCodeDialogDelegate.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mobile.base.BaseView;
import com.dranonix.EasyCloud.R;

/**
 * @Description 获取二维码
 */
public class MdlgSmartQRCodeDialog extends BaseView{

	private Button sureBtn;
	
	public MdlgSmartQRCodeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_qrcode_dialog, this);
		
		initVaraible();
		addListener();
	}

	@Override
	public void initData(Object... objects) {}


	@Override
	protected void initVaraible() {
		sureBtn = (Button) view.findViewById(R.id.sureBtn);
	}

	@Override
	protected void addListener() {
		sureBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		//确定
		case R.id.sureBtn:
			// The inherited delegate is not typed to this panel's interface. The instanceof check
			// skips both a null delegate and one of another type.
			if (delegate != null && delegate instanceof MdlgSmartQRCodeDialogDelegate) {
				((MdlgSmartQRCodeDialogDelegate) delegate).onClickSure();
			}
			break;
		}
	}

	/** --------------------------回调接口-------------------------- */
	public interface MdlgSmartQRCodeDialogDelegate {
		void onClickSure();
	}
}
