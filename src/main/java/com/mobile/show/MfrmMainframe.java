/*
 * Runs the main screen: a ViewPager with up to four tab pages (mine, media, alarm, public), a
 * title bar, selection bars for deleting recorded videos and alarm messages, and buttons for
 * adding devices, opening the menu, choosing a protection mode and logging out. onCreate looks up
 * the views, makes this activity the click listener, applies the stored system config and, when
 * automatic update checking is on, asks BusinessController for the latest version. The reply
 * arrives in MessageCallBack, which compares version strings and may offer a download through
 * DownloadManager. Messages posted to the static handler switch tabs, show or hide the selection
 * bars and pass host status to the page views. checkChildPage, allowClick and the two select-all
 * flags are shared by handler messages and button clicks, and operate() returns them to the plain
 * title-bar state.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mobile.base.BasicFragmentActivity;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MfrmAddDeviceController;
import com.mobile.controller.MfrmSmartDevBootGuideController;
import com.mobile.controller.MfrmSmartSelectProtectionModeController;
import com.mobile.jni.SystemConfig;
import com.mobile.show.MainframeNavbarLayout.OnTabClickListener;
import com.mobile.show.ScrollBarView.MessageCallBackListener;
import com.mobile.util.CustomUtils;
import com.mobile.util.DensityUtil;
import com.mobile.util.Enum.AppAreaVersion;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.ExitApplication;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the tab click callback, whose body is empty, and View.OnClickListener for every
 * button and bar, so all clicks are routed through onClick by view id.
 */
@SuppressLint("NewApi")
public class MfrmMainframe extends BasicFragmentActivity implements
		OnTabClickListener, OnClickListener {
	private String TAG = "MfrmMainframe";
	private ViewPager mViewPager;
	private ImageButton add_Device_Btn;
	private ImageButton menu_Btn;
	private MainframeNavbarLayout tabFragmentIndicator;
	private CircleProgressBarView circleProgressBarView;
	/**
	 * Static reference to this activity, set in initVaraible; logout builds its dialog on it and
	 * okOclick reads string resources through it, so it must be set before either runs.
	 */
	public static Context con;
	private LinearLayout titleLayout;
	private RelativeLayout selectLayout;
	private RelativeLayout deleteVideoLayout;
	private Button selectAll;
	private Button deselectAll;
	private RelativeLayout alarmLayout;
	private RelativeLayout alarmDeleteMsgLayout;
	private Button alarmSelectAll;
	private Button alarmDeselectAll;
	private ImageButton protectionMode_Btn;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always falls outside the two-second window.
	 */
	private long lastCall_ACTION_BACT_Time = 0;
	/**
	 * Window in milliseconds within which a second back press sends the task to the background.
	 */
	private final long DOUBLE_CLICK_TIME_DELAY = 2 * 1000;
	/**
	 * Screen size in pixels, refreshed on every window focus change and 0 until the window first
	 * gets focus.
	 */
	public static int iScreenWidth;
	public static int iScreenHeight;
	/**
	 * Decides which way the next select-all press toggles; operate() and handler codes 13 and 14
	 * also reset it.
	 */
	private boolean isMediaViewSelectedAll = false;
	private boolean isAlarmViewSelectedAll = false;
	/**
	 * Set to a MyHandler in initVaraible; any code can reach it as MfrmMainframe.handler, and it
	 * dispatches what codes 1 to 15.
	 */
	public static Handler handler;
	/**
	 * Page ids kept in checkChildPage; the handler maps tab index 0 to minePage, 1 to mediaPage, 2
	 * to alarmPage and 3 to publicPage.
	 */
	private static int minePage = 1;
	private static int mediaPage = 2;
	private static int alarmPage = 3;
	private static int publicPage = 4;
	/**
	 * Page the user is on, initially minePage; dispatchTouchEvent uses it to pick which page view
	 * also gets each touch.
	 */
	private static int checkChildPage = 1;
	private final static int OFF = 0;
	private final static int OPEN = 1;
	// request code for the protection mode selection screen
	private static int protectionModeTypePage = 0;
	/**
	 * Current protection mode, loaded from BusinessController in initVaraible and replaced in
	 * onActivityResult by the mode the selection screen returns.
	 */
	private int protectionModeType = 0;
	private LinearLayout visitorLayout;
	private ImageButton visitorLogoutBtn;
	// whether the delete button currently accepts clicks
	private boolean allowClick = false;
	/**
	 * Task handle of the version query; -1 means no task, and MessageNotify matches replies to the
	 * query by comparing their fd with it.
	 */
	public static int mfrmSettingfd;
	/**
	 * Server version from the last reply and this app's installed version, compared by
	 * isNewVersion.
	 */
	private String newVersion = null;
	private String oldVersion = null;
	private ScrollBarView scrollBarView;
	/**
	 * 1 keeps automatic update checks on and 0 turns them off; the checkbox in the update dialog
	 * flips it, and both dialog buttons write it into the system config.
	 */
	public int autocheckupdate = 1;
	private static final int GET_AREA_FROM_NET = 2;
	/**
	 * MessageNotify compares reply handles with this one after mfrmSettingfd.
	 */
	public static int logonFd;
	// area code obtained from network
	private int areaCodeFromNet;
	/**
	 * Result of the last setSystemConfig call; -1 makes the dialog buttons show a save failure
	 * toast.
	 */
	private int mfrmSettingSetData = -1;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainframe);
		/*** *****************************************************************************************************************
		 * 智能代码相关描述
		 * ******************************************************
		 * *** 设置开机向导引导图片资源描述 资源ID1：设置第一页显示图片的资源ID 资源ID2：设置第二页显示图片的资源ID
		 * 2个参数设置完毕，当程序最一开始启动时会根据APP版本类型决定是否显示开机引导窗口，智能版可显示，其它平台不显示
		 * ********************************************************************
		 * ***********************************************
		 */
		if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
			setGuideResId(R.drawable.guided_mainframe,
					R.drawable.guided_mainframe1);
		}
		// The login result is discarded here; getSysData asks again when it decides whether to
		// resume push.
		isUserLogin();
		// Must run before addListener and showProtectionModeBtn, which use the views it looks up.
		initVaraible();
		addListener();
		// Applies the stored settings and, when automatic update checking is on, starts the
		// version query.
		getSysData();
		showProtectionModeBtn();
	}
	
	/**
	 * 获取最新版本信息
	 */
	public void getLastestVersion()
	{
		// Each query gets a fresh ScrollBarView around a new MessageCallBack, which the controller
		// calls with the task fd when the reply comes.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		// Any earlier query task is stopped first, so only the newest query's reply matches
		// mfrmSettingfd.
		if (mfrmSettingfd != -1) {
			BusinessController.getInstance().stopTask(mfrmSettingfd);
			mfrmSettingfd = -1;
			}
		// The build type becomes the system type sent with the query: OEM gives 0, smart gives 2,
		// the first branch gives 1, and any other type keeps 0.
		int system_type = 0;
		if(Values.APP_VERSION_TYPE == AppVersionType.AppTypeDranonix.getValue()){
			system_type = 1;
		}else if(Values.APP_VERSION_TYPE == AppVersionType.AppTypeOem.getValue()){
			system_type = 0;//oem
		}else if(Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()){
			system_type = 2;//智能
		}
		// A -1 handle means the query could not be created; otherwise the task still has to be
		// started, and a nonzero start code is only logged.
		mfrmSettingfd = BusinessController.getInstance().getLastestVersion(system_type,scrollBarView);
		if (mfrmSettingfd == -1) {
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_modifyFail), Toast.LENGTH_SHORT);
			toast.show();
		} else {
			int startcord = BusinessController.getInstance().startTask(mfrmSettingfd);
			if (startcord != 0) {
				Log.e(TAG, "starTask != 0");
			}
		}
	}
	
	private void getSysData()
	{
		// With no system config, no setting is applied and no version query is made.
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		if (sysConfig == null) {
			Log.e(TAG, "sysConfig == null");
		}else {
			int mobile_net_notify = sysConfig.getMobile_net_notify();
			int alarm_push = sysConfig.getAlarm_push();
			int link_mix_channel = sysConfig.getLinkMixChannel();
			// Only 1 and 0 change the global flags; any other stored value leaves
			// Values.mobileNet_notify, and below Values.link_mix_channel, as they were.
			if (mobile_net_notify == 1) {
				Values.mobileNet_notify = true;
			}else if(mobile_net_notify == 0){
				Values.mobileNet_notify = false;
			}
			if (link_mix_channel == 1) {
				Values.link_mix_channel = true;
			}else if(link_mix_channel == 0){
				Values.link_mix_channel = false;
			}
			
			
			// Push delivery is resumed only for a logged-in user whose push service is stopped.
			if (isUserLogin()) {
				if (JPushInterface.isPushStopped(getApplicationContext())) {
					JPushInterface.resumePush(getApplicationContext());
				}
			}
			// Example: if the user ticked the update dialog's checkbox, autocheckupdate 0 was
			// saved, so this reads 0 and no query runs on later starts.
			int auto_check_update = sysConfig.getAuto_check_update();
			if (auto_check_update == 1) {
				getLastestVersion();
			}
		}
	}

	/**
	 * Wraps the controller's login state; onCreate and getSysData each call it.
	 */
	private boolean isUserLogin() {
		boolean result = false;
		if (BusinessController.getInstance().isUserLogin()) {
			result = true;
		}
		return result;
	}

	@SuppressLint({ "NewApi", "HandlerLeak" })
	private void initVaraible() {
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		selectLayout = (RelativeLayout) findViewById(R.id.selectLayout);
		deleteVideoLayout = (RelativeLayout) findViewById(R.id.deleteVideoLayout);
		alarmLayout = (RelativeLayout) findViewById(R.id.alarmLayout);
		alarmDeleteMsgLayout = (RelativeLayout) findViewById(R.id.alarmDeleteMsgLayout);
		visitorLayout = (LinearLayout) findViewById(R.id.visitorLayout);
		// All five optional bars start hidden, so only the title bar shows until a handler message
		// opens a selection mode.
		selectLayout.setVisibility(View.GONE);
		deleteVideoLayout.setVisibility(View.GONE);
		alarmLayout.setVisibility(View.GONE);
		alarmDeleteMsgLayout.setVisibility(View.GONE);
		visitorLayout.setVisibility(View.GONE);

		selectAll = (Button) findViewById(R.id.selectAll);
		deselectAll = (Button) findViewById(R.id.deselectAll);
		alarmSelectAll = (Button) findViewById(R.id.alarmSelectAll);
		alarmDeselectAll = (Button) findViewById(R.id.alarmDeselectAll);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		tabFragmentIndicator = (MainframeNavbarLayout) findViewById(R.id.tabFragmentIndicator);
		add_Device_Btn = (ImageButton) findViewById(R.id.addDeviceBtn);
		menu_Btn = (ImageButton) findViewById(R.id.menuBtn);
		visitorLogoutBtn = (ImageButton) findViewById(R.id.visitorLogoutBtn);
		protectionMode_Btn = (ImageButton) findViewById(R.id.protectionMode);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		// Read once here; afterwards only onActivityResult changes it.
		protectionModeType = BusinessController.getInstance().getProtectionMode();

		titleLayout.setVisibility(View.VISIBLE);
		handler = new MyHandler();
		// handler and con are assigned here, and handler messages, logout and okOclick depend on
		// them.
		checkChildPage = minePage;
		con = MfrmMainframe.this;
		
		// add four secondary page
		if (!tabFragmentIndicator.addFragment(0,
				MainframeMineView.class)) {
			Log.d(TAG, "!addFragment()");
		}

		if (!tabFragmentIndicator.addFragment(1,
				MainframeMediaView.class)) {
			Log.d(TAG, "!addFragment()");
		}
		if (!tabFragmentIndicator
				.addFragment(2,
						MainframeAlarmView.class)) {
			Log.d(TAG, "!addFragment()");
		}
		// The public page is added at index 3 only when the constant 1 differs from
		// AppAreaAbroad's value or the build type is smart; otherwise the tab bar has three pages.
		if ((1 != AppAreaVersion.AppAreaAbroad.getValue())
				|| (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart
						.getValue())) {
			if (!tabFragmentIndicator
					.addFragment(3,
							MainframePublicView.class)) {
				Log.d(TAG, "!addFragment()");
			}
		}

		// Each setup step returns false on failure, which is only logged; the later steps still
		// run.
		if (!tabFragmentIndicator
				.setTabContainerView(R.layout.layout_mainframe_tabindicator)) {
			Log.d(TAG, "!setTabContainerView()");
		}

		if (!tabFragmentIndicator
				.setTabSliderView(R.layout.layout_mainframe_tab_slider)) {
			Log.d(TAG, "!setTabSliderView()");
		}

		if (!tabFragmentIndicator.setViewPager(mViewPager)) {
			Log.d(TAG, "!setViewPager()");
		}
	}

	/**
	 * Every button and both delete bars go to onClick; the tab indicator goes to onTabClick, which
	 * does nothing.
	 */
	private void addListener() {
		tabFragmentIndicator.setOnTabClickListener(this);
		add_Device_Btn.setOnClickListener(this);
		menu_Btn.setOnClickListener(this);
		visitorLogoutBtn.setOnClickListener(this);
		protectionMode_Btn.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		deselectAll.setOnClickListener(this);
		deleteVideoLayout.setOnClickListener(this);
		alarmSelectAll.setOnClickListener(this);
		alarmDeselectAll.setOnClickListener(this);
		alarmDeleteMsgLayout.setOnClickListener(this);
	}

	@Override
	public void onTabClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Smart builds open the boot guide instead of the add device screen.
		case R.id.addDeviceBtn: {
			Intent iv = new Intent();
			if (Values.APP_VERSION_TYPE != AppVersionType.AppTypeSmart.getValue()) {
				iv.setClass(MfrmMainframe.this, MfrmAddDeviceController.class);
			} else {
				iv.setClass(MfrmMainframe.this, MfrmSmartDevBootGuideController.class);
			}
			startActivity(iv);
			break;
		}
		case R.id.menuBtn: {
			startActivity(new Intent(MfrmMainframe.this, MdlglMenu.class));
			break;
		}
		// Toggles media selection: the first press selects every item, colors the delete bar and
		// enables it; the next press clears the selection, switches the bar color and disables
		// deleting.
		case R.id.selectAll: {
			if (!isMediaViewSelectedAll) {
				MainframeMediaView.getInstance().selctAll(true);
				deleteVideoLayout.setBackgroundColor(getResources().getColor(
						R.color.navigation_bar_bg));
				selectAll.setText(getResources().getString(
						R.string.videoData_deselectAll));
				isMediaViewSelectedAll = true;
				allowClick = true;
			} else {
				selectAll.setText(getResources().getString(
						R.string.videoData_selectAll));
				MainframeMediaView.getInstance().cancelAll(false);
				deleteVideoLayout.setBackgroundColor(getResources().getColor(
						R.color.click_result));
				isMediaViewSelectedAll = false;
				allowClick = false;
			}
			break;
		}
		// Leaves selection mode through operate(), but only while the media view's getDisplay()
		// returns true.
		case R.id.deselectAll: {
			if (MainframeMediaView.getInstance().getDisplay()) {
				operate();
			}
			break;
		}
		// allowClick is shared with the alarm bar; it becomes true only after a select-all press
		// or through handler codes 4, 12 and 13.
		case R.id.deleteVideoLayout: {
			if (allowClick) {
				MainframeMediaView.getInstance().confirmDelete();
			}
			break;
		}
		case R.id.alarmDeselectAll: {
			if (MainframeAlarmView.getInstance().getDisplay()) {
				operate();
			}
			break;
		}
		// Same toggle as the media select-all; here the alarm selection is cleared with
		// selctAll(false).
		case R.id.alarmSelectAll: {
			if (!isAlarmViewSelectedAll) {
				MainframeAlarmView.getInstance().selctAll(true);
				alarmDeleteMsgLayout.setBackgroundColor(getResources()
						.getColor(R.color.navigation_bar_bg));
				alarmSelectAll.setText(getResources().getString(
						R.string.videoData_deselectAll));
				isAlarmViewSelectedAll = true;
				allowClick = true;
			} else {
				MainframeAlarmView.getInstance().selctAll(false);
				alarmSelectAll.setText(getResources().getString(
						R.string.videoData_selectAll));
				alarmDeleteMsgLayout.setBackgroundColor(getResources()
						.getColor(R.color.click_result));
				isAlarmViewSelectedAll = false;
				allowClick = false;
			}
			break;
		}
		case R.id.alarmDeleteMsgLayout: {
			if (allowClick) {
				MainframeAlarmView.getInstance().confirmDelete();
			}
			break;
		}
		case R.id.visitorLogoutBtn: {
			logout();
			break;
		}
		// Uses request code 0; onActivityResult reads the chosen mode from the returned extras.
		case R.id.protectionMode: {
			Intent intent = new Intent();
			intent.setClass(MfrmMainframe.this,
					MfrmSmartSelectProtectionModeController.class);
			startActivityForResult(intent, protectionModeTypePage);
			break;
		}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Refreshed on each focus change, gained or lost, so the static fields follow the current
		// display size.
		iScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		iScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	/****** *************************************************************************************************************************
	 * 智能代码相关描述
	 * **********************************************************************************
	 * 显示或隐藏保护模式按钮
	 ******************************************************************************
	 * ***************************************************************/
	private void showProtectionModeBtn() {
		// Smart builds show the protection mode button and all others hide it; MyHandler repeats
		// this choice when tab 0 is selected.
		if (Values.APP_VERSION_TYPE != AppVersionType.AppTypeSmart.getValue()) {
			protectionMode_Btn.setVisibility(View.GONE);
		} else {
			protectionMode_Btn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean intercept = false;
		Intent i = new Intent();
		// Only the first event of a held back key counts; repeats and other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A back press first closes an open media or alarm selection mode through operate()
			// instead of leaving.
			if (MainframeMediaView.getInstance().getDisplay()) {
				operate();
			} else if (MainframeAlarmView.getInstance().getDisplay()) {
				operate();
			} else {
				// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
				// ms gives 1500, within 2000, and moves the task to the back; a press at 12500 ms
				// would give 2500 and show the toast again.
				if ((System.currentTimeMillis() - lastCall_ACTION_BACT_Time) <= DOUBLE_CLICK_TIME_DELAY) {
					// This stop function does not kill the android program process.
					moveTaskToBack(false);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.clickagain_for_exit), Toast.LENGTH_SHORT);
					toast.show();
					// record
					lastCall_ACTION_BACT_Time = System.currentTimeMillis();
				}
			}
			// Every counted back press is consumed, so the default back behavior does not run for
			// it.
			intercept = true;
		} else {
			intercept = super.onKeyDown(keyCode, event);
		}
		return intercept;
	}

	/**
	 * Created in initVaraible during onCreate, so it handles messages on the main thread and can
	 * change views directly.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 reports a tab change with the tab index in arg1: tab 0 shows the add button
			// and, on smart builds, the protection button; tabs 1 to 3 make both INVISIBLE, so
			// they keep their space.
			if (msg.what == 1) {// tab switched
				if (msg.arg1 == 0) {
					add_Device_Btn.setVisibility(View.VISIBLE);
					if (Values.APP_VERSION_TYPE != AppVersionType.AppTypeSmart
							.getValue()) {
						protectionMode_Btn.setVisibility(View.GONE);
					} else {
						protectionMode_Btn.setVisibility(View.VISIBLE);
					}
					checkChildPage = minePage;
				} else if (msg.arg1 == 1) {
					add_Device_Btn.setVisibility(View.INVISIBLE);
					protectionMode_Btn.setVisibility(View.INVISIBLE);
					checkChildPage = mediaPage;
				} else if (msg.arg1 == 2) {
					add_Device_Btn.setVisibility(View.INVISIBLE);
					protectionMode_Btn.setVisibility(View.INVISIBLE);
					checkChildPage = alarmPage;
				} else if (msg.arg1 == 3) {
					add_Device_Btn.setVisibility(View.INVISIBLE);
					protectionMode_Btn.setVisibility(View.INVISIBLE);
					checkChildPage = publicPage;
				}
				// Any open selection bar is closed on each tab change, before the new page
				// refreshes its content.
				operate();
				// Alarm and public pages reload their data each time they are entered, if their
				// view instance exists.
				if (msg.arg1 == 2) {
					if (MainframeAlarmView.getInstance() != null) {
						MainframeAlarmView.getInstance()
								.refreshAlarmsOnce();
					}
				} else if (msg.arg1 == 3) {
					if (MainframePublicView.getInstance() != null) {
						MainframePublicView.getInstance().refreshAllHostsOnce();
					}
				}
			} else if (msg.what == 2) {
				// HandlerMsg: show recorded video selection
				selectLayout.setVisibility(View.VISIBLE);
				// The delete bar starts gray and deleting stays disabled until an item is touched
				// (code 4) or all items are selected.
				deleteVideoLayout.setVisibility(View.VISIBLE);
				deleteVideoLayout.setBackgroundColor(getResources().getColor(R.color.gray));
				allowClick = false;
				titleLayout.setVisibility(View.GONE);
			} else if (msg.what == 3) {
				// HandlerMsg: hide recorded video selection
				selectLayout.setVisibility(View.GONE);
				deleteVideoLayout.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
			} else if (msg.what == 4) {
				// HandlerMsg: touch MainframeMediaView listview item
				deleteVideoLayout.setBackgroundColor(getResources().getColor(R.color.navigation_bar_bg));
				// Enables deletes on the media bar; allowClick is the flag onClick checks before
				// deleting.
				deleteVideoLayout.setClickable(true);
				allowClick = true;
			} else if (msg.what == 5) {
				// HandlerMsg: show progressbar
				if (circleProgressBarView != null) {
					circleProgressBarView.hideTextView();
					circleProgressBarView.showProgressBar();
				}
			} else if (msg.what == 6) {
				// HandlerMsg: end delete operation
				if (circleProgressBarView != null) {
					circleProgressBarView.hideProgressBar();
				}
			} else if (msg.what == 7) {
				// Reloads the record files and then updates the list, only if the media view
				// exists.
				if (MainframeMediaView.getInstance() != null) {
					MainframeMediaView.getInstance().getRecordFiles(100, 1);
					MainframeMediaView.getInstance().operateListView();
				}
			} else if (msg.what == 8) {
				// HandlerMsg: host online status changed
				if (MainframeMineView.getInstance() != null
						&& MainframePublicView.getInstance() != null) {
					// Codes 8 and 9 are handled the same way: the bundle's hostID and isOnLine go
					// to both the mine and public views, and nothing happens unless both instances
					// exist.
					String hostid = msg.getData().getString("hostID");
					int isonline = msg.getData().getInt("isOnLine");
					MainframeMineView.getInstance().updateOnlineHost(hostid,
							isonline);
					MainframePublicView.getInstance().updateOnlineHost(hostid,
							isonline);
				}
			} else if (msg.what == 9) {
				if (MainframeMineView.getInstance() != null
						&& MainframePublicView.getInstance() != null) {
					String hostid = msg.getData().getString("hostID");
					int isonline = msg.getData().getInt("isOnLine");
					MainframeMineView.getInstance().updateOnlineHost(hostid,
							isonline);
					MainframePublicView.getInstance().updateOnlineHost(hostid,
							isonline);
				}
			} else if (msg.what == 10) {
				// HandlerMsg: show alarm message selection
				alarmLayout.setVisibility(View.VISIBLE);
				// Entering alarm selection also resets the alarm select-all text and flag, which
				// media selection (code 2) does not do.
				alarmDeleteMsgLayout.setVisibility(View.VISIBLE);
				alarmDeleteMsgLayout.setBackgroundColor(getResources()
						.getColor(R.color.gray));
				allowClick = false;
				titleLayout.setVisibility(View.GONE);
				alarmSelectAll.setText(getResources().getString(
						R.string.videoData_selectAll));
				isAlarmViewSelectedAll = false;
			} else if (msg.what == 11) {
				// HandlerMsg: hide alarm message selection
				alarmLayout.setVisibility(View.GONE);
				alarmDeleteMsgLayout.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
			} else if (msg.what == 12) {
				// HandlerMsg: touch MainframeAlarmView listview item
				alarmDeleteMsgLayout.setBackgroundColor(getResources()
						.getColor(R.color.navigation_bar_bg));
				alarmDeleteMsgLayout.setClickable(true);
				allowClick = true;
			} else if (msg.what == 13) {// 更新全选文字
				// HandlerMsg: select all
				selectAll.setText(getResources().getString(
						R.string.videoData_deselectAll));
				// Codes 13 and 14 bring the media select-all button in line with a selection
				// change made in the list, and set allowClick to match.
				isMediaViewSelectedAll = true;
				allowClick = true;
			} else if (msg.what == 14) {// 更新全选文字
				// HandlerMsg: deselect all
				selectAll.setText(getResources().getString(
						R.string.videoData_selectAll));
				isMediaViewSelectedAll = false;
				allowClick = false;
			} else if (msg.what == 15) {
				// Code 15 refreshes the host image in both the mine and public views, again only
				// when both exist.
				if (MainframeMineView.getInstance() != null
						&& MainframePublicView.getInstance() != null) {
					String hostid = msg.getData().getString("hostID");
					MainframeMineView.getInstance().updateBitmapForHost(hostid);
					MainframePublicView.getInstance().updateBitmapForHost(hostid);
				}
			}
		}
	}

	/**
	 * Returns the screen to its plain state: hides both page menus, shows only the title bar,
	 * clears the media selection and resets both select-all texts and flags. allowClick is left
	 * unchanged; showing a selection bar again (codes 2 and 10) sets it to false.
	 */
	public void operate() {
		MainframeMediaView.getInstance().HideMenu();
		MainframeAlarmView.getInstance().HideMenu();
		titleLayout.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		deleteVideoLayout.setVisibility(View.GONE);
		alarmLayout.setVisibility(View.GONE);
		alarmDeleteMsgLayout.setVisibility(View.GONE);
		visitorLayout.setVisibility(View.GONE);
		MainframeMediaView.getInstance().cancelAll(false);
		selectAll.setText(getResources().getString(R.string.videoData_selectAll));
		alarmSelectAll.setText(getResources().getString(R.string.videoData_selectAll));
		isMediaViewSelectedAll = false;
		isAlarmViewSelectedAll = false;
	}

	// Get phone memory
	public void getMem(Context context) {
		// Get ActivityManager
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		// Create MemoryInfo objects
		MemoryInfo memoryInfo = new MemoryInfo();
		// Get system state information
		activityManager.getMemoryInfo(memoryInfo);
		Log.i(TAG, " memoryInfo.availMem " + memoryInfo.availMem + "n");
		Log.i(TAG, " memoryInfo.lowMemory " + memoryInfo.lowMemory + "n");
		Log.i(TAG, " memoryInfo.threshold " + memoryInfo.threshold + "n");
		// Returns a list of running processes of information
		List<RunningAppProcessInfo> runningAppList = activityManager
				.getRunningAppProcesses();
		// Map process IDs to process names
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		// TreeMap keeps the pids sorted, so the per-process logs come out in ascending pid order.
		for (RunningAppProcessInfo runningAppProcessInfo : runningAppList) {
			pidMap.put(runningAppProcessInfo.pid,
					runningAppProcessInfo.processName);
		}
		Collection<Integer> keys = pidMap.keySet();
		for (int pid : keys) {
			// One pid is queried per call, and getProcessMemoryInfo returns one entry per pid
			// given, so the inner loop runs once per process.
			int[] myMempid = new int[] { pid };
			Debug.MemoryInfo[] memoryInfoArray = activityManager
					.getProcessMemoryInfo(myMempid);
			for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
				Log.i(TAG,
						String.format(
								"** MEMINFO in pid %d [%s] **n",
								myMempid[0],
								pidMap.get(myMempid[0])));
				Log.i(TAG, " pidMemoryInfo.getTotalPrivateDirty(): "
						+ pidMemoryInfo.getTotalPrivateDirty() + "n");
				Log.i(TAG, " pidMemoryInfo.getTotalPss(): "
						+ pidMemoryInfo.getTotalPss() + "n");
				Log.i(TAG, " pidMemoryInfo.getTotalSharedDirty(): "
						+ pidMemoryInfo.getTotalSharedDirty() + "n");
			}
		}
	}

	/**
	 * logout
	 */
	protected void logout() {
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The local titleLayout hides the field of the same name and is used only as the dialog's
		// custom title.
		RelativeLayout titleLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.title, null);
		// Built on con, the static reference to this activity.
		Builder msgDialog = new AlertDialog.Builder(con);
		msgDialog.setCustomTitle(titleLayout);
		msgDialog.setMessage(getResources().getString(
				R.string.account_exitHintContent));
		msgDialog.setPositiveButton(
				getResources().getString(R.string.setting_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
									// A -1 handle means logout failed and the user stays here;
									// otherwise the login screen starts and ExitApplication
									// finishes its activities.
									int mfrmAccountMangerfd = BusinessController
											.getInstance().logout();
							if (mfrmAccountMangerfd == -1) {
										Toast toast = Toast.makeText(
												MfrmMainframe.this,
												getResources().getString(
														R.string.logoutFail),
										Toast.LENGTH_SHORT);
								toast.show();
								Log.e(TAG, "mfrmAccountMangerfd =-1");
							} else {
										Intent intent = new Intent(
												MfrmMainframe.this,
												MfrmLogin.class);
								startActivity(intent);
								ExitApplication.getInstance().finishall();
								dialog.dismiss();
							}
						}
					});
		msgDialog.setNegativeButton(
				getResources().getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		msgDialog.create().show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch also goes to the current page's view before normal dispatch; the public page
		// gets none, and the page view's onTouch result is ignored, so dispatch always continues.
		if (checkChildPage == minePage) {
			MainframeMineView.getInstance().onTouch(ev);
		} else if (checkChildPage == mediaPage) {
			MainframeMediaView.getInstance().onTouch(ev);
		} else if (checkChildPage == alarmPage) {
			MainframeAlarmView.getInstance().onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares dot-separated numeric versions part by part from the left and returns true only
	 * when the first differing part is larger in the new version. Example: old 1.2.9 and new 1.3.0
	 * are equal at part 0, then 3 > 2 at part 1, so true; swapped, part 1 gives 2 < 3 and false.
	 * Null input, different part counts such as 1.2 against 1.2.1, and equal versions all give
	 * false.
	 */
	private boolean isNewVersion(String oldVersion, String newVersion) {
		boolean isnew = false;
		if (oldVersion != null && newVersion != null) {
			String[] theOldVer = oldVersion.split("\\.");
			String[] theNewVer = newVersion.split("\\.");
			if (theOldVer.length == theNewVer.length) {
				for (int i = 0; i < theNewVer.length; i++) {
					// A non-numeric part makes Integer.parseInt throw NumberFormatException, which
					// this method does not catch.
					isnew = Integer.parseInt(theNewVer[i]) > Integer.parseInt(theOldVer[i]) ? true : false;
					if (isnew) {
						break;
					}else if (Integer.parseInt(theNewVer[i]) < Integer.parseInt(theOldVer[i])) {
						break;
					}
				}
			}
		}
		return isnew;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any RESULT_OK result with extras sets the mode; a missing
		// protectionModeType key yields 0 from getInt.
		if (data == null || data.getExtras() == null) {
			Log.e(TAG, "data == null");
		} else {
			switch (resultCode) {
			case RESULT_OK:
				int modeType = data.getExtras().getInt("protectionModeType");
				if (protectionModeType != modeType) {
					protectionModeType = modeType;
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Routes each task reply by its fd: mfrmSettingfd carries the version query, logonFd replies
	 * are parsed for their ret field, and any other fd is only logged.
	 */
	private class MessageCallBack implements MessageCallBackListener{

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				if (mfrmSettingfd == fd) {
					if (buf != null && !buf.equals("")) {
						// Expected reply: a JSON object whose ret is 0 on success and whose
						// content is a JSON string holding version, filePath and param, or the
						// text "null" when there is nothing to report.
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {
							String content = jsonObject.getString("content");
							if (!content.equals("null")) {
								JSONObject object = new JSONObject(
										content);
								newVersion = object.getString("version");
								String filePath = object.getString("filePath");
								String param = object.getString("param");
								// The dialog opens only when isNewVersion finds the server's
								// version newer than the installed one from
								// CustomUtils.getVersion.
								oldVersion = CustomUtils.getVersion(MfrmMainframe.this);
								if(isNewVersion(oldVersion, newVersion)){
									LayoutInflater inflater = getLayoutInflater();
									View view = inflater.inflate(
											R.layout.alertdialog_scrollview,
											null);
									TextView textView = (TextView) view
											.findViewById(R.id.params);
									final CheckBox cBox;
									cBox = (CheckBox) view
											.findViewById(R.id.levels_keep);
									// The message shows the new version in brackets, then param on
									// the next line.
									textView.setText(MfrmMainframe.this.getResources().getText(R.string.sure_update_versions) + "("+newVersion+")"+"\n"+param);
									AlertDialog alertDialog = new AlertDialog.Builder(MfrmMainframe.this)
											.setTitle(
													R.string.version_update)
											.setView(view)
											.setIcon(R.drawable.info)
											.setPositiveButton(
													R.string.yes,
													new okOclick(
															filePath))
											.setNegativeButton(
													R.string.no,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
															// Declining still saves the checkbox choice, so
															// ticking it and pressing no turns off future
															// automatic checks.
															sysConfig.setAuto_check_update(autocheckupdate);
															mfrmSettingSetData = BusinessController.getInstance().setSystemConfig(sysConfig);
															if (mfrmSettingSetData == -1) {
																Toast toast = Toast.makeText(MfrmMainframe.this,getResources().getString(R.string.saveDataFail), Toast.LENGTH_SHORT);
																toast.show();
															}
														}
													}).create();
									alertDialog.show();
									// After show(), the window is resized to 300 by 400 dp,
									// converted to pixels.
									int screenWidth = DensityUtil.dip2px(MfrmMainframe.this, 300);
									int screenHeigh = DensityUtil.dip2px(MfrmMainframe.this, 400);
									alertDialog.getWindow().setLayout(screenWidth, screenHeigh);
									// Checking the box swaps its background and sets
									// autocheckupdate to 0; unchecking restores 1, which either
									// button then saves.
									cBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
											if (isChecked) {
												cBox.setBackgroundResource(R.drawable.save);
												autocheckupdate = 0;
											} else {
												cBox.setBackgroundResource(R.drawable.save_d);
												autocheckupdate = 1;
											}
										}
									});
								}
							}
						}
					} else {
						// An empty or null reply to the version query shows a toast; a nonzero ret
						// or content of "null" shows nothing.
						Toast toast = Toast.makeText(
								MfrmMainframe.this.getApplicationContext(),
								MfrmMainframe.this.getResources().getString(R.string.setting_dialogToast),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else if(logonFd == fd){
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
					} else {
						JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
					}

				} else {
					Log.e(TAG, "MessageNotify fd");
				}
			} catch (Resources.NotFoundException e) {
				// A resource or JSON error ends handling of the reply with only a printed stack
				// trace and no dialog.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
				
	/**
	 * Positive-button action of the update dialog; it keeps the download address given when it is
	 * created.
	 */
	public class okOclick implements DialogInterface.OnClickListener {
		private String filePath;

		public okOclick(String filePath) {
			this.filePath = filePath;
		}
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// The checkbox choice is saved first; the download is still queued if saving fails.
			SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
			sysConfig.setAuto_check_update(autocheckupdate);
			mfrmSettingSetData = BusinessController.getInstance().setSystemConfig(sysConfig);
			if (mfrmSettingSetData == -1) {
				Toast toast = Toast.makeText(MfrmMainframe.this,getResources().getString(R.string.saveDataFail), Toast.LENGTH_SHORT);
				toast.show();
			}
			DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(filePath);
			Request request = new Request(uri);
			String folderName = android.os.Environment.DIRECTORY_DOWNLOADS;
			File folder = new File(folderName);
			if (!(folder.exists() && folder.isDirectory()))
				folder.mkdirs();

			// The file is named after the last path segment of filePath, so a/b/c.apk is saved as
			// c.apk in the public downloads folder.
			String[] strings = filePath.split("/");
			request.setDestinationInExternalPublicDir(folderName,
					strings[strings.length - 1]);
			request.setDescription(new StringBuilder().append(con.getResources().getString(R.string.app_name))
					.append(con.getResources().getString(R.string.new_versions_download)).toString());
			// The request is marked as an APK, shows a notification that stays after completion,
			// and appears in the system downloads list.
			request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setMimeType("application/vnd.android.package-archive");
			request.allowScanningByMediaScanner();
			request.setVisibleInDownloadsUi(true);
			// states 2-4 mean the system download provider is disabled
			int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			if (state != 2 && state != 3 && state != 4) {
				try {
					// The id from enqueue is stored under "refernece" in the "downloadcomplete"
					// preferences, where it can be read back by that key; any enqueue failure is
					// only printed.
					long refernece = dManager.enqueue(request);
					SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", 0);
					sPreferences.edit().putLong("refernece", refernece).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With the download provider disabled, nothing is queued and a toast is shown
				// instead.
				Toast.makeText(MfrmMainframe.this,getResources().getString(R.string.auto_update), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * A reduced form of MyHandler for the visitor layout: it leaves the protection mode button
	 * alone, does not refresh alarms, and shows visitorLayout instead of the title bar when media
	 * selection ends. Codes 8, 9 and 15 update only the public view and need only that instance.
	 */
	private class visitorHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {// tab switched
				if (msg.arg1 == 0) {
					add_Device_Btn.setVisibility(View.VISIBLE);
					checkChildPage = minePage;
				}else if (msg.arg1==1) {
					add_Device_Btn.setVisibility(View.INVISIBLE);
					checkChildPage = mediaPage;
				}else if (msg.arg1==2) {
					add_Device_Btn.setVisibility(View.INVISIBLE);
					checkChildPage = alarmPage;
				}else if (msg.arg1==3) {
					add_Device_Btn.setVisibility(View.INVISIBLE);
					checkChildPage = publicPage;
				}
				// operate() hides visitorLayout and shows the title bar here as well.
				operate();
				if (msg.arg1==3) {
					if (MainframePublicView.getInstance()!=null) {
						MainframePublicView.getInstance().refreshAllHostsOnce();
					}
				}
			}else if(msg.what==2){
				// show the selection bar for recorded videos
				selectLayout.setVisibility(View.VISIBLE);
				deleteVideoLayout.setVisibility(View.VISIBLE);
				deleteVideoLayout.setBackgroundColor(getResources().getColor(R.color.gray));
				allowClick = false;
				visitorLayout.setVisibility(View.GONE);
			}else if(msg.what == 3){
				// hide the selection bar for recorded videos
				selectLayout.setVisibility(View.GONE);
				deleteVideoLayout.setVisibility(View.GONE);
				visitorLayout.setVisibility(View.VISIBLE);
			}else if(msg.what==4){
				deleteVideoLayout.setBackgroundColor(getResources().getColor(R.color.navigation_bar_bg));
				deleteVideoLayout.setClickable(true);
				allowClick = true;
			}else if (msg.what == 8) {
				if (MainframePublicView.getInstance()!=null) {
					String hostid = msg.getData().getString("hostID");
					int isonline = msg.getData().getInt("isOnLine");
					MainframePublicView.getInstance().updateOnlineHost(hostid, isonline);
				}
			}else if (msg.what == 9) {
				if (MainframePublicView.getInstance()!=null) {
					String hostid = msg.getData().getString("hostID");
					int isonline = msg.getData().getInt("isOnLine");
					MainframePublicView.getInstance().updateOnlineHost(hostid, isonline);
				}
			}else if (msg.what==7) {
				if (MainframeMediaView.getInstance()!=null) {
					MainframeMediaView.getInstance().getRecordFiles(100, 1);
					MainframeMediaView.getInstance().operateListView();
				}
			}else if (msg.what==13) {
				selectAll.setText(getResources().getString(R.string.videoData_deselectAll));
				isMediaViewSelectedAll = true;
				allowClick = true;
			}else if (msg.what==14) {
				selectAll.setText(getResources().getString(R.string.videoData_selectAll));
				isMediaViewSelectedAll = false;
				allowClick = false;
			}else if (15 == msg.what){
				if (MainframePublicView.getInstance()!=null) {
					String hostid = msg.getData().getString("hostID");
					MainframePublicView.getInstance().updateBitmapForHost(hostid);
				}
			}
		}
	}
}
