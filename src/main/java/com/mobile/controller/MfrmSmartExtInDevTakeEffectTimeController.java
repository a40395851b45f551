/*
 * Edits the arming time segment of an external alarm input and returns the saved segment to the
 * calling activity. The incoming bundle supplies the login fd, the channel and the current
 * AlarmTimeSegment shown in the view. Confirming sends the segment as an asynchronous SDK
 * set-config task, whose reply arrives in MessageCallBack. On success the segment goes into the
 * result intent and the screen finishes; on failure the screen stays open and shows a toast.
 */
package com.mobile.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.po.AlarmTimeSegment;
import com.mobile.show.MfrmSmartExtInDevTakeEffectTime;
import com.mobile.show.ScrollBarView;
import com.mobile.util.ExitApplication;
import com.dranonix.EasyCloud.R;

import org.json.JSONObject;

/**
 * 外报警输入布防时间段
 * 包含添加布防时间段和修改布防时间段
 */

public class MfrmSmartExtInDevTakeEffectTimeController extends Activity implements MfrmSmartExtInDevTakeEffectTime.MfrmSmartEffectTimeDelegate{

	private String TAG = "MfrmSmartExtInDevTakeEffectTimeController";
	private int loginfd = -1;
	/**
	 * Fd of the pending set-config task, or -1 when there is none; MessageCallBack matches replies
	 * against it.
	 */
	private int conTimefd = -1;
	/**
	 * Result code passed to setResult when the save succeeds.
	 */
	private static final int ResultCodeTime = 0;
	private MfrmSmartExtInDevTakeEffectTime smartExtInDevTakeEffectTime = null;
	private AlarmTimeSegment alarmTimeSegment;
	private ScrollBarView scrollBarView;
	private int channelid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_effect_time_controller);
		smartExtInDevTakeEffectTime = (MfrmSmartExtInDevTakeEffectTime) findViewById(R.id.inDevTakeEffectTime);
		smartExtInDevTakeEffectTime.setDelegate(this);
		ExitApplication.getInstance().addActivity(this);
		// MessageCallBack is wrapped in the ScrollBarView that is handed to sdkSetconfigEx, and
		// that callback handles the replies for conTimefd.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		alarmTimeSegment = new AlarmTimeSegment();
		getBundleData();
	}
	
	private void getBundleData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG, "bundle == null");
	    } else {
			loginfd = bundle.getInt("loginfd");
			channelid = bundle.getInt("channelid");
			// Replaces the empty segment created in onCreate. If the key is absent this is null,
			// and initData receives null.
			alarmTimeSegment = (AlarmTimeSegment) bundle.getSerializable("alarmTimeSegment");
			smartExtInDevTakeEffectTime.initData(alarmTimeSegment);
	    } 
	}

	@Override
	public void onClickConfirm(AlarmTimeSegment time) {
		smartExtInDevTakeEffectTime.circleProgressBarView.showProgressBar();
		smartExtInDevTakeEffectTime.circleProgressBarView.hideTextView();
		alarmTimeSegment = time;
		// Stops any earlier pending request before starting a new one.
		if(conTimefd != -1){
			BusinessController.getInstance().stopTaskEx(conTimefd);
			conTimefd = -1;
		}
		// Alarm type 5 is set on every save, overwriting whatever the view supplied.
		alarmTimeSegment.setAlarm_type(5);
		// 布防时间配置
		conTimefd = BusinessController.getInstance().sdkSetconfigEx(loginfd,channelid, 22, alarmTimeSegment, scrollBarView);
		// Either step can fail: creating the task or starting it. Each failure hides the spinner
		// and shows a toast; otherwise the spinner stays until MessageNotify.
		if(-1 == conTimefd){
			smartExtInDevTakeEffectTime.circleProgressBarView.hideProgressBar();
			Log.e(TAG, "conTimefd== -1");
			Toast.makeText(MfrmSmartExtInDevTakeEffectTimeController.this, R.string.settingfail, Toast.LENGTH_SHORT).show();
		}else{
			if(BusinessController.getInstance().startTask(conTimefd)!= 0){
				smartExtInDevTakeEffectTime.circleProgressBarView.hideProgressBar();
				Log.e(TAG, "starTask != 0");
				Toast.makeText(MfrmSmartExtInDevTakeEffectTimeController.this, R.string.settingfail, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				// Replies for other fds are ignored. The spinner is hidden for any reply to this
				// task, including an empty one.
				if (conTimefd == fd) {
					smartExtInDevTakeEffectTime.circleProgressBarView.hideProgressBar();
					if (buf != null && !buf.equals("")) {
						JSONObject jsonResultObject = new JSONObject(buf);
						// A "ret" of 0 means the segment was saved. Any exception, including a
						// missing key, is swallowed by the outer catch.
						int ret = jsonResultObject.getInt("ret");
						if (ret == 0) {
							Intent rsultIntent = new Intent();
							Bundle rsultBundle = new Bundle();
							rsultBundle.putSerializable("alarmTimeSegment", alarmTimeSegment);
							rsultIntent.putExtras(rsultBundle);
							// The caller receives the segment under "alarmTimeSegment" with
							// ResultCodeTime.
							setResult(ResultCodeTime, rsultIntent);
							MfrmSmartExtInDevTakeEffectTimeController.this.finish();
						}else {
							Toast.makeText(MfrmSmartExtInDevTakeEffectTimeController.this, R.string.settingfail, Toast.LENGTH_LONG).show();
						}
					} else {
						Log.e(TAG, "MessageNotify buf == null");
					}
				}
			} catch (Exception e) {
			}
			
		}
		
	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	public void onDestroy() {
		// Stops a request that is still pending when the screen closes.
		if (conTimefd != -1) {
			BusinessController.getInstance().stopTaskEx(conTimefd);
			conTimefd = -1;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
