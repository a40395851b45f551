/*
 * Shows the details of one Host passed in by Intent, builds a row per channel and per alarm input,
 * and runs a logon session plus several asynchronous device configuration requests through the
 * BusinessController singleton. onCreate reads the Host, binds the views, wires listeners, fills
 * the rows, then starts logon; the logon outcome arrives in MainNotifyCallback, which on success
 * starts the auto-time, version and, for newer wg versions, the alarm-push and per-channel alarm
 * requests. Each request is a task handle kept in an fd field, and its JSON reply comes back
 * through scrollBarView to MessageCallBack, which finds the request by comparing the reply fd with
 * those fields. Child screens for host name and channel info report back through onActivityResult,
 * and the result code set on leaving tells the caller whether anything changed.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.jni.ConfigAlarmEnable;
import com.mobile.jni.ConfigDevTime;
import com.mobile.jni.DeviceVersion;
import com.mobile.po.AlarmChannelInfo;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.CheckInput;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDeviceDetails extends Activity {

	/**
	 * Extras key under which the chosen Channel is handed to MfrmSetChannelInfo in
	 * modifyChannelNameOnClick.
	 */
	public static final String BUNDLE_KEY = "channel";
	
	public static final String CODE = "basics";
	
	private ImageButton deviceDetailsBackImgBtn;
	private ImageButton deviceNameBtn;
	private ImageButton channel_Item_Btn;
	private ImageButton basicInfoImgBtn;
	private ImageButton channelImgBtn;
	private ImageButton port_Item_Btn;
	private ImageButton portImgBtn;
	private ImageButton autoTimeImgBtn;
	private ImageButton isNewVersionBtn;
	private ImageButton deviceAlarmPushImgBtn;
	
	private RelativeLayout channel_Item_Layout;
	private RelativeLayout qrCodeBigRelaLout;
	private RelativeLayout checkNewVersionLayout;
	private RelativeLayout deviceAlarmPushLayout;
	private RelativeLayout basicInfoLinearLout;
	private RelativeLayout channelLinearLout;
	private RelativeLayout portLinearLout;
	private RelativeLayout deviceNameLayout;
	
	private LinearLayout basicNameLinearLout;
	private LinearLayout channelNameLinearLout;
	private LinearLayout portNameLinearLout;

    private TextView channel_Item_Text;
	private TextView port_Item_Text;
    private TextView deviceNameText;
    private TextView deviceTypeNameText;
    private TextView deviceIdText;
    private TextView deviceVersionText;
    private TextView isNewVersionText;

    private ImageView qrCodeImgView;
    private ImageView qrCodeImgViewMin;
    private ImageView portImgView;
    private ImageView deviceVersionline;
    private ImageView deviceAlarmPushLine;
    
    private CircleProgressBarView circleProgressBarView;
    
    private ScrollBarView scrollBarView;
    
	/**
	 * Read from the "basic" extra in getBundleData and replaced by the "host" extra when a child
	 * returns result code 0.
	 */
	private Host host = null;
    
	private String TAG = "MfrmDeviceDetails";
	
	/**
	 * Replaced by host.getChannels() in InitData; index i here must match row i in
	 * channelNameLinearLout and entry i in enablesArray.
	 */
	List<Channel> channels = new ArrayList<Channel>();
	/**
	 * Text views of the channel rows, each with its id set to the channel's iNum so
	 * onActivityResult can find the row to relabel.
	 */
	List<TextView> texts = new ArrayList<TextView>();
	
	/**
	 * Expand flags for the three sections; false on start, so the first click on a header hides
	 * its section and flips the flag to true.
	 */
	private boolean basicName = false;
	private boolean channelName = false;
	private boolean portName = false;
	private boolean autoTime = false;
	/**
	 * Local mirror of the device's auto-time switch, set from the get reply and flipped only after
	 * a set reply with ret 0.
	 */
	private boolean autoDvrTimeEnabled = false;
	/**
	 * True while the large QR overlay is hidden; the small QR click shows it only in that state.
	 */
	private boolean qrcode = true;
	
	/**
	 * Handle of the logon session; -1 means no session, and every request method checks it before
	 * using it.
	 */
	private int logonHostfd = -1;
	/**
	 * Task handles for the pending requests; -1 means none. MessageCallBack matches reply fds
	 * against these, so each must be reassigned before its reply can arrive.
	 */
	private int getDvrTimeEnabledfd = -1;
	private int setDvrTimeEnabledfd = -1;
	private int getDeviceVersionfd = -1;
	private int getLatestVersionfd = -1;
	private int updtaeToLatestVersionfd = -1;
	private int getAlarmPushEnablefd = -1;
	private int setAlarmPushEnablefd = -1;
	private int getAllChannelEnable = -1;
	
	/**
	 * Shown state of the device alarm-push switch; the click handler sends the opposite of this
	 * value.
	 */
	private boolean deviceAlarmPushEnabled = false;
	
	/**
	 * Set when a child screen returns a changed host or channel; decides result code 0 (changed)
	 * or -1 on leaving.
	 */
	private boolean isChannelNameOrHostChange = false;
	
	/**
	 * False only after a latest-version reply with update == 1; the update dialog opens only in
	 * that state.
	 */
	private boolean isLatestVersion = true;
	/**
	 * Filled in two steps, types in getLatestVersion and version strings from the latest-version
	 * reply, then sent whole as the update request.
	 */
	private DeviceVersion latestVersion = null;
	
	/**
	 * Decided once in initDeviceAlarmPushView from the host's wg version; gates the alarm-push UI,
	 * the channel alarm request and the enable-array passing.
	 */
	private boolean isNewWgVersion = false;
	/**
	 * True only after a channel alarm reply was parsed; on newer wg versions the channel settings
	 * screen is blocked until it is.
	 */
	private boolean getChannelsEnable = false;
	
	/**
	 * One boolean[] per channel, in the order of the reply's alarm_enable array; handed to and
	 * returned from MfrmSetChannelInfo by index.
	 */
	private ArrayList<boolean[]> enablesArray;
	
 	/**
 	 * The order of steps matters: scrollBarView must exist before any request uses it as the reply
 	 * target, the notify listener must be set before logon, host must be read before Varaible
 	 * (initDeviceAlarmPushView reads it), and views must be bound before addListener and InitData.
 	 */
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_details);
		scrollBarView = new ScrollBarView(new MessageCallBack());
		latestVersion = new DeviceVersion();
		// Registered before loginHost so the logon success or failure event is not lost; cleared
		// again in logoffHost.
		BusinessController.getInstance().setMainNotifyListener(new MainNotifyCallback());
		latestVersion.setUpdate(false);
		getBundleData();
		Varaible();
		addListener();
		InitData();
		loginHost();
	}

	/**
	 * Stops each pending task still held and resets its handle; the logon session itself is
	 * released by logoffHost on the back and update paths.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(getDvrTimeEnabledfd!=-1){
			BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
			getDvrTimeEnabledfd = -1;
		}
		if(setDvrTimeEnabledfd!=-1){
			BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
			setDvrTimeEnabledfd = -1;
		}
		if(getDeviceVersionfd!=-1){
			BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}
		if(getLatestVersionfd!=-1){
			BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
			getLatestVersionfd = -1;
		}
		if(updtaeToLatestVersionfd!=-1){
			BusinessController.getInstance().stopTaskEx(updtaeToLatestVersionfd);
			updtaeToLatestVersionfd = -1;
		}
		if(getAlarmPushEnablefd!=-1){
			BusinessController.getInstance().stopTaskEx(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}
		if(setAlarmPushEnablefd!=-1){
			BusinessController.getInstance().stopTaskEx(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}
		if(getAllChannelEnable!=-1){
			BusinessController.getInstance().stopTaskEx(getAllChannelEnable);
			getAllChannelEnable = -1;
		}
	}
	
	private void getBundleData(){
		// If there is no Intent, host stays null and InitData returns early without filling any
		// rows.
		Intent intent = this.getIntent();
		if(intent == null){
			Log.e(TAG, "intent == null");
		}
		else{
			host = (Host) intent.getSerializableExtra("basic");
		}
	}
	private void loginHost()
	{
		// Logon is only tried when P2P registration succeeded; otherwise a toast is shown and
		// logonHostfd stays -1, so later requests report login_failed.
		if (!BusinessController.getInstance().isP2pRegister())
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.register_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
		else{
			// A prior session is logged off first so only one logon handle is held at a time.
			if(logonHostfd!=-1){
				if(BusinessController.getInstance().sdkLogoffHost(logonHostfd)!=0){
					Log.e(TAG, "!sdkLogoffHost" + " fd:" + logonHostfd);
				}
				logonHostfd = -1;
			}
			// A non -1 handle only means the logon was started; the outcome arrives later as cmd 3
			// or 4 in MainNotifyFun, matched against this handle.
			logonHostfd = BusinessController.getInstance().sdkLogonHost(host.getStrId());
			
			circleProgressBarView.showProgressBar();
			circleProgressBarView.hideTextView();
			
			if(-1 == logonHostfd){
				Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
				toast.show();
			}
			else{
				circleProgressBarView.showProgressBar();
			}	
		}
	}
	/**
	 * Asks the device for its auto-time setting; needs a live session (handle not -1 and
	 * sdkIsLogon returning 0), otherwise only a toast is shown.
	 */
	private void channelGetConfig(){
		if (logonHostfd == -1)
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (logonHostfd == -1)
		{
			Toast toast = Toast.makeText(this,
					getResources().getText(R.string.offline_cannot_get_info), Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0)
		{
			Toast toast = Toast.makeText(this,
					getResources().getText(R.string.offline_cannot_get_info), Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			ConfigDevTime configDevTime=new ConfigDevTime();
			// Stopping the old task and overwriting the handle means a late reply for the old fd
			// no longer matches any branch in MessageNotify.
			if(getDvrTimeEnabledfd!=-1){
				BusinessController.getInstance().stopTask(getDvrTimeEnabledfd);
				getDvrTimeEnabledfd = -1;
			}
			// The reply is handled in the getDvrTimeEnabledfd branch of MessageNotify, which reads
			// content.enabled.
			getDvrTimeEnabledfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 7, configDevTime, scrollBarView);
			if (getDvrTimeEnabledfd == -1) {
				Toast toast = Toast.makeText(this,
						getResources().getText(R.string.get_auto_time_fail), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				// startTask returns 0 when the task runs; the progress bar shown here is hidden by
				// the reply handler.
				int ret = BusinessController.getInstance().startTask(getDvrTimeEnabledfd);
				if (ret != 0)
				{
					Log.e(TAG, "!startTask");
				}
				else
				{	
					if(null!=circleProgressBarView)
					{
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}	
				}	
			}	
		}
	}
	/**
	 * Reads the device-level alarm-push switch; the reply sets the switch image through
	 * setDeviceAlarmPushEnableView.
	 */
	private void getAlarmPushEnable(){
		if (logonHostfd == -1)
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0)
		{
			Toast toast = Toast.makeText(this,
					getResources().getText(R.string.offline_cannot_get_info), Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			if(getAlarmPushEnablefd != -1){
				BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
				getAlarmPushEnablefd = -1;
			}
			ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
			// Type 0 is sent both here and in setDeviceAlarmPushEnable, so get and set address the
			// same setting.
			alarmEnable.setType(0);
			getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 2, alarmEnable, scrollBarView);
			if (getAlarmPushEnablefd == -1) {
				Toast toast = Toast.makeText(this, getResources().getText(R.string.get_device_alarm_push_failed), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				int ret = BusinessController.getInstance().startTask(getAlarmPushEnablefd);
				if (ret != 0)
				{
					Toast toast = Toast.makeText(this, getResources().getText(R.string.get_device_alarm_push_failed), Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{	
					if(null!=circleProgressBarView)
					{
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}	
				}	
			}
		}
	}
	/**
	 * Sends the requested switch value; the view is not changed here but on a ret 0 reply, which
	 * flips deviceAlarmPushEnabled. Example: enabled is true, the click sends 0, the reply flips
	 * it to false and shows turn_off.
	 */
	private void setDeviceAlarmPushEnable(int enable){
		if (logonHostfd == -1)
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0)
		{
			Toast toast = Toast.makeText(this,
					getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			if(setAlarmPushEnablefd != -1){
				BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
				setAlarmPushEnablefd = -1;
			}
			ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
			alarmEnable.setType(0);
			alarmEnable.setEnable(enable);
			setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 1, alarmEnable, scrollBarView);
			if (setAlarmPushEnablefd == -1) {
				Toast toast = Toast.makeText(this, getResources().getText(R.string.set_device_alarm_push_failed), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				int ret = BusinessController.getInstance().startTask(setAlarmPushEnablefd);
				if (ret != 0)
				{
					Toast toast = Toast.makeText(this, getResources().getText(R.string.set_device_alarm_push_failed), Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{	
					if(null!=circleProgressBarView)
					{
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}	
				}	
			}
		}
	}
	/**
	 * Requests the alarm enable flags of all channels at once; on any failure getChannelsEnable is
	 * set false, which later blocks opening the channel settings on newer wg versions.
	 */
	private void getAllChannelAlarmEnable(){
		if (logonHostfd == -1)
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0)
		{
			Toast toast = Toast.makeText(this,
					getResources().getText(R.string.offline_cannot_get_info), Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			if(getAllChannelEnable != -1){
				BusinessController.getInstance().stopTask(getAllChannelEnable);
				getAllChannelEnable = -1;
			}
			AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
			// The array is sized to the host's channel count, e.g. 4 channels give int[4].
			alarmChannelInfo.alarmEnabled = new int[host.getChannels().size()];
			if(getAllChannelEnable != -1){
				BusinessController.getInstance().stopTask(getAllChannelEnable);
				getAllChannelEnable = -1;
			}
			getAllChannelEnable = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 40, alarmChannelInfo, scrollBarView);
			if (getAllChannelEnable == -1) {
				getChannelsEnable = false;
				Toast toast = Toast.makeText(this, getResources().getText(R.string.get_all_alarm_enable_failed), Toast.LENGTH_SHORT);
				toast.show();
			}
			else {
				int ret = BusinessController.getInstance().startTask(getAllChannelEnable);
				if(ret!=0){
					getChannelsEnable = false;
					Toast toast = Toast.makeText(this, getResources().getText(R.string.get_all_alarm_enable_failed), Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					if(null!=circleProgressBarView)
					{
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}
				}
			}
		}
	}
	/**
	 * Turns each int of the reply's alarm_enable array into a boolean[] through
	 * CheckInput.getEnableByJson, keeping array order so entry i belongs to channel i.
	 */
	private void getChannelAlarmEnableArray(JSONArray jsonArray){
		// On a null or empty array neither enablesArray nor getChannelsEnable is touched, so they
		// keep their previous values.
		if( null == jsonArray || "".equals(jsonArray) || jsonArray.length() == 0){
			Log.e(TAG, "jsonArray == null || jsonArray.length() == 0");
		}
		else {
			try {
				// A fresh list is built; if getInt throws midway, the partial list stays and
				// getChannelsEnable keeps its prior value.
				enablesArray = new ArrayList<boolean[]>();
				for(int i = 0; i < jsonArray.length(); i ++ ){
					enablesArray.add( CheckInput.getEnableByJson( jsonArray.getInt(i) ) );
				}
				getChannelsEnable = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Any nonzero value counts as enabled; keeps deviceAlarmPushEnabled and the switch image in
	 * step.
	 */
	private void setDeviceAlarmPushEnableView(int enable){
		if(enable == 0){
			deviceAlarmPushEnabled = false;
			deviceAlarmPushImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
		else{
			deviceAlarmPushEnabled = true;
			deviceAlarmPushImgBtn.setBackgroundResource(R.drawable.turn_on);
		}
	}
	/**
	 * Receives session events from BusinessController for this screen until logoffHost clears the
	 * listener; events for other fds are ignored or only logged.
	 */
	private class MainNotifyCallback implements BusinessController.MainNotifyListener
	{
		@Override
		public void MainNotifyFun(int fd, int cmd, String buf, int size,
				Object udata) {
			switch (cmd) 
			{
			case 5://login disconnect
				// Hides the progress bar for a disconnect on any fd, not only this session.
				circleProgressBarView.hideProgressBar();
				if(fd == logonHostfd)
				{
					Log.d(TAG, "EVENT_LOGIN_DISCONNECT fd:"+logonHostfd);
				}
				break;
			case 3://logon succeeded
				if(fd== logonHostfd)
				{				
					circleProgressBarView.hideProgressBar();
					// Each call starts its own task with its own handle, so these replies can
					// arrive in any order.
					channelGetConfig();
					getdevicetype();
					if(isNewWgVersion) {
						getAlarmPushEnable();
						getAllChannelAlarmEnable();
					}
				}
				else
				{
					Log.d(TAG, "fd != logonHostfd");
				}
				break;
			case 4://login failed
				if(fd == logonHostfd)
				{
					circleProgressBarView.hideProgressBar();
					Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
					toast.show();
					
					// The failed session is logged off and the handle reset, so later clicks
					// report login_failed instead of using it.
					if(BusinessController.getInstance().sdkLogoffHost(logonHostfd)!=0)
					{
						Log.e(TAG, "!sdkLogoffHost fd:"+logonHostfd);
					}
					logonHostfd=-1;
				}
				break;
			case 0:
			case 1:
			case 2:
				Log.d(TAG, "Values "+cmd);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Replies to all tasks started with scrollBarView land here; the reply fd is compared against
	 * each handle field in turn to pick the branch. Replies are JSON with an int "ret" (0 means
	 * success) and an object "content".
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener{
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				if(getDvrTimeEnabledfd == fd){
					circleProgressBarView.hideProgressBar();
					// An empty reply is only logged and leaves the switch as it was.
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else{
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0){
							JSONObject contentObject = (JSONObject) jsonObject.get("content");
							int enabled = contentObject.getInt("enabled");
							if(enabled==1){
								autoTimeImgBtn.setBackgroundResource(R.drawable.turn_on);
								autoDvrTimeEnabled = true;
							}
							else{
								autoTimeImgBtn.setBackgroundResource(R.drawable.turn_off);
								autoDvrTimeEnabled = false;
							}
						}
						else{
							Toast toast = Toast.makeText(MfrmDeviceDetails.this,
									getResources().getString(R.string.get_auto_time_fail), Toast.LENGTH_SHORT);
									toast.show();
							Log.e(TAG, "feedback ret !=0");
						}
					}
				}
				else if(setDvrTimeEnabledfd == fd){
					circleProgressBarView.hideProgressBar();
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else{
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						
						// The set reply carries no value, so success is shown by inverting the
						// local state that chose what was sent.
						if(ret == 0){
							if(!autoDvrTimeEnabled){
								autoTimeImgBtn.setBackgroundResource(R.drawable.turn_on);
							}
							else{
								autoTimeImgBtn.setBackgroundResource(R.drawable.turn_off);
							}
							autoDvrTimeEnabled = !autoDvrTimeEnabled;
						}
						else{
							Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
									getResources().getText(R.string.set_auto_time_fail), Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				else if(getDeviceVersionfd == fd){
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else{
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0){
							JSONObject contentObject = (JSONObject) jsonObject.get("content");
							deviceVersionText.setText(contentObject.getString("version"));
							// A latest-version check is made only when ietype, wgtype and uitype
							// are all not -1; if any is -1 the progress bar is hidden and
							// isLatestVersion stays true.
							if(contentObject.getInt("ietype")!=-1&&contentObject.getInt("wgtype")!=-1&&contentObject.getInt("uitype")!=-1){
								getLatestVersion(contentObject);
							}
							else{
								circleProgressBarView.hideProgressBar();
							}
						}
					}
				}
				else if(getLatestVersionfd == fd){
					circleProgressBarView.hideProgressBar();
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else{
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0){
							JSONObject contentObject = (JSONObject) jsonObject.get("content");
							int update = contentObject.getInt("update");
							// update == 1 marks a newer version and enables the update dialog; any
							// other value shows already_Latest_version.
							if(update == 1){
								latestVersion.setUpdate(true);
								isLatestVersion = false;
								isNewVersionText.setText(R.string.found_New_Version);
								isNewVersionText.setTextColor(getResources().getColor(R.color.red));
							}
							else{
								latestVersion.setUpdate(false);
								isLatestVersion = true;
								isNewVersionText.setText(R.string.already_Latest_version);
								isNewVersionText.setTextColor(getResources().getColor(R.color.black));
							}
							// These version strings complete latestVersion, which is the payload
							// of the update request.
							latestVersion.setVersion(contentObject.getString("kernel_version"));
							latestVersion.setIeVersion(contentObject.getString("ie_version"));
							latestVersion.setWgVersion(contentObject.getString("wg_version"));
							latestVersion.setUiVersion(contentObject.getString("ui_version"));
						}
					}
				}
				else if(updtaeToLatestVersionfd == fd){
					circleProgressBarView.hideProgressBar();
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else{
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						// Once the device accepts the update the screen logs off and returns to
						// the host list with result -1.
						if(ret == 0){
							Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
									getResources().getText(R.string.update_start), Toast.LENGTH_SHORT);
							toast.show();
							returnHostList();
						}
						else{
							Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
									getResources().getText(R.string.update_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				else if(getAlarmPushEnablefd == fd){
					circleProgressBarView.hideProgressBar();
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else{
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0){
							JSONObject contentObject = jsonObject.getJSONObject("content");
							int enable = contentObject.getInt("enabled");
							setDeviceAlarmPushEnableView(enable);
						}
						else{
							Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
									getResources().getText(R.string.get_device_alarm_push_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				else if(setAlarmPushEnablefd == fd){
					circleProgressBarView.hideProgressBar();
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else{
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						
						if(ret == 0){
							deviceAlarmPushEnabled = !deviceAlarmPushEnabled;
							int enable;
							if(deviceAlarmPushEnabled) enable = 1;
							else enable = 0;
							setDeviceAlarmPushEnableView(enable);
						}
						else{
							Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
									getResources().getText(R.string.set_device_alarm_push_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				else if(getAllChannelEnable == fd){
					// A ret 0 reply is parsed into enablesArray; a non-zero ret clears
					// getChannelsEnable.
					circleProgressBarView.hideProgressBar();
					if( null == buf || "".equals(buf) ){
						Log.e(TAG, "MessageNotify buf == null");
					}
					else {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if(ret == 0){
							JSONObject contentObject = jsonObject.getJSONObject("content");
							JSONArray jsonArray = contentObject.getJSONArray("alarm_enable");
							getChannelAlarmEnableArray(jsonArray);
						}
						else {
							getChannelsEnable = false;
							Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
									getResources().getText(R.string.get_all_alarm_enable_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				else{
					Log.d(TAG, "MessageCallBack "+"fd"+fd);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "MessageNotify JSONException");
				
			}
		}
	
	}
	/**
	 * One handler class shared by many views and switched on the view id; channel and port rows
	 * use their own listeners because their ids are channel numbers and port indexes.
	 */
	private class OnClick implements View.OnClickListener
	{
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.deviceDetailsBackImgBtn :
				// The session is released before finishing; result 0 tells the caller a host or
				// channel changed, -1 that nothing did.
				logoffHost();
				if(isChannelNameOrHostChange){
					setResult(0);
					finish();
				}
				else{
					setResult(-1);
					finish();
				}
				break;
			case R.id.deviceNameBtn:
			case R.id.deviceNameLayout:
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("Host", host);
				mBundle.putInt("Mainframe", 1);
				intent.putExtras(mBundle);								
				intent.setClass(MfrmDeviceDetails.this, MfrmModifyHostName.class);					
				// Request code 1; the reply comes back to onActivityResult with result code 0 and
				// the updated host.
				startActivityForResult(intent, 1);	
				break;
			case R.id.autoTimeImgBtn:
				if(logonHostfd==-1){
					Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
					toast.show();
				}
				else if(logonHostfd==-1){
					Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
					toast.show();
				}
				else if(BusinessController.getInstance().sdkIsLogon(logonHostfd)!=0){
					Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
					toast.show();
				}
				else{
					ConfigDevTime configDevTime = new ConfigDevTime();
					// Sends the opposite of the current state; autoDvrTimeEnabled is only flipped
					// when the set reply reports ret 0.
					if(!autoDvrTimeEnabled){
						configDevTime.setEnable(1);
					}
					else{
						configDevTime.setEnable(0);
					}
					if(setDvrTimeEnabledfd!=-1){
						BusinessController.getInstance().stopTask(setDvrTimeEnabledfd);
						setDvrTimeEnabledfd = -1;
					}
					setDvrTimeEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 6, configDevTime, scrollBarView);
					if(setDvrTimeEnabledfd == -1){
						Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
								getResources().getText(R.string.get_auto_time_fail), Toast.LENGTH_SHORT);
						toast.show();
					}
					else{
						int ret = BusinessController.getInstance().startTask(setDvrTimeEnabledfd);
						if (ret != 0)
						{
							Log.e(TAG, "!startTask");
						}
						else
						{	
							if(null!=circleProgressBarView)
							{
								circleProgressBarView.hideTextView();
								circleProgressBarView.showProgressBar();
							}	
						}	
					}
				}	
				break;
			case R.id.basicInfoImgBtn:
			case R.id.basicInfoLinearLout:	
				// A false flag hides the section and shows the collapsed image; the flag is then
				// inverted so the next click reverses it.
				if(!basicName)
				{	
					basicNameLinearLout.setVisibility(View.GONE);
					basicInfoImgBtn.setBackgroundResource(R.drawable.button);
				}
				else
				{
					basicNameLinearLout.setVisibility(View.VISIBLE);
					basicInfoImgBtn.setBackgroundResource(R.drawable.button_ex);
				}
				basicName = !basicName;
				break;			
			case R.id.channelImgBtn:
			case R.id.channelLinearLout:	
				if(!channelName)
				{
					channelNameLinearLout.setVisibility(View.GONE);
					channelImgBtn.setBackgroundResource(R.drawable.button);
				}
				else
				{
					channelNameLinearLout.setVisibility(View.VISIBLE);
					channelImgBtn.setBackgroundResource(R.drawable.button_ex);
				}
				channelName = !channelName;
				break;
			case R.id.portImgBtn:
			case R.id.portLinearLout:
				if(!portName)
				{
					portNameLinearLout.setVisibility(View.GONE);
					portImgBtn.setBackgroundResource(R.drawable.button);
				}
				else
				{
					portNameLinearLout.setVisibility(View.VISIBLE);
					portImgBtn.setBackgroundResource(R.drawable.button_ex);
				}
				portName = !portName;
				break;
			case R.id.qrCodeImgViewMin:
				// Opens the large QR overlay only when it is hidden; the overlay is closed again
				// by a click on the large image or a touch on the overlay.
				if(qrcode)
				{
					qrCodeBigRelaLout.setVisibility(View.VISIBLE);
				}
				qrcode = false;
				break;
			case R.id.qrCodeImgView:
				if(!qrcode)
				{
					qrCodeBigRelaLout.setVisibility(View.GONE);
				}
				qrcode = true;
				break;
			case R.id.imgbtn_device_alarm_push:
				int enable;
				// Sends the opposite of the shown state; the view changes only on a successful
				// reply.
				if(deviceAlarmPushEnabled){
					enable = 0;
				}
				else {
					enable = 1;
				}
				setDeviceAlarmPushEnable(enable);
						
				break;
			case R.id.checkNewVersionLayout:
			case R.id.isNewVersionBtn:
				// The dialog is shown only after a latest-version reply reported update == 1;
				// otherwise the click does nothing.
				if(!isLatestVersion){
					AlertDialog.Builder builder = new AlertDialog.Builder(MfrmDeviceDetails.this);
					builder.setTitle(R.string.version_update);
					builder.setMessage(getResources().getText(R.string.sure_update_device_version));
					builder.setIcon(R.drawable.info);
					builder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							if(updtaeToLatestVersionfd!=-1){
								BusinessController.getInstance().stopTask(updtaeToLatestVersionfd);
								updtaeToLatestVersionfd = -1;
							}
							
							// Sends latestVersion, which holds the types from getLatestVersion and
							// the version strings from the latest-version reply.
							updtaeToLatestVersionfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 13, latestVersion, scrollBarView);
							
							if(updtaeToLatestVersionfd == -1){
								Toast toast = Toast.makeText(MfrmDeviceDetails.this, 
										getResources().getText(R.string.get_auto_time_fail), Toast.LENGTH_SHORT);
								toast.show();
							}
							else{
								int ret = BusinessController.getInstance().startTask(updtaeToLatestVersionfd);
								if (ret != 0)
								{
									Log.e(TAG, "!startTask");
								}
								else
								{	
									if(null!=circleProgressBarView)
									{
										circleProgressBarView.hideTextView();
										circleProgressBarView.showProgressBar();
									}	
								}	
							}
							
							// The dialog closes whether or not the request started.
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					builder.show();
				}
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Returns true for every touch so the overlay consumes it; the first touch on the overlay
	 * hides it and marks it hidden.
	 */
	private class MyOntouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
				case R.id.qrCodeBigRelaLout:
					if(!qrcode)
					{
						qrCodeBigRelaLout.setVisibility(View.GONE);
					}
					qrcode = true;
					break;
			}
			return true;
	    }
	}
	//get device version
	private void getdevicetype(){
		// Asks the device for its version info; the reply sets the version text and may lead to
		// getLatestVersion.
		if (logonHostfd == -1)
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0)
		{
			Toast toast = Toast.makeText(this,
					getResources().getText(R.string.offline_cannot_get_info), Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			DeviceVersion getDeviceVersion=new DeviceVersion();
			// The previous version task is stopped so only the newest handle is matched in
			// MessageNotify.
			if(getDeviceVersionfd!=-1){
				BusinessController.getInstance().stopTask(getDeviceVersionfd);
				getDeviceVersionfd = -1;
			}
			getDeviceVersionfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 12, getDeviceVersion, scrollBarView);
			if (getDeviceVersionfd == -1) {
				Toast toast = Toast.makeText(this,
						getResources().getText(R.string.get_version_fail), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				int ret = BusinessController.getInstance().startTask(getDeviceVersionfd);
				if (ret != 0)
				{
					Log.e(TAG, "!startTask");
				}
				else
				{	
					if(null!=circleProgressBarView)
					{
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}
					
				}	
			}	
		}
		
	}
	/**
	 * Used on both the button and the row of each channel; both ids are the channel's iNum, so the
	 * click is mapped back to a channel by searching channels for that number.
	 */
	private class modifyChannelNameOnClick implements View.OnClickListener{
		@SuppressLint("NewApi") 
		@Override
		public void onClick(View v) {
			if(null == channels){
				Log.e(TAG, "channels == null");
			}
			else if(logonHostfd == -1){
				Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
				toast.show();
			}
			else if(BusinessController.getInstance().sdkIsLogon(logonHostfd)!=0){
				Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
				toast.show();
			}
			else{
				// On newer wg versions the channel alarm flags must have loaded, since the entry
				// at the same index is passed to the child screen.
				if(isNewWgVersion && !getChannelsEnable) {
					Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getText(R.string.get_all_alarm_enable_failed), Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					for(int i = 0;i<channels.size();i++){
						channels.get(i).getiNum();
						Channel channel = channels.get(i);
						if(v.getId() == channels.get(i).getiNum()){
							Intent intent= new Intent();  
				            Bundle bundle=new Bundle();
				            // The child gets the session handle so it can make its own requests on
				            // this logon.
				            bundle.putSerializable(BUNDLE_KEY,channels.get(i));
				            bundle.putInt("logonHostfd", logonHostfd);
				            bundle.putInt("devTypeId", host.getiDevTypeId());
				            bundle.putBoolean("isNewWgVersion", isNewWgVersion);
				            if(isNewWgVersion) {
				            	// The index i is also passed so the edited array can be written
				            	// back to the same slot in onActivityResult.
				            	bundle.putSerializable("enablesArray", enablesArray.get(i));
				            	bundle.putInt("enablesArrayNum", i);
				            }
				            intent.putExtras(bundle);
				            intent.setClass(MfrmDeviceDetails.this, MfrmSetChannelInfo.class);
				            startActivityForResult(intent, 1);
				            break;
						}
					}
				}
			}
			
		}
	}
	/**
	 * Port rows have ids 0 to count-1, so the view id is passed directly as the alarm input
	 * number; the child is started without a result.
	 */
	private class modifyPortNameOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(null == channels){
				Log.e(TAG, "channels == null");
			}
			else if(logonHostfd == -1){
				Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
				toast.show();
			}
			else if(BusinessController.getInstance().sdkIsLogon(logonHostfd)!=0){
				Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getText(R.string.cannot_set), Toast.LENGTH_SHORT);
				toast.show();
			}
			else{
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putInt("logonHostfd", logonHostfd);
				int alarmInNo = v.getId();
				mBundle.putInt("alarmInNo", alarmInNo);
				intent.putExtras(mBundle);
				intent.setClass(MfrmDeviceDetails.this, MfrmPortInInfo.class);
				startActivity(intent);
			}
			
		}
	}
	private void Varaible() 
	{
		// Must run after setContentView, since every lookup reads the inflated layout.
		deviceDetailsBackImgBtn = (ImageButton)findViewById(R.id.deviceDetailsBackImgBtn);
		deviceNameText = (TextView)findViewById(R.id.deviceNameText);
		deviceTypeNameText = (TextView)findViewById(R.id.deviceTypeNameText);
		deviceIdText = (TextView)findViewById(R.id.deviceIdText);
		deviceVersionText = (TextView)findViewById(R.id.deviceVersionText);
		autoTimeImgBtn = (ImageButton)findViewById(R.id.autoTimeImgBtn);
		qrCodeImgView = (ImageView)findViewById(R.id.qrCodeImgView);
		portImgView = (ImageView)findViewById(R.id.portImgView);
		deviceVersionline = (ImageView)findViewById(R.id.deviceVersionline);
		deviceNameBtn = (ImageButton)findViewById(R.id.deviceNameBtn);
		qrCodeImgViewMin = (ImageView)findViewById(R.id.qrCodeImgViewMin);
		deviceNameLayout = (RelativeLayout)findViewById(R.id.deviceNameLayout);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		checkNewVersionLayout = (RelativeLayout)findViewById(R.id.checkNewVersionLayout);
		isNewVersionText = (TextView)findViewById(R.id.isNewVersionText);
		isNewVersionBtn = (ImageButton)findViewById(R.id.isNewVersionBtn);
		deviceAlarmPushImgBtn = (ImageButton)findViewById(R.id.imgbtn_device_alarm_push);
		deviceAlarmPushLayout = (RelativeLayout)findViewById(R.id.rl_device_alarm_push_layout);
		deviceAlarmPushLine = (ImageView)findViewById(R.id.imgview_device_alarm_push_line);
		basicInfoLinearLout = (RelativeLayout)findViewById(R.id.basicInfoLinearLout);
		basicNameLinearLout = (LinearLayout)findViewById(R.id.basicNameLinearLout);
		basicInfoImgBtn = (ImageButton)findViewById(R.id.basicInfoImgBtn);
		channelLinearLout = (RelativeLayout)findViewById(R.id.channelLinearLout);
		channelNameLinearLout = (LinearLayout)findViewById(R.id.channelNameLinearLout);
		channelImgBtn = (ImageButton)findViewById(R.id.channelImgBtn);
		portLinearLout = (RelativeLayout)findViewById(R.id.portLinearLout);
		portNameLinearLout = (LinearLayout)findViewById(R.id.portNameLinearLout);
		portImgBtn = (ImageButton)findViewById(R.id.portImgBtn);		
		qrCodeBigRelaLout = (RelativeLayout)findViewById(R.id.qrCodeBigRelaLout);
		// Hidden on start to match qrcode being true.
		qrCodeBigRelaLout.setVisibility(View.GONE);
		// Needs host to be set, so getBundleData must run first.
		initDeviceAlarmPushView();
	}
	/**
	 * Decides isNewWgVersion and shows or hides the alarm-push row from the host's wg version.
	 */
	private void initDeviceAlarmPushView(){
		// A null host or a wg version shorter than 8 characters gives false without changing the
		// alarm-push layout's visibility.
		if(null == host || "".equals(host) || null == host.getWgVersion() || "".equals(host.getWgVersion()) || host.getWgVersion().length() < 8){
			Log.e(TAG, "host == null || host.getWgVersion() == null ||host.getWgVersion().length() < 8");
			isNewWgVersion = false;
		}
		else{
			String checkTime = "20160922";
			// CheckInput.isNewWgVersion compares the host's wg version with the fixed checkTime
			// string; true shows the alarm-push row and its line.
			if( CheckInput.isNewWgVersion(host.getWgVersion(), checkTime) ) {
				deviceAlarmPushLayout.setVisibility(View.VISIBLE);
				deviceAlarmPushLine.setVisibility(View.VISIBLE);
				isNewWgVersion = true;
			}
			else {
				deviceAlarmPushLayout.setVisibility(View.GONE);
				deviceAlarmPushLine.setVisibility(View.GONE);
				isNewWgVersion = false;
			}
		}
	}
	/**
	 * Fills the static fields, builds the QR image and creates the channel and port rows; returns
	 * early with nothing built if host is null.
	 */
	@SuppressLint("NewApi") private void InitData()
	{
		if(host == null){
			Log.e(TAG, "host == null");
			return;
		}
	    deviceNameText.setText(host.getStrCaption());
	    deviceIdText.setText(host.getStrProductId());
		String qrcode = host.getStrQrcode();
		// The QR file is named after the host caption under Values.QRCODE_IMAGE_PATH; both image
		// views load it only if sdkMakeQrcodePicture returned 0.
		String qrcode_path = Values.QRCODE_IMAGE_PATH + host.getStrCaption() + ".bmp";
		int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrcode, qrcode_path);
		if(iRet==0){
			ImageLoader.getInstance().loadImage(qrcode_path, this, R.drawable.local_view_bg, qrCodeImgViewMin);
			ImageLoader.getInstance().loadImage(qrcode_path, this, R.drawable.local_view_bg, qrCodeImgView);
		}  
		else {
			Log.e(TAG, "iRet != 0");
		}
		// Smart cameras show a fixed type name and hide the port and channel sections; their
		// channel rows are still built below.
		if( host.getiDevTypeId() == com.mobile.util.Enum.DevType.SmartCamera.getValue() ){
			deviceTypeNameText.setText(this.getResources().getString(R.string.add_devices_smartcamera));
			portLinearLout.setVisibility(View.GONE);
			portNameLinearLout.setVisibility(View.GONE);
			channelLinearLout.setVisibility(View.GONE);
			portImgView.setVisibility(View.GONE);
			deviceVersionline.setVisibility(View.GONE);
		}
		else{
			deviceTypeNameText.setText(host.getStrDevTypeCaption());
		}
		{
			//the channel name layout
			channels = host.getChannels();
			// One row per channel; the first row's separator image is hidden so the list has no
			// leading line.
			for(int i = 0; i < channels.size(); i ++){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(MfrmDeviceDetails.this)
					   .inflate(R.layout.channel_item_layout, null).findViewById(R.id.channel_Item_Layout);
				Channel channel = channels.get(i);
				channel_Item_Text = (TextView)layout.findViewById(R.id.channel_Item_Text);
				ImageView channel_Item_ImageView = (ImageView)layout.findViewById(R.id.channel_Item_ImageView);
				if(i == 0)
				{
					channel_Item_ImageView.setVisibility(View.GONE);
				}
				texts.add(channel_Item_Text);
				channel_Item_Btn = (ImageButton)layout.findViewById(R.id.channel_Item_Btn);
				// The button, text and row all take the channel's iNum as id, which
				// modifyChannelNameOnClick and onActivityResult rely on to find the channel.
				channel_Item_Btn.setId(channel.getiNum());
				channel_Item_Btn.setOnClickListener(new modifyChannelNameOnClick());
				channel_Item_Text.setId(channel.getiNum());
				layout.setId(channel.getiNum());
				if(host.getiDevTypeId() == com.mobile.util.Enum.DevType.SmartCamera.getValue())
				{
					// On smart cameras the row shows the host caption, and the same caption is
					// written into the channel object.
					channel_Item_Text.setText(host.getStrCaption());
					channel.setStrCaption(host.getStrCaption());
				}
				else
				{
					channel_Item_Text.setText(channel.getStrCaption());
				}
				
				layout.setOnClickListener(new modifyChannelNameOnClick());
				channelNameLinearLout.addView(layout,params);
			}
			//the port name layout
			for(int i = 0;i < host.getiAlarmInCount();i++)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout portlayout = (RelativeLayout) LayoutInflater.from(MfrmDeviceDetails.this)
					   .inflate(R.layout.port_item_layout, null).findViewById(R.id.port_Item_RelativeLout);
				port_Item_Text = (TextView)portlayout.findViewById(R.id.port_Item_Text);
				ImageView channel_Item_ImageView = (ImageView)portlayout.findViewById(R.id.channel_Item_ImageView);
				if(i == 0)
				{
					channel_Item_ImageView.setVisibility(View.GONE);
				}
				// Port labels count from 1 while ids count from 0, e.g. an alarm-in count of 3
				// gives port1, port2, port3 with ids 0, 1, 2.
				int countNum = i+1;
				String port = (String) getResources().getText(R.string.port);
				port_Item_Text.setText(port+countNum);
				portlayout.setId(i);
				portlayout.setOnClickListener(new modifyPortNameOnClick());
				portNameLinearLout.addView(portlayout,params);		
			}
		}	
	}
	/**
	 * Each view gets its own OnClick instance; they share all state through the enclosing
	 * activity. The QR overlay uses a touch listener instead.
	 */
	private void addListener()
	{
		deviceDetailsBackImgBtn.setOnClickListener(new OnClick());
		deviceNameBtn.setOnClickListener(new OnClick());
		autoTimeImgBtn.setOnClickListener(new OnClick());
		qrCodeImgView.setOnClickListener(new OnClick());
		qrCodeBigRelaLout.setOnTouchListener(new MyOntouch());
		checkNewVersionLayout.setOnClickListener(new OnClick());
		isNewVersionBtn.setOnClickListener(new OnClick());
		deviceAlarmPushImgBtn.setOnClickListener(new OnClick());
		basicInfoLinearLout.setOnClickListener(new OnClick());
		basicNameLinearLout.setOnClickListener(new OnClick());
		basicInfoImgBtn.setOnClickListener(new OnClick());
		channelLinearLout.setOnClickListener(new OnClick());
		channelNameLinearLout.setOnClickListener(new OnClick());
		channelImgBtn.setOnClickListener(new OnClick());
		portLinearLout.setOnClickListener(new OnClick());
		portNameLinearLout.setOnClickListener(new OnClick());
		portImgBtn.setOnClickListener(new OnClick());
		qrCodeImgViewMin.setOnClickListener(new OnClick());
		deviceNameLayout.setOnClickListener(new OnClick());
	}
	/**
	 * Used after an update starts; sets result -1 regardless of isChannelNameOrHostChange.
	 */
	private void returnHostList(){
		logoffHost();
		setResult(-1);
		finish();
	}
	private void logoffHost()
	{
		// The handle is reset and the listener cleared even if sdkLogoffHost fails, so no later
		// session event reaches this screen.
		if( logonHostfd!=-1 ){
			int ret = BusinessController.getInstance().sdkLogoffHost(logonHostfd);
			if(ret!=0) Log.e(TAG, "sdkLogoffHost return :" + ret);
		}	
		logonHostfd=-1;
		BusinessController.getInstance().setMainNotifyListener(null);
	}
	/**
	 * Result 0 brings a changed host, 1 a changed channel with its alarm flags, and 2 only the
	 * alarm flags; the request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
        	// A null host returns early without setting isChannelNameOrHostChange.
        	host = (Host) data.getSerializableExtra("host");
            if(host == null){
            	Log.e(TAG, "host == null");
            	return;
            }
            deviceNameText.setText(host.getStrCaption());
            isChannelNameOrHostChange = true;
        }
        if (resultCode == 1) {
            Channel channel = (Channel) data.getSerializableExtra("channel");
            if(channel == null){
            	Log.e(TAG, "channel == null");
            	return;
            }
            else{
            	for(int i = 0; i < channels.size(); i ++){
                	// Channels are matched by strId for the data list, but the text rows are
                	// matched by iNum id just below.
                	if(channel.getStrId().equals(channels.get(i).getStrId())){
                		channels.set(i, channel);
                		isChannelNameOrHostChange = true;
                		break;
                	}
                }
                for(int i = 0; i < texts.size(); i ++){
                	if(texts.get(i).getId() == channel.getiNum()){
                		texts.get(i).setText(channel.getStrCaption());
                		break;
                	}
                }
                // The returned enable array replaces the one at the index read from the extras,
                // keeping enablesArray aligned with channels.
                if(isNewWgVersion){
                	boolean[] enableArray = data.getBooleanArrayExtra("enableArray");
                	int enableArrayNum = data.getExtras().getInt("enableArrayNums");
                	enablesArray.set(enableArrayNum, enableArray);
                }
            }
        }  
        if (resultCode == 2) {
        	if(isNewWgVersion){
            	boolean[] enableArray = data.getBooleanArrayExtra("enableArray");
            	int enableArrayNum = data.getExtras().getInt("enableArrayNum");
            	enablesArray.set(enableArrayNum, enableArray);
            }
        } 
	}
	/**
	 * Same logoff and result choice as the back button.
	 */
	@Override
	public void onBackPressed() {
		logoffHost();
		if(isChannelNameOrHostChange){
			setResult(0);
			finish();
		}
		else{
			setResult(-1);
			finish();
		}
		super.onBackPressed();
	}
	/**
	 * Starts the newest-version check from the device's version reply; called from MessageNotify
	 * with that reply's content.
	 */
	public void getLatestVersion(JSONObject contentObject){
		if (logonHostfd == -1)
		{
			Toast toast = Toast.makeText(MfrmDeviceDetails.this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			if(getLatestVersionfd!=-1){
				BusinessController.getInstance().stopTask(getLatestVersionfd);
				getLatestVersionfd = -1;
			}
			try {
				// The types are stored in latestVersion before the check so the later update
				// request carries them.
				latestVersion.setDev_type(contentObject.getInt("devtype"));
				latestVersion.setIeType(contentObject.getInt("ietype"));
				latestVersion.setWgType(contentObject.getInt("wgtype"));
				latestVersion.setUiType(contentObject.getInt("uitype"));
				// The reply goes to the getLatestVersionfd branch of MessageNotify, which records
				// the newest versions and the update flag.
				getLatestVersionfd = BusinessController.getInstance().haveNewVersion(contentObject.getInt("devtype"), contentObject.getString("version"), contentObject.getInt("ietype"),
						contentObject.getString("ie_version"), contentObject.getInt("wgtype"), contentObject.getString("wg_version"), contentObject.getInt("uitype"), contentObject.getString("ui_version"), scrollBarView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (getLatestVersionfd == -1) {
				Toast toast = Toast.makeText(MfrmDeviceDetails.this,
						getResources().getText(R.string.get_version_fail), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				int ret = BusinessController.getInstance().startTask(getLatestVersionfd);
				if (ret != 0)
				{
					Log.e(TAG, "!startTask");
				}
			}	
		}
		
	}
}
