/*
 * Shows the page reached when no peripheral could be added and routes its three buttons. Retry and
 * cancel both close the page, while check-reset opens the reset guide on top of it. onCreate calls
 * initVaraible before addListener because setDelegate hands the listener to the view that
 * initVaraible looks up.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.mobile.show.MfrmSmartExtDevErrorGuide;
import com.mobile.show.MfrmSmartExtDevErrorResetGuide;
import com.dranonix.EasyCloud.R;

/**
 * 添加外设失败页面导航
  */
public class MfrmSmartExtDevErrorGuideController extends Activity
{
    private MfrmSmartExtDevErrorGuide guide;
	private int loginfd = -1;
    private int extDevType = -1;
    /**
     * Host id from the Intent; in this class it is only checked and logged when empty.
     */
    private String hostID;
    private String TAG = "MfrmSmartExtDevErrorGuideController";

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.main_add_device_fail);
		getBundleData();
		initVaraible();
		addListener();
	}
    
    private void getBundleData()
    {
        Intent intent = this.getIntent();
        if (intent == null)
        {
            Log.e(TAG, "intent == null");
            return;
        }
        else
        {
            hostID = intent.getStringExtra("hostid");
            // An absent or empty host id is only logged; the page still opens normally.
            if (null == hostID || "".equals(hostID))
            {
                Log.e(TAG, "hostid == null");
            }
        }
    }

	/* 添加监听器 */
	private void addListener()
	{
		this.setDelegate(new OnAddDevFailGuideDelegate());
	}
	

	/* 设置智能外设添加失败页面的监听 */
	public void setDelegate(MfrmSmartExtDevErrorGuide.AddDevFailGuideDelegate delegate)
	{
		guide.setDelegateListener(delegate);
	}

	/* 智能外设添加失败监听器 */
	public class OnAddDevFailGuideDelegate implements MfrmSmartExtDevErrorGuide.AddDevFailGuideDelegate
	{
		/* 重试按钮：关闭当前页面 */
		public void onClickRetry()
		{
			finish();
		}

		public void onClickCheckReset()
		{//跳转到重置指南页面
			// This page is not finished here, so it stays below the reset guide.
			Intent intent = new Intent(MfrmSmartExtDevErrorGuideController.this, MfrmSmartExtDevErrorResetGuide.class);
			startActivity(intent);
		}

		public void onClickCancel()
		{//取消按钮
		    finish();
		}
	}

	/* 初始化控件 */
	private void initVaraible()
	{
		guide = (MfrmSmartExtDevErrorGuide) this.findViewById(R.id.activity_add_dev_fail_guide);
	}
	
	
    /**返回键关闭当前页面*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press of a held Back key closes the page; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
           finish();
           return true;
       }
        else
        {
              return super.onKeyDown(keyCode, event);
        }
    }
    
    
}
