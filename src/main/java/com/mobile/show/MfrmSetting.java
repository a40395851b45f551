/*
 * A settings screen that loads the stored system configuration, shows each on/off option as a
 * toggle image and writes the configuration back after most clicks. Three asynchronous
 * BusinessController tasks run from here: reading the alarm-push flag, setting it, and asking for
 * the latest app version. Each task's handle is kept in an fd field. Replies arrive in
 * MessageCallBack through the ScrollBarView given when the task was created, and the callback
 * routes them by comparing the fd. A handle is stopped before its field is reused, and onDestroy
 * stops any still open. When a newer version is reported, a dialog offers to download the package
 * through the system DownloadManager.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.jni.SystemConfig;
import com.mobile.util.AreaUtils;
import com.mobile.util.CustomUtils;
import com.mobile.util.DensityUtil;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.NetworkMonitor;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MfrmSetting extends Activity {
	public int conStreeamType = 0;
	public int link_mix_channel = 0;				           // 连动或混合通道预览
	public int mobile_net_notify = 0;                          // 3G/4G网络提醒
	public int mobile_net_flow = 0;                            // 3G/4G网络限制
	public int alarm_push = 0;                                 // 消息推送
	public int auto_check_update = 1;                          // 自动更新
	public int show_model = 0;
	
	private ImageButton backImgBtn, linkMixChannelImgBtn, netWarnImgBtn, newsPushImgBtn, autoUpdateImgBtn, helpImgBtn, verUpdateImgBtn, useEncriptBtn;
	private ImageButton videoModeImgBtn;	
	private RelativeLayout areaSetLayout, helpLayout, versionCheck, videoModeLayout;
	private RelativeLayout useEncLayout; // 启用加密
	private CircleProgressBarView circleProgressBarView;
	private TextView version, areaCode;
	private ScrollBarView scrollBarView;
	private ArrayAdapter adapter;
	private String newVersion;
	private String oldVersion;
	private String filePath;

	/**
	 * Task handles, where -1 means no task is open. MessageCallBack matches an incoming fd against
	 * these three to decide how to read the reply, and onDestroy stops each one that is not -1.
	 */
	private int mfrmSettingfd = -1;
	private int setAlarmEnablefd = -1;
	private int getAlarmEnablefd = -1;
	/**
	 * Result of the last setSystemConfig call; -1 marks a failed save and triggers a toast.
	 */
	private int mfrmSettingSetData = -1;
	private int mfrmSettingGetData = -1;
	private NetworkMonitor networkMonitor;
	private String number;
	private static final String TAG = "MfrmSetting";
	/**
	 * Values stored in the integer setting fields; getSysData shows a toggle as on only when its
	 * field equals OPEN.
	 */
	private static final int OFF = 0;
	private static final int OPEN = 1;

	private int tls_enable = 0; //0:不加密;1:加密
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The ScrollBarView carries MessageCallBack and must exist before getSysData, because
		// getAlarmPushEnable passes it to the alarm-query task as the receiver of its reply.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		networkMonitor = new NetworkMonitor();
		// Views are looked up first because addListener and getSysData dereference them.
		initVaraible();
		addListener();
		addAdapter();
		getSysData();
		checkAreaCode();
	}

	private void checkAreaCode()
	{
		// Only area codes 1, 2 and 4 get a region name appended to the label; any other code
		// leaves the text as the layout set it.
		int code = AreaUtils.getArea(getApplicationContext());
		if (code == 1)
		{
			areaCode.setText(getResources().getString(R.string.area_set) + "(" + getResources().getString(R.string.area_china) +")");
		}
		else if (code == 2)
		{
			areaCode.setText(getResources().getString(R.string.area_set) + "(" + getResources().getString(R.string.area_america) +")");
		}
		else if (code == 4)
		{
			areaCode.setText(getResources().getString(R.string.area_set) + "(" + getResources().getString(R.string.area_europe) +")");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on return from MfrmSetArea, which the area row opens, so a changed region
		// shows without recreating the activity.
		checkAreaCode();
	}

	void initVaraible() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		linkMixChannelImgBtn = (ImageButton) findViewById(R.id.linkMixChannelImgBtn);
		netWarnImgBtn = (ImageButton) findViewById(R.id.netWarnImgBtn);
		newsPushImgBtn = (ImageButton) findViewById(R.id.newsPushImgBtn);
		autoUpdateImgBtn = (ImageButton) findViewById(R.id.autoUpdateImgBtn);
		helpImgBtn = (ImageButton) findViewById(R.id.helpImgBtn);
		versionCheck  = (RelativeLayout) findViewById(R.id.versionCheck);
		helpLayout = (RelativeLayout) findViewById(R.id.helpLayout);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		verUpdateImgBtn = (ImageButton) findViewById(R.id.verUpdateImgBtn);
		version = (TextView) findViewById(R.id.version);
		// The spinner stays hidden until a task is started; MessageCallBack hides it again when
		// the reply comes.
		circleProgressBarView.hideProgressBar();

		areaSetLayout = (RelativeLayout) findViewById(R.id.areaSet);
		useEncLayout = (RelativeLayout) findViewById(R.id.useEncLayout);

		// The encryption row is hidden on every start, yet its button still gets a listener and
		// getSysData still sets its image from tls_enable.
		useEncLayout.setVisibility(View.GONE);


		// The area row is shown only when COUNTRY_AREA_VERSION is neither 0 nor 1.
		if (Values.COUNTRY_AREA_VERSION == 1 || Values.COUNTRY_AREA_VERSION == 0)
		{
			areaSetLayout.setVisibility(View.GONE);
		}
		else
		{
			areaSetLayout.setVisibility(View.VISIBLE);
		}

		areaCode = (TextView) findViewById(R.id.area_code);
		useEncriptBtn = (ImageButton) findViewById(R.id.useEncriptBtn);
	}

	void addListener() {
		// Every view gets its own onClick instance, but they all share one switch on the view id.
		backImgBtn.setOnClickListener(new onClick());
		linkMixChannelImgBtn.setOnClickListener(new onClick());		
		netWarnImgBtn.setOnClickListener(new onClick());		
		newsPushImgBtn.setOnClickListener(new onClick());		
		autoUpdateImgBtn.setOnClickListener(new onClick());
		areaSetLayout.setOnClickListener(new onClick());
		helpImgBtn.setOnClickListener(new onClick());
		helpLayout.setOnClickListener(new onClick());
		versionCheck.setOnClickListener(new onClick());
		verUpdateImgBtn.setOnClickListener(new onClick());
		useEncriptBtn.setOnClickListener(new onClick());
	}

	void addAdapter() {
		adapter = ArrayAdapter.createFromResource(this,	R.array.flow_control,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	private void getSysData()
	{
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		if (sysConfig != null && !"".equals(sysConfig))
		{
			// The fields take the stored values, and the toggle images are drawn from them.
			// mobile_net_flow has no toggle on this screen and is only carried through to
			// setSysData.
			link_mix_channel = sysConfig.getLinkMixChannel();
			mobile_net_notify = sysConfig.getMobile_net_notify();
			mobile_net_flow = sysConfig.getMobile_net_flow();
			alarm_push = sysConfig.getAlarm_push();
			auto_check_update = sysConfig.getAuto_check_update();
			tls_enable = sysConfig.getTlsEnable();
			if(link_mix_channel==OPEN){
				linkMixChannelImgBtn.setBackgroundResource(R.drawable.turn_on);
			}else
			{
				linkMixChannelImgBtn.setBackgroundResource(R.drawable.turn_off);
			}
			if(mobile_net_notify==OPEN){
				netWarnImgBtn.setBackgroundResource(R.drawable.turn_on);
			}else
			{
				netWarnImgBtn.setBackgroundResource(R.drawable.turn_off);
			}

			// Alarm push is not drawn from the local config. Its state is requested through a
			// task, and MessageCallBack sets alarm_push and newsPushImgBtn when the reply arrives.
			getAlarmPushEnable();
			if(auto_check_update==OPEN){
				autoUpdateImgBtn.setBackgroundResource(R.drawable.turn_on);
			}else
			{
				autoUpdateImgBtn.setBackgroundResource(R.drawable.turn_off);
			}

			// 加密
			if (tls_enable == OPEN) {
				useEncriptBtn.setBackgroundResource(R.drawable.turn_on);
			} else {
				useEncriptBtn.setBackgroundResource(R.drawable.turn_off);
			}
		}
		else {
			// With no config, the fields keep their declared defaults (all 0 except
			// auto_check_update at 1), and the toggle images stay as the layout set them.
			Log.e(TAG,"sysConfig == null");
		}
	}

	private void getAlarmPushEnable()
	{
		// Stops any earlier query so that its reply can no longer match getAlarmEnablefd.
		if (-1 != getAlarmEnablefd) {
			BusinessController.getInstance().stopTask(getAlarmEnablefd);
			getAlarmEnablefd = -1;
		}
		getAlarmEnablefd = BusinessController.getInstance().getReceiveAlarmEnable(scrollBarView);
		if (getAlarmEnablefd == -1) {
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_alarmPushEnableFail), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// If start fails, the handle stays in getAlarmEnablefd, so onDestroy still stops it. The
		// spinner is shown only when the task actually started.
		int starTask = BusinessController.getInstance().startTask(getAlarmEnablefd);
		if (starTask != 0) {
			Log.e(TAG,"starTask != 0");
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_alarmPushEnableFail), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (circleProgressBarView != null) {
			circleProgressBarView.showProgressBar();
			circleProgressBarView.hideTextView();
		}
	}
	
	private void setSysData()
	{
		// A fresh SystemConfig is filled from the six fields instead of editing the stored one, so
		// every field must hold its current value before this call.
		SystemConfig sysConfig = new SystemConfig();
		sysConfig.setLinkMixChannel(link_mix_channel);
		sysConfig.setMobile_net_notify(mobile_net_notify);
		sysConfig.setMobile_net_flow(mobile_net_flow);
		sysConfig.setAlarm_push(alarm_push);
		sysConfig.setAuto_check_update(auto_check_update);
		sysConfig.setTlsEnable(tls_enable);
		mfrmSettingSetData = BusinessController.getInstance().setSystemConfig(sysConfig);
		if(mfrmSettingSetData == -1) {
			Toast toast = Toast.makeText(this,
					getResources().getString(R.string.saveDataFail),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	// 确认打开多用户连接预览
	private void ConfirmOpenMultiUserPreview() {
		// Turning linked or mixed preview on needs confirmation. Only the Yes handler sets the
		// field, sets the global Values flag and saves; No leaves everything off. The dialog does
		// not block, so the setSysData at the end of the click handler runs first and still saves
		// 0.
		new AlertDialog.Builder(this)
		.setTitle(R.string.account_exitHintTitle)
		.setMessage(
				getResources().getText(R.string.synchronize_Control_Hint)).setIcon(R.drawable.info)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								linkMixChannelImgBtn.setBackgroundResource(R.drawable.turn_on);
								link_mix_channel = 1;
								Values.link_mix_channel = true;
								setSysData();
								dialog.dismiss();
							}
						})
						.setNegativeButton(R.string.no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
	}
	
       /**
        * Builds and shows a single-choice dialog over the show array, with show_model preselected.
        * Each selection stores the index in show_model and calls setSysData. The dialog is shown
        * here and null is returned.
        */
       protected Dialog onCreateDialog() {
			LinearLayout titleLayout = new LinearLayout(this);
			// 0 is LinearLayout.HORIZONTAL, so the title row lays out side by side and is centred.
			titleLayout.setOrientation(0);
			titleLayout.setGravity(Gravity.CENTER);
			TextView show_title = new TextView(this);
			show_title.setText(getResources().getString(R.string.setting_dialogTitle));
			show_title.setTextSize(DensityUtil.sp2px(MfrmMainframe.con, 15));
			show_title.setTextColor(getResources().getColor(R.color.white));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			titleLayout.addView(show_title, params);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCustomTitle(titleLayout);
			builder.setSingleChoiceItems(R.array.show, show_model, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
					String str = getResources().getStringArray(R.array.show)[which];
					show_model = which;
					setSysData();
				}
			});
			builder.setPositiveButton(getResources().getString(R.string.setting_confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_dialogSaveData), Toast.LENGTH_SHORT);
							toast.show();
						}
					});
			builder.setNegativeButton(getResources().getString(R.string.setting_cancel),
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			        });
			AlertDialog dialog = builder.create();
			dialog.show();
			return null;
		}
       
       /**
        * 是否有新版本
        */
       private boolean isNewVersion(String oldVersion, String newVersion) {
   		if (oldVersion == null || newVersion == null) {
   			return false;
   		}
   		
   		// The dot-separated parts are compared as integers from the left, and the first part that
   		// differs decides. For example, old 1.2.9 and new 1.3.0 differ at index 1, where 3 > 2, so
   		// the result is true. Equal versions give false, and so do versions with different part
   		// counts such as 1.2 and 1.2.1, because no comparison is made.
   		String[] oldVerArry = oldVersion.split("\\.");
   		String[] newVerArry = newVersion.split("\\.");
   		
   		if (oldVerArry.length != newVerArry.length) {
   			return false;
   		}
   		
   		for (int i = 0; i < newVerArry.length; i++) {
   			if (Integer.parseInt(newVerArry[i]) > Integer.parseInt(oldVerArry[i])) {
   				return true;
   			} else if (Integer.parseInt(newVerArry[i]) < Integer.parseInt(oldVerArry[i])) {
   				return false;
   			}
   		}
   		
   		return false;
   	}
       
       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
       	boolean flag = false;
       	Intent intent = new Intent();
       	// Only the first Back press is handled here; held-key repeats and other keys go to the
       	// superclass.
       	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
       		// While the spinner is visible, Back only hides it and keeps the screen open. The
       		// pending task is not stopped, and its reply still reaches MessageCallBack.
       		if (circleProgressBarView.getVisibility() == View.VISIBLE) {
       			circleProgressBarView.hideProgressBar();
       		} else {
       			finish();
       		}       		
            flag = true;
       	} else {
       		flag = super.onKeyDown(keyCode, event);
       	}
           return flag;
       }

       @Override
       protected void onDestroy() {
       	super.onDestroy();
       	// Stops each task whose handle is still set and resets it to -1.
       	if (-1 != setAlarmEnablefd) {
       		BusinessController.getInstance().stopTask(setAlarmEnablefd);
       		setAlarmEnablefd = -1;
       	}
       	if (-1 != getAlarmEnablefd) {
       		BusinessController.getInstance().stopTask(getAlarmEnablefd);
       		getAlarmEnablefd = -1;
       	}
       	if (-1 != mfrmSettingfd) {
       		BusinessController.getInstance().stopTask(mfrmSettingfd);
       		mfrmSettingfd = -1;
       	}
       }

       /**
        * Yes handler of the update dialog. It saves the auto-update choice, then queues the
        * package download.
        */
       public class okOclick implements DialogInterface.OnClickListener{
   		/**
   		 * Holds the path given at construction, which shadows the activity's filePath field.
   		 */
   		private String filePath;
   		public okOclick(String filePath) {
   			this.filePath = filePath; 
   		}
   		@Override
   		public void onClick(DialogInterface dialog, int which) {
   			// Unlike setSysData, this reads the stored config and changes only the auto-update
   			// flag, so the other stored values are written back as they were.
   			SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
   			sysConfig.setAuto_check_update(auto_check_update);
   			mfrmSettingSetData = BusinessController.getInstance().setSystemConfig(sysConfig);
   			if(mfrmSettingSetData == -1) {
   				Toast toast = Toast.makeText(MfrmSetting.this,
   						getResources().getString(R.string.saveDataFail),
   						Toast.LENGTH_SHORT);
   				toast.show();
   			}
   			DownloadManager dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);    
   		    Uri uri = Uri.parse(filePath);    
   		    DownloadManager.Request request = new DownloadManager.Request(uri);   
   		    String folderName = android.os.Environment.DIRECTORY_DOWNLOADS;
   		    // 创建下载文件夹    
   		      File folder = new File(folderName); 
   		      if (!folder.exists() || !folder.isDirectory()) {  
   		        folder.mkdirs();  
   		      }   
		      // The file name is the last segment after '/', so a path such as a/b/c.apk saves as
		      // c.apk in the public Downloads directory.
		      String[] strings = filePath.split("/");
   		    request.setDestinationInExternalPublicDir(folderName,strings[strings.length-1]);
   		      // 通知栏显示标题    
   		      request.setDescription(getResources().getString(R.string.app_name)+getResources().getString(R.string.new_versions_download));    
   		      // The notification stays visible after the download completes.
   		      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);    
   		    // 设置类型为.apk   
   		      request.setMimeType("application/vnd.android.package-archive");    
   		      // 如果我们希望下载的文件可以被系统的Downloads应用扫描到并管理，   
   		      // 我们需要调用Request对象的setVisibleInDownloadsUi方法，传递参数true.   
   		        request.allowScanningByMediaScanner();    
   		        request.setVisibleInDownloadsUi(true); 
   		        // 检查下载管理器是否被禁用
   		        int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
   		        // Any of the three disabled states of the system download provider means enqueue
   		        // would not run, so a toast is shown instead.
   		        if(state==PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state ==PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state ==PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ){
   		        	Toast.makeText(MfrmSetting.this, getResources().getString(R.string.auto_update), Toast.LENGTH_LONG).show();
   		        }else{
   		        	// The download id is kept in the downloadcomplete preferences under the key
   		        	// refernece, for later lookup by that key.
   		        	long refernece = dManager.enqueue(request);    
   		        	SharedPreferences sPreferences = getSharedPreferences("downloadcomplete",0);    
   		        	sPreferences.edit().putLong("refernece", refernece).commit();
   		        }
	
   		}

   	}
 /**
  * Receives every task reply and branches on which stored handle equals fd. Each branch hides the
  * spinner first, then treats an empty buffer as no result. In each JSON reply, ret 0 means
  * success.
  */
 private class MessageCallBack implements ScrollBarView.MessageCallBackListener
	{
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				if(setAlarmEnablefd == fd) {
					if (circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					// An empty reply leaves alarm_push and its image unchanged.
					if (buf == null || buf.equals("")) {
						Log.e(TAG,"buf == null");
						return;
					}
					
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// The request asked for the opposite of alarm_push, so success means the new
					// state is the flipped value. The change is written to the stored config only
					// the next time setSysData runs.
					if (0 == ret) {				
						if(alarm_push==OPEN)
						{
							newsPushImgBtn.setBackgroundResource(R.drawable.turn_off);
							alarm_push = 0;
						}
						else
						{
							newsPushImgBtn.setBackgroundResource(R.drawable.turn_on);
							alarm_push = 1;
						}
					} else {
						// Any nonzero ret is passed to PromotForUser.ToPromot to tell the user.
						PromotForUser.ToPromot(MfrmSetting.this, ret);
					}
				} else if (getAlarmEnablefd == fd) {
					if (circleProgressBarView != null) {
						circleProgressBarView.hideProgressBar();
					}
					if (buf == null || buf.equals("")) {
						Log.e(TAG,"buf == null");
						return;
					}
					
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject contextObj = jsonObject.getJSONObject("content");
						int enable = contextObj.getInt("enable");
						// Push is shown as on only when the reply's enable is OPEN and a user is
						// logged in; otherwise the toggle is shown off, even when enable is 1.
						if (enable == OPEN && CustomUtils.isUserLogin()) {
							newsPushImgBtn.setBackgroundResource(R.drawable.turn_on);
							alarm_push = 1;
						} else {
							newsPushImgBtn.setBackgroundResource(R.drawable.turn_off);
							alarm_push = 0;
						}
					} else {
						PromotForUser.ToPromot(MfrmSetting.this, ret);
					}
				}else if(mfrmSettingfd==fd){
					// No null check here; a reply for this branch exists only after a click has
					// created circleProgressBarView's task, and initVaraible has already set the
					// view.
					circleProgressBarView.hideProgressBar();
					if (buf == null || buf.equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_dialogToast), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					    JSONObject jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
						switch (ret) {
						case 0:
							String content = jsonObject.getString("content");
							// A content value of the literal text null means no version record; in
							// that case no dialog or toast is shown.
							if (!content.equals("null")) {	
								JSONObject object = new JSONObject(content);
								newVersion = object.getString("version");
								filePath = object.getString("filePath");
								oldVersion = CustomUtils.getVersion(MfrmSetting.this);
								String param = object.getString("param");
								
								// The installed version comes from CustomUtils.getVersion. A
								// dialog appears only when the reported version is strictly
								// greater; otherwise a toast reports no update.
								if (isNewVersion(oldVersion, newVersion)) {
									LayoutInflater inflater = getLayoutInflater();
									View view = inflater.inflate(R.layout.alertdialog_scrollview, null);
									TextView textView = (TextView)view.findViewById(R.id.params);
									RelativeLayout relativeLayoutCBox = (RelativeLayout)view.findViewById(R.id.relativeLayoutCBox);
									// The row holding the checkbox is hidden, but the checkbox is
									// still looked up and given a listener.
									relativeLayoutCBox.setVisibility(View.GONE);
									CheckBox cBox = (CheckBox)view.findViewById(R.id.levels_keep);
									// The message shows the new version in parentheses, followed
									// by the reply's param text.
									textView.setText(getResources().getText(R.string.sure_update_versions)+"("+newVersion+")"+"\n"+param);
									AlertDialog alertDialog = new AlertDialog.Builder(MfrmSetting.this)
									.setTitle(R.string.version_update)
									.setView(view)
									.setIcon(R.drawable.info)
									.setPositiveButton(R.string.yes, new okOclick(filePath))
									.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// No saves the auto-update choice in the same way as
											// okOclick, but does not download anything.
											SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
								   			sysConfig.setAuto_check_update(auto_check_update);
								   			mfrmSettingSetData = BusinessController.getInstance().setSystemConfig(sysConfig);
								   			if(mfrmSettingSetData == -1) {
								   				Toast toast = Toast.makeText(MfrmSetting.this,
								   						getResources().getString(R.string.saveDataFail),
								   						Toast.LENGTH_SHORT);
								   				toast.show();
								   			}
										}
									})
									.create();
									alertDialog.show();
									// 300 by 400 dp is converted to pixels. The size is applied
									// after show(), once the dialog window exists.
									int screenWidth = DensityUtil.dip2px(MfrmSetting.this, 300);
									int screenHeigh = DensityUtil.dip2px(MfrmSetting.this, 400);
									alertDialog.getWindow().setLayout(screenWidth, screenHeigh);
									cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(CompoundButton buttonView,
												boolean isChecked) {
											// Checked means stop automatic checks (0) and
											// unchecked means keep them (1). Either dialog button
											// then saves the value.
											if (isChecked) {
												cBox.setBackgroundResource(R.drawable.save);
												auto_check_update = 0;
											}else {
												cBox.setBackgroundResource(R.drawable.save_d);
												auto_check_update = 1;
											}
										}
									});
								}else {
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_dialogToast), Toast.LENGTH_SHORT).show();
								}
							}
							break;
							default:
								// Any nonzero ret gets the same toast as "no update", and the code
								// is logged.
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.setting_dialogToast), Toast.LENGTH_SHORT).show();
								Log.e(TAG,"mfrmModifyAccountfd ret ==" + ret);
								break;
						}
				}
			}catch(JSONException e){
				// Malformed JSON or a missing key ends the reply handling here. The spinner was
				// already hidden at the start of the branch.
				Log.e(TAG,"mfrmModifyAccountfd JSONException ==" + e);
				e.printStackTrace();
			}	
		}
	}
	private class onClick implements View.OnClickListener {

		@Override
		public void onClick(View V) {
			Intent intent = new Intent();
			// Cases that break reach setSysData at the end and save all fields. Cases that return
			// (Back, not logged in, task failures, no network) skip that save.
			switch (V.getId()) {
			case R.id.backImgBtn:
				MfrmSetting.this.finish();
				return;

			// Off goes through the confirmation dialog; on is turned off at once, together with
			// the global Values flag.
			case R.id.linkMixChannelImgBtn:
				if(link_mix_channel==OFF){
					ConfirmOpenMultiUserPreview();
				}else
				{
					linkMixChannelImgBtn.setBackgroundResource(R.drawable.turn_off);
					link_mix_channel = 0;
					Values.link_mix_channel = false;
				}
				break;
			case R.id.netWarnImgBtn:
				// The field and the global Values flag are flipped together, and the change is
				// saved after the switch.
				if (mobile_net_notify == OPEN) {
					netWarnImgBtn
							.setBackgroundResource(R.drawable.turn_off);
					mobile_net_notify = 0;
					Values.mobileNet_notify = false;
				} else {
					netWarnImgBtn
							.setBackgroundResource(R.drawable.turn_on);
					mobile_net_notify = 1;
					Values.mobileNet_notify = true;
				}
				break;
			case R.id.newsPushImgBtn: {
				// Without a logged-in user, nothing is requested or saved.
				if (!CustomUtils.isUserLogin()) {
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.unLogin_can_not_use_alarm_push), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				
				int enable;
				// The request asks for the opposite of the current state. alarm_push and its image
				// change only when MessageCallBack gets ret 0.
				if (alarm_push == OPEN) {
					enable = 0;
				} else {
					enable = 1;
				}
				
				// A previous set request is stopped so that its reply can no longer match
				// setAlarmEnablefd.
				if (-1 != setAlarmEnablefd) {
					BusinessController.getInstance().stopTask(setAlarmEnablefd);
					setAlarmEnablefd = -1;
				}
				setAlarmEnablefd = BusinessController.getInstance().setReceiveAlarmEnable(enable, scrollBarView);
				if (setAlarmEnablefd == -1) {
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_alarmPushEnableFail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				int starTask = BusinessController.getInstance().startTask(setAlarmEnablefd);
				if (starTask != 0) {
					Log.e(TAG,"starTask != 0");
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_alarmPushEnableFail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (circleProgressBarView != null) {
					circleProgressBarView.showProgressBar();
					circleProgressBarView.hideTextView();
				}
				break;
			}
			case R.id.autoUpdateImgBtn:
				if(auto_check_update==OPEN)
				{
					autoUpdateImgBtn.setBackgroundResource(R.drawable.turn_off);
					auto_check_update = 0;
				}
				else
				{
					autoUpdateImgBtn.setBackgroundResource(R.drawable.turn_on);
					auto_check_update = 1;
				}
				break;

			// 启用加密
			case R.id.useEncriptBtn: {
				// The toggle and its image change at once and are saved after the switch. The
				// dialog only tells the user a restart is needed, and its button just dismisses
				// it.
				if (tls_enable == 1) {
					tls_enable = 0;
					useEncriptBtn.setBackgroundResource(R.drawable.turn_off);
				} else {
					tls_enable = 1;
					useEncriptBtn.setBackgroundResource(R.drawable.turn_on);
				}

				// 弹出对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(MfrmSetting.this);
				builder.setTitle(getResources().getString(R.string.notice));
				builder.setMessage(getResources().getString(R.string.need_restart_now));
				builder.setPositiveButton(getResources().getString(R.string.confirm), null);
				builder.show();
			}
			break;

			case R.id.areaSet: {
				Intent it = new Intent();
				it.setClass(MfrmSetting.this, MfrmSetArea.class);
				startActivity(it);
				break;
			}
			case R.id.versionCheck:
			case R.id.verUpdateImgBtn:
				// netMonitor refreshes the static NetworkMonitor.isOpenNet. Without a network the
				// click ends silently, with no task and no save.
				networkMonitor.netMonitor();
				if (!NetworkMonitor.isOpenNet) {
					return;
				}
				circleProgressBarView.handLerHide();
				
				if (-1 != mfrmSettingfd) {
					BusinessController.getInstance().stopTask(mfrmSettingfd);
					mfrmSettingfd = -1;
				}
				// Maps the app build type to the system type sent with the request: Dranonix 1,
				// Oem 0, Smart 2. Any other type keeps 0.
				int system_type = 0;
				if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeDranonix.getValue()) {
					system_type = 1;
				}else if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeOem.getValue()) {
					system_type = 0;
				}else if (Values.APP_VERSION_TYPE == AppVersionType.AppTypeSmart.getValue()) {
					system_type = 2;
				}
				mfrmSettingfd = BusinessController.getInstance().getLastestVersion(system_type,scrollBarView);
				if(mfrmSettingfd == -1) {
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_modifyFail), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				int starTask = BusinessController.getInstance().startTask(mfrmSettingfd);
				// A start failure is only logged, with no toast. The handle stays set, so
				// onDestroy still stops it.
				if(starTask !=0) {
					Log.e(TAG,"starTask != 0");
					return;
				}
				
				break;
			case R.id.helpLayout:
			case R.id.helpImgBtn://帮助
				intent.setClass(MfrmSetting.this, MfrmHelpWebView.class);
				startActivity(intent);
				break;	
				default:
				break;
			}
			// Saves all six fields after each toggle, so a change survives leaving the screen.
			// Area and help clicks also save, unchanged.
			setSysData();
		}
		
	}
}
