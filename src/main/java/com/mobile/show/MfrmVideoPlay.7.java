package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MfrmHardPlayByTimeController;
import com.mobile.jni.ConfigChannelMix;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.P2PClientTypes;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.util.Timer;

@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener,
		MdlgVideoEncrypt.MdlgVideoDecryptDelegate {
	
	private int orientation = 2, overMaxScreenNum, overMinScreenNum;
	private boolean isStartPlay = false, PTZIsOpen = false, iRecoverVideo, isCloseVoice = false;
	private Timer tmrPTZInterval;
	private ImageButton recoder_Btn_Port, PTZ_Btn_Port, voice_Btn_port, showmore_Btn_Port;
	private ScrollBarView scrollBarView;
	private GIFView gif_View;
	private ImageView recoder_Btn_Land,  PTZ_Btn_Land, stop_Btn_Land, stop_Btn_Port;
	private ImageButton voice_Btn_land;
	private String TAG = "MfrmVideoPlay";
	private int logonHostfd = -1;
	private int setMixChannelfd = -1;
	private Host host = null;
	private Channel firstScreenPlayChannel = null;
	private Channel curChannel;

	private int curFluentStream = 1;
	private int curFluentVideoSize = 0;
	private int curFluentFrameRate = 0;
	private int curFluentBitRate = 0;//码流值
	public static int REDUCE_GESTURE = 1;
	public static int ZOOM_GESTURE = 2;

	private int curScreenCount;      //当前播放画面个数
	private int curPlayChanNum;      //当前播放的通道个数
	
	private boolean talkbackIsOpen;  //对讲是否打开
	private boolean recoderIsOpen;   //录像是否打开
	private boolean voiceIsOpen;     //声音是否打开
	private boolean isOldDevice;
	private boolean isRecvRealDate;
	private MediaPlayer mMediaAudioPlayer;//抓拍的提示声
	private boolean isCaptureOrRecord;//是否抓拍了图片或录像
	private final int[] DDNSCREENARRAY;

	private int[] playfdGroup = null;//播放Id数组，每个索引对应一个画面，如果为-1，则这个画面未播放；否则，这个画面正在播放。
	private int curSelectScreenNum;//当前最后一次点击哪个画面

    // get need show screen total
    private int getNeedShowScreenNum(int gesture) {
        int showScreenNum = 0;
        if (REDUCE_GESTURE == gesture) {
            if (curScreenCount == 16)
                showScreenNum = overMaxScreenNum;
            else {
                for (int i = 0; i < DDNSCREENARRAY.length; i++) {
                    if (curScreenCount < DDNSCREENARRAY[i]) {
                        showScreenNum = DDNSCREENARRAY[i];
                        break;
                    }
                }
            }
        } else if (ZOOM_GESTURE == gesture) {
            if (curScreenCount == 1)
                showScreenNum = overMinScreenNum;
            else {
                for (int i = DDNSCREENARRAY.length - 1; i < DDNSCREENARRAY.length; i--) {
                    if (curScreenCount > DDNSCREENARRAY[i]) {
                        showScreenNum = DDNSCREENARRAY[i];
                        break;
                    }
                }
            }
        }
        return showScreenNum;
    }

    private void setScreenNum(int needScreenNum) {
        try {
            if (curScreenCount != needScreenNum) {
                if (!(stopPlay())) {
                    Log.d(TAG, "!stopPlay");
                    return;
                }
                switch (needScreenNum) {
                    case 1:
                        showmore_Btn_Port.setBackgroundResource(R.drawable.showmore_bg1);
                        break;
                    case 4:
                        showmore_Btn_Port.setBackgroundResource(R.drawable.showmore_bg4);
                        break;
                    case 9:
                        showmore_Btn_Port.setBackgroundResource(R.drawable.showmore_bg9);
                        break;
                    case 16:
                        showmore_Btn_Port.setBackgroundResource(R.drawable.showmore_bg16);
                        break;
                }
                curScreenCount = needScreenNum;
                if (host.getiChannelCount() <= curScreenCount) {
                    curPlayChanNum = host.getiChannelCount();
                    firstScreenPlayChannel = host.getChannels().get(0);
                } else {
                    curPlayChanNum = curScreenCount;
                    if (firstScreenPlayChannel.getiNum() + curScreenCount > host.getiChannelCount())
                        firstScreenPlayChannel = host.getChannels().get(host.getiChannelCount() - curScreenCount);
                }
                if (!startPlay(firstScreenPlayChannel)) {
                    Log.d(TAG, "!startPlay(firstScreenPlayChannel)");
                }
                drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close PTZ
     *
     */
    private void PTZ_Close() {
        if (orientation == 1) {//横屏
            gif_View.setVisibility(View.INVISIBLE);
            // if playing channel or host info is null, return
            if (firstScreenPlayChannel == null || host == null) {
                Log.d(TAG, "playingChannel == null || host == null");
                return;
            }
        } else if (orientation == 2) {//竖屏
            reShowBtns();
        }
        PTZ_Btn_Land.setBackgroundResource(R.drawable.ptzzone);
        PTZ_Btn_Port.setBackgroundResource(R.drawable.ptzzone_bg);
        PTZIsOpen = false;
        if (tmrPTZInterval != null) {
            tmrPTZInterval.cancel();
            tmrPTZInterval = null;
        }
    }

	
	private void onGesture(int gesture) {
        try{
           int needShowScreenNum = getNeedShowScreenNum(gesture);
            if (needShowScreenNum > 0) {
                setScreenNum(needShowScreenNum);
            }else if(needShowScreenNum == overMaxScreenNum ){
                Toast.makeText(this, getResources().getString(R.string.playvideo_maxscreennum), Toast.LENGTH_LONG).show();
            }else if(needShowScreenNum == overMinScreenNum){
                Toast.makeText(this, getResources().getString(R.string.playvideo_minscreennum), Toast.LENGTH_LONG).show();
                }
        }catch(Exception e){
            e.printStackTrace();
        }
	}


	/**
	 * 对点击事件响应处理
	 */
	@SuppressLint("ShowToast")
    @Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
	
		case R.id.back_Btn // 返回按钮
		:
			goback();
			break;
		case R.id.timePlayBack_Btn://定时回放
			
			/// 恢复现场标识
             if (isStartPlay) {
                 // stop play channel
                 if (!stopPlay()) {// if stop play failed
                     Log.e(TAG, "!stopPlay()");
                 }
                 iRecoverVideo = true;
             }

			intent = new Intent();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("Host", host);
			bundle1.putSerializable("Channel", firstScreenPlayChannel);
			intent.putExtra("logonfd", logonHostfd);
			intent.putExtra("formType", 0);
			intent.putExtras(bundle1);
			intent.setClass(MfrmVideoPlay.this, MfrmHardPlayByTimeController.class);
			
			startActivity(intent);
			break;
		case R.id.playBack_Btn://历史回放
             // 恢复现场标识
             if (isStartPlay) {
                 // stop play channel
                 if (!stopPlay()) {// if stop play failed
                     Log.e(TAG, "!stopPlay()");
                 }
                 iRecoverVideo = true;
             }
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_Host", host);
			bundle.putSerializable("bundle_Channel", firstScreenPlayChannel);
			intent.putExtra("bundle_Login", logonHostfd);
			intent.putExtras(bundle);
			intent.setClass(MfrmVideoPlay.this, MfrmHardPlay.class);
			startActivity(intent);
			break;
		case R.id.full_Btn_Port:   //切换为横屏
			setOrientation_Land();
			break;
		case R.id.full_Btn_Land:
			if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
			setOrientation_Port();
			break;	
		case R.id.recoder_Btn_Land:
		case R.id.recoder_Btn: // 录像按钮
			recordClick();
			break;
		case R.id.talkback_Btn: // 对讲
			if (isOldDevice) {// 由于设备太旧未实现对讲
                Toast.makeText(MfrmVideoPlay.this, getResources()
                                .getString(R.string.not_version), Toast.LENGTH_SHORT)
                                .show();
                break;
            }
			if(playfdGroup[curSelectScreenNum] != -1){
				if(!isRecvRealDate){
					Toast.makeText(MfrmVideoPlay.this, getResources()
	                        .getString(R.string.not_recvrealdate), Toast.LENGTH_SHORT)
	                        .show();
					break;
					
				}
			}
			if(!talkbackIsOpen){
				if(!openTalkback()){
					break;
				}
				reShowTalkbackBtnsLoading();
				voice_Btn_port.setBackgroundResource(R.drawable.sound);
			}
			break;
		case R.id.sharpness_Btn: // 清晰度
            // Show different clarity levels
            // depends on different device types
            if (host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue()) {
                if (host.getiDevTypeId() == com.mobile.util.Enum.DevType.SmartCamera.getValue()) {
                    reShowSharpnessSmartCard();
                } else {
                    reShowSharpnessBtns();
                }
            } else {
                reShowSharpnessPanel();
            }
            break;
		case R.id.capture_Btn:
		case R.id.shortCut_Btn_Land: // 截图按钮
			final String pic_path;
			int ret = -1;
			Client_DVR_TIME startTime = getCurrentTime();
			pic_path = getPictureName(startTime);
            if (playfdGroup[curSelectScreenNum] == -1) {
                Log.d(TAG, "shortCut_Btn_Land:playfd == -1");
                break;
            }
			if (isFileExists(pic_path)) {
				Log.e(TAG, "isFileExists(pic_path)");
				break;
			}
			Log.d(TAG,"playfdGroup[curSelectScreenNum]" + playfdGroup[curSelectScreenNum] + " curSelectScreenNum" + curSelectScreenNum);
			ret = BusinessController.getInstance().sdkRealplayCapturePic(playfdGroup[curSelectScreenNum], 0, pic_path);
			if (ret != 0) {
				Toast toast = Toast.makeText(
						MfrmVideoPlay.this,
						getResources().getString(R.string.capture_failed),
						Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// 获取当前音量
			int current = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			if (mMediaAudioPlayer != null && current > 0) {
				if (mMediaAudioPlayer.isPlaying()) {
					mMediaAudioPlayer.seekTo(0);
				} else {
					mMediaAudioPlayer.start();
				}
			}
			Client_DVR_TIME endTime = startTime;
			if (!isFileExists(pic_path)) {
				Log.e(TAG, "!isFileExists(pic_path)");
				break;
			}
			int fileSize = getFileSize(pic_path);
            if (BusinessController.getInstance().addRecordFile(pic_path, pic_path, startTime, endTime,
                    fileSize, firstScreenPlayChannel.getStrId(),
                    1, pic_path) != 0) {
                Log.e(TAG, "addRecordFile failed");
                Toast toast = Toast.makeText(
                        MfrmVideoPlay.this,
                        getResources().getString(R.string.add_recordfile_failed),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            // 提示截图成功
			Toast.makeText(
					MfrmVideoPlay.this,
					getResources()
							.getString(R.string.capture_succeed),
					Toast.LENGTH_SHORT).show();
			//通知媒体库扫描新图片
			isCaptureOrRecord = true;
			Intent intentTent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(pic_path));
			intentTent.setData(uri);
			MfrmVideoPlay.this.sendBroadcast(intentTent);
			break;
		case R.id.voice_Btn_port: // 音量控制按钮 竖屏
		    if (!talkbackIsOpen) {
    			if(voiceIsOpen){
    				if(!closeVoice()){
    		             break;
    		        }
    				 isCloseVoice = true;
    				voice_Btn_port.setBackgroundResource(R.drawable.sound_d);
    			}else{
					if(!openVoice()){
						break;
					}
					isCloseVoice = false;
					voice_Btn_port.setBackgroundResource(R.drawable.sound);
				}
			voiceIsOpen = !voiceIsOpen;
		   } else {
    		voice_Btn_port.setBackgroundResource(R.drawable.sound);
    		Toast.makeText(
    				MfrmVideoPlay.this,
    				getResources().getText(
    						R.string.no_sound_invalid),
    				Toast.LENGTH_SHORT).show();
    		}
			break;
		case R.id.voice_Btn_land: // 横屏 音量控制  
			if(voiceIsOpen){
				if(!closeVoice())
				{
		             break;
		        }
				isCloseVoice = true;
				voice_Btn_land.setBackgroundResource(R.drawable.sound_d);
			}else{
				if(!openVoice())
				{
					break;
				}
				isCloseVoice = false;
				voice_Btn_land.setBackgroundResource(R.drawable.sound);
			}
			voiceIsOpen = !voiceIsOpen;
			break;
		case R.id.showmore_Btn: // 多画面 竖屏
			if(host.getChannels().size() <= 1){
				Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.playvideo_signalsetting)
						, Toast.LENGTH_LONG).show();
				return;
			}
			reShowShowmoreBtns();
			break;
		case R.id.PTZZone_Btn_Land:
			if(curScreenCount != 1){
				Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.not_support_ptz_full_screen)
						, Toast.LENGTH_SHORT).show();
				return;
			}
			if(PTZIsOpen){
				PTZ_Close();
				PTZ_Btn_Land.setBackgroundResource(R.drawable.ptzzone);
				PTZ_Btn_Port.setBackgroundResource(R.drawable.ptzzone_bg);
			}else{
				PTZ_Open();
				PTZ_Btn_Land.setBackgroundResource(R.drawable.ptzzone_s);
				PTZ_Btn_Port.setBackgroundResource(R.drawable.ptzzone_bg_s);
			}
			break;
		case R.id.PTZZone_Btn: // PTZ  窗口显示 竖屏
			if(PTZIsOpen){
				PTZ_Close();
				PTZ_Btn_Land.setBackgroundResource(R.drawable.ptzzone);
				PTZ_Btn_Port.setBackgroundResource(R.drawable.ptzzone_bg);
			}else{
				PTZ_Open();
				PTZ_Btn_Land.setBackgroundResource(R.drawable.ptzzone_s);
				PTZ_Btn_Port.setBackgroundResource(R.drawable.ptzzone_bg_s);
			}
			break;
        // Smart Sharpness btn
        case R.id.smartLowImgBtn:
            setFluent(0, host.getStrId());
            reShowBtns();
            updateSharpnessBtn(0);
            break;
        case R.id.smartNormalImgBtn:
            setFluent(3, host.getStrId());
            reShowBtns();
            updateSharpnessBtn(1);
            break;
        case R.id.smartHighImgBtn:
            setFluent(5, host.getStrId());
            reShowBtns();
            updateSharpnessBtn(2);
            break;
		case R.id.sharpnessImgBtn_Low:
		    if(curFluentStream == 1){
		        reShowBtns();
                break;
            }
            curFluentStream = 1;
            // Low clarity setting's default value
            int iCurChanNo = firstScreenPlayChannel.getiNum() + 1;
            int iPlayQuality = 0;
            int resolution = 2;
            int frame = 15;
            int Bitrate = 256;
            int networkSpeed = 0; // 网络带宽， 0 for direct
            if(BusinessController.getInstance().setFluentEx(host.getStrId(), iCurChanNo,
                    curFluentStream, iPlayQuality, resolution, frame, Bitrate, networkSpeed) != 0)
            {
                Log.d(TAG, "setFluentConfig ERROR");
            }
            changeStreamType(curFluentStream);
            reShowBtns();
            break;
		case R.id.setting_sharpnessLow_ImgBtn:
            if (curFluentStream != 1) {
                Toast.makeText(MfrmVideoPlay.this, getResources().getText(R.string.Stream_notice), Toast.LENGTH_SHORT).show();
                break;
            }
            showSharpnessConsole(curFluentVideoSize, curFluentFrameRate, curFluentBitRate, 1);
            break;
		case R.id.sharpnessImgBtn_High:
            if(curFluentStream == 0){
                reShowBtns();
                break;
            }
            curFluentStream = 0;
			// High clarity setting's default value
			iCurChanNo = firstScreenPlayChannel.getiNum() + 1;
			iPlayQuality = 0;
			resolution = 9;  // resolution
			frame = 25;
			Bitrate = 2048;
			networkSpeed = 0; // 网络带宽， 0 for direct
            if(BusinessController.getInstance().setFluentEx(host.getStrId(), iCurChanNo,
                    curFluentStream, iPlayQuality, resolution, frame, Bitrate, networkSpeed) != 0)
            {
                Log.d(TAG, "setFluentConfig ERROR");
            }
            changeStreamType(curFluentStream);
            reShowBtns();
            break;
		case R.id.setting_sharpnessHigh_ImgBtn:
            if (curFluentStream != 0){
                Toast.makeText(MfrmVideoPlay.this,getResources().getText(R.string.Stream_notice), Toast.LENGTH_SHORT).show();
                break;
            }
            showSharpnessConsole(curFluentVideoSize, curFluentFrameRate, curFluentBitRate, 0);
            break;
		case R.id.showmore_btn1:
			reShowBtns();
			setScreenNum(1);
			break;
		case R.id.showmore_btn4:
			reShowBtns();
			setScreenNum(4);
			break;
		case R.id.showmore_btn9:
			reShowBtns();
			setScreenNum(9);
			break;
		case R.id.showmore_btn16:
			reShowBtns();
			setScreenNum(16);
			break;
		case R.id.stop_Btn_Port:
		case R.id.stop_Btn_Land:
            if(host.getChannels().size() == 1){//一路通道
                 curChannel = host.getChannels().get(0);
                 if(isStartPlay){
                     if(!(stopPlay())){
                         Log.e(TAG, "!stopPlay()");
                     }else{
                         playfdGroup[curSelectScreenNum] = -1;
                         stop_Btn_Land.setBackgroundResource(R.drawable.localpaly_button_selector);
                         stop_Btn_Port.setBackgroundResource(R.drawable.localpaly_button_selector);
                     } 
                 }else{
                     if(!(startPlay(curChannel))){
                         Log.e(TAG, "!startPlay(curChannel)");
                     }else{
                         stop_Btn_Land.setBackgroundResource(R.drawable.stop_bg_selector);
                         stop_Btn_Port.setBackgroundResource(R.drawable.stop_bg_selector);
                         drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
                     }
                 }
            }else{//多路时，先停止所有通道
                 if(!(stopPlay())){
                    Log.e(TAG, "!stopPlay()");
                }    
            }
			break;
		default:
			Log.d(TAG, "default id:" + v.getId());
			break;
		}
	}
	
	private boolean setChannelMix(int needScreenNum){
		if(firstScreenPlayChannel == null || host == null){
			Log.d(TAG, "firstScreenPlayChannel == null || host == null");
			return false;
		}
		if(needScreenNum < 0 || needScreenNum > 16){
			Log.d(TAG, "screenNum < 0 || screenNum > 16");
			return false;
		}
		if(host == null){
			Log.d(TAG, "host == null");
			return false;
		}
		int iCurChanNo = firstScreenPlayChannel.getiNum() + 1;
		ConfigChannelMix chanMix = new ConfigChannelMix();
		chanMix.channels = new int[P2PClientTypes.MAX_CHANNEL_COUNT];
		chanMix.count = 0;
		for(int i = iCurChanNo; i <= host.getiChannelCount() && chanMix.count < needScreenNum; ++i){
			chanMix.channels[chanMix.count] = i;
			++chanMix.count;
		}
		if(setMixChannelfd != -1){
			BusinessController.getInstance().stopTask(setMixChannelfd);
			setMixChannelfd = -1;
		}
		setMixChannelfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 10, chanMix, scrollBarView);
		if(setMixChannelfd == -1){
			if(curScreenCount == 4){
				Toast toast = Toast.makeText(MfrmVideoPlay.this, 
						getResources().getText(R.string.set_multi_screen_fail), Toast.LENGTH_SHORT);
				toast.show();
			}
		}else{
			if(BusinessController.getInstance().startTask(setMixChannelfd) != 0){
				Log.e(TAG, "!startTask");
			}
		}
		return true;
	}
	
	private void recordClick(){
		if (recoderIsOpen) {   //停止录像
			if (stopRecord(curSelectScreenNum)) {
				recoder_Btn_Port.setBackgroundResource(R.drawable.recoder_bg);
				recoder_Btn_Land.setBackgroundResource(R.drawable.takevideo);
				recoderIsOpen = false;
			}
		} else {  //开始录像
			if(startRecord()){
				recoder_Btn_Port.setBackgroundResource(R.drawable.recoder_bg_s);
				recoder_Btn_Land.setBackgroundResource(R.drawable.takevideo_s);
				recoderIsOpen = true;
			}
		}
	}
	
	private void setRecordBtnStatus(int recordStatus){
		if(recordStatus == 1){
			recoder_Btn_Port.setBackgroundResource(R.drawable.recoder_bg_s);
			recoder_Btn_Land.setBackgroundResource(R.drawable.takevideo_s);
			recoderIsOpen = true;
		}else{
			recoder_Btn_Port.setBackgroundResource(R.drawable.recoder_bg);
			recoder_Btn_Land.setBackgroundResource(R.drawable.takevideo);
			recoderIsOpen = false;
		}
	}
	
}
