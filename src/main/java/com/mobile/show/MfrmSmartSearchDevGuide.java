/*
 * Shows the device-search screen: an HTML tip, an SID label, a status text and a circular progress
 * view. The caller drives the screen through setSIdText, setfindText and the show and hide
 * progress methods. Taps on the continue-search and connection buttons are forwarded to the
 * MfrmSmartFindDevGuideDelegate. Everything is inflated and bound in the constructor, so these
 * methods can be used as soon as the view exists.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;

/**
 * 查找设备指南
 * @ClassName: MfrmSmartSearchDevGuide
 * 
 */
public class MfrmSmartSearchDevGuide extends LinearLayout implements
		View.OnClickListener {
	
	private TextView findTextView,sidTextView;
	private Button continueSearchBtn;
	private Button connectionBtn;
	private WebView findDevTipWebView;
	private View view;
	private Context context;
	
	private CircleProgressBarView circleProgressBarView;// 查找设备进度条

	public MfrmSmartSearchDevGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_finddev_guid, this);
		initVaraible();
		addListener();
	}

	/**
	 * 初始化变量
	 */
	private void initVaraible() {
		
		findDevTipWebView = (WebView) findViewById(R.id.findDevTipWebView);
		String content = context.getResources().getString(R.string.find_dev_tip);
		findDevTipWebView.setBackgroundColor(0);
		// A transparent background, colour 0, lets the tip HTML from resources render over the
		// layout.
		findDevTipWebView.loadData(content, "text/html; charset=UTF-8", null);
		
		continueSearchBtn = (Button) findViewById(R.id.continueSearchBtn);
		connectionBtn = (Button) findViewById(R.id.connectionBtn); 
		// view is this layout itself, because inflate with a parent returns that parent, so this
		// lookup searches the same tree as the others.
		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.findDevCircleProgressBarView);
		sidTextView = (TextView) findViewById(R.id.sidTextView);	
		findTextView = (TextView) findViewById(R.id.findTextView);
	}
	
	/**
	 * 设置SID
	 * @param sid
	 */
	public void setSIdText(String sid)
	{
		// No null check here; sidTextView is bound in the constructor, so this works whenever the
		// layout has that ID.
		this.sidTextView.setText(sid);
	}
	
	/**
	 * The progress methods return quietly if the layout has no progress view with that ID.
	 */
	public void showCircleProgress(){
		if (null != circleProgressBarView) 
			circleProgressBarView.showProgressBar();
	}
	
	public void hideCircleProgress(){
		if(null != circleProgressBarView)
			circleProgressBarView.hideProgressBar();
	}
	
	public void hideTextView(){
		if (null != circleProgressBarView) 
			circleProgressBarView.hideTextView();
	}
	
	/**
	 * 添加监听
	 * @Function: MfrmSmartSearchDevGuide::addListener
	 * @Description: 添加监听
	 *
	 */
	private void addListener() {
		
		continueSearchBtn.setOnClickListener(this);
		connectionBtn.setOnClickListener(this);
	}
	
	/**
	 * 查找设备指南回调类
	 * @ClassName: MfrmSmartFindDevGuideDelegate
	 */
	public interface MfrmSmartFindDevGuideDelegate{
		
		/**
		 * 点击重新搜索
		 */
		void onClickContinueSearch();
		
		/**
		 * 连接云中星网络摄像头
		 */
		void onClickConnectionCamera();
	}
	
	/**
	 * 设备指南回调对象
	 */
	private MfrmSmartFindDevGuideDelegate delegate;
	
	/**
	 * 设置回调方法
	 * @Function: MfrmSmartSearchDevGuide::setDelegate
	 *
	 * @param: @param delegate 回调方法
	 */
	public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
		
		this.delegate = delegate;
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		// The delegate is called without a null check, so setDelegate must be called before these
		// buttons can be tapped.
		case R.id.connectionBtn:
			
			delegate.onClickConnectionCamera();
			break;
			
		case R.id.continueSearchBtn:
			
			delegate.onClickContinueSearch();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Replaces the status text; like setSIdText, it relies on the view bound in the constructor.
	 */
	public void setfindText(String text){
		findTextView.setText(text);
	}

}
