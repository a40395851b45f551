/*
 * Shows an about screen that fills a version label and reveals one of two branded layouts.
 * onCreate sets the layout, then initVaraible finds the views, writes the version text and hides
 * both layouts, and ischeckDranonix then makes one of them visible again. Touch events record a
 * horizontal drag but trigger no action, and the back button closes the screen.
 */
package com.mobile.show;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.util.CustomUtils;
import com.dranonix.EasyCloud.R;

public class MfrmAbout extends Activity
{
	private ImageButton backImgBtn;
	private RelativeLayout dranonixLayout;
	private RelativeLayout oemLayout;
	private TextView appVersion;
	
	// 声明滑动位置变量
	private float x1 = 0;
	private float x2 = 0;
	
	// 声明滑动距离
	private final int SLIDE_SIZE = 100;
	
	private boolean isDranonix = true;
	
	// 创建mfrmAbout对象
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initVaraible, because findViewById only finds views in the
		// current content view.
		setContentView(R.layout.activity_about);
		// 创建与初始化对象
		initVaraible();
		// 创建监听器
		addListener();
		// 展示控件布局
		ischeckDranonix();
	}
	
	/**
	 * Undoes the GONE set in initVaraible for exactly one layout; isDranonix starts as true, so
	 * dranonixLayout is shown unless the field is changed first.
	 */
	private void ischeckDranonix()
	{
		if(isDranonix)
		{
			dranonixLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			oemLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 在控件初始化之前，默认这些控件不显示
	void initVaraible()
	{
		backImgBtn = (ImageButton) this.findViewById(R.id.backImgBtn);
		dranonixLayout = (RelativeLayout) this.findViewById(R.id.dranonixLayout);
		oemLayout = (RelativeLayout) this.findViewById(R.id.oemLayout);
		appVersion = (TextView) this.findViewById(R.id.tv_appVersion);
		appVersion.setText(this.getResources().getString(R.string.app_version) + CustomUtils.getVersion(getApplicationContext()));
		dranonixLayout.setVisibility(View.GONE);
		oemLayout.setVisibility(View.GONE);
	}
	
	// 添加监听器
	void addListener()
	{
		backImgBtn.setOnClickListener(new onClick());
	}
	
	/**
	 * 设置触摸方式
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Both positions at 0 means no gesture is being tracked, so only then is the start
				// position recorded.
				if (x1 == 0 && x2 == 0)
				{
					x1 = event.getRawX();
					x2 = x1;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				x2 = event.getRawX();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// 手指抬起时滑动距离的判断不做任何处理
				if (x2 - x1 < -SLIDE_SIZE)
				{
				}
				// 复位滑动位置
				x2 = 0;
				x1 = 0;
				break;
			
			default:
				break;
		}
		// The event is still passed to the base Activity so its default touch handling runs.
		return super.onTouchEvent(event);
	}
	
	// 创建监听器
	private class onClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.backImgBtn:
					finish();
					break;
				
				default:
					break;
			}
		}
		
	}
}
