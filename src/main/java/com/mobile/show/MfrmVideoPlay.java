package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.po.Channel;
import com.mobile.po.Host;
import com.mobile.util.AudioControl;
import com.mobile.util.ImageLoader;
import com.mobile.util.NetworkMonitor;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "UseSparseArrays", "HandlerLeak", "SimpleDateFormat" })
public class MfrmVideoPlay extends Activity implements View.OnTouchListener, View.OnClickListener,
		MdlgVideoEncrypt.MdlgVideoDecryptDelegate {
	public static int flag = -1;
	public static int REDUCE_GESTURE = 1;
	public static int ZOOM_GESTURE = 2;
	// 屏幕相关变量
	private Configuration newConfig;
	private RelativeLayout realplayLayout = null;
	private SurfaceView surfaceview;
	private int iScreenWidth = 320;
	private int iScreenHeight = 480;
	private int orientation = 2;
	// 竖屏相关界面　
	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout layout_Parent;
	private RelativeLayout layout_Title;
	private CircleProgressBarView videoLoading;
	//视频速率显示
	private LinearLayout videoGradeLayout_Port;
	//底部操作按钮
	private LinearLayout btn_LayoutFromXml;
	private ImageView full_Btn_Port;
	private ImageButton showmore_Btn_Port;
	private ImageButton PTZ_Btn_Port;
	private ImageButton voice_Btn_port;
	private ImageButton sharpness_Btn_Port;
	private ImageButton talkback_Btn_Port;
	private ImageView stop_Btn_Port;
	public MfrmResoRationSetting setting;
	
	// 横屏相关界面
	private RelativeLayout layout_Hori;
	private RelativeLayout layout_Vert;
	//视频速率显示
	private LinearLayout videoGradeLayout_Land;
	private LinearLayout btn_Layout_Port;
	private LinearLayout channel_Layout_Port;
	private LinearLayout lay_PTZZone_Btn;
	private LinearLayout lay_Sharpness_Btn;
	private LinearLayout lay_Showmore_Btn;
	private LinearLayout lay_Recoder_Btn;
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
	private HorizontalScrollView channel_Layout_Hor;
	private LinearLayout videopwdlinear;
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
	private ImageButton PTZCruise;
	// 分辨率
	private static final String[] FRAMERATE_ARRAY = { "1", "5", "10", "15", "20", "25" };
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
	private static int y = 0;
	private static int list_W = 0;
	private static final int MIN_TOUCH_WIGHT = 100;

	private static final int Move_LEFT_RIGHT_WIGHT = 180;
	private static final int Move_SharpnessBar_LEFT_RIGHT_WIGHT = 5;
	private static final int Move_AUDIO_LEFT_RIGHT_WIGHT = 20;
	private static final int Move_AUDIO_UP_DOWN_WIGHT = 10;

	private boolean isHiding = false;
	private boolean isStartPlay = false;
	private AudioManager audioManager;

	private boolean PTZIsOpen = false;
	private boolean ZoomisOpen=false;
	private float m_flScaleFactor = 1.0f; // 保存上次缩放因子
	private float m_flBeginScaleFactor = 1.0f; // 记录当前缩放因子
	private boolean m_blScaleFactor = false;

	private boolean PTZCruiseIsOpen = false;
	private int PTZ_Speed = 2; // 云台默认速率

	private boolean sharpnessChoosing = false;// 清晰度界面是否打开

	private boolean showmoreChoosing = false;// 更多界面是否打开

	private boolean talkbackChoosing = false;// 呱呱界面是否打开

	private boolean settingSharpnessing = false;// 设置清晰度界面是否打开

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

	private int logonHostfd = -1;

	private int maintainFd = -1;

	private int ownerFd = -1;
	// 逻辑服务器登录监听标识
	private boolean isInitlogonMsg = true;

	// 合码流链接句柄
	private int setMixChannelfd = -1;

	// 当前设备
	private Host host = null;
	// 自动流媒体切换, 默认选中第一路视频
	private Channel firstScreenPlayChannel = null;
	// 当前码流标识
	private int curFluentStream = 1;
	// === 清晰度=== curFluentQuality
	private int curFluentQuality = 2;
	private int curFluentPos = 2;
	// 前端录像下载时所需的参数
	private int curFluentVideoSize = 0;
	private int curFluentFrameRate = 0;
	private int curFluentBitRate = 0;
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

	private boolean isOldDevice = false;
	private boolean isRecvRealDate = false;

	private MediaPlayer mMediaAudioPlayer = null; // 声音

	private boolean iRecoverVideo = false;

	private boolean isFromPublic = false;

	private final int TIME = 2000;

	private final int TIMER = 2000;

	private final int SIP_REG_TIMER = 10000;

	private Timer timers;

	private Timer sipRegTimer;

	private Timer tmrRxBytes;

	private CircleProgressBarView circleProgressBarView;

	private SeekBar sharpnessBar;

	private ImageButton sharpnessImgBtn_High;

	private ImageButton sharpnessImgBtn_Low;

	private TextView sharpness_text;

	private LinearLayout sharpnessConsole_Layout;

	private LinearLayout sharpnessImgBtn_Low_layout;

	private LinearLayout sharpnessImgBtn_High_layout;
	
	private MainNotifyCallback sdkNotifyCallback = null;

	private float zoomScale = 2.0f;
	
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	
	private Channel currentSelectChannel;
	
	// 各通道的视图父布局
	private Map<Integer, RelativeLayout> channelViewParents = new HashMap<Integer,RelativeLayout>();

	// 移动网络监听
	private NetworkMonitor networkMonitor;

	private Channel curChannel; 
	
	private Timer tmCapture = null;
	private boolean isCaptureOrRecord = false;
	
    private int getProgress = 0;
    private int ProgressMax = 60;

	private int SurfaceviewLayoutWidth = 0;
	private int SurfaceviewLayoutHeight = 0;
	private int iSurfaceViewWidth = 0;
	private int iSurfaceViewHeight = 0;
	private int videoBarHeight = 0;
	// 码率显示计数
	private int show_rate_count = 0;
	private Timer tmrPTZInterval = null;
	private boolean sendPtzCmd = false;
	private boolean isOldVersion = false;

	private final int MSG_REGI_FAIL = 100;
	private final int MSG_LOGIN_FAIL = 90;
	private final int MSG_LOGIN_SUCESS = 80;
	private final int MSG_TALK_FAIL = 110;
	private final int[] DDNSCREENARRAY = { 1, 4, 9, 16 };
	private final int MESSAGE_HANDLE_RATE = 1;
	private final int MESSAGE_HANDLE_CAPTURE = 2;

	private boolean isDecryptDialog = false;
	private Map<Integer, Channel> recordDataMap = new HashMap<Integer, Channel>();
	private boolean isAllowReLogin = true;
	private boolean isFirstGetChannelInfo = true;
	private boolean talkbackIsOnline = false;
	private final int MAX_COUNT = 5;
	private int now_Count = 0;
	private int baseBg = R.drawable.talkbackonline_0;
	private final int HANDLER_WHAT_CHANGR_TALKBACK_BG = 13;
	private final int HANDLER_WHAT_CHANGR_TALKBACK_BG_TOBASE = 14;
	private int[] playfdGroup = new int[1];
	private int[] recordfdGroup = new int[1];
	private int curSelectScreenNum = 0;
	private int startplayfd = -1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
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
				return;
			case MESSAGE_HANDLE_CAPTURE:
				// 单画面时截图并更新通道封面
				if (playfdGroup[curSelectScreenNum] != -1 && curScreenCount == MULTI_SCREEN_ONE) {
					int ch = msg.arg1;
					String imagePath = getChannelImageName();
					int ret = BusinessController.getInstance()
							.sdkRealplayCapturePic(playfdGroup[curSelectScreenNum], 0, imagePath);
					if (ret != 0) {
						Log.e(TAG, "sdkRealplayCapturePic failed");
						return;
					}
					if (tmCapture != null) {
						tmCapture.cancel();
						tmCapture = null;
					}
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
			case 3:
				sendPtzCmd = true;
				break;
			case MSG_LOGIN_SUCESS:
				if (circleProgressBarView != null) {
					circleProgressBarView.showProgressBar();
					circleProgressBarView.hideTextView();
				}
				break;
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

	private int overMaxScreenNum = -2;
	private int overMinScreenNum = -1;
    
    @Override
	protected void onResume() {
		super.onResume();
		if (sdkNotifyCallback == null) {
			sdkNotifyCallback = new MainNotifyCallback();
		}
		BusinessController
				.getInstance()
				.setMainNotifyListener(sdkNotifyCallback);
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
			iRecoverVideo = false;
			PTZ_Close();
		}

		if (Values.SCREEN_HEIGHT == 0 || Values.SCREEN_WIDTH == 0) {
			Values.SCREEN_WIDTH = getWindowManager().getDefaultDisplay()
					.getWidth();
			Values.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay()
					.getHeight();
		}
	}
}
