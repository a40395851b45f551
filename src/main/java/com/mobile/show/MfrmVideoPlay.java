/*
 * Runs the live view for one host. onCreate reads the Host from the intent and logs on in a
 * background thread; MainNotifyCallback then reacts to the logon result by building the thumbnail
 * strip and calling startPlay. startPlay picks stream and quality settings by connection type and
 * split count, then sdkRealplayStart fills playfdGroup with play handles. Stopping, recording,
 * snapshots, sound, talkback and PTZ all reach the stream through playfdGroup[curSelectScreenNum].
 * Touches on the video area go to a scale detector and a gesture detector: a horizontal swipe
 * changes page, a pinch changes the split count, a double tap zooms, and PTZ moves are sent while
 * the PTZ panel is open. onStop stops playback, onResume restarts it, and onDestroy releases every
 * task, play handle and logon handle.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.controller.MfrmHardPlayByTimeController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.jni.ChannelNum;
import com.mobile.jni.Client_PTZ_Command;
import com.mobile.jni.ConfigChannelMix;
import com.mobile.jni.LogonHostInfo;
import com.mobile.jni.RealPlayInfo;
import com.mobile.jni.TalkInfo;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.AudioControl;
import com.mobile.util.CustomUtils;
import com.mobile.util.DensityUtil;
import com.mobile.util.Enum;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.Enum.ConnType;
import com.mobile.util.Enum.DevType;
import com.mobile.util.ExitApplication;
import com.mobile.util.ImageLoader;
import com.mobile.util.NetworkMonitor;
import com.mobile.util.P2PClientTypes;
import com.mobile.util.TimeShow;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放画面
 * Video playback activity. Handles network message replies and the gestures on the
 * video view, which drive playback, zoom and pan-tilt-zoom control.
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener,
		MdlgVideoEncrypt.MdlgVideoDecryptDelegate {
	/** 底部按钮点击按钮点击标识 */
	public static int flag = -1;
	// Passed to onGesture when a pinch ends smaller than it began; getNeedShowScreenNum then moves
	// to the next larger split count in DDNSCREENARRAY, for example from 4 panes to 9.
	public static int REDUCE_GESTURE = 1;
	// Passed to onGesture when a pinch ends larger than it began; getNeedShowScreenNum then moves
	// to the next smaller split count, for example from 9 panes to 4.
	public static int ZOOM_GESTURE = 2;
	// 屏幕相关变量
	private Configuration newConfig;
	// Receives all touches on the video area, as set in addListener. It is also handed to every
	// SurfaceViewEx that sdkRealplayStart registers.
	private RelativeLayout realplayLayout = null;
	/** 播放画面 */
	private SurfaceView surfaceview;
	// initVaraible, getScreenSize, onWindowFocusChanged and the PTZ tap handlers overwrite these
	// defaults. The landscape drag in onTouch uses their integer ratio to choose between
	// horizontal and vertical moves.
	private int iScreenWidth = 320;				//屏幕宽度
	private int iScreenHeight = 480;			//屏幕高度
	// 1 = landscape, 2 = portrait
	private int orientation = 2;
	// 竖屏相关界面　
	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout layout_Parent;
	private RelativeLayout layout_Title;
	// Loading spinner for the video. startPlay shows it, and the notify types 13, 14, 21, 22 and
	// 29 hide it once the device answers.
	private CircleProgressBarView videoLoading;
	//视频速率显示
	private LinearLayout videoGradeLayout_Port; // tv_videoGrade旁的占位linearlayout
	//底部操作按钮
	private LinearLayout btn_LayoutFromXml;
	private ImageView full_Btn_Port;
	private ImageButton showmore_Btn_Port;
	private ImageButton PTZ_Btn_Port;
	private ImageButton voice_Btn_port;
	private ImageButton sharpness_Btn_Port;
	private ImageButton talkback_Btn_Port;
	private ImageView stop_Btn_Port;
	// Created by showSharpnessConsole. startPlay copies the current size, frame rate, bit rate and
	// stream into it whenever it is non-null.
	public MfrmResoRationSetting setting;
	
	// 横屏相关界面
	private RelativeLayout layout_Hori;
	private RelativeLayout layout_Vert;//画面层
	//视频速率显示
	private LinearLayout videoGradeLayout_Land; // tv_videoGrade旁的占位linearlayout
	private LinearLayout btn_Layout_Port;
	/** 小画面列表 */
	private LinearLayout channel_Layout_Port;
	/** 云台图片按钮 */
	private LinearLayout lay_PTZZone_Btn;
	/** 清晰度图片按钮 */
	private LinearLayout lay_Sharpness_Btn;
	/** 更多键图片按钮 */
	private LinearLayout lay_Showmore_Btn;
	/** 录像按钮 */
	private LinearLayout lay_Recoder_Btn;
	/** 图像抓拍图片按钮 */
	private LinearLayout lay_Capture_Btn;
	private LinearLayout lay_Talkback_Btn;//呱呱界面
	private LinearLayout space;
	//photo按钮
	private ImageButton capture_Btn_Port;
	//录像按钮
	private ImageButton recoder_Btn_Port;
	//返回主界面按钮
	private ImageButton back_Btn_Port;
	private TextView talkbackOnline_LoadingText;
	private ImageButton talkbackOnlineBtn;
	
	private ImageView full_Btn_Land;//全屏本地图片
	private ImageView recoder_Btn_Land;//录像本地图片
	private ImageView stop_Btn_Land;//退出横屏本地图片
	private ImageView PTZ_Btn_Land;//横屏云台按钮
 	private ImageView showmore_Btn1;//一路视频
	private ImageView showmore_Btn4;//四路视频
	private ImageView showmore_Btn9;//九路视频
	private ImageView showmore_Btn16;//十六路视频
	private ImageButton voice_Btn_land;
	
	private LinearLayout playBack_Layout;
	private Button timePlayBack_Btn_Port;//时间录像回放按钮
	private Button playBack_Btn_Port;//下载回放按钮
	//技术支持部分
	private ImageView shortCut_Btn_Land;
	/** 左下角小画面布局 */
	private HorizontalScrollView channel_Layout_Hor;
	private LinearLayout videopwdlinear; // 播放密码父容器控件(输入密码，及占位（透明，阻断修改码流时触屏区域）)
	private GIFView gif_View;
	private ScrollBarView scrollBarView;
	private TextView separate1Text;
	private TextView separate2Text;
	private TextView separate3Text;
	// 清晰度变量
	private TextView videoGradeText_Port = null;
	private TextView videoGradeText_Land = null;
    // 清晰度界面
	private LinearLayout sharpness_LayoutFromXml;
	private RelativeLayout sharpness_DDNSLayoutFromXml;
	private RelativeLayout sharpness_SmartCardLayoutFromXml;
	private ImageButton setting_sharpnessHigh_ImgBtn;
	private ImageButton setting_sharpnessLow_ImgBtn;
	private ImageView smartHighImgBtn;
	private ImageView smartNormalImgBtn;
	private ImageView smartLowImgBtn;
	// 更多界面
	private LinearLayout showmore_LayoutFromXml;
	// 呱呱界面
	private LinearLayout talkback_LayoutFromXml;
	// 云台控制界面
	private LinearLayout PTZControl_LayoutFromXml;
	private GestureDetector m_gestureDetector;
	private GestureDetector m_SharpnessBarDetector;
	private ScaleGestureDetector m_scaleDetector;
	private ImageButton PTZDown;
	private ImageButton PTZUp;
	private ImageButton PTZRight;
	private ImageButton PTZLeft;
	private ImageButton PTZIncrease;// 调焦
	private ImageButton PTZDecrease;
	private ImageButton PTZFocusUp;// 聚焦
	private ImageButton PTZFocusDown;
	private ImageButton PTZCruise;					// 云台巡航按钮
	// 分辨率
	private static final String[] FRAMERATE_ARRAY = { "1", "5", "10", "15", "20", "25" };
	// Bit rates paired with FRAMERATE_ARRAY by index: four panes use 512 and nine or sixteen panes
	// use 64.
	private static final String[] CODERATE_ARRAY = { "64", "128", "256", "512", "1024", "2048" };
	// smart4000分辨率默认码流
	private static final int SMART_IQUAULITY_HIGH = 5; // 智能卡quality值
	private static final int SMART_IQUAULITY_NORMAL = 3; // 智能卡quality值
	private static final int SMART_IQUAULITY_LOW = 0; // 智能卡quality值
	private static final int SMARTIPC_DEFAULT_VIDEO_SIZE = 9;
	private static final int SMARTIPC_DEFAULT_FRAME_RATE = 15;
	private static final int SMARTIPC_DEFAULT_BIT_RATE = 512;
	private static final int SMARTIPC_DEFAULT_IFRAME_RATE = 60;
	// 前端录像默认分辨率
	private static final int NO_VC_CHANNEL_DEFAULT_VIDEO_SIZE = 9;
	private static final int NO_VC_CHANNEL_DEFAULT_FRAME_RATE = 10;
	private static final int NO_VC_CHANNEL_DEFAULT_BIT_RATE = 512;
	private static final int NO_VC_CHANNEL_DEFAULT_IFRAME_RATE = 10;
	// 以下为无前端录像分辨率类型
	private static final int RESOLUTION_QCIF = 0; // QCIF分辨率
	private static final int RESOLUTION_CIF = 2; // CIF分辨率
	private static final int RESOLUTION_4CIF = 4;
	// 码率显示间隔
	private static final int SHOW_RATE_INTERVAL = 2;
	// 视频窗口拖动

	public static final int TO_LEFT = 1;
	public static final int TO_RIGHT = 3;
	public static final int TO_UP = 2;
	public static final int TO_DOWN = 4;
	public static final int TO_LEFTUP = 5;
	public static final int TO_RIGHTUP = 6;
	public static final int TO_RIGHTDOWN = 7;
	public static final int TO_LEFTDOWN = 8;
	/** 小画面列表滚动的纵向位置 */
	private static int y = 0;
	/** 小画面列表宽度 */
	private static int list_W = 0;
	private static final int MIN_TOUCH_WIGHT = 100;

	private static final int Move_LEFT_RIGHT_WIGHT = 180;
	private static final int Move_SharpnessBar_LEFT_RIGHT_WIGHT = 5;
	private static final int Move_AUDIO_LEFT_RIGHT_WIGHT = 20;
	private static final int Move_AUDIO_UP_DOWN_WIGHT = 10;

	// Toggled by every confirmed single tap; it decides whether the next tap shows or hides the
	// control layouts.
	private boolean isHiding = false;
	// False from startPlay until the first video data, decoder info or error notify arrives.
	// closeVoice and openVoice refuse to act while it is false, and stopPlay clears it.
	private boolean isStartPlay = false;				// 是否开始播放
	private AudioManager audioManager;

	// Set by PTZ_Open and cleared by PTZ_Close. While it is set, swipes no longer change the page
	// and drags, taps and pinches send camera commands instead.
	private boolean PTZIsOpen = false;
	// Digital zoom of a single pane, toggled by a double tap. startPlay and both orientation
	// setters reset it to false and resize the surface.
	private boolean ZoomisOpen=false;
	// onScaleBegin multiplies m_flBeginScaleFactor by the detector factor and copies it here.
	// onScale and onScaleEnd keep multiplying this value, so the sign of (this minus begin) tells
	// whether the fingers spread or closed.
	private float m_flScaleFactor = 1.0f; // 保存上次缩放因子
	private float m_flBeginScaleFactor = 1.0f; // 记录当前缩放因子
	// True while a pinch is in progress. ACTION_UP in onTouch consumes it, so the lift that ends a
	// pinch is not also read as a swipe.
	private boolean m_blScaleFactor = false;

	private boolean PTZCruiseIsOpen = false;			// 云台巡航操作是否打开
	// Speed passed with every PTZ command, both the moves and the stop.
	private int PTZ_Speed = 2; // 云台默认速率

	// The panel flags below tell onKeyDown and goback which panel is showing, so a back press
	// closes that panel instead of leaving the screen. reShowBtns clears them all.
	private boolean sharpnessChoosing = false;// 清晰度界面是否打开

	private boolean showmoreChoosing = false;// 更多界面是否打开

	private boolean talkbackChoosing = false;// 呱呱界面是否打开

	private boolean settingSharpnessing = false;// 设置清晰度界面是否打开

	// True after the user mutes. It is passed to each SurfaceViewEx as
	// setOpenSound(!isCloseVoice), and closeTalkback reads it to decide whether to restore sound.
	private boolean isCloseVoice = false;

	// 通道名table线性布局, 用于控制颜色
	private List<LinearLayout> channelLayoutList = new ArrayList<LinearLayout>();

	private String TAG = "MfrmVideoPlay";

	// 为实现移动节点
	private int x_Down = 0;
	private int y_Down = 0;
	private int x_Space = 0;
	private int y_Space = 0;
	// 对讲句柄
	private int talkfd = -1;

	// Logon handle for host, with -1 meaning not logged on. Playback, talkback, paging and
	// configuration calls all need it, and onDestroy logs it off after the play handles are
	// stopped.
	private int logonHostfd = -1; // 登陆的Host句柄

	// Task handle from getMaintenance; its reply reaches MessageCallBack, which matches it by fd.
	private int maintainFd = -1;

	// Task handle from the ownership check in isOwner. A non-zero ret in its reply sends the user
	// back.
	private int ownerFd = -1;
	// 逻辑服务器登录监听标识
	private boolean isInitlogonMsg = true;

	// 合码流链接句柄
	private int setMixChannelfd = -1;

	// 当前设备
	private Host host = null; // 登陆的Host
	// 自动流媒体切换, 默认选中第一路视频
	private Channel firstScreenPlayChannel = null;	// 第一个屏幕所使用的通道类
	// 当前码流标识
	private int curFluentStream = 1;
	// === 清晰度=== curFluentQuality
	private int curFluentQuality = 2;
	/** 流畅模式的类型 */
	private int curFluentPos = 2;
	// 前端录像下载时所需的参数
	private int curFluentVideoSize = 0;
	private int curFluentFrameRate = 0;
	private int curFluentBitRate = 0;//码流值
	private final int MULTI_SCREEN_ONE = 1; // 一画面
	private final int MULTI_SCREEN_FOUR = 4;// 四画面
	private final int MULTI_SCREEN_NINE = 9;// 九画面
	private final int MULTI_SCREEN_SIXTEEN = 16; // 十六画面
	private int curScreenCount = MULTI_SCREEN_ONE; // 默认一画面
	// 当前流媒体正在播放的通道，默认为通道1
	private int curPlayChanNum = 1;
	// 呱呱是否开启标识
	private boolean talkbackIsOpen = false;
	// 录像是否开启标识
	private boolean recoderIsOpen = false;
	// 声音是否开启标识
	private boolean voiceIsOpen = true;
	// 字体色彩
	private final int WHITE_TEXT_COLOR = 0xffffffff;
	private final int BLACK_TEXT_COLOR = 0xff000000;
	// 字体大小
	private final int TEXT_SIZE_DEF = 14;
	private AudioControl audioControl = null;

	// Set when the logon reply contains a given marker string; the talkback button then shows a
	// version notice instead of opening talk.
	private boolean isOldDevice = false;
	// Set by the first video data notify. The talkback button refuses to open while a pane is
	// playing and this is still false.
	private boolean isRecvRealDate = false;

	// Sound played after a successful snapshot; it can stay null if the raw resource cannot be
	// created.
	private MediaPlayer mMediaAudioPlayer = null; // 声音

	// Set by onStop and by the playback buttons. The next onResume restarts the first pane when
	// logged on, then clears it.
	private boolean iRecoverVideo = false;

	// True when opened with from = "public"; PTZ and talkback are then hidden, including after a
	// switch to landscape.
	private boolean isFromPublic = false;

	private final int TIME = 2000;

	private final int TIMER = 2000;

	private final int SIP_REG_TIMER = 10000;

	// Pending switch back to sensor orientation from changeOrientationSet. Both orientation
	// setters cancel it before forcing a new orientation.
	private Timer timers;

	private Timer sipRegTimer;

	// Ticks once a second after playback starts and posts MESSAGE_HANDLE_RATE. stopPlay cancels
	// it.
	private Timer tmrRxBytes;

	// Progress view for the logon. The logon-start message shows it, and the first logon success
	// or the channel-mix reply hides it.
	private CircleProgressBarView circleProgressBarView;

	private SeekBar sharpnessBar;

	private ImageButton sharpnessImgBtn_High;

	private ImageButton sharpnessImgBtn_Low;

	private TextView sharpness_text;

	private LinearLayout sharpnessConsole_Layout;

	private LinearLayout sharpnessImgBtn_Low_layout;

	private LinearLayout sharpnessImgBtn_High_layout;
	
	private MainNotifyCallback sdkNotifyCallback = null;

	// Scale applied by ZoomSet when digital zoom turns on; the view becomes twice the pane's width
	// and height.
	private float zoomScale = 2.0f;
	
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	
	// Channel used for snapshot, recording and setFluent file names and numbers. startPlay sets
	// it, and notify 25 replaces it when the device reports a different selected pane.
	private Channel currentSelectChannel;
	
	// 各通道的视图父布局
	private Map<Integer, RelativeLayout> channelViewParents = new HashMap<Integer,RelativeLayout>();

	// 移动网络监听
	private NetworkMonitor networkMonitor;

	private Channel curChannel; 
	
	// Snapshots the single pane every five seconds to refresh the channel cover. The handler
	// cancels it after the first successful capture, so one cover is written per startPlay.
	private Timer tmCapture = null;
	// Set after a snapshot or a recording starts; onDestroy then sends message 7 to MfrmMainframe.
	private boolean isCaptureOrRecord = false;
	
    // Current sharpness position. The seek bar listener and the drag detector update it, and
    // ProgressMax caps the drag at 60.
    private int getProgress = 0;
    private int ProgressMax = 60;

	// Size of layout_Parent as set by setSurfaceviewLayoutSize; it goes to each SurfaceViewEx and
	// to the double-tap grid outside portrait.
	private int SurfaceviewLayoutWidth = 0;
	private int SurfaceviewLayoutHeight = 0;
	/** 画面宽度 */
	private int iSurfaceViewWidth = 0;
	/** 画面高度 */
	private int iSurfaceViewHeight = 0;
	// Each rate or capture tick posts MESSAGE_HANDLE_RATE or MESSAGE_HANDLE_CAPTURE here; while
	// PTZ is open, message 3 arrives every 200 ms.
	private int videoBarHeight = 0;
	// 码率显示计数
	private int show_rate_count = 0; //显示码率frame/2 帧率显示
	// Started by PTZ_Open. Every 200 ms it posts message 3, which sets sendPtzCmd so that
	// PTZControl may send one more move.
	private Timer tmrPTZInterval = null;
	// Gate for PTZ move commands. The handler sets it on each 200 ms tick and a successful
	// PTZControl clears it, so at most one move goes out per tick.
	private boolean sendPtzCmd = false;
	private boolean isOldVersion = false;

	private final int MSG_REGI_FAIL = 100;
	private final int MSG_LOGIN_FAIL = 90;
	private final int MSG_LOGIN_SUCESS = 80;
	private final int MSG_TALK_FAIL = 110;
	// Allowed split counts in ascending order, which getNeedShowScreenNum steps through for pinch
	// gestures.
	private final int[] DDNSCREENARRAY = { 1, 4, 9, 16 };
	private final int MESSAGE_HANDLE_RATE = 1;
	private final int MESSAGE_HANDLE_CAPTURE = 2;

	// True while the password dialog or overlay is up, so the encrypted-video notifies 26 and 27
	// do not open a second dialog. startPlay and a successful confirm reset it.
	private boolean isDecryptDialog = false;
	// Recordings in progress, keyed by channel number. Each value is the channel with its record
	// file name, cover path and start time, kept until stopRecord registers or deletes the file.
	private Map<Integer, Channel> recordDataMap = new HashMap<Integer, Channel>();
	// Allows one automatic re-logon. timer() clears it on its first run, and a later call finishes
	// the application instead of retrying.
	private boolean isAllowReLogin = true;
	// Lets notify 21 disable capture once, and notify 22 show the maximum-connection toast once,
	// per thumbnail click.
	private boolean isFirstGetChannelInfo = true;
	private boolean talkbackIsOnline = false;
	private final int MAX_COUNT = 5;
	private int now_Count = 0;
	private int baseBg = R.drawable.talkbackonline_0;
	private final int HANDLER_WHAT_CHANGR_TALKBACK_BG = 13;
	private final int HANDLER_WHAT_CHANGR_TALKBACK_BG_TOBASE = 14;
	/** 播放句柄组，实际上存放指标为:0, 1, 2, ... , n, 允许存在-1，表示对应的通道为空 */
	private int[] playfdGroup = new int[1];
	// Recording handles per pane, in the same slot order as playfdGroup, with -1 meaning the pane
	// is not recording.
	private int[] recordfdGroup = new int[1];
	/** 当前选中的小画面号 */
	private int curSelectScreenNum = 0;
	// Task handle of the channel-count query started by getChannelCount; MessageCallBack answers
	// it by building the channel list.
	private int startplayfd = -1;

	// Runs on the main thread, so timers and background threads send messages here for view
	// updates.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reads the selected pane's receive rate and shows it in KB/s, for example 262144
			// bytes per second as "256". It only writes the text on every third tick, counted by
			// show_rate_count.
			case MESSAGE_HANDLE_RATE:
				// 每隔SHOW_RATE_INTERVAL次刷新一次码率显示
				if (playfdGroup[curSelectScreenNum] != -1) {
					int bytes = BusinessJNIAPI.GetInstance()
							.buss_sdk_realplay_get_rx_bytes_per_sec(playfdGroup[curSelectScreenNum]);
					if (bytes != -1) {
						if (show_rate_count == SHOW_RATE_INTERVAL) {
							videoGradeText_Port.setText(String.valueOf(bytes / 1024));
							videoGradeText_Land.setText(String.valueOf(bytes / 1024));
							show_rate_count = 0;
							break;
						}
						show_rate_count++;
						break;
					}
				}
				// Reached when no pane is playing or the rate is -1; returning here skips
				// super.handleMessage.
				return;
			// Captures the playing pane to the channel's cover path and shows the result in that
			// channel's thumbnail. It only runs in single-pane mode, where the capture timer
			// exists.
			case MESSAGE_HANDLE_CAPTURE:
				// 单画面时截图并更新通道封面
				if (playfdGroup[curSelectScreenNum] != -1 && curScreenCount == MULTI_SCREEN_ONE) {
					// arg1 is the channel's list position, taken from channel.getIndex() when
					// startPlay scheduled the timer; it is also the key into channelViewParents.
					int ch = msg.arg1;
					String imagePath = getChannelImageName();
					int ret = BusinessController.getInstance()
							.sdkRealplayCapturePic(playfdGroup[curSelectScreenNum], 0, imagePath);
					if (ret != 0) {
						Log.e(TAG, "sdkRealplayCapturePic failed");
						return;
					}
					// Stops the five-second timer after the first successful capture, so the cover
					// is written once per start.
					if (tmCapture != null) {
						tmCapture.cancel();
						tmCapture = null;
					}
					// The cache is keyed by path and the file at this path was just rewritten, so
					// the old entry is dropped before the new bitmap is loaded.
					ImageLoader.getInstance().removeBitmap(imagePath);
					ImageView view = (ImageView) channelViewParents.get(ch).getChildAt(0);
					if (view != null) {
						Bitmap bitmap;
						if (imagePath != null && !imagePath.equals("")
								&& new File(imagePath).exists() && new File(imagePath).isFile()) {
							bitmap = ImageLoader.getInstance().getBitmapFromMemCache(imagePath);
							if (bitmap == null) {
								bitmap = ImageLoader.getInstance().getBitmap(imagePath);
								ImageLoader.getInstance().addBitmapToMemoryCache(imagePath, bitmap);
							}
						} else {
							// 无截图时使用默认背景
							bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.local_view_bg");
							if (bitmap == null) {
								bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.local_view_bg))
										.getBitmap();
								ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.local_view_bg", bitmap);
							}
						}
						view.setImageBitmap(bitmap);
						break;
					}
				}
				return;
			// Posted every 200 ms by the PTZ interval timer; it allows PTZControl to send one more
			// move.
			case 3:
				sendPtzCmd = true;
				break;
			// loginHost posts this before it calls the SDK, so the progress bar appears while the
			// logon is still pending.
			case MSG_LOGIN_SUCESS:
				if (circleProgressBarView != null) {
					circleProgressBarView.showProgressBar();
					circleProgressBarView.hideTextView();
				}
				break;
			// Shown only after the single automatic retry has been used.
			case MSG_LOGIN_FAIL:
				if (!isAllowReLogin) {
					Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.login_failed),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_REGI_FAIL:
				Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.register_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_TALK_FAIL:
				reShowBtns();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// The task below counts through four background frames for the talkback button each time this
	// timer runs it.
	Timer talkbackBtnChangeBgTimer = new Timer();

	// 循环发送对讲按钮背景切换消息
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = HANDLER_WHAT_CHANGR_TALKBACK_BG;
			message.arg1 = now_Count;
			handler.sendMessage(message);
			now_Count++;
			if (now_Count == 4) {
				now_Count = 0;
			}
		}
	};

	// Negative sentinels from getNeedShowScreenNum: -2 when already at 16 panes and -1 when
	// already at one pane. onGesture shows a limit toast for each instead of changing the split.
	private int overMaxScreenNum = -2;
	private int overMinScreenNum = -1;
    
    // Installs the notify callback again on every resume, creating it if onDestroy had cleared it.
    @Override
	protected void onResume() {
		super.onResume();
		if (sdkNotifyCallback == null) {
			sdkNotifyCallback = new MainNotifyCallback();
		}
		BusinessController
				.getInstance()
				.setMainNotifyListener(sdkNotifyCallback);
		// Restarts the first pane after onStop or a playback button stopped it, but only when the
		// host is still logged on and the selected slot is empty.
		if (iRecoverVideo) 
		{
			//当逻辑服务器已登录且当前选中的画面未在播放
			if (-1 != logonHostfd && playfdGroup[curSelectScreenNum] == -1 ) {
				if (firstScreenPlayChannel != null) {
					if (host == null) {
						Log.e(TAG, "host == null");
						return;
					}
					
					startPlay(firstScreenPlayChannel);
					
					// 添加选中框
					drawFocusRect(firstScreenPlayChannel.getiNum(),curScreenCount);
				}
			}
			// Cleared so that a resume without an earlier stop does not start playback again.
			iRecoverVideo = false;
			PTZ_Close();
		}

		// Caches the display size once in the shared Values; onWindowFocusChanged and the talkback
		// panel size read it.
		if (Values.SCREEN_HEIGHT == 0 || Values.SCREEN_WIDTH == 0) {
			Values.SCREEN_WIDTH = getWindowManager().getDefaultDisplay()
					.getWidth();
			Values.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay()
					.getHeight();
		}
	}

    // Teardown order matters: stopPlay needs the logon handle to still be valid, so pending tasks
    // and play handles go first and the host logoff comes after them.
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ownerFd != -1) {
            BusinessController.getInstance().stopTask(ownerFd);
            ownerFd = -1;
        }

        if (setMixChannelfd != -1) {
            BusinessController.getInstance().stopTask(setMixChannelfd);
            setMixChannelfd = -1;
        }

        if (!stopPlay()) {
            Log.e(TAG, "!stopPlay()");
        }

        if (logonHostfd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonHostfd);
            logonHostfd = -1;
        }

        if (maintainFd != -1) {
            BusinessController.getInstance().stopTask(maintainFd);
            maintainFd = -1;
        }

        // Tells MfrmMainframe with message 7 that a snapshot or recording was made during this
        // visit.
        if (isCaptureOrRecord) {
            Message msg = new Message();
            msg.what = 7;
            if (null != MfrmMainframe.handler) {
                MfrmMainframe.handler.sendMessage(msg);
            } else {
                Log.e(TAG, "MfrmMainframe.handler = null");
            }
        }

        // Clears the notify listener before dropping the surface registration, so late SDK
        // notifies do not reach a destroyed screen.
        sdkNotifyCallback = null;
        BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
        BusinessController.getInstance().removeSurfaceView(surfaceview.getId());

        if (null != sharpnessConsole_Layout) {
            sharpnessConsole_Layout.removeAllViews();
        }
    }

    // Dismisses any password dialog and stops playback. iRecoverVideo makes onResume start it
    // again, and talkback is closed with the bottom bar restored.
    @Override
    protected void onStop() {
        super.onStop();

        if (mdlgVideoDecrypt != null) {
            mdlgVideoDecrypt.dismiss();
        }

        if (!stopPlay()) {
            Log.e(TAG, "!stopPlay()");
        }

        iRecoverVideo = true;

        closeTalkback();
        reShowBtns();
    }

    // Views must be bound by initVaraible before getBundle runs, because getBundleFrom hides
    // buttons for the "public" source. getBundle must set host before the logon thread and the
    // owner check read it.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        ExitApplication.getInstance().addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_videoplay);
        // 注册监听
        networkMonitor = new NetworkMonitor();
        if (Values.mobileNet_notify) {
            networkMonitor.netMonitor();
        }

        // FULL SCREEN
        changeFULLSCREEN(false);
        initVaraible();
        addListener();
        getScreenSize();

        if (!getBundle()) {
            Log.e(TAG, "!getBundle()");
        }

        isOldVersion = false;
        sdkNotifyCallback = new MainNotifyCallback();
        BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);

        // Receiver for replies to asynchronous SDK tasks (channel mix, maintenance, owner and
        // channel count); MessageCallBack tells them apart by fd.
        scrollBarView = new ScrollBarView(new MessageCallBack());

        // The ownership check runs only for P2P hosts in the smart app type, and on its own thread
        // because it calls the SDK.
        if (host.getiConnType() == ConnType.P2P.getValue()
                && Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isOwner();
                }
            }).start();
        }
        // Logs on in the background. On failure it marks the host offline, sends message 9 with
        // the host id and isOnLine 0 to MfrmMainframe, and schedules the single retry through
        // timer().
        new Thread(new Runnable() {
            public void run() {
                if (!loginHost()) {
                    Log.d(TAG, "!loginHost()");
                    host.setIsOnline(0);
                    Bundle b = new Bundle();
                    b.putString("hostID", host.getStrId());
                    b.putInt("isOnLine", 0);
                    Message msg = new Message();
                    msg.what = 9;
                    msg.setData(b);
                    if (null != MfrmMainframe.handler) {
                        MfrmMainframe.handler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "MfrmMainframe.handler = null");
                    }
                    timer();
                }

            }

        }).start();

        // Starts at the interval value so the first rate tick updates the display at once.
        show_rate_count = 2;
        m_scaleDetector = new ScaleGestureDetector(MfrmVideoPlay.this, new ScaleListener());
        m_gestureDetector = new GestureDetector(MfrmVideoPlay.this, new OnGestureListener());
        m_SharpnessBarDetector = new GestureDetector(MfrmVideoPlay.this,
                new SharpnessBarDetectorListener());

        // Picks the first channel when no alarm channel was given; playback starts only after the
        // logon notify arrives.
        if (host != null) {
            if ((null == firstScreenPlayChannel) && (host.getiChannelCount() > 0)
                    && (host.getChannels().size() != 0)) {
                firstScreenPlayChannel = host.getChannels().get(0);
            }
        }
        voice_Btn_port.setVisibility(View.VISIBLE);
        voice_Btn_land.setVisibility(View.VISIBLE);
        // Locks the orientation first. setOrientation_Port then forces portrait and schedules the
        // switch back to sensor orientation after two seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        setOrientation_Port();
    }

    // Returns true for any locale country other than "CN"; callers then use the "e_" variants of
    // the button drawables.
    private boolean checkLanguage() {
        String country = getResources().getConfiguration().locale.getCountry();
        return !country.equals("CN");
    }

    // Returns true once a logon request has been issued, or when a P2P host is not yet registered
    // and a re-registration timer was started. Returns false when host is null, the SDK returns
    // -1, or the connection type is neither P2P nor DDNS. It is called from the onCreate thread,
    // from timer(), from notify 0 and from UI handlers, so UI feedback goes through handler
    // messages.
    private boolean loginHost() {
        boolean blRet = false;
        Message sMessage = new Message();
        sMessage.what = MSG_LOGIN_SUCESS;
        handler.sendMessage(sMessage);

        if (host == null) {
            Log.e(TAG, "host == null");
            return blRet;
        }

        if (host.getiConnType() == ConnType.P2P.getValue()) { // 根据类型来控制

            // A P2P host needs the client registered first. Here it only starts the re-register
            // timer and reports success, so no retry timer is scheduled for this case.
            if (!BusinessController.getInstance().isP2pRegister()) {
                BusinessController.getInstance().sipReRegTimer();
                return true;
            }
            isOldDevice = false;
            // Any previous logon handle is logged off before a new one is requested, so only one
            // handle per host is held.
            if (logonHostfd != -1) {
                if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0) {
                    Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
                }
                logonHostfd = -1;
            }
            // A host with no wg version, or an older one, uses the plain logon; newer versions use
            // the P2P-type logon.
            if (host.getWgVersion() == null || "".equals(host.getWgVersion())) {
                logonHostfd = BusinessController.getInstance().sdkLogonHost(host.getStrId());
            } else {
                if (!isNewWgVersion()) {
                    logonHostfd = BusinessController.getInstance().sdkLogonHost(host.getStrId());
                } else {
                    logonHostfd = BusinessController.getInstance().sdkLogonHostByP2pType(host.getStrId());
                }
            }

            if (logonHostfd == -1) {
                Message message = new Message();
                message.what = MSG_LOGIN_FAIL;
                handler.sendMessage(message);
                return blRet;
            }
        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
            // DDNS logon takes the account, port and device address from the Host; the DNS server
            // port and the device port are both set from getiPort.
            LogonHostInfo logonInfo = new LogonHostInfo();
            logonInfo.type = host.getiSubConnType();
            logonInfo.account_name = host.getServerUsername(); // dns_username
            logonInfo.account_passwd = host.getServerPassword(); // dns_password
            logonInfo.dns_server_port = host.getiPort(); // port
            logonInfo.port = host.getiPort(); // port

            logonInfo.nvs_ip = host.getAddress();
            logonInfo.username = host.getUsername();
            logonInfo.password = host.getPassword();

            if (logonHostfd != -1) {
                if (BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0) {
                    Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
                }
                logonHostfd = -1;
            }

            logonHostfd = BusinessController.getInstance().sdkLogonHostByType(host.getStrId(),
                    host.getiConnType(), logonInfo);
            if (logonHostfd == -1) {
                Message message = new Message();
                message.what = MSG_LOGIN_FAIL;
                handler.sendMessage(message);
                return blRet;
            }

        } else {
            Log.e(TAG, "no support");
            return blRet;
        }

        blRet = true;
        return blRet;
    }

    // Treats the last eight characters of the host's wg version as a yyyyMMdd date and returns
    // true when it is on or after a fixed reference. The version string must be at least eight
    // characters long. A ParseException leaves the result false.
    private boolean isNewWgVersion() {
        boolean isNew = false;
        String wgVersion = host.getWgVersion();
        String curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());//2016 0623
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            long surVersionMillionSeconds = sdf.parse(curVersion).getTime();//毫秒
            long standardVersionMillionSeconds = sdf.parse("20160623").getTime();//毫秒
            long diff = surVersionMillionSeconds - standardVersionMillionSeconds;
            if (diff >= 0) { // >= 0
                isNew = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isNew;
    }

    // Reads the Host from the "videoplay" extra and numbers each channel's index in list order, so
    // getIndex equals the list position that paging, drawFocusRect and the thumbnail ids rely on.
    // A null host or an empty channel list returns false before the source extra is read.
    @SuppressWarnings("unchecked")
    private boolean getBundle() {
        boolean blRet = false;
        Intent intent = getIntent();
        host = (Host) intent.getSerializableExtra("videoplay");
        if (null == host) {
            Log.e(TAG, "host == null");
            return blRet;
        }

        if (host.getChannels().size() == 0) {
            Log.e(TAG, "host.getChannels().size() == 0");
            return blRet;
        }
        int i = 0;
        for (Channel channelIndex : host.getChannels())
            channelIndex.setIndex(i++);

        String strFrom = (String) intent.getSerializableExtra("from");

        boolean blRetTemp = getBundleFrom(strFrom, intent);
        blRet = blRetTemp;
        return blRet;
    }

    // Applies the "from" extra. "public" hides PTZ and talkback, and "alarm" makes the given
    // channel the first pane. For example, with four channels a bundle_ChannelNo of 4 fails 4 < 5
    // and returns false. A null or unknown source returns true and changes nothing.
    private boolean getBundleFrom(String strFrom, Intent intent) {
        boolean blRet = true;

        if (null == host) {
            Log.e(TAG, "host == null");
            return false;
        }

        if (null != strFrom) {
            if (strFrom.equals("public")) {
                PTZ_Btn_Land.setVisibility(View.GONE);
                lay_PTZZone_Btn.setVisibility(View.GONE);
                lay_Talkback_Btn.setVisibility(View.GONE);
                isFromPublic = true;
            } else if (strFrom.equals("alarm")) {
                isFromPublic = false;
                int bundle_ChannelNo = intent.getIntExtra("bundle_ChannelNo", 0);
                if ((host.getChannels().size() < bundle_ChannelNo + 1)) {
                    return false;
                }
                if (bundle_ChannelNo < 0)
                    return false;
                firstScreenPlayChannel = host.getChannels().get(bundle_ChannelNo);
            } else if (strFrom.equals("mine")) {
                isFromPublic = false;
            }
        }
        return blRet;
    }

    // Loads the stored stream settings for a 1-based channel number from the controller's JSON.
    // The six keys are read in order, so a missing key throws after the earlier fields were
    // already assigned, then returns false.
    private boolean getFluent(int channelNo) {
        boolean blRet = true;
        if (null == host) {
            Log.d(TAG, "host == null");
            return false;
        }

        String strStreamInfo = BusinessController.getInstance().getFluent(host.getStrId(), channelNo);

        if (strStreamInfo != null && !"".equals(strStreamInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(strStreamInfo);

                curFluentStream = jsonObject.getInt("stream");
                curFluentQuality = jsonObject.getInt("quality");
                curFluentPos = jsonObject.getInt("usr");
                curFluentVideoSize = jsonObject.getInt("videoSize");
                curFluentFrameRate = jsonObject.getInt("frameRate");
                curFluentBitRate = jsonObject.getInt("bitRate");
            } catch (JSONException e) {
                e.printStackTrace();
                blRet = false;
                Log.e(TAG, "getFluentConfig JSONException");
            }

        } else {
            blRet = false;
            Log.e(TAG, "getFluentConfig strStreamInfo == null");
        }
        return blRet;
    }

    // Prepares stream settings, restarts playback from the given channel, and starts the rate and
    // cover timers. It returns false when channel or host is null, when the host is not logged on,
    // or when sdkRealplayStart fails.
    private boolean startPlay(Channel channel) {

        // Resets the decrypt state and hides the password overlay, so a new stream can raise the
        // dialog again.
        isDecryptDialog = false; // 重置解码框是否正在显示的标志

        videopwdlinear.setVisibility(View.GONE);

        ZoomisOpen = false;
        setSurfaceviewLayoutSize(ZoomisOpen);

        if (null == channel) {
            Log.d(TAG, "channel == null");
            return false;
        }

        if (null == host) {
            Log.d(TAG, "host == null");
            return false;
        }

        if (logonHostfd == -1) {
            Toast toast = Toast.makeText(MfrmVideoPlay.this,
                    getResources().getString(R.string.host_not_logon), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        // Device channel numbers are 1-based, while getiNum is 0-based.
        int iCurChanNo = channel.getiNum() + 1;

        getFluent(iCurChanNo);

        if (host.getiConnType() == ConnType.P2P.getValue()) {
            // In P2P multi-pane mode every visible channel is forced to stream 1, quality 3 and
            // position 2; both the stored config and the live device quality are updated.
            if (curScreenCount != 1) {

                curFluentStream = 1;
                curFluentQuality = 3;
                curFluentPos = 2;

                for (int i = 0; i < curScreenCount; i++) {
                    if (host.getChannels().size() > channel.getIndex() + i) {
                        int temCurChanNo = host.getChannels().get(channel.getIndex() + i).getiNum() + 1;
                        if (0 != BusinessController.getInstance().setFluent(host.getStrId(), temCurChanNo, curFluentStream,
                                curFluentQuality, curFluentPos)) {
                            Log.d(TAG, "setFluentConfig ERROR");
                        }
                        if (0 != BusinessController.getInstance().setVideoQuality(logonHostfd, temCurChanNo,
                                curFluentStream, curFluentQuality)) {
                            Log.d(TAG, "setVideoQuality ERROR");
                        }
                    }
                }

                // Position 2 maps to the middle sharpness label in updateFluentStatus.
                updateFluentStatus(curFluentPos);
            } else {
                // Single P2P pane: a non-zero stream applies the stored quality. Stream 0 with
                // quality 6 uses the extended call with fixed size, rate and bit values: channel 0
                // when VC is enabled, otherwise this channel on stream 1.
                if (curFluentStream != 0) {
                    if (0 != BusinessController.getInstance().setVideoQuality(logonHostfd, iCurChanNo,
                            curFluentStream, curFluentQuality)) {
                        Log.d(TAG, "setVideoQuality ERROR");
                    }
                } else if (curFluentStream == 0 && curFluentQuality == 6 && host.isVcEnable()) {
                    if (-1 == BusinessController.getInstance().setVideoQualityEx(logonHostfd, 0,
                            curFluentStream, 0, 9, 10, 512, 10)) {
                        Log.d(TAG, "setVideoQuality ERROR");
                    }
                } else if (curFluentStream == 0 && curFluentQuality == 6 && !host.isVcEnable()) {
                    if (-1 == BusinessController.getInstance().setVideoQualityEx(logonHostfd, iCurChanNo,
                            1, 0, 9, 10, 512, 10)) {
                        Log.d(TAG, "setVideoQuality ERROR");
                    }
                    curFluentStream = 1;
                }
                // Quality is one more than the bar position, so a quality of 3 puts the bar at 2
                // with the middle label.
                updateFluentStatus(curFluentQuality - 1);
            }

        } else {
            // For non-P2P hosts a single pane reloads the stored settings and refreshes both the
            // sharpness buttons and the settings console.
            if (curScreenCount == 1) {
                getFluent(iCurChanNo);
                getSharpnessConsoleParam();
                if (setting != null) {
                    setting.setCurrentItem(curFluentVideoSize, String.valueOf(curFluentFrameRate), String.valueOf(curFluentBitRate), String.valueOf(curFluentStream));
                }
                if (curFluentStream == 0) {
                    updateSharpnessBtn(2);
                } else if (curFluentStream == 1) {
                    updateSharpnessBtn(0);
                }
            } else {
                // Non-P2P multi-pane uses stream 1 with presets by pane count: four panes get
                // resolution 4, 15 fps and 512; nine or sixteen get resolution 2, 1 fps and 64.
                // Each preset is applied to every channel of the page.
                curFluentStream = 1;
                int resolution = 0;
                int frame = Integer.parseInt(FRAMERATE_ARRAY[0]);
                int Bitrate = Integer.parseInt(CODERATE_ARRAY[0]);
                switch (curScreenCount) {
                    case 1:
                        break;
                    case 4:
                        resolution = 4;
                        frame = Integer.parseInt(FRAMERATE_ARRAY[3]);
                        Bitrate = Integer.parseInt(CODERATE_ARRAY[3]);
                        break;
                    case 9:
                        resolution = 2;
                        frame = Integer.parseInt(FRAMERATE_ARRAY[0]);
                        Bitrate = Integer.parseInt(CODERATE_ARRAY[0]);
                        break;
                    case 16:
                        resolution = 2;
                        frame = Integer.parseInt(FRAMERATE_ARRAY[0]);
                        Bitrate = Integer.parseInt(CODERATE_ARRAY[0]);
                        break;
                }

                for (int i = 0; i < curPlayChanNum; i++) {
                    if (host.getChannels().size() > channel.getIndex() + i) {
                        int temCurChanNo = host.getChannels().get(channel.getIndex() + i).getiNum() + 1;
                        saveSharpness1(resolution, frame, Bitrate, curFluentStream, temCurChanNo);
                    }
                }

            }

            if (curFluentStream == 0) {
                updateSharpnessBtn(2);
            } else if (curFluentStream == 1) {
                updateSharpnessBtn(0);
            }
        }

        // Existing handles are stopped first because sdkRealplayStart overwrites the playfdGroup
        // slots.
        if (!stopPlay()) {
            Log.e(TAG, "!stopPlay()");
        }

        // sdkRealplayStart returns false only for a null channel or host; a -1 play handle is only
        // logged there.
        if (!sdkRealplayStart(channel)) {
            Log.e(TAG, "!sdkRealplayStart(channel)");
            Toast toast = Toast.makeText(MfrmVideoPlay.this,
                    getResources().getString(R.string.play_failed), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        firstScreenPlayChannel = channel;
        if (null != videoLoading) {
            isStartPlay = false;
            videoLoading.showProgressBar();
            videoLoading.hideTextView();
        }

        // The saved sound state is applied only when talkback is not holding the audio; the mute
        // button icon is updated to match.
        if (!talkbackIsOpen) {
            if (playfdGroup[curSelectScreenNum] != -1) { // 播放成功后再打开声音
                if (voiceIsOpen) {
                    BusinessController.getInstance().sdkRealplayOpenSound(playfdGroup[curSelectScreenNum]);
                    voice_Btn_port.setBackgroundResource(R.drawable.sound);
                } else {
                    BusinessController.getInstance().sdkRealplayCloseSound(playfdGroup[curSelectScreenNum]);
                    voice_Btn_port.setBackgroundResource(R.drawable.sound_d);
                }
            }
        }

        // Restarts the one-second rate timer, first firing after one second; message 1 is
        // MESSAGE_HANDLE_RATE.
        if (tmrRxBytes != null) {
            tmrRxBytes.cancel();
        }
        tmrRxBytes = new Timer();
        tmrRxBytes.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1000, 1000);

        // Single-pane playback schedules a cover snapshot every five seconds, first after five
        // seconds, carrying the channel's list index in arg1.
        if (curScreenCount == 1) {
            final int ch = channel.getIndex();
            if (tmCapture != null) {
                tmCapture.cancel();
            }
            tmCapture = new Timer();
            tmCapture.schedule(new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = MESSAGE_HANDLE_CAPTURE;
                    message.arg1 = ch;
                    handler.sendMessage(message);
                }
            }, 5000, 5000);
        }

        videoGradeLayout_Port.setVisibility(View.VISIBLE);
        videoGradeLayout_Land.setVisibility(View.VISIBLE);
        // Keeps the strip's vertical scroll for changeChanellLayout. losefocus(false) disables
        // snapshot and record until the first video data notify enables them.
        y = channel_Layout_Hor.getScrollY();
        losefocus(false);

        currentSelectChannel = channel;
        return true;
    }

    // Opens the stream or streams for the page starting at channel and writes the handles into
    // playfdGroup. It returns true whenever channel and host are non-null.
    private boolean sdkRealplayStart( Channel channel )
    {
    	//sdk realplay start
    	if( channel == null )
    	{
    		Log.d(TAG, "channel == null");
    		return false;
    	}
    	if( host == null )
    	{
    		Log.d(TAG, "host == null");
    		return false;
    	}
    	RealPlayInfo info = new RealPlayInfo();
    	info.factory_index = 1;
    	info.m_iDecode_type = 1;
    	// channel
    	int iCurChanNo = channel.getiNum() + 1;
    	info.m_iStream_type = curFluentStream;

    	// Because && binds tighter than ||, a DDNS host always takes this branch; a P2P host takes
    	// it only for stream 0 with VC enabled.
    	if(curFluentStream == 0 &&	host.getiConnType() == ConnType.P2P.getValue()
    			&& host.isVcEnable() 
    			|| host.getiConnType() == ConnType.DDNS.getValue()) {

    		// For hosts other than smart cameras, one call carries a list of up to curScreenCount
    		// 1-based channel numbers on channel 0. Each pane gets a SurfaceViewEx registered
    		// under the surface id plus its pane index.
    		if( host.getiDevTypeId() != Enum.DevType.SmartCamera.getValue() )
            {
	    		info.m_iChannel = 0;// 多个通道共用一路码流
	    		info.m_count = curScreenCount;
	    		info.m_channels = new int[P2PClientTypes.MAX_CHANNEL_COUNT];
	    		for(int i=0;i<info.m_count;i++)
	    		{
	    			// Panes past the end of the channel list are skipped. For example, four panes
	    			// starting at index 2 of five channels register indexes 2, 3 and 4 only.
	    			if( host.getChannels().size() > channel.getIndex() + i  )
	    			{
	    				int temCurChanNo = host.getChannels().get( channel.getIndex() + i ).getiNum() + 1;
	    				SurfaceViewEx surfaceViewEx = new SurfaceViewEx( );
	    	    		surfaceViewEx.setSurfaceView( surfaceview );
	    	    		surfaceViewEx.setX(0);
	    	    		surfaceViewEx.setY(0);
	    	    		surfaceViewEx.setWidth( SurfaceviewLayoutWidth );// 把surfaceview的长宽传下去
	    	    		surfaceViewEx.setHeight( SurfaceviewLayoutHeight );
	    	    		surfaceViewEx.setContext(this);
	    	    		surfaceViewEx.setRealplayLayout(realplayLayout);
	    	    		surfaceViewEx.setOpenSound(!isCloseVoice);

	    	    		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.rec_status);
	    	    		Bitmap recordBitmap = bd.getBitmap();
	    	    		surfaceViewEx.setRecordImageBitmap(recordBitmap);
	    	    		//传入分屏数
	    	    		surfaceViewEx.setCount( curScreenCount );
	    				surfaceViewEx.setIndex( i );
	    	            //将surfaceview的值传入map，在sdk里面再取出来，使用layout
	    	    		BusinessController.getInstance().setSurfaceView(surfaceview.getId() + i, surfaceViewEx);
	    	    		// Left at the id of the last registered pane once the loop ends.
	    	    		info.m_lHwnd = surfaceview.getId()+i;
	    	    		info.m_channels[i] = temCurChanNo;
	    			}    			
	    		}
            }
	    	else
    			{
	    				// Smart cameras get one registered view for pane 0, with the channel
	    				// number given directly and no channel list.
	    				SurfaceViewEx surfaceViewEx = new SurfaceViewEx( );
	    	    		surfaceViewEx.setSurfaceView( surfaceview );
	    	    		surfaceViewEx.setX(0);
	    	    		surfaceViewEx.setY(0);
	    	    		surfaceViewEx.setWidth( SurfaceviewLayoutWidth );// 把surfaceview的长宽传下去
	    	    		surfaceViewEx.setHeight( SurfaceviewLayoutHeight );
	    	    		surfaceViewEx.setContext(this);
	    	    		surfaceViewEx.setRealplayLayout(realplayLayout);
	    	    		surfaceViewEx.setOpenSound(!isCloseVoice);

	    	    		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.rec_status);
	    	    		Bitmap recordBitmap = bd.getBitmap();
	    	    		surfaceViewEx.setRecordImageBitmap(recordBitmap);
	    	    		//传入分屏数
	    	    		surfaceViewEx.setCount( curScreenCount );
	    				surfaceViewEx.setIndex( 0 );

	    	            //将surfaceview的值传入map，在sdk里面再取出来，使用layout
	    	    		BusinessController.getInstance().setSurfaceView(surfaceview.getId(), surfaceViewEx);
	    	    		info.m_lHwnd = surfaceview.getId();
	    	    		info.m_iChannel = iCurChanNo;
	    		        info.m_count = 0;
    		}

	    	int playfd = BusinessController.getInstance().sdkRealplayStart(logonHostfd, info, null, null);
			if(playfd==-1){
				Log.e(TAG, "playfd == -1 ");
			}
			// The single handle is copied into every pane slot, so stopPlay and the notify
			// handlers find the same fd in each pane.
			for( int j=0; j<curScreenCount;j++)
			{
				playfdGroup[j] = playfd;
			}
    	}
    	else
    	{
	    	// Otherwise each pane opens its own stream on its own channel, and each slot gets its
	    	// own handle, -1 when that start fails.
	    	for( int i=0; i<curScreenCount; i++)
	    	{
	    		if( host.getChannels().size() > channel.getIndex() + i  )
	    		{
	    			int temCurChanNo = host.getChannels().get( channel.getIndex() + i ).getiNum() + 1;
	    			SurfaceViewEx surfaceViewEx = new SurfaceViewEx( );
	    			surfaceViewEx.setSurfaceView( surfaceview );
	    			surfaceViewEx.setX(0);
	    			surfaceViewEx.setY(0);
	    			surfaceViewEx.setWidth( SurfaceviewLayoutWidth );// 把surfaceview的长宽传下去
	    			surfaceViewEx.setHeight( SurfaceviewLayoutHeight );
	    			surfaceViewEx.setContext(this);
	    			surfaceViewEx.setRealplayLayout(realplayLayout);
	    			surfaceViewEx.setOpenSound(!isCloseVoice);

	    			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.rec_status);
	    			Bitmap recordBitmap = bd.getBitmap();
	    			surfaceViewEx.setRecordImageBitmap(recordBitmap);
	    			//传入分屏数
	    			surfaceViewEx.setCount( curScreenCount );
	    			surfaceViewEx.setIndex( i );				
	    			//将surfaceview的值传入map，在sdk里面再取出来，使用layout
	    			BusinessController.getInstance().setSurfaceView(surfaceview.getId() + i, surfaceViewEx);
	    			info.m_lHwnd = surfaceview.getId()+i;
	    			info.m_iChannel = temCurChanNo;
	    	        info.m_count = 0;

	    		    //start play, get playfd handle
	    	        playfdGroup[i] = BusinessController.getInstance().sdkRealplayStart(logonHostfd, info, null, null);
	    			if(playfdGroup[i]==-1){
	    				Log.e(TAG, "playfdGroup[i] == -1 i="+i);
	    			}
					Log.i(TAG, "sdkRealplayStart playfdGroup[i] == " + playfdGroup[i] + " info.m_iChannel="+info.m_iChannel+" curFluentStream=" + curFluentStream);
	    		}
	    	}
    	}
    	return true;
    }	

    // True means paging on a P2P host reconfigures the device's mixed stream instead of restarting
    // playback. P2P follows the shared Values.link_mix_channel setting, DDNS is always false,
    // other types are true, and an IP camera device type overrides the result to false.
    private boolean isNeedLinkMixChannel()
    {
    	boolean bRet = false;
    	if( host == null )
    	{
    		Log.e(TAG, "host == -1");
    		return bRet;
    	}
		if(host.getiConnType()==ConnType.P2P.getValue() ){
    		if( Values.link_mix_channel ) 
    		{
    			 bRet = true;
    		}
    	}
    	else if( host.getiConnType()==ConnType.DDNS.getValue() )
    	{
    		 bRet = false; 
    	}
    	else
    	{
    		bRet = true;
    	}
    	if( host.getiDevTypeId() == Enum.DevType.IpCamera.getValue())
    	{
    		bRet = false;
    	}
		return bRet;
    }

    //停止播放
	private boolean stopPlay(){
		// Does nothing when every active slot is -1. Either way it returns true, so callers'
		// failure branches only log.
		boolean findfd = false;
    	for( int i=0; i<curScreenCount;i++ )
    	{
			if( playfdGroup[i]!=-1 )
			{
    			findfd = true;
			}
    	}	
    	if( findfd )
    	{
    		 //恢复默认
			videopwdlinear.setVisibility( View.GONE );
    		losefocus(false);
    		//关闭录像
    		stopAllRecord();

    		//判断是否需要关闭cruise时，关闭
    		if( PTZCruiseIsOpen == true )
    		{
    			PTZCruise.setBackgroundResource(R.drawable.ptz_change);//点击切
    			PTZCruiseIsOpen = false;
    		}
    		//判断是否需要关闭TALKBACK时,关闭
    		if( talkbackChoosing == true )
            {
    			closeTalkback();
            	reShowBtns();
            }

	    	//停止实时播放
			for(int i=0;i<curScreenCount;i++)
			{
				Log.i(TAG,  "stopPlay playfdGroup[i] == " + playfdGroup[i]);
				if( playfdGroup[i]!=-1 )
				{
					// A DDNS host shares one handle across all panes, so it is stopped once and
					// every slot is cleared; other hosts stop each pane's handle separately.
					if( host.getiConnType()==ConnType.DDNS.getValue() )
					{
						int ret = BusinessController.getInstance().sdkRealplayStop( playfdGroup[i] );
						if (ret != 0)
						{
							Toast toast = Toast.makeText(this, getResources().getString(R.string.stop_play_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
						for( int j=0; j<curScreenCount; j++ )
						{
							playfdGroup[j]=-1;
						}
				        break;
					}
					else
					{
						int ret = BusinessController.getInstance().sdkRealplayStop( playfdGroup[i] );
						if (ret != 0)
						{
							Toast toast = Toast.makeText(this, getResources().getString(R.string.stop_play_failed), Toast.LENGTH_SHORT);
							toast.show();
						}
						playfdGroup[i]=-1;
					}
				}
			}		

			if (videoLoading != null)
			{
				videoLoading.hideProgressBar();
			}

			//视频码流控件
			videoGradeLayout_Port.setVisibility(View.INVISIBLE);
			videoGradeLayout_Land.setVisibility(View.INVISIBLE);
			if (tmrRxBytes != null) {
				tmrRxBytes.cancel();
				tmrRxBytes = null;
			}

			if ( tmCapture!= null )
			{
				tmCapture.cancel();
				tmCapture = null;
			}

			videoGradeText_Port.setText(" ");
			videoGradeText_Land.setText(" ");
			// Resets every thumbnail frame to the unselected look; the keys are the positions
			// 0..size-1 that showChannels stored.
			if( channelViewParents != null )
    		{
				for(int j=0;j<channelViewParents.size();j++)
	    		{
	    			channelViewParents.get( j ).getChildAt(1).setBackgroundResource(R.drawable.channel_bg);
	    		}
    		}
			isStartPlay = false;
			return true;	
    	}

		return true;
	}

	/**
     * 获取配置的视频通道数
     * */
    private  List<Channel> getDDNSChannels( Host host )
    {
    	// Asks the device for its encoder channel count, then builds one Channel per count with id
    	// host id plus j, caption "Channel" plus j+1, number and index j, and the usual cover
    	// path. The list replaces the host's channels and the first becomes the first pane when
    	// getiChannelCount is positive. Returns null when the query fails or host is null.
    	if (host != null && !"".equals(host)) {
    		//保存编码通道属性的集合
    		List<Channel> channelLsT= new ArrayList<Channel>();
    	    ChannelNum channelsNum = new ChannelNum();
    		int ret =BusinessController.getInstance().sdkGetConfig(logonHostfd, 0, 15, channelsNum);
    		if( ret == 0 )
    		{
    			for(int j=0;j<channelsNum.num;j++)
        		{
    	        	Channel channel = new Channel();
    	        	channel.setStrId(host.getStrId() + j);
    	        	channel.setStrCaption("Channel"+ (j + 1));
    	        	channel.setiNum(j);
    	        	channel.setIndex(j);
    	        	channel.setStrThumbnailPath(Values.IMAGE_PATH + channel.getStrId() + "-c.jpg");
    	        	channelLsT.add(channel);
        		}
    			host.setChannels(channelLsT);
    			//能播放的默认第一个通道
    	        if(host.getiChannelCount() > 0){
    	        	firstScreenPlayChannel = host.getChannels().get(0);
    			}
    	        return channelLsT;
    		}
    		else
    		{
    			Log.e(TAG, "ret != 0");
    		}
    	}
    	else
    	{
    		Log.e(TAG, "host == null");
    	}
	    return null;
    }

    // Binds every view, sets the language-specific drawables and click or touch listeners, and
    // sizes the surface. It ends by filling playfdGroup and recordfdGroup with 16 slots of -1.
    private void initVaraible()
    {
    	back_Btn_Port=(ImageButton)findViewById(R.id.back_Btn);
    	playBack_Btn_Port=(Button)findViewById(R.id.playBack_Btn);
    	playBack_Layout=(LinearLayout)findViewById(R.id.playBackLayout);
    	timePlayBack_Btn_Port=(Button)findViewById(R.id.timePlayBack_Btn);

		channel_Layout_Port=(LinearLayout)findViewById(R.id.channel_Layout);
		channel_Layout_Hor=(HorizontalScrollView) findViewById(R.id.channel_Layout_Hor);

		surfaceview=(SurfaceView)findViewById(R.id.realplay_view);
		realplayLayout = (RelativeLayout)findViewById(R.id.realplay_layout);

		layout_Title=(RelativeLayout) findViewById(R.id.layout_Title);
		layout_Hori=(RelativeLayout) findViewById(R.id.layout_Port);
		layout_Vert=(RelativeLayout) findViewById(R.id.layout_Land);
		layout_Parent=(RelativeLayout) findViewById(R.id.layout_Parent);

		stop_Btn_Port = (ImageView)findViewById(R.id.stop_Btn_Port);
		full_Btn_Port = (ImageView)findViewById(R.id.full_Btn_Port);
		stop_Btn_Land = (ImageView)findViewById(R.id.stop_Btn_Land);
		shortCut_Btn_Land = (ImageView)findViewById(R.id.shortCut_Btn_Land);
		recoder_Btn_Land = (ImageView)findViewById(R.id.recoder_Btn_Land);
		PTZ_Btn_Land = (ImageView)findViewById(R.id.PTZZone_Btn_Land);
		full_Btn_Land = (ImageView)findViewById(R.id.full_Btn_Land);

		gif_View = (GIFView)findViewById(R.id.gif_View);
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontaiScrollView);
    	iScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		iScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		videoGradeText_Port = (TextView)findViewById(R.id.video_grade_port);
		videoGradeText_Land= (TextView)findViewById(R.id.video_grade_land);
		videoGradeLayout_Port = (LinearLayout)findViewById(R.id.video_grade_layout_port);
		videoGradeLayout_Land = (LinearLayout)findViewById(R.id.video_grade_layout_land);
		// Inflates the bottom button bar into horizontalScrollView before the button lookups that
		// follow.
		showBtns();

		btn_LayoutFromXml = (LinearLayout)findViewById(R.id.btns_Layout);
		lay_PTZZone_Btn = (LinearLayout)findViewById(R.id.PTZZone_Btn_layout);
		lay_Talkback_Btn = (LinearLayout)findViewById(R.id.talkback_Btn_layout);
		lay_Capture_Btn = (LinearLayout)findViewById(R.id.capture_Btn_layout);
		lay_Showmore_Btn = (LinearLayout)findViewById(R.id.showmore_Btn_layout);
		lay_Recoder_Btn = (LinearLayout)findViewById(R.id.recoder_Btn_layout);
		lay_Sharpness_Btn = (LinearLayout)findViewById(R.id.sharpness_Btn_layout);

		videopwdlinear = (LinearLayout) findViewById(R.id.videopwdlinear);
		capture_Btn_Port = (ImageButton)findViewById(R.id.capture_Btn);
		showmore_Btn_Port = (ImageButton)findViewById(R.id.showmore_Btn);
		PTZ_Btn_Port = (ImageButton)findViewById(R.id.PTZZone_Btn);
		talkback_Btn_Port = (ImageButton)findViewById(R.id.talkback_Btn);
		recoder_Btn_Port = (ImageButton)findViewById(R.id.recoder_Btn);
		sharpness_Btn_Port = (ImageButton)findViewById(R.id.sharpness_Btn);
		if(checkLanguage()){
			sharpness_Btn_Port.setBackgroundResource(R.drawable.e_sharpness_normal);
		}else{
			sharpness_Btn_Port.setBackgroundResource(R.drawable.sharpness_normal);
		}
		PTZControl_LayoutFromXml= (LinearLayout)findViewById(R.id.PTZControl_Layout);

		PTZCruise = (ImageButton)findViewById(R.id.PTZ_Cruise);
		PTZUp = (ImageButton)findViewById(R.id.PTZ_Up);
		PTZDown = (ImageButton)findViewById(R.id.PTZ_Down);
		PTZLeft = (ImageButton)findViewById(R.id.PTZ_Left);
		PTZRight = (ImageButton)findViewById(R.id.PTZ_Right);
		PTZIncrease = (ImageButton)findViewById(R.id.PTZ_increase);
		PTZDecrease = (ImageButton)findViewById(R.id.PTZ_decrease);
		PTZFocusDown = (ImageButton)findViewById(R.id.PTZ_focusDown);
		PTZFocusUp = (ImageButton)findViewById(R.id.PTZ_focusUp);

		sharpness_LayoutFromXml= (LinearLayout)findViewById(R.id.sharpness_Layout);
		sharpnessBar = (SeekBar)findViewById(R.id.sharpness_bar);
		sharpness_text = (TextView)findViewById(R.id.sharpness_text);

		sharpness_DDNSLayoutFromXml = (RelativeLayout)findViewById(R.id.sharpness_DDNSLayout);
		sharpnessImgBtn_Low_layout = (LinearLayout)findViewById(R.id.sharpnessImgBtn_Low_layout);
		sharpnessImgBtn_High_layout = (LinearLayout)findViewById(R.id.sharpnessImgBtn_High_layout);
		sharpnessConsole_Layout = (LinearLayout)findViewById(R.id.sharpnessConsole_Layout);
		sharpnessImgBtn_Low= (ImageButton)findViewById(R.id.sharpnessImgBtn_Low);
		sharpnessImgBtn_High = (ImageButton)findViewById(R.id.sharpnessImgBtn_High);
		setting_sharpnessLow_ImgBtn = (ImageButton)findViewById(R.id.setting_sharpnessLow_ImgBtn);
		setting_sharpnessHigh_ImgBtn = (ImageButton)findViewById(R.id.setting_sharpnessHigh_ImgBtn);

		showmore_LayoutFromXml= (LinearLayout)findViewById(R.id.showmore_Layout);
		showmore_Btn1 = (ImageView)findViewById(R.id.showmore_btn1);
		showmore_Btn4 = (ImageView)findViewById(R.id.showmore_btn4);
		showmore_Btn9 = (ImageView)findViewById(R.id.showmore_btn9);
		showmore_Btn16 = (ImageView)findViewById(R.id.showmore_btn16);

		separate1Text = (TextView)findViewById(R.id.separate1Text);
		separate2Text = (TextView)findViewById(R.id.separate2Text);
		separate3Text = (TextView)findViewById(R.id.separate3Text);

		sharpness_SmartCardLayoutFromXml=(RelativeLayout)  findViewById(R.id.sharpness_SmartCardLayout);
		smartLowImgBtn = (ImageView) findViewById(R.id.smartLowImgBtn);
		smartNormalImgBtn = (ImageView) findViewById(R.id.smartNormalImgBtn);
		smartHighImgBtn = (ImageView) findViewById(R.id.smartHighImgBtn);
		if(checkLanguage()){
			smartLowImgBtn.setBackgroundResource(R.drawable.e_sharpness_low_button_selector);
			smartNormalImgBtn.setBackgroundResource(R.drawable.e_sharpness_button_normal_selector);
			smartHighImgBtn.setBackgroundResource(R.drawable.e_sharpness_button_selector);
		}else{
			smartLowImgBtn.setBackgroundResource(R.drawable.sharpness_low_button_selector);
			smartNormalImgBtn.setBackgroundResource(R.drawable.sharpness_button_normal_selector);
			smartHighImgBtn.setBackgroundResource(R.drawable.sharpness_button_selector);
		}
		talkback_LayoutFromXml= (LinearLayout)findViewById(R.id.talkback_Layout);
		talkbackOnlineBtn = (ImageButton)findViewById(R.id.talkbackOnline_Btn);
		talkbackOnline_LoadingText = (TextView)findViewById(R.id.talkbackOnline_LoadingText);
		// The talkback button uses a touch listener so that press and release can start and stop
		// speaking.
		talkbackOnlineBtn.setOnTouchListener(new TalkbackOnlineBtnOnTouchListener());
		if(checkLanguage()){
			talkbackOnlineBtn.setBackgroundResource(R.drawable.talkbackbtn_en_selector);
		}else{
			talkbackOnlineBtn.setBackgroundResource(R.drawable.talkbackbtn_selector);
		}
		capture_Btn_Port.setOnClickListener(this);
		showmore_Btn_Port.setOnClickListener(this);
		PTZ_Btn_Port.setOnClickListener(this);
		talkback_Btn_Port.setOnClickListener(this);
		recoder_Btn_Port.setOnClickListener(this);
		sharpness_Btn_Port.setOnClickListener(this);
		smartLowImgBtn.setOnClickListener(this);
		smartNormalImgBtn.setOnClickListener(this);
		smartHighImgBtn.setOnClickListener(this);

		// PTZ buttons use touch listeners rather than clicks, so press or move sends a move and
		// release or cancel sends a stop.
		PTZCruise.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZUp.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZDown.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZLeft.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZRight.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZIncrease.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZDecrease.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZFocusDown.setOnTouchListener(new PTZBtnOnTouchListener());
		PTZFocusUp.setOnTouchListener(new PTZBtnOnTouchListener());

		showmore_Btn1.setOnClickListener(this);
		showmore_Btn4.setOnClickListener(this);
		showmore_Btn9.setOnClickListener(this);
		showmore_Btn16.setOnClickListener(this);

		voice_Btn_port = (ImageButton)findViewById(R.id.voice_Btn_port);
		voice_Btn_land = (ImageButton)findViewById(R.id.voice_Btn_land);
		// Hidden here; onCreate makes both mute buttons visible after the intent has been read.
		voice_Btn_port.setVisibility(View.INVISIBLE);
		voice_Btn_land.setVisibility(View.INVISIBLE);

		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		videoLoading = (CircleProgressBarView)findViewById(R.id.videoLoading);
		mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		if(mMediaAudioPlayer == null){
			Log.e(TAG, "mMediaAudioPlayer == null");	
		}
		audioControl = new AudioControl(this);

		setSurfaceviewLayoutSize(ZoomisOpen);
		losefocus(false);
		videoGradeText_Port.setText(" ");
		videoGradeText_Land.setText(" ");

		// Sixteen slots match the largest split count; -1 marks an empty pane.
		playfdGroup = new int[16];
		for(int i = 0; i < 16; i++){
			playfdGroup[i] = -1;
		}

		recordfdGroup = new int[16];
		for(int i = 0; i < 16; i++){
			recordfdGroup[i] = -1;
		}
    }
    // Landscape fills the display. Portrait sizes the parent to 4:3 of the width; with zoom the
    // surface fills it, and without zoom the surface is 16:9 and pushed down. For example, a
    // 1080-pixel width gives a parent of 810 and a surface of 607, and with a 40dp of 120 pixels
    // the top margin is 810 - 607 - 120 = 83.
    private void setSurfaceviewLayoutSize(boolean isOpenZoom){
    	if(this.getWindowManager().getDefaultDisplay().getWidth() > this.getWindowManager().getDefaultDisplay().getHeight()){
    		SurfaceviewLayoutWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    		SurfaceviewLayoutHeight = this.getWindowManager().getDefaultDisplay().getHeight() ;
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SurfaceviewLayoutWidth, SurfaceviewLayoutHeight);
        	layout_Parent.setLayoutParams(params);
        	iSurfaceViewWidth = SurfaceviewLayoutWidth;
        	iSurfaceViewHeight = SurfaceviewLayoutHeight;
        	android.widget.RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(iSurfaceViewWidth, iSurfaceViewHeight);
            p5.setMargins(0,0,0,0);
        	surfaceview.setLayoutParams(p5);
    	}else{
    		if(isOpenZoom){
    			SurfaceviewLayoutWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        		SurfaceviewLayoutHeight = SurfaceviewLayoutWidth*3/4;
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SurfaceviewLayoutWidth, SurfaceviewLayoutHeight);
            	layout_Parent.setLayoutParams(params);

            	iSurfaceViewWidth = SurfaceviewLayoutWidth;
            	iSurfaceViewHeight = SurfaceviewLayoutWidth*3/4;
            	android.widget.RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(iSurfaceViewWidth,iSurfaceViewHeight);
                p5.setMargins(0,0,0,0);
            	surfaceview.setLayoutParams(p5);
    		}else{
    			SurfaceviewLayoutWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        		SurfaceviewLayoutHeight = SurfaceviewLayoutWidth*3/4;
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SurfaceviewLayoutWidth, SurfaceviewLayoutHeight);
            	layout_Parent.setLayoutParams(params);

            	iSurfaceViewWidth = SurfaceviewLayoutWidth;
            	iSurfaceViewHeight = SurfaceviewLayoutWidth*9/16;
            	int topMargin = SurfaceviewLayoutHeight-iSurfaceViewHeight-DensityUtil.dip2px(this, 40.0F);
            	android.widget.RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(iSurfaceViewWidth, iSurfaceViewHeight);
                p5.setMargins(0,topMargin,0,0);
            	surfaceview.setLayoutParams(p5);
    		}
    	}
    }
    // true makes the snapshot and record buttons clickable and false blocks them; the first video
    // data notify passes true.
    private void losefocus(boolean isHide){
    	if(isHide){

    		capture_Btn_Port.setClickable(true);
    		recoder_Btn_Port.setClickable(true);
    	}else{
    		capture_Btn_Port.setClickable(false);
    		recoder_Btn_Port.setClickable(false);
    	}
    }
    // Wires the buttons that are always present, and the video area whose touches onTouch turns
    // into gestures.
    private void addListener()
	{
    	realplayLayout.setOnTouchListener(this);
		back_Btn_Port.setOnClickListener(this);
		stop_Btn_Port.setOnClickListener(this);
		full_Btn_Port.setOnClickListener(this);
		stop_Btn_Land.setOnClickListener(this);
		shortCut_Btn_Land.setOnClickListener(this);
		recoder_Btn_Land.setOnClickListener(this);
		PTZ_Btn_Land.setOnClickListener(this);
		full_Btn_Land.setOnClickListener(this);
		playBack_Btn_Port.setOnClickListener(this);

		timePlayBack_Btn_Port.setOnClickListener(this);

		voice_Btn_port.setOnClickListener(this);
		voice_Btn_land.setOnClickListener(this);

		sharpnessBar.setOnSeekBarChangeListener(new SharpnessBarChangeListener());

		setting_sharpnessLow_ImgBtn.setOnClickListener(this);
		setting_sharpnessHigh_ImgBtn.setOnClickListener(this);

		sharpnessImgBtn_Low.setOnClickListener(this);
		sharpnessImgBtn_High.setOnClickListener(this);
	}

	// Maps the current configuration to the field's own coding: 1 for landscape, 2 otherwise.
	private int getOritation()
	{
		int mOritation = 0;
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			mOritation=1;
		}
		else
		{
			mOritation=2;
		}
		return mOritation;
	}
	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		iScreenWidth = dm.widthPixels;
		iScreenHeight = dm.heightPixels;
	}

	private List <Channel> getChannels( ){
		if(host ==null){
			Log.d(TAG, "host == null");
		}
		return  host.getChannels();
	}

	/**
	 * 加载小画面
	 * 
	 * @param list
	 *            channel列表
	 */
	@SuppressLint("NewApi") 
	private boolean showChannels(List<Channel> list) {

		// 首先判断channel列表是否有值
		if (list != null) {

			// For each channel, builds a cell holding its thumbnail, a status frame and its
			// caption, and adds it to the strip. The thumbnail's view id is its list position,
			// which ChannelOnClickListener uses to look the channel up. Null entries get no cell
			// and no map key.
			for (int i = 0; i < list.size(); i++) {

				Channel channel = list.get(i);
				if (channel == null) {
					Log.e(TAG, "channel == null)");
				} else {
					// 相对布局
					RelativeLayout layout = new RelativeLayout(this);
					layout.setGravity(Gravity.CENTER_HORIZONTAL);

					// 小画面通道背景
					ImageView view = new ImageView(this);

					String imagePath = channel.getStrThumbnailPath();

					ImageLoader imgLoad = ImageLoader.getInstance();
					imgLoad.loadImage(imagePath, this, R.drawable.channelbg_def, view);

					view.setId(i);
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					view.setOnClickListener(new ChannelOnClickListener());

					RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
							DensityUtil.dip2px(this, 89), DensityUtil.dip2px(this, 60));

					viewParams.setMargins(DensityUtil.dip2px(this, 1), DensityUtil.dip2px(this, 1),
							DensityUtil.dip2px(this, 0), DensityUtil.dip2px(this, 0));
					layout.addView(view, viewParams);
					// 设置channel背景
					ImageView statusView = new ImageView(this);

					statusView.setBackgroundResource(R.drawable.channel_bg);
					// The first cell starts with the selected frame, matching the default first
					// pane.
					if (i == 0) {

						statusView.setBackgroundResource(R.drawable.channel_bg_s);

					}

					statusView.setScaleType(ImageView.ScaleType.FIT_XY);

					RelativeLayout.LayoutParams statusViewParams = new RelativeLayout.LayoutParams(

					DensityUtil.dip2px(this, 90), DensityUtil.dip2px(this, 60));

					viewParams.setMargins(DensityUtil.dip2px(this, 0), DensityUtil.dip2px(this, 0), DensityUtil.dip2px(
							this, 0), DensityUtil.dip2px(this, 0));
					layout.addView(statusView, statusViewParams);

					// 添加描述
					TextView text = new TextView(this);
					RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
							DensityUtil.dip2px(this, 89), DensityUtil.dip2px(this, 20));
					textParams.setMargins(DensityUtil.dip2px(this, 1), DensityUtil.dip2px(this, 61), DensityUtil.dip2px(
							this, 0), DensityUtil.dip2px(this, 0));
					text.setText(channel.getStrCaption());
					text.setTextSize(14);// 设置字体大小
					text.setTextColor(getResources().getColor(R.color.video_font_color));// 设置字体颜色
					text.setSingleLine();
					text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

					text.setGravity(Gravity.CENTER_HORIZONTAL);
					layout.addView(text, textParams);

					// 添加到小画面列表线性布局
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
							DensityUtil.dip2px(this, 90), LayoutParams.MATCH_PARENT);

					channel_Layout_Port.addView(layout, layoutParam);

					// Stored so drawFocusRect and stopPlay can reach the frame at child index 1.
					channelViewParents.put(i, layout);

				}
			}
			return true;
		} else {

			Log.d(TAG, "list == null");
			return false;
		}
	}

	/** 改变小画面状态 */
	private void changeChanellLayout(final int position) {
		// Scrolls the strip so the page starting at position is visible. For example, at 1080
		// pixels with 90dp as 270 pixels, four cells fit; at scroll 0 the visible range is 0 to 4,
		// and position 2 with four panes ends at 5, so the strip scrolls to 540.
		try {
			list_W = DensityUtil.dip2px(this, 90);
			int maxScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
			int currentChannelSum = maxScreenWidth / list_W;

			int cur_first_ch = channel_Layout_Hor.getScrollX() / list_W;
			int cur_last_ch = cur_first_ch + currentChannelSum;

			if (position < cur_first_ch) {

				channel_Layout_Hor.scrollTo(list_W * position, y);

			} else {
				// 判断是否是最后一个
				if (curScreenCount + position - 1 < cur_last_ch) {
				} else {
					channel_Layout_Hor.scrollTo(list_W * position, y);
				}
			}
		} catch (Exception e) {

			Log.i("changeChanellLayout\u2026\u2026\u2026\u2026\u2026\u2026" ,"" + e.getMessage());
		}

	}

	/**
	 * 更改分辩率值
	 * 
	 * @param resolution
	 *            分辩率对应选项
	 */
	private void saveSharpness(int resolution, int frame, int Bitrate, int type) {
		// Applies the detailed settings from the console. It stores them with quality 0, sends
		// them to the device on channel 0, and restarts playback only when the stream type
		// changed. Nothing happens without a playing pane, a host and a first channel.
		if (playfdGroup[curSelectScreenNum] == -1) {
			// 当前通道是否为空
			Log.d(TAG, "playfd == -1");
		} else if (host == null) {
			Log.d(TAG, "host == null");
		} else {

			// 当前通道流畅度
			int iPlayQuality = 0;
			int iPlayStream = type;
			// 当前通道通道号
			if (firstScreenPlayChannel == null) {
				Log.d(TAG, "firstScreenPlayChannel == null");
			} else {
				int iCurChanNo = firstScreenPlayChannel.getiNum() + 1;
				int iCurCid = 0;

				// 设置(流畅)质量
				if (BusinessController.getInstance().setFluentEx(host.getStrId(), iCurChanNo, iPlayStream, iPlayQuality,
						resolution, frame, Bitrate, iCurCid) != 0) {
					Log.d(TAG, "setFluentConfig ERROR");
				}
				curFluentQuality = iPlayQuality;
				curFluentPos = iCurCid;
				curFluentVideoSize = resolution;
				curFluentFrameRate = frame;
				curFluentBitRate = Bitrate;

				// 刷新或者重新设置当前请求高清还是标清
				if (BusinessController.getInstance().setVideoQualityEx(
						logonHostfd, 0, iPlayStream, 0, resolution, frame, Bitrate, frame) == -1) {
					Log.d(TAG, "setVideoQuality ERROR");
				}
				if (curFluentStream != iPlayStream) {
					changeStreamType(iPlayStream);
				}
				curFluentStream = iPlayStream;
				// 刷新清晰度按钮状态
				if (curFluentStream == 0) {
					this.updateSharpnessBtn(2);
				} else if (curFluentStream == 1) {
					this.updateSharpnessBtn(0);
				}
			}
		}
	}
	/**
	 * 窗口焦点改变触发
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus){

		// Lays out the bottom bar once the window has its size. The gap between buttons is (width
		// - four 70dp buttons) / 5; for example at 1080 pixels and density 3 that is (1080 - 840)
		// / 5 = 48. host must already be set.
		super.onWindowFocusChanged(hasFocus);

		if (Values.SCREEN_WIDTH != 0) {
			iScreenWidth = Values.SCREEN_WIDTH;
		}

		// 调整图像清晰度布局大小
		android.widget.LinearLayout.LayoutParams sharpnessParams = new LinearLayout.LayoutParams(
				iScreenWidth, DensityUtil.dip2px(getApplicationContext(), 150));
		sharpness_LayoutFromXml.setLayoutParams(sharpnessParams);

		int tempSeparationPX = (iScreenWidth - DensityUtil.dip2px(this, 70) * 4) / 5;

		// P2P smart cameras have no PTZ or multi-pane controls, so those buttons are hidden and
		// the rest are spaced evenly.
		if (host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue()
				&& host.getiDevTypeId() == com.mobile.util.Enum.DevType.SmartCamera.getValue()) {

			// P2P连接的智能摄像机不显示云台和更多按钮
			PTZControl_LayoutFromXml.setVisibility(View.GONE);
			lay_PTZZone_Btn.setVisibility(View.GONE);
			lay_Showmore_Btn.setVisibility(View.GONE);

			android.widget.LinearLayout.LayoutParams talkbackParams = (LinearLayout.LayoutParams) lay_Talkback_Btn
					.getLayoutParams();
			talkbackParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Talkback_Btn.setLayoutParams(talkbackParams);

			android.widget.LinearLayout.LayoutParams captureParams = (LinearLayout.LayoutParams) lay_Capture_Btn
					.getLayoutParams();
			captureParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Capture_Btn.setLayoutParams(captureParams);

			android.widget.LinearLayout.LayoutParams recoderParams = (LinearLayout.LayoutParams) lay_Recoder_Btn
					.getLayoutParams();
			recoderParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Recoder_Btn.setLayoutParams(recoderParams);

			android.widget.LinearLayout.LayoutParams sharpnessBtnParams = (LinearLayout.LayoutParams) lay_Sharpness_Btn
					.getLayoutParams();
			sharpnessBtnParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Sharpness_Btn.setLayoutParams(sharpnessBtnParams);

		} else {

			// 调整云台布局大小
			android.widget.LinearLayout.LayoutParams cloudTableParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), -1));
			PTZControl_LayoutFromXml.setLayoutParams(cloudTableParams);

			// Hosts without talk support lose the talkback button; otherwise it gets the same gap
			// as the others.
			if (host.isTalkEnable() == false) {// 对讲不可用时隐藏语音按钮

				lay_Talkback_Btn.setVisibility(View.GONE);

			} else {

				android.widget.LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) lay_Talkback_Btn
						.getLayoutParams();
				layoutParams3.setMargins(tempSeparationPX, 10, 0, 10);
			}

			// 调整云台按钮边距
			android.widget.LinearLayout.LayoutParams moreCloudTableParams = (LinearLayout.LayoutParams) lay_PTZZone_Btn
					.getLayoutParams();
			moreCloudTableParams.setMargins(tempSeparationPX, 10, 0, 10);
			lay_PTZZone_Btn.setLayoutParams(moreCloudTableParams);

			android.widget.LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) lay_Capture_Btn
					.getLayoutParams();
			layoutParams5.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Capture_Btn.setLayoutParams(layoutParams5);

			android.widget.LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) lay_Showmore_Btn
					.getLayoutParams();
			layoutParams9.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Showmore_Btn.setLayoutParams(layoutParams9);

			android.widget.LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) lay_Recoder_Btn
					.getLayoutParams();
			layoutParams7.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Recoder_Btn.setLayoutParams(layoutParams7);

			android.widget.LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) lay_Sharpness_Btn
					.getLayoutParams();
			layoutParams11.setMargins(tempSeparationPX, 10, 0, 10);
			lay_Sharpness_Btn.setLayoutParams(layoutParams11);

			// Saves the real surface size for ZoomSet and ZoomMove.
			this.iSurfaceViewWidth = surfaceview.getWidth();
			this.iSurfaceViewHeight = surfaceview.getHeight();
		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void showBtns() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		LinearLayout btnLayoutFromXml = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.videoplay_btns_layout, null)
				.findViewById(R.id.btnLayoutFromXml);
		horizontalScrollView.addView(btnLayoutFromXml, params);
	}

	// Returns to the plain button bar with the playback buttons visible and every panel hidden.
	// All panel flags are cleared, so the back key leaves the screen next time.
	private void reShowBtns() {
		flag = -1;
		sharpnessChoosing = false;
		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		talkback_LayoutFromXml.setVisibility(View.GONE);

		btn_LayoutFromXml.setVisibility(View.VISIBLE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);

		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.VISIBLE);

		timePlayBack_Btn_Port.setVisibility(View.VISIBLE);
		playBack_Layout.setVisibility(View.VISIBLE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
	}

	// Shows the three-level picker used by P2P smart cameras at full display width; its buttons
	// call setFluent with 0, 3 or 5.
	private void reShowSharpnessSmartCard() {
		flag = 0;
		sharpnessChoosing = true;

		talkback_LayoutFromXml.setVisibility(View.GONE);

		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);

		sharpness_SmartCardLayoutFromXml.setVisibility(View.VISIBLE);

		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);

		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getWindowManager()
				.getDefaultDisplay().getWidth(), LayoutParams.MATCH_PARENT);

		sharpness_SmartCardLayoutFromXml.setLayoutParams(param);
	}

	// Shows the seek-bar sharpness panel for other P2P devices; the bar is 20 pixels narrower than
	// the display.
	private void reShowSharpnessBtns() {
		flag = 0;
		sharpnessChoosing = true;

		talkback_LayoutFromXml.setVisibility(View.GONE);

		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.VISIBLE);
		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);

		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getWindowManager()
				.getDefaultDisplay().getWidth(), LayoutParams.MATCH_PARENT);

		sharpness_LayoutFromXml.setLayoutParams(param);

		android.widget.LinearLayout.LayoutParams paramBar = new LinearLayout.LayoutParams(this
				.getWindowManager().getDefaultDisplay().getWidth() - 20, LayoutParams.WRAP_CONTENT);

		sharpnessBar.setLayoutParams(paramBar);

	}

	// Shows the two-button stream panel used by non-P2P hosts, after highlighting the button that
	// matches the current stream.
	private void reShowSharpnessPanel() {
		this.getSharpnessConsoleParam();
		flag = 0;
		sharpnessChoosing = true;

		talkback_LayoutFromXml.setVisibility(View.GONE);
		showmoreChoosing = false;
		talkbackChoosing = false;
		settingSharpnessing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);

		sharpness_DDNSLayoutFromXml.setVisibility(View.VISIBLE);

		sharpnessConsole_Layout.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);

		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.getWindowManager()
				.getDefaultDisplay().getWidth(), LayoutParams.MATCH_PARENT);

		sharpness_DDNSLayoutFromXml.setLayoutParams(param);

	}

	// Shows the detailed settings console. It sets settingSharpnessing so the back key returns to
	// the stream panel rather than the button bar.
	private void reShowSharpnessConsole() {
		flag = 0;
		settingSharpnessing = true;
		talkback_LayoutFromXml.setVisibility(View.GONE);

		showmoreChoosing = false;
		talkbackChoosing = false;
		sharpnessChoosing = false;

		btn_LayoutFromXml.setVisibility(View.GONE);

		sharpness_LayoutFromXml.setVisibility(View.GONE);
		sharpness_DDNSLayoutFromXml.setVisibility(View.GONE);
		sharpnessConsole_Layout.setVisibility(View.VISIBLE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
	}

	// Highlights the low button for stream 1 and the high button for stream 0, in the
	// language-specific drawables; other stream values leave the buttons unchanged.
	private void getSharpnessConsoleParam() {
		if (curFluentStream == 1) {
			if (checkLanguage() == false) {
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.sharpness_low_s);
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.sharpness_bg);
			} else {
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.e_sharpness_low_s);
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.e_sharpness_bg);
			}
		} else if (curFluentStream == 0) {
			if (checkLanguage() == false) {
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.sharpness_bg_s);
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.sharpness_low);
			} else {
				sharpnessImgBtn_High.setBackgroundResource(R.drawable.e_sharpness_bg_s);
				sharpnessImgBtn_Low.setBackgroundResource(R.drawable.e_sharpness_low);
			}
		}
	}

	// Fills the console with the MfrmResoRationSetting view showing the given values. Its confirm
	// button parses the chosen size, frame rate, bit rate and stream, passes them to
	// saveSharpness, then returns to the stream panel.
	private void showSharpnessConsole(int resolution, int frame, int Bitrate, int type) {

		this.reShowSharpnessConsole();

		try {

			setting = MfrmResoRationSetting.getInstance(this, null);

			setting.setCurrentItem(resolution, String.valueOf(frame), String.valueOf(Bitrate),
					String.valueOf(type));

			// Clears the console before adding the settings view, so only one copy is shown each
			// time the console opens.
			sharpnessConsole_Layout.removeAllViews();

			sharpnessConsole_Layout.addView(setting);
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			sharpnessConsole_Layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT));

			setting.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					int resolution = setting.getResoRationIndex();
					int frame = Integer.parseInt(setting.getframeRateValue());
					int Bitrate = Integer.parseInt(setting.getCodeRateValue());
					int type = Integer.parseInt(setting.getType());
					saveSharpness(resolution, frame, Bitrate, type);
					reShowSharpnessPanel();
				}
			});
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	// Shown when the device reports talk connected (notify 17). It replaces the loading text with
	// the push-to-talk button, sized at display width by 100dp.
	private void reShowTalkbackBtns() {

		talkbackChoosing = true;
		sharpnessChoosing = false;
		showmoreChoosing = false;
		settingSharpnessing = false;
		talkback_LayoutFromXml.setVisibility(View.VISIBLE);

		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);

		playBack_Layout.setVisibility(View.GONE);
		talkbackOnline_LoadingText.setVisibility(View.GONE);
		talkbackOnlineBtn.setVisibility(View.VISIBLE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
		// 设置语音对讲LayoutParams
		new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 120));
		android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Values.SCREEN_WIDTH
				, DensityUtil.dip2px(this, 100));
		talkback_LayoutFromXml.setLayoutParams(param);// 加载语音对讲布局

	}

	// Shown right after openTalkback succeeds. It forces portrait until talk ends and shows the
	// loading text until notify 17 brings in the button.
	private void reShowTalkbackBtnsLoading() {
		flag = 0;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		talkbackChoosing = true;
		sharpnessChoosing = false;
		showmoreChoosing = false;
		settingSharpnessing = false;
		talkback_LayoutFromXml.setVisibility(View.VISIBLE);
		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.GONE);
		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		talkbackOnline_LoadingText.setVisibility(View.VISIBLE);
		talkbackOnlineBtn.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 120));
		param = new LinearLayout.LayoutParams(Values.SCREEN_WIDTH, DensityUtil.dip2px(this, 100));
		talkback_LayoutFromXml.setLayoutParams(param);
	}

	// Shows the split-count chooser with all four options visible.
	private void reShowShowmoreBtns() {
		sharpnessChoosing = false;
		showmoreChoosing = true;
		talkbackChoosing = false;
		settingSharpnessing = false;
		talkback_LayoutFromXml.setVisibility(View.GONE);
		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.GONE);
		showmore_LayoutFromXml.setVisibility(View.VISIBLE);
		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
				DensityUtil.dip2px(this, 120));
		param = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
				DensityUtil.dip2px(this, 120));
		showmore_Btn9.setVisibility(View.VISIBLE);
		showmore_Btn16.setVisibility(View.VISIBLE);
		separate2Text.setVisibility(View.VISIBLE);
		separate3Text.setVisibility(View.VISIBLE);
		showmore_LayoutFromXml.setLayoutParams(param);
	}

	// Shows the portrait PTZ button panel at display width.
	private void reShowPTZControlBtns() {
		flag = 0;
		sharpnessChoosing = false;
		showmoreChoosing = false;
		settingSharpnessing = false;
		btn_LayoutFromXml.setVisibility(View.GONE);
		sharpness_LayoutFromXml.setVisibility(View.GONE);
		PTZControl_LayoutFromXml.setVisibility(View.VISIBLE);
		showmore_LayoutFromXml.setVisibility(View.GONE);
		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);
		sharpness_SmartCardLayoutFromXml.setVisibility(View.GONE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 120));
		param = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
				LinearLayout.LayoutParams.MATCH_PARENT);
		PTZControl_LayoutFromXml.setLayoutParams(param);

	}

	// Moves to the previous page; a swipe of more than 180 pixels to the right calls it. With
	// channel-mix P2P hosts the condition short-circuits, so playback is not stopped first. It
	// returns true on the first page after a toast, and returns false when not logged on, even if
	// a new logon was issued.
	public boolean rightSlip() {

		boolean blReturn = false;

		if (host == null) {
			Log.d(TAG, "host == null");
			return blReturn;
		}

		if (host.getChannels().size() == 0) {
			Log.d(TAG, "host.getChannels().size() == 0");
			return blReturn;
		}

		if (firstScreenPlayChannel == null) {
			Log.d(TAG, "firstScreenPlayChannel == null");
			return blReturn;
		}

		if (firstScreenPlayChannel.getIndex() == 0) {// 已经到第一页
			Toast toast = Toast.makeText(this, getResources().getString(R.string.cur_is_first_page),
					Toast.LENGTH_SHORT);
			toast.show();
			return true;
		}

		if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue() || stopPlay()) {

			if (logonHostfd == -1) {
				if (!loginHost()) {
					Log.d(TAG, "!loginHost()");
					return blReturn;
				}
				return blReturn;
			}

			if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.host_not_online),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			// With no more channels than panes, the page is the whole list from index 0. Otherwise
			// it steps back by one page, clamped at 0: with ten channels and four panes, index 6
			// goes to 2, and index 2 goes to 0.
			if (host.getiChannelCount() <= curScreenCount) {
				curPlayChanNum = host.getiChannelCount();
				firstScreenPlayChannel = host.getChannels().get(0);
			} else {
				curPlayChanNum = curScreenCount;
				if (firstScreenPlayChannel.getIndex() - curScreenCount < 0) {
					firstScreenPlayChannel = host.getChannels().get(0);
				} else {
					firstScreenPlayChannel = host.getChannels().get(
							firstScreenPlayChannel.getIndex() - curScreenCount);
				}
			}

			if (firstScreenPlayChannel == null) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.get_channel_err),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			// Mixed-stream hosts reconfigure the device mix, and the MessageCallBack reply
			// restarts playback; other hosts restart playback directly.
			if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue()) {
				if (!setChannelMix(curScreenCount)) {
					Log.d(TAG, "!setChannelMix");
					return false;
				}
			} else {
				if (!stopPlay()) {
					Log.e(TAG, "!stopPlay()");
					return blReturn;
				}
				if (!startPlay(firstScreenPlayChannel)) {
					Log.d(TAG, "!startPlay(firstScreenPlayChannel)");
				}
			}

			blReturn = true;

		} else {
			Log.e(TAG, "!stopPlay()");
		}

		return blReturn;
	}

	// Moves to the next page; a swipe of more than 180 pixels to the left calls it. The page is
	// already the last when the first index plus curPlayChanNum reaches the channel count.
	@SuppressLint("ClickableViewAccessibility")
	public boolean leftSlip() {

		boolean blReturn = false;

		if (host == null) {
			Log.d(TAG, "host == null");
			return blReturn;
		}

		if (host.getChannels().size() == 0) {
			Log.d(TAG, "host.getChannels().size() == 0");
			return blReturn;
		}

		if (firstScreenPlayChannel == null) {
			Log.d(TAG, "firstScreenPlayChannel == null");
			return blReturn;
		}

		if (firstScreenPlayChannel.getIndex() + curPlayChanNum >= host.getiChannelCount()) {// 已经最后一页
			Toast toast = Toast.makeText(this, getResources().getString(R.string.cur_is_last_page),
					Toast.LENGTH_SHORT);
			toast.show();
			return true;
		}

		if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue() || stopPlay()) {

			if (logonHostfd == -1) {
				if (!loginHost()) {
					Log.d(TAG, "!loginHost()");
					return blReturn;
				}
				return blReturn;
			}

			if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.host_not_online),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			// The step is clamped so the last page ends at the last channel. With ten channels and
			// four panes, index 4 gives 4 + 4 + 4 = 12 > 10, so the page starts at 6; index 0
			// gives 8, which is not above 10, so it starts at 4.
			if (host.getiChannelCount() <= curScreenCount) {
				curPlayChanNum = host.getiChannelCount();
				firstScreenPlayChannel = host.getChannels().get(0);
			} else {
				curPlayChanNum = curScreenCount;
				if (firstScreenPlayChannel.getIndex() + curScreenCount + curScreenCount > host.getiChannelCount()) {
					firstScreenPlayChannel = host.getChannels().get(host.getiChannelCount() - curScreenCount);
				} else {
					firstScreenPlayChannel = host.getChannels().get(
							firstScreenPlayChannel.getIndex() + curScreenCount);
				}
			}

			if (firstScreenPlayChannel == null) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.get_channel_err),
						Toast.LENGTH_SHORT);
				toast.show();
				return blReturn;
			}

			if (isNeedLinkMixChannel() && host.getiConnType() == ConnType.P2P.getValue()) {
				if (!setChannelMix(curScreenCount)) {
					Log.d(TAG, "!setChannelMix");
					return false;
				}
			} else {
				if (!stopPlay()) {
					Log.e(TAG, "!stopPlay()");
					return blReturn;
				}
				if (!startPlay(firstScreenPlayChannel)) {
					Log.d(TAG, "!startPlay(firstScreenPlayChannel)");
				}
			}

			blReturn = true;

		} else {
			Log.e(TAG, "!stopPlay()");
		}

		return blReturn;
	}

	// On finger lift, applies the current bar position through setFluent; it always reports the
	// touch as handled.
	public boolean sharpnessOnTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			if (host != null) {
				setFluent(getProgress, host.getStrId());
			}
			break;
		}
		return true;
	}
	// The scale detector sees every event, and the gesture detector can take over for taps, double
	// taps and zoom panning. The rest of the handling reads raw DOWN, MOVE and UP for swipes and
	// PTZ drags. Returning true keeps the layout receiving the following events.
	@SuppressLint({ "ClickableViewAccessibility", "ShowToast" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean blReturn = false;
		switch (v.getId()) {
		case R.id.realplay_layout:

			boolean blContinue = false;

			m_scaleDetector.onTouchEvent(event);
			blContinue = m_gestureDetector.onTouchEvent(event);

			if(blContinue) {
				return true;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				Log.i(TAG, "ONTOUCH_DOWN");
				x_Down = (int) event.getX();
				y_Down = (int) event.getY();

				break;
			case MotionEvent.ACTION_UP: {
				Log.i(TAG, "ONTOUCH_UP");
				// While digitally zoomed, a lift never pages; onScroll pans instead.
				if (ZoomisOpen) {
					return blReturn;
				}

				// In PTZ mode outside portrait, lifting the finger stops the camera and clears the
				// arrow, and no paging happens.
				if (PTZIsOpen) {
					if (m_blScaleFactor) {
						m_blScaleFactor = false;
					}

					if (orientation != 2) {
						if (firstScreenPlayChannel == null) {
							Log.e(TAG, "playingChannel == null");
							break;
						}
						int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
						GIFView.oritation = 0;
					}

					return blReturn;
				}

				if (m_blScaleFactor) {
					m_blScaleFactor = false;
					return blReturn;
				}
				// Horizontal travel beyond 180 pixels pages: a positive offset goes to the
				// previous page and a negative one to the next. The focus frames then follow the
				// new first channel.
				x_Space = (int) (event.getX() - x_Down);
				y_Space = (int) (event.getY() - y_Down);

				if (x_Space > 180) {

					rightSlip();
					if (firstScreenPlayChannel != null) {
						drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
					}
				} else if (x_Space < -180) {
					leftSlip();
					if (firstScreenPlayChannel != null) {
						drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
					}
				}

				break;
			}
			case MotionEvent.ACTION_MOVE: {
				Log.i(TAG, "ONTOUCH_MOVE");
				x_Space = (int) (event.getX() - x_Down);
				y_Space = (int) (event.getY() - y_Down);
				// Guards the direction ratio below against division by zero.
				if (y_Space == 0) {
					y_Space = 1;
				}
				if (PTZIsOpen) {
					if (orientation == 2) {
						return blReturn;
					}

					if (m_blScaleFactor) {
						return blReturn;
					}

					if (firstScreenPlayChannel == null) {
						Log.e(TAG, "playingChannel == null");
						break;
					}

					int iChannelNo = firstScreenPlayChannel.getiNum() +1;

					// PTZ drags act only outside portrait and away from a pinch, once either
					// offset exceeds 50 pixels. The integer ratio |dx|/|dy| is compared with the
					// integer screen ratio: at 1920 by 1080 the screen ratio is 1, so dx 120 and
					// dy 60 give 2 and move right, while dx 60 and dy 100 give 0 and move
					// vertically. Moves go through PTZControl's 200 ms gate.
					if (Math.abs(x_Space) > 50 | Math.abs(y_Space) > 50) {
						if (Math.abs(x_Space) / Math.abs(y_Space) > iScreenWidth / iScreenHeight) {
							if (x_Space > 0) {
								GIFView.oritation = 3;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed, 0);

							} else {
								GIFView.oritation = 1;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed, 0);
							}
						} else {
							if (y_Space > 0) {
								GIFView.oritation = 4;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed, 0);
							} else {
								GIFView.oritation = 2;
								PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed, 0);
							}
						}
					}
					return blReturn;
				}
				break;
			}
			default:
				Log.d(TAG, "default " + event.getAction());
				break;
			}
			break;
		default:
			Log.d(TAG, "default" + v.getId());
			break;
		}
		return true;
	}

	@SuppressLint("NewApi")
	public void ZoomMove(int xMove, int yMove) {
		SurfaceViewEx ower = BusinessController.getInstance().getSurfaceViewEx(surfaceview.getId());

		if (ower != null) {
			int x_limit = iSurfaceViewWidth - ower.getWidth();
			int y_limit = iSurfaceViewHeight - ower.getHeight();
			int x_Pre = ower.getX();
			int y_Pre = ower.getY();
			int x_After = x_Pre + xMove;
			int y_After = y_Pre + yMove;
			x_After = x_After >= 0 ? 0 : x_After;
			y_After = y_After >= 0 ? 0 : y_After;
			x_After = x_After <= x_limit ? x_limit : x_After;
			y_After = y_After <= y_limit ? y_limit : y_After;
			ower.setX(x_After);
			ower.setY(y_After);
		}
	}

	// Undoes zoom and fullscreen, cancels the pending sensor switch, and forces portrait with the
	// portrait layout. It closes PTZ and talkback, and schedules sensor rotation again after two
	// seconds.
	public void setOrientation_Port() {
		ZoomisOpen = false;
		setSurfaceviewLayoutSize(ZoomisOpen);
		ZoomSet(ZoomisOpen, 0, 0);
		changeFULLSCREEN(false);
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		layout_Hori.setVisibility(View.VISIBLE);
		layout_Vert.setVisibility(View.INVISIBLE);
		layout_Title.setVisibility(View.VISIBLE);

		orientation = 2;
		gif_View.setVisibility(View.INVISIBLE);

		PTZ_Close();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 40), RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		if (host.getiConnType() == ConnType.P2P.getValue() && !host.isTalkEnable()) {
			lay_Talkback_Btn.setVisibility(View.GONE);
		}
		if (voiceIsOpen) {
			voice_Btn_port.setBackgroundResource(R.drawable.sound);
		} else {
			voice_Btn_port.setBackgroundResource(R.drawable.sound_d);
		}
		changeOrientationSet();
		closeTalkback();
	}

	// Switches to fullscreen landscape with the landscape layout, after undoing zoom and closing
	// PTZ. Buttons are hidden per source and device type, and the sensor switch is scheduled
	// again.
	public void setOrientation_Land() {
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}
		ZoomisOpen = false;
		setSurfaceviewLayoutSize(ZoomisOpen);
		ZoomSet(ZoomisOpen, 0, 0);
		changeFULLSCREEN(true);
		if (timers != null) {
			timers.cancel();
			timers = null;
		}

		/* 标题栏是否显示 */
		layout_Title.setVisibility(View.GONE);

		PTZ_Close();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_Parent.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.setMargins(0, 0, 0, 0);
		layout_Parent.setLayoutParams(lp);

		layout_Hori.setVisibility(View.INVISIBLE);
		layout_Vert.setVisibility(View.VISIBLE);

		orientation = 1;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 40), RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		playBack_Btn_Port.setVisibility(View.GONE);
		timePlayBack_Btn_Port.setVisibility(View.GONE);
		playBack_Layout.setVisibility(View.GONE);

		if (firstScreenPlayChannel != null && host != null) {
			// The snapshot and record icons are hidden when the first channel's number is greater
			// than the channel list size.
			if (firstScreenPlayChannel.getiNum() > host.getChannels().size()) {
				shortCut_Btn_Land.setVisibility(View.INVISIBLE);
				recoder_Btn_Land.setVisibility(View.INVISIBLE);
			} else {
				shortCut_Btn_Land.setVisibility(View.VISIBLE);
				recoder_Btn_Land.setVisibility(View.VISIBLE);
			}
		} else {
			shortCut_Btn_Land.setVisibility(View.VISIBLE);
			recoder_Btn_Land.setVisibility(View.VISIBLE);
		}

		if (isFromPublic) {
			lay_Talkback_Btn.setVisibility(View.GONE);
		} else {
			lay_Talkback_Btn.setVisibility(View.VISIBLE);
		}

		if (host.getiConnType() == ConnType.P2P.getValue() && host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
			PTZControl_LayoutFromXml.setVisibility(View.GONE);
			lay_PTZZone_Btn.setVisibility(View.GONE);
			PTZ_Btn_Land.setVisibility(View.GONE);
		} else {
			if (isFromPublic) {
				lay_PTZZone_Btn.setVisibility(View.GONE);
			} else {
				lay_PTZZone_Btn.setVisibility(View.VISIBLE);
			}
		}

		/* 语音通道 */
		if (voiceIsOpen) {
			voice_Btn_land.setBackgroundResource(R.drawable.sound);
		} else {
			voice_Btn_land.setBackgroundResource(R.drawable.sound_d);
		}

		changeOrientationSet();
		closeTalkback();
	}

	// Landscape shows the arrow overlay and portrait shows the button panel. The 200 ms tick that
	// arms sendPtzCmd is created only once, until PTZ_Close cancels it.
	private void PTZ_Open() {
		if (orientation == 1) {
			gif_View.setVisibility(View.VISIBLE);
		} else if (orientation == 2) {
			reShowPTZControlBtns();
		}
		PTZIsOpen = true;
		if (tmrPTZInterval == null) {
			tmrPTZInterval = new Timer();
			tmrPTZInterval.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(3);
				}
			}, 200, 200);
		}
	}

    // get need show screen total
    private int getNeedShowScreenNum(int gesture) {
        // Returns the next split count for a pinch. REDUCE_GESTURE steps up (1 to 4, 4 to 9, 9 to
        // 16) and ZOOM_GESTURE steps down (16 to 9, 9 to 4, 4 to 1). At the ends it returns
        // overMaxScreenNum or overMinScreenNum.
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

    // Changes the split count. If stopPlay succeeds, it updates the button icon and page size,
    // restarts playback and moves the focus frames. The first channel is pulled back so the page
    // fits: with ten channels, moving to four panes from number 8 gives 12 > 10, so the page
    // starts at index 6. Exceptions are only printed.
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
        // In landscape, a missing channel or host returns here before PTZIsOpen is cleared and the
        // tick timer is cancelled. Portrait restores the button bar instead.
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

	// Applies a pinch result: a positive count changes the split, and the two sentinels show the
	// maximum or minimum toast.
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
		// Dispatches every button wired to this listener by view id. Most cases need host to be
		// set.
		Intent intent = null;
		switch (v.getId()) {

		case R.id.back_Btn // 返回按钮
		:
			goback();
			break;
		// Playback by time stops the live stream first, if it has started, and marks it for
		// restoring in onResume. The host, the first channel and the current logon handle are
		// passed to the next screen.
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
		// History playback works the same way with its own extra keys, and opens MfrmHardPlay.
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
			// If sensor rotation is active, it is locked before forcing portrait, so the device's
			// current angle cannot flip the screen back.
			if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
			setOrientation_Port();
			break;	
		case R.id.recoder_Btn_Land:
		case R.id.recoder_Btn: // 录像按钮
			recordClick();
			break;
		// Talkback is refused on old devices, and while a pane is open but no video has arrived
		// yet. After it opens, the loading panel is shown and the mute icon shows sound as on.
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
		// The sharpness panel depends on the device: P2P smart cameras get the three-level picker,
		// other P2P devices the seek bar, and other hosts the stream panel.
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
			// The file name comes from the host and channel captions plus the current second, so a
			// second snapshot within the same second finds the file already there and is skipped.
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
			// The shutter sound plays only when the system stream volume is above zero; if it is
			// still playing, it is rewound instead of started again.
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
            // The snapshot is registered as type 1 with the same start and end time. The success
            // toast is shown even when registration fails, and the media scanner is then told
            // about the file.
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
		    // The portrait mute button does nothing while talkback is open, apart from a notice.
		    // voiceIsOpen flips only when closeVoice or openVoice succeeds.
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
			// The landscape mute button toggles the same state without the talkback check.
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
			// The split chooser needs at least two channels.
			if(host.getChannels().size() <= 1){
				Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.playvideo_signalsetting)
						, Toast.LENGTH_LONG).show();
				return;
			}
			reShowShowmoreBtns();
			break;
		case R.id.PTZZone_Btn_Land:
			// PTZ from landscape works only with a single pane.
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
            // setFluent adds one to the position, so these buttons request qualities 1, 4 and 6.
            // Quality 6 switches to stream 0 unless the host uses a mixed stream.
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
		    // Already on stream 1, this only closes the panel. Otherwise it stores low defaults
		    // (resolution 2, 15 fps, 256) and restarts; startPlay then reads those stored values
		    // through getFluent.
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
            // The low-stream settings console opens only while stream 1 is active; otherwise a
            // notice is shown.
            if (curFluentStream != 1) {
                Toast.makeText(MfrmVideoPlay.this, getResources().getText(R.string.Stream_notice), Toast.LENGTH_SHORT).show();
                break;
            }
            showSharpnessConsole(curFluentVideoSize, curFluentFrameRate, curFluentBitRate, 1);
            break;
		case R.id.sharpnessImgBtn_High:
            // Switching to stream 0 stores high defaults (resolution 9, 25 fps, 2048) and restarts
            // playback the same way as the low button.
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
            // With one channel this button toggles between stopping and starting playback and
            // swaps the icon. With several channels it only stops.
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

	// Asks the device to mix consecutive channels starting at the first pane's channel number. For
	// example, starting at number 6 of eight channels with four panes gives [6, 7, 8] and a count
	// of 3. Any earlier mix task is cancelled, and the reply in MessageCallBack starts playback.
	// It returns true even when the task could not be created.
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

	// Starts or stops recording on the selected pane; the icons and recoderIsOpen change only when
	// the SDK call succeeds.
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

	// Status 1 from notify 25 shows the recording icons; any other value shows idle.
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

	// Returns true at once when talk is already open. Otherwise it needs a logon handle and a
	// playing pane. DDNS IP cameras keep live sound open here, because the push-to-talk listener
	// mutes it per press; other devices mute it for the whole session. When sdkStartTalk fails,
	// sound is reopened and false is returned.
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

	// Stops the talk session and restores live sound. If sdkStopTalk fails it returns false and
	// talkbackIsOpen stays true.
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
				// openTalkback returns true at once here because talkbackIsOpen is still set, so
				// the choice depends only on isCloseVoice: muted users stay muted, and everyone
				// else gets sound back.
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

	// Restarts the first pane's playback; startPlay rereads the stored stream type through
	// getFluent before opening the new stream.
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

	// Pads a number below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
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

	// Builds PICTURE_PATH + host caption + "-" + channel caption + "-" + yyyyMMddHHmmss from
	// dvrTime + "-v.jpg". It returns null without a selected channel.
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

	// Cover image for a new recording: IMAGE_PATH + host and channel captions + the current time +
	// "-r.jpg".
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

	// Uses the same "<channel id>-c.jpg" name that the channel lists give as each thumbnail path,
	// so the periodic capture replaces the picture that showChannels loads. It is null when no
	// channel is selected.
	@SuppressLint("SimpleDateFormat")
	private String getChannelImageName(){
		String picFileName = null;
		if(currentSelectChannel != null){		
			picFileName = Values.IMAGE_PATH + firstScreenPlayChannel.getStrId() + "-" + "c.jpg";			
		}
		return picFileName;
	};

	// Recording file path under RECORDFILE_PATH ending in ".sdv". It undoes getCurrentTime's month
	// shift and the Date year offset of 1900 before formatting.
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

	// Adds one to TimeShow's month and copies the other fields as they are.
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

	// Gives every thumbnail the unselected frame, then selects count cells from firstChannelNum,
	// stopping at the end of the strip. For example, with six thumbnails, a first of 4 and four
	// panes, cells 4 and 5 are selected. The strip then scrolls to the page.
	void drawFocusRect(int firstChannelNum, int count) {
		for (int i = 0; i < channelViewParents.size(); i++) {
			channelViewParents.get(i).getChildAt(1).setBackgroundResource(R.drawable.channel_bg);
		}
		for (int i = 0, j = firstChannelNum; i < count && j < channelViewParents.size(); i++, j++) {
			channelViewParents.get(j).getChildAt(1).setBackgroundResource(R.drawable.channel_bg_s);
		}
		changeChanellLayout(firstChannelNum);
	}

	// Back closes the innermost open panel first, in the order PTZ, sharpness, settings console,
	// split chooser, talkback. With none open, it stops talk and playback, logs off, asks the main
	// frame to refresh the host picture, and finishes all activities. Volume keys change the music
	// stream; volume down is consumed here.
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

	// Sets the bar and maps its position to a label and icon: 0 is low, 1 to 4 is middle, and
	// anything else is high, so position 5 shows high.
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

	// Level 0, 1 or 2 selects the low, normal or high icon in the language-specific set; other
	// values leave the icon as it is.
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

	// Position p asks for quality p+1, and quality 6 or more uses stream 0; mixed-stream hosts
	// always use stream 0. Unchanged values return early. The settings are stored for the selected
	// channel, and when a pane is playing they are applied live: a stream change restarts
	// playback, otherwise the quality is sent to the device. For example, position 2 sends quality
	// 3 on stream 1.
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

		// Mixed streams are addressed as channel 0, and separate streams by their 1-based channel
		// number.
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

	// Starts recording the selected pane to a timestamped file, then captures a cover image; a
	// failed capture leaves the cover path empty. The channel carries the file name, cover and
	// start time in recordDataMap until stopRecord.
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

	// index is a pane slot. The channel is found at the first pane's list position plus index, and
	// its recordDataMap entry must exist. Stopping uses the pane's play handle. Files of 20 KB or
	// less are deleted together with their cover; larger ones are registered with level 0. It
	// returns true when the slot was not recording.
	private boolean stopRecord(int index){		
		if(host.getChannels().size() <= index)
			return false;
		if(recordfdGroup[index] == -1){
			Log.e(TAG, "recordfdGroup[index] == -1" + " index=" + index);
			return true;
		}

		int position = firstScreenPlayChannel.getIndex();
		Channel channel = host.getChannels().get(position + index);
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
			// getFileSize rounds down to whole kilobytes, so a 20479-byte recording counts as 19
			// and is discarded.
			if (iFileSize <= 20) {
				deleteFiles(recordFileName);
				deleteFiles(imagePath);
				return true;
			}

			// With no channel id, ret keeps the 0 from sdkStopRecord, so no failure toast is
			// shown.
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

	// Stops every recording pane of the current split and resets the record icons; it always
	// returns true.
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

	// Size in whole kilobytes, rounded down; 0 for a null or empty path, a missing file or a
	// directory.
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

	// Stops cruising before a manual PTZ action takes over. The cruise state and icon reset only
	// when the stop command succeeds.
	public void PTZCruiseIsClose(int channelINum) {
		if (PTZCruiseIsOpen) {
			if (PTZControl(channelINum, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0)) {
				PTZCruise.setBackgroundResource(R.drawable.ptz_change);
				PTZCruiseIsOpen = false;
			}
		}
	}

	// Sends a PTZ command on the selected pane's play handle. Moves are refused until the 200 ms
	// tick sets sendPtzCmd, and a successful send clears it again; stop commands always go out.
	// Returns false with no playing pane or when the SDK fails.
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

	// Runs once, two seconds later, on the timer thread. The first run logs on again and sets
	// isInitlogonMsg so the next success rebuilds the screen; a later call finishes all activities
	// instead.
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

	// Asks the controller for the host's channel count only when the host reports none, cancelling
	// any earlier query. The reply builds the channel list in MessageCallBack. A toast duration of
	// 0 is Toast.LENGTH_SHORT.
	private void getChannelCount() {
		if (0 == host.getiChannelCount()) {
			if (startplayfd != -1) {
				BusinessController.getInstance().stopTaskEx(startplayfd);
				startplayfd = -1;
			}
			String hostId = host.getStrId();
			// 获得设备通道个数
			startplayfd = BusinessController.getInstance().getHostChannelCount(
					hostId, scrollBarView);
			if (-1 == startplayfd) {
				Toast.makeText(this,
						getResources().getString(R.string.saveDataFail), 0)
						.show();
			} else {
				if (0 != BusinessController.getInstance()
						.startTask(startplayfd)) {
					Toast.makeText(this,
							getResources().getString(R.string.saveDataFail), 0)
							.show();
				}
			}
		}
	}

	/**
	 * 为主机设置通道
	 * @param contentObject
	 */
	private void setHostChannles(JSONObject contentObject) {
		// Sets the channel count from the "channelCount" string, then replaces the channels with
		// one entry per "channelList" item using its id, caption and num, its list position as
		// index, and the cover path. A JSON error after the count is set leaves the old channel
		// list in place.
		JSONArray jsonArray;
		JSONObject jsonObject;
		Channel channel;
		int j;
		try {
			jsonArray = contentObject.getJSONArray("channelList");
			host.setiChannelCount(Integer.parseInt(contentObject.getString(
					"channelCount").toString()));
			List<Channel> list = new ArrayList<Channel>();
			for (j = 0; j < jsonArray.length(); j++) {
				channel = new Channel();
				jsonObject = (JSONObject) jsonArray.get(j);
				channel.setStrId(jsonObject.getString("id"));
				channel.setStrCaption(jsonObject.getString("caption"));
				channel.setiNum(jsonObject.getInt("num"));
				channel.setIndex(j);
				channel.setStrThumbnailPath(Values.IMAGE_PATH
						+ channel.getStrId() + "-c.jpg");
				list.add(channel);
			}
			host.setChannels(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Turning zoom on makes pane 0's view zoomScale times larger and pans so the tapped point
	// moves to the centre; turning it off restores the unzoomed size at the origin. The size is
	// set before ZoomMove because ZoomMove computes its limits from it. For example, a 1080 by 607
	// view tapped at (270, 150) gives offsets (540 - 540, 303 - 300) = (0, 3), which clamps to (0,
	// 0).
	@SuppressLint("NewApi")
	private void ZoomSet(boolean Flag, float click_x, float click_y) {
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
				.getSurfaceViewEx(surfaceview.getId());
		if (surfaceViewEx != null) {
			if (Flag) {
				int width = (int) (iSurfaceViewWidth * zoomScale);
				int height = (int) (iSurfaceViewHeight * zoomScale);
				int x = 0;
				int y = 0;
				surfaceViewEx.setX(x);
				surfaceViewEx.setY(y);
				surfaceViewEx.setWidth(width);
				surfaceViewEx.setHeight(height);

				float center_x = iSurfaceViewWidth / 2;
				float center_y = iSurfaceViewHeight / 2;
				float distanceX = center_x - zoomScale * click_x;
				float distanceY = center_y - zoomScale * click_y;

				ZoomMove((int) distanceX, (int) distanceY);
				surfaceViewEx.setOpenZoom(true);
			} else {
				int width = iSurfaceViewWidth;
				int height = iSurfaceViewHeight;
				int x = 0;
				int y = 0;
				surfaceViewEx.setX(x);
				surfaceViewEx.setY(y);
				surfaceViewEx.setWidth(width);
				surfaceViewEx.setHeight(height);
				surfaceViewEx.setOpenZoom(false);
			}
		}
	}

	/**
	 * 通过点击坐标获取通道号
	 * @param x
	 * @param y
	 * @return
	 */
	private Channel getFocusChannelByDoubleClick(float x, float y) {
		// Maps a raw tap to a pane in the grid, which has sqrt(curScreenCount) cells per side. In
		// portrait the grid spans the whole display; otherwise it spans the layout size offset by
		// the surface's screen position. For example, four panes in a 1920 by 1080 layout at (0,
		// 0), tapped at (1500, 300), give column 1 and row 0, so pane 2. With a first channel
		// number of 4 that is list index 5. Taps outside the channel list return null, and a
		// single pane returns the first channel.
		Channel tempChannel = null;
		if (host == null) {
			Log.d(TAG, "host == null");
			return tempChannel;
		}
		tempChannel = firstScreenPlayChannel;
		int w, h;
		int colNum, rowNum;
		int _iScreenWidth;
		int _iScreenHeight;
		int channelIndex;
		switch (curScreenCount) {
		case 4:
		case 9:
		case 16:
			int x1 = 0;
			int y1 = 0;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				_iScreenHeight = getWindowManager().getDefaultDisplay()
						.getHeight();
				_iScreenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				w = _iScreenWidth / (int) Math.sqrt(curScreenCount);
				h = _iScreenHeight / (int) Math.sqrt(curScreenCount);
			} else {
				w = SurfaceviewLayoutWidth / (int) Math.sqrt(curScreenCount);
				h = SurfaceviewLayoutHeight / (int) Math.sqrt(curScreenCount);
				int[] location = new int[2];
				surfaceview.getLocationOnScreen(location);
				x1 = location[0];
				y1 = location[1];
			}
			rowNum = ((int) y - y1) / h;
			colNum = ((int) x - x1) / w;
			channelIndex = (int) Math.sqrt(curScreenCount) * rowNum
					+ (colNum + 1);
			int focusIndex = firstScreenPlayChannel.getiNum() + channelIndex - 1;
			if (focusIndex < 0 || focusIndex >= host.getChannels().size()) {
				return null;
			}
			tempChannel = host.getChannels().get(focusIndex);
			break;
		default:
			break;
		}
		return tempChannel;
	}

	// After two seconds, on the timer thread, returns to sensor orientation so the device can
	// rotate the screen again.
	void changeOrientationSet() {
		timers = new Timer();
		timers.schedule(new TimerTask() {

			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 2000);
	}

	/**
	 * 切换全屏显示状态
	 * @param fullscreen
	 */
	private void changeFULLSCREEN(boolean fullscreen) {
		// Adds or removes the fullscreen window flag and applies the attributes.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(attrs);
	}

	// 系统方向改变时的回调
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation setters redo the layout when the system reports a rotation.
		super.onConfigurationChanged(newConfig);
		this.newConfig = newConfig;
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setOrientation_Port();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setOrientation_Land();
		}
	}

	/**
	 * 发送消息更新主机的图片
	 */
	private void SendMessageToUpdatePicture() {
		// Sends message 15 with the host id to MfrmMainframe, when that handler exists.
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}
		Bundle data = new Bundle();
		data.putString("hostID", host.getStrId());
		Message msg = new Message();
		msg.what = 15;
		msg.setData(data);
		if (null != MfrmMainframe.handler) {
			MfrmMainframe.handler.sendMessage(msg);
		}
	}

	/**
	 * 注册失败后延时通知网络变化
	 */
	 void sipRegFailedTimer() {

		// Replaces any pending notice with one that calls netChangeNotify(0) after ten seconds.
		if (sipRegTimer != null) {
			sipRegTimer.cancel();
			sipRegTimer = null;
		}
		sipRegTimer = new Timer();
		sipRegTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (0 != BusinessController.getInstance().netChangeNotify(0)) {
					Log.e("MfrmVideoPlay", "netChangeNotify != 0");
				}
			}
		}, 1000 * 10);
	}

	/**
	 * 关闭对讲确认对话框
	 */
	@SuppressLint("NewApi")
	protected void userNotes() {
		// Asks for confirmation and closes talkback when the user confirms.
		new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.title, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCustomTitle(relativeLayout);
		builder.setMessage(getResources().getString(
				R.string.Talkback_AlreadyOpen));
		builder.setPositiveButton(
				getResources().getString(R.string.setting_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeTalkback();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	// Dismissing the password dialog stops playback and shows the play icon. The overlay stays
	// visible, and isDecryptDialog stays true so encrypted-video notifies do not reopen the
	// dialog.
	@Override
	public void onClickDialogCancle() {
		stopPlay();
		stop_Btn_Land
				.setBackgroundResource(R.drawable.localpaly_button_selector);
		stop_Btn_Port
				.setBackgroundResource(R.drawable.localpaly_button_selector);
		mdlgVideoDecrypt.dismiss();
		videopwdlinear.setVisibility(View.VISIBLE);
		isDecryptDialog = true;
	}

	// A non-empty password is tried on the selected pane. On success the overlay is hidden and the
	// password is saved per channel, so notify 26 can apply it next time. An empty entry only
	// shows a toast and keeps the dialog open.
	@Override
	public void onClickDialogConfirm(String pwd) {
		if (pwd != null && !"".equals(pwd)) {
			mdlgVideoDecrypt.dismiss();
			isDecryptDialog = false;
			String channel_id = firstScreenPlayChannel.getStrId();
			int devVideoPwd = BusinessController.getInstance()
					.sdkVideoDecrypt(playfdGroup[curSelectScreenNum], pwd);
			if (devVideoPwd != 0) {
				Toast toast = Toast.makeText(this, getResources()
						.getString(R.string.decryptionfail), Toast.LENGTH_SHORT);
				toast.show();
				Log.e(TAG, "devVideoPwd !=0");
				return;
			} else {
				videopwdlinear.setVisibility(View.INVISIBLE);
				int setVideoPwd = BusinessController.getInstance()
						.setVideoDecrypt(0, channel_id, pwd);
				if (setVideoPwd != 0) {
					Log.e(TAG, "setVideoPwd !=0");
					Toast toast = Toast.makeText(this, getResources()
							.getString(R.string.pwderror), 0);
					toast.show();
					return;
				}
			}
		} else {
			Toast toast = Toast.makeText(this, getResources().getString(
					R.string.passwordnotnull), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 关闭声音
	 */
	private boolean closeVoice() {
		// Mutes the selected pane and marks every pane's view as silent. It fails with a toast
		// when nothing has started.
		boolean flag = false;
		if (playfdGroup[curSelectScreenNum] == -1 || !isStartPlay) {
			Toast toast = Toast
					.makeText(this, getResources()
							.getString(R.string.close_voice_failed), 0);
			toast.show();
		} else {
			BusinessController.getInstance().sdkRealplayCloseSound(
					playfdGroup[curSelectScreenNum]);

			for (int i = 0; i < curScreenCount; i++) {
				SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
						.getSurfaceViewEx(surfaceview.getId() + i);
				if (surfaceViewEx != null) {
					surfaceViewEx.setOpenSound(false);
				}
			}

			flag = true;
		}
		return flag;
	}

	/**
	 * 打开声音
	 */
	private boolean openVoice() {
		// Unmutes the selected pane and marks every pane's view as audible. It fails with a toast
		// when nothing has started.
		boolean flag = true;
		if (playfdGroup[curSelectScreenNum] == -1 || !isStartPlay) {
			Toast toast = Toast.makeText(this, getResources().getString(
					R.string.open_voice_failed), 0);
			toast.show();
			return false;
		} else {
			BusinessController.getInstance().sdkRealplayOpenSound(
					playfdGroup[curSelectScreenNum]);

			for (int i = 0; i < curScreenCount; i++) {
				SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
						.getSurfaceViewEx(surfaceview.getId() + i);
				if (surfaceViewEx != null) {
					surfaceViewEx.setOpenSound(true);
				}
			}

		}
		return flag;
	}

	/**
	 * 判断主机拥有者
	 */
	private void isOwner() {
		// Starts the asynchronous check of whether the logged-in user owns this host; the reply
		// goes to MessageCallBack by ownerFd. A running check is stopped first only while video is
		// playing.
		String userId = getUserId_2();
		// 停止获取主机拥有者
		if (ownerFd != -1) {
			if (isStartPlay) {
				if (0 != BusinessController.getInstance().stopTaskEx(ownerFd)) {
					Log.e(TAG, "!stopTaskEx");
				}
			}
		}
		ownerFd = BusinessController.getInstance().deviceIsBelongUser(
				this.host.getStrId(), userId, this.scrollBarView);
		if (-1 == ownerFd) {
			Log.e(TAG, "!sdkSetconfigEx error");
		} else {
			if (0 != BusinessController.getInstance().startTask(ownerFd)) {
				Log.e(TAG, "!startTask");
			}
		}
	}

	/**
	 * 获取客户端用户UserID
	 * @return
	 */
	private String getUserId_2() {
		// Reads "id" from the SDK's user-info JSON; it returns null when the JSON cannot be
		// parsed.
		String strUserId = null;
		String jsonString = BusinessJNIAPI.GetInstance().buss_get_user_info();

		JSONObject jObj;
		try {
			jObj = new JSONObject(jsonString);
			strUserId = jObj.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strUserId;
	}

	/**
	 * 返回：先收起已打开的面板，否则注销设备并退出
	 */
	private void goback(){
		        // Same teardown as the back key: it closes the top panel if one is open, otherwise
		        // stops talk and playback, logs off, asks for a picture refresh and finishes all
		        // activities.
		        flag = -1;
				if (PTZIsOpen) {
					PTZ_Close();
				} else if (sharpnessChoosing) {
					reShowBtns();
				} else if (showmoreChoosing) {
					reShowBtns();
				} else if (settingSharpnessing) {
					reShowSharpnessPanel();
				} else if (talkbackChoosing) {
					closeTalkback();
					reShowBtns();
				} else {
					if (talkbackIsOpen) {
						closeTalkback();
					}
					if (!stopPlay()) {
						Log.e(TAG, "!stopPlay()");
					}
					// 注销设备
					if (logonHostfd != -1) {
						if (0 != BusinessController.getInstance().sdkLogoffHost(
								logonHostfd)) {
							Log.e(TAG, "!sdkLogoffHost fd:" + logonHostfd);
						}
						logonHostfd = -1;
					}
					// 发送消息更新主机的图片
					Bundle data = new Bundle();
					data.putString("hostID", host.getStrId());
					Message msg = new Message();
					msg.what = 15;
					msg.setData(data);
					if (null != MfrmMainframe.handler) {
						MfrmMainframe.handler.sendMessage(msg);
					}
					ExitApplication.getInstance().finishall();
				}
	}
	/**
	 * 保存到对应的通道号
	 * @param resolution 质量等级
	 * @param frame 帧率
	 * @param Bitrate 比特率
	 * @param type
	 * @param iCurChanNo 通道号
	 */
	private void saveSharpness1(int resolution, int frame, int Bitrate,
			int type, int iCurChanNo) {
		// Sends size, frame rate and bit rate for one 1-based channel, using the frame rate as the
		// last argument too. A -1 result is only logged.
		Log.d(TAG, "saveSharpness1  resolution:" + resolution);
		if (host == null) {
			Log.d(TAG, "host == null");
			return;
		}

		int channelNoToSet = BusinessController.getInstance()
				.setVideoQualityEx(logonHostfd, iCurChanNo, type, 0,
						resolution, frame, Bitrate, frame);

		if (-1 == channelNoToSet) {
			Log.d(TAG, "setVideoQuality ERROR");

		}

	}

	/**
	 * 切换通道播放图像响应函数
	 */
	private class ChannelOnClickListener implements View.OnClickListener {
		/**
		 * Switches playback to the page holding the tapped thumbnail, whose view id is its list
		 * position. Tapping a channel already on the playing page does nothing. Not being logged
		 * on only triggers a logon.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			isFirstGetChannelInfo = true;
			boolean isPlay = isStartPlay;

			if (host == null || host.getChannels().size() == 0) {
				Log.d(TAG, "host == null || host.getChannels().size() == 0");
				return;
			}
			if (firstScreenPlayChannel == null) {
				Log.d(TAG, "firstScreenPlayChannel == null");
				return;
			}
			if (logonHostfd == -1) {
				if (!loginHost()) {
					Log.d(TAG, "!loginHost()");
				}
				return;
			} else {
				if (0 != BusinessController.getInstance().sdkIsLogon(
						logonHostfd)) {
					Log.e(TAG, "BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0");
					return;
				}
			}
			curChannel = host.getChannels().get(v.getId());
			if (curChannel == null) {
				Toast toast = Toast.makeText(MfrmVideoPlay.this,
						getResources().getString(R.string.get_dev_failed), 0);
				toast.show();
				return;
			}
			if (isPlay) {
				if (curChannel.getiNum() >= firstScreenPlayChannel.getiNum()
						&& curChannel.getiNum() < firstScreenPlayChannel
								.getiNum() + curScreenCount) {
					return;
				}
			}
			// When not playing, a channel at or after the first becomes the last pane of its page:
			// with four panes, index 6 starts the page at 3, clamped at 0. An earlier channel
			// starts the page itself.
			if (!isPlay) {
				if (curChannel.getiNum() >= firstScreenPlayChannel.getiNum()) {
					int tem = curChannel.getIndex() - curScreenCount + 1;
					if (tem <= 0) {
						tem = 0;
					}
					firstScreenPlayChannel = host.getChannels().get(tem);
				} else {
					if (curChannel.getiNum() >= firstScreenPlayChannel
							.getiNum()) {
						Log.d(TAG, "else");
						return;
					} else {
						firstScreenPlayChannel = curChannel;
					}
				}
			} else {
				if (curChannel.getiNum() >= firstScreenPlayChannel.getiNum()
						+ curScreenCount) {
					firstScreenPlayChannel = host.getChannels().get(
							curChannel.getIndex() - curScreenCount + 1);
				} else {
					if (curChannel.getiNum() >= firstScreenPlayChannel
							.getiNum()) {
						Log.d(TAG, "else");
						return;
					} else {
						firstScreenPlayChannel = curChannel;
					}
				}
			}
			if (!stopPlay()) {
				Log.e(TAG, "!stopPlay()");
				return;
			}
			if (!startPlay(firstScreenPlayChannel)) {
				Log.d(TAG, "!startPlay(firstScreenPlayChannel)");
			}
			drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
		}
	}

	// Receives SDK notifications by type and acts only on those whose fd is this screen's logon,
	// talk or play handle, where a type is tied to one.
	private class MainNotifyCallback implements BusinessController.MainNotifyListener {

		@Override
		public void MainNotifyFun(int fd, int MainNotifyMsyType, String MainNotifyBuf, int MainNotifySize, Object MainUserData) {
			if (host == null) {
				Log.d(TAG, "host == null");
				return;
			}

			switch (MainNotifyMsyType) {
			// server asks to reconnect
			case 0:
				if (logonHostfd == -1) {
					if (!loginHost()) {
						Log.d(TAG, "!loginHost()");
					}
				}
				break;

			// login succeeded
			case 3:
				// A logon reply with no text sets isOldVersion, and one containing the marker sets
				// isOldDevice. The host is then marked online, MfrmMainframe gets message 8, and
				// the flag is saved.
				if (fd == logonHostfd) {
					if (MainNotifyBuf == null) {
						isOldVersion = true;
					} else if (MainNotifyBuf.indexOf("DVRS_V7") != -1) {
						isOldDevice = true;
					}

					host.setIsOnline(1);
					Bundle b = new Bundle();
					b.putString("hostID", host.getStrId());
					b.putInt("isOnLine", 1);

					Message msg = new Message();
					msg.what = 8;
					msg.setData(b);
					if (MfrmMainframe.handler != null) {
						MfrmMainframe.handler.sendMessage(msg);
						BusinessController.getInstance().modifyHostIsOnline(
								host.getStrId(), 1);
					} else {
						Log.e(TAG, "MfrmMainframe.handler = null");
					}

					// Only the first success after a logon attempt builds the screen. P2P hosts
					// with no channels fetch the count asynchronously, other P2P hosts show
					// thumbnails and start, and DDNS hosts read product_type before querying their
					// channels.
					if (isInitlogonMsg) {
						isInitlogonMsg = false;
						if (circleProgressBarView != null) {
							circleProgressBarView.hideProgressBar();
							circleProgressBarView.hideTextView();
						}

						if ((host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue())&& (host.getiChannelCount() == 0)) {
							getChannelCount();
						} else if ((host.getiConnType() == com.mobile.util.Enum.ConnType.P2P.getValue())&& (host.getiChannelCount() > 0)) {
							showChannels(getChannels());
							if (playfdGroup[curSelectScreenNum] != -1) {
								Log.d(TAG, "Values.EVENT_LOGIN_SUCCESS playfd != -1");
							} else if (firstScreenPlayChannel != null) {
                                startPlay(firstScreenPlayChannel);
                                drawFocusRect(
                                				firstScreenPlayChannel.getIndex(),
                                				curScreenCount);
							} else {
								if (host.getiChannelCount() > 0) {
									firstScreenPlayChannel = host.getChannels().get(0);
									startPlay(firstScreenPlayChannel);
									drawFocusRect(firstScreenPlayChannel.getIndex(),curScreenCount);
								}
							}
						} else if (host.getiConnType() == com.mobile.util.Enum.ConnType.DDNS.getValue()) {
							if (MainNotifyBuf != null) {
								try {
									JSONObject jsonObject = new JSONObject(
											MainNotifyBuf);
									int product_type = jsonObject
											.getInt("product_type");
									host.setiDevTypeId(product_type);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// getDDNSChannels queries the device again on its second call, so the
							// list shown is the one from the second query.
							if (getDDNSChannels(host) != null) {
								showChannels(getDDNSChannels(host));
								if (playfdGroup[curSelectScreenNum] != -1) {
									Log.d(TAG, "Values.EVENT_LOGIN_SUCCESS playfd != -1");
								} else {
									if (host.getiChannelCount() > 0) {
										firstScreenPlayChannel = host.getChannels().get(0);
									}

									startPlay(firstScreenPlayChannel);
									drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
								}
							} else {
								Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.get_channel_err),0).show();
								Log.e(TAG, "getDDNSChannels(host) == null");
							}
						}
					}
				}
				break;
			// host went offline
			case 4:
				// Marks the host offline and tells MfrmMainframe with message 9. Replies "406" or
				// "486" show the connection-full toast. Other text, once the retry is spent,
				// starts a maintenance query.
				if (fd == logonHostfd) {
					host.setIsOnline(0);
					Bundle b = new Bundle();
					b.putString("hostID", host.getStrId());
					b.putInt("isOnLine", 0);

					Message msg = new Message();
					msg.what = 9;
					msg.setData(b);
					if (MfrmMainframe.handler != null) {
						MfrmMainframe.handler.sendMessage(msg);
						BusinessController.getInstance().modifyHostIsOnline(
								host.getStrId(), 0);
					} else {
						Log.e(TAG, "MfrmMainframe.handler = null");
					}

					if ((MainNotifyBuf != null) && !"".equals(MainNotifyBuf)) {
						if (MainNotifyBuf.equals("406") || MainNotifyBuf.equals("486")) {
							Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
							toast.show();
						} else {
							if (!isAllowReLogin) {
								if (maintainFd != -1) {
									BusinessController.getInstance().stopTask(maintainFd);
									maintainFd = -1;
								}
								maintainFd = BusinessController.getInstance().getMaintenance(scrollBarView);
								if (maintainFd != -1) {
									if (BusinessController.getInstance().startTask(maintainFd) != 0) {
										Log.e(TAG, "!starTask()");
									}
								}
							}
						}
					}

					// If the lost logon was the one still awaiting its first result, the handle is
					// released and one retry is scheduled.
					if (isInitlogonMsg) {
						if(BusinessController.getInstance().sdkLogoffHost(logonHostfd) != 0){
							Log.e(TAG, "!sdkLogoffHost fd:"+logonHostfd);
						}
						logonHostfd = -1;
						isInitlogonMsg = false;
						timer();
					}

				}
				break;
			// login failed
			case 5:
				// Logon error toasts appear only while no pane is playing. An open talk session is
				// always closed.
				if ((fd == logonHostfd)&& (playfdGroup[curSelectScreenNum] == -1)) {
					if ((MainNotifyBuf != null)&& !"".equals(MainNotifyBuf)) {
						if (MainNotifyBuf.equals("406")&& !MainNotifyBuf.equals("486")) {
							Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
							toast.show();
						} else if (MainNotifyBuf.equals("486")) {
							Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
							toast.show();
						} else {
							Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.login_disconnect),Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				}
				if (talkbackIsOpen) {
					reShowBtns();
					closeTalkback();
					Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.talk_failed),0).show();
				}
				break;

			// video data received
			case 13:
				boolean findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				// The first frames mark playback as started, hide the spinner and enable snapshot
				// and record.
				if (findfd) {
					isRecvRealDate = true;
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
						losefocus(true);
					}
				} else {
					Log.e(TAG, "!playfd fd:" + fd);
				}
				break;
			case 14:
				findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				if (findfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
					}
				} else {
					Log.e(TAG, "!playfd fd:" + fd);
				}
				break;
			// talkback connected
			case 17:
				if ((fd == logonHostfd) || (talkfd == fd)) {
					if (talkbackIsOpen) {
						reShowTalkbackBtns();
					}
				}
				break;
			// talkback failed
			case 18:
				if ((fd == logonHostfd) || (fd == talkfd)) {
					if (talkbackIsOpen) {
						reShowBtns();
						closeTalkback();
					}
					Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.talk_failed),Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case 21:
				// Marks playback started when the logon handle reports in. A separate-stream
				// single pane disables snapshot and record once per thumbnail click.
				if (fd == logonHostfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
					}
					if (!isNeedLinkMixChannel()) {
						if (curScreenCount == 1) {
							if (isFirstGetChannelInfo) {
								isFirstGetChannelInfo = false;
								losefocus(false);
							}
						}
					}
				}
				break;
			// no free connection on the device
			case 32:
				// Exits only when every pane slot holds this handle, as with one pane or a shared
				// mixed stream. With four separate streams only one slot matches, so nothing
				// happens.
				int findNum = 0;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findNum++;
					}
				}
				if (findNum >= curScreenCount) {
					Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.connect_full),Toast.LENGTH_SHORT);
					toast.show();

					if(BusinessController.getInstance().sdkLogoffHost(logonHostfd)!= 0){
						Log.e(TAG, "!sdkLogoffHost fd:"+logonHostfd);
					}
					logonHostfd = -1;
					isInitlogonMsg = false;

					ExitApplication.getInstance().finishall();
				}
				break;
			// video format not supported
			case 29:
				findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				if (findfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
						losefocus(true);
					}
					Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.Not_Support_Video_format),Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			// maximum number of connections reached
			case 22:
				if (fd == logonHostfd) {
					if (videoLoading != null) {
						videoLoading.hideProgressBar();
						isStartPlay = true;
						losefocus(true);
					}
					if (isFirstGetChannelInfo) {
						isFirstGetChannelInfo = false;
						Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.Max_Connect_Num),Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				break;
			// video is encrypted: try the stored password, otherwise prepare the password dialog
			case 26:
				// A password saved earlier is tried silently; without one, the dialog opens and
				// blocks repeats.
				if (!isDecryptDialog) {
					String channel_id = firstScreenPlayChannel.getStrId();
					String password = BusinessController.getInstance().getVideoDecrypt(0,channel_id);
					if ((password == null) || "".equals(password)) {
						isDecryptDialog = true;
						mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmVideoPlay.this,3);
						mdlgVideoDecrypt.setDecryptDelegate(MfrmVideoPlay.this);
						mdlgVideoDecrypt.showDialog();
					} else {
						int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playfdGroup[curSelectScreenNum], password);
						if (devVideoPwd != 0) {
							Log.e(TAG, "devVideoPwd !=0");
						}
					}
				}
				break;
			// show the video password dialog
			case 27:
				if (!isDecryptDialog) {
					isDecryptDialog = true;
					videopwdlinear.setVisibility(View.VISIBLE);
					mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmVideoPlay.this,3);
					mdlgVideoDecrypt.setDecryptDelegate(MfrmVideoPlay.this);
					mdlgVideoDecrypt.showDialog();
				}
				break;
			// selected channel changed: update screen number, fluency and record status
			case 25:
				findfd = false;
				for (int i = 0; i < curScreenCount; i++) {
					if (fd == playfdGroup[i]) {
						findfd = true;
						break;
					}
				}
				if (findfd) {
					// The device reports the selected pane's recording status, channel and pane
					// number. The number is clamped to 0..16. The channel whose number equals "ch"
					// becomes the selected channel and its sharpness is reloaded.
					if ((MainNotifyBuf != null) && !"".equals(MainNotifyBuf)) {
						try {
							JSONObject jsonObject = new JSONObject(MainNotifyBuf);
							Log.d(TAG, "buf" + MainNotifyBuf);
							int status = jsonObject.getInt("status");
							int ch = jsonObject.getInt("ch");
							curSelectScreenNum = jsonObject.getInt("num");
							if (curSelectScreenNum < 0) {
								curSelectScreenNum = 0;
							} else if (curSelectScreenNum > 16) {
								curSelectScreenNum = 16;
							}

							for (int i = 0; i < host.getChannels().size(); i++) {
								Channel channel = host.getChannels().get(i);
								if (channel.getiNum() == ch) {
									currentSelectChannel = channel;
									getFluent(currentSelectChannel.getiNum() + 1);
									updateFluentStatus(curFluentPos);
									break;
								}
							}
							setRecordBtnStatus(status);
						} catch (JSONException e) {
							e.printStackTrace();
						}                            
					}
				}
				break;
			default:
				break;
			}
		}
	}

	//屏幕点击事件
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Logs the press and reports it as handled by returning the default.
		 */
		@Override
		public boolean onDown(MotionEvent e) {					
			Log.d(TAG, "onDown"+" e.getX():"+e.getX()+" e.getX():"+e.getX());
			return super.onDown(e);
		}

		// 滚动事件
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean bReserve = false;
			// While zoomed, drags pan the picture. distanceX and distanceY are previous minus
			// current positions, so they are negated to follow the finger.
			if (ZoomisOpen) {
				ZoomMove((int)distanceX*-1, (int)distanceY*-1);
				bReserve = true;
			}
			return bReserve;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Outside PTZ mode, a double tap on a multi-pane grid opens the tapped pane alone; on
			// a single pane it toggles digital zoom around the tap point.
			if (!PTZIsOpen) {
				if (curScreenCount!=1) {
					Channel channel = getFocusChannelByDoubleClick(e.getRawX(), e.getRawY());
					if (channel!=null) {
						firstScreenPlayChannel = channel;
						setScreenNum(1);						
					}
				}else if(curScreenCount==1) {
					ZoomisOpen = !ZoomisOpen;
					setSurfaceviewLayoutSize(ZoomisOpen);
					ZoomSet(ZoomisOpen,e.getX(),e.getY());
				}
			}

			// 双击的第二下Action_Down时触发
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d(TAG, "onSingleTapUp");
			Log.i("AAA", x_Space+":"+y_Space+":"+iScreenWidth+":"+iScreenHeight);
			// In PTZ mode this nudges the camera toward the tapped side of the screen centre and
			// stops it 500 ms later. Direction uses integer ratios: on a 1080 by 1920 portrait
			// screen the screen ratio is 0, so a tap at (900, 800) gives 360/160 = 2 and moves
			// right.
			if (orientation != Configuration.ORIENTATION_LANDSCAPE&&PTZIsOpen)
			{
				Channel playingChannel = firstScreenPlayChannel;
				if (playingChannel == null)
				{
					Log.e(TAG, "playingChannel == null");
					return super.onSingleTapUp(e);
				}
				final int iChannelNo = playingChannel.getiNum()+1;
				iScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
				iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

				int iMovingRegionX = (int) (e.getX()-iScreenWidth/2);
				int iMovingRegionY = (int) (e.getY()-iScreenHeight/2);
				if (iMovingRegionY == 0) {
					iMovingRegionY = 1;
				}

				if (Math.abs(iMovingRegionX)/Math.abs(iMovingRegionY) > iScreenWidth/iScreenHeight) {
					if (iMovingRegionX > 0)
					{
						GIFView.oritation = 3;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed,0);
					}
					else
					{
						GIFView.oritation = 1;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed,0);
					}
				}
				else
				{
					if (iMovingRegionY > 0)
					{
						GIFView.oritation = 4;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed,0);
					}
					else
					{
						GIFView.oritation = 2;
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed,0);
					}
				}		
				// Created during the tap on the main thread, so the delayed stop also runs there.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed,0);
						GIFView.oritation = 0;
					}
				}, 500);
			}
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.d(TAG, "onSingleTapConfirmed");	

			// 点击后出现云台
			if (PTZIsOpen&&orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				if (orientation != Configuration.ORIENTATION_LANDSCAPE)
				{
					Channel playingChannel = firstScreenPlayChannel;
					if (playingChannel == null)
					{
						Log.e(TAG, "playingChannel == null");
						return true;
					}
					final int iChannelNo = playingChannel.getiNum()+1;;
					iScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
					iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

					int iMovingRegionX = (int) (e.getX()-iScreenWidth/2);
					int iMovingRegionY = (int) (e.getY()-iScreenHeight/2);
					if (iMovingRegionY == 0) {
						iMovingRegionY = 1;
					}

					if (Math.abs(iMovingRegionX)/Math.abs(iMovingRegionY) > iScreenWidth/iScreenHeight) {
						if (iMovingRegionX > 0)
						{
							GIFView.oritation = 3;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 1;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed,0);
						}
					}
					else
					{
						if (iMovingRegionY > 0)
						{
							GIFView.oritation = 4;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 2;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed,0);
						}
					}			
					new Handler().postDelayed(new Runnable() {
						public void run() {
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed,0);
							GIFView.oritation = 0;
						}
					}, 500);		
				}

			}
			else 
			{
				if (isHiding)
				{
					if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
						layout_Vert.setVisibility(View.VISIBLE);
					} else {
						layout_Hori.setVisibility(View.VISIBLE);
					}
				} 
				else 
				{
					if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
						layout_Vert.setVisibility(View.INVISIBLE);
					} else {
						layout_Hori.setVisibility(View.INVISIBLE);
					}
				}
			}
			isHiding = !isHiding;

			return true;
		}

		@Override
		public void onLongPress(final MotionEvent e) {
			Log.d(TAG, "onLongPress");
			// 长点出现云台
			if (PTZIsOpen&&orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				{
					Channel playingChannel = firstScreenPlayChannel;
					if (playingChannel == null)
					{
						Log.e(TAG, "playingChannel == null");
						return;
					}

					iScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
					iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();	
					final int iChannelNo = playingChannel.getiNum()+1;;
					int iMovingRegionX = (int) (e.getX()-iScreenWidth/2);
					int iMovingRegionY = (int) (e.getY()-iScreenHeight/2);
					if (iMovingRegionY == 0) {
						iMovingRegionY = 1;
					}

					if (Math.abs(iMovingRegionX)/Math.abs(iMovingRegionY) > iScreenWidth/iScreenHeight) {
						if (iMovingRegionX > 0)
						{
							GIFView.oritation = 3;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 1;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed,0);
						}
					}
					else
					{
						if (iMovingRegionY > 0)
						{
							GIFView.oritation = 4;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed,0);
						}
						else
						{
							GIFView.oritation = 2;
							PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed,0);
						}
					}			

				}

			}
		}

	}

	// Routes asynchronous task replies by fd: channel mix, maintenance, ownership and channel
	// count, in that order.
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int buf_len,
				int connect_type) {
			try {
				// A mix reply with ret 0 restarts playback from the first channel; any other ret
				// shows the failure toast.
				if (setMixChannelfd==fd) {
					circleProgressBarView.hideProgressBar();
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jobj = new JSONObject(buf);
					int ret = jobj.getInt("ret");
					if(ret==0)
					{
						startPlay(firstScreenPlayChannel);
					}else {
						Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources().getText(R.string.set_multi_screen_fail), Toast.LENGTH_SHORT);
						toast.show();
					}
				}				
				else if (maintainFd == fd) {
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}
					JSONObject jobj = new JSONObject(buf);
					int status = jobj.getInt("status");
					// Status 1 means the service is under maintenance; confirming the dialog ends
					// the process.
					if (status == 1) {
						CustomUtils.ConfirmDlg(MfrmVideoPlay.this, getResources()
								.getString(R.string.being_maintained),new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										System.exit(0);

									}
								});
					} else {
						Toast toast = Toast.makeText(MfrmVideoPlay.this, getResources()
								.getString(R.string.login_disconnect), Toast.LENGTH_SHORT);
						toast.show();
					}
				} else if (ownerFd == fd) { 
					JSONObject jobj = new JSONObject(buf);
					int ret = jobj.getInt("ret");
					// A failed ownership check sends 0x10 to MainframeMineView and leaves the
					// screen through goback.
					if (ret != 0) {
						Message msg = new Message();
						msg.what = 0x10;
						if(MainframeMineView.handler!=null)
						{
							MainframeMineView.handler.sendMessage(msg);
						}
						goback();
					}
				}else if(startplayfd==fd){
					JSONObject jobj = new JSONObject(buf);
					int ret = jobj.getInt("ret");
					// A successful count reply builds the channel list and thumbnails. On failure
					// a single default channel is set instead, and playback then starts if no pane
					// is playing.
					if (ret == 0) {
						JSONObject contentObject = (JSONObject) jobj.get("content");
						if (host == null||"".equals(host)) {
							Log.e(TAG, "MessageNotify host == null");
							return;
						}
						setHostChannles(contentObject);
						showChannels(host.getChannels());
					}else {
						List<Channel> channels = new ArrayList<Channel>();
						Channel channel = new Channel();
						channel.setStrId(host.getStrId()+"1");
						channel.setStrCaption("Channel"+1);
						channel.setiNum(0);
						channel.setIndex(0);
						channel.setStrThumbnailPath(Values.IMAGE_PATH+ channel.getStrId()+ "-c.jpg");
						channels.add(channel);
						host.setChannels(channels);
					}	

					int playfd = playfdGroup[curSelectScreenNum];
					if (playfd != -1) {
						Log.d(TAG, "Values.EVENT_LOGIN_SUCCESS playfd != -1");
						return;
					} else {
						if (host.getiChannelCount()>0) {
							firstScreenPlayChannel = host.getChannels().get(0);

						}
						startPlay(firstScreenPlayChannel);
						drawFocusRect(firstScreenPlayChannel.getIndex(), curScreenCount);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "MessageNotify JSONException");
			}
		}
	} 

	// Drives the PTZ button panel. Press or move sends the matching command, which is rate-limited
	// by PTZControl; release or cancel sends a stop. Returning false lets the button keep its
	// pressed look.
	private class PTZBtnOnTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (firstScreenPlayChannel == null) {
				Log.e(TAG, "firstScreenPlayChannel == null");
				return false;
			}
			int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
			switch (v.getId()) {
			case R.id.PTZ_Up:// 云台向上移动
				if (firstScreenPlayChannel == null) {
					Log.e(TAG, "playingChannel == null");
					break;
				}
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_UP, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_Left:// 云台向左移动
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_LEFT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_Cruise:// 云台巡航
				// Cruise toggles only on release: it sends auto scan when idle and stop when
				// cruising, and the icon changes only when the send succeeds.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					break;
				}

				if (PTZCruiseIsOpen) {
					if (PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0)) {
						PTZCruise.setBackgroundResource(R.drawable.ptz_change);
						PTZCruiseIsOpen = false;
					}
				} else {
					if (PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_AUTO_SCAN, PTZ_Speed, 0)) {
						PTZCruise.setBackgroundResource(R.drawable.ptz_change_s);
						PTZCruiseIsOpen = true;
					}
				}
				break;

			case R.id.PTZ_Right:// 云台向右移动
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_RIGHT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_Down:// 云台向下移动
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_MOVE_DOWN, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_decrease:// 缩小
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_OUT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_increase:// 放大
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_IN, PTZ_Speed, 0);

				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_focusDown:// 后焦
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_FOCUS_OUT, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;

			case R.id.PTZ_focusUp:// 前焦
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_FOCUS_ON, PTZ_Speed, 0);
				} else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
				PTZCruiseIsClose(iChannelNo);
				break;
			}
			return false;
		}
	}

	// With PTZ open outside portrait, pinches zoom the camera lens. Otherwise, on hosts that
	// qualify, the end of a pinch changes the number of panes.
	@SuppressLint("NewApi")
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			m_flScaleFactor *= detector.getScaleFactor();
			m_blScaleFactor = true;
			if (PTZIsOpen && (orientation != 2)) {
				int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
				// Spreading past the starting factor zooms in, and pinching below it zooms out,
				// one command per 200 ms tick.
				if (m_flScaleFactor - m_flBeginScaleFactor > 0) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_IN, PTZ_Speed, 0);
				} else if (m_flScaleFactor - m_flBeginScaleFactor < 0) {
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_ZOOM_OUT, PTZ_Speed, 0);
				}
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// 取出detector的缩放系数
			m_flScaleFactor *= detector.getScaleFactor();
			if (PTZIsOpen) {
				if (orientation != 2) {
					int iChannelNo = firstScreenPlayChannel.getiNum() + 1;
					PTZControl(iChannelNo, P2PClientTypes.PTZ_CMD_STOP, PTZ_Speed, 0);
				}
			} else {
				// Pane changes apply to network video servers or DDNS hosts with at least two
				// channels, and only when VC is enabled. Spreading gives fewer panes and pinching
				// gives more.
				if ((null == host || host.getiDevTypeId() == DevType.NetVideoServer.getValue() || host.getiConnType() == ConnType.DDNS.getValue()) && host.getChannels().size() >= 2) {
					if ((null != host) && (!host.isVcEnable())) {
						return;
					}
					if (m_flScaleFactor - m_flBeginScaleFactor > 0) {
						onGesture(ZOOM_GESTURE);
					}
					if (m_flScaleFactor - m_flBeginScaleFactor < 0) {
						onGesture(REDUCE_GESTURE);
					}
				}
			}
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// 取出detector的缩放系数
			m_flBeginScaleFactor *= detector.getScaleFactor();
			m_flScaleFactor = m_flBeginScaleFactor;
			m_blScaleFactor = true;
			return true;
		}
	}

	// Keeps the sharpness label in step with the bar and applies the final position when the drag
	// ends.
	private class SharpnessBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			getProgress = progress;
			updateFluentStatus(getProgress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (host != null) {
				if (curScreenCount == 1) {
					setFluent(getProgress, host.getStrId());
				} else {
					// Position 5 (quality 6) is refused with several panes: position 4 is applied
					// and the toast explains why.
					if (getProgress == 5) {
						setFluent(getProgress - 1, host.getStrId());
						updateFluentStatus(getProgress - 1);
						Toast toast = Toast.makeText(MfrmVideoPlay.this,getResources().getString(R.string.more_channel_not_supported_hd), 0);
						toast.show();
					} else {
						setFluent(getProgress, host.getStrId());
					}
				}
			}
		}
	}

	// Turns horizontal drags of more than 5 pixels into bar positions. The step is 60 × (-dx) /
	// (bar width - 50), clamped to 0..60; on a 550-pixel bar a dx of -50 adds 6.
	public class SharpnessBarDetectorListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			Log.d(TAG, "onDown e.getX():" + e.getX() + " e.getX():" + e.getX());
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (distanceX > 5 || distanceX < -5) {
				float progessFactor = (float) (-distanceX / (float) (sharpnessBar.getWidth() - 50));
				getProgress = (int) (getProgress + ProgressMax * progessFactor);
				if (getProgress >= ProgressMax) {
					getProgress = ProgressMax;
				} else if (getProgress <= 0) {
					getProgress = 0;
				}
				sharpnessBar.setProgress(getProgress);
			}
			return true;
		}
	}

	// Push-to-talk. Pressing enables speaking with sdkTalkControl(talkfd, 1, 0), and releasing or
	// cancelling reverses it with (0, 1). On DDNS IP cameras live sound is muted while pressed and
	// restored on release. Returning false lets the button show its pressed state.
	private class TalkbackOnlineBtnOnTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/*
			 * description:监听实时视频区按钮触摸操作
			 */

			if (v.getId() == R.id.talkbackOnline_Btn) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:
					break;

				case MotionEvent.ACTION_DOWN:
					if (talkbackIsOpen) {
						if (talkfd == -1) {
							Log.e(TAG, "talkfd == -1");
							break;
						}
						if (host.getiConnType() == ConnType.DDNS.getValue()) {
							if ((host.getiDevTypeId() == DevType.IpCamera.getValue()) && (playfdGroup[curSelectScreenNum] != -1)) {
								BusinessController.getInstance().sdkRealplayCloseSound(playfdGroup[curSelectScreenNum]);
							}
						}
						BusinessController.getInstance().sdkTalkControl(talkfd, 1, 0);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (talkbackIsOpen) {
						if (talkfd == -1) {
							Log.e(TAG, "talkfd == -1");
							break;
						}
						if (host.getiConnType() == ConnType.DDNS.getValue()) {
							if ((host.getiDevTypeId() == DevType.IpCamera.getValue()) && (playfdGroup[curSelectScreenNum] != -1)) {
								BusinessController.getInstance().sdkRealplayOpenSound(playfdGroup[curSelectScreenNum]);
							}
						}
						BusinessController.getInstance().sdkTalkControl(talkfd, 0, 1);
					}
					break;
				}
			}
			return false;
		}
	}
}
