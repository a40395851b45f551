/*
 * Drives by-time playback of recordings stored on a remote device's disk for one channel. It asks
 * the device for a file list around a chosen moment, draws those files on the view's time shaft
 * and starts a time-based stream into the view's surface. File-query results arrive in
 * MessageNotify, connection events arrive in MainNotifyFun, and user actions come back through the
 * view's delegate methods. A one-second Timer polls the play position into currentStartTime, and a
 * Handler pushes it to the view; seeking outside the searched window goes through the same Handler
 * to start a new query. The handles logonfd, getHardPlayFileListfd and playfd use -1 for "none",
 * and any open stream is stopped through stopPlay before a new one opens.
 */
package com.mobile.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.base.BaseController;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.jni.HardPlayInfo;
import com.mobile.po.Channel;
import com.mobile.po.HardPlayFile;
import com.mobile.po.Host;
import com.mobile.po.SurfaceViewEx;
import com.mobile.show.MainframeMediaView;
import com.mobile.show.MfrmHardPlayByTime;
import com.mobile.util.P2PClientTypes;
import com.mobile.util.TimeShow;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmHardPlayByTimeController extends BaseController implements MfrmHardPlayByTime.MfrmHardPlayByTimeDelegate {
	private final static String TAG                     = "MfrmHardPlayByTimeController";
	/**
	 * Passed as the playback type in HardPlayInfo whenever a stream is started.
	 */
	private static final int tPLAYBACK_TYPE             = 1;
	/**
	 * onClickHardPlayStart picks off for the Smart app version type and on for every other type.
	 */
	private static final int PLAYBACK_RETRANSMIT_ON     = 1;    ///< 开启转发
	private static final int PLAYBACK_RETRANSMIT_OFF    = 0;    ///< 关闭转发
    /**
     * Delay and period, in milliseconds, of the play-position poll set up by startUpdateprogress.
     */
    private static final int fTASK_A_SECOND				= 1000;
    
    
	private MfrmHardPlayByTime mfrmHardPlayByTime;
	/**
	 * Delay in milliseconds before timer() closes the screen after a fatal connection event.
	 */
	private final int TIME = 2000;
	
	/**
	 * Set by getPictureName as a 14-digit yyyyMMddHHmmss stamp and parsed back by
	 * getPictureCreateTime, so getPictureName must run first.
	 */
	private String capturetime;                                 ///< 截图时间
	/**
	 * Bounds of the window the last file query covered; checkTime accepts a play time only when it
	 * lies inside them.
	 */
	private Calendar searchHardPlayFileStartTime;
	private Calendar searchHardPlayFileEndTime;
	/**
	 * Take the current search bounds before each new query and are assigned back to them when the
	 * query cannot start or its result cannot be handled.
	 */
	private Calendar lastSearchHardPlayFileStartTime;
	private Calendar lastSearchHardPlayFileEndTime;
	/**
	 * Play position. It is set to the time passed to the last successful start and updated every
	 * second by the poll thread. checkTime sets it to a requested time outside the searched
	 * window, so the next query is built around that time.
	 */
	private Calendar currentStartTime;
	
	private Host host = null;
	private Channel currentChannel = null;
	/**
	 * Login handle read from the intent extras; every file query and stream is opened on it.
	 */
	private int logonfd = -1;
	/**
	 * -1 while no file query is pending; otherwise the handle MessageNotify matches results
	 * against.
	 */
	private int getHardPlayFileListfd = -1;
	/**
	 * -1 while no stream is open; every play, pause, audio and capture call goes to this handle.
	 */
	private int playfd = -1;
	/**
	 * Sent as m_iVideoQuality when a stream starts; holds PLAY_MODEL_HD or PLAY_MODEL_FLUENT and
	 * is first chosen by getFluent.
	 */
	private int currentPlayModel = 0;
	private MediaPlayer mMediaAudioPlayer = null;
	private boolean videoIsPlay = true;
	private boolean voiceIsOpen = true;
	private boolean isHD = true;
	private TimeShow timeShow;
	private Handler handler;
	private int fromType;
	/**
	 * Passed unchanged as the alarm type of every playback request.
	 */
	private int iAlarmType = 0;

	private final int PLAY_MODEL_HD = 0;
	private final int PLAY_MODEL_FLUENT = 1;
	/**
	 * Filled by parseJsonToHardPlayFileList, newest first; while it is empty checkTime refuses
	 * every play time.
	 */
	private List<HardPlayFile> allHardPlayFiles;                    ///< 所有搜索到的文件的列表
	private Timer timer;
	/**
	 * Set after a successful capture, so onClickBack tells the media list to reload.
	 */
	private boolean isCaptureOrRecord = false;
	/**
	 * True until the first non-empty file list is handled. After that, each new list resumes at
	 * currentStartTime instead of one hour before now.
	 */
	private boolean isFirstSearchHardPlayFiles = true;
	
	
	
	/**
	 * Builds the view and the calendars, picks the initial quality, registers for connection
	 * events and starts the first file query; playback itself starts only when that query answers.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hardplaybytime_controller);
		mfrmHardPlayByTime = (MfrmHardPlayByTime) findViewById(R.id.hardplaybytime);
		mfrmHardPlayByTime.setDelegate(this);
		// Created on the thread running onCreateFunc, so messages sent from the poll thread and
		// from timer() are handled on that thread.
		handler = new MyHandler();
		
		allHardPlayFiles = new ArrayList<HardPlayFile>();
		
		// Shutter sound for captures; capturing still works when it cannot be created.
		mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		if (mMediaAudioPlayer == null) 
			Log.e(TAG, "mMediaAudioPlayer == null");
		
		// All five calendars start at the current time, so the first query runs from midnight two
		// days ago up to now.
		searchHardPlayFileStartTime = Calendar.getInstance();
		searchHardPlayFileEndTime = Calendar.getInstance();
		lastSearchHardPlayFileStartTime = Calendar.getInstance();
		lastSearchHardPlayFileEndTime = Calendar.getInstance();
		currentStartTime = Calendar.getInstance();
		
		// Reads the stored stream setting for this channel to choose the initial quality before
		// any stream exists; channel numbers sent out are one-based.
		getFluent(currentChannel.getiNum() + 1);
		timeShow = new TimeShow();
		
		// Registers for the events handled in MainNotifyFun before the first query is started.
		BusinessController.getInstance().setMainNotifyListener(this);
		getHardPlayFileList();
	}
	
	/**
	 * Receives file-query results. An empty buffer only hides the progress bar. An empty JSON
	 * array shows the "nothing found" toast. A non-empty array replaces the file list, refreshes
	 * the time shaft and starts playback. Results for any other handle are ignored.
	 */
	@Override
	public void MessageNotify(int filedes, String buf, int buflen, int userparam) {
		try {
			if (buf == null || buf.equals("")) {
				Log.e(TAG, "MessageNotify buf == null");
				if (mfrmHardPlayByTime.circleProgressBarView != null) {
					mfrmHardPlayByTime.hideProgressBar();
				}
			} else {
				// Only the current query's handle is accepted; getHardPlayFileList stops an older
				// query before it starts a new one.
				if (getHardPlayFileListfd == filedes) {
					JSONArray arrayRecodeFiles = new JSONArray(buf);
					
					if (arrayRecodeFiles.length() == 0) {
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.hardplay_query_null), Toast.LENGTH_SHORT);
						toast.show();
						
						if (mfrmHardPlayByTime.circleProgressBarView != null) {
							mfrmHardPlayByTime.hideProgressBar();
						}
					} else {
						
						parseJsonToHardPlayFileList(arrayRecodeFiles);

						// On the first list, playback starts one hour before now. At 14:20:05 this
						// gives 13:20:05 on the same day. At 00:30:00 the hour would go negative,
						// so the else branch keeps the time and uses add, which rolls back to
						// 23:30:00 on the previous day.
						Calendar tempCal = Calendar.getInstance();
						if ((tempCal.get(Calendar.HOUR_OF_DAY) - 1) >= 0) {
							tempCal.set(tempCal.get(Calendar.YEAR), 
									    tempCal.get(Calendar.MONTH), 
									    tempCal.get(Calendar.DAY_OF_MONTH), 
									    tempCal.get(Calendar.HOUR_OF_DAY) - 1,
									    tempCal.get(Calendar.MINUTE),
									    tempCal.get(Calendar.SECOND));
						} else {
							tempCal.set(tempCal.get(Calendar.YEAR), 
									    tempCal.get(Calendar.MONTH), 
									    tempCal.get(Calendar.DAY_OF_MONTH),
									    tempCal.get(Calendar.HOUR_OF_DAY),
									    tempCal.get(Calendar.MINUTE),
									    tempCal.get(Calendar.SECOND));
							tempCal.add(Calendar.HOUR_OF_DAY, -1);
						}

						// Later lists come from a seek into an unsearched time, so playback
						// resumes at the stored position instead.
						if (!isFirstSearchHardPlayFiles) {
							tempCal = currentStartTime;
						}

						mfrmHardPlayByTime.refreshTimeShaft(allHardPlayFiles, tempCal);
						
						onClickHardPlayStart(tempCal);
						
						isFirstSearchHardPlayFiles = false;
					}
				}
			}
		}catch (Exception e) {
			// Any failure while parsing or sorting lands here, including a malformed start time
			// thrown from the comparator. The search bounds are reassigned from the last-search
			// fields and a toast is shown.
			e.printStackTrace();
			searchHardPlayFileStartTime = lastSearchHardPlayFileStartTime;
			searchHardPlayFileEndTime = lastSearchHardPlayFileEndTime;
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_full), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Handles connection events, acting only on those for this screen's login or play handle. arg1
	 * is the event code and arg2 a status text; most branches hide the progress bar and show a
	 * toast, and some close the screen after TIME through timer().
	 */
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {
		switch (arg1) {
		case 4 :    // 视频连接中
			if (arg0 == logonfd || arg0 == playfd) {
				if(mfrmHardPlayByTime.circleProgressBarView != null) {
					mfrmHardPlayByTime.circleProgressBarView.hideProgressBar();
				}
				
				// Status texts 406 and 486 share one message and 410 has its own. Any other text
				// counts as a login failure, which also closes the screen two seconds later.
				if (arg2.equals("406") || arg2.equals("486")) {
					Toast toast = Toast.makeText(this, getResources().getString(R.string.connect_full), Toast.LENGTH_SHORT);
					toast.show();
				} else if (arg2.equals("410")) {
					Toast toast = Toast.makeText(this, getResources().getString(R.string.playback_full), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
					toast.show();
					timer();
				}
			}
			break;
		
		case 5 :    // 视频播放中
			// Reported only while no stream is open, so an event for a playing stream gives no
			// disconnect toast.
			if (arg0 == logonfd && playfd == -1) {		
				Toast toast = Toast.makeText(this, getResources().getString(R.string.login_disconnect), Toast.LENGTH_LONG);
				toast.show();
			}
			break;
			
		case 14 :    // 视频连接错误时
			if (arg0 == playfd) {
				if(mfrmHardPlayByTime.circleProgressBarView != null) {
					mfrmHardPlayByTime.circleProgressBarView.hideProgressBar();
				} 
			}
			break;
			
		case 15 :    // 视频数据包错误时
			if (arg0 == playfd) {
				if(mfrmHardPlayByTime.circleProgressBarView != null) {
					mfrmHardPlayByTime.circleProgressBarView.hideProgressBar();
				}
			}
			break;
			
		case 23 :    // 登录到设备时未知错误
		case 24 :    // 搜索文件时未知错误
			// Stops any playback, which does nothing while playfd is -1, then warns and closes the
			// screen after TIME.
			if (arg0 == logonfd && playfd == -1) {
				stopPlay();
				
				Toast toast = Toast.makeText(this, getResources().getString(R.string.net_err_playback_stoped), Toast.LENGTH_LONG);
				toast.show();
				timer();
			}
			break;
			
		case 30 :
			if (arg0 == logonfd || arg0 == playfd) {
				if (mfrmHardPlayByTime.circleProgressBarView != null) {
					mfrmHardPlayByTime.circleProgressBarView.hideProgressBar();
				}
				Toast toast = Toast.makeText(this, getResources().getString(R.string.connect_full), Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		}

	}
	
	/**
	 * Reads the host, channel, login handle and origin type passed by the caller; with no extras
	 * these fields keep their initial values.
	 */
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		 if(bundle == null) {
			 Log.e(TAG, "bundle == null");
		 } else {
			 host = (Host) bundle.getSerializable("Host");
	         currentChannel = (Channel) bundle.getSerializable("Channel");
	         logonfd = bundle.getInt("logonfd");
	         fromType = bundle.getInt("fromtype");
		 }
	}
	
	/**
	 * 获取硬盘文件
	 */
	private void getHardPlayFileList() {
		// Starts an asynchronous file query around currentStartTime. Only one query runs at a
		// time: the old one is stopped so its late result cannot match getHardPlayFileListfd.
		if (getHardPlayFileListfd != -1) {
			BusinessController.getInstance().stopTask(getHardPlayFileListfd);
			getHardPlayFileListfd = -1;
		}
		
		Client_DVR_TIME start_time = new Client_DVR_TIME();
		Client_DVR_TIME stop_time = new Client_DVR_TIME();
				
		// The query window starts at midnight two calendar days before currentStartTime and ends
		// at 23:59:59 on its own day. For a position on day 10 at 14:00, the device is asked for
		// day 8 00:00:00 to day 10 23:59:59.
		Calendar tempcal = Calendar.getInstance();
		tempcal.setTimeInMillis(currentStartTime.getTimeInMillis() - 1000 * 60 * 60 * 24 *2); 
		start_time.day = tempcal.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based while Client_DVR_TIME takes months 1 to 12; the local
		// start bound below subtracts the 1 again.
		start_time.month = tempcal.get(Calendar.MONTH) + 1;
		start_time.year = tempcal.get(Calendar.YEAR);
		start_time.hour = 0;
		start_time.minute = 0;
		start_time.second = 0;

		stop_time.day = currentStartTime.get(Calendar.DAY_OF_MONTH);
		stop_time.month  = currentStartTime.get(Calendar.MONTH) + 1;
		stop_time.year = currentStartTime.get(Calendar.YEAR);
		stop_time.hour = 23;
		stop_time.minute = 59;
		stop_time.second = 59;

		lastSearchHardPlayFileStartTime = searchHardPlayFileStartTime;
		lastSearchHardPlayFileEndTime = searchHardPlayFileEndTime;
		
		// The local start bound matches the query start, but the end bound is currentStartTime
		// itself rather than 23:59:59, so checkTime rejects any play time later than the position
		// the query was made from.
		searchHardPlayFileStartTime.set(start_time.year, start_time.month - 1, start_time.day, 0, 0, 0);
		searchHardPlayFileEndTime.setTimeInMillis(currentStartTime.getTimeInMillis());
		
		
		String card_num = null;
		int iChannelNo = currentChannel.getiNum() + 1;

		// The result arrives later in MessageNotify through messageCallBack; -1 means the query
		// could not be created.
		getHardPlayFileListfd = BusinessJNIAPI.GetInstance().buss_sdk_find_file(logonfd, iChannelNo, 0, card_num, start_time, stop_time, messageCallBack);
		
		if (getHardPlayFileListfd == -1) {
			searchHardPlayFileStartTime = lastSearchHardPlayFileStartTime;
			searchHardPlayFileEndTime = lastSearchHardPlayFileEndTime;
			
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.hardplay_query_failed), Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// A non-zero return means the task did not start, so no progress bar is shown.
			if (BusinessController.getInstance().startTask(getHardPlayFileListfd) != 0) {
				searchHardPlayFileStartTime = lastSearchHardPlayFileStartTime;
				searchHardPlayFileEndTime = lastSearchHardPlayFileEndTime;
				Log.e(TAG, "startTask ! 0");
			} else {
				if(mfrmHardPlayByTime.circleProgressBarView != null) {
					mfrmHardPlayByTime.showProgressBar();
				}
			}
		}
	}

	/**
	 * 解析json到文件列表
	 */
	private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray arrayRecodeFiles) {
		
		// The previous list is cleared first, so an entry that fails to parse leaves only the
		// files read before it.
		allHardPlayFiles.clear();
		try {
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				HardPlayFile recodeFile = new HardPlayFile();
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setM_strfilename(recodeFileObj.getString("filename"));
				recodeFile.setM_iType(recodeFileObj.getInt("filetype"));
				recodeFile.setM_iChannel(recodeFileObj.getInt("ch"));
				recodeFile.setM_iSize(recodeFileObj.getInt("size"));
				
				// starttime and endtime are split on a space into date and time parts; a value
				// without a space throws on the second index and ends the loop.
				String[] midBeg = recodeFileObj.getString("starttime").toString().split("\\ ");
				recodeFile.setM_strStartDate(midBeg[0]);
				recodeFile.setM_strStartTime(midBeg[1]);
				String[] midEnd = recodeFileObj.getString("endtime").toString().split("\\ ");
				recodeFile.setM_strStopDate(midEnd[0]);
				recodeFile.setM_strStopTime(midEnd[1]);

				allHardPlayFiles.add(recodeFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 按开始时间降序排列
		Collections.sort(allHardPlayFiles,new Comparator<HardPlayFile>() {
			public int compare(HardPlayFile o1, HardPlayFile o2) {
				String oTime1 = o1.m_strStartDate + " " + o1.m_strStartTime;
				String oTime2 = o2.m_strStartDate + " " + o2.m_strStartTime;
				// Timestamp.valueOf needs the form yyyy-mm-dd hh:mm:ss. Any other form throws
				// IllegalArgumentException, which this sort does not catch, so it reaches
				// MessageNotify.
				Timestamp ts1 = Timestamp.valueOf(oTime1);
				Timestamp ts2 = Timestamp.valueOf(oTime2);
				
				return ts2.compareTo(ts1);
			}
		});
		
		return allHardPlayFiles;
	}
	
	/**
	 * Tears down in order: the pending query, then the stream, then a media-list refresh if
	 * anything was captured, then the position poll, and finally it finishes the activity.
	 */
	@Override
	public void onClickBack() {
		
		if (getHardPlayFileListfd != -1) {
			BusinessController.getInstance().stopTask(getHardPlayFileListfd);
			getHardPlayFileListfd = -1;
		}

		if (playfd != -1 && !stopPlay()) {
			Log.e(TAG, "!stopPlay()");
		}

		//抓拍录像到数据库后调用
		if(isCaptureOrRecord){
			Message msg = new Message();
			msg.what = 7;

			if (handler != null) {
				handler.sendMessage(msg);
			}else{
				Log.e(TAG, "MfrmHardPlayByTimeController.handler = null");
			}	
		}
		
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		
		finish();
	}
	
	/**
	 * Needs an open stream. The picture path embeds host caption, channel caption and a per-second
	 * stamp, so a second capture in the same second finds the file already present and is skipped
	 * with only a log line.
	 */
	@Override
	public void onClickPicture() {
		
		if (playfd == -1 || currentChannel == null) {
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.capture_failed), Toast.LENGTH_SHORT);
            toast.show();
            
            Log.e(TAG, "playfd == -1 || ch_Channel == null");
            return;
		}
		
		int format = 0;
		String pic_path = getPictureName();
		
		if (isFileExists(pic_path)) {
			Log.e(TAG, "isFileExists(pic_path)");
		} else {
			int iRet = BusinessController.getInstance().sdkHardplayCapturePic(playfd, format, pic_path);
			if(iRet != 0) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.capture_failed), Toast.LENGTH_SHORT);
	            toast.show();
			} else {
				// Restarts the shutter sound from the beginning if it is still playing from an
				// earlier capture.
				if (mMediaAudioPlayer != null) {
					if(mMediaAudioPlayer.isPlaying()){
						mMediaAudioPlayer.seekTo(0);
					}else{
						mMediaAudioPlayer.start();
					}
				}
				//添加本地文件
				Client_DVR_TIME pic_time = getPictureCreateTime();
				int fileSize = getFileSize(pic_path);
				// Registers the picture in the app's record store with the capture time as both
				// start and end and the size in KB. A failure here gets its own toast, but the
				// capture still counts as done.
				int ret = BusinessController.getInstance().addRecordFile(pic_path, pic_path, pic_time, pic_time, fileSize, currentChannel.getStrId(), 1, pic_path);
				if(ret != 0){
					Log.e(TAG, "addRecordFile failed");
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.local_capture_failed), Toast.LENGTH_SHORT);
					toast.show();
				}
				
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.capture_succeed), Toast.LENGTH_SHORT).show();
				// Asks the media scanner to index the new file so other apps can see it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(pic_path);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);
				
				isCaptureOrRecord = true;
			}
		}
	}

	/**
	 * Toggles pause and resume on the open stream; the flag and button change only when the
	 * control call returns 0.
	 */
	@Override
	public void onClickStartPausePlay() {
			
		if (videoIsPlay == true) {
			if (BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_PAUSE, null, 0, null) != 0) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.pause_failed), Toast.LENGTH_SHORT);
	            toast.show();
			} else {
				videoIsPlay = false;
				setplayBackground(videoIsPlay);
			}
		} else if (playfd != -1){
			if (BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_PLAY, null, 0, null) != 0) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
	            toast.show();
			} else {
				videoIsPlay = true;
				setplayBackground(videoIsPlay);
			}
		}
	}

	/**
	 * The flag flips whenever closeVoice or openVoice found a stream to act on; the control call's
	 * own result is not checked.
	 */
	@Override
	public void onClickSound() {
	
		 if (voiceIsOpen) {
			 if (closeVoice()) {
				 voiceIsOpen = false;
				 setvoiceBackground(voiceIsOpen);
			 }
		 } else {
			 if (openVoice()) {
				 voiceIsOpen = true;
				 setvoiceBackground(voiceIsOpen);
			 }
		 }
	}

	/**
	 * The flag and button change before setSD or setHD restarts playback, and they stay changed
	 * when that restart fails.
	 */
	@Override
	public void onClickPictureQuality() {
		if (isHD) {
			isHD = false;
			setsharpnessBackground(isHD);
			setSD();
		} else {
			isHD = true;
			setsharpnessBackground(isHD);
			setHD();
		}
	}
	
	/**
	 * Starts a stream at the given time and returns true only when the device accepted it. Any
	 * open stream and the poll are stopped first, so at most one stream and one poll exist.
	 */
	@Override
	public boolean onClickHardPlayStart(Calendar time) {
		int iRet = 0;

		if (playfd != -1) {
			stopPlay();
		}
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		
		// A time outside the searched window is not played here. checkTime queues a new query
		// around it, and MessageNotify starts playback when that list arrives.
		if(!checkTime(time)){
			return false; 
		}
		
		//修改播放窗口
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
    	// Describes the whole surface at (0,0) with its current size; the same surface id is later
    	// sent as the window handle.
    	surfaceViewEx.setSurfaceView(mfrmHardPlayByTime.surfaceView);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(mfrmHardPlayByTime.surfaceView.getWidth());
		surfaceViewEx.setHeight(mfrmHardPlayByTime.surfaceView.getHeight());
        
        iRet = BusinessController.getInstance().setSurfaceView(mfrmHardPlayByTime.surfaceView.getId(), surfaceViewEx);
		if (iRet != 0) {
			Log.e(TAG, "setSurfaceView == -1");
			return false;
		}
		
		//开始播放
		HardPlayInfo info = new HardPlayInfo();
		info.filename = "";
		info.factory_index = 1;
		info.m_iChannel = currentChannel.getiNum() + 1;
		info.m_iDecodeType = 0;
		
		if (time == null) {
			Log.e("TAG", "startTime == null");
			Toast toast = Toast.makeText(this, getResources().getString(R.string.error_param), Toast.LENGTH_LONG);
			toast.show();
			
			return false;
		} else {
			// The time is formatted, then parsed by Client_DVR_TIME into fields. The stop time is
			// the same moment with the hour one higher, so 13:20:05 gives 14:20:05.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String strTime = dateFormat.format(time.getTime());
	                      
	        Client_DVR_TIME starTime = new Client_DVR_TIME(strTime);
	        Client_DVR_TIME stopTime = new Client_DVR_TIME(strTime); 
	       
	        stopTime.hour = starTime.hour + 1;
	        
			info.m_iStarttime = starTime;
			info.m_iStoptime = stopTime;	
		}
		
		
		
		info.m_iType = tPLAYBACK_TYPE;
		info.m_lHwnd = mfrmHardPlayByTime.surfaceView.getId();
		info.m_iAlarmType = iAlarmType;
		// Quality comes from currentPlayModel, which setSD and setHD change before they call this
		// method.
		info.m_iVideoQuality = currentPlayModel;
		
		if(Values.APP_VERSION_TYPE == com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue()){
			info.m_iRetransmit = PLAYBACK_RETRANSMIT_OFF;
		}else{
			info.m_iRetransmit = PLAYBACK_RETRANSMIT_ON;
		}

		Object oUser = null;
		Object o_arg = null;

		// Smart cameras reached over P2P use the Ex start call and every other host uses the plain
		// one. Only -1 counts as failure; any other value is the new play handle.
		if (host.getiDevTypeId()==com.mobile.util.Enum.DevType.SmartCamera.getValue() && host.getiConnType()==com.mobile.util.Enum.ConnType.P2P.getValue()) {
			iRet = BusinessController.getInstance().sdkHardplayStartEx(logonfd, 0, info, oUser, o_arg);
		} else {
			iRet = BusinessController.getInstance().sdkHardplayStart(logonfd, 0, info, oUser, o_arg);
		}
		
		if (iRet == -1) {
			Log.e(TAG, "sdkHardplayStart failed");
			return false;
		} else {
			if (mfrmHardPlayByTime.circleProgressBarView != null) {
				mfrmHardPlayByTime.showProgressBar();
			}

			playfd = iRet;
			// This becomes the base that the poll, a quality switch and a later re-query resume
			// from.
			currentStartTime = time;

			// Audio is opened on every start, whatever voiceIsOpen currently holds.
			BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_OPEN_AUDIO, null, 0, null);
			
			videoIsPlay = true;
			setplayBackground(true);
			startUpdateprogress();

			return true;
		}
	}

	/**
	 * Returns true when time lies within the last query's bounds, inclusive at both ends. With an
	 * empty file list it returns false without querying. Otherwise it stores time in
	 * currentStartTime and posts message 18, whose handler starts a query around it.
	 */
	private boolean checkTime(Calendar time){
		
		if(allHardPlayFiles==null || allHardPlayFiles.size()<=0)return false;
		if( time.getTimeInMillis()<=searchHardPlayFileEndTime.getTimeInMillis()&&
			time.getTimeInMillis()>=searchHardPlayFileStartTime.getTimeInMillis()){
			return true;
		}else{
			Message msg = new Message();
			msg.what = 18;
			if (handler != null) {
				currentStartTime = time;
				handler.sendMessage(msg);
			}else{
				Log.e(TAG, "MfrmHardPlayByTimeController.handler = null");
			}
			return false;
		} 
	}
	
	/**
	 * Every second, on the Timer's own thread, asks the stream for its play time in seconds; a -1
	 * return or a value of 0 is skipped. Otherwise 28800 is subtracted and the result becomes
	 * currentStartTime: 1000000 gives 971200 s, or 971200000 ms. Message 17 then has the handler
	 * show it.
	 */
	private void startUpdateprogress(){
		timer = new Timer() ;
		TimerTask task = new TimerTask() {
			public void run() {
				if(playfd == -1){
					Log.e(TAG, "playfd == -1");
				}else{
					int[] outValue = new int[1];
					int ret = BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
					if(ret != -1 && outValue[0]!=0){
						int time = outValue[0] - 28800;	
						Calendar calendar = Calendar.getInstance();
						Date date = new Date();
						date.setTime(time * 1000L);
						calendar.setTime(date);
						currentStartTime = calendar;
						
						Message msg = new Message();
						msg.what = 17;
						if (handler != null) {
							handler.sendMessage(msg);
						}else{
							Log.e(TAG, "MfrmHardPlayByTimeController.handler = null");
						}
					}
				}
			}
		};
		timer.schedule(task, fTASK_A_SECOND, fTASK_A_SECOND);
	}
	
	/**
	 * Does nothing when the view reports a time-shaft change.
	 */
	@Override
	public void onClickRefreshTimeShaf(String time) {
		
	}
	
	/**
	 * Only the first back-key event goes through the same teardown as the back button; repeats and
	 * other keys go to the default handling.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	   //是否触发按键为back键 
	   boolean ret; 
	   if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
	 
		   onClickBack();
	     
	       ret = true; 
	   }else{ 
	       ret = super.onKeyDown(keyCode, event); 
	   } 
	   return ret; 
	} 
	/**
	 * 获取截图名
	 */

	private String getPictureName() {
		
		// Builds PICTURE_PATH, host caption, "-", channel caption, "-", the yyyyMMddHHmmss stamp
		// and "-h.jpg", also storing the stamp in capturetime. Returns null when host or channel
		// is missing.
		String pic_path = null;
		if(host == null || currentChannel == null) {
			Log.e(TAG, "host == null || ch_Channel == null");
		} else {
			Date now = new Date();
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
			capturetime = myFmt.format(now);
			
			StringBuffer captureName = new StringBuffer();
			captureName.append(Values.PICTURE_PATH).append(host.getStrCaption()).append("-")
					.append(currentChannel.getStrCaption()).append("-")
					.append(capturetime).append("-h.jpg");

			pic_path = captureName.toString();
		}
		
		return pic_path;
	}
    
   /**
    * True only for an existing regular file; null or empty paths give false.
    */
   @SuppressLint("ClickableViewAccessibility")
	private boolean isFileExists(String sPath) {
		boolean ret = false;
		
		if (sPath != null && !sPath.equals("")) {
			File f = new File(sPath);
			if (f.exists() && f.isFile()) {
				ret = true;
			}
		}
		
		return ret;
	}
	/**
	 * 获取图片建立时间
	 */
	private Client_DVR_TIME getPictureCreateTime() {
		// Splits the stamp by position: characters 0-4 are the year, 4-6 the month, 6-8 the day,
		// 8-10 the hour, 10-12 the minute and 12-14 the second. The month is taken as written,
		// already 1 to 12.
		Client_DVR_TIME pictime;
		
		if (capturetime.length() == 0) {
			Log.e(TAG, "capturetime.length() == 0");
			return null;
		} else {
			pictime = new Client_DVR_TIME();
			pictime.year = Integer.parseInt(capturetime.substring(0, 4));
			pictime.month = Integer.parseInt(capturetime.substring(4, 6));
			pictime.day = Integer.parseInt(capturetime.substring(6, 8));
			pictime.hour = Integer.parseInt(capturetime.substring(8, 10));
			pictime.minute = Integer.parseInt(capturetime.substring(10, 12));
			pictime.second = Integer.parseInt(capturetime.substring(12, 14));
		}

		return pictime;
	}
	/**
	 * 获取文件大小（KB）
	 */
	private int getFileSize(String sPath) {
		
		// Size in whole kilobytes, rounded down, so 2500 bytes give 2; a missing file or empty
		// path gives 0.
		int iSize = 0;
		if (sPath == null || sPath.equals("")) {
			Log.e(TAG, "sPath == null || sPath.equals()");
		} else {
			File f = new File(sPath);
			if (f.exists() && f.isFile()) {
				iSize = (int)(f.length() / 1024);
			}
		}
		
		return iSize;
	}
	/***
	 * 根据视屏是否播放设置按钮样式
	 * @param playStatus
	 */
	private void setplayBackground(boolean playStatus){
		// The view owns the button artwork; this helper and the two after it only forward the
		// state.
		mfrmHardPlayByTime.setplayBackground(playStatus);
	}
	/***
	 * 根据声音是否开启设置按钮样式
	 * @param voiceStatus
	 */
	private void setvoiceBackground(boolean voiceStatus){
		mfrmHardPlayByTime.setvoiceBackground(voiceStatus);
	}   
	/***
	 * 根据画质是否高清设置按钮样式
	 * @param isHD
	 */
	private void setsharpnessBackground(boolean isHD){
		mfrmHardPlayByTime.setsharpnessBackground(isHD);
	}

	
	/**
	 * 关闭语音
	 */
	private boolean closeVoice() {
		// Returns true whenever a stream is open, whatever the control call returns; with no
		// stream it shows a toast and returns false.
		if (playfd != -1) {
			BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_CLOSE_AUDIO, null, 0, null);
			return true;
		} else {
			Toast toast = Toast.makeText(this, getResources().getString(R.string.close_voice_failed), Toast.LENGTH_SHORT);
			toast.show();
		}

		return false;
	}
	
	/**
	 * 打开语音
	 */
	private boolean openVoice() {

		// Mirrors closeVoice for opening audio, with the same return rule.
		if (playfd != -1) {
			BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_OPEN_AUDIO, null, 0, null);
			return true;
		} else {
			Toast toast = Toast.makeText(this, getResources().getString(R.string.open_voice_failed), Toast.LENGTH_SHORT);
			toast.show();
		}

		return false;
	}

	/**
	 * 切换为流畅画质
	 */
	private void setSD() {
		
		// The model is changed before the restart because onClickHardPlayStart reads it into the
		// start request. If the restart at currentStartTime fails, the previous model is put back.
		if (currentPlayModel != PLAY_MODEL_FLUENT) {
			int curModel = currentPlayModel;
			currentPlayModel = PLAY_MODEL_FLUENT;

			if (!stopPlay()) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!onClickHardPlayStart(currentStartTime)) {
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
					toast.show();
					currentPlayModel = curModel;
				}
			}
		}
	}

	/**
	 * 切换为高清画质
	 */
	private void setHD() {
		
		// Same steps as setSD, switching to the HD model instead.
		if (currentPlayModel != PLAY_MODEL_HD) {
			int curModel = currentPlayModel;
			currentPlayModel = PLAY_MODEL_HD;

			if (!stopPlay()) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!onClickHardPlayStart(currentStartTime)) {
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
					toast.show();
					currentPlayModel = curModel;
				}
			}
		}
	}
	
	/**
	 * 获取流畅度
	 * @param channelNo
	 */
	private void getFluent(int channelNo) {
		// Reads the saved stream setting as JSON with "quality" and "stream". For P2P hosts,
		// quality 5 or above selects HD and anything lower, such as 4, selects fluent. For DDNS
		// hosts, stream 0 selects HD and 1 selects fluent; other values and other connection types
		// keep the defaults.
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		} else {
			String strStreamInfo = BusinessController.getInstance().getFluent(host.getStrId(), channelNo);
			if (strStreamInfo == null || "".equals(strStreamInfo)) {
				Log.e(TAG, "getFluentConfig strStreamInfo == null");
				return;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(strStreamInfo);

					int curFluentQuality = jsonObject.getInt("quality");
					int stream = jsonObject.getInt("stream");
					
					if (host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue()) {
						if (curFluentQuality >= 5) {
							currentPlayModel = PLAY_MODEL_HD;
							isHD = true;

							mfrmHardPlayByTime.setsharpnessBackground(true);
						} else {
							currentPlayModel = PLAY_MODEL_FLUENT;

							isHD = false;
							mfrmHardPlayByTime.setsharpnessBackground(false);
						}
					} else if (host.getiConnType() == com.mobile.util.Enum.ConnType.DDNS.getValue()) {
						 if (stream == 0){
							currentPlayModel = PLAY_MODEL_HD;

							isHD = true;
							mfrmHardPlayByTime.setsharpnessBackground(true);
						} else if(stream == 1){
							currentPlayModel = PLAY_MODEL_FLUENT;

							isHD = false;
							mfrmHardPlayByTime.setsharpnessBackground(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "getFluentConfig JSONException");
				}
			}
		}
	}

	/**
	 * Runs on the thread that created it. Message 7 reloads the media list when that view exists,
	 * 17 shows currentStartTime on the view, and 18 starts a file query.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				
				if (msg.what == 7 ) {
					if (MainframeMediaView.getInstance() != null) {
						MainframeMediaView.getInstance().getRecordFiles(100,1);
						MainframeMediaView.getInstance().operateListView();
					}
				}
				
				if (msg.what == 17) {
					mfrmHardPlayByTime.updatePlayTime(currentStartTime);
				}
				if (msg.what == 18) {
					getHardPlayFileList();
				}
			
		}

	}
	
	/**
	 * Fires once after TIME ms. The task cancels its own Timer and posts onClickBack to the
	 * handler, so the teardown and finish run on the handler's thread.
	 */
	void timer() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				handler.post(new Runnable() {
					public void run() {
						onClickBack();
					}
				});
			}
		}, TIME);
	}
	
	/**
	 * Hides the progress bar and its text, then closes audio before stopping the stream; on
	 * success it clears playfd and marks the video paused. Returns true when nothing was playing;
	 * on a failed stop it keeps playfd and returns false.
	 */
	private boolean stopPlay() {
		
		if (mfrmHardPlayByTime.circleProgressBarView != null) {
			mfrmHardPlayByTime.circleProgressBarView.hideProgressBar();
			mfrmHardPlayByTime.circleProgressBarView.hideTextView();
		}
		
		if (playfd == -1) {
			Log.d(TAG, "this.playfd == -1");
			return true;
		} else {
			BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_CLOSE_AUDIO, null, 0, null);
			if (BusinessController.getInstance().sdkHardplayStop(playfd) != 0) {
				Log.d(TAG, "!sdkHardplayStop");
				return false;
			} else {
				playfd = -1;
				videoIsPlay = false;

				setplayBackground(videoIsPlay);
				return true;
			}
		}
		
	}
	
}
