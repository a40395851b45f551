/*
 * Shows and toggles the automatic alarm switch for one alarm input on a host that is logged in.
 * onCreate reads logonHostfd and alarmInNo from the intent, looks up the views, wires the
 * listeners and at once requests the current setting through sdkGetConfigEx with type 5. Clicking
 * the switch sends the opposite of autoAlarmEnabled through sdkSetconfigEx. Separate get and set
 * fds let MessageCallBack tell the replies apart; it updates the switch image and
 * autoAlarmEnabled. onDestroy stops any task still pending.
 */
package com.mobile.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.controller.BusinessController;
import com.mobile.jni.ConfigAlarmEnable;
import com.mobile.po.Host;
import com.dranonix.EasyCloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmPortInInfo extends Activity {
	private ImageButton autoWarningImgBtn;
	private ImageView portInInfoBackImgView;

	private ScrollBarView scrollBarView;
	private CircleProgressBarView circleProgressBarView;

	private boolean flag = false;
	/**
	 * Last known state of the switch: the get reply sets it, a successful set reply flips it, and
	 * a click always sends the opposite value.
	 */
	private boolean autoAlarmEnabled = false;
	/**
	 * If this stays -1, both the read and the toggle show cannot_set.
	 */
	private int logonHostfd = -1; // 当前Activity对应的hostFd;
	/**
	 * Requests send alarmNum + 1, so alarmInNo 0 is sent as 1 and the default -1 as 0.
	 */
	private int alarmNum = -1;
	private Host host;

	private String TAG = "MfrmPortInInfo";
	/**
	 * Handles for the read and write tasks, each -1 when idle; they route replies and are stopped
	 * in onDestroy.
	 */
	private int getAlarmEnabledfd = -1, setAlarmEnabledfd = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 加载布局 */
		setContentView(R.layout.activity_port_in_info);
		// Created before openAlarmOnClick, which passes it as the reply receiver.
		scrollBarView = new ScrollBarView(new MessageCallBack());

		getBundleDate();
		initVaraible();
		addListener();
		// Despite its name, this reads the current alarm setting as soon as the screen opens.
		openAlarmOnClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stopping pending tasks here keeps replies from reaching views after the activity is
		// destroyed.
		if (getAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(getAlarmEnabledfd);
			getAlarmEnabledfd = -1;
		}

		if (setAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setAlarmEnabledfd);
			setAlarmEnabledfd = -1;
		}
	}

	private void getBundleDate() {
		Intent intent = getIntent();
		// With no intent both values stay -1, so the read that follows shows cannot_set.
		if (intent == null) {
			Log.e(TAG, "intent == null");
		} else {
			logonHostfd = intent.getIntExtra("logonHostfd", -1);
			alarmNum = intent.getIntExtra("alarmInNo", -1);
		}
	}

	private void openAlarmOnClick() {
		if (logonHostfd == -1) {
			Toast toast = Toast.makeText(MfrmPortInInfo.this,
					getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// A nonzero result from sdkIsLogon is treated as "not logged on" and nothing is sent.
		if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
			Toast toast = Toast.makeText(MfrmPortInInfo.this,
					getResources().getText(R.string.cannot_set),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
		configAlarmEnable.setType(5);
		// Stops an earlier read so only the newest read's reply matches getAlarmEnabledfd.
		if (getAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(getAlarmEnabledfd);
			getAlarmEnabledfd = -1;
		}
		// Reads use command 2 and writes use 1, with the same alarm number and config type.
		getAlarmEnabledfd = BusinessController.getInstance()
				.sdkGetConfigEx(logonHostfd, alarmNum + 1, 2,
						configAlarmEnable, scrollBarView);
		if (getAlarmEnabledfd == -1) {
			Toast toast = Toast.makeText(MfrmPortInInfo.this,
					getResources().getText(R.string.auto_warning_fail),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// The spinner appears only after the task has started; a failed start is only logged and
		// no spinner is shown.
		if (BusinessController.getInstance().startTask(getAlarmEnabledfd) != 0) {
			Log.e(TAG, "!startTask");
		} else {
			if (circleProgressBarView != null) {
				circleProgressBarView.hideTextView();
				circleProgressBarView.showProgressBar();
			}
		}
	}

	/**
	 * 初始化变量
	 */
	private void initVaraible() {
		autoWarningImgBtn = (ImageButton) findViewById(R.id.autoWarningImgBtn);
		portInInfoBackImgView = (ImageView) findViewById(R.id.portInInfoBackImgView);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	/**
	 * 给控件添加监听
	 */
	private void addListener() {
		autoWarningImgBtn.setOnClickListener(new onClick());
		portInInfoBackImgView.setOnClickListener(new onClick());
	}

	private class onClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			/* 点击事件 */
			switch (v.getId()) {
			case R.id.portInInfoBackImgView:
				finish();
				break;
			case R.id.autoWarningImgBtn:
				if (logonHostfd == -1) {
					Toast toast = Toast.makeText(MfrmPortInInfo.this,
							getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
					Toast toast = Toast.makeText(MfrmPortInInfo.this,
							getResources().getText(R.string.cannot_set),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
				configAlarmEnable.setType(5);
				// Sends 1 when the switch is off and 0 when it is on.
				if (!autoAlarmEnabled) {
					configAlarmEnable.setEnable(1);
				} else {
					configAlarmEnable
							.setEnable(0);
				}
				// Stops an unfinished write so an older reply cannot flip the state a second time.
				if (setAlarmEnabledfd != -1) {
					BusinessController.getInstance().stopTask(
							setAlarmEnabledfd);
					setAlarmEnabledfd = -1;
				}
				setAlarmEnabledfd = BusinessController.getInstance()
						.sdkSetconfigEx(logonHostfd, alarmNum + 1, 1,
								configAlarmEnable, scrollBarView);
				if (setAlarmEnabledfd == -1) {
					Toast toast = Toast.makeText(
							MfrmPortInInfo.this,
							getResources().getText(R.string.auto_warning_fail),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (BusinessController.getInstance().startTask(
						setAlarmEnabledfd) != 0) {
					Log.e(TAG, "!startTask");
				} else {
					if (circleProgressBarView != null) {
						circleProgressBarView.hideTextView();
						circleProgressBarView.showProgressBar();
					}
				}
				break;
			}
		}

	}

	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				JSONObject jobject;

					// Replies are routed by fd: read replies set the state, write replies toggle
					// it.
					if (getAlarmEnabledfd == fd) {
					circleProgressBarView.hideProgressBar();
					// An empty reply is only logged; the switch and its flag stay as they were.
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
					} else {
						jobject = new JSONObject(buf);
						int ret = jobject.getInt("ret");
						if (ret == 0) {
							// The enabled value sits inside the "content" object; 1 means on, and
							// any other value shows off.
							jobject = (JSONObject) jobject.get("content");
							int enabled = jobject.getInt("enabled");
							if (enabled == 1) {
								autoAlarmEnabled = true;
								autoWarningImgBtn
										.setBackgroundResource(R.drawable.turn_on);
							} else {
								autoWarningImgBtn
										.setBackgroundResource(R.drawable.turn_off);
								autoAlarmEnabled = false;
							}
						} else {
							Toast toast = Toast.makeText(MfrmPortInInfo.this,
									getResources().getText(
											R.string.auto_warning_fail),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				} else if (setAlarmEnabledfd == fd) {
					circleProgressBarView.hideProgressBar();
					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
					} else {
						jobject = new JSONObject(buf);
						int ret = jobject.getInt("ret");
						if (ret == 0) {
							// The image changes to the new state before the flag flips; for
							// example, false shows turn_on and then becomes true.
							if (!autoAlarmEnabled) {
								autoWarningImgBtn
										.setBackgroundResource(R.drawable.turn_on);
							} else {
								autoWarningImgBtn
										.setBackgroundResource(R.drawable.turn_off);
							}
							autoAlarmEnabled = !autoAlarmEnabled ? true : false;
						} else {
							Toast toast = Toast.makeText(MfrmPortInInfo.this,
									getResources().getText(
											R.string.set_auto_time_fail),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				} else {
					// A reply with any other fd is only logged.
					Log.d(TAG, "MessageCallBack fd" + fd);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "MessageNotify JSONException");
			}
		}
	}
}
