/*
 * Inflates a progress overlay into this layout and consumes every touch on it, so while it is
 * visible the views beneath get no input. Callers show or hide it directly, or show it and let it
 * hide itself after three seconds.
 */
package com.mobile.show;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;

public class AlarmProgressBarView extends LinearLayout{
	
	private Context context;
	private View view;
	private TextView showText;
	private static final int VIDEOLADINGTIMER = 120000;
	private static final int handLerHideTimer = 3000;

	public AlarmProgressBarView(Context context,AttributeSet attrs) {
		super(context,attrs);		
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.progressbar_alarm,this);		
		view.setOnTouchListener(new MyTouch());
	}
	
	/**
	 * 显示进度条
	 * 
	 */
	public void showProgressBar()
	{
		view.setVisibility(VISIBLE);
	}
	
	/**
	 * 隐藏进度条
	 * 
	 */
	public void hideProgressBar()
	{
		view.setVisibility(GONE);		
	}
	
	/**
	 * 手动控制进度条蒙层隐藏
	 */
	public void handLerHide(){
		view.setVisibility(VISIBLE);
	
		// The Handler binds to the looper of the calling thread, so this must run on a thread with
		// a looper, normally the UI thread. Each call posts its own hide, so an earlier call can
		// hide an overlay shown by a later one.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
			
				hideProgressBar();	
			}
		}, handLerHideTimer);
	}
	
	/**
	 * 点击无效果
	 * 
	 */
	private class MyTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			return true;
		}

	}
	
}
