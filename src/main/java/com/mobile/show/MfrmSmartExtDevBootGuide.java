/*
 * Inflates the external-device setup guide and routes its back and next buttons to
 * MfrmSmartExtDevBootDelegate through this class's own onClick. After construction, the owner
 * calls setExtDevType to pick the guide picture. The type is stored and immediately mapped to a
 * drawable, which becomes the image view's background. setDelegate must be called before any tap,
 * because onClick calls the delegate without a null check.
 */
package com.mobile.show;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranonix.EasyCloud.R;

public class MfrmSmartExtDevBootGuide extends LinearLayout implements View.OnClickListener {
	
	private View view;
	public ImageButton cancelImgBtn;
	public Button nextBtn;
	private MfrmSmartExtDevBootDelegate addExtDevDelegate;
	private Context context;
	public ImageView extDevImage;
	/**
	 * Holds the last type passed to setExtDevType. It is 0 until then, which matches no image
	 * branch.
	 */
	private int extDevType;
	
	public MfrmSmartExtDevBootGuide(Context context,  AttributeSet attrs) {
		super (context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_add_extdev, this);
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
		// This line searches from this rather than view, which finds the same child, because
		// inflate with a root returns that root.
		extDevImage = (ImageView) findViewById(R.id.conDevGuideImg);
	}
	
	public void setExtDevType(int extType) {
		extDevType = extType;
		getSearchExtDevImage();
	}
	
	
	// 根据外接设备类型显示对应的引导图片（门磁、烟感、红外、水浸）
	private void getSearchExtDevImage() {
		// Only types 3, 4, 5 and 8 change the image. For any other value, for example 0, the image
		// view keeps whatever background it already had.
		if (extDevType == 3) {
			extDevImage.setBackgroundResource(R.drawable.search_ext_sensors_door);
		}
		else if (extDevType == 4) {
			extDevImage.setBackgroundResource(R.drawable.search_ext_sensors_smoke);
		}
		else if (extDevType == 5) {
			extDevImage.setBackgroundResource(R.drawable.search_ext_sensors_body_red);
		}
		else if (extDevType == 8) {
			extDevImage.setBackgroundResource(R.drawable.search_ext_water_out);
		}
	}
	
	/**
	 *	添加监听器
	 *	@return void
	 */
	private void addListener() {
		cancelImgBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	/**
	 *	设置委托
	 *	@param AddExtDevDelegate
	 *	@return void
	 */
	public void setDelegate(MfrmSmartExtDevBootDelegate AddExtDevDelegate) {
		this.addExtDevDelegate = AddExtDevDelegate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelImgBtn:
				addExtDevDelegate.onClickBack();
				break;
				
			case R.id.nextBtn:
				addExtDevDelegate.onClickNextStep();
				break;
				
			default:
				break;
		}
	}
	
	public interface MfrmSmartExtDevBootDelegate {
		
		void onClickBack();
		
		void onClickNextStep();
	}
}
