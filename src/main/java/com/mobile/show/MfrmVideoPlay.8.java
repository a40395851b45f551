package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.controller.BusinessController;
import com.mobile.jni.Client_PTZ_Command;
import com.mobile.jni.TalkInfo;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.ExitApplication;
import com.mobile.util.P2PClientTypes;
import com.mobile.util.TimeShow;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat"})
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener, MdlgVideoEncrypt.MdlgVideoDecryptDelegate {
	public static int flag = -1;
	private boolean PTZIsOpen = false;
	private boolean PTZCruiseIsOpen = false;
	private int PTZ_Speed = 2;
	private boolean sharpnessChoosing = false;
	private boolean showmoreChoosing = false;
	private boolean talkbackChoosing = false;
	private boolean settingSharpnessing = false;
	private boolean isCloseVoice = false; 
	private ImageButton voice_Btn_port;
	private ImageButton talkback_Btn_Port;
	private ImageButton recoder_Btn_Port;
	
	private ImageButton sharpness_Btn_Port;
	private TextView sharpness_text;
	private SeekBar sharpnessBar;
	private ImageButton PTZCruise;
	private ImageView recoder_Btn_Land;
	private String TAG = "MfrmVideoPlay";
	private  AudioManager audioManager;
	private int talkfd = -1;
	private int logonHostfd = -1;

	private boolean isInitlogonMsg = true;
	
	private Host host = null;
	private Channel currentSelectChannel;
	private Channel firstScreenPlayChannel = null;

	private int curFluentStream = 1;
	private int curFluentQuality = 2;
	private int curFluentPos = 2;
	private int curScreenCount;
	
	private boolean talkbackIsOpen;
	private boolean recoderIsOpen;
	
	private Map<Integer, RelativeLayout> channelViewParents;
	private boolean isCaptureOrRecord;
	private boolean sendPtzCmd;
	private Map<Integer, Channel> recordDataMap;
	private boolean isAllowReLogin;
	
	private int[] playfdGroup;
	private int[] recordfdGroup;
	private int curSelectScreenNum;
	
	private boolean openTalkback(){
		if (!talkbackIsOpen) {
			/* if the host offline, do not make any sense */
			if (logonHostfd == -1) {
				Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.host_not_online),
						Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			
			if (playfdGroup[curSelectScreenNum] == -1) {
				Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.talk_failed),
						Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			
			if (host.getiConnType() == com.mobile.util.Enum.ConnType.DDNS.getValue() && ((host)
					.getiDevTypeId() == com.mobile.util.Enum.DevType.IpCamera.getValue())) {
				BusinessController.getInstance().sdkRealplayOpenSound(this.playfdGroup[curSelectScreenNum]);
			} else {
				BusinessController
						.getInstance()
						.sdkRealplayCloseSound(this.playfdGroup[curSelectScreenNum]);
			}

			TalkInfo talkInfo = new TalkInfo();
			talkInfo.factory_index = 1;
			talkInfo.m_blCapture = 1;
			talkInfo.m_blPlay = 1;
			talkfd = BusinessController.getInstance().sdkStartTalk(
					this.logonHostfd, talkInfo, 0, null);
			if (talkfd == -1) {
				if (this.playfdGroup[curSelectScreenNum] != -1) {
					BusinessController.getInstance()
							.sdkRealplayOpenSound(this.playfdGroup[curSelectScreenNum]);
				}
				Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.talk_failed),
						Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}

			talkback_Btn_Port.setBackgroundResource(R.drawable.talkback_bg_s);
			talkbackIsOpen = true;
		}
		return true;
	}
	
	private boolean closeTalkback(){
		if (talkbackIsOpen) {
			if (talkfd != -1) {
				int ret = BusinessController.getInstance().sdkStopTalk(talkfd);
				if (ret != 0) {
					Toast toast = Toast.makeText(MfrmVideoPlay.this,
							getResources().getString(R.string.stop_talk_failed),
							Toast.LENGTH_SHORT);
					toast.show();
					return false;
				} else {
					talkback_Btn_Port.setBackgroundResource(R.drawable.talkback_bg);
					talkfd = -1;
				}
			}
			
			if (this.playfdGroup[curSelectScreenNum] != -1) {
				if (isCloseVoice && openTalkback()) {
					BusinessController.getInstance().sdkRealplayCloseSound(this.playfdGroup[curSelectScreenNum]);
					voice_Btn_port.setBackgroundResource(R.drawable.sound_d);
				} else {
					BusinessController.getInstance().sdkRealplayOpenSound(this.playfdGroup[curSelectScreenNum]);
				}
			}
			
			talkbackIsOpen = false;
		}
		
		return true;
	}
	
	private boolean changeStreamType(int streamType){
		if (host == null) {
			Log.d(TAG, "host == null");
			return false;
		} else {
			if (!stopPlay())
				Log.e(TAG, "!stopPlay()");
			if (!startPlay(firstScreenPlayChannel)) {
				Log.d(TAG, "!startPlay(firstScreenPlayChannel)"); 
			}
			drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
		}
		return true;
	}
	
	private String intFormat(int num)
	{
		String str = "";
		if(num > 9)
		{
			str = num +  "";
		}
		else
		{
			str = "0" + num;
		}
		return str;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPictureName(Client_DVR_TIME dvrTime){
		String filePicturePath;
		if (currentSelectChannel == null) {
			filePicturePath = null;
		} else {
			String timeNow = dvrTime.year  + intFormat(dvrTime.month)
					+ intFormat(dvrTime.day) + intFormat(dvrTime.hour)
					+ intFormat(dvrTime.minute) + intFormat(dvrTime.second);
			filePicturePath = Values.PICTURE_PATH
					+  host.getStrCaption() + "-" + currentSelectChannel.getStrCaption()
					+ "-" + timeNow + "-v.jpg";
		}
		return filePicturePath;
	};
	
	
	@SuppressLint("SimpleDateFormat")
	private String getRecordFileImageName(){
		String picFileName = null;
		if(currentSelectChannel != null){
			if(host == null){
				Log.d(TAG, "host == null");
			}else{
				Date date = new Date();
				SimpleDateFormat formatNow = new SimpleDateFormat("yyyyMMddHHmmss");
				String timeNow = formatNow.format(date);
				picFileName = Values.IMAGE_PATH + host.getStrCaption() + "-" + 
						currentSelectChannel.getStrCaption() + "-" + timeNow + "-r.jpg";
			}
		}
		return picFileName;
	};
	
	@SuppressLint("SimpleDateFormat")
	private String getChannelImageName(){
		String picFileName = null;
		if(currentSelectChannel != null){		
			picFileName = Values.IMAGE_PATH + firstScreenPlayChannel.getStrId() + "-" + "c.jpg";			
		}
		return picFileName;
	};
	
	private String getRecordFileName(Client_DVR_TIME startTime){
		String recordFileName = null;
		if(currentSelectChannel != null){
			if(host == null){
				Log.d(TAG, "host == null");
			}else{
				Date date = new Date(startTime.year - 1900, startTime.month-1,startTime.day ,
						startTime.hour,startTime.minute,startTime.second);
				SimpleDateFormat formatNow = new SimpleDateFormat("yyyyMMddHHmmss");
				String timeNow = formatNow.format(date);
				recordFileName = Values.RECORDFILE_PATH + host.getStrCaption() + "-" + 
							currentSelectChannel.getStrCaption()+ "-" + timeNow + ".sdv";
			}
		}
		return recordFileName;
	}

	private Client_DVR_TIME getCurrentTime(){
		TimeShow timeShow = new TimeShow();
		Client_DVR_TIME cur_time = new Client_DVR_TIME();
		cur_time.day = timeShow.getDay();
		cur_time.month = timeShow.getMonth() + 1;
		cur_time.year = timeShow.getYear();
		cur_time.hour = timeShow.getHour();
		cur_time.minute = timeShow.getMinute();
		cur_time.second = timeShow.getSecond();
		return cur_time;
	}
	
	void drawFocusRect(int firstChannelNum, int count) {
		for (int i = 0; i < channelViewParents.size(); i++) {
			channelViewParents.get(i).getChildAt(1).setBackgroundResource(R.drawable.channel_bg);
		}
		for (int i = 0, j = firstChannelNum; i < count && j < channelViewParents.size(); i++, j++) {
			channelViewParents.get(j).getChildAt(1).setBackgroundResource(R.drawable.channel_bg_s);
		}
		changeChanellLayout(firstChannelNum);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			flag = -1;
			if(PTZIsOpen)
			{
				PTZ_Close();
				break;
			}
			if(sharpnessChoosing)
			{
				reShowBtns();
				break;
			}
			if(settingSharpnessing)
			{
				reShowSharpnessPanel();
				break;
			}
			if(showmoreChoosing)
			{
				reShowBtns();
				break;
			}
			if(talkbackChoosing)
			{
				closeTalkback();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				reShowBtns();
				break;
			}
			if (talkbackIsOpen) {
				closeTalkback();
			}

			if (!stopPlay())
				Log.e(TAG, "!stopPlay()");
			if(logonHostfd != -1){
				if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0)
					Log.e(TAG, "!sdkLogoffHost" + " fd:" + logonHostfd);
				logonHostfd = -1;
			}
			
			SendMessageToUpdatePicture();
			ExitApplication.getInstance().finishall();
			result = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		           audioManager.adjustStreamVolume( 
		                    AudioManager.STREAM_MUSIC,
		                    AudioManager.ADJUST_RAISE,
		                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
		           result = super.onKeyDown(keyCode, event);
		             break; 
		case KeyEvent.KEYCODE_VOLUME_DOWN: 
		           audioManager.adjustStreamVolume( 
		                    AudioManager.STREAM_MUSIC,
		                    AudioManager.ADJUST_LOWER,
		                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
		             break; 		
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void updateFluentStatus(int progress) {
		sharpnessBar.setProgress(progress);
		if (progress >= 0 && progress < 1) {
			sharpness_text.setText(R.string.sharpness_Low);
			updateSharpnessBtn(0);
		} else if (progress >= 1 && progress <= 4) {
			sharpness_text.setText(R.string.sharpness_mid);
			updateSharpnessBtn(1);
		} else {
			sharpness_text.setText(R.string.sharpness_High);
			updateSharpnessBtn(2);
		}
		
	}
	
	private void updateSharpnessBtn(int level)
	{
		if(checkLanguage())
		{
			switch (level) {
			case 0:
				sharpness_Btn_Port.setBackgroundResource(R.drawable.e_sharpness_low);
				break;
			case 1:
				sharpness_Btn_Port.setBackgroundResource(R.drawable.e_sharpness_normal);
				break;
			case 2:
				sharpness_Btn_Port.setBackgroundResource(R.drawable.e_sharpness_high);
				break;
			}
		}
		else{
			switch (level) {
			case 0:
				sharpness_Btn_Port.setBackgroundResource(R.drawable.sharpness_low);
				break;
			case 1:
				sharpness_Btn_Port.setBackgroundResource(R.drawable.sharpness_normal);
				break;
			case 2:
				sharpness_Btn_Port.setBackgroundResource(R.drawable.sharpness_high);
				break;
			}			
		}
	}
	
	private void setFluent(int progress, String channelId) {
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}

		int iPlayQuality = progress + 1;
		int iPlayStream = 1;
		if (iPlayQuality >= 6) {
			iPlayStream = 0;	
		} else {
			iPlayStream = 1;
		}
		
		if (isNeedLinkMixChannel()) {
			iPlayStream = 0;
		}

		if (iPlayQuality == curFluentQuality && curFluentStream == iPlayStream)
			return;
		
		if(firstScreenPlayChannel == null)
			return;
		
		/* set config */
		int iCurChanNo = currentSelectChannel.getiNum() + 1;
		if (BusinessController.getInstance().setFluent(channelId, iCurChanNo, iPlayStream, iPlayQuality, progress) != 0) {
			Log.d(TAG, "setFluentConfig ERROR");
		}
		
		int channleMask = 0;
		if (isNeedLinkMixChannel()) {
			channleMask = 0;
		} else {
			channleMask = iCurChanNo;
		}
		
		if (this.playfdGroup[curSelectScreenNum] != -1) {
			/* stop & replay */
			if (curFluentStream != iPlayStream) {
				curFluentQuality = iPlayQuality;
				curFluentStream = iPlayStream;
				curFluentPos = progress;

				
			
				changeStreamType(iPlayStream);
			} else {
				if(isNeedLinkMixChannel()){
					if (BusinessController.getInstance().setVideoQuality(this.logonHostfd, channleMask, iPlayStream, iPlayQuality) != 0) {
						Log.d(TAG, "setVideoQuality ERROR");
					}
				}else if (iPlayStream != 0 || (channleMask == 0 && curFluentQuality < 6)){ 
					if (BusinessController.getInstance().setVideoQuality(this.logonHostfd, channleMask, iPlayStream, iPlayQuality) != 0) {
						Log.d(TAG, "setVideoQuality ERROR");
					}					
				}else if (channleMask == 0 && curFluentQuality == 6 && host.isVcEnable()){
					if (BusinessController.getInstance().setVideoQualityEx(this.logonHostfd, channleMask, 0, 0, 9, 10, 512, 10) == -1) {
						Log.d(TAG, "setVideoQuality ERROR");
					}
				}else if (channleMask == 0 && curFluentQuality == 6 && !host.isVcEnable()){
					if (BusinessController.getInstance().setVideoQualityEx(this.logonHostfd, channleMask, 1, 0, 9, 10, 512, 10) == -1) {
						Log.d(TAG, "setVideoQuality ERROR");
					}
				}			
			}
		}

		curFluentQuality = iPlayQuality;
		curFluentStream = iPlayStream;
		curFluentPos = progress;
	}
	
	private boolean startRecord(){	
		if (this.playfdGroup[curSelectScreenNum] == -1) {
			Log.d(TAG, "startRecord" + " playfdGroup[curSelectScreenNum] == -1 " + "curSelectScreenNum=" + curSelectScreenNum);				
			return false;
		} else {	
			Client_DVR_TIME recStartTime = getCurrentTime();		
			String fileName = getRecordFileName(recStartTime); 
			
			recordfdGroup[curSelectScreenNum] = BusinessController
					.getInstance().sdkStartRecord(
							this.playfdGroup[curSelectScreenNum], fileName);
			if (recordfdGroup[curSelectScreenNum] == -1) {
				Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.record_failed),
						Toast.LENGTH_SHORT);
				toast.show();
				return false;
			} else {
				/* if record is start, do capture */
				String imagePath = getRecordFileImageName();

					int iResult = -1;
					iResult = BusinessController.getInstance()
							.sdkRealplayCapturePic(
									this.playfdGroup[curSelectScreenNum],
									0, imagePath);
					if (iResult != 0) {
						Log.e(TAG, "sdkRealplayCapturePic failed");
						imagePath = "";
					}
				
				if (currentSelectChannel != null) {
					currentSelectChannel.setImagePath(imagePath);
					currentSelectChannel.setRecordFileName(fileName);
					currentSelectChannel.setRecordStartTime(recStartTime);
				}

				recordDataMap.put(currentSelectChannel.getiNum(),
						currentSelectChannel);
				isCaptureOrRecord = true;
			}
		}
		return true;
	}
	
	private boolean stopRecord(int index){		
		if(host.getChannels().size() <= index)
			return false;
		if(recordfdGroup[index] == -1){
			Log.e(TAG, "recordfdGroup[index] == -1" + " index=" + index);
			return true;
		}
		
		int position = firstScreenPlayChannel.getIndex();
		Channel channel = (Channel) host.getChannels().get(position + index);
		if (channel == null) {
			Log.d(TAG, "channel == null" + " index=" + index);
			return false;
		}
		
		if (recordDataMap == null || recordDataMap.get(channel.getiNum()) == null) {
			Log.d(TAG, "recordDataMap == null || recordDataMap.get(channel.getiNum()) == null"
					  + " index=" + index);	
			return false;
		}
		
		String imagePath = recordDataMap.get(channel.getiNum()).getImagePath();
		String recordFileName = recordDataMap.get(channel.getiNum()).getRecordFileName();
		String channelId = recordDataMap.get(channel.getiNum()).getStrId();
		Client_DVR_TIME stTime = recordDataMap.get(channel.getiNum()).getRecordStartTime();
		
		int ret;
		ret = BusinessController.getInstance().sdkStopRecord(
				this.playfdGroup[index]);		
		if (ret != 0) {
			Log.e(TAG, "sdkStopRecord failed" + " index=" + index);
			return false;
		} else {
			recordfdGroup[index] = -1;
			int iFileSize, level = 0;
			Client_DVR_TIME enTime = getCurrentTime();
			
			if (!isFileExists(imagePath))
				Log.e(TAG, "!isFileExists(imagePath)");

			iFileSize = getFileSize(recordFileName);
			if (iFileSize <= 20) {
				deleteFiles(recordFileName);
				deleteFiles(imagePath);
				return true;
			}
			
			if (channelId != null && !"".equals(channelId))
				ret = BusinessController.getInstance().addRecordFile(recordFileName,
						recordFileName, stTime,
						enTime, iFileSize, channelId,
						level, imagePath);
			
			if (ret != 0) {
				Log.e(TAG, "addRecordFile failed");
				Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.add_recordfile_failed),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			
			recordDataMap.remove(channel.getiNum());
		}
		
		return true;
	}	
		
	private boolean stopAllRecord(){
		boolean findfd = false;
		for(int i=0; i<curScreenCount; i++){
			if (recordfdGroup[i] != -1)
				findfd = true;
		}	
		if(findfd){
			for(int i=0; i<this.curScreenCount; i++){
				if (recordfdGroup[i] != -1){
					stopRecord(i);
				}
			}
			recoder_Btn_Port.setBackgroundResource(R.drawable.recoder_bg);
			recoder_Btn_Land.setBackgroundResource(R.drawable.takevideo);
			recoderIsOpen = false;
			return true;
		}else{
			return  true;
		}
				
	}
	
	private boolean deleteFiles(String sPath) { 
		boolean result = false;
		if(sPath != null && !sPath.equals("")){
			File file = new File(sPath);
			// delete file  
			if (file.isFile() && file.exists()) {  
				file.delete();  
				result = true;  
			}
		} 
		return result;  
	}
	
	private int getFileSize(String sPath)
	{
		int iSize = 0;
		if(sPath != null && !sPath.equals("")){
			File f = new File(sPath);
			if (f.exists() && f.isFile()){
				iSize = (int)(f.length()/1024);		
			}
		}
		return iSize;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private boolean isFileExists(String sPath)
	{
		boolean bRet = false;
		if(sPath != null && !sPath.equals("")){
			File f = new File(sPath);
			if (f.exists() && f.isFile()){
				bRet = true;		
			}
		}
		return bRet;
	}
	
	public void PTZCruiseIsClose(int channelINum) {
		if (PTZCruiseIsOpen) {
			if (PTZControl(channelINum, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0)) {
				PTZCruise.setBackgroundResource(R.drawable.ptz_change);
				PTZCruiseIsOpen = false;
			}
		}
	}
	
	private boolean PTZControl(int channelINum, int cmd, int speed ,int param){	
		boolean result = false;
		
		if(!sendPtzCmd && cmd != P2PClientTypes.PTZ_CMD_STOP)
		{
			return false;
		}
		
		if (this.playfdGroup[curSelectScreenNum] == -1) {
			Log.d(TAG, "playfd == -1");
			return false;
		} else {
			//Send PTZ CMD
			Client_PTZ_Command command = new Client_PTZ_Command();
			command.cmd = cmd;
			command.speed = speed;
			command.param = param;
			int ret = BusinessController.getInstance().sdkPTZControlEx(this.playfdGroup[curSelectScreenNum], command);
			if(ret != 0){
				Log.e(TAG, "sdkPTZControl return -1");
				return false;
			}else{
				sendPtzCmd = false;
				result = true;
			}
		}
		return result;
	}
	
	void timer(){
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
					if(isAllowReLogin){
						loginHost();
						isAllowReLogin = false;
						isInitlogonMsg = true;
					}else{
						ExitApplication.getInstance().finishall();
					}			
			}
		}, 2000);
	};
}
