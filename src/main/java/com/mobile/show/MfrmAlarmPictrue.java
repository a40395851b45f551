/*
 * Shows one alarm's details and snapshot picture, downloading the picture through
 * BusinessController when needed, and offers jumps to playback or live video for the alarm's
 * channel. onCreate reads the Alarm and list position from the intent, binds the views, creates a
 * ScrollBarView wrapping a MessageCallBack, then fills the text fields, shows a cached or
 * placeholder image and starts a download. The running download task is tracked by imageDownloadfd
 * (-1 when none), and MessageCallBack acts only on results for that handle, storing the returned
 * picture path and redrawing. The return button and back key hand position and picturePath back as
 * the activity result, and onStop and onDestroy stop a task still running.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.controller.BusinessController;
import com.mobile.po.Alarm;
import com.mobile.po.Channel;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.util.DensityUtil;
import com.mobile.util.Enum.AppVersionType;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MfrmAlarmPictrue extends Activity implements View.OnClickListener{

	/**
	 * True while the top and bottom frame is hidden; showOrHideFram flips it after each change of
	 * visibility.
	 */
	private boolean isHideing = false;
	private String TAG;

	/**
	 * Taken from the intent, defaulting to -1, and passed back unchanged in the result bundle.
	 */
	private int position;

	private ScrollBarView scrollBarView;

	private RelativeLayout alarmPicAlarmInfoLayout ;
	private RelativeLayout alarmPicSurfaceLayout ;
	private RelativeLayout alarmPicTopBottomLayout;
	private CircleProgressBarView circleProgressBarView;
	private ImageButton back_Btn;

	private Alarm alarmInfo = null;

	private ImageView pictrueView;//报警图片

	private Button btnRealPlay;//实时播放按钮
	private Button btnHardPlay;//回放按钮

	private TextView alarmTypeText;//报警类型
	private TextView alarmTimeText;//报警时间
	private TextView alarmHostIdText;//报警设备ID
	private TextView alarmSourceText ;//报警源
	private TextView alarmChannelNumText;//报警通道号
	private TextView alarmDescriptionText;//报警描述

	/**
	 * Handle of the current picture download task; -1 means none, and every stop path resets it to
	 * -1.
	 */
	private int imageDownloadfd;

	/**
	 * Set only when a download reports success, so it stays null when no picture was fetched on
	 * this screen, and is returned to the caller.
	 */
	private String picturePath;
	
	/**
	 * Blocks a second playback activity from repeated taps; cleared in onResume or when a jump
	 * fails.
	 */
	private boolean isJumping;
	
	/**
	 * 当前是否正在下载
	 */
	private boolean isDownloadImageFinishing = false;
	
	/**
	 * A new instance always starts with no task, no picture path and no jump in progress.
	 */
	public MfrmAlarmPictrue(){
		TAG = "MfrmAlarmPictrue";
		alarmInfo = null;
		imageDownloadfd = -1;
		picturePath = null;
		isJumping = false;
		isDownloadImageFinishing = false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_pictrue);
		getBundle();
		initVaraible();
		addListener();
		// Must exist before showPicture, because downloadImage passes it to sdkGetPicture as the
		// receiver of the download result.
		scrollBarView = new ScrollBarView(new MessageCallBack());

		showPicture();
	}

	//获取Bundle
	private void getBundle() {
		Intent intent = this.getIntent(); 
		// May be null if the extra is missing; showPicture then only logs.
		alarmInfo = (Alarm)intent.getSerializableExtra("bundle_alarmInfo");
		position = intent.getIntExtra("position",-1);
	}

	//初始化控件
	private void initVaraible(){
		alarmPicAlarmInfoLayout = (RelativeLayout) findViewById(R.id.alarm_pic_alarm_info_layout);
		alarmPicSurfaceLayout = (RelativeLayout) findViewById(R.id.alarm_pic_surface_layout);
		alarmPicTopBottomLayout = (RelativeLayout) findViewById(R.id.alarm_pic_top_bottom_layout);

		pictrueView=(ImageView)findViewById(R.id.alarm_pictrue_surfaceview);
		back_Btn = (ImageButton) findViewById(R.id.alarm_pic_btn_return);
		btnRealPlay = (Button) findViewById(R.id.alarm_pic_rec_realplay);
		btnHardPlay = (Button) findViewById(R.id.alarm_pic_rec_hardplay);
		alarmTypeText = (TextView) findViewById(R.id.alarm_TypeText);
		alarmTimeText = (TextView) findViewById(R.id.alarm_timeText);
		alarmHostIdText = (TextView) findViewById(R.id.alarm_host_IDText);
		alarmSourceText = (TextView) findViewById(R.id.alarm_source_TextView);
		alarmChannelNumText = (TextView) findViewById(R.id.alarm_Channel_Num_Text);
		alarmDescriptionText = (TextView) findViewById(R.id.alarm_description_Text);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);

		// The picture area sits 40dp below the top and is 240dp tall, so the info layout starts at
		// 280dp (40 + 240) directly beneath it, with 45dp left free at the bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(alarmPicSurfaceLayout.getLayoutParams());
		params.setMargins(0, DensityUtil.dip2px(MfrmAlarmPictrue.this, 40), 0, 0);
		params.height=DensityUtil.dip2px(MfrmAlarmPictrue.this, 240);
		alarmPicSurfaceLayout.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(alarmPicAlarmInfoLayout.getLayoutParams());
		params1.setMargins(0, DensityUtil.dip2px(MfrmAlarmPictrue.this, 280), 0, DensityUtil.dip2px(MfrmAlarmPictrue.this, 45));
		alarmPicAlarmInfoLayout.setLayoutParams(params1);

        // In the smart app variant the source label takes a different string.
        if(Values.APP_VERSION_TYPE== AppVersionType.AppTypeSmart.getValue()){
            alarmSourceText.setText(getString(R.string.alarm_source));
        }
	}

	//显示图片
	private void showPicture() {
		if (alarmInfo != null)
		{
			String alarmType = "";
			// Alarm type ids 1 to 11 map to labels; any other id leaves an empty string, which
			// also appears empty in the description.
			switch(alarmInfo.getiAlarmTypeId()){
			case 1: alarmType=getString(R.string.type_motion_alarm);  //移动侦碰
				break;
			case 2: alarmType=getString(R.string.type_lost_alarm);    //视频丢失
				break;
			case 3: alarmType=getString(R.string.type_cover_alarm);   //视频遮挡
				break;
			case 4: alarmType=getString(R.string.type_intel_alarm);   //智能分析
				break;
			case 5: alarmType=getString(R.string.type_alarmport_alarm);  //外部报警
				break;
			case 6: alarmType=getString(R.string.type_human_body_induction_alarm);  //人体感应
                break;
            case 7: alarmType=getString(R.string.type_temperature_anomaly_alarm);  //环境温度
                break;
            case 8: alarmType=getString(R.string.type_door_alarm);  //门磁
                break;
            case 9: alarmType=getString(R.string.type_smoke_alarm);  //烟雾
                break;
            case 10: alarmType=getString(R.string.type_human_infrared_sensor_alarm);  //人体红外
                break;
            case 11: alarmType=getString(R.string.extDecWaterOutAlarm);  //漏水
                break;
			default: break;
			}
			alarmTypeText.setText(alarmType);

			alarmTimeText.setText(alarmInfo.getDtTime());
			alarmHostIdText.setText(alarmInfo.getHostCaption());

			if(Values.APP_VERSION_TYPE==AppVersionType.AppTypeSmart.getValue()){
				// Channel numbers are stored zero-based, so a stored 0 is shown as 1 and looked up
				// as external device 1.
				String peripheralName = getExternalName(alarmInfo.getStrHostId(), alarmInfo.getiChannelNum()+1);
				alarmChannelNumText.setText(peripheralName);
			}else{
				alarmChannelNumText.setText(alarmInfo.getiChannelNum()+1+"");
			}

			String descriprion =getString(R.string.host)+": "+alarmInfo.getHostCaption()+","+getString(R.string.happens)+alarmType+".";
			alarmDescriptionText.setText(descriprion);

			// Shows whatever is already available and hides the progress bar; the bar is then
			// shown again while a fresh download starts without deleting the existing file.
			refreshPictrue();


			if(circleProgressBarView != null){
				circleProgressBarView.hideTextView();
				circleProgressBarView.showProgressBar();
			}
			
			downloadImage(alarmInfo,false);
		}
		else
		{
			Log.e(TAG, "alarmInfo == null");
		}
	}

	/**
	 * Scans the host's external devices and returns the caption of the first whose number equals
	 * num; an unknown host or no match gives an empty string.
	 */
	private String getExternalName(String hostid, int num){

		Host host = BusinessController.getInstance().getHostById(hostid);
		if(host != null){
			List<ExternalDeviceInfo> extDevList = host.getExtDevInfos();
			for (int i=0;i<extDevList.size();i++) {
				if (extDevList.get(i).getiNum()==num) {
					return extDevList.get(i).getStrCaption();
				}
			}
		}
		return "";
	}
	
	/**
	 * Only clears the download flag when a task existed, but always hides the progress bar.
	 */
	private void stopCurrentTask(){
		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTask(imageDownloadfd);
			imageDownloadfd = -1;
			isDownloadImageFinishing = false;
		}
		
		if(circleProgressBarView != null){
			circleProgressBarView.hideProgressBar();
		}
	}

	//添加监听
	private void addListener() {
		pictrueView.setOnClickListener(this);
		back_Btn.setOnClickListener(this);
		btnHardPlay.setOnClickListener(this);
		btnRealPlay.setOnClickListener(this);
		//支持手动滚动
		alarmHostIdText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Toggles the top and bottom frame between visible and invisible on each call.
	 */
	public void showOrHideFram(){
		if(isHideing)
		{
			alarmPicTopBottomLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			alarmPicTopBottomLayout.setVisibility(View.INVISIBLE);
		}
		isHideing = !isHideing;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_pictrue_surfaceview:
			// Tapping the picture retries the download when the alarm has no image path; the
			// running flag prevents starting a second one, and the true argument clears old copies
			// first.
			String imagePath = alarmInfo.getStrImage();
			if (imagePath == null || imagePath.equals(""))
			{
				if(isDownloadImageFinishing == false){
					if(circleProgressBarView != null){
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}
					downloadImage(alarmInfo,true);
				}
				return;
			}

			File f = new File(imagePath);
			// The picture is already on disk, so a tap does nothing.
			if (f.exists() && f.isFile() == true){ // 图片本地已缓存
			} else {
				if(isDownloadImageFinishing == false){
					if(circleProgressBarView != null){
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}
					downloadImage(alarmInfo,true);
				}
			}
			break;

		case R.id.alarm_pic_btn_return:
			Intent it=new Intent();
			Bundle bd=new Bundle();
			bd.putInt("position", position);
			bd.putString("picturePath", picturePath);
			it.putExtras(bd);
			// Result code 0 carries the list position and any newly downloaded picture path back
			// to the caller.
			setResult(0, it);
			
			if (imageDownloadfd != -1) {
				BusinessController.getInstance().stopTask(imageDownloadfd);
				imageDownloadfd = -1;
			}
			finish();
			break;
		case R.id.alarm_pic_rec_hardplay:
			stopCurrentTask();
			if(isJumping == false){
				isJumping = true;
				// The screen size is stored in shared Values fields before playback is started.
				Values.SCREEN_WIDTH = this.getWindowManager().getDefaultDisplay().getWidth();
				Values.SCREEN_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				Host host = BusinessController.getInstance().getHostById(alarmInfo.getStrHostId());
				if(host==null){
					Toast toast=Toast.makeText(this,R.string.getHostError, Toast.LENGTH_SHORT);
					toast.show();
					isJumping = false;
					return;
				}

				// An index past the host's channel list falls back to channel 0; with 4 channels
				// and a stored index of 5 playback opens channel 0.
				if (host.getChannels().size() <= alarmInfo.getiChannelNum()) {
					alarmInfo.setiChannelNum(0);
				}

				// After the fallback this fails only for a negative index or a host with no
				// channels, where index 0 is not below size 0.
				if (alarmInfo.getiChannelNum() >= 0 && 
						alarmInfo.getiChannelNum() <= (host.getChannels().size() - 1)) {
					Channel alarmChannel = host.getChannels().get(alarmInfo.getiChannelNum());

					// The alarm time string is converted to Client_DVR_TIME so playback can start
					// at the alarm moment.
					Client_DVR_TIME alarmTime = new Client_DVR_TIME(alarmInfo.getDtTime()); 

					bundle.putSerializable("bundle_Channel", alarmChannel);
					bundle.putSerializable("bundle_Host", host);
					bundle.putSerializable("bundle_alarmtime",alarmTime);

					intent.putExtras(bundle);
					intent.putExtra("bundle_Login", -1);
					intent.putExtra("alarm_type", alarmInfo.getiAlarmTypeId());
					intent.putExtra("from","alarm");
					intent.setClass(this, MfrmHardPlay.class);
					startActivity(intent);

				} else {
					Log.e(TAG, "channel num error!");
					isJumping = false;
				}
			}
			break;
		case R.id.alarm_pic_rec_realplay: {
			stopCurrentTask();
			if(isJumping == false){
				isJumping = true;
				Intent intent=new Intent();
				Bundle bundle=new Bundle();

				Host host = BusinessController.getInstance().getHostById(alarmInfo.getStrHostId());
				if(host==null){
					Toast toast=Toast.makeText(this,R.string.getHostError, Toast.LENGTH_SHORT);
					toast.show();
					isJumping = false;
					return;
				}
				
				bundle.putSerializable("videoplay", host);
				intent.putExtras(bundle);
				// The zero-based channel index is passed without a range check against the host's
				// channels.
				intent.putExtra("bundle_ChannelNo", alarmInfo.getiChannelNum());
				intent.putExtra("from","alarm");
				intent.setClass(this, MfrmVideoPlay.class);
				startActivity(intent);
			}
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Returning from a playback screen makes the buttons usable again.
		isJumping = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Leaving the screen cancels an unfinished download and hides its progress indicator.
		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTask(imageDownloadfd);
			imageDownloadfd = -1;
			isDownloadImageFinishing = false;
			if(circleProgressBarView != null){
				circleProgressBarView.hideProgressBar();
			}
		}
		
		super.onStop();
	}

	/**
	 * Cancels any previous task so only one handle is tracked, then requests the picture; nothing
	 * is requested when the alarm time is null. The result arrives later through MessageCallBack,
	 * matched by the handle.
	 */
	private void downloadImage(Alarm alarm,boolean isReadOnline) {
		if (alarm == null) {
			Log.e(TAG, "alarm == null");
			return;
		}
		
		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTask(imageDownloadfd);
			imageDownloadfd = -1;
		}
		
		if (alarm.getDtTime() != null){
			Client_DVR_TIME alarmTime = new Client_DVR_TIME(alarm.getDtTime());		
			String pictureName;
			
			// Set before the request so taps on the picture cannot start another download; both
			// failure branches below clear it.
			isDownloadImageFinishing = true;

			pictureName = getMessageImageName(alarm);
			// 删除内存缓存和本地文件中的旧图片
			if(isReadOnline){
				ImageLoader.getInstance().removeBitmap(pictureName);
				deleteFiles(pictureName);
			}
			// The channel is passed one-based, matching the number shown on screen.
			imageDownloadfd = BusinessController.getInstance().sdkGetPicture(
					pictureName, alarm.getStrHostId(), (alarm.getiChannelNum()+1), alarm.getiAlarmTypeId(),
					alarmTime, 20, scrollBarView);

			// A -1 handle means the task could not be created, so the user is told and the
			// indicator hidden.
			if(imageDownloadfd == -1){
				Toast toast=Toast.makeText(this, this.getResources().getString(R.string.download_error), Toast.LENGTH_SHORT);
				toast.show();
				if(circleProgressBarView != null){
					circleProgressBarView.hideProgressBar();
				}
				imageDownloadfd = -1;
				isDownloadImageFinishing = false;
			}else{
				// A non-zero startTask result is treated as failure and the handle discarded.
				if(BusinessController.getInstance().startTask(imageDownloadfd) != 0){
					Log.e(TAG, "startTask ! 0");
					if(circleProgressBarView != null){
						circleProgressBarView.hideProgressBar();
					}
					imageDownloadfd = -1;
					isDownloadImageFinishing = false;
				}
			}
			
		}
	}

	/**
	 * 删除指定的图片
	 */
	private boolean deleteFiles(String sPath) {
		// Returns true when a regular file existed at the path; a null or empty path returns
		// false.
		boolean flag = false;
		if (sPath == null || sPath.equals(""))
		{
			return flag;
		}
		File file = new File(sPath);
		// 路径为图片路径时删除图片
		if (file.isFile() && file.exists())
		{
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取图片名称
	 */
	private String getMessageImageName(Alarm alarm) {
		if (alarm == null) {
			return null;
		}
		// An alarm id of 123 gives IMAGE_PATH followed by 123-a.jpg; the same string serves as
		// file path and memory-cache key.
		return Values.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
	}


	/**
	 * 刷新图片
	 */
	private void refreshPictrue(){
		// Uses the local file when the image path names an existing file, otherwise the
		// placeholder drawable; both bitmaps are cached in ImageLoader, keyed by the absolute path
		// or the literal placeholder name. Any exception is printed and leaves the view unchanged.
		try{
			String imagePath = alarmInfo.getStrImage();
			if (imagePath != null && !imagePath.equals("")){
				File f = new File(imagePath);
				if (f.exists() && f.isFile()){ // 报警图片本地已缓存,是绝对地址
					Bitmap bitmap = ImageLoader.getInstance().getBitmapFromMemCache(imagePath);
					if(bitmap == null){
						bitmap = getLoacalBitmap(imagePath);
						ImageLoader.getInstance().addBitmapToMemoryCache(imagePath, bitmap);
					}
					
					pictrueView.setImageBitmap(bitmap);
				}else{ //报警图片未缓存默认显示R.drawable.local_view_bg图片
					Bitmap bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.local_view_bg");
					
					if(bitmap == null){
						bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.local_view_bg)).getBitmap();
						ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.local_view_bg", bitmap);
					}
					
					pictrueView.setImageBitmap(bitmap);
				}
			}else{ //报警图片未缓存默认显示R.drawable.local_view_bg图片
				Bitmap bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.local_view_bg");
				if(bitmap == null){
					bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.local_view_bg)).getBitmap();
					ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.local_view_bg", bitmap);
				}
				
				pictrueView.setImageBitmap(bitmap);
			}
			
			if(circleProgressBarView != null){
				circleProgressBarView.hideProgressBar();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 加载本地图片
	 * 
	 * @param url 地址
	 * @return bitmap 图片
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// Returns null when the file cannot be opened.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops a task that is still running when the activity is destroyed.
		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTask(imageDownloadfd);
			imageDownloadfd = -1;
		}

	}

	//监听返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same result as the return button, then still lets the default handling run.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent it=new Intent();
			Bundle bd=new Bundle();
			bd.putInt("position", position);
			bd.putString("picturePath", picturePath);
			it.putExtras(bd);
			setResult(0, it);

			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives download results as JSON text; messages for any other handle are ignored, so a
	 * cancelled task cannot overwrite the current state. Any exception while parsing is swallowed.
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user)
		{
			try{
				if (imageDownloadfd == fd) {
					if (buf == null || buf.equals("")) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}

					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// A ret of 0 carries the saved file path in content.pic_path; it becomes both
					// the alarm's image and the path returned to the caller.
					if (ret == 0){ // 操作成功
						JSONObject contentObj = jsonObject.getJSONObject("content");
						picturePath = contentObj.getString("pic_path");
						alarmInfo.setStrImage(picturePath);
						refreshPictrue(); // 刷新图片显示
						isDownloadImageFinishing = false;
					} else {
						// Throws if content is absent, in which case the rest of this failure
						// branch is skipped.
						jsonObject.getJSONObject("content");
						// An empty image path makes the next picture tap start a new download.
						alarmInfo.setStrImage("");
						if(circleProgressBarView != null){
							circleProgressBarView.hideProgressBar();
						}
						
						isDownloadImageFinishing = false;
					}
				}
			}catch(Exception e){
			}

		}
	}
}
