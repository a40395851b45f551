/*
 * Inflates the external-device add screen, which holds a list of device types, an add button, a
 * back button and a public circular progress view. The owner fills the list by passing
 * ExternalDeviceInfo entries to initData, and receives back and add taps through
 * MfrmSmartExtDevAddGuideDelegate. setDelegate must come before any tap, since the click handler
 * calls the delegate without a null check.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.po.ExternalDeviceInfo;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;

public class MfrmSmartExtDevAddGuide extends LinearLayout {
	private View view;
	private ImageButton cancelImgBtn;
	private Button add_devic;
	private ListView devAddList;
	private DevTypeListAdapter devTypeListAdapter;
	private MfrmSmartExtDevAddGuideDelegate SmartExtDevAddGuideDelegate;
	private Context context;
	public CircleProgressBarView circleProgressBarView;

	public MfrmSmartExtDevAddGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_extdevaddguide, this);
		initVaraible();
		addListener();
	}

	/**
	 * 初始化变量
	 * 
	 * @return void
	 */
	private void initVaraible() {
		cancelImgBtn = (ImageButton) findViewById(R.id.cancelImgBtn);
		add_devic = (Button) findViewById(R.id.add_devic);
		devAddList = (ListView)findViewById(R.id.devadd_list);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}

	/**
	 * 添加监听器
	 * 
	 * @return void
	 */
	private void addListener() {
		// Each button gets its own Onclick instance. The instance holds no state, so the id switch
		// alone chooses the callback.
		cancelImgBtn.setOnClickListener(new Onclick());
		add_devic.setOnClickListener(new Onclick());
	}

	/**
	 * Each call builds a new DevTypeListAdapter over the given list and replaces the ListView's
	 * adapter, so the rows come from the most recent call.
	 */
	public void initData(ArrayList<ExternalDeviceInfo> externalDeviceInfoList) {
		devTypeListAdapter = new DevTypeListAdapter(context, externalDeviceInfoList);
		devAddList.setAdapter(devTypeListAdapter);
	}

	/**
	 * 设置委托
	 * @param smartExtDevAddGuideDelegate
	 * @return void
	 */
	public void setDelegate(MfrmSmartExtDevAddGuideDelegate smartExtDevAddGuideDelegate) {
		this.SmartExtDevAddGuideDelegate = smartExtDevAddGuideDelegate;
	}

	private class Onclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.cancelImgBtn:
				SmartExtDevAddGuideDelegate.onClickBack();
				break;

			case R.id.add_devic:
				SmartExtDevAddGuideDelegate.onClickAdd();
				break;
			// Taps on any other view id are ignored.
			default:
				break;
			}
		}
	}

	public interface MfrmSmartExtDevAddGuideDelegate {

		void onClickBack();

		void onClickAdd();
	}
}
