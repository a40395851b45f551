/*
 * Runs the online check that follows sending network credentials, retrying until it succeeds or
 * runs out of tries. Each attempt is started by timer(): after TIMER milliseconds it calls
 * initData, which stops any previous task and starts a new testOnline task whose handle goes into
 * mfrmSettingfd. Replies come back through MessageCallBack. On success it moves to the success or
 * QR-code page, and on repeated failure it moves to the fail page. Every exit forwards the Wi-Fi
 * user name, password, searchType and local MAC address in the intent extras.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.show.MfrmSmartConCloudGuide;
import com.mobile.show.ScrollBarView;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MfrmSmartConCloudGuideController extends Activity implements MfrmSmartConCloudGuide.ConCloudGuideDelegate
{
	private ScrollBarView scrollBarView;
	private MfrmSmartConCloudGuide smartConCloudGuide;
	
	/**
	 * Handle of the running online test, or -1 when none is running. MessageNotify drops replies
	 * whose iMsgID differs from it, so only the latest task's reply counts. Before the first
	 * initData it still holds the int default of 0.
	 */
	private int mfrmSettingfd;
	//超时定时器
	private Timer timers;
	/**搜索的次数*/
	private int curSearchTime = 1;
	
	/**
	 * Attempts stop once curSearchTime exceeds this value. Since curSearchTime = 1 + number of
	 * timer() calls, the fail page opens on the reply to the tenth scheduled test.
	 */
	public static final int SEARCH_MAX_TIME = 10;
	/**
	 * Delay in milliseconds before each test starts, including the first one.
	 */
	public static final int TIMER = 2000;
	
	private String TAG = "MfrmSmartConCloudGuideController";
	
	/*********************************************************************************************
	 * 传递参数专用域
	 ********************************************************************************************/
	private String wlanUserName;// wlan 用户名
	private String wlanPassWord;///wlan密码
	private int searchType;
	private String localMacAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloudguide_controller);
		
		smartConCloudGuide = (MfrmSmartConCloudGuide) findViewById(R.id.smartConCloudGuideMfrm);
		smartConCloudGuide.setDelegate(this);

		// The callback is wrapped here and handed to testOnline, so task replies arrive in
		// MessageCallBack.MessageNotify.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		smartConCloudGuide.circleProgressBarView.showProgressBar();
		smartConCloudGuide.circleProgressBarView.hideTextView();
		getBundleData();
		
		// The first test is not run at once; it starts TIMER ms later on the timer thread.
		timer();
	}
	
	private void getBundleData() 
	{
		Bundle mBundle = this.getIntent().getExtras();
		if (null == mBundle)
		{
			Log.e(TAG, "bundle == null");
		}
		else
		{
			searchType = mBundle.getInt("searchType");
			wlanUserName = mBundle.getString("wlanUser");
			wlanPassWord = mBundle.getString("wlanPassword");
			localMacAddress = mBundle.getString("localMacAddress");
		}
	}
	
	private void initData()
	{
		// Stops the old task before starting a new one, so at most one handle is live and a late
		// reply from an old task no longer matches mfrmSettingfd.
		if (mfrmSettingfd != -1)
		{
			BusinessController.getInstance().stopTaskEx(mfrmSettingfd);
			mfrmSettingfd = -1;
		}
		
		//启动测试
		mfrmSettingfd = BusinessController.getInstance().testOnline(scrollBarView);
		
		// A handle of -1 means the test could not be created. The user goes straight to the fail
		// page with no retry.
		if (-1 == mfrmSettingfd)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putString("wlanUser", wlanUserName);
			bundle.putString("wlanpassword", wlanPassWord);
			bundle.putInt("searchType", searchType);//0为WIFI模式下的，1为二维码模式下的
			bundle.putString("localMacAddress", localMacAddress);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmSmartConCloudFailGuideController.class);
			startActivity(intent);
			finish();
		}
		else
		{
			//测试
			int iRet = BusinessController.getInstance().startTask(mfrmSettingfd);
			// A nonzero startTask result is treated like a failed create and also ends on the fail
			// page without retrying.
			if(iRet != 0)
			{
				Log.e(TAG, "starTask != 0");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("wlanUser", wlanUserName);
				bundle.putString("wlanpassword", wlanPassWord);
				bundle.putInt("searchType", searchType);//0为WIFI模式下的，1为二维码模式下的
				bundle.putString("localMacAddress", localMacAddress);
				intent.putExtras(bundle);
				intent.setClass(this, MfrmSmartConCloudFailGuideController.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**延时重新检测在线状态的定时器*/
	private void timer()
	{
		// Cancels any pending attempt so at most one delayed initData is ever queued.
		if(timers != null)
		{
			timers.cancel();
		}
		curSearchTime = curSearchTime + 1;
		timers = new Timer(); 
		timers.schedule(new TimerTask()
		{
			public void run()
			{
				// java.util.Timer calls this on its own background thread, so initData and any
				// navigation it starts run off the UI thread.
				initData();
			}
		}, TIMER);
	}
	
	@Override
	public void onClickCancel()
	{
		ExitApplication.ActivitySkipToMfrmMainframe(this);
		// Cancels the pending attempt so no new test starts after leaving. timers is non-null here
		// because onCreate already called timer().
		timers.cancel();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		
		// Only the first back event of a press is handled here; repeated events go to the default
		// handling.
		if ((keyCode== KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			ExitApplication.ActivitySkipToMfrmMainframe(this);
			timers.cancel();
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener
	{
		public  void MessageNotify(int iMsgID, String iMsg,int iLen,int iData)
		{		
			try
			{
				// An empty reply for the current task counts as a failed attempt. It either opens
				// the fail page once the limit is passed or schedules another try.
				if ((mfrmSettingfd == iMsgID) && ((iMsg == null) || (iMsg.equals(""))))
				{
					if(curSearchTime > SEARCH_MAX_TIME)
					{
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("wlanUser", wlanUserName);
						bundle.putString("wlanpassword", wlanPassWord);
						bundle.putInt("searchType", searchType);//0为WIFI模式下的，1为二维码模式下的
						bundle.putString("localMacAddress", localMacAddress);
						intent.putExtras(bundle);
						intent.setClass(MfrmSmartConCloudGuideController.this, MfrmSmartConCloudFailGuideController.class);
						startActivity(intent);
						finish();
						return;
					}
					else
					{
						timer();
					}
				}
				
				// After a retry is scheduled for an empty reply, execution still reaches this
				// parse. An empty or non-JSON string, or one without "ret", throws, and the empty
				// catch below ignores that reply.
				JSONObject jsonObject = new JSONObject(iMsg);
				int ret = jsonObject.getInt("ret");
				
				// A "ret" of 0 means the device answered online. The progress bar is hidden before
				// the page changes.
				if(ret == 0)
				{	
					smartConCloudGuide.circleProgressBarView.hideProgressBar();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					
					bundle.putString("wlanUser", wlanUserName);
					bundle.putString("wlanpassword", wlanPassWord);
					bundle.putInt("searchType", searchType);//0为WIFI模式下的，1为二维码模式下的
					bundle.putString("localMacAddress", localMacAddress);
					intent.putExtras(bundle);
					
					// searchType 0 (Wi-Fi mode) continues to the device search page, and 1 (QR
					// mode) continues to the QR-code page.
					if(searchType == 0)
					{
						intent.setClass(MfrmSmartConCloudGuideController.this, MfrmSmartConCloudSuccGuideController.class);
					}
					else if(searchType == 1)
					{
						intent.setClass(MfrmSmartConCloudGuideController.this, MfrmSmartQRCodeCreateController.class);
					}
					
					startActivity(intent);
					finish();
				}
				else
				{
					// Any nonzero "ret" is a failed attempt, retried after TIMER ms until
					// curSearchTime passes SEARCH_MAX_TIME.
					if(curSearchTime > SEARCH_MAX_TIME)
					{
						smartConCloudGuide.circleProgressBarView.hideProgressBar();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("wlanUser", wlanUserName);
						bundle.putString("wlanpassword", wlanPassWord);
						bundle.putInt("searchType", searchType);//0为WIFI模式下的，1为二维码模式下的
						bundle.putString("localMacAddress", localMacAddress);
						intent.putExtras(bundle);
						intent.setClass(MfrmSmartConCloudGuideController.this, MfrmSmartConCloudFailGuideController.class);
						startActivity(intent);
						finish();
					}
					else
					{
						timer();
					}
				}
			}
			catch (Exception e) 
			{
			}
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Releases the live task when the page is destroyed, so its replies stop arriving.
		if (-1 != mfrmSettingfd)
		{
			BusinessController.getInstance().stopTaskEx(mfrmSettingfd);
			mfrmSettingfd = -1;
		}
	}
}
