/*
 * Settings view for two light outputs, white and red, each shown as an on/off image toggle that
 * overrides the BaseView inflate, lookup and listener hooks. initData labels the rows from a
 * Host's external device list. updateWhiteLightEnable and updateRedLightEnable store a state
 * reported from outside. A tap flips the stored state, swaps the image and sends the new value to
 * the delegate. showProgressBar and hideProgressBar wrap a CircleProgressBarView.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.dranonix.EasyCloud.R;

import java.util.List;

public class MfrmSmartExtDevOutputSet  extends BaseView{
	private ImageButton backImgBtn;
	private ImageView settingImgView,settingRedImgView;
	private TextView title_text,settingRedText,settingTextView;
	private RelativeLayout settingWL,settingRL;
	private CircleProgressBarView circleProgressBarView;
	private MfrmSmartExtDevOutputSetDelegate delegate=null;
	/**
	 * State codes: 0 means off and 1 means on. Both state fields start at -1, which matches
	 * neither code.
	 */
	private int iClose = 0, iOpen = 1;
	public String oldName;
	private ExternalDeviceInfo extDev = null;
	/**
	 * White light state, readable by callers. It stays -1 until updateWhiteLightEnable runs, and
	 * while it is -1 a tap flips nothing.
	 */
	public int type = -1;
	private int redType = -1;

	public interface MfrmSmartExtDevOutputSetDelegate {
		public void onClickBack();
		public void onClickWhiteLightEnable(int type);
		public void onClickRedLightEnable(int type);
	}

	public MfrmSmartExtDevOutputSet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_output, this);
	}
	@Override
	public void initData(Object... params) {
		// A Host is expected as the first argument. With no arguments the labels stay as they are.
		if (params.length > 0) {
			Host h = (Host)params[0];
			List<ExternalDeviceInfo> extDevInfos = h.getExtDevInfos();
			// The title is set inside the loop, so an empty device list leaves it unchanged. An
			// entry of type 6 relabels the white row and an entry of type 7 relabels the red row.
			// Repeated types just set the same text again.
			for (int i = 0; i < extDevInfos.size(); i++) {
				title_text.setText(R.string.outsetting);
				ExternalDeviceInfo em = extDevInfos.get(i);
				if (em.getiType() == 6) {
					settingTextView.setText(R.string.extDevLightUp);
				}
				if (em.getiType() == 7) {
					settingRedText.setText(R.string.extDevRedLightUp);
				}
			}
		}
	}
	/**
	 * Stores the state so that the next tap toggles from it. A value other than 0 or 1 is stored
	 * but leaves the image unchanged.
	 */
	public void updateWhiteLightEnable(int lightsts){
		this.type = lightsts;
		if(lightsts==iOpen){
			settingImgView.setBackgroundResource(R.drawable.turn_on);
		}else if(lightsts==iClose){
			settingImgView.setBackgroundResource(R.drawable.turn_off);
		}
	}
	
	public void updateRedLightEnable(int lightsts){
		this.redType = lightsts;
		if(lightsts==iOpen){
			settingRedImgView.setBackgroundResource(R.drawable.turn_on);
		}else if(lightsts==iClose){
			settingRedImgView.setBackgroundResource(R.drawable.turn_off);
		}
	}

	@Override
	protected void initVaraible() {
		backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
		title_text = (TextView) this.findViewById(R.id.title_text);
		settingImgView = (ImageView) this.findViewById(R.id.settingImgView);
		settingRedImgView = (ImageView) this.findViewById(R.id.settingRedImgView);
		settingTextView = (TextView) this.findViewById(R.id.settingTextView);
		settingRedText = (TextView) this.findViewById(R.id.settingTextViewRed);
		settingWL = (RelativeLayout) this.findViewById(R.id.settingWL);
		settingRL = (RelativeLayout) this.findViewById(R.id.settingRL);
		circleProgressBarView = (CircleProgressBarView) this
				.findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		settingImgView.setOnClickListener(this);
		settingRedImgView.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Only the back case checks the delegate here; the two toggle handlers do their own null
		// check.
		switch (v.getId()) {
		case R.id.backImgBtn:
			if (delegate != null)
				delegate.onClickBack();
			break;
		case R.id.settingImgView:
			onClickWhiteLightEnable();
			break;
		case R.id.settingRedImgView:
			onClickRedLightEnable();
			break;
		}

	}
	
	private void onClickWhiteLightEnable() {
		// Toggles from the stored state: 0 becomes 1 with the on image, and 1 becomes 0 with the
		// off image. If the state is still -1, nothing flips, but the delegate is still called
		// with -1.
		if (type == iClose) {
			type = iOpen;
			settingImgView.setBackgroundResource(R.drawable.turn_on);
		} else if (type == iOpen) {
			type = iClose;
			settingImgView.setBackgroundResource(R.drawable.turn_off);
		}
		if (delegate != null)
			delegate.onClickWhiteLightEnable(type);
	}
	
	private void onClickRedLightEnable() {
		// Same toggle as the white light, using redType and the red row image. An unset -1 is
		// passed through to the delegate unchanged.
		if (redType == iClose) {
			redType = iOpen;
			settingRedImgView.setBackgroundResource(R.drawable.turn_on);
		} else if (redType == iOpen) {
			redType = iClose;
			settingRedImgView.setBackgroundResource(R.drawable.turn_off);
		}
		if (delegate != null)
			delegate.onClickRedLightEnable(redType);
	}
	
	/**
	 * Shows the spinner and hides its text label.
	 */
	public void showProgressBar() {
		circleProgressBarView.showProgressBar();
		circleProgressBarView.hideTextView();
	}

	public void hideProgressBar() {
		circleProgressBarView.hideProgressBar();
	}

	public void setDelegate(MfrmSmartExtDevOutputSetDelegate delegate) {
		this.delegate = delegate;
	}


	

}
