/*
 * Plays and browses locally stored recordings and snapshots, stepping through a two-level list of
 * RecodeFile entries passed in the launching Intent. A still preview is drawn straight onto the
 * SurfaceView's canvas. Pressing play opens the file through the BusinessController singleton, and
 * the returned handle kept in playfd is used by every later pause, seek, capture, audio and
 * decrypt call. A one-second Timer posts play time and position to a Handler that moves the seek
 * bar and closes the file at the end, while swipes and the previous/next buttons stop playback
 * before showing the next preview. Encrypted recordings raise a notice through a callback, which
 * either applies a password already held for the file or opens a password dialog whose answer
 * comes back through the decrypt delegate methods.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MdlgVideoEncryptController;
import com.mobile.jni.PlayInfo;
import com.mobile.po.RecodeFile;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.AudioControl;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.ImageLoader;
import com.mobile.util.ImageUtil;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for clicks, the seek bar, touches, surface callbacks and the
 * password dialog, so every handler works on the shared fields below instead of passing state
 * around.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class MfrmLocalPlay extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, SurfaceHolder.Callback,MdlgVideoEncrypt.MdlgVideoDecryptDelegate{
	private SurfaceView surfaceView;
	private SurfaceHolder mHolder;
	// Last known surface size, starting at 320x480 and replaced by onWindowFocusChanged once
	// layout has run.
	private int iSurfaceViewWidth = 320;
	private int iSurfaceViewHeight = 480;
	// Period of the progress timer in milliseconds; MyHandler also uses it as the play time below
	// which the time label is left alone.
	private static final int fTASK_A_SECOND = 1000;
	private RelativeLayout layout_Top;  // 顶部菜单
	private RelativeLayout layout_Bottom;// 底部菜单
	private RelativeLayout surfaceviewLayout;// surfaceview 根布局
	private LinearLayout layout_Left;  // 左侧音量显示
	private LinearLayout layout_Top_Inside;  // 顶部内侧
	private TextView text_top_title;  // 顶部显示的文字
	private ImageButton back_Btn;   // 返回按钮

	private ImageButton play_center; // 视频中心显示播放/暂停键按钮
	private ImageButton last; // 上一个按钮
	private ImageButton play; // 播放/暂停按钮
	private ImageButton next; // 下一个按钮
	private ImageButton shortcut; // 截屏
	private ImageButton delete; // 删除
	private ImageButton fullscreen; // 全屏
	private ImageButton share_btn;//分享按钮
	
	private SeekBar seek_timeBar;
	private TextView text_time_During;
	private TextView text_time_total;

	private ImageButton voiceBtn; // 声音控制按钮

	// True once the landscape controls count as hidden; set by the delayed hide message and
	// flipped by every confirmed single tap.
	private boolean isHideing = false;
	// Holds the orientation the fullscreen button will switch to next, the opposite of what is
	// showing: portrait mode stores LANDSCAPE and landscape mode stores PORTRAIT.
	private int oritation; // 联动屏幕方向
	// Pending task that hands rotation back to the sensor; cancelled whenever an orientation is
	// forced again.
	private Timer timers; // 联动屏幕方向timer
	// -1 means no file is open; any other value is the handle from sdkPlayOpenFile and goes back
	// through sdkPlayStop and sdkPlayCloseFile in stopPlay before it is reset.
	private int playfd = -1; // 播放句柄
	// Numeric id of the entry opened last, compared in deleteFile to decide whether playback has
	// to stop before the delete.
	private int recordFileId = -1; // 录像文件Id
	private String TAG = "MfrmLocalplay"; 
	private boolean videoIsPause = false; // 暂停播放标识
	private boolean voiceIsOpen = true;  		// 打开声音
	// 录像
	private ArrayList<ArrayList<RecodeFile>> list_recodeFile;
	// Group and child index of the current entry in list_recodeFile; -1 in both is treated as an
	// empty list by the navigation handlers.
	private int iRecPos_group;
	private int iRecPos_child;
	// Static, so one progress timer is shared by all instances; startPlay creates it, stopPlay and
	// stopUpdateProgress cancel it.
	private static Timer timer_progress; 
	private AudioManager audioManager; 		// 音量管理器

	// 0 for a video, 1 for a snapshot image, -1 until an entry has been read; refreshed from the
	// current entry whenever a preview is drawn.
	private int recoderFileType = -1;
	private final int RECODER_FILE_TYPR_VIDEO = 0;
	private final int RECODER_FILE_TYPR_IMAGE = 1;
	// Static handler created in initVaraible; it has to exist before showRecordImage posts its
	// delayed drawing.
	private static Handler handler; 	// handler
	// Auto-hide timer started by delayHide; stopPlay and undelay cancel it as well.
	private static Timer timer; 	// 定时器

	AudioControl audioControl = null; // 音量控制
	// Timestamp of the last capture name in yyyyMMddHHmmss form, written by getPictureName and
	// parsed back by getPictureCreateTime.
	private String capturetime; // 截图的时间
	// Raw X of the touch start and of the latest move; both 0 means no swipe is being tracked.
	private float x1 = 0;
	private float x2 = 0;
	// Minimum horizontal travel in pixels that counts as a swipe to another file.
	private final int SLIDE_SIZE = 100; // 滑动距离
	// Delay in milliseconds before timer() draws its preview.
	private int TIME = 380;
	private final int TIMER = 2000;
	// Short sound played after a successful capture; stays null if the raw resource cannot be
	// created, and the capture path checks for that.
	private MediaPlayer mMediaAudioPlayer = null;

	// Overlay shown while a recording is waiting for a password.
	private LinearLayout videopwdlinear;
	private LinearLayout timeLineText_Layout;
	private LinearLayout timeLineSeekBar_Layout;
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	private RecodeFile curRecord;
	/**
	 * 是否需要start play
	 */
	private boolean needStartPlay = false;
	// 拖动进度后跳过的取进度次数
	private int iGetPosWaitTimes = 2;
	// When a capture happened during this visit, message 7 goes to MfrmMainframe.handler so the
	// main frame can refresh; that static handler must already be set.
	protected void onDestroy() {
		super.onDestroy();

		/*
		 * 是否截屏或录像 如果是，通知主界面刷新
		 */
		if (isCaptureOrRecord){

			Message msg = new Message();
			msg.what = 7;
			MfrmMainframe.handler.sendMessage(msg);
		}
	}

	public MfrmLocalPlay() {
		super();
	}

	// Setup order matters: initVaraible creates the Handler that showRecordImage posts to, the
	// gesture detectors must exist before onTouch runs, and portrait is forced last so the surface
	// is sized for that mode.
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE); // 音量管理器
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_videoreplay);
		changeFULLSCREEN(false);

		getBundle();

		initVaraible();

		addListener();

		// Created once per instance and registered with the BusinessController singleton so
		// encryption notices reach this screen.
		if(sdkNotifyCallback == null) {
			sdkNotifyCallback = new MainNotifyCallback();
		}
		BusinessController.getInstance().setMainNotifyListener(sdkNotifyCallback);
		
		// seek初始化
		seek_timeBar.setProgress(0);
		// With false this only resets both time labels and iTotalTime, so the failure branch
		// cannot be reached here.
		if (!showTotalTime(false))
		{
			Log.e(TAG, "!showTime()");
		}
		// Seeking stays off until startPlay has opened a file.
		seek_timeBar.setEnabled(false);

		m_scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
		m_gestureDetector = new GestureDetector(this, new OnGestureListener());
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		// Draws the first preview and switches the controls for the entry chosen by the launching
		// screen.
		if (!showRecordImage(iRecPos_group, iRecPos_child))
		{
			Log.e(TAG, "!showRecordImage()");
		}
		
		 // The sensor is ignored at first; setOrientation_Port then schedules the hand-back to
		 // sensor rotation after two seconds.
		 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		 setOrientation_Port();
	}

	/**
	 * 延迟显示预览图
	 */
 	void timer() {
		// Alternative preview path: the bounds are checked once, then after TIME (380 ms) a task
		// on a new Timer thread reads the entry again and draws its image from ImageLoader's
		// cache. Failing that it uses the default background from the memory cache, or loads it
		// from resources and stores it under the same key for the next call.
		if (list_recodeFile.size() <= iRecPos_group)
		{
			Log.e(TAG, "list_recodeFile.size() <= _iGroupPos");
			return;
		}
		if (list_recodeFile.get(iRecPos_group).size() <= iRecPos_child)
		{
			Log.e(TAG, "ist_recodeFile.get(_iGroupPos).size() <= _iChildPos");
			return;
		}
		RecodeFile record = list_recodeFile.get(iRecPos_group).get(iRecPos_child);
		if (record == null)
		{
			Log.e(TAG, "record == null");
			return;
		}

		recoderFileType = record.getiFileType();
		// The controls switch at once; only the drawing waits for the timer.
		changeFrameType(recoderFileType);
		Timer timer =new Timer();
		timer.schedule(new TimerTask() {
					@Override public void run() {
						RecodeFile record =	list_recodeFile.get(iRecPos_group).get(iRecPos_child);
						String imagPath = record.getStrImage();
						// 先获取图片缓存
						Bitmap bitmap = ImageLoader.getInstance().showCacheBitmap(imagPath);
						if (bitmap != null)
						{
							refreashSurfaceView(bitmap);
						}
						else
						{
							// 如果缓存不存在,检查内存中是否存在
							bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.local_view_bg");
							if (bitmap != null)
							{
								// 内存中存在显示图片
								refreashSurfaceView(bitmap);
							}
							else
							{
								// 内存不存在显示默认图片
								bitmap = ((BitmapDrawable)MfrmMainframe.con.getResources().getDrawable(R.drawable.local_view_bg)).getBitmap();
								ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.local_view_bg", bitmap);
								// 绘制
								refreashSurfaceView(bitmap);
							}
						}
					}
				}, TIME);
    }

	/**
	 * 根据帧类型改变frame UI
	 * @param fileType
	 */
	private void changeFrameType(int fileType) {
		// Branches on the recoderFileType field rather than on the argument, so callers set the
		// field first. Type 1 (image) hides the volume bar, play, snapshot and centre buttons and
		// the timeline and shows share; type 0 (video) does the reverse; any other value leaves
		// the views as they are.
		if (recoderFileType == 1)
		{
			layout_Left.setVisibility(View.GONE);
			play.setVisibility(View.GONE);
			text_top_title.setText(R.string.local_captrue);
			shortcut.setVisibility(View.GONE);
			play_center.setVisibility(View.GONE);
			share_btn.setVisibility(View.VISIBLE);
			timeLineText_Layout.setVisibility(View.INVISIBLE);
			timeLineSeekBar_Layout.setVisibility(View.INVISIBLE);

		}
		else if (recoderFileType == 0)
		{
			layout_Left.setVisibility(View.VISIBLE);
			play.setVisibility(View.VISIBLE);
			text_top_title.setText(R.string.local_vedio);
			shortcut.setVisibility(View.VISIBLE);
			shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);
			play_center.setVisibility(View.VISIBLE);
			share_btn.setVisibility(View.GONE);
			timeLineText_Layout.setVisibility(View.VISIBLE);
			timeLineSeekBar_Layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取参数
	 * */
	@SuppressWarnings("unchecked")
	private void getBundle()
	{
		// Reads the start position, defaulting to 0/0, and the whole two-level list serialized
		// into the Intent. Each check below only logs and returns, leaving recoderFileType at -1
		// when the entry cannot be reached.
		Intent intent = getIntent();
		iRecPos_group = intent.getIntExtra("bundle_groupPosition", 0);
		iRecPos_child = intent.getIntExtra("bundle_childPosition", 0);
		list_recodeFile = (ArrayList<ArrayList<RecodeFile>>) intent.getSerializableExtra("bundle_Record");
		if (list_recodeFile == null)
		{
			Log.e(TAG, "list_recodeFile == null");
			return;
		}
		if (list_recodeFile.size() <= iRecPos_group)
		{
			Log.e(TAG, "list_recodeFile.size() <= _iGroupPos");
			return;
		}
		if (list_recodeFile.get(iRecPos_group).size() <= iRecPos_child)
		{
			Log.e(TAG, "ist_recodeFile.get(_iGroupPos).size() <= _iChildPos");
			return;
		}
		RecodeFile record = list_recodeFile.get(iRecPos_group).get(iRecPos_child);
		if (record == null)
		{
			Log.e(TAG, "record == null");
			return;
		}
		recoderFileType = record.getiFileType();

		// A type other than video or image is reported with a toast, but the screen still opens.
		if (record.getiFileType() != RECODER_FILE_TYPR_VIDEO
				&& record.getiFileType() != RECODER_FILE_TYPR_IMAGE)
		{
			// 文件类型错误
			Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.file_type_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 显示录像截图
	 * @param _iGroupPos   组
	 * @param _iChildPos   子
	 * @return boolean
	 * */

	private boolean showRecordImage(int _iGroupPos, int _iChildPos)
	{
		// 检查文件列表
		if (list_recodeFile.size() <= _iGroupPos)
		{
			Log.e(TAG, "list_recodeFile.size() <= _iGroupPos");
			return false;
		}
		if (list_recodeFile.get(_iGroupPos).size() <= _iChildPos)
		{
			Log.e(TAG, "ist_recodeFile.get(_iGroupPos).size() <= _iChildPos");
			return false;
		}
		RecodeFile record = list_recodeFile.get(_iGroupPos).get(_iChildPos);
		if (record == null)
		{
			Log.e(TAG, "record == null");
			return false;
		}
		// The type is read here so changeFrameType below switches the controls for this entry.
		recoderFileType = record.getiFileType();

		final String imagPath = record.getStrImage();

		// 检查文件是否存在
		File f = new File(imagPath);
		// Drawing is posted 100 ms later on the handler; if the canvas is still unavailable then,
		// refreashSurfaceView just returns -1, and surfaceChanged draws the same image once the
		// surface exists.
		if (f.exists() && f.isFile())
		{	
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreashSurfaceView(ImageUtil.getBitmap(imagPath,  91611 , -1));
					
				}
			}, 100);
		}
		else
		{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 相关图片不存在,显示默认背景图片
					Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.local_view_bg)).getBitmap();
					refreashSurfaceView(bitmap);
				}
			}, 100);

		}
		
		// 根据帧类型改变UI
		changeFrameType(recoderFileType);


		// Returns true as soon as the drawing is scheduled, whatever its later outcome.
		return true;
	}

	/**
	 * 开始播放
	 * @param _iGroupPos 组
	 * @param _iChildPos 子
	 * @return boolean
	 * */
	private boolean startPlay(int _iGroupPos, int _iChildPos)
	{
		// Arms MainNotifyCallback to answer an encryption notice (command 26) and hides any
		// leftover password overlay.
		decryptMessage = true;
		videopwdlinear.setVisibility(View.GONE);
		if (list_recodeFile.size() <= _iGroupPos)
		{
			Log.e(TAG, "list_recodeFile.size() <= _iGroupPos");
			return false;
		}
		if (list_recodeFile.get(_iGroupPos).size() <= _iChildPos)
		{
			Log.e(TAG, "ist_recodeFile.get(_iGroupPos).size() <= _iChildPos");
			return false;
		}
		curRecord = list_recodeFile.get(_iGroupPos).get(_iChildPos);
		if (curRecord == null)
		{
			Log.e(TAG, "curRecord == null");
			return false;
		}
		
		// An earlier handle is stopped and closed first, so only one file is open at a time.
		if (playfd != -1)
		{
			// 之前播放文件未关闭,关闭
			stopPlay();
		}

		// The surface is registered with the controller at origin 0,0 and its current size, keyed
		// by the same view id that PlayInfo.Hwnd carries.
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(surfaceView);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(surfaceView.getWidth());
		surfaceViewEx.setHeight(surfaceView.getHeight());
		BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewEx);
		
		// 打开视频文件
		PlayInfo playInfo = new PlayInfo();
		playInfo.Hwnd = surfaceView.getId();
		String strFileName = curRecord.getStrFileName();
		int index = 1;
		// -1 means failure; any other return is the new play handle.
		int iRet = BusinessController.getInstance().sdkPlayOpenFile(index, playInfo, strFileName);
		if (iRet == -1)
		{
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.local_play_failed), Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		else
		{
			// 保存录像句柄
			recordFileId = Integer.parseInt(list_recodeFile.get(iRecPos_group).get(iRecPos_child).getStrId());
			playfd = iRet;
		}

		// 开始播放
		if (BusinessController.getInstance().sdkPlayPlay(playfd) == -1)
		{
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.local_play_failed), Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		else
		{
			// Audio follows the speaker toggle, so a muted state carries over to the next file.
			if(voiceIsOpen){
				BusinessController.getInstance().sdkPlayOpenAudio(playfd);
				voiceBtn.setBackgroundResource(R.drawable.sound);
			}
		}
			
		// 时间进度条设置
		seek_timeBar.setEnabled(true);
		// 时间设置
		if (!showTotalTime(true))
		{
			Log.e(TAG, "!showTime()");
		}
		// Starts the one-second poll that feeds message 2 to MyHandler.
		startUpdateProgress();
		// 控制按钮图片设置
		videoIsPause = false;
		play.setBackgroundResource(R.drawable.stop);
		play_center.setVisibility(View.GONE);
		play.setVisibility(View.VISIBLE);
		return true;
	}
	
	/**
	 * 停止播放
	 * 
	 * @return boolean
	 * */
	private boolean stopPlay()
	{
		// With no handle open this only resets the labels and the seek-skip counter. For a video
		// it stops and then closes the handle; if either call fails playfd stays set and false is
		// returned, so navigation callers restore their position. For other types nothing is
		// closed and true is returned.
		int iRet = -1;
		if (playfd == -1)
		{
			Log.d(TAG, "playfd == -1");
			// 2 means no progress ticks are being skipped.
			iGetPosWaitTimes = 2;
			showTotalTime(false);
			return true;
		}
		if (recoderFileType == RECODER_FILE_TYPR_VIDEO)
		{
			if (playfd == -1)
			{
				Log.d(TAG, "playfd == -1");
				return true;
			}
			iRet = BusinessController.getInstance().sdkPlayStop(playfd);
			if (iRet == -1)
			{
				Toast toast = Toast.makeText(this, this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			// 关闭窗口
			iRet = BusinessController.getInstance().sdkPlayCloseFile(playfd);
			if (iRet != 0)
			{
				Toast toast = Toast.makeText(this, this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}

			// Cleared only after both SDK calls succeeded.
			playfd = -1;
			iGetPosWaitTimes = 2;
			
			// 时间进度条设置
			seek_timeBar.setProgress(0);
			showTotalTime(false);
			stopUpdateProgress();
			
			// 控制按钮图片设置
			videoIsPause = false;
			play.setBackgroundResource(R.drawable.local_play);
			
			play_center.setVisibility(View.VISIBLE);
			seek_timeBar.setEnabled(false);

			if (timer_progress != null)
			{
				timer_progress.cancel();
				timer_progress = null;
			}
			
			// Also drops a pending auto-hide.
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
		}
		else
		{
			Log.e(TAG, "recoderFileType = " + recoderFileType);
		}
		return true;
	}
	
	/**
	 * 暂停播放
	 * 
	 * @return boolean
	 * */
	private boolean playPause() {
		// Needs an open handle; a return of 0 from sdkPlayPause is success and brings back the
		// centre play button. The caller updates videoIsPause and the play icon itself.
		if (playfd == -1) {
			Log.d(TAG, "playfd == -1");
			return false;
		}
		int iRet = BusinessController.getInstance().sdkPlayPause(playfd);
		if (iRet != 0) {
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.pause_failed), Toast.LENGTH_SHORT);
			toast.show();
			return false;
		} else {
			play_center.setVisibility(View.VISIBLE);
		}
		return true;
	}

	/**
	 * 继续播放
	 * 
	 * @return boolean
	 * */
	private boolean playResume()
	{
		// Resuming reuses sdkPlayPlay on the open handle; unlike startPlay, only an exact 0 counts
		// as success here.
		if (playfd == -1)
		{
			Log.d(TAG, "playfd == -1");
			return false;
		}
		int iRet = BusinessController.getInstance().sdkPlayPlay(playfd);
		if (iRet != 0)
		{
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.startplay_failed), Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		else
		{
			play_center.setVisibility(View.GONE);
		}
		return true;
	}
	
	// Looks up every view, loads the capture sound, sizes the surface layout and creates the
	// shared Handler; must run after setContentView and before anything posts to handler.
	private void initVaraible()
	{
		layout_Top = (RelativeLayout) findViewById(R.id.layout_Top);
		layout_Bottom = (RelativeLayout) findViewById(R.id.layout_Bottom);
		layout_Left = (LinearLayout) findViewById(R.id.layout_Left);

		layout_Top_Inside = (LinearLayout) findViewById(R.id.layout_Top_Inside);

		text_top_title = (TextView) findViewById(R.id.Top_Inside_Title);

		surfaceView = (SurfaceView) findViewById(R.id.localplay_surfaceview);
		surfaceviewLayout = (RelativeLayout) findViewById(R.id.localplay_surfaceviewLayout);
		back_Btn = (ImageButton) findViewById(R.id.rec_btn_return);


		play_center = (ImageButton)findViewById(R.id.play_Center_Btn);

		last = (ImageButton) findViewById(R.id.rec_pre);
		play = (ImageButton) findViewById(R.id.rec_play);
		next = (ImageButton) findViewById(R.id.rec_next);
		shortcut = (ImageButton) findViewById(R.id.rec_shortcut);
		delete = (ImageButton) findViewById(R.id.rec_delete);
		fullscreen = (ImageButton) findViewById(R.id.rec_fullscreen);
		voiceBtn = (ImageButton) findViewById(R.id.voiceBtn);

		text_time_During = (TextView) findViewById(R.id.time_During);
		text_time_total = (TextView) findViewById(R.id.time_All);

		seek_timeBar = (SeekBar) findViewById(R.id.timeline);
		share_btn = (ImageButton) findViewById(R.id.rec_share);
		videopwdlinear = (LinearLayout)findViewById(R.id.videopwdlinear);

		timeLineText_Layout = (LinearLayout)findViewById(R.id.timeLineText_Layout);
		timeLineSeekBar_Layout = (LinearLayout)findViewById(R.id.timeLineSeekBar_Layout);
		
		mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		if (mMediaAudioPlayer == null)
		{
			Log.e(TAG, "mMediaAudioPlayer == null");
		}
	
		// The toggle target starts as the opposite of the current orientation.
		oritation = getOritation();
		setSurfaceviewLayoutSize();
		// 初始化handler
		handler = new MyHandler();

		audioControl = new AudioControl(this); // 音量控制
		
		// Audio starts on, matching voiceIsOpen.
		voiceBtn.setBackgroundResource(R.drawable.sound);
	}

	/**
	 * 窗口焦点改变时记录 surfaceView 尺寸
	 */
	public void onWindowFocusChanged(boolean hasFocus){

		// Read on focus change, after layout, when getWidth and getHeight no longer return 0.
		iSurfaceViewWidth = surfaceView.getWidth();
		iSurfaceViewHeight = surfaceView.getHeight();
	}
	// Treats the int as milliseconds and formats it in GMT so no local offset is added: 65000
	// gives 00:01:05 and 3725000 gives 01:02:05. Negative input returns null, and 24 hours or more
	// wraps because only the time of day is printed.
	@SuppressLint("SimpleDateFormat")
	String intToTimeStr(int _iTime)
	{
		if (_iTime < 0)
		{
			Log.e(TAG, "_iTime < 0");
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String timeStr = formatter.format(_iTime);
		return timeStr;
	}
	

	// Every second, on the timer thread, reads play time and position for the open handle and
	// sends them to MyHandler as message 2, time in arg1 and position in arg2. After a seek
	// iGetPosWaitTimes is 0, so the next two ticks only count it back up to 2 and send nothing
	// while the player settles.
	private void startUpdateProgress()
	{
		timer_progress = new Timer();
		TimerTask task = new TimerTask()
		{	
			@Override
			public void run()
			{
				Message message = new Message();
				message.what = 2;

				if (playfd != -1)
				{	
					if(iGetPosWaitTimes<2){
						iGetPosWaitTimes++;
					} else {
						int iCurTime = BusinessController.getInstance().sdkPlayGetPlayTime(playfd);
						// Half a second is added so the label rounds instead of lagging: 1700 ms
						// becomes 2200 and shows 00:00:02; the result is capped at iTotalTime so
						// it never passes the total.
						message.arg1 =iCurTime +500;
						if (message.arg1 > iTotalTime)
						{
							message.arg1 = iTotalTime;
						}
						int iCurPos = BusinessController.getInstance().sdkPlayGetPos(playfd);
						message.arg2 = iCurPos;
						
						handler.sendMessage(message);
					}
				}
			}
		};
		// First run immediately, then every fTASK_A_SECOND milliseconds.
		timer_progress.schedule(task, 0, fTASK_A_SECOND);
	}

	private void stopUpdateProgress()
	{
		if (timer_progress != null)
		{
			timer_progress.cancel();
			timer_progress = null;
		}
	}
	/**
	 * 获取总时间
	 */
	private int iTotalTime = 0;
	// With playing true reads the duration of the open handle into iTotalTime, which the progress
	// poll uses as its cap; with false resets both labels and the cap.
	private boolean showTotalTime(boolean playing)
	{
		if (playing)
		{
			if (playfd == -1)
			{
				Log.e(TAG, "playfd == -1");
				return false;
			}
			iTotalTime = BusinessController.getInstance().sdkPlayGetTotalTime(playfd);
			if (iTotalTime <= 0)
			{
				Log.e(TAG, "sdkPlayGetTotalTime totaltime :" + iTotalTime);
				return false;
			}
			text_time_total.setText(intToTimeStr(iTotalTime));
		}
		else
		{
			text_time_During.setText("00:00:00");
			text_time_total.setText("00:00:00");
			iTotalTime = 0;
		}
		return true;
	}
	// All buttons share this activity's onClick; the touch listener sits on the layout around the
	// surface rather than on the surface itself.
	private void addListener()
	{
		// 返回按钮
		back_Btn.setOnClickListener(this);

		// 中心播放按钮
		play_center.setOnClickListener(this);

		// 上一个文件
		last.setOnClickListener(this);

		// 播放/暂停
		play.setOnClickListener(this);

		// 下一个文件
		next.setOnClickListener(this);

		// 抓拍
		shortcut.setOnClickListener(this);

		// 删除
		delete.setOnClickListener(this);

		// 全屏切换
		fullscreen.setOnClickListener(this);

		// 播放时间
		seek_timeBar.setOnSeekBarChangeListener(this);
		
		// 分享
		share_btn.setOnClickListener(this);

		// 声音
		voiceBtn.setOnClickListener(this);

		surfaceviewLayout.setOnTouchListener(this);
	}
	// Portrait surface size: display width and the 16:9 height derived from it.
	private int SurfaceviewLayoutWidth = 0;
	private int SurfaceviewLayoutHeight = 0;
	private int videoBarHeight = 0;
	// Returns the opposite of the current configuration, matching the convention of the oritation
	// field.
	private int getOritation()
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			return Configuration.ORIENTATION_PORTRAIT;
		}
		return Configuration.ORIENTATION_LANDSCAPE;
	}
	
	private void setSurfaceviewLayoutSize()
	{
		// Portrait layout uses the full display width and a 16:9 height, centred; a 1080-pixel
		// width gives 1080*9/16 = 607 with integer division.
		SurfaceviewLayoutWidth = getWindowManager().getDefaultDisplay().getWidth();
		SurfaceviewLayoutHeight = SurfaceviewLayoutWidth * 9 / 16;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				SurfaceviewLayoutHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceviewLayout.setLayoutParams(params);
	}
	
	// 设置为横屏
	public synchronized void setOrientation_Land()
	{
		// Goes fullscreen, cancels any pending sensor hand-back, forces landscape and lets the
		// surface fill the window with the top bar hidden. The auto-hide timer starts unless the
		// controls already count as hidden, and the centre button shows only when no video is
		// playing. changeOrientationSet then returns rotation to the sensor two seconds later.
		changeFULLSCREEN(true);
		if (timers != null)
		{
			timers.cancel();
			timers = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The next fullscreen click goes back to portrait.
		oritation = Configuration.ORIENTATION_PORTRAIT;
		layout_Top.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		surfaceviewLayout.setLayoutParams(params);
		if (!isHideing)
		{
			delayHide();
		}
		
		if (recoderFileType == RECODER_FILE_TYPR_VIDEO) 
		{
			if (playfd != -1 && !videoIsPause) {
				play_center.setVisibility(View.GONE);
			}else {
				play_center.setVisibility(View.VISIBLE);
			}
		}
		fullscreen.setBackgroundResource(R.drawable.localfull_button_selector_s);
		changeOrientationSet();
	}
	
	// 设置为竖屏
	@SuppressLint("NewApi")
	public synchronized void setOrientation_Port()
	{
		// Leaves fullscreen, restores the 16:9 surface height and every control bar, cancels
		// auto-hide and sets the next toggle target to landscape.
		changeFULLSCREEN(false);
		if (timers != null)
		{
			timers.cancel();
			timers = null;
		}	
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		oritation = Configuration.ORIENTATION_LANDSCAPE;
		setSurfaceviewLayoutSize();
		layout_Top.setVisibility(View.VISIBLE);
		layout_Top.setVisibility(View.VISIBLE);

		layout_Bottom.setVisibility(View.VISIBLE);
		if (recoderFileType == RECODER_FILE_TYPR_VIDEO)
		{
			layout_Left.setVisibility(View.VISIBLE);
		}
		
		// Portrait keeps the bars visible, so a pending hide is dropped.
		undelay();
		
		if (recoderFileType == RECODER_FILE_TYPR_VIDEO) 
		{
			if (playfd != -1 && !videoIsPause) {
				play_center.setVisibility(View.GONE);
			}else {
				play_center.setVisibility(View.VISIBLE);
			}
		}
		fullscreen.setBackgroundResource(R.drawable.localfull_button_selector);
		changeOrientationSet();
	}
	
	// 获取截图名字
	private String getPictureName()
	{
		
		// Builds PICTURE_PATH + base name + "-" + 14-digit timestamp + "-l.jpg" and keeps the
		// timestamp in capturetime, so this has to run before getPictureCreateTime.
		String filename = getFileName();
		//时间戳
		Date now = new Date(); 
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
		capturetime = myFmt.format(now);
		return Values.PICTURE_PATH + filename + "-" + capturetime + "-l.jpg";
	}
	
	// Returns the base name of the current entry's file name, or null when a position is negative
	// or beyond the list; splitFileName is called here with type 0, so only the last "-" segment
	// is dropped.
	private String getFileName()
	{
		// 组文件名
		String fileName = null;
		
		if (iRecPos_group < 0 || iRecPos_child < 0)
		{
			Log.e(TAG, "iRecPos_group < 0 || iRecPos_child < 0");
			return fileName;
		}
		if (iRecPos_group > list_recodeFile.size() || iRecPos_child > list_recodeFile.get(iRecPos_group).size())
		{
			Log.e(TAG, "iRecPos_group > list_recodeFile.size() || iRecPos_child > list_recodeFile.get(iRecPos_group).size()");
			return fileName;
		}
		String recfilename = list_recodeFile.get(iRecPos_group).get(iRecPos_child).getStrFileName();
		fileName = splitFileName(0, recfilename);
		
		return fileName;
	}
	// Set by a successful capture; onDestroy then tells the main frame to refresh.
	private boolean isCaptureOrRecord = false; // 是否抓拍了
	// One dispatcher for every button, keyed on the view id.
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.voiceBtn:
				// 声音控制按钮
				if (voiceIsOpen)
				{
					if (!closeVoice())
					{
						break;
					}
					voiceBtn.setBackgroundResource(R.drawable.sound_d);
				} else {
					if (!openVoice())
					{
						break;
					}
					voiceBtn.setBackgroundResource(R.drawable.sound);
				}
				// Flipped only when the SDK call ran, so tapping without an open file leaves both
				// state and icon unchanged.
				voiceIsOpen = !voiceIsOpen;
				break;
			case R.id.play_Center_Btn:

				//视频暂停中,继续播放
				if (videoIsPause) {
					if (!playResume()) {
						Log.e(TAG, "!playPause()");
					}else{
						videoIsPause = false;
						play.setBackgroundResource(R.drawable.stop);
						shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);
						}

				}else {//开始播放
					if (!startPlay(iRecPos_group, iRecPos_child)){
						Log.e(TAG, "!startPlay()");
					}
					shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);
				}

				break;
			case R.id.rec_btn_return:
				if (!stopPlay()) {
					Log.e(TAG, "!stopPlay()");
				}
				finish();
				break;

			// 上一个
			case R.id.rec_pre:
				videopwdlinear.setVisibility(View.GONE);
				// 文件列表为空
				if (iRecPos_child == -1 && iRecPos_group == -1 )
				{
					Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_empty), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// Indices are saved before findRecordFilePre moves them and restored on any
				// failure, so the position never rests between files.
				int childCurrentPos = iRecPos_child;
				int groupCurrentPos = iRecPos_group;
				if (!findRecordFilePre())
				{
					Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_first_file), Toast.LENGTH_SHORT).show();
					iRecPos_child = childCurrentPos;
					iRecPos_group = groupCurrentPos;
					return;
				}
				// 停止播放
				if (!stopPlay())
				{
					Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
					toast.show();
					iRecPos_child = childCurrentPos;
					iRecPos_group = groupCurrentPos;
					return;
				}
				// 显示录像截图
				if (!showRecordImage(iRecPos_group, iRecPos_child))
				{
					Log.e(TAG, "!showRecordImage()");
				}
				break;

			// 播放/暂停
			case R.id.rec_play:
				// With a file open this toggles pause; otherwise it opens the current entry.
				if (playfd != -1) {
					if (!videoIsPause) {
						//播放中,点击暂停
						if (!playPause()) {
							Log.e(TAG, "!playPause()");
						} else {
							videoIsPause = true;
							play.setBackgroundResource(R.drawable.local_play);
							shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);
						}
					} else {
						if (!playResume()) {
							Log.e(TAG, "!playPause()");
						} else {
							videoIsPause = false;
							play.setBackgroundResource(R.drawable.stop);
							shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);
						}
					}
				}else{
					if (!startPlay(iRecPos_group, iRecPos_child)){
						Log.e(TAG, "!startPlay()");
					} else {
						shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);
					}
				}

				break;

			// 下一个
			case R.id.rec_next:
				videopwdlinear.setVisibility(View.GONE);
				// 文件列表为空
				if (iRecPos_child == -1 && iRecPos_group == -1)
				{
					Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_empty), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// 取下一个文件
				childCurrentPos = iRecPos_child;
				groupCurrentPos = iRecPos_group;
				if (!findRecordFileNext())
				{
					Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_last_file), Toast.LENGTH_SHORT).show();
					iRecPos_child = childCurrentPos;
					iRecPos_group = groupCurrentPos;
					return;
				}
				// 停止播放
				if (!stopPlay())
				{
					Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_stop_failed),
							Toast.LENGTH_SHORT);
					toast.show();
					iRecPos_child = childCurrentPos;
					iRecPos_group = groupCurrentPos;
					return;
				}
				// 显示录像截图
				if (!showRecordImage(iRecPos_group, iRecPos_child))
				{
					Log.e(TAG, "!showRecordImage()");
				}
				break;

			// 分享
			case R.id.rec_share:
			{
				// Sharing applies only to snapshot entries; each failure toast appends a digit
				// from 1 to 4 so the failing check can be told apart.
				if(recoderFileType == RECODER_FILE_TYPR_IMAGE)
				{

						// 分享文件
						if (iRecPos_group < 0 || iRecPos_child < 0)
						{
							Log.e(TAG, "iRecPos_group < 0 || iRecPos_child < 0");
							// 分享失败
							Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.shareFail) + 1, Toast.LENGTH_SHORT);
							toast.show();
							break;
						}
						if (iRecPos_group > list_recodeFile.size() || iRecPos_child > list_recodeFile.get(iRecPos_group).size())
						{
							Log.e(TAG, "iRecPos_group > list_recodeFile.size() || iRecPos_child > list_recodeFile.get(iRecPos_group).size()");
							// 分享失败
							Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.shareFail) + 2, Toast.LENGTH_SHORT);
							toast.show();
							break;
						}
						String recfilename = list_recodeFile.get(iRecPos_group).get(iRecPos_child).getStrFileName();
					if (recfilename == null || "".equals(recfilename))
					{
						// 分享失败
						Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.shareFail) + 3, Toast.LENGTH_SHORT);
						toast.show();
						break;
					}
					File file = new File(recfilename);
					// For a snapshot the stored file name is the image path itself and has to end
					// in .jpg.
					if(!file.exists() || !file.isFile() || !recfilename.endsWith(".jpg"))
					{
						// 分享失败
						Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.shareFail) + 4, Toast.LENGTH_SHORT);
						toast.show();
						break;
					}

						shareImageToOthers(recfilename);
				}
				break;
			}
			// 截屏
			case R.id.rec_shortcut:
			{
				// Capture needs an open file; without one it returns silently.
				if (playfd == -1)
				{
					Log.d(TAG, "playfd == -1");
					return;
				}
				
				String pic_path = getPictureName();
				// 同名截图已存在时不再截图
				if (isFileExists(pic_path))
				{
					// 图片已存在
					Log.e(TAG, "isFileExists(pic_path)");
					return;
				}
				
				// 开始抓图
				int iRet = BusinessController.getInstance().sdkPlayCapturePic(playfd, 0, pic_path);
				if (iRet != 0)
				{
					Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.capture_failed),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				
				// 截图成功
				if (mMediaAudioPlayer != null)
				{
					mMediaAudioPlayer.start();
				}
				
				// 将截图记录写入数据库
				Client_DVR_TIME pic_time = getPictureCreateTime();
				int fileSize = getFileSize(pic_path);
				// Registered as type 1 with the capture path in every path field and the same time
				// as start and end; if the insert fails the picture stays on disk and
				// isCaptureOrRecord is still set.
				int ret = BusinessController.getInstance().addRecordFile(
							pic_path, pic_path, pic_time, pic_time,
												fileSize, getFileName(), 1, pic_path);
				if (ret != 0)
				{
					Log.e(TAG, "addRecordFile failed");
					Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_capture_failed),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				
				isCaptureOrRecord = true;
				// 更新相册
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(pic_path);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);

			}
				break;
			
			// 删除录像
			case R.id.rec_delete:
			{
				// An empty list is rejected before the confirmation dialog.
				if (iRecPos_child == -1 && iRecPos_group == -1)
				{
					Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_empty), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				//弹出confirm 删除层
				confirmDelete();
				
				break;
			}
				
			// 切换全屏
			case R.id.rec_fullscreen:
				// oritation holds the target, so PORTRAIT here means landscape is showing and the
				// click returns to portrait.
				if (oritation == Configuration.ORIENTATION_PORTRAIT)
				{
					setOrientation_Port();	
				}
				else
				{
					setOrientation_Land();
				}
				break;
			default:
				break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Both detectors see every event; the swipe tracking below runs only for events the
		// gesture detector does not consume, and true is returned in every case so the layout
		// keeps receiving the rest of the gesture.
		m_scaleDetector.onTouchEvent(event);

		boolean result = m_gestureDetector.onTouchEvent(event);
		if (!result)
		{
			switch (v.getId())
			{
				case R.id.localplay_surfaceviewLayout:

					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN: // 当触屏时
						// The start point is set only when no swipe is in progress, so a repeated
						// DOWN does not move it.
						if (x1 == 0 && x2 == 0)
						{
							x1 = x2 = event.getRawX();
						}
						break;
					case MotionEvent.ACTION_MOVE: // 当滑动时
						x2 = event.getRawX();			
						break;
					case MotionEvent.ACTION_CANCEL:
						x1 = x2 = 0;
						break;
					case MotionEvent.ACTION_UP: // 当抬起时
						// A left swipe goes forward and a right swipe back: down at 500 and up at
						// 350 gives -150, below -100, so nextFile runs; travel of 100 or less in
						// either direction does nothing.
						if (x2 - x1 < -SLIDE_SIZE)// 下一个文件
						{	
							nextFile();
						}
						else if (x2 - x1 > SLIDE_SIZE)// 上一个文件
						{
							lastFile();
						}
						
						
						x1 = x2 = 0;
						break;
					default:
						Log.d(TAG, "default " + event.getAction());
						break;
					}
					
					break;
				default:
					Log.d(TAG, "default" + v.getId());
					break;
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back stops playback before finishing. Volume keys change the music stream with the
		// system slider and a sound and are consumed here, since bRet stays true; for videos the
		// speaker icon is set back to on.
		boolean bRet = true;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if (!stopPlay()) {
					Log.e(TAG, "!stopPlay()");
				}
				finish();
				bRet = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				if(recoderFileType == RECODER_FILE_TYPR_VIDEO)
					voiceBtn.setBackgroundResource(R.drawable.sound);		
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				if(recoderFileType == RECODER_FILE_TYPR_VIDEO)
					voiceBtn.setBackgroundResource(R.drawable.sound);	
				break;
			default:
				bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}
	
	// Moves one entry back, crossing into earlier groups and passing over empty ones. On entering
	// a group it sets child to that group's size and recurses, so the decrement lands on its last
	// entry. Example: at 1/0 with group 0 holding 3 entries, child goes to -1, then group 0 with
	// child 3, then child 2. Returns false with group at -1 when nothing is earlier, leaving
	// callers to restore their saved indices.
	private boolean findRecordFilePre()
	{
		iRecPos_child--;
		if (iRecPos_child < 0)
		{
			iRecPos_group--;
			if (iRecPos_group < 0)
			{
				Log.d(TAG, "the first file!");
				return false;
			}
			iRecPos_child = list_recodeFile.get(iRecPos_group).size();
			return findRecordFilePre();
		}
		return true;
	}

	// Moves one entry forward; past the end of a group it moves to the next group and sets child
	// to -1 so the recursive increment lands on 0, which also passes over empty groups. Example:
	// at 0/2 in a 3-entry group, child 3 fails the bound, group becomes 1, child -1, then 0.
	// Returns false with group equal to the list size when nothing is later, leaving callers to
	// restore their saved indices.
	private boolean findRecordFileNext()
	{
		iRecPos_child++;
		if (iRecPos_group < 0)
		{
			Log.e(TAG, "iRecPos_group < 0");
			return false;
		}
		if (iRecPos_child >= list_recodeFile.get(iRecPos_group).size())
		{
			iRecPos_group++;
			if (iRecPos_group >= list_recodeFile.size())
			{
				Log.d(TAG, "the lastest file!");
				return false;
			}
			iRecPos_child = -1;
			return findRecordFileNext();
		}
		return true;
	}
	
	// Cuts the directory prefix off by length, splits the rest on "-" and rejoins all but the last
	// segment for type 0, or all but the last two for type 1, then drops the trailing "-". Example
	// for type 0: "cam-01-rec" after the prefix splits into cam, 01, rec and returns "cam-01". The
	// name must start with the matching prefix and leave a non-empty result, otherwise substring
	// throws.
	private String splitFileName(int fileType, String filename)
	{
		String name = "";
		if (fileType == 1) // 图片
		{
			int len = Values.PICTURE_PATH.length();
			String[] fileName = filename.substring(len, filename.length()).split("\\-");
			for (int i = 0; i < fileName.length - 2; i++) 
			{
				name +=  fileName[i].toString() + "-";
			}
		}
		else if (fileType == 0)// 录像
		{
			int len = Values.RECORDFILE_PATH.length();
			String[] fileName = filename.substring(len, filename.length()).split("\\-");
			for (int i = 0; i < fileName.length - 1; i++) 
			{
				name +=  fileName[i].toString() + "-";
			}
		}
		return name.substring(0, name.length()-1);
	}
	
	// Size in whole kilobytes by integer division, 0 for an empty path or a missing or non-regular
	// file; 1500 bytes gives 1.
	private int getFileSize(String sPath)
	{
		int size = 0;  
		if ( sPath == null || sPath.equals(""))
		{
			Log.e(TAG, "sPath == null || sPath.equals()");
			return 0;
		}
		File f = new File(sPath);
		if (!f.exists() || !f.isFile())
		{
			return size;
		}
		size = (int)(f.length()/1024);
		return size;
	}
	
	// Parses capturetime by fixed positions: four digits of year, then two each of month, day,
	// hour, minute and second. It relies on getPictureName having set it in that 14-digit form and
	// returns null only for an empty string.
	private Client_DVR_TIME getPictureCreateTime()
	{
		Client_DVR_TIME pictime = null;
		//获取文件创建时间
		if (capturetime.length() == 0) {
			Log.e(TAG, "capturetime.length() == 0");
			return null;
		}
		
		pictime = new Client_DVR_TIME();
		pictime.year = Integer.parseInt(capturetime.substring(0, 4));
		pictime.month = Integer.parseInt(capturetime.substring(4, 6));
		pictime.day = Integer.parseInt(capturetime.substring(6, 8));
		pictime.hour = Integer.parseInt(capturetime.substring(8, 10));
		pictime.minute = Integer.parseInt(capturetime.substring(10, 12));
		pictime.second = Integer.parseInt(capturetime.substring(12, 14));
		return pictime;
	}

	/** 延迟Timer隐藏界面 */
	private void delayHide()
	{
		// Replaces any pending hide and sends message 1 to the handler after three seconds.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 3000);
	}
	
	/** 取消延迟Timer隐藏界面 */
	private void undelay()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/** Handler */
	private class MyHandler extends Handler
	{
		/**
		 * Created on the UI thread in initVaraible, so it runs there and the timer tasks route
		 * their view updates through it.
		 */
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				// Message 1 only marks the controls as hidden while landscape is showing; no view
				// changes here.
				if (oritation == Configuration.ORIENTATION_PORTRAIT && !isHideing)
				{
					isHideing = true;
				}				
				break;
			case 2:
				{
					// The label updates only from one second of play time on, so the 00:00:00
					// reset is not overwritten by an early reading.
					if (msg.arg1 >= fTASK_A_SECOND)
					{
						text_time_During.setText(intToTimeStr(msg.arg1));
						seek_timeBar.setProgress(msg.arg2);
					}
					// A position of 100 is treated as the end of the file and closes it.
					if (msg.arg2 == 100)
					{
						stopPlay();
					}
				}		
				break;

			default:
				break;
			}

		}
	}


	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar argBar)
	{
		// 改变播放进度
		if (argBar.getId() == R.id.timeline)
		{
			// Seeks only when the finger is released, passing the bar's progress on the same scale
			// the progress poll reads back.
			if (playfd == -1)
			{
				Log.d(TAG, "playfd == -1");
				return;
			}
			int icurPos = seek_timeBar.getProgress();
			int iRet = BusinessController.getInstance().sdkPlaySetPos(playfd, icurPos);
			if (iRet != 0)
			{
				Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.setpos_failed),
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// Skips the next two progress ticks so a position read before the seek settled
				// does not snap the bar back.
				iGetPosWaitTimes = 0;
				
				// After a successful seek the controls switch to the playing state.
				if (videoIsPause)
				{
					videoIsPause = false;
					play.setBackgroundResource(R.drawable.stop);
					shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);

					play_center.setVisibility(View.GONE);
				}
			}
		} else {
			Log.d(TAG, "argBar.getId() == R.id.timeline");
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Leaving the screen pauses a playing file and updates the controls; it resumes only
		// through the play buttons.
		if (playfd != -1 && !videoIsPause)
		{
			if (!playPause())
			{
				Log.e(TAG, "!playPause()");
			}
			else
			{
				videoIsPause = true;
				play.setBackgroundResource(R.drawable.local_play);
				shortcut.setBackgroundResource(R.drawable.localshortcut_button_selector);
			}
		}
	}
	
	
	/**
	 * 分享图片到其他软件/设备上
	 * @param img
	 */

	private void shareImageToOthers(String img)
	{
		// Sends the file as an image stream through a chooser; the extra text depends on
		// Values.APP_VERSION_TYPE.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");

		File file = new File(img);
		if (file.isFile() && file.exists())
		{
			Uri uri = Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_SUBJECT, "image");
			if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeDranonix.getValue())
			{
				intent.putExtra(Intent.EXTRA_TEXT, "Easy Cloud Share");
			}
			else if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeOem.getValue())
			{
				intent.putExtra(Intent.EXTRA_TEXT, "Mobile Cloud Share");
			}
			else
			{
				intent.putExtra(Intent.EXTRA_TEXT, "OrbitView Share");
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.share)));

		}
	}
	
	protected void confirmDelete(){
	    // Confirm/cancel dialog with a custom title layout; only confirm calls deleteFile.
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title,null);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setCustomTitle(relativeLayout);   
	    
	    builder.setMessage(this.getResources().getString(R.string.deletefile_HintContent));
	    builder.setPositiveButton(this.getResources().getString(R.string.setting_confirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteFile();
				dialog.dismiss();
			}
		});
	    builder.setNegativeButton(this.getResources().getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	// Deletes the current entry through the controller, stopping it first when it is the file
	// being played. On success its id joins the "deletefiles" list on this activity's Intent, set
	// as the result, and the entry is removed locally. The position then stays on the entry that
	// slid into its place, else moves forward into the next group, else back to the previous
	// entry; with nothing left the screen finishes.
	private void deleteFile()
	{
		if (list_recodeFile.size() <= iRecPos_group)
		{
			Log.e(TAG, "list_recodeFile.size() <= _iGroupPos");
			return ;
		}
		if (list_recodeFile.get(iRecPos_group).size() <= iRecPos_child)
		{
			Log.e(TAG, "ist_recodeFile.get(_iGroupPos).size() <= _iChildPos");
			return ;
		}
		// 如果视频文件正在播放
		if (recordFileId == Integer.parseInt(list_recodeFile.get(iRecPos_group).get(iRecPos_child).getStrId()) && playfd != -1)
		{
			if (!stopPlay())
			{
				Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_stop_failed),
						Toast.LENGTH_SHORT);
				toast.show();
				return ;
			}
		}
		//调用接口，删除录像文件
		int iRet = BusinessController.getInstance().deleteRecordFile(Integer.parseInt(list_recodeFile.get(iRecPos_group).get(iRecPos_child).getStrId()));
			
		if (iRet != 0) {
			Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.delete_file_failed), Toast.LENGTH_SHORT);
			toast.show();
			return ;
		} else {
			Intent intent=getIntent();   
			ArrayList<String> deletefiles=intent.getStringArrayListExtra("deletefiles");
			if (deletefiles == null)
			{
				deletefiles = new ArrayList<String>();
			}
			deletefiles.add(list_recodeFile.get(iRecPos_group).get(iRecPos_child).getStrId());
			intent.putStringArrayListExtra("deletefiles", deletefiles);
			// The id list travels back with RESULT_CANCELED.
			this.setResult(RESULT_CANCELED, intent);
			
			list_recodeFile.get(iRecPos_group).remove(iRecPos_child);
			// Example: removing child 2 of a 3-entry group leaves 2 entries, so index 2 is past
			// the end and findRecordFileNext moves to the next group's first entry.
			if (iRecPos_child >= list_recodeFile.get(iRecPos_group).size()) {
				int childCurrentPos = iRecPos_child;
				int groupCurrentPos = iRecPos_group;
				if (!findRecordFileNext())
				{
					iRecPos_child = childCurrentPos;
					iRecPos_group = groupCurrentPos;
					// 找不到下一个,找上一个
					if (!findRecordFilePre())
					{
						finish();
						return;
					}
				}
			}
			if (!showRecordImage(iRecPos_group, iRecPos_child))
			{
				Log.e(TAG, "!showRecordImage()");
			}
		}
	}
	
	private void lastFile()
	{
		//文件列表为空
		if (iRecPos_child == -1 && iRecPos_group == -1 )
		{
			Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_empty), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// Swipe counterpart of the previous button, with the same save, move, stop and restore
		// sequence.
		int childCurrentPos = iRecPos_child;
		int groupCurrentPos = iRecPos_group;
		// 取前一个文件
		if (!findRecordFilePre())
		{
			Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_first_file), Toast.LENGTH_SHORT).show();
			iRecPos_child = childCurrentPos;
			iRecPos_group = groupCurrentPos;
			return;
		}
		// 停止播放
		if (!stopPlay())
		{
			Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
			toast.show();
			iRecPos_child = childCurrentPos;
			iRecPos_group = groupCurrentPos;
			return;
		}
		// 显示录像截图
		if (!showRecordImage(iRecPos_group, iRecPos_child)) {
			Log.e(TAG, "!showRecordImage()");
		}
	}
	
	private void nextFile()
	{
		// 文件列表为空
		if (iRecPos_child == -1 && iRecPos_group == -1)
		{
			Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_empty), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// 取下一个文件
		int childCurrentPos = iRecPos_child;
		int groupCurrentPos = iRecPos_group;
		// Swipe counterpart of the next button, with the same save, move, stop and restore
		// sequence.
		if (!findRecordFileNext())
		{
			Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_last_file), Toast.LENGTH_SHORT).show();
			iRecPos_child = childCurrentPos;
			iRecPos_group = groupCurrentPos;
			return;
		}
		// 停止播放
		if (!stopPlay())
		{
			Toast toast = Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.local_stop_failed), Toast.LENGTH_SHORT);
			toast.show();
			iRecPos_child = childCurrentPos;
			iRecPos_group = groupCurrentPos;
			return;
		}
		// 显示录像截图
		if (!showRecordImage(iRecPos_group, iRecPos_child))
		{
			Log.e(TAG, "!showRecordImage()");
		}
	}
	
	/**
	 * 将图片缩放绘制到 surfaceView 上。
	 * 
	 * */
	public int refreashSurfaceView(Bitmap bitmap)
	{
		// Locks the surface canvas and stretches the bitmap to fill it, scaling width and height
		// separately so the aspect ratio is not kept: a 640x360 image on a 1080x607 surface scales
		// by 1.6875 and about 1.686. Returns -1 when no canvas is available, as before the surface
		// exists, or on any exception such as a null bitmap; 0 otherwise.
		int ret = 0;
		try
		{
			// 得到控制当前图层的canvas
			Canvas canvas = surfaceView.getHolder().lockCanvas();
			if (canvas == null)
			{
				Log.e(TAG, "canvas == null");
				ret = -1;
			}
			else
			{
				Matrix matrix = new Matrix();
				float scaleWidth = (float) surfaceView.getWidth() / bitmap.getWidth();
				float scaleHeight = (float) surfaceView.getHeight() / bitmap.getHeight();
				matrix.reset();
				if (!matrix.postScale(scaleWidth, scaleHeight))
				{
					Log.e(TAG, "!matrix.postScale(scaleWidth, scaleHeight)");
				}
				// 更新画面
				canvas.drawBitmap(bitmap, matrix, null);
				surfaceView.getHolder().unlockCanvasAndPost(canvas);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	void changeOrientationSet()
	{
		// After two seconds on a Timer thread rotation goes back to the sensor; both
		// setOrientation methods cancel this first, so forcing an orientation again restarts the
		// wait.
		timers = new Timer();
		timers.schedule(new TimerTask() {
			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 2000);

	}
	
	private void changeFULLSCREEN(boolean fullscreen) {

		// Sets or clears only the fullscreen bit, leaving other window flags such as
		// keep-screen-on as they are.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();

		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}

		else {

			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}

		getWindow().setAttributes(attrs);

	}

	// Both detectors are created in onCreate and fed every touch by onTouch.
	private ScaleGestureDetector m_scaleDetector;
	private GestureDetector m_gestureDetector;

	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent e)
		{	
			return super.onDown(e);
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{

		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			// In landscape a tap shows the bottom bar, plus the volume bar for a video, when they
			// are hidden, or hides both when shown; in portrait only the flag flips.
			if ((oritation == Configuration.ORIENTATION_PORTRAIT && isHideing == true))
			{
				layout_Bottom.setVisibility(View.VISIBLE);
				if(recoderFileType == RECODER_FILE_TYPR_VIDEO){
					layout_Left.setVisibility(View.VISIBLE);
				}

			}
			else if (oritation == Configuration.ORIENTATION_PORTRAIT && isHideing == false)
			{
				layout_Bottom.setVisibility(View.GONE);
				layout_Left.setVisibility(View.GONE);
			}
			isHideing = !isHideing;
			return true;
		}
	}
	
	// Accepts scale gestures but applies no zoom.
	@SuppressLint("NewApi")
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{	
			return true;
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			super.onScaleEnd(detector);
			
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			
			return true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When a rotation is delivered here, the layout for the new orientation is applied and the
		// sensor hand-back is rescheduled.
		if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
		{
			setOrientation_Port();
		}
		if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
		{
			setOrientation_Land();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int hight) {
		// Draws the preview directly each time the surface changes size or format; when a video is
		// open it returns early so the player's frames are left alone.
		if (list_recodeFile.size() <= iRecPos_group)
		{
			Log.e(TAG, "list_recodeFile.size() <= iRecPos_group");
			return;
		}
		if (list_recodeFile.get(iRecPos_group).size() <= iRecPos_child)
		{
			Log.e(TAG, "ist_recodeFile.get(_iGroupPos).size() <= iRecPos_child");
			return;
		}
		RecodeFile record = list_recodeFile.get(iRecPos_group).get(iRecPos_child);
		if (record == null)
		{
			Log.e(TAG, "record == null");
			return;
		}

		recoderFileType = record.getiFileType();

		//视频已打开时不绘制预览图
		if (recoderFileType == RECODER_FILE_TYPR_VIDEO && playfd != -1){
			return;
		}
		final String imagPath = record.getStrImage();

		File f = new File(imagPath);
		if (f.exists() && f.isFile())
		{
			refreashSurfaceView(ImageUtil.getBitmap(imagPath,  91611 , -1));
		}
		else
		{
			// 相关图片不存在,显示默认背景图片
			refreashSurfaceView(((BitmapDrawable)getResources().getDrawable(R.drawable.local_view_bg)).getBitmap());
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private boolean isFileExists(String sPath)
	{
		// Null or empty paths count as missing; directories do not count.
		if (sPath == null || sPath.equals(""))
		{
			return false;
		}
		File f = new File(sPath);
		if (f.exists() && f.isFile())
		{
			return true;
		}
		return false;
	}

	@Override
	public void onClickDialogCancle() {
		// Dismissing the password dialog closes the file and leaves the password overlay showing.
		stopPlay();
		videoIsPause = false;
		mdlgVideoDecrypt.dismiss();
		videopwdlinear.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickDialogConfirm(String pwd) {

		// An empty password gives a toast and keeps the dialog. Otherwise the password is applied
		// to the open handle; if that works and playback starts, the overlay hides and the
		// password goes to setVideoDecrypt under the file id, the same key MainNotifyCallback
		// later reads through getVideoDecrypt.
		if (pwd != null && !"".equals(pwd)) {

			mdlgVideoDecrypt.dismiss();
			int devVideoPwd = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playfd,pwd);
			if (devVideoPwd !=0){
				Toast toast = Toast.makeText(this, this.getResources().getString(R.string.decryptionfail), Toast.LENGTH_SHORT);
				toast.show();
				Log.e(TAG, "devVideoPwd !=0");
			} else {
				if (BusinessController.getInstance().sdkPlayPlay(playfd) == -1)
				{
					Toast toast = Toast.makeText(this, this.getResources().getString(R.string.local_play_failed), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					videopwdlinear.setVisibility(View.INVISIBLE);
					RecodeFile record = list_recodeFile.get(iRecPos_group).get(iRecPos_child);
					String videoFileid = record.getStrId();
					int setVideoPwd = BusinessController.getInstance().setVideoDecrypt(1, videoFileid, pwd);
					if (setVideoPwd !=0){
						Log.e(TAG, "setVideoPwd !=0");
						Toast toast = Toast.makeText(this, this.getResources().getString(R.string.pwderror), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}

		} else {
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.passwordnotnull), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private boolean closeVoice()
	{
		// Audio can be switched only with an open handle; otherwise a toast is shown and false
		// makes onClick keep the current state.
		if (playfd != -1)
		{
			// 关闭声音
			BusinessController.getInstance().sdkPlayCloseAudio(playfd);
			return true;
		}
		else
		{
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.close_voice_failed), Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
	}
	
	private boolean openVoice()
	{
		if (playfd != -1)
		{
			// 打开声音
			BusinessController.getInstance().sdkPlayOpenAudio(playfd);
			return true;
		}
		else
		{
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.open_voice_failed), Toast.LENGTH_SHORT);
			toast.show();
			 return false;
		}
	}

	private MainNotifyCallback sdkNotifyCallback = null;
	// Starts false; startPlay sets it to true and nothing in this class clears it.
	private boolean decryptMessage = false;
	// Receives controller notices by command number; only 26 and 27 are handled.
	private class MainNotifyCallback implements BusinessController.MainNotifyListener {
		@Override
		public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata)
		{
			switch (cmd) {
				case 26:
					//加密录像需要解密
					if (decryptMessage){
						if (curRecord == null)
						{
							Log.e(TAG, "record == null");
							return;
						}
						RecodeFile record = list_recodeFile.get(iRecPos_group).get(iRecPos_child);
						String videoFileid = record.getStrId();
						String password = BusinessController.getInstance().getVideoDecrypt(1, videoFileid);
						if (password == null || "".equals(password)) {
							mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmLocalPlay.this,3);
							mdlgVideoDecrypt.setDecryptDelegate(MfrmLocalPlay.this);
							mdlgVideoDecrypt.showDialog();
						} else {
							int devVideoPwd = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playfd, password);
							if (devVideoPwd != 0) {
								Log.e(TAG, "devVideoPwd !=0");
							} else {
								if (BusinessController.getInstance().sdkPlayPlay(playfd) == -1) {
									Toast toast = Toast.makeText(MfrmLocalPlay.this, MfrmLocalPlay.this.getResources().getString(R.string.local_play_failed), Toast.LENGTH_SHORT);
									toast.show();
								}
							}
						}
					}

					break;
				case 27:

					//解密错误
					videopwdlinear.setVisibility(View.VISIBLE);
					mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmLocalPlay.this,3);
					mdlgVideoDecrypt.setDecryptDelegate(MfrmLocalPlay.this);
					mdlgVideoDecrypt.showDialog();
					break;
				default:
					break;
			}
		}
	}

	
}
