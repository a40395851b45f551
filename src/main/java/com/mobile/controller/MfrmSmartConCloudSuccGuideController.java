/*
 * Searches for cameras after they have been given network access and collects the ones that
 * answer. connectionCamera starts a search task whose handle qrCodefd filters replies in
 * MessageCallBack. In Wi-Fi mode each reply adds a device with a new qrcode. In QR mode only the
 * first device is kept, and onTime is called at once. The list size is stored in num, and a
 * MSG_CHANGE_SUCESS message asks MyHandler to update the button and status text. onTime, the
 * cancel button and the back key each stop the search and choose the next page from buttonStatus
 * or the list contents.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mobile.show.MfrmSmartConCloudSuccGuide;
import com.mobile.show.ScrollBarView;
import com.mobile.util.ExitApplication;
import com.mobile.util.SmartIpcInfo;
import com.mobile.util.WifiUtils;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

public class MfrmSmartConCloudSuccGuideController extends Activity implements MfrmSmartConCloudSuccGuide.MfrmSmartConCloudSuccGuideDelegate
{
	private MfrmSmartConCloudSuccGuide cloudSuccguid;
	private ScrollBarView scrollBarView;
	/**二维码设备信息*/
	private ArrayList<SmartIpcInfo> smartIpclst;
	private SmartIpcInfo smartIpcInfo;
	private String TAG = "MfrmSmartConCloudSuccGuideController";
	/**
	 * Handle of the running search; -1 means none was started.
	 */
	private int qrCodefd = -1;
	private Timer timer;
	/**
	 * Created in initVaraible during onCreate. A no-argument Handler binds to the creating
	 * thread's Looper, so handleMessage runs on the UI thread.
	 */
	public static MyHandler handler;
	
	private String wlanUserName;// wlan 用户名
	private String wlanPassWord;///wlan密码
	private String localMacAddress;
	
	private int cancelfd;
	private int finishfd;
	
	/**
	 * List size after the last add, written by the callback and read by MyHandler to build the
	 * status text.
	 */
	private int num;
	private final int TIME = 1000;
	private final int CANCEL = 1;
	private final int FINISH = 2;
	/**
	 * Becomes FINISH once at least one device is stored. This decides whether cancel continues
	 * with the list or returns to the main frame.
	 */
	private int buttonStatus = CANCEL;//起始状态为CANCEL，搜到设备后为FINISH
	private final int MSG_CHANGE_SUCESS = 3;
	private Integer searchType = 0;//0：通过WIFI搜搜,1：通过二维码方式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_successguide_controller);
		
		cloudSuccguid = (MfrmSmartConCloudSuccGuide)findViewById(R.id.smartConCloudSuccGuideMfrm);
		cloudSuccguid.setDelegate(this);
		
		// Keeps the screen awake while the search runs.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The order matters: connectionCamera needs scrollBarView from initVaraible and the
		// credentials, mode and MAC address from getBundleData.
		initVaraible();
		getBundleData();
		connectionCamera();
	}
	
	private void initVaraible()
	{
		scrollBarView = new ScrollBarView(new MessageCallBack());
		smartIpclst = new ArrayList<SmartIpcInfo>();
		timer = new Timer();
		handler = new MyHandler();
	}
	
	private void getBundleData()
	{
		Bundle bundle = this.getIntent().getExtras();
		if(null == bundle)
		{
			Log.e(TAG, "bundle == null");
		}
		else
		{
			wlanUserName = bundle.getString("wlanUser");
			wlanPassWord = bundle.getString("wlanpassword");
			searchType = bundle.getInt("searchType");
			localMacAddress = bundle.getString("localMacAddress");
		}
	}
	
	private void connectionCamera()
	{
		WifiUtils wifi = new WifiUtils(this);
		String mobileIp = wifi.getIPString();
		
		// The phone's current IP is passed with the credentials and mode. Replies come back
		// through scrollBarView tagged with the returned handle.
		qrCodefd = BusinessController.getInstance().startSearchSmartIPCEX(searchType, wlanUserName, wlanPassWord, localMacAddress, mobileIp, scrollBarView);
		if(qrCodefd != 0)
		{
			Log.e(TAG, "qrCode == null");
		}
	}

	@Override
	public void onClickCancle() 
	{
		// Stops the search before leaving either way, so no more devices are added.
		if(qrCodefd != -1)
		{
			cancelfd = BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
		}
		// With devices found, cancel acts as "done": the list and Wi-Fi credentials go to the
		// device search page.
		if(buttonStatus == FINISH)
		{
			cloudSuccguid.progressBar.setStop(true);
			iWaitingTime = -1;
			Intent intent = new Intent();
			Bundle listbundle = new Bundle();
			
			listbundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
			listbundle.putString("wlanUser", wlanUserName);
			listbundle.putString("wlanpassword", wlanPassWord);
			
			intent.putExtras(listbundle);
			
			intent.setClass(this, MfrmSmartSearchDevGuideController.class);
			startActivity(intent);
			finish();
		}
		else if(buttonStatus == CANCEL)
		{
			cloudSuccguid.progressBar.setStop(true);
			com.mobile.util.ExitApplication.ActivitySkipToMfrmMainframe(this);
		}
	}
	
	private final int WAITING_TIME = 100;
	private int iWaitingTime = WAITING_TIME;
	
	@Override
	public void onTime()
	{
		Intent intent = new Intent();
		// Success needs a valid handle and at least one stored device. Otherwise the fail page
		// opens.
		if (qrCodefd>=0&&smartIpclst!=null&&smartIpclst.size() > 0)
		{
			if (qrCodefd != -1)
			{
				cancelfd = BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			}
			
			Bundle listbundle = new Bundle();
			listbundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
			listbundle.putString("wlanUser", wlanUserName);
			listbundle.putString("wlanpassword", wlanPassWord);
			if (null != searchType)
			{
				listbundle.putInt("searchType", searchType);
			}
			
			intent.putExtras(listbundle);
			intent.setClass(MfrmSmartConCloudSuccGuideController.this, MfrmSmartSearchDevGuideController.class);
			startActivity(intent);
			finish();
		}
		else
		{
			if (qrCodefd != -1)
			{
				cancelfd = BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			}
			Bundle bundle = new Bundle();
			// type 1 and the search mode are the only extras given to the fail page here.
			bundle.putInt("type", 1);
			if (null != searchType)
			{
				bundle.putInt("searchType", searchType);
			}
			
			intent.putExtras(bundle);
			intent.setClass(MfrmSmartConCloudSuccGuideController.this, MfrmSmartSearchDevFailGuideController.class);
			startActivity(intent);
			finish();
		}
		
	}
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener
	{
		public  void MessageNotify(int iMsgID, String iMsg,int iLen,int iData)
		{		
			
			try 
			{
				// Replies from any other task are ignored.
				if(qrCodefd == iMsgID)
				{
					// An empty reply ends the search on the fail page, started with no extras.
					if((iMsg == null) || (iMsg.equals("")))
					{
						Intent intent = new Intent(MfrmSmartConCloudSuccGuideController.this, MfrmSmartSearchDevFailGuideController.class);
						startActivity(intent);
						finish();
					}
					else
					{
						//通过WIFI搜索设备
						if(searchType == 0)
						{
							JSONObject jsonObject = new JSONObject(iMsg);
							//判断该设备信息在ArrayList中是否存在,存在，就不添加
							if(smartIpclst != null)
							{
								// Linear scan by qrcode. A device that is already known is only
								// logged, and the method returns without changing the list or the
								// UI.
								for(int i = 0; i<smartIpclst.size(); i++)
								{
									if(smartIpclst.get(i).getQrcode().equals(jsonObject.getString("qrcode")))
									{
										Log.d("smartIpclst", new StringBuilder(String.valueOf(smartIpclst.size())).toString());
										return;
									}
								}
							}
							
							smartIpcInfo = new SmartIpcInfo();
							smartIpcInfo.setPort(jsonObject.getInt("port"));
							smartIpcInfo.setIp(jsonObject.getString("ip"));
							smartIpcInfo.setQrcode(jsonObject.getString("qrcode"));
							smartIpcInfo.setFd(-1);
							smartIpcInfo.setStatus(-1);//不在线
							smartIpclst.add(smartIpcInfo);
							
							num = smartIpclst.size();
							
							// Always true right after an add. The UI text is updated through the
							// handler, not directly from the callback.
							if(num>0)
							{
								buttonStatus = FINISH;
								Message msg = new Message();
								msg.what = MSG_CHANGE_SUCESS;
								handler.sendMessage(msg);
							}
						}
						
						//二维码设备搜索
						if(searchType == 1)
						{
							JSONObject jsonObject = new JSONObject(iMsg);
							// Only the first device is stored. Any later reply still calls onTime
							// below, with the list unchanged.
							if(smartIpclst.size() == 0)
							{
								smartIpcInfo = new SmartIpcInfo();
								smartIpcInfo.setPort(jsonObject.getInt("port"));
								smartIpcInfo.setIp(jsonObject.getString("ip"));
								smartIpcInfo.setQrcode(jsonObject.getString("qrcode"));
								smartIpcInfo.setFd(-1);
								smartIpcInfo.setStatus(-1);
								smartIpclst.add(smartIpcInfo);
								
							}
							
							num = smartIpclst.size();
							
							if(num > 0)
							{
								buttonStatus = FINISH;
								Message msg = new Message();
								msg.what = MSG_CHANGE_SUCESS;
								
								handler.sendMessage(msg);
								
								// In QR mode the page does not wait: onTime stops the search and
								// moves on as soon as one device is stored.
								onTime();
							}
						}
					}	
				}
			}
			catch (Exception  e)
			{
				
			}
		}
	}
	
	public class MyHandler extends Handler 
	{
		 @Override
		 public void handleMessage(Message msg)
		 {
			 switch(msg.what)
			 {
				 case MSG_CHANGE_SUCESS:
					 cloudSuccguid.setCancelButtonText(getResources().getString(R.string.device_donebtn));
					 // Builds the status as the "search" string, num, and the "device" string
					 // separated by spaces. For example, with num 2 the middle reads " 2 ".
					 cloudSuccguid.setTryConnectionText(new StringBuilder(getResources().getString(R.string.search)).append(" ").append(num).append(" ").append(getResources().getString(R.string.device)).toString());
					 break;
				 default:
					 break;
			 }
		 }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		
		// Unlike the other guide pages, every back event is handled here, including repeats. Each
		// one stops the search and returns to the main frame.
		if (keyCode== KeyEvent.KEYCODE_BACK)
		{
			if (qrCodefd != -1)
			{
				cancelfd = BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			}
			cloudSuccguid.progressBar.setStop(true);
			com.mobile.util.ExitApplication.ActivitySkipToMfrmMainframe(this);
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
}
