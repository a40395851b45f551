/*
 * Plays back recordings stored on a remote device, in one of two modes chosen from the launching
 * intent. In file mode it searches one day for recordings with the login handle passed in by the
 * caller. The results arrive as JSON through MessageCallBack, are sorted and shown as clickable
 * rows, and the chosen row is played. In alarm mode it logs on itself and, once a login
 * notification arrives, plays a fixed window around the alarm time. Three handles (findFileFd,
 * loginfd, playfd, each -1 when absent) are shared by every method; each start stops any running
 * playback first. While playing, a Timer polls time and position every second and posts them to
 * MyHandler, which updates the labels and seek bar and stops playback when the position reaches
 * 100.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.jni.HardPlayInfo;
import com.mobile.jni.VodControl;
import com.mobile.po.Channel;
import com.mobile.po.HardPlayFile;
import com.mobile.po.Host;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.AudioControl;
import com.mobile.util.DensityUtil;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Enum.DevType;
import com.mobile.util.NetworkMonitor;
import com.mobile.util.P2PClientTypes;
import com.mobile.util.TimeOperation;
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
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, touch and seek bar listener, and as the delegate that receives the
 * confirm or cancel result of the stream password dialog.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class MfrmHardPlay extends Activity implements OnTouchListener, OnClickListener, OnSeekBarChangeListener, MdlgVideoEncrypt.MdlgVideoDecryptDelegate {

	/**
	 * Subtracted from and added to the alarm time, so alarm playback spans 60 seconds; the same 60
	 * 000 ms limit caps the alarm play time and the alarm total time.
	 */
	private static final int HARDPLAY_TIME = 30; //报警联动回放前后的秒数
	/**
	 * Retransmit flag put into HardPlayInfo; the smart app version type gets OFF and every other
	 * version type gets ON.
	 */
	private static final int PLAYBACK_RETRANSMIT_OFF = 0;
	private static final int PLAYBACK_RETRANSMIT_ON = 1;
	/**
	 * These two values are written both to HardPlayInfo.m_iType when playback starts and to
	 * VodControl.type when seeking.
	 */
	private static final int fPLAYBACK_TYPE = 0; //按文件回放
	private static final int tPLAYBACK_TYPE = 1; //按时间回放

	private AudioManager audioManager;
	/**
	 * Created in initVaraible; the progress TimerTask runs on a timer thread and posts through it
	 * so that the views are updated on the UI thread.
	 */
	private static Handler handler = null;

	private Button setResolutionBtn;
	private RelativeLayout layout_Title;
	private LinearLayout layout_Time;
	private LinearLayout layout_List;
	private RelativeLayout layout_View;
	private SurfaceView surfaceview; // 用于与平台绑定显示视频
	private SeekBar local_timelineBar; // 显示视频时间轴（拖动跳转）

	private TextView timeView; // 显示查询日期

	private LinearLayout hardplay_layout;
	private ImageButton back_Btn;
	private ImageView lastDay;
	private ImageView nextDay;
	private ImageButton last;
	private ImageButton play;
	private ImageButton next;
	private ImageButton shortcut;
	private ImageButton fullscreen;
	/**语音*/
	private ImageButton voiceBtn;
	/**解密布局*/
	private LinearLayout videopwdlinear;
	/**
	 * Filled by getScreenSize on every window focus change; landscape layout uses these two values
	 * swapped.
	 */
	private int iScreenWidth = 0;
	private int iScreenHeight = 0;
	/**
	 * Placeholder sizes until onWindowFocusChanged reads the real surface size; the portrait
	 * layouts copy them into the SDK's SurfaceViewEx.
	 */
	private int iSurfaceViewWidth = 320;
	private int iSurfaceViewHeight = 480;
	private DatePickerDialog.OnDateSetListener dataPicDlgListener;
	/**
	 * Set to true right after the date picker is shown; onDateSet only reloads the list while it
	 * is true and resets it afterwards.
	 */
	private boolean datePicIng = false;
	/**
	 * The day whose recordings are listed; the previous and next day buttons step from it and
	 * reject any day after the current moment.
	 */
	private Calendar queryDate;

	private CircleProgressBarView circleProgressBarView;
	private CircleProgressBarView videoLoading;
	private RelativeLayout layout_Bottom;

	private int orientation = 0; // 1：横屏，2：竖屏

	private TextView text_time_During; // 显示视频播放时间
	private TextView text_time_total; // 显示视频总时间

	private ScrollBarView scrollBarView;

	/**
	 * Results of a search are matched against this value, so replacing it makes late results from
	 * an older search ignored.
	 */
	private int findFileFd = -1; // FindFile的返回值，用于对该FindFile进行操作
	private int playfd = -1; // Play的返回值，用于对该play进行操作
	private int loginfd = -1; //设备的登录返回值

	AudioControl audioControl = null;

	private String TAG = "MfrmHardPlay";

	private Channel ch_Channel = null; // 上一个页面传递过来的Channel
	/**
	 * Index into list_recodeFile; it equals the view id of the clicked row, and next/previous step
	 * it by one within the list bounds.
	 */
	private int iRecPos = 0; // 随着点击播放列表中的选项而相应的变化，默认为第一个

	/**
	 * Filled by MessageCallBack and sorted newest first; callers clear it before each new search
	 * because results are appended.
	 */
	private ArrayList<HardPlayFile> list_recodeFile; // 保存硬盘录像文件的列表

	private String capturetime; //抓拍时间
	private TimeShow timeShow;
	private String nowDefinition;
	
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	/**
	 * Toggled by each tap on the video area; true means the bottom bar and voice button are
	 * hidden.
	 */
	private boolean isHiding = false; // 判断是否隐藏图标
	/**
	 * Swipe start point on the date bar; 0,0 means no gesture is in progress, and UP or CANCEL
	 * resets it.
	 */
	private float xSrc = 0;
	private float ySrc = 0;
	private float xDst = 0;
	private float yDst = 0;
	private boolean videoIsPlay = false;
	private Host host = null;
	private boolean voiceIsOpen = true;
	private MediaPlayer mMediaAudioPlayer = null;

	private MainNotifyCallback sdkNotifyCallback = null;

	private boolean isFromAlarm = false; //是否是从报警联动进来的
	private final int TIME = 2000;
	private final int TIMER = 2000;
	private NetworkMonitor networkMonitor;
	private Client_DVR_TIME alarmTime; //报警联动传过来的时间
	
	/**
	 * Keys are the same row indexes used as view ids, so a row can be re-coloured from iRecPos or
	 * lastItem.
	 */
	@SuppressLint("UseSparseArrays") private Map<Integer,LinearLayout> boxLayoutMap = new HashMap<Integer, LinearLayout>(); //硬盘录像文件列表中的每个文件所对应的子布局

	/**
	 * Position from 0 to 100 that the poller last accepted; a seek is compared with it to choose
	 * the direction status.
	 */
	private int iCurrentPos = 0; //当前播放的相对位置
	private int iSetPostion = 0; //快进的位置
	private final int SET_POS_UNKNOW = 0;
	private final int SET_POS_FORWARD = -1;
	private final int SET_POS_BACKWARD = 1;
	/**
	 * After a seek, the poller drops readings until the device catches up: with SET_POS_BACKWARD
	 * (target above the current position) it drops readings below the target, and with
	 * SET_POS_FORWARD it drops readings not below the old position.
	 */
	private int iSetPosStatus = SET_POS_UNKNOW;
	/**
	 * Progress poller started by startUpdateprogress and cancelled by stopPlay and
	 * stopUpdateProgress.
	 */
	private static Timer timer;
	/**
	 * Percent of the bar per second of video, 100 divided by the total seconds, for example 60 000
	 * ms gives 100 / 60 = 1.
	 */
	private int iStepPerSecond = 0;
	
	private PopupWindow popupWindow;
	/**
	 * Row currently shown grey; -1 means none, and it is reset to -1 on each new search.
	 */
	private int lastItem = -1; //记录着上一次点亮的item
	private final int COLOR_WHITE = 0xffffffff;
	private final int COLOR_GRAY = 0xffaaaaaa;
	private boolean isClickCapture = false; //判断是否点击了抓拍
	
	private int iAlarmType = 0;
	
	/**
	 * True once a total time has been obtained; while false, MyHandler asks showTotalTime again on
	 * every poll.
	 */
	private boolean getTotalTime; // 是否得到视频的总时间
	private int iTotalTime = 0;  //视频的总时间
	/**
	 * Delayed task that returns orientation to sensor control; each orientation setter cancels the
	 * pending one so they never stack.
	 */
	private Timer timers;
	
	/**
	 * Video area size fixed at 16:9 of the display width, applied by setSurfaceviewLayoutSize and
	 * reused as the portrait height.
	 */
	private int SurfaceviewLayoutWidth = 0;
	private int SurfaceviewLayoutHeight = 0;
	private int videoBarHeight = 0;
	//播放模式
	private final int PLAY_MODEL_HD = 0;		//高清
	private final int PLAY_MODEL_FLUENT = 1;	//流畅
	/**
	 * Sent as m_iVideoQuality on each playback start; getFluent may change it from the device's
	 * stream settings.
	 */
	private int currentPlayModel = PLAY_MODEL_FLUENT; //默认流畅模式
	
	/**
	 * Once true, further password-request and wrong-password notifications do not open another
	 * dialog; it is cleared when playback restarts or a password is confirmed.
	 */
	private boolean decryptMessage = false; //视频加密下发流密码错误
	
	/** 滑动切换日期标识位 */
	private boolean hadChange = false;
	
	/**
	 * Setup order matters: initVaraible binds the views and creates scrollBarView's companions,
	 * and must run before getBundle, which hides buttons in alarm mode and reads host and channel.
	 * The notify listener is registered before any login or search is started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Keeps the display awake for the whole time the activity's window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_hardplay);
		networkMonitor = new NetworkMonitor();
		//非全屏
		changeFULLSCREEN(false);
		// Created before any search because getHardPlayFileList hands it to the SDK, and
		// MessageCallBack receives the results through it.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		initVaraible();
		addListener();
		if (!getBundle()) {
			Log.d(TAG, "!getBundle()");
		}
		sdkNotifyCallback = new MainNotifyCallback();
		// Registered before playByTimeOrFile so that login and stream notifications for the
		// handles created below reach MainNotifyCallback.
		BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
		getTotalTime = false;
		if (!showTotalTime(false)) {
			Log.d(TAG, "!showTotalTime()");
		}
		if (!showValume(false)) {
			Log.d(TAG, "!showValume()");
		}
		
		// The seek bar stays disabled until a start method obtains a play handle, and stopPlay
		// disables it again.
		local_timelineBar.setEnabled(false);
		
		playByTimeOrFile();
		
		voiceBtn.setBackgroundResource(R.drawable.sound);
		
		showResolution();
	}
	
	/**
	 * In alarm mode playback is not started here; loginHost only logs on, and the login
	 * notification in MainNotifyCallback starts time playback. In file mode the date label is
	 * filled and a day search is issued with the caller's login handle.
	 */
	private void playByTimeOrFile() {
		if (isFromAlarm) {
			if (!loginHost()) {
				Log.d(TAG, "!loginHost()");
			}
		} else {
			timeView.setText(timeShow.getTime());
			if (!getHardPlayFileList())
			{
				Toast toast = Toast.makeText(getApplicationContext(), 
						this.getResources().getString(R.string.hardplay_query_failed), 
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	/**
	 * Requires the P2P registration to be done; any earlier login handle is logged off before a
	 * new one is requested. Returns true once a handle is obtained, leaving the progress spinner
	 * shown until a notification hides it.
	 */
	private boolean loginHost() {
		boolean _bRet = false;

		if(!BusinessController.getInstance().isP2pRegister()){
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.register_failed), Toast.LENGTH_SHORT);
			toast.show();
			return _bRet;
		}
		
		if (loginfd != -1) {
			if (BusinessController.getInstance().sdkLogoffHost(loginfd) != 0) {
				Log.e(TAG, "!sdkLogoffHost fd:" + loginfd);
			}
			
			loginfd = -1;
		}
		
		if (host == null) {
			Log.e(TAG, "host == null");
			return _bRet;
		}

		loginfd = BusinessController.getInstance().sdkLogonHost(host.getStrId());

		if (loginfd == -1) {
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.login_failed),
					Toast.LENGTH_SHORT);
			toast.show();
			return _bRet;
		}
		
		if (circleProgressBarView != null)
		{
			circleProgressBarView.showProgressBar();
			circleProgressBarView.hideTextView();
		}
		_bRet = true;

		return _bRet;
	}
	
	/**
	 * Releases in order: the pending search, then playback, then the login, but only in alarm
	 * mode, because in file mode loginfd came from the caller. If a picture was captured, message
	 * code 7 is sent to the main frame's handler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (findFileFd != -1) {
			BusinessController.getInstance().stopTask(findFileFd);
			findFileFd = -1;
		}
		
		if (playfd != -1) {
			if (stopPlay() == false) {
				Log.e(TAG, "!stopPlay()");
			}
		}
		
		if (isFromAlarm) {
			if (loginfd != -1) {
				BusinessController.getInstance().sdkLogoffHost(loginfd);
				loginfd = -1;
			}
		}
		
		if (isClickCapture) {
			Message msg = new Message();
			msg.what = 7;
			MfrmMainframe.handler.sendMessage(msg);
		}

	}

	/**
	 * 获取查找到的硬盘录像文件列表
	 */
	private boolean getHardPlayFileList() {
		// The search covers the whole selected day from 00:00:00 to 23:59:59. TimeShow months are
		// zero based, as passed to the date picker, hence the +1. Results are not returned here;
		// they arrive later in MessageCallBack, matched by findFileFd.
		boolean _bRet = false;

		if (ch_Channel == null) {
			Log.e(TAG, "ch_Channel is NULL !!!");
			return _bRet;
		}

		if (loginfd == -1) {
			Log.e(TAG, "loginfd == -1");
			return _bRet;
		}

		int iFileType = 0;
		Client_DVR_TIME start_time = new Client_DVR_TIME();
		start_time.day = timeShow.getDay();
		start_time.month = timeShow.getMonth() + 1;
		start_time.year = timeShow.getYear();
		start_time.hour = 0;
		start_time.minute = 0;
		start_time.second = 0;

		Client_DVR_TIME stop_time = new Client_DVR_TIME();
		stop_time.day = timeShow.getDay();
		stop_time.month = timeShow.getMonth() + 1;
		stop_time.year = timeShow.getYear();
		stop_time.hour = 23;
		stop_time.minute = 59;
		stop_time.second = 59;

		String card_num = null;

		// Stops a search still running so that its results cannot be mixed with the new day's
		// list.
		if (findFileFd != -1) {
			BusinessController.getInstance().stopTask(findFileFd);
			findFileFd = -1;
		}

		// 根据选定的日期筛选硬盘录像文件
		int iChannelNo = ch_Channel.getiNum() + 1;
		findFileFd = BusinessController.getInstance().sdkFindFile(loginfd, iChannelNo, iFileType,
				card_num, start_time, stop_time, scrollBarView);

		if (findFileFd == -1) {
			Toast toast = Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.hardplay_query_failed), Toast.LENGTH_SHORT);
			toast.show();
			return _bRet;
		}
		
		if (BusinessController.getInstance().startTask(findFileFd) != 0) {
			Log.e(TAG, "starTask != 0");
			return _bRet;
		}

		if (circleProgressBarView != null)
		{
			circleProgressBarView.hideTextView();
			circleProgressBarView.showProgressBar();
		}
		
		// Clears the highlight index because the rows are rebuilt for the new day.
		lastItem=-1;
		
		_bRet = true;

		return _bRet;
	}
	/**
	 * 得到流畅等级
	 */
	private void getFluent(int channelNo){
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}
		
		String strStreamInfo = BusinessController.getInstance().getFluent(host.getStrId(), channelNo);
		if (strStreamInfo != null && !"".equals(strStreamInfo)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strStreamInfo);
				int curFluentQuality = jsonObject.getInt("quality");
				int stream = jsonObject.getInt("stream");
				
				if (host.getiConnType() == ConnType.P2P.getValue()) {
					currentPlayModel = curFluentQuality < 5?PLAY_MODEL_FLUENT:PLAY_MODEL_HD;
					if (curFluentQuality >= 5) {
						nowDefinition = this.getResources().getString(R.string.sharpness_High).toString();
					} else {
						nowDefinition = this.getResources().getString(R.string.sharpness_Low).toString();
					}
				} else if (host.getiConnType() == ConnType.DDNS.getValue()) {
					if (stream == 0) {
						currentPlayModel = PLAY_MODEL_HD;
						nowDefinition = this.getResources().getString(R.string.sharpness_High).toString();
					} else if (stream == 1) {
						currentPlayModel = PLAY_MODEL_FLUENT;
						nowDefinition = this.getResources().getString(R.string.sharpness_Low).toString();
					}
				}
				
				setResolutionBtn.setText(nowDefinition + "\uFE40");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "getFluentConfig JSONException");
			}
		} else {
			Log.e(TAG, "getFluentConfig strStreamInfo == null");
		}
	}

	/**
	 * 获取上一个页面传递过来的参数
	 */
	private boolean getBundle() {
		// Returns false when the host or channel extra is missing; later code reads both without
		// checks, so the false result only logs.
		boolean _bRet = false;

		Intent intent = getIntent();
		String strFrom = intent.getStringExtra("from");
		getBundleFrom(strFrom, intent);
		
		// The network monitor is started only for alarm launches, and only when the mobile-network
		// notification flag is set.
		if (Values.mobileNet_notify && isFromAlarm) {
			networkMonitor.netMonitor();
		}

		host = (Host) intent.getSerializableExtra("bundle_Host");

		if (host == null) {
			Log.e(TAG, "host == null");
			return _bRet;
		}

		ch_Channel = (Channel) intent.getSerializableExtra("bundle_Channel");
		if (ch_Channel == null) {
			Log.e(TAG, "ch_Channel == null");
			return _bRet;
		}
	
		getFluent(ch_Channel.getiNum() + 1);
	
		_bRet = true;
		return _bRet;
	}
	
	/**
	 * "alarm" switches to alarm mode, reads the alarm time and type, and hides the next, previous
	 * and date controls. A null "from" means file mode using the caller's login handle. Any other
	 * value gives file mode with loginfd left at -1, so the search fails.
	 */
	private void getBundleFrom(String strFrom, Intent intent) {
		iScreenHeight = MfrmMainframe.iScreenHeight;
		
		if (strFrom != null) {
			if (strFrom.equals("alarm")) {
				isFromAlarm = true;
				alarmTime = (Client_DVR_TIME)intent.getSerializableExtra("bundle_alarmtime");
				next.setVisibility(View.GONE);
				last.setVisibility(View.GONE);
				layout_Time.setVisibility(View.GONE);
				iAlarmType = intent.getIntExtra("alarm_type", 0);
			} else {
				isFromAlarm = false;
			}
		} else {
			isFromAlarm = false;
			loginfd = intent.getIntExtra("bundle_Login", -1);
			if (loginfd == -1) {
				Log.e(TAG, "loginfd == -1");
			}
		}	
		
	}
	
	/**
	 * 按时间匹配回放
	 */
	private boolean startHardPlayByTime() {
		// Plays the window from alarm time minus 30 s to alarm time plus 30 s on the device's own
		// time axis. The surface is registered with the SDK first, and any running playback is
		// stopped. A smart camera reached over P2P uses the Ex start call.
		boolean _bRet = false;
		
		decryptMessage = false;
		videopwdlinear.setVisibility(View.GONE);
		
		if (playfd != -1) {
			stopPlay();
		}
		
		// Surface size is taken from the current view size, so a zero size is passed if the view
		// has not been laid out yet.
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(surfaceview);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(surfaceview.getWidth());
		surfaceViewEx.setHeight(surfaceview.getHeight());
		
		int iRet = BusinessController.getInstance().setSurfaceView(surfaceview.getId(), surfaceViewEx);
		
		if (iRet != 0) {
			Log.e(TAG, "setSurfaceView == -1");
			return _bRet;
		}
			
		HardPlayInfo hardplayInfo = new HardPlayInfo();
	
		hardplayInfo.filename="";
		hardplayInfo.factory_index = 1;
		hardplayInfo.m_iChannel = ch_Channel.getiNum() + 1;
		hardplayInfo.m_iDecodeType = 0;
		// Without an alarm time no window can be built, so start fails with a parameter error
		// toast.
		if (alarmTime == null) {
			Log.e("TAG", "alarmTime == null");
			Toast toast = Toast.makeText(this, getResources().getString(R.string.error_param), Toast.LENGTH_LONG);
			toast.show();
			return _bRet;
		}
		hardplayInfo.m_iStarttime = TimeOperation.minusTime(alarmTime, HARDPLAY_TIME);
		hardplayInfo.m_iStoptime = TimeOperation.addTime(alarmTime, HARDPLAY_TIME);
		hardplayInfo.m_iType = tPLAYBACK_TYPE;
		hardplayInfo.m_lHwnd = surfaceview.getId();
		hardplayInfo.m_iAlarmType = 0;
		hardplayInfo.m_iVideoQuality = currentPlayModel;
		if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
			hardplayInfo.m_iRetransmit = PLAYBACK_RETRANSMIT_OFF;
		} else {
			hardplayInfo.m_iRetransmit = PLAYBACK_RETRANSMIT_ON;
		}
		Object p2prspInfo = null;
		Object p2preqInfo = null;
		
		int _iRet = 0;
		// 用网络P2P方式，下发慧眼
		if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && 
				host.getiConnType() == ConnType.P2P.getValue()){
			_iRet = BusinessController.getInstance().sdkHardplayStartEx(loginfd, 0, hardplayInfo, p2prspInfo, p2preqInfo);
		}else{
			_iRet = BusinessController.getInstance().sdkHardplayStart(loginfd, 0, hardplayInfo, p2prspInfo, p2preqInfo);	
		}
		if (_iRet == -1) {
			Log.e(TAG, "sdkHardplayStart failed");
			return _bRet;
		}
		
		playfd = _iRet;
		local_timelineBar.setEnabled(true);
		
		// Audio is opened here whatever voiceIsOpen is, unlike startPlay, which checks it.
		BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_OPEN_AUDIO, null, 0, null);
		
		// In alarm mode this does not fetch a total; the total arrives later through notification
		// 19.
		if (!showTotalTime(true)) {
			Log.d(TAG, "!showTotalTime()");
		}
		
		if (!showValume(true)) {
			Log.d(TAG, "!showValume()");
		}
		
		startUpdateprogress();
		
		// Position tracking is reset after the poller is scheduled; the first poll runs on the
		// timer thread with zero delay.
		iCurrentPos = 0;
		iSetPostion = 0;
		iSetPosStatus = 0;
		
		videoIsPlay = true;
		play.setBackgroundResource(R.drawable.stop);  
		
		_bRet = true;
		
		return _bRet;
	}

	/**
	 * 播放硬盘录像文件
	 * 
	 * @param _iPos
	 *            : 硬盘录像文件的索引
	 */
	private boolean startPlay(int _iPos) {
		// Plays one entry of list_recodeFile by file name, channel, decode type and its parsed
		// start and stop times. It fails without a login handle or with an index outside the list,
		// and it stops any running playback before registering the surface and starting.
		boolean _bRet = false;
		
		decryptMessage = false;
		videopwdlinear.setVisibility(View.GONE);

		if (loginfd == -1) {
			Log.e(TAG, "loginfd == -1");
			return _bRet;
		}

		if ((_iPos >= list_recodeFile.size()) || (_iPos < 0)) {
			Log.e(TAG, "_iPos >= list_recodeFile.size() || _iPos < 0");
			return _bRet;
		}

		HardPlayFile record = list_recodeFile.get(_iPos);
		if (record == null) {
			Log.e(TAG, "record == null");
			return _bRet;
		}

		if (playfd != -1) {
			stopPlay();
		}

		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(surfaceview);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(surfaceview.getWidth());
		surfaceViewEx.setHeight(surfaceview.getHeight());

		BusinessController.getInstance().setSurfaceView(surfaceview.getId(), surfaceViewEx);

		HardPlayInfo hardplayInfo = new HardPlayInfo();

		hardplayInfo.filename = record.getM_strfilename();
		hardplayInfo.factory_index = 1;
		hardplayInfo.m_iChannel = record.getM_iChannel();
		hardplayInfo.m_iDecodeType = record.getM_iDecodeType();
		hardplayInfo.m_iStarttime = getDvrTimeByString(record.getM_strStartDate(), record.getM_strStartTime());
		hardplayInfo.m_iStoptime = getDvrTimeByString(record.getM_strStopDate(), record.getM_strStopTime());
		hardplayInfo.m_iType = fPLAYBACK_TYPE;
		hardplayInfo.m_iAlarmType = 0;
		hardplayInfo.m_lHwnd = surfaceview.getId();
		if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
			hardplayInfo.m_iRetransmit = PLAYBACK_RETRANSMIT_OFF;
		} else {
			hardplayInfo.m_iRetransmit = PLAYBACK_RETRANSMIT_ON;
		}

		Object p2prspInfo = null;
		Object p2preqInfo = null;
		
		// The current quality mode is read at each start, which is why the quality setters change
		// currentPlayModel before restarting.
		hardplayInfo.m_iVideoQuality = currentPlayModel;
		// 用网络P2P方式，下发慧眼
		int _iRet = 0;
		if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && 
				host.getiConnType() == ConnType.P2P.getValue()){
			_iRet = BusinessController.getInstance().sdkHardplayStartEx(loginfd, 0, hardplayInfo, p2prspInfo, p2preqInfo);
		}else{
			_iRet = BusinessController.getInstance().sdkHardplayStart(loginfd, 0, hardplayInfo, p2prspInfo, p2preqInfo);	
		}
		if (_iRet == -1) {
			Log.e(TAG, "sdkHardplayStart failed");
			return _bRet;
		}

		// The loading spinner stays shown until a notification for this play handle hides it.
		if (videoLoading != null)
		{
			videoLoading.showProgressBar();
			videoLoading.hideTextView();
		}
		
		playfd = _iRet;
		local_timelineBar.setEnabled(true);
		// Audio follows the voice toggle, so a muted user stays muted across file changes.
		if(voiceIsOpen){
			BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_OPEN_AUDIO, null, 0, null);
			voiceBtn.setBackgroundResource(R.drawable.sound);
		}

		if (!showTotalTime(true)) {
			Log.d(TAG, "!showTotalTime()");
		}
		
		if (!showValume(true)) {
			Log.d(TAG, "!showValume()");
		}
		
		iCurrentPos = 0;
		iSetPostion = 0;
		iSetPosStatus = 0;
		
		startUpdateprogress();
		
		videoIsPlay = true;
		play.setBackgroundResource(R.drawable.stop);  
		
		_bRet = true;
		return _bRet;
	}

	/**
	 * 停止播放
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("unused")
	private boolean stopPlay() {
		// Callers may call this without checking playfd: with no handle it resets the counters and
		// returns true. If the SDK stop call fails it returns false and keeps playfd, the timer
		// and the play state unchanged. On success it closes audio, clears the handle, resets the
		// position and total, and cancels the poller.
		boolean _bRet = false;

		if (videoLoading != null)
		{
			videoLoading.hideProgressBar();
			videoLoading.hideTextView();
		}
		
		if (playfd == -1) {
			Log.d(TAG, "this.playfd == -1");
			iCurrentPos = 0;
			iSetPosStatus = 0;
			showTotalTime(false);
			return true;
		}

		BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_CLOSE_AUDIO, null, 0, null);
		if (BusinessController.getInstance().sdkHardplayStop(playfd) != 0) {
			Log.d(TAG, "!sdkHardplayStop");
			return _bRet;
		}
		playfd = -1;
		
		iCurrentPos = 0;
		iSetPostion = 0;
		iSetPosStatus = 0;
		
		showTotalTime(false);
		showValume(false);
		
		stopUpdateProgress();
		
		videoIsPlay = false;
		getTotalTime = false;  //在视频停止以后，不再显示最初固定的视频时间
		play.setBackgroundResource(R.drawable.local_play); 
		local_timelineBar.setEnabled(false);
		
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		
		_bRet = true;
		return _bRet;
	}

	/**
	 * Parses a "year-month-day" date and an "hour:minute:second" time into a device time; for
	 * example "08:05:30" gives hour 8, minute 5, second 30. Returns null if either string is null;
	 * a string with too few parts or non-digits throws.
	 */
	private Client_DVR_TIME getDvrTimeByString(String strDate, String strTime) {
		if (strDate == null || strTime == null) {
			Log.e(TAG, "strDate == null || strTime == null");
			return null;
		}

		String[] strDateArray = strDate.split("-");
		Client_DVR_TIME cltdvrTime = new Client_DVR_TIME();

		cltdvrTime.year = Integer.parseInt(strDateArray[0]);
		cltdvrTime.month = Integer.parseInt(strDateArray[1]);
		cltdvrTime.day = Integer.parseInt(strDateArray[2]);

		String[] strTimeArray = strTime.split(":");
		cltdvrTime.hour = Integer.parseInt(strTimeArray[0]);
		cltdvrTime.minute = Integer.parseInt(strTimeArray[1]);
		cltdvrTime.second = Integer.parseInt(strTimeArray[2]);

		return cltdvrTime;
	}

	/**
	 * 获取Android设备的屏幕大小
	 */
	private void getScreenSize() {
		// Stores the current display size in pixels for the landscape layout.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		iScreenWidth = dm.widthPixels;
		iScreenHeight = dm.heightPixels;
	}

	/**
	 * 初始化本地变量
	 */
	private void initVaraible() { 
		// Binds every view, then builds the list, date state, handler, audio objects and the date
		// listener. The quality button is visible only for the smart app version type here, but
		// showResolution later sets visibility again from the connection type.
		setResolutionBtn = (Button) findViewById(R.id.setResolutionBtn);
		nowDefinition = setResolutionBtn.getText().toString();
		//非慧眼手机不显示切换画质按钮
		if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
			setResolutionBtn.setText(nowDefinition + "\uFE40");
		} else {
			setResolutionBtn.setVisibility(View.GONE);
		}
		layout_Title = (RelativeLayout) findViewById(R.id.layout_Title);
		layout_Time = (LinearLayout) findViewById(R.id.layout_Time);
		layout_List = (LinearLayout) findViewById(R.id.layout_List);
		layout_View = (RelativeLayout) findViewById(R.id.layout_View);
		layout_Bottom = (RelativeLayout) findViewById(R.id.layout_Bottom);
		surfaceview = (SurfaceView) findViewById(R.id.hardplay_view);
		hardplay_layout = (LinearLayout) findViewById(R.id.hardplay_layout);
		local_timelineBar = (SeekBar) findViewById(R.id.seek_timeline);
		lastDay = (ImageView)findViewById(R.id.local_lastDay);
		nextDay = (ImageView)findViewById(R.id.local_nextDay);
		timeView = (TextView)findViewById(R.id.local_timeShow);
		back_Btn = (ImageButton) findViewById(R.id.local_btn_return);
		last = (ImageButton) findViewById(R.id.local_pre);
		play = (ImageButton) findViewById(R.id.local_play);
		next = (ImageButton) findViewById(R.id.local_next);
		shortcut = (ImageButton) findViewById(R.id.local_shortcut);
		fullscreen = (ImageButton) findViewById(R.id.local_fullscreen);
		text_time_During = (TextView) findViewById(R.id.local_time_During);
		text_time_total = (TextView) findViewById(R.id.local_time_All);
		voiceBtn = (ImageButton)findViewById(R.id.voice_Btn);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		videoLoading=(CircleProgressBarView) findViewById(R.id.videoLoading);
		videopwdlinear=(LinearLayout) findViewById(R.id.videopwdlinear);

		orientation = getOrientation();

		list_recodeFile = new ArrayList<HardPlayFile>();
		
		timeShow = new TimeShow();
		queryDate = Calendar.getInstance();	

		handler = new MyHandler();

		// The capture sound may be null if the raw resource cannot be created; capture checks for
		// null before playing it.
		audioControl = new AudioControl(this);

		mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		
		setSurfaceviewLayoutSize();
		
		if (mMediaAudioPlayer == null) {
			Log.e(TAG, "mMediaAudioPlayer == null");
		}

		// Picks a new day from the dialog. A day after the current moment is rejected, and nothing
		// is reloaded unless datePicIng was set when the dialog opened. Playback must stop first;
		// then the rows, list and map are cleared and a new search is started.
		dataPicDlgListener = new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DATE, dayOfMonth);
				
				if (calendar.after(Calendar.getInstance())) {
					Toast toast = Toast.makeText(getApplicationContext(),
												 MfrmHardPlay.this.getResources().getString(R.string.local_querydate_error), 
												 Toast.LENGTH_SHORT);
					toast.show();
					datePicIng = false;
					return;
				}
				
				if (datePicIng) {
					if (!stopPlay()) {
						Toast toast = Toast.makeText(getApplicationContext(),
													 MfrmHardPlay.this.getResources().getString(R.string.local_stop_failed), 
													 Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					queryDate = calendar;
					timeShow.setTime(year, monthOfYear, dayOfMonth);
					timeView.setText(timeShow.getTime());
					layout_List.removeAllViews();
					list_recodeFile.clear();
					boxLayoutMap.clear();
					
					if (!getHardPlayFileList()) {
						Toast toast = Toast.makeText(getApplicationContext(), 
												     MfrmHardPlay.this.getResources().getString(R.string.hardplay_query_failed), 
												     Toast.LENGTH_SHORT);
						toast.show();
					}	
				}
				datePicIng = false;
			}
		};
	}
	
	/**
     * 设置SurfaceView 布局大小
     */
    private void setSurfaceviewLayoutSize(){ 
    	// Height is width times 9 over 16 with integer division, so a width of 1080 gives 9720 /
    	// 16 = 607. The area is pushed down 88 dp, the same top margin used by the portrait layout
    	// in file mode.
    	SurfaceviewLayoutWidth = getWindowManager().getDefaultDisplay().getWidth();
    	SurfaceviewLayoutHeight = SurfaceviewLayoutWidth * 9 / 16;
    	
    	LayoutParams params = new LayoutParams(SurfaceviewLayoutWidth,SurfaceviewLayoutHeight);  
    	params.setMargins(0, DensityUtil.dip2px(this, 88), 0 , 0);  
    	layout_View.setLayoutParams(params);
    }

	/**
	 * Layout is reapplied on every focus change using the stored orientation, after refreshing the
	 * screen and surface sizes that the layout methods read.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		getScreenSize();
		iSurfaceViewWidth = surfaceview.getWidth();
		iSurfaceViewHeight = surfaceview.getHeight();

		if (orientation == 1) {
			setOrientation_Land();
		} else {
			if (isFromAlarm) {
				setOrientation_PortForAlarm();
			} else {
				setOrientation_Port();
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	String intToTimeStr(int _iTime) {
		String strRet = "00:00:00";

		if (_iTime < 0) {
			Log.e(TAG, "_iTime < 0");
			return strRet;
		}

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		strRet = formatter.format(_iTime);
		return strRet;
	}
	
	/**
	 * 开启更新进度条
	 */
	private void startUpdateprogress() {
		// Polls once per second from no delay on a timer thread. File mode asks for play time and
		// position by file; alarm mode asks by time with the alarm time and the packed value from
		// getPlayTimeParam. Each result is clamped, filtered against a pending seek, and posted as
		// message 1 with time in arg1 and position in arg2.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (playfd == -1) {
					Log.e(TAG, "playfd == -1");
					return;
				}

				Message message = new Message();
				message.what = 1;
				int iCurTime = 0;
				int iCurPos = 0;
				
				// Built once per tick, so it carries the total time known at that moment.
				int[] iTime = { getPlayTimeParam(), };
				
				if (!isFromAlarm) {
					iCurTime = BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_GET_PLAY_TIME, null, 0, null);
				} else {
					iCurTime = BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_BY_TIME_GET_PLAY_TIME, alarmTime, 0, iTime);
				}
	
				if (iCurTime < 0) {
					iCurTime = 0;
				}
				
				// Alarm playback covers 60 seconds, so reported times above 60 000 ms are cut to
				// that.
				if (isFromAlarm && iCurTime > 60 * 1000) {
					iCurTime = 60 * 1000;
				}
				
				message.arg1 = iCurTime; 

				if (!isFromAlarm) {
					iCurPos = BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_BY_FILE_GET_POS, null, 0, null);
				} else {
					iCurPos = BusinessController.getInstance().sdkHardplayControl(playfd, 
							P2PClientTypes.PLAYER_BY_TIME_GET_POS, alarmTime, 0, iTime);
				}
	
	
				if (iCurPos < 0) {
					Log.e(TAG, "iCurPos < 0");
					iCurPos = 0;
				}
	
				if (iCurPos > 100) {
					Log.e(TAG, "iCurPos > 100");
					iCurPos = 100;
				}
					
				// While a seek is pending, stale readings are dropped without posting, so the bar
				// does not jump back; for example after a drag from 40 to 70, readings of 55 are
				// skipped until one reaches 70.
				if (iSetPosStatus == SET_POS_BACKWARD) {
					if (iCurPos < iSetPostion) {
						Log.e(TAG, "iCurPos < iSetPostion");
						return;
					}
				} else if (iSetPosStatus == SET_POS_FORWARD) {
					if (iCurPos >= iCurrentPos) {
						Log.e(TAG, "iCurPos > iCurrentPos");
						return;
					}
				}
				
				// The first accepted reading ends the pending seek, so later readings are posted
				// normally.
				iCurrentPos = iCurPos;
				iSetPostion = 0;
				iSetPosStatus = SET_POS_UNKNOW;
				
				message.arg2 = iCurPos;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * 获取时间轴对比的总时间
	 * @return
	 */
	private int getPlayTimeParam() {
		// Packs three fields into one int: a flag of 1 for a smart camera (else 0) at bit 24, the
		// value 0x1e at bits 16 to 23, and the total seconds in the low bits. For example a smart
		// camera with 60 000 ms gives 16777216 + 1966080 + 60 = 18743356. Returns -1 when there is
		// no host.
		if (host == null) {
			Log.e(TAG, "playfd == -1");
			return -1;
		}		
		
		int iDevType = host.getiDevTypeId() == DevType.SmartCamera.getValue() ? 1:0;
		return (iDevType << 24 | (0x1e << 16) | (iTotalTime / 1000));
	}

	/**
	 * 显示视频总时间
	 */
	private boolean showTotalTime(boolean _bPlay) {
		// With _bPlay true in file mode it asks the SDK for the total milliseconds, marks it known
		// unless -1, and shows it; alarm mode gets its total from notification 19 instead. With
		// false it clears the elapsed label and the total, leaving the total label as it was.
		// Returns false only when asked to play without a handle.
		if (_bPlay) {
			if (playfd == -1) {
				Log.e(TAG, "playfd == -1");
				return false;
			}

			if (!isFromAlarm) {
				iTotalTime = BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_GET_HARDPLAY_TOTAL_TIME, null, 0, null);
				
				if (iTotalTime == -1) {
					Log.e(TAG, "!sdkPlayGetTotalTime");
				} else {
					getTotalTime = true;
					if (iTotalTime != 0) {
						iStepPerSecond = 100 / (iTotalTime / 1000);
					}
				}
				text_time_total.setText(intToTimeStr(iTotalTime));
			}
		}
		else {
			text_time_During.setText("00:00:00");
			iTotalTime = 0;
		}

		return true;
	}

	/**
	 * 检查声音控制是否可用
	 */
	private boolean showValume(boolean _bPlay) {
		// Only checks that a play handle and the audio helper exist; it changes no state.
		if (_bPlay) {
			if (playfd == -1) {
				Log.e(TAG, "playfd == -1");
				return false;
			}

			if (audioControl == null) {
				Log.e(TAG, "audioControl == null");
				return false;
			}		
		}

		return true;
	}

	/**
	 * 在播放列表中显示从设备上查找到的硬盘音像文件
	 */
	private void showHardPlayFiles() {
	    
		// Builds one row per recording: a vertical container holding a 49 dp horizontal box with a
		// 40 dp index label and "start / stop" text, then a 1 dp divider, in a 50 dp row. The
		// row's view id is its list index, which the shared click listener reads as the file to
		// play. Rows are appended, so callers clear layout_List first.
		int count = list_recodeFile.size();
		RecoderFileOnClickListener fileOnClickListener = new RecoderFileOnClickListener();
		
		for (int i = 0; i < count; ++i) {
			HardPlayFile file = list_recodeFile.get(i);
			
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			LinearLayout boxLayout = new LinearLayout(this);
			boxLayout.setOrientation(LinearLayout.HORIZONTAL);
			boxLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			TextView countText = new TextView(this);
			countText.setGravity(Gravity.CENTER);
			countText.setTextColor(0xFF000000);
			LinearLayout.LayoutParams countTextParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 40), LayoutParams.WRAP_CONTENT);
			boxLayout.addView(countText, countTextParams);
			
			TextView infoText = new TextView(this);
			infoText.setGravity(Gravity.CENTER);
			infoText.setTextColor(0xFF000000);
			LinearLayout.LayoutParams infoTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			boxLayout.addView(infoText, infoTextParams);
			
			LinearLayout.LayoutParams boxLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 49));
			layout.addView(boxLayout, boxLayoutParams);
			
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.line);
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 1));
			imageViewParams.setMargins(DensityUtil.dip2px(this, 5), 
					                   0,
					                   DensityUtil.dip2px(this, 5), 
					                   0);
			
			layout.addView(imageView, imageViewParams);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
		
			countText.setText("(" + (i + 1) + ")");
			String start = file.getM_strStartTime();
			String stop = file.getM_strStopTime();
			
			infoText.setText(start + " / " + stop);
			
			layout.setId(i);
			layout.setOnClickListener(fileOnClickListener);
			boxLayoutMap.put(i, layout);
	
			layout_List.addView(layout, layoutParams);
		}
		
	}

	/**
	 * 为控件添加监听事件
	 */
	private void addListener() {
		// The date bar gets a touch listener so horizontal swipes can change the day; the video
		// container's touch listener toggles the controls.
		setResolutionBtn.setOnClickListener(this);
		hardplay_layout.setOnTouchListener(this);
		last.setOnClickListener(this);
		play.setOnClickListener(this);
		next.setOnClickListener(this);
		shortcut.setOnClickListener(this);
		fullscreen.setOnClickListener(this);
		lastDay.setOnClickListener(this);
		nextDay.setOnClickListener(this);
		back_Btn.setOnClickListener(this);
		layout_Time.setOnTouchListener(this);
		voiceBtn.setOnClickListener(this);
		timeView.setOnClickListener(this);
		local_timelineBar.setOnSeekBarChangeListener(this); 
	}
	
	/**
	 * Volume keys change the music stream and show the sound icon without calling openVoice. Back
	 * dismisses the popup, stops playback and finishes, then continues into the default branch, so
	 * the parent handler also runs for it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		Log.e(TAG, String.valueOf(keyCode));
		boolean bRet = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			voiceBtn.setBackgroundResource(R.drawable.sound);
			voiceIsOpen=true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			voiceBtn.setBackgroundResource(R.drawable.sound);
			voiceIsOpen=true;
			break;
		case KeyEvent.KEYCODE_BACK:
			Log.e(TAG, "onkeydown");
			dismissPopWindow();
			if (!stopPlay()) {
				Log.e(TAG, "!stopPlay()");
			}
			finish();
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
	}

	/**
	 * Portrait layout for file mode: it cancels a pending sensor unlock and forces portrait only
	 * when coming from landscape. It shows the title and date bar, restores the video area's top
	 * margin and 16:9 height, resizes the SDK surface to the stored surface size, and schedules
	 * the return to sensor orientation.
	 */
	public void setOrientation_Port() {
		changeFULLSCREEN(false);
	
		if (timers != null)
		{
			timers.cancel();
			timers=null;;
		}
		
		if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		}
		orientation = 2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_View.getLayoutParams());
		layout_Title.setVisibility(View.VISIBLE);

		
		if (isFromAlarm) {
			layout_Time.setVisibility(View.GONE);
			// Alarm layout centres the video vertically, with top margin (screen height minus 240
			// dp) / 2.
			params.setMargins(0, (iScreenHeight - DensityUtil.dip2px(this,240.0f))/2, 0, 0);
			params.height = SurfaceviewLayoutHeight;
		} else {
			layout_Time.setVisibility(View.VISIBLE);
			params.setMargins(0, DensityUtil.dip2px(this, 88), 0, 0);
			params.height = SurfaceviewLayoutHeight;
		}	
		
		layout_View.setLayoutParams(params);

		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceview.getId());
		if (surfaceViewEx != null) {
			surfaceViewEx.setX(0);
			surfaceViewEx.setY(0);
			surfaceViewEx.setWidth(iSurfaceViewWidth);
			surfaceViewEx.setHeight(iSurfaceViewHeight);
		}
		fullscreen.setBackgroundResource(R.drawable.localfull_button_selector);
		
		changeOrientationSet();
	}

	/**
	 * Same steps as setOrientation_Port, but the alarm top margin is half of screen height minus
	 * three quarters of screen width; for example 1920 and 1080 give (1920 - 810) / 2 = 555.
	 */
	public void setOrientation_PortForAlarm() {
		changeFULLSCREEN(false);
		
		if (timers != null)
		{
			timers.cancel();
			timers=null;;
		}

		if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		}
		orientation = 2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_View.getLayoutParams());
		layout_Title.setVisibility(View.VISIBLE);
		
		if (isFromAlarm) {
			layout_Time.setVisibility(View.GONE);
			params.setMargins(0, (int) (Values.SCREEN_HEIGHT - Values.SCREEN_WIDTH / 4.0 * 3.0)/2, 0, 0);
			params.height = SurfaceviewLayoutHeight;
		} else {
			layout_Time.setVisibility(View.VISIBLE);
			params.setMargins(0, DensityUtil.dip2px(this, 88), 0, 0);
			params.height = SurfaceviewLayoutHeight;
		}	
		
		layout_View.setLayoutParams(params);

		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceview.getId());
		if (surfaceViewEx != null) {
			surfaceViewEx.setX(0);
			surfaceViewEx.setY(0);
			surfaceViewEx.setWidth(iSurfaceViewWidth);
			surfaceViewEx.setHeight(iSurfaceViewHeight);
		}
		fullscreen.setBackgroundResource(R.drawable.localfull_button_selector);
		
		changeOrientationSet();
	}

	/**
	 * Landscape layout: full screen flag, forced landscape when coming from portrait, title and
	 * date bar hidden, and the video area filling its parent. The SDK surface is given
	 * iScreenHeight as width and iScreenWidth as height.
	 */
	public void setOrientation_Land() {
		changeFULLSCREEN(true);
	
		if (timers != null)
		{
			timers.cancel();
			timers=null;;
		}	
		
		if (orientation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
		}
		orientation = 1;

		layout_Title.setVisibility(View.INVISIBLE);
		layout_Time.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_View.setLayoutParams(params);

		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceview.getId());

		if (surfaceViewEx != null) {
			surfaceViewEx.setX(0);
			surfaceViewEx.setY(0);
			surfaceViewEx.setWidth(iScreenHeight);
			surfaceViewEx.setHeight(iScreenWidth);
		}
		fullscreen.setBackgroundResource(R.drawable.localfull_button_selector_s);
		
		changeOrientationSet();
	}

	/**
	 * 横屏返回1，竖屏返回2
	 */
	private int getOrientation() {
		// Any orientation other than landscape, including square or undefined, counts as portrait.
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;
	}

	@SuppressWarnings("unused")
	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 停止更新进度条
	 */

	private void stopUpdateProgress() {

		// Cancelling the shared timer stops any further progress messages; the timer cannot be
		// reused, so startUpdateprogress makes a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}
	

	/**
	 * Builds the picture path from host caption, channel caption and the current time to the
	 * second, and stores that time in capturetime, which getPictureCreateTime parses afterwards,
	 * so it must be called first. Returns null when host or channel is missing.
	 */
	private String getPictureName() {
		if (host != null && ch_Channel != null) {
			Date now = new Date();
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
			capturetime = myFmt.format(now);
			return (Values.PICTURE_PATH + host.getStrCaption() + "-"
					+ ch_Channel.getStrCaption() + "-" + capturetime + "-h"
					+ ".jpg");
		} else {
			Log.e(TAG, "host == null || ch_Channel == null");
			return null;
		}
	}

	/**
	 * Shows the SD and HD choices just above the quality button: the popup view is measured
	 * unconstrained and placed at the button's screen x and its top y minus the popup height.
	 * While open the button shows a different suffix character, which dismissPopWindow restores.
	 */
	private void showpopWindow(){
		setResolutionBtn.setText(nowDefinition + "\uFE3F");
		
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.set_resolution_layout, null, false);
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		popupWindow.setFocusable(true);
		popupWindow_view.setFocusable(true);
		popupWindow_view.setFocusableInTouchMode(true);
		
		int[]location = new int[2];
		findViewById(R.id.setResolutionBtn).getLocationOnScreen(location); //获得控件的location(x,y)

		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		popupWindow_view.measure(w, h);
		int height = popupWindow_view.getMeasuredHeight();

		popupWindow.showAtLocation((View) findViewById(R.id.setResolutionBtn), Gravity.NO_GRAVITY, location[0], location[1]-height);

		// 标清
		popupWindow_view.findViewById(R.id.SD).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						popupWindow = null;
						setStandardDefinition();
					}
				});
		// 高清
		popupWindow_view.findViewById(R.id.HD).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						popupWindow = null;
						setHighDefinition();
					}
				});
		
		// Back pressed inside the popup closes the popup and also finishes the activity.
		popupWindow_view.setOnKeyListener(new OnKeyListener() {
			@Override
		   public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismissPopWindow();
					finish();
				}
				return false;
			}
		});
		
		// Any touch inside the popup content closes it and is consumed.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopWindow();
				return true;
			}
		});	
		
		
	}
	
	/***
	 * 标清
	 */
	private void setStandardDefinition() {
		// Switches to fluent mode by setting the model first, because the restart reads it, then
		// restarting the current playback. In alarm mode it always restarts time playback; in file
		// mode it restarts only when files exist and something is playing, otherwise the next
		// start uses the new mode. A failed start puts the old mode back, and the label changes
		// only after success.
		if (currentPlayModel != PLAY_MODEL_FLUENT) {
			int curModel = currentPlayModel;
			currentPlayModel = PLAY_MODEL_FLUENT;
			
			if (isFromAlarm) {
				if (!stopPlay()) {
					Toast toast = Toast.makeText(getApplicationContext(),
							this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
					toast.show();	
					return;
				}
				
				if (!startHardPlayByTime()) {
					Toast toast = Toast.makeText(getApplicationContext(), 
							this.getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
					toast.show();
					currentPlayModel = curModel;
					return;
				}
			} else {
				if (list_recodeFile.size() != 0 && playfd != -1) {
					if (!stopPlay()) {
						Toast toast = Toast.makeText(getApplicationContext(),
								this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					
					if (!startPlay(iRecPos)) {
						Toast toast = Toast.makeText(getApplicationContext(), 
								this.getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
						toast.show();
						currentPlayModel = curModel;
						return;
					}
				}
			}
			
			nowDefinition = this.getResources().getString(R.string.sharpness_Low).toString();
			setResolutionBtn.setText(nowDefinition + "\uFE40");
		}
	}
	
	
	/***
	 * 高清
	 */
	private void setHighDefinition() {
		// Same flow as setStandardDefinition, switching to HD mode and the high sharpness label.
		if (currentPlayModel != PLAY_MODEL_HD) {
			int curModel = currentPlayModel;
			currentPlayModel = PLAY_MODEL_HD;
			
			if (isFromAlarm) {
				if (!stopPlay()) {
					Toast toast = Toast.makeText(getApplicationContext(),
							this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
					toast.show();	
					return;
				}
				
				if (!startHardPlayByTime()) {
					Toast toast = Toast.makeText(getApplicationContext(), 
							this.getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
					toast.show();
					currentPlayModel = curModel;
					return;
				}
			} else {
				if (list_recodeFile.size() != 0 && playfd != -1) {
					if (!stopPlay()) {
						Toast toast = Toast.makeText(getApplicationContext(),
								this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					
					if (!startPlay(iRecPos)) {
						currentPlayModel = curModel;
						Toast toast = Toast.makeText(getApplicationContext(), 
								this.getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
						toast.show();
						
						currentPlayModel = curModel;				
						return;
					}
				}
			}	
			nowDefinition = this.getResources().getString(R.string.sharpness_High).toString();
			setResolutionBtn.setText(nowDefinition + "\uFE40");
		}
	}
	
	@SuppressWarnings({ "deprecation", "unused" })
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Dispatches by view id; every branch that changes day or file stops playback first and
		// returns with a toast if that fails.
		switch (v.getId()) {
		case R.id.local_btn_return: { //返回
			dismissPopWindow();
			finish();
			break;
		}
		// The day is copied field by field into a calendar holding the current time of day and
		// moved back one day; the list, rows and highlight map are cleared before searching
		// because search results are appended.
		case R.id.local_lastDay: { //前一天
			if (!stopPlay()) {
				Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_stop_failed), 
						Toast.LENGTH_SHORT).show();
				
				return;
			}
			
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, queryDate.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, queryDate.get(Calendar.MONTH));
			calendar.set(Calendar.DATE, queryDate.get(Calendar.DATE));
			calendar.add(Calendar.DATE, -1);
		
			if (calendar.after(Calendar.getInstance())) {
				Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.local_querydate_error), Toast.LENGTH_SHORT).show();
				datePicIng = false;
				return;
			}
			
			queryDate = calendar;
			timeView.setText(timeShow.getLastDay());
			layout_List.removeAllViews();
			list_recodeFile.clear();
			boxLayoutMap.clear();
		
			if (!getHardPlayFileList()) {
				Toast.makeText(getApplicationContext(), 
						this.getResources().getString(R.string.hardplay_query_failed), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
		// The picker opens at TimeShow's date; datePicIng is set after show() so that only a date
		// chosen from this dialog reloads the list.
		case R.id.local_timeShow: { //选择时间
			int year = timeShow.getYear();
			int month = timeShow.getMonth();
			int day = timeShow.getDay();
			new MyDatePicDlg(this,
					AlertDialog.THEME_HOLO_LIGHT,  
					dataPicDlgListener,
					year, month, day).show();
			datePicIng = true;
			break;
		}
		
		// Since the calendar keeps the current time of day, moving from today to tomorrow lands
		// after the current moment and is rejected, so the next day cannot go past today.
		case R.id.local_nextDay: { //后一天
			if (!stopPlay()) {
				Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_stop_failed), 
						Toast.LENGTH_SHORT).show();
				
				return;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR,  queryDate.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH,  queryDate.get(Calendar.MONTH));
			calendar.set(Calendar.DATE, queryDate.get(Calendar.DATE));
			calendar.add(Calendar.DATE, 1);
			
			
			if (calendar.after(Calendar.getInstance())) {
				Toast.makeText(getApplicationContext(), 
						this.getResources().getString(R.string.local_querydate_error), Toast.LENGTH_SHORT).show();
				datePicIng = false;
				return;
			}
			
			queryDate = calendar;
			
			timeView.setText(timeShow.getNextDay());
			layout_List.removeAllViews();
			list_recodeFile.clear();
			boxLayoutMap.clear();
			
			if (!getHardPlayFileList()) {
				Toast.makeText(getApplicationContext(), 
						this.getResources().getString(R.string.hardplay_query_failed), Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
		// The flag flips only if the open or close call succeeded, which needs a play handle;
		// otherwise the icon and flag stay as they were.
		case R.id.voice_Btn:{  //开启/关闭声音
			if(voiceIsOpen){
				if (closeVoice()) {
					voiceBtn.setBackgroundResource(R.drawable.sound_d);
				}else{
					break;
				}
			}else{
				if (openVoice()) {
					voiceBtn.setBackgroundResource(R.drawable.sound);
				}else{
					break;
				}
			}
			voiceIsOpen=!voiceIsOpen;
			break;
		}
		// Moves one file back in the sorted list. Between stop and restart the calling thread
		// sleeps one second. The highlight moves only when the new start succeeds.
		case R.id.local_pre: {//上一个
			
			if (list_recodeFile != null) {
				if (list_recodeFile.size() == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							this.getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
			}
	
			if (iRecPos - 1 < 0) {
				Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_first_file), Toast.LENGTH_SHORT).show();
				return;
			}
	
			if (!stopPlay()) {
				Toast toast = Toast.makeText(getApplicationContext(),
											 this.getResources().getString(R.string.local_stop_failed),
											 Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	
			iRecPos--;
	
			if (!startPlay(iRecPos)) {
				Log.d(TAG, "!startPlay()");
			} else {
				if (lastItem!=-1) {
					boxLayoutMap.get(lastItem).setBackgroundColor(COLOR_WHITE);
				}
				
				boxLayoutMap.get(iRecPos).setBackgroundColor(COLOR_GRAY);
				lastItem = iRecPos;
			}
			break;
		}
		// Toggle in three steps: pause when playing; resume the existing handle when paused; with
		// no handle, start the selected file if the list has any, or in alarm mode start the time
		// window.
		case R.id.local_play: { // 播放/暂停
			if (videoIsPlay) {
				if (BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_PAUSE, null, 0, null) != 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							this.getResources().getString(R.string.pause_failed), Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				play.setBackgroundResource(R.drawable.local_play);
				videoIsPlay = false;
			} else {

				if (playfd != -1) {
					if (BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_PLAY, null, 0, null) != 0) {
						Toast toast = Toast.makeText(getApplicationContext(),
								this.getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
						toast.show();
						break;
					}
					
					play.setBackgroundResource(R.drawable.stop);
					videoIsPlay = true;
	 
					break;
				}
	
				if (list_recodeFile.size() > 0) {
					// The row is highlighted whether or not this start succeeds, and lastItem is
					// updated without clearing the previous row's colour.
					startPlay(iRecPos);
				
					boxLayoutMap.get(iRecPos).setBackgroundColor(COLOR_GRAY);
					lastItem = iRecPos;
					break;
				}
				
				if (isFromAlarm) {
					if (!startHardPlayByTime()) {
						Log.e(TAG, "!startHardPlayByTime()");
					}
				}
			}
	
			break;
		}
		// Mirror of the previous-file branch, moving one file forward and refusing past the last
		// list entry.
		case R.id.local_next: {//下一个
		
			if (list_recodeFile != null) {
				if (list_recodeFile.size() == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							this.getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
			}
	
			if (iRecPos + 1 >= list_recodeFile.size()) {
				Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_last_file), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!stopPlay()) {
				Toast toast = Toast.makeText(getApplicationContext(),this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			iRecPos++;
	
			if (!startPlay(iRecPos)) {
				Log.d(TAG, "!startPlay()");
			} else {
				if (lastItem!=-1) {
					boxLayoutMap.get(lastItem).setBackgroundColor(COLOR_WHITE);
				}
				
				boxLayoutMap.get(iRecPos).setBackgroundColor(COLOR_GRAY);
				lastItem = iRecPos;
			}
	
			break;
		}
	
		// Switches between the landscape and the portrait layout for the current mode, from the
		// stored orientation value.
		case R.id.local_fullscreen: {//全屏
			if (orientation == 1) {
				if (isFromAlarm) {
					setOrientation_PortForAlarm();
				} else{
					setOrientation_Port();
				}
			} else {
				setOrientation_Land();
			}
			break;
		}
		// Captures the current frame to a file named to the second, so a second capture within the
		// same second is skipped because the file exists. On success it plays the capture sound,
		// rewinding it if still playing. It then records the file with its size in KB and the
		// capture time, marks that a capture happened for onDestroy, and asks the media scanner to
		// index the file.
		case R.id.local_shortcut: {//截屏					
			if (playfd == -1 || ch_Channel == null) {
				Log.e(TAG, "playfd == -1 || ch_Channel == null");
				return;
			}
			
			int format = 0;
			String pic_path = getPictureName();
			if (isFileExists(pic_path)) {
				Log.e(TAG, "isFileExists(pic_path)");
				return;
			}
			
			int iRet = BusinessController.getInstance().sdkHardplayCapturePic(playfd, format, pic_path);
			if (iRet != 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.capture_failed), Toast.LENGTH_SHORT);
				toast.show();
				return;
			} else {
				if (mMediaAudioPlayer != null) {
					if (mMediaAudioPlayer.isPlaying()) {
						mMediaAudioPlayer.seekTo(0);
					} else {
						mMediaAudioPlayer.start();
					}
				}
			}
			
			Client_DVR_TIME pic_time = getPictureCreateTime();
			int fileSize = getFileSize(pic_path);
			int ret = BusinessController.getInstance().addRecordFile(
					pic_path, pic_path, pic_time, pic_time , fileSize, 
					ch_Channel.getStrId(), 1, pic_path);
			
			if (ret != 0) {
				Log.e(TAG, "addRecordFile failed");
				Toast toast = Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.local_capture_failed), Toast.LENGTH_SHORT);
				toast.show();
			}
			
			// 抓拍点击
			if (!isClickCapture) {
				isClickCapture = true;
			}
			
			//刷新本地扫描
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   
            Uri uri = Uri.fromFile(new File(pic_path));  
            intent.setData(uri);  
            sendBroadcast(intent);
			break;
		}
		case R.id.setResolutionBtn: {///设置分辨率
			    showpopWindow();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Only logs; seeking is done once the drag ends, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (playfd == -1) {
			Log.e(TAG, "playfd == -1");
		}
	}

	/**
	 * Returns true only for an existing regular file; null or empty paths return false.
	 */
	@SuppressLint("ClickableViewAccessibility") private boolean isFileExists(String _sPath) {
		boolean  _bRet = false;
		if (_sPath == null || _sPath.equals("")) {
			return _bRet;
		}
		
		File file = new File(_sPath);
		if (file.exists() && file.isFile())
		{
			_bRet = true;
		}
		return _bRet;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Seeks to the dropped bar position from 0 to 100. File mode sends the position only; alarm
	 * mode sends a time computed by getPosTime. The direction status is set for the poller's
	 * filter, and an equal position leaves it unchanged. If playback was paused, it is resumed
	 * after a successful seek.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (playfd == -1) {
			Log.e(TAG, "playfd == -1");
			return;
		}
		
		switch (seekBar.getId()) {
		case R.id.seek_timeline:  { //拖动跳转
			int icurPos = local_timelineBar.getProgress();
			
			if (icurPos > iCurrentPos) {
				iSetPosStatus = SET_POS_BACKWARD;
			} else if (icurPos < iCurrentPos) {
				iSetPosStatus = SET_POS_FORWARD;
			}
			iSetPostion = icurPos;
			
			VodControl vodctl = new VodControl();
			vodctl.type = fPLAYBACK_TYPE;
			vodctl.position = icurPos;
			
			if (!isFromAlarm) {
				vodctl.time=null;
			} else {
				vodctl.type = tPLAYBACK_TYPE;
				vodctl.time = getPosTime(icurPos);
			}
			
			int iRet = -1;
				iRet = BusinessController.getInstance()
						.sdkHardplayControl(playfd, P2PClientTypes.PLAYER_SET_POS, vodctl, 0, null);
			
			if (iRet != 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.setpos_failed), Toast.LENGTH_SHORT);
				toast.show();
				return;   
			}
			
			//当视频暂停后，在前拖动跳转时，播放继续
			if (!videoIsPlay) {
				if (BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_PLAY,
								null, 0, null) != 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							this.getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
					toast.show();
					return;   
				}
				
				play.setBackgroundResource(R.drawable.stop);
				videoIsPlay = true;
			}
	
			break;
		}
		
		default: {
			Log.d(TAG, "argBar.getId() == R.id.seek_timeline");       break;
			}  
		}
	}

	/**
	 * Taps on the video area toggle the bottom bar and voice button, restoring the voice icon that
	 * matches voiceIsOpen. On the date bar a horizontal swipe changes day: with vertical drift
	 * within 50 px, a move of more than 100 px right runs the next-day branch and more than 100 px
	 * left runs the previous-day branch. For example 120 px right and 10 px down gives the next
	 * day.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.hardplay_layout) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				if (isHiding) //图标是否隐藏
				{
					if(voiceIsOpen){
						voiceBtn.setBackgroundResource(R.drawable.sound);//打开声音
						voiceBtn.setVisibility(View.VISIBLE);
					} else {
						voiceBtn.setBackgroundResource(R.drawable.sound_d);//关闭声音 
						voiceBtn.setVisibility(View.VISIBLE);
					}
					
					layout_Bottom.setVisibility(View.VISIBLE);
					isHiding = false;

				} else {
					layout_Bottom.setVisibility(View.INVISIBLE);
					voiceBtn.setVisibility(View.INVISIBLE);
					isHiding = true;
				}
				break;
			}
			
			default: {
				break;
			} 
			}
		} else if (v.getId() == R.id.layout_Time) { //滑动切换日期
			switch (event.getAction()) {
			 case MotionEvent.ACTION_DOWN:
                 // The start point is recorded only if no gesture is already in progress, so
                 // repeated DOWN events keep the first point.
                 if (xSrc == 0 && ySrc == 0) {
                         xSrc = event.getX();
                         ySrc = event.getY();
                 }
                 break;
			
			 case MotionEvent.ACTION_CANCEL:
			 case MotionEvent.ACTION_UP:
				 yDst = 0;
				 ySrc = 0;
				 xDst = 0;
				 xSrc = 0;
				 hadChange = false;
                 break;
			
			 case MotionEvent.ACTION_MOVE:
				 xDst = event.getX() - xSrc;
				 yDst = event.getY() - ySrc;
				// hadChange limits each gesture to one day change until UP or CANCEL resets it.
				if(hadChange)
					break;
             	if (yDst < 50 && yDst > -50) {
	                 if (xDst > 100) {
	                	 	onClick(nextDay);
	                	 	hadChange = true;
	                 } else if (xDst < -100) {
		                 	onClick(lastDay);
		                 	hadChange = true;
                 }
             }
				 break;
			}
			return true;
		}

		return true;
	}
	
    
	/**
	 * Returns the size in whole kilobytes, truncated, so 2047 bytes gives 1; a null, empty or
	 * missing path gives 0.
	 */
	private int getFileSize(String _sPathName) {
        int iFileSize = 0;   
        if (_sPathName == null || _sPathName.equals("")) {
        	Log.e(TAG, "sPath == null || sPath.equals()");
        	return iFileSize;
        }
        
        File file = new File(_sPathName);
        if (file.exists() && file.isFile()) {   
            iFileSize = (int) (file.length() / 1024);   
        }
       
        return iFileSize;   
    }
	
	/**
	 * 获取图片的生成时间
	 * @return
	 */
	private Client_DVR_TIME getPictureCreateTime() {
		// Reads the capturetime set by getPictureName in yyyyMMddHHmmss form: characters 0 to 3
		// are the year, then two characters each for month, day, hour, minute and second. An empty
		// string returns null.
		Client_DVR_TIME pictime = null;
		String sTime = capturetime;
		if (sTime.length() == 0) {
			Log.e(TAG, "capturetime.length() == 0");
			return pictime;
		}
		pictime = new Client_DVR_TIME();
		pictime.year = Integer.parseInt(sTime.substring(0, 4));
		pictime.month = Integer.parseInt(sTime.substring(4, 6));
		pictime.day = Integer.parseInt(sTime.substring(6, 8));
		pictime.hour = Integer.parseInt(sTime.substring(8, 10));
		pictime.minute = Integer.parseInt(sTime.substring(10, 12));
		pictime.second = Integer.parseInt(sTime.substring(12, 14));
		return pictime;
	}
	

	/**
	 *  生成要进行操作的时间
	 * @param pos
	 * @return
	 */
	private Client_DVR_TIME getPosTime(int pos) {
		// Maps a bar percentage to a device time: the end is alarm time plus 30 s, the start is
		// the end minus the total seconds, and the offset is total seconds times pos / 100 in
		// integer order. For example a 60 s total and pos 25 give 60 * 25 / 100 = 15 s after the
		// start; a 45 s total and pos 50 give 22 s.
		Client_DVR_TIME time = null;
		if (pos < 0) {
			Log.e(TAG, "pos < 0");
			return time;
		}
		
		if (alarmTime == null) {
			Log.e(TAG, "alarmTime == null");
			return time;
		}
		
		Client_DVR_TIME end_time = TimeOperation.addTime(alarmTime, HARDPLAY_TIME);
		Client_DVR_TIME start_time = TimeOperation.minusTime(end_time, 
				iTotalTime / 1000);
		
		int iPostSec = iTotalTime / 1000 * pos / 100;
		
		time = TimeOperation.addTime(start_time, iPostSec);
		return time;
	}
	
	/**
	 * Registers this screen's listener again on each resume, so it is the current notify listener
	 * while in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
	}
	
	/**
	 * Pauses instead of stopping, so the play handle stays open and the play button can resume it.
	 */
	@Override
	protected void onStop() {
		dismissPopWindow();
		super.onStop();
		if (playfd != -1 && videoIsPlay) {
			play.setBackgroundResource(R.drawable.local_play);
			if (BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_PAUSE, null, 0, null) == 0) {
				play.setBackgroundResource(R.drawable.local_play);
				videoIsPlay = false;

			}
		}
	}
	

	/**
	 * Finishes the activity 2000 ms later from a timer thread; used after login failure and
	 * network error notifications so their toasts can be seen first.
	 */
	void timer() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				finish();
				
			}
		}, TIMER);
	}
	
	/**
	 * Two seconds after a forced orientation change, orientation control goes back to the sensor;
	 * the setters cancel a pending task before scheduling another.
	 */
	void changeOrientationSet() {
		timers = new Timer();
		timers.schedule(new TimerTask() {
			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
							
			}
		}, TIME);
	}
	
	/**
	 * 设置全屏
	 */
	private void changeFULLSCREEN(boolean enable) {
		// Adds or clears only the full screen flag and keeps the other window flags.
		if (enable) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
		} else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
		}
	}
	/**
	 * Closes the quality popup before relayout, since its position was computed for the old
	 * layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			dismissPopWindow();
			if (isFromAlarm) {
				setOrientation_PortForAlarm();
			} else{
				setOrientation_Port();
			}
		}
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dismissPopWindow();
			setOrientation_Land();
		}
	}

	/**
	 * The button suffix is reset even when no popup is open.
	 */
	private void dismissPopWindow(){
		if (popupWindow !=null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		setResolutionBtn.setText(nowDefinition + "\uFE40");
	}
	
	/***************************************************************************************/
	private class MyHandler extends Handler {
		/**
		 * Message 1 carries elapsed ms in arg1 and position in arg2. If the elapsed time exceeds
		 * the known total, the total label shows the elapsed time. At position 100 playback is
		 * stopped and the bar reset. Until a total is known, it retries showTotalTime on each
		 * message.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	
			if (msg.what == 1) {
				text_time_During.setText(intToTimeStr(msg.arg1));
				
				if (msg.arg1 > iTotalTime) {
					text_time_total.setText(intToTimeStr(msg.arg1));
				}
				local_timelineBar.setProgress(msg.arg2);
	
				if (msg.arg2 == 100) {
					if (!stopPlay()) {
						Toast toast = Toast.makeText(getApplicationContext(),
								MfrmHardPlay.this.getResources().getString(R.string.local_stop_failed),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					local_timelineBar.setProgress(0);
				}
				if (!getTotalTime) {
					showTotalTime(true);
				}
			}
		}
	};

	/**
	 * Receives search results as a JSON array. Results for a search handle other than the current
	 * findFileFd are ignored. Each entry's starttime and endtime are split at the space into date
	 * and time. The list is then sorted by start, newest first, and rows are built; an empty array
	 * or bad JSON shows a toast instead.
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		@Override
		public void MessageNotify(int _iFindFileFd, String _sJsonFiles,
				int _iErrorCode, int index) {
			try {
				if (findFileFd == _iFindFileFd) {
					if (circleProgressBarView != null)
					{
				    	circleProgressBarView.hideProgressBar();
					}
					
					JSONArray arrayRecodeFiles = new JSONArray(_sJsonFiles);
					if (arrayRecodeFiles.length() != 0) {

						for (int i = 0; i < arrayRecodeFiles.length(); i++) {
							HardPlayFile recodeFile = new HardPlayFile();
							JSONObject recodeFileObj = (JSONObject) arrayRecodeFiles
									.optJSONObject(i);
	
							recodeFile.setM_strfilename(recodeFileObj
									.getString("filename"));
							recodeFile.setM_iType(recodeFileObj
									.getInt("filetype"));
							recodeFile.setM_iChannel(recodeFileObj.getInt("ch"));
							recodeFile.setM_iSize(recodeFileObj.getInt("size"));
	
							String[] midBeg = recodeFileObj
									.getString("starttime").toString()
									.split("\\ ");
							recodeFile.setM_strStartDate(midBeg[0]);
							recodeFile.setM_strStartTime(midBeg[1]);
	
							String[] midEnd = recodeFileObj.getString("endtime")
									.toString().split("\\ ");
							recodeFile.setM_strStopDate(midEnd[0]);
							recodeFile.setM_strStopTime(midEnd[1]);
	
							list_recodeFile.add(recodeFile);
						}
	
						// Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss" form and throws
						// IllegalArgumentException for other text; comparing ts2 with ts1 puts
						// later starts first.
						Collections.sort(list_recodeFile,
								new Comparator<HardPlayFile>() {
									@Override
									public int compare(HardPlayFile _lhs,
											HardPlayFile _rhs) {
										String startDate1 = _lhs
												.getM_strStartDate()
												+ " "
												+ _lhs.getM_strStartTime();
										String startDate2 = _rhs
												.getM_strStartDate()
												+ " "
												+ _rhs.getM_strStartTime();
	
										Timestamp ts1 = Timestamp
												.valueOf(startDate1);
										Timestamp ts2 = Timestamp
												.valueOf(startDate2);
	
										return ts2.compareTo(ts1);
									}
								});
	
						showHardPlayFiles();
						
					} else {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								MfrmHardPlay.this.getResources().getString(
										R.string.hardplay_query_null),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
				Toast toast = Toast.makeText(
						getApplicationContext(),
						MfrmHardPlay.this.getResources().getString(
								R.string.connect_full),
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Plays the tapped row, whose view id is its list index; tapping the row already highlighted
	 * does nothing. The highlight moves before playback is stopped and restarted.
	 */
	@SuppressLint("NewApi") private class RecoderFileOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (boxLayoutMap == null) {
				return;
			}
			
			iRecPos = v.getId();
			if (lastItem != iRecPos) { //过滤重复点击处理
				if (lastItem != -1) {
					if (boxLayoutMap.size() > lastItem) {
						LinearLayout curFile = boxLayoutMap.get(lastItem);
						curFile.setBackgroundColor(COLOR_WHITE);
					}
				}
				
				if (boxLayoutMap.size() > iRecPos) {
					LinearLayout nextFile = boxLayoutMap.get(iRecPos);
					nextFile.setBackgroundColor(COLOR_GRAY);					
				}
				
				lastItem = iRecPos;
				
				if (!stopPlay()) {
					Toast toast = Toast.makeText(getApplicationContext(),
							MfrmHardPlay.this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				
				if (!startPlay(v.getId())) {
					Log.e(TAG, "!startPlay()");
				}
			}
	
		}
		
	}
	
	/**
	 * Handles SDK notifications by command code; most branches act only when the handle matches
	 * the current login or play handle, and the codes not listed are ignored.
	 */
	private class MainNotifyCallback implements BusinessController.MainNotifyListener {
		@SuppressWarnings("unused")
		@Override
		public void MainNotifyFun(int _fd, int _cmd, String _sReason, int _iReason, Object _pVideoData) {
			switch (_cmd) {
			// Shows a disconnect toast for the login handle only while nothing is playing.
			case 5: {
				if (_fd == loginfd && playfd == -1) {
					Toast toast = Toast.makeText(MfrmHardPlay.this,
							MfrmHardPlay.this.getResources().getString(R.string.login_disconnect),Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			}
			case 4:
			{
				if (_fd != loginfd && _fd != playfd) {
					break;
				}
				
				if (circleProgressBarView != null)
				{
					circleProgressBarView.hideProgressBar();
				}    
				
				if (videoLoading != null)
				{ 
					videoLoading.hideProgressBar();
				}  
				
				// Reasons "406" and "486" show the connection-full message and "410" the
				// playback-full message; any other reason shows login failure and closes the
				// screen after two seconds.
				if (_sReason.equals("406")||_sReason.equals("486") || _sReason.equals("410")) {
					if (_sReason.equals("406")||_sReason.equals("486")) {
						Toast toast = Toast.makeText(MfrmHardPlay.this,
								MfrmHardPlay.this.getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(MfrmHardPlay.this,
								MfrmHardPlay.this.getResources().getString(R.string.playback_full),Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				else {
					Toast toast = Toast.makeText(MfrmHardPlay.this,
							MfrmHardPlay.this.getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
					toast.show();
					timer();
				}
				break;
			}
				
			case 30: {
				// Shows the connection-full message and marks playback as paused without releasing
				// the play handle.
				if ((_fd == loginfd || _fd == playfd)) {
					
					if (circleProgressBarView != null)
					{ 
						circleProgressBarView.hideProgressBar();
					}  
					
					if (videoLoading != null)
					{
						videoLoading.hideProgressBar();
					} 
					Toast toast = Toast.makeText(MfrmHardPlay.this,
							MfrmHardPlay.this.getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
					toast.show();


					videoIsPlay = false;   
					play.setBackgroundResource(R.drawable.local_play);
					
					
				}
				break;
			}
			case 14: {
				if (_fd == playfd && videoLoading != null)
				{
					videoLoading.hideProgressBar();
				}
				break;
			}
			case 15:
			{
				if (_fd == playfd && videoLoading != null)
				{
					videoLoading.hideProgressBar();
				}
				break;
			}
			case 26: { //需要视频流密码
				// A stored password for the channel is applied directly; without one the password
				// dialog opens, and decryptMessage blocks further dialogs until a restart or
				// confirmation clears it.
				if (!decryptMessage) {
					String channel_id=ch_Channel.getStrId();
					String password = BusinessController.getInstance().getVideoDecrypt(0, channel_id);
					if (password !=null && !"".equals(password)) {
						int []arrayint=new int[1];
						int devVideoPwd = BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_SET_DECRYPT_KEY, password, 0, arrayint );
						if (devVideoPwd !=0) {
							Log.e(TAG, "devVideoPwd !=0");
						}
					} else { //通道内没有视频流密码的话，弹出解密窗口
						decryptMessage = true;
						mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmHardPlay.this, 3);
						mdlgVideoDecrypt.setDecryptDelegate(MfrmHardPlay.this);
						mdlgVideoDecrypt.showDialog();
					}				
				}
				break;
			}
			
			case 27: //视频流密码错误
			{
				if (!decryptMessage) {
					decryptMessage = true;
					videopwdlinear.setVisibility(View.VISIBLE);
					mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmHardPlay.this, 3);
					mdlgVideoDecrypt.setDecryptDelegate(MfrmHardPlay.this);
					mdlgVideoDecrypt.showDialog();
				}
				
				break;
			}
			// Continues the alarm path from loginHost: once this login handle is reported, time
			// playback starts if nothing is playing yet.
			case 3: {
				if (_fd == loginfd) {
					if (circleProgressBarView != null)
					{
						circleProgressBarView.hideProgressBar();
					}
					
					if (playfd == -1 && isFromAlarm) {
						if (!startHardPlayByTime()) {
							Log.e(TAG, "!startHardPlayByTime()");
						}
					}
				}
				break;
			}
			case 19: //报警联动回放的总时长（秒）
			{
				if (isFromAlarm) {
					if (_fd == loginfd && playfd != -1) {
						try {
							// Seconds become milliseconds and are capped at 60 000, so "75" gives
							// 60000; a value that does not parse leaves the previous total in
							// place.
							iTotalTime = Integer.parseInt(_sReason) * 1000;
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (text_time_total != null) {
							if (iTotalTime > 60 * 1000) {
								iTotalTime = 60 * 1000;
							}
							
							text_time_total.setText(intToTimeStr(iTotalTime));
							getTotalTime = true;
							if (iTotalTime != 0) {
								iStepPerSecond = 100 / (iTotalTime / 1000);
							}
						}
					}
				}
				break;
			}
			case 23: {
				// Stops, shows a playback-stopped toast and closes the screen after two seconds,
				// for the login handle while nothing is playing.
				if ((_fd == loginfd) && (playfd == -1)) {
					
					stopPlay();
					Toast toast = Toast.makeText(MfrmHardPlay.this,
							MfrmHardPlay.this.getResources().getString(R.string.net_err_playback_stoped),
							Toast.LENGTH_LONG);
					toast.show();
					timer();
				}
				break;
			}
			case 24: {
				if ((_fd == loginfd) && (playfd == -1)) {
					stopPlay();
					Toast toast = Toast.makeText(MfrmHardPlay.this,
							MfrmHardPlay.this.getResources().getString(R.string.net_err_playback_stoped),
							Toast.LENGTH_LONG);
					toast.show();
					timer();
				}
				
				break;
			}
			
			default: {
				break;
			}
			}
		}
	}
	
	/**
	 * Requires a play handle; returns true once the close call is sent, without checking its
	 * result.
	 */
	private boolean closeVoice(){
		boolean bRet = false;
		if (playfd != -1) {
			BusinessController.getInstance()
					.sdkHardplayControl(playfd, P2PClientTypes.PLAYER_CLOSE_AUDIO, null, 0, null);
			bRet = true;
		} else {
			Toast toast = Toast.makeText(MfrmHardPlay.this,
					MfrmHardPlay.this.getResources().getString(R.string.close_voice_failed),
					Toast.LENGTH_SHORT);
			toast.show();
		}
		return bRet;
	}
	
	/**
	 * Requires a play handle; returns true once the open call is sent, without checking its
	 * result.
	 */
	private boolean openVoice(){
		boolean bRet = false;
		if (playfd != -1) {
			 BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_OPEN_AUDIO, null, 0, null);
			bRet = true;
		} else {
			Toast toast = Toast.makeText(MfrmHardPlay.this,
					MfrmHardPlay.this.getResources().getString(R.string.open_voice_failed),
					Toast.LENGTH_SHORT);
			toast.show();
		}
		return bRet;
	}

	/**
	 * Date picker used by the date label; its onStop body is empty.
	 */
	private class MyDatePicDlg extends DatePickerDialog
	{
		public MyDatePicDlg(Context context,  int theme, OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth) 
		{
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		}

		
		 protected void onStop() {//空实现，不调用父类的onStop()
			 
		};
	}
	/**
	 * Closes the quality popup before the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		dismissPopWindow();
		super.onBackPressed();
	}

	/**
	 * Cancelling keeps decryptMessage true so no further password dialog opens, shows the password
	 * layout, and stops playback.
	 */
	@Override
	public void onClickDialogCancle() {
		mdlgVideoDecrypt.dismiss();
		videopwdlinear.setVisibility(View.VISIBLE);
		decryptMessage = true;
		stopPlay();
	}

	/**
	 * An empty password shows a toast and leaves the dialog open. Otherwise the key is applied to
	 * the current play handle; only when that succeeds is the layout hidden and the password
	 * stored for the channel, and a storage failure only shows a toast.
	 */
	@Override
	public void onClickDialogConfirm(String password) {
		if (password == null || "".equals(password)) {
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.passwordnotnull), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
			
		decryptMessage = false;
		mdlgVideoDecrypt.dismiss();
		String channel_id = ch_Channel.getStrId();
		int []arrayint=new int[1];
		int devVideoPwd = BusinessController.getInstance().sdkHardplayControl(playfd, P2PClientTypes.PLAYER_SET_DECRYPT_KEY,
														password, 0, arrayint );    //设置密码
		if (devVideoPwd !=0) {

			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.decryptionfail), Toast.LENGTH_SHORT);
			toast.show();
			Log.e(TAG, "devVideoPwd !=0");
		} else {
			videopwdlinear.setVisibility(View.INVISIBLE);
			int setVideoPwd = BusinessController.getInstance().setVideoDecrypt(2, channel_id, password);//设置成功后缓存密码
			if (setVideoPwd !=0) {
				Log.e(TAG, "setVideoPwd !=0");
				Toast toast = Toast.makeText(this, this.getResources().getString(R.string.pwderror), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		
	}
	/**
	 * 展示切换画质
	 */
	private void showResolution(){
		// Sets the button's visibility again from the connection type, replacing the choice made
		// in initVaraible: only P2P hosts show the quality switch.
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			setResolutionBtn.setVisibility(View.VISIBLE);
			setResolutionBtn.setText(nowDefinition + "\uFE40");
		} else {
			setResolutionBtn.setVisibility(View.GONE);
		}
	}
}
