/*
 * Shows and edits the alarm settings of one external device attached to a host, on behalf of the
 * MfrmSmartExtDevDetail view that calls back into this activity as its delegate. onCreate reads
 * the host id and device from the intent, registers for login events and starts a host login. The
 * first successful login event starts a config fetch, and its reply is parsed into alarmConfig and
 * pushed to the view. Each toggle or rename starts its own SDK task and keeps the handle in a
 * dedicated fd field. MessageCallBack matches replies by that handle and flips a toggle back when
 * the host reports an error. Child screens for time, temperature and tone return results through
 * onActivityResult, keyed by result code.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.jni.ConfigAlarmEnable;
import com.mobile.po.AlarmTimeSegment;
import com.mobile.po.ConfigAlarmLink;
import com.mobile.po.ConfigCommonPara;
import com.mobile.po.ExtDevAlarmConfig;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.LinkInfo;
import com.mobile.po.RecordingAudio;
import com.mobile.show.MainframeMineView;
import com.mobile.show.MfrmSmartExtDevDetail;
import com.mobile.show.ScrollBarView;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartExtDevDetailController extends Activity implements 
MfrmSmartExtDevDetail.MfrmSmartExtDevDetailDelegate
{	
	/**
	 * Log tag shared by every error message in this activity.
	 */
	private String TAG = "MfrmSmartExtDevDetailController";
	private String hostId = null;
	private ExternalDeviceInfo extDevInfo = null;
	private MfrmSmartExtDevDetail smartExtDevDetail = null;
	/**
	 * Handle from sdkLogonHost; -1 means no login is held. Login events whose fd differs from it
	 * are not acted on.
	 */
	private int loginfd = -1;
	/**
	 * Chooses between the first-login path, which fetches the config, and the relogin path, which
	 * only logs, in MainNotifyFun.
	 */
	private boolean haveLogin = false;
	/**
	 * Each fd field holds the handle of the SDK task it started, or -1 when none is pending;
	 * MessageCallBack routes a reply by comparing its fd against these in turn.
	 */
	private int basicInformationfd = -1;	
	private int changeNamefd = -1;
	private int humanDetectionfd = -1;
	private int recordfd = -1;
	private int capturefd = -1;
	private int lightUpfd = -1;
	private int warningmodelfd = -1;
	private MainNotifyCallback sdkNotifyCallback = null;
	private ScrollBarView scrollBarView = null;
	/**
	 * Sent as the request object to sdkGetConfigEx, then filled from the reply by
	 * parseExtDecDetail; later read by the light, temperature and tone actions.
	 */
	private ExtDevAlarmConfig alarmConfig = null;
	/**
	 * Human-detection enable flag, sent by onClickCheck; replaced wholesale by the temperature
	 * screen's result.
	 */
	private ConfigAlarmEnable alarmEnable = null;
	/**
	 * Set by parseExtDecDetail, handed to the time screen, and replaced by that screen's result.
	 */
	private AlarmTimeSegment alarmTimeSegment;
	private ConfigCommonPara commonPara_config;//温度阀值
	private ConfigAlarmLink alarmLinkRecord;//录制视频
	private ConfigAlarmLink alarmLinkCapture;//抓拍图像
	private ConfigAlarmLink alarmLinkLight;//白光灯
	private ConfigAlarmLink alarmLinkWarning;//警笛
	/**
	 * Never assigned, so it keeps the default 0, the same as requestCode; onActivityResult
	 * therefore tells child screens apart by resultCode, not by request code.
	 */
	private static int temperatureRequestCode;
	private static int requestCode = 0;
	/**
	 * Result codes the child screens return: 0 from the time screen, 1 from the temperature
	 * screen; the audio screen's 2 is matched as a literal.
	 */
	private static final int ResultCodeTime = 0;
	private static final int ResultCodeTemperature = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_smart_ext_dev_detail_controller);
		smartExtDevDetail = (MfrmSmartExtDevDetail)findViewById(R.id.smartExtDevDetailMfrm);
		commonPara_config = new ConfigCommonPara();
		// The delegate is set before the login starts, so any view action already reaches this
		// activity.
		smartExtDevDetail.setDelegate(this);
		ExitApplication.getInstance().addActivity(this);

		try 
		{
			//step:1 get ext dev ID
			getBundleData();
			if(extDevInfo != null)
			{					
                smartExtDevDetail.setExtDevInfo(extDevInfo);
			}
	
			//step:2 init
			//1 app callback
			sdkNotifyCallback = new MainNotifyCallback();		
			// Registered before loginHost, so the login events for the new handle are delivered to
			// this callback.
			BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
			//2 message callback
			scrollBarView = new ScrollBarView(new MessageCallBack());
			//3 config 
			alarmConfig = new ExtDevAlarmConfig();
			alarmEnable = new ConfigAlarmEnable();
			// Each link object gets a fixed link type here (1 record, 2 capture, 3 white light, 6
			// siren); the click handlers later change only its alarm type and enable flag.
			alarmLinkRecord = new ConfigAlarmLink();
			alarmLinkRecord.setAlarm_link_type(1);
			alarmLinkCapture = new ConfigAlarmLink();
			alarmLinkCapture.setAlarm_link_type(2);
			alarmLinkLight = new ConfigAlarmLink();
			alarmLinkLight.setAlarm_link_type(3);
			alarmLinkWarning = new ConfigAlarmLink();
			alarmLinkWarning.setAlarm_link_type(6);
						
			//step:3 login host
			loginHost();
		} 
		catch (Exception ex) 
		{
			// Any exception here is only printed; the activity stays open in whatever state was
			// reached.
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		// Each pending task is stopped and its handle reset to -1; a failed stop is only logged.
		// The host logoff is not done here but in onClickBack.
		if(basicInformationfd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(basicInformationfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			basicInformationfd =  -1;
		}
		
		if(changeNamefd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(changeNamefd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			changeNamefd =  -1;
		}
		
		if(humanDetectionfd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(humanDetectionfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			humanDetectionfd =  -1;
		}
		
		if(recordfd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(recordfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			recordfd =  -1;
		}

		if(capturefd != -1){
			if(BusinessController.getInstance().stopTaskEx(capturefd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			capturefd =  -1;
		}
		
		if(lightUpfd != -1){
			if(BusinessController.getInstance().stopTaskEx(lightUpfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			lightUpfd =  -1;
		}
		
		if(warningmodelfd != -1){
			if(BusinessController.getInstance().stopTaskEx(warningmodelfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			warningmodelfd =  -1;
		}
		
		super.onDestroy();
	}

	/**
	 * Receives host login events from BusinessController, matching the event code in cmd against
	 * the cases below.
	 */
	private class MainNotifyCallback implements BusinessController.MainNotifyListener
	{
		@Override
		public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) 
		{
			// A null or empty buf drops the event entirely, even for login success or failure
			// codes.
			if( buf != null && ((!"".equals(buf))))
			{
				switch(cmd)
				{
				case 3://登录成功
					// While haveLogin is false, a success event starts the config fetch. If the
					// fetch cannot be started, a toast is shown and the screen closes through
					// dealLoginFail.
					if(haveLogin == false)//first login
					{
						if(getExtDevDetail() != true)
						{
							Log.e(TAG, "getExtDevDetail Fail" + loginfd);
							Toast loginFailTip = Toast.makeText(MfrmSmartExtDevDetailController.this,
									getResources().getString(R.string.extDevGetInfoFail), Toast.LENGTH_SHORT);
							loginFailTip.show();
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
							
							dealLoginFail();
						}
					}
					else//relogin
					{
						Log.e(TAG, "RE EVENT_LOGIN_SUCCESS fd:" + loginfd);
					}
					break;
					
					case 4://登录失败
						smartExtDevDetail.circleProgressBarView.hideProgressBar();
						// The progress bar is hidden for any failure event, but only a failure of
						// this screen's own login handle shows a toast and closes the screen.
						if(fd == loginfd)
						{
							Toast loginFailTip = Toast.makeText(MfrmSmartExtDevDetailController.this,
									getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
							loginFailTip.show();
							dealLoginFail();
						}
						
					break;
					
					case 5://登录掉线
						smartExtDevDetail.circleProgressBarView.hideProgressBar();
						if(fd == loginfd)
						{
							Toast loginFailTip = Toast.makeText(MfrmSmartExtDevDetailController.this,
									getResources().getString(R.string.login_disconnect), Toast.LENGTH_SHORT);
							loginFailTip.show();
							dealLoginFail();
							
							Log.e(TAG, "EVENT_LOGIN_DISCONNECT fd:" + loginfd);
						}						
					break;
					
					// An unrecognised code forgets the login handle and login state without
					// logging off, so a later back press skips sdkLogoffHost.
					default:
						Log.e(TAG, "unknow cmd = " + cmd);
						loginfd = -1;
						haveLogin = false;
					break;				
				}
			}
			else
			{
				Log.e(TAG, "buf == null");
			}
	    }
	  }
	
	/**
	 * Handles replies to the SDK tasks this activity starts. Each branch parses the JSON reply,
	 * where "ret" equal to 0 means success, and always hides the progress bar.
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener
	{		
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) 
		{
				if(buf != null && ((!"".equals(buf))))
				{
					if(basicInformationfd == fd)//get ext dev alarm config
			        {
						// A failed parse shows a toast and closes the screen; the progress bar is
						// hidden again afterwards either way.
						if(parseExtDecDetail(buf) != true)
						{
							Toast loginFailTip = Toast.makeText(MfrmSmartExtDevDetailController.this,
									getResources().getString(R.string.extDevGetInfoFail), Toast.LENGTH_SHORT);
							loginFailTip.show();
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
							
							dealLoginFail();
						}
						
						smartExtDevDetail.circleProgressBarView.hideProgressBar();
			        }
					else if(changeNamefd == fd)//manageExternalDevice - modify device name
					{
						try 
						{
							JSONObject jsonObject = new JSONObject(buf);
							int ret = jsonObject.getInt("ret");
							if(ret == 0)
							{
								Toast changeNameTip = Toast.makeText(MfrmSmartExtDevDetailController.this,
										getResources().getString(R.string.extDevChangeNameSuccess), Toast.LENGTH_SHORT);
								changeNameTip.show();
								// On success the label takes the view's pending devTypeTextValue,
								// unless it is blank after trimming; the local caption was already
								// changed in onClickModifyExtName.
								if((smartExtDevDetail.devTypeTextValue != null)
										&& (!(("").equals(smartExtDevDetail.devTypeTextValue.trim()))))
								{
									smartExtDevDetail.devTypeText.setText(smartExtDevDetail.devTypeTextValue);
								}
							}
							else
							{
								Toast changeNameTip = Toast.makeText(MfrmSmartExtDevDetailController.this,
										getResources().getString(R.string.extDevChangeNameFail), Toast.LENGTH_SHORT);
								changeNameTip.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						finally
						{
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
						}
					}
					else if(humanDetectionfd == fd){//sdkSetconfigEx //人体感应
						try{
							JSONObject jsonObject = new JSONObject(buf);
							int ret = jsonObject.getInt("ret");
							// Success keeps the value the user chose. On an error the flag is
							// flipped back, where 1 becomes 0 and anything else becomes 1, so a
							// failed switch-on sent as 1 is shown as 0 again. The record, capture,
							// light and siren branches below follow the same rule.
							if(ret == 0){

							}else{
								if(alarmEnable.getEnable() != 1){
									alarmEnable.setEnable(1);
								}else{
									alarmEnable.setEnable(0);
								}
								smartExtDevDetail.setHumanDetectionBtnStatus(alarmEnable.getEnable().intValue());
							}
						}catch (JSONException e){
							e.printStackTrace();
						}finally{
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
						}
					}
					else if(recordfd == fd){//sdkSetconfigEx //录像
						try{
							JSONObject jsonobject = new JSONObject(buf);
							int ret = jsonobject.getInt("ret");
							if(ret == 0){

							}else{
								if(alarmLinkRecord.getLink_enable() != 1){
									alarmLinkRecord.setLink_enable(1);
								}else{
									alarmLinkRecord.setLink_enable(0);
								}
								smartExtDevDetail.setRecordBtnStatus((int)alarmLinkRecord.getLink_enable());
							}
						}catch(JSONException e){
							e.printStackTrace();
						}finally{
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
						}
					}
					else if(capturefd == fd){//sdkSetconfigEx //抓拍相片
						try{
							JSONObject jsonobject = new JSONObject(buf);
							int ret = jsonobject.getInt("ret");
							if(ret == 0){

							}else{
								if(alarmLinkCapture.getLink_enable() != 1){
									alarmLinkCapture.setLink_enable(1);
								}else{
									alarmLinkCapture.setLink_enable(0);
								}
								smartExtDevDetail.setCaptureBtnStatus((int)alarmLinkCapture.getLink_enable());
							}
						}catch(JSONException e){
							e.printStackTrace();
						}finally{
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
						}
					}
					else if(lightUpfd == fd){//sdkSetconfigEx //打开白光灯
						try{
							JSONObject jsonobject = new JSONObject(buf);
							int ret = jsonobject.getInt("ret");
							if(ret == 0){

							}else{
								if(alarmLinkLight.getLink_enable() != 1){
									alarmLinkLight.setLink_enable(1);
								}else{
									alarmLinkLight.setLink_enable(0);
								}
								smartExtDevDetail.setLightUpBtnStatus((int)alarmLinkLight.getLink_enable());
							}
						}catch(JSONException e){
							e.printStackTrace();
						}finally{
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
						}
					}
					else if(warningmodelfd == fd){//sdkSetconfigEx //打开警笛模式
						try{
							JSONObject jsonobject = new JSONObject(buf);
							int ret = jsonobject.getInt("ret");
							if(ret == 0){

							}else{
								if(alarmLinkWarning.getLink_enable() != 1){
									alarmLinkWarning.setLink_enable(1);
								}else{
									alarmLinkWarning.setLink_enable(0);
								}
								smartExtDevDetail.setWarningModelBtnStatus((int)alarmLinkWarning.getLink_enable());
							}
						}catch(JSONException e){
							e.printStackTrace();
						}finally{
							smartExtDevDetail.circleProgressBarView.hideProgressBar();
						}
					}
					else
					{
						// A reply whose fd matches none of the pending handles is only logged.
						Log.e(TAG, "fd = " + fd + "buf = " + buf);
					}
				}
				else
				{
					Log.e(TAG, "MessageNotify buf == null");
				}
		}
	}
		
	/**
	 * Reads "hostId" and the serialized "extDev" from the launching intent. Without extras both
	 * stay null, and onCreate then skips setExtDevInfo.
	 */
	private void getBundleData()
	{
		Bundle bundle = this.getIntent().getExtras();
		if(bundle == null)
		{
			Log.e(TAG, "bundle == null");
		}
		else
		{
			hostId = bundle.getString("hostId");
			extDevInfo = (ExternalDeviceInfo)bundle.getSerializable("extDev");
		}
	}
	
	/**
	 * Shows the progress bar, drops any earlier login and requests a new one. A handle other than
	 * -1 only means the request was issued; the outcome arrives through MainNotifyFun.
	 */
	private void loginHost()
	{
		smartExtDevDetail.circleProgressBarView.showProgressBar();
		smartExtDevDetail.circleProgressBarView.hideTextView();
		
		//get login ID 
		if(loginfd != -1)
		{
			if(BusinessController.getInstance().sdkLogoffHost(loginfd)!=0)
			{
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			loginfd = -1;
		}
		loginfd = BusinessController.getInstance().sdkLogonHost(hostId);
		// A -1 handle fails at once: toast, then close the screen through dealLoginFail.
		if(loginfd == -1)
		{
			Toast loginFailTip = Toast.makeText(this,
					getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			loginFailTip.show();
			dealLoginFail();
		}
	}
	
	/**
	 * Expects a reply shaped like
	 * {"ret":0,"content":{...,"LinkInfo":[...],"time_seg":{...,"day_list":[...]}}} and returns
	 * true only if every key is read. org.json getters throw JSONException for a missing key,
	 * which ends in the catch and returns false. Values stored before the failing key remain in
	 * alarmConfig and the view. setAlarmConfig runs only on full success.
	 */
	private Boolean parseExtDecDetail(String buf)
	{
		if(alarmConfig == null)
		{
			Log.e(TAG, "parseExtDecDetail alarmConfig == null");
			return false;
		}
		else
		{
			try 
			{
				JSONObject  jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret != 0)
				{
					return false;
				}
				
				JSONObject jsonContent = jsonObject.getJSONObject("content");
				if(jsonContent != null)
				{
				   alarmConfig.setAlarm_enable(jsonContent.getInt("alarm_enable"));
				   smartExtDevDetail.setEnable((int)alarmConfig.getAlarm_enable());
				   alarmConfig.setAlarm_type(jsonContent.getInt("alarm_type"));
				   alarmConfig.setDisarm_enable(jsonContent.getInt("disarm_enable"));
				   alarmConfig.setTemp_up(jsonContent.getInt("temp_up"));//温度阀值
				   // The temperature display is paired with the enable flag held in alarmEnable,
				   // not with the alarm_enable just read.
				   smartExtDevDetail.checkTypeTemperature(alarmConfig.getTemp_up(), alarmEnable.getEnable().intValue());
				   //获取阀值检测，白光灯检测，音频报警检测
				   JSONArray linkInfoArray = jsonContent.getJSONArray("LinkInfo");
				   if(linkInfoArray == null)
				   {
					   Log.e(TAG, "linkInfoArray get error");
					   return false;
				   }
				   else
				   {
					   // Builds a fresh list in reply order, so each fetch replaces the previous
					   // links rather than merging with them.
					   List<LinkInfo> linkinfolist = new ArrayList<LinkInfo>();
					   for(int i = 0; i < linkInfoArray.length(); ++i)
					   {
						   LinkInfo linkInfo = new LinkInfo();
						   JSONObject linkInfoObj = linkInfoArray.getJSONObject(i);
						   if(linkInfoObj != null)
						   {
							   linkInfo.setType(linkInfoObj.getInt("type"));
							   linkInfo.setId(linkInfoObj.getInt("id"));
							   linkInfo.setEnable(linkInfoObj.getInt("enable"));
							   linkInfo.setName(linkInfoObj.getString("name"));
							   linkinfolist.add(linkInfo);
						   }
					   }
					   alarmConfig.setInfo(linkinfolist);
				   }
					  
				   //获取设置有效时间
				   JSONObject jsonTimeSeg = jsonContent.getJSONObject("time_seg");
				   if(jsonTimeSeg == null)
				   {
					    Log.e(TAG, "jsonTimeSeg get error");
						return false;
				   }
				   else
				   {
					   this.alarmTimeSegment = new AlarmTimeSegment();
					   this.alarmTimeSegment.setStart_hour(jsonTimeSeg.getInt("start_hour"));
					   this.alarmTimeSegment.setStart_minute(jsonTimeSeg.getInt("start_minute"));
					   this.alarmTimeSegment.setStart_second(jsonTimeSeg.getInt("start_second"));
					   
					   this.alarmTimeSegment.setStop_hour(jsonTimeSeg.getInt("stop_hour"));
					   this.alarmTimeSegment.setStop_minute(jsonTimeSeg.getInt("stop_minute"));
					   this.alarmTimeSegment.setStop_second(jsonTimeSeg.getInt("stop_second"));
					   
					   JSONArray daylistArray = jsonTimeSeg.getJSONArray("day_list");
					   if(daylistArray == null)
					   {
						   Log.e(TAG, "daylistArray get error");
							return false;
					   }
					   else
					   {
						   // day_list is copied element by element into an int array of the same
						   // length; for example [1,3,5] becomes {1,3,5}.
						   int[] daylistTemp = new int[daylistArray.length()];
						   for(int i = 0; i < daylistArray.length(); ++i)
						   {
							   daylistTemp[i] = daylistArray.getInt(i);
						   }
						   this.alarmTimeSegment.setDay_list(daylistTemp);
					   }
					   
					   alarmConfig.setTime_seg(alarmTimeSegment);
				   }
				     
				   smartExtDevDetail.setAlarmConfig(alarmConfig);
				}
				else
				{
					return false;
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				Log.e(TAG, "MessageNotify JSONException");
				return false;
			}
			
			return true;
		}
	}
	
	/**
	 * Every failure path closes the screen through onClickBack, which also logs off and clears the
	 * login listener.
	 */
	private void dealLoginFail()
	{
		this.onClickBack();
	}
	
	/**
	 * Stops any earlier fetch, then starts a config fetch (command 26, alarm type 5) on the
	 * device's channel using the current login. Returns false if the task cannot be created or
	 * started; true only means it started, and the reply arrives in MessageCallBack.
	 */
	private Boolean getExtDevDetail()
	{
		if(basicInformationfd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(basicInformationfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
			
			basicInformationfd = -1;
		}
		
		alarmConfig.setAlarm_type(5);
		basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(loginfd, extDevInfo.getiNum(), 
				26, alarmConfig, this.scrollBarView);
		if(basicInformationfd == -1)
		{
			Log.e(TAG, "!sdkGetConfigEx error");
			return false;
		}
		else
		{
			if(BusinessController.getInstance().startTask(basicInformationfd) != 0)
			{
				Log.e(TAG, "!startTask");
				return false;
			}
		}
	
		return true;
	}

	/**
	 * Logs off, detaches the login listener so no event reaches a closing screen, and hands the
	 * possibly renamed device to MainframeMineView. finishall then closes every activity
	 * registered with ExitApplication, not only this one.
	 */
	@Override
	public void onClickBack() 
	{
		//logoff
		if(loginfd != -1)
		{
			if(BusinessController.getInstance().sdkLogoffHost(loginfd)!=0)
			{
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			loginfd = -1;
		}			
		BusinessController.getInstance().setMainNotifyListener(null);
		if(extDevInfo != null)
		{
			try 
			{
				// Exceptions from the update are printed so the exit below still runs.
				MainframeMineView.getInstance().updateExtDevInfo(extDevInfo);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}		
		
		//exit activity
		ExitApplication.getInstance().finishall();
	}

	/**
	 * Sends the new caption through manageExternalDevice with operation 3. If the earlier rename
	 * task cannot be stopped, nothing is sent. The local caption and view are updated before the
	 * host answers.
	 */
	@Override
	public void onClickModifyExtName(String text) 
	{
		smartExtDevDetail.circleProgressBarView.showProgressBar();
		if(changeNamefd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(changeNamefd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}
		
		extDevInfo.setStrCaption(text);
		smartExtDevDetail.setExtDevType(text);
		changeNamefd = BusinessController.getInstance().manageExternalDevice(
				loginfd, 3, hostId, extDevInfo, scrollBarView);
		if(changeNamefd == -1)
		{
			Log.e(TAG, "!manageExternalDevice error");
			smartExtDevDetail.circleProgressBarView.hideProgressBar();
			return;
		}
		else
		{
			if(BusinessController.getInstance().startTask(changeNamefd) != 0)
			{
				Log.e(TAG, "!startTask");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}	
	}

	/**
	 * Sends alarmEnable (type 5, the chosen enable) with command 1. The flag is stored before
	 * sending so that an error reply can flip exactly the value that was sent.
	 */
	@Override
	public void onClickCheck(int enable)
	{
		smartExtDevDetail.circleProgressBarView.showProgressBar();
		if(humanDetectionfd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(humanDetectionfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}
		
		alarmEnable.setType(5);
		alarmEnable.setEnable(enable);
		humanDetectionfd = BusinessController.getInstance().sdkSetconfigEx(loginfd, extDevInfo.getiNum(),
				1, alarmEnable, this.scrollBarView);
		if(humanDetectionfd == -1)
		{
			Log.e(TAG, "!sdkSetconfigEx error");
			smartExtDevDetail.circleProgressBarView.hideProgressBar();
			return;
		}
		else
		{
			if(BusinessController.getInstance().startTask(humanDetectionfd) != 0)
			{
				Log.e(TAG, "!startTask");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}
	}

	@Override
	public void onClickDisarmEffect(int disarm_enable) 
	{
	}

	/**
	 * Opens the time screen with the login handle, channel and current time segment; its result
	 * comes back with result code 0.
	 */
	@Override
	public void onClickTakeEffectTime() 
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("loginfd", this.loginfd);
		bundle.putInt("channelid", extDevInfo.getiNum());
		bundle.putSerializable("alarmTimeSegment", this.alarmTimeSegment);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartExtInDevTakeEffectTimeController.class);
		this.startActivityForResult(intent, requestCode);
	}

	/**
	 * Sends the record link with command 20. If stopping the earlier task fails, the handle is
	 * cleared and the new request is sent anyway.
	 */
	@Override
	public void onClickRecord(int enable)
	{
		smartExtDevDetail.circleProgressBarView.showProgressBar();
		if(recordfd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(recordfd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
				this.recordfd = -1;
			}
		}
		
		alarmLinkRecord.setAlarm_type(5);
		alarmLinkRecord.setLink_enable(enable);
		recordfd = BusinessController.getInstance().sdkSetconfigEx(loginfd, extDevInfo.getiNum(),
				20, alarmLinkRecord, this.scrollBarView);
		if(recordfd == -1)
		{
			Log.e(TAG, "!sdkSetconfigEx error");
			smartExtDevDetail.circleProgressBarView.hideProgressBar();
			return;
		}
		else
		{
			if(BusinessController.getInstance().startTask(recordfd) != 0)
			{
				Log.e(TAG, "!startTask");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}
	}

	/**
	 * Same as onClickRecord for the capture link, except that a failed stop is only logged before
	 * the new request replaces the handle.
	 */
	@Override
	public void onClickCapture(int enable) {
		smartExtDevDetail.circleProgressBarView.showProgressBar();
		if(capturefd != -1)
		{
			if(BusinessController.getInstance().stopTaskEx(capturefd) != 0)
			{
				Log.e(TAG, "!stopTaskEx");
			}
		}
		alarmLinkCapture.setAlarm_type(5);
		alarmLinkCapture.setLink_enable(enable);
		capturefd = BusinessController.getInstance().sdkSetconfigEx(loginfd, extDevInfo.getiNum(),
				20, alarmLinkCapture, this.scrollBarView);
		if(capturefd == -1)
		{
			Log.e(TAG, "!sdkSetconfigEx error");
			smartExtDevDetail.circleProgressBarView.hideProgressBar();
			return;
		}
		else
		{
			if(BusinessController.getInstance().startTask(capturefd) != 0)
			{
				Log.e(TAG, "!startTask");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}
	}

	@Override
	public void onClickWhiteLightOpen(int enable) {
		smartExtDevDetail.circleProgressBarView.showProgressBar();
		if(lightUpfd != -1){
			if(BusinessController.getInstance().stopTaskEx(lightUpfd) != 0){
				Log.e(TAG, "!stopTaskEx");
			}
		}
		// Uses the id of the first fetched link of type 3, or 0 if there is none. For example,
		// links [{type 4, id 7}, {type 3, id 2}] give 2. Needs the list set by a successful parse.
		int id = 0;
		for (int i = 0; i < alarmConfig.getInfo().size(); ++i) {
			LinkInfo linkInfo = (LinkInfo) alarmConfig.getInfo().get(i);
			if (linkInfo.getType() == 3) {
				id = linkInfo.getId();
				break;
			}
		}
		alarmLinkLight.setAlarm_type(5);
		alarmLinkLight.setLink_enable(enable);
		alarmLinkLight.setEdev_id(id);
		lightUpfd = BusinessController.getInstance().sdkSetconfigEx(loginfd, extDevInfo.getiNum(),
				20, alarmLinkLight, this.scrollBarView);
		if(lightUpfd == -1)
		{
			Log.e(TAG, "!sdkSetconfigEx error");
			smartExtDevDetail.circleProgressBarView.hideProgressBar();
			return;
		}
		else
		{
			if(BusinessController.getInstance().startTask(lightUpfd) != 0)
			{
				Log.e(TAG, "!startTask");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}
	}

	/**
	 * Same request pattern as onClickCapture, for the siren link.
	 */
	@Override
	public void onClickWarningModelOpen(int enable) {
		smartExtDevDetail.circleProgressBarView.showProgressBar();
		if(warningmodelfd != -1){
			if(BusinessController.getInstance().stopTaskEx(warningmodelfd) != 0){
				Log.e(TAG, "!stopTaskEx");
			}
		}
		alarmLinkWarning.setAlarm_type(5);
		alarmLinkWarning.setLink_enable(enable);
		warningmodelfd = BusinessController.getInstance().sdkSetconfigEx(loginfd, extDevInfo.getiNum(),
				20, alarmLinkWarning, this.scrollBarView);
		if(warningmodelfd == -1)
		{
			Log.e(TAG, "!sdkSetconfigEx error");
			smartExtDevDetail.circleProgressBarView.hideProgressBar();
			return;
		}
		else
		{
			if(BusinessController.getInstance().startTask(warningmodelfd) != 0)
			{
				Log.e(TAG, "!startTask");
				smartExtDevDetail.circleProgressBarView.hideProgressBar();
				return;
			}
		}
	}

	@Override
	public void onClickLandLock(int index, int enable) {
	}

	/**
	 * Opens the temperature screen with the login under key "logonfd", the alarm enable as a long,
	 * the upper limit and the channel; its result comes back with result code 1.
	 */
	@Override
	public void onClickTemperatureCheck()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("logonfd", this.loginfd);
		bundle.putLong("enable", this.alarmConfig.getAlarm_enable());
		bundle.putInt("upLimit", this.alarmConfig.getTemp_up());
		bundle.putInt("channel", extDevInfo.getiNum());
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartExtDevTemperatureCheckController.class);
		this.startActivityForResult(intent, temperatureRequestCode);
	}

	/**
	 * Picks the tone name from the first type-4 link: its name if enabled, otherwise the no-tone
	 * string, or empty if there is no such link. Does nothing until the config has been parsed.
	 */
	@Override
	public void onClickAlarmSoundCheck() {
		if (alarmConfig == null || alarmConfig.getInfo() == null) {
			Log.e(TAG, "alarmConfig == null || alarmConfig.getInfo() == null");
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("logonfd", this.loginfd);
		String audioName = "";
		for (int i = 0; i < alarmConfig.getInfo().size(); ++i) {
			LinkInfo linkInfo = (LinkInfo) alarmConfig.getInfo().get(i);
			if (linkInfo.getType() == 4) {
				if (linkInfo.getEnable() == 1) {
					audioName = linkInfo.getName();
				} else {
					audioName = getResources().getString(R.string.audioRecordNoeTone);
				}
				break;
			}
		}
		bundle.putString("audioName", audioName);
		bundle.putSerializable("extDev", extDevInfo);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartAudioManageController.class);
		this.startActivityForResult(intent, requestCode);
	}

	/**
	 * Dispatches child results by resultCode, since both request codes are 0. Results without
	 * extras are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null || (data.getExtras() == null || ("").equals(data.getExtras())))
		{
			return;
		}
		else
		{
			Bundle bundle = data.getExtras();
			switch(resultCode){
				case ResultCodeTime:
					alarmTimeSegment = (AlarmTimeSegment)bundle.getSerializable("alarmTimeSegment");
					if(alarmTimeSegment == null || "".equals(alarmTimeSegment))
					{
						Log.e(TAG, "alarmTimeSegment == null");
					}
					else
					{
						this.smartExtDevDetail.setAlarmTimeContext(alarmTimeSegment);
					}
					break;
				case ResultCodeTemperature://保存阀值检测的状态
					// The temperature screen returns the threshold, a new alarmEnable and a login
					// handle, which replace this activity's own. The threshold goes into both
					// alarmConfig and the view, together with the new enable.
					commonPara_config =(ConfigCommonPara)bundle.getSerializable("commonPara_config");
					alarmEnable = (ConfigAlarmEnable)bundle.getSerializable("alarmEnable");
					loginfd = (Integer)bundle.getSerializable("logonfd");
					if(commonPara_config == null || "".equals(commonPara_config))
					{
						Log.e(TAG, "commonPara_config == null");
					}
					else
					{
						int temperature = commonPara_config.getPara1();
						this.alarmConfig.setAlarm_enable(alarmEnable.getEnable().intValue());
						this.smartExtDevDetail.setEnable(alarmEnable.getEnable().intValue());
						this.alarmConfig.setTemp_up(temperature);
						this.smartExtDevDetail.setTemperatureContext(temperature, alarmEnable.getEnable().intValue());
					}
					break;
				// The audio screen's chosen tone updates the view and renames the first type-4
				// link, so the next onClickAlarmSoundCheck opens with that name.
				case 2:
					RecordingAudio recordingAudio = (RecordingAudio)bundle.getSerializable("recordingAudio");
					if (recordingAudio == null || alarmConfig == null || alarmConfig.getInfo() == null) {
						Log.e(TAG, "recordingAudio == null");
					} else {
						this.smartExtDevDetail.setToneName(recordingAudio.getAudio_name());
						for (int i = 0; i < alarmConfig.getInfo().size(); ++i) {
							LinkInfo linkInfo = (LinkInfo) alarmConfig.getInfo().get(i);
							if (linkInfo.getType() == 4) {
								linkInfo.setName(recordingAudio.getAudio_name());
								break;
							}
						}
					}
					break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first back-key press goes through onClickBack and is consumed; repeats and
		// other keys fall to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
