/*
 * Shows the detail screen for one external output device and lets the user rename it and switch it
 * on or off. initData fills the name and chooses the title and switch description from the device
 * type. The on/off state is kept in type, and the settings image toggles it. Back, rename and
 * switch taps are forwarded to the delegate. The caller reports results back through
 * updateExtDevName, updateRedLightEnable and the progress-bar methods. type starts at -1, so until
 * updateRedLightEnable stores 0 or 1, tapping the switch leaves the image as it is and hands -1 to
 * the delegate.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.base.BaseView;
import com.mobile.controller.MdlgSmartChangeNameController;
import com.mobile.po.ExternalDeviceInfo;
import com.dranonix.EasyCloud.R;

/**
 * 扩展设备输出详情
 * @ClassName: MfrmSmartOutExtDevDetail
 * 
 */
public class MfrmSmartOutExtDevDetail extends BaseView {

	private ImageButton backImgBtn;//返回按钮
	
	private ImageView nameImg;//修改设备名称
	private ImageView settingImg;// 设置按钮

	private TextView nameTextView;// 灯光名称
	private TextView title_text;// 标题
	private TextView settingTextView;// 开启开关描述

	private CircleProgressBarView circleProgressBarView;//正在设置中

	private MfrmSmartOutExtDevDetailDelegate delegate = null;
	
	private ExternalDeviceInfo extDev = null;
	
	/**
	 * 当前开关状态
	 */
	public int type = -1;

	/**
	 * 对应常量(开关关闭)
	 */
	private int iClose = 0;
	/**
	 * 对应常量(开关打开)
	 */
	private int iOpen = 1;
	
	/**
	 * 设置旧的外设名称
	 */
	public String oldName;
	
	public MfrmSmartOutExtDevDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns the name currently displayed, or an empty string if the name view has not been bound
	 * yet.
	 */
	public String getName()
	{
		String rtnVal = "";
		if(null != this.nameTextView)
			rtnVal = this.nameTextView.getText().toString();
		
		return rtnVal;
	}
	
	public void setName(String name)
	{
		if(null != this.nameTextView)
			this.nameTextView.setText(name);
	}
	

	@Override
	public void initData(Object... arg) {
		// Only the first argument is read, and only when it is an ExternalDeviceInfo; any other
		// input, or none, leaves the screen as initVaraible set it.
		if (arg.length > 0) {
			Object object = arg[0];
			if (object instanceof ExternalDeviceInfo) {
				extDev = (ExternalDeviceInfo) object;
				this.nameTextView.setText(extDev.getStrCaption());
				//保留老的名字,作取消修改用
				this.oldName = extDev.getStrCaption();
				//根据设备类型匹配标题和开启描述
				String title = context.getResources().getString(R.string.white_light_title);//标题
				String settingText = context.getResources().getString(R.string.extDevLightUp);//开启描述
				// Types other than 6 and 7 fall through and keep the white-light texts assigned
				// just above.
				switch (extDev.getiType()) {
				case 6:// 白光灯
					title = context.getResources().getString(R.string.white_light_title); //标题
					settingText = context.getResources().getString(R.string.extDevLightUp); //开启描述
					break;
				case 7:// 红外灯
					title = context.getResources().getString(R.string.red_light_title); //标题
					settingText = context.getResources().getString(R.string.extDevRedLightUp); //开启描述
					break;
				default:
					break;
				}
				
				if(null != title_text)
					title_text.setText(title);
				
				if(null != settingTextView)
					settingTextView.setText(settingText);
			}
		}

	}
	
	/**
	 * 扩展设备名称修改
	 * @param name
	 */
	public void updateExtDevName(String name)
	{
		//扩展设备名称
		this.setName(name);
	}
	
	/**
	 * 修改扩展设备开关(1:开,0:关)
	 * @param type
	 */
	public void updateRedLightEnable(int type)
	{					
		// Stored so the next tap on the switch toggles from the state last reported here; a value
		// other than 0 or 1 is stored but leaves the image unchanged.
		this.type = type;
		if(type == iOpen)
		{
			this.settingImg.setBackgroundResource(R.drawable.turn_on);
		}
		else if(type == iClose)
		{
			this.settingImg.setBackgroundResource(R.drawable.turn_off);
		}
	}
	
	/**
	 * 点击启用按钮
	 */
	private void onClickEnable(){
		// Flips 0 to 1 or 1 to 0 and redraws the image at once, before the delegate has acted; for
		// example, type 1 becomes 0 and shows turn_off.
		if(type == iClose){
			type = iOpen;
			this.settingImg.setBackgroundResource(R.drawable.turn_on);
		}
		else if(type == iOpen)
		{
			type =  iClose;
			this.settingImg.setBackgroundResource(R.drawable.turn_off);
		}
		// The delegate gets the new state, so after the example above it receives 0.
		if(null != delegate)
			delegate.onClickEnable(type);
	}

	@Override
	protected void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);//返回按钮
		title_text = (TextView) findViewById(R.id.title_text);//标题
		nameTextView = (TextView) findViewById(R.id.nameTextView);//灯光名称
		settingImg = (ImageView) findViewById(R.id.settingImg);// 设置按钮
		nameImg = (ImageView) findViewById(R.id.nameImg);// 修改设备名称
		settingTextView = (TextView) findViewById(R.id.settingTextView); //开启开关描述
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);//扩展设备开启关闭进度条
		
		//默认白灯
		title_text.setText(context.getResources().getString(R.string.white_light_title));//标题
		settingTextView.setText(context.getResources().getString(R.string.extDevLightUp)); //开启描述
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		settingImg.setOnClickListener(this);
		nameImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.backImgBtn:
			if(null != this.delegate)
				this.delegate.onClickBack();
			break;

		// 修改设备名称
		case R.id.nameImg:
			// The rename dialog opens only when a delegate is set; showDialog returns the entered
			// name directly.
			if (null != delegate)
			{
				MdlgSmartChangeNameController dlgChangeName = new MdlgSmartChangeNameController(context);
				String name = this.nameTextView.getText().toString();
				dlgChangeName.setDevName(name);
				String devName = dlgChangeName.showDialog();
				// A null result skips the callback. The label shown here is not changed unless
				// updateExtDevName is called later.
				if(null != devName)
				{
					delegate.onClickModifyExtDevName(devName);
				}
			}
			break;

		// 点击启用
		case R.id.settingImg:
			onClickEnable();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 正在设置进度条显示
	 */
	public void showProgressBar(){
		//开启开关进度条
		circleProgressBarView.showProgressBar();
		// The progress view's text is hidden when showing; hideProgressBar does not bring it back.
		circleProgressBarView.hideTextView();
	}
	
	/**
	 * 开关进度条隐藏
	 */
	public void hideProgressBar(){
		//开启开关进度条
		circleProgressBarView.hideProgressBar();
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_extdevice_output, this);
	}
	
	/**
	 * 设置代理
	 * 
	 */
	public void setDelegate(MfrmSmartOutExtDevDetailDelegate delegate) {

		this.delegate = delegate;
	}

	/**
	 * The delegate is set with setDelegate and may stay null, which every call site checks;
	 * onClickEnable receives the state after the toggle.
	 */
	public interface MfrmSmartOutExtDevDetailDelegate {

		/**
		 * 返回
		 */
		void onClickBack();

		/**
		 * 开关状态回调
		 */
		void onClickEnable(int paramInt);

		/**
		 * 修改名称
		 */
		void onClickModifyExtDevName(String extDevName);
		
	}

}
