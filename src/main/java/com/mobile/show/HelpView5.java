/*
 * Last help page. It sets a country-specific drawable as the background of imgRL and places a
 * start button over it, sized and positioned from the screen size stored in Values. onCreate
 * builds the whole view once, and onCreateView reuses it. Tapping the button leaves the help
 * activity for either the login screen or the main frame, depending on the app version type.
 */
package com.mobile.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

public class HelpView5 extends Fragment implements View.OnClickListener {

	private View view = null;
	private Bitmap bitmap = null;
	private ImageView imageView = null;
	private boolean isLogin = false;//是否有登录成功的设备
	
	private RelativeLayout  imgRL; //背景图层
	private ImageView startIn_Btn; //开始立即体验按钮
	
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		view = inflater.inflate(R.layout.helpview5, (ViewGroup) getActivity().findViewById(R.id.helpviewPaper), false);
		
		imgRL= (RelativeLayout) view.findViewById(R.id.imgRL);
		startIn_Btn = (ImageView) view.findViewById(R.id.startIn_Btn);
		// size and position scaled from a 480x800 reference layout
		RelativeLayout.LayoutParams startInBtnRP = new RelativeLayout.LayoutParams((int)(((double)Values.SCREEN_WIDTH/(double)480) * 260), (int)((double)(Values.SCREEN_HEIGHT/(double)800) * 50));
		// Example on a 720x1280 screen: width 720/480*260=390, height 1280/800*50=80, left margin
		// 720/480*110=165, top margin 1280/800*630=1008.
		startInBtnRP.setMargins((int) ((Values.SCREEN_WIDTH / (double) 480)*110), (int) ((Values.SCREEN_HEIGHT / (double) 800)*630), 0, 0);
		startIn_Btn.setLayoutParams(startInBtnRP);
		
		showBitmap();
		
		// This fragment handles the click itself through onClick below.
		startIn_Btn.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view may still have a parent from an earlier call; that parent is emptied so
		// the view can be returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {  
			parent.removeAllViewsInLayout();  
		}  
		return view;
	}
	
	private void showBitmap() {
		if (view != null) {
			int resourceid=0;
			// Country CN uses help_bg5, and every other country uses help_bg5_en.
			if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
				resourceid = R.drawable.help_bg5;
			} else {
				resourceid = R.drawable.help_bg5_en;
			}
			imgRL.setBackgroundResource(resourceid);
		}
	}
	
	public void hideBitmap() {
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onClick(View arg0) {
		// The view is detached from its parent before the activity is replaced, as onCreateView
		// does.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {  
			parent.removeAllViewsInLayout();  
		}  
		
		Intent intent = new Intent();
		// Smart-type builds go to MfrmLogin; every other type goes to MfrmMainframe.
		if (Values.APP_VERSION_TYPE == com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue()) {
			intent.setClass(getActivity(), MfrmLogin.class);
		} else {
			intent.setClass(getActivity(), MfrmMainframe.class);
		}
		
		startActivity(intent);
		// Finishing takes the help activity off the back stack, so pressing Back on the next
		// screen does not return here.
		getActivity().finish();
	}
	
}
