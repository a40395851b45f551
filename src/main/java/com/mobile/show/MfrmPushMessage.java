/*
 * Shows alarm push messages in an expandable list, starting from the Alarm passed in the launching
 * intent's "alarm" extra. Each network request is a BusinessController task identified by an int
 * handle; answers come back through ScrollBarView to MessageCallBack, which matches the handle to
 * decide whether the JSON is full alarm info or a read confirmation. Alarm info answers are parsed
 * into new Alarm entries appended to push_messagelist, the same list object the adapter displays.
 * Tapping an entry opens MfrmAlarmPictrue and, if unread, sends a read request whose answer marks
 * the entry read. The static instance lets other code push further alarms into the live activity
 * through putAlarmData.
 */
package com.mobile.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.controller.BusinessController;
import com.mobile.po.Alarm;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: MfrmPushMessage
 * @Description: 消息列表
 */
@SuppressLint("SimpleDateFormat")
public class MfrmPushMessage extends Activity {

	private String TAG = "MfrmPushMessage";
	private MessageListAdapter messageListAdapter = null;
	private List<Alarm> push_messagelist = new ArrayList<Alarm>();
	private ExpandableListView push_MessageListView;
	private ImageView alarm_back;
	private ScrollBarView scrollBarView;
	/**
	 * Task handles use -1 for "no task pending"; each holds only the latest request of its kind.
	 */
	private int readAlarmInfofd = -1;
	private int getAlarmInfofd = -1;

	/**
	 * Set at the end of onCreate and cleared in onDestroy, so getInstance returns null whenever no
	 * message screen is alive.
	 */
	private static MfrmPushMessage instance = null;

	public static MfrmPushMessage getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message);

		// Must come before getBundleDate, which passes scrollBarView to BusinessController as the
		// receiver of the answer.
		scrollBarView = new ScrollBarView(new MessageCallBack());
		Varaible();
		addListener();
		getBundleDate();
		instance = this;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	/**
	 * Only one alarm info request is kept: an earlier pending one is stopped first, so
	 * MessageNotify ignores any late answer for the old handle. A -1 handle means the request
	 * could not be created and shows a toast; a failed startTask is only logged and the handle is
	 * kept.
	 */
	public void putAlarmData(Alarm alarm){
		if (alarm == null || push_messagelist == null) {
			Log.e(TAG, "alarm == null || push_messagelist == null");
			return;
		}

		if (getAlarmInfofd != -1) {
			BusinessController.getInstance().stopTask(getAlarmInfofd);
			getAlarmInfofd = -1;
		}

		getAlarmInfofd = BusinessController.getInstance().getAlarmInfoByAlarmId(alarm.getStrId(), scrollBarView);

		if (getAlarmInfofd == -1) {
			Toast toast = Toast.makeText(MfrmPushMessage.this, getResources().getString(R.string.get_alarm_info_error), Toast.LENGTH_SHORT);
			toast.show();
		} else {
			int next_errnum = BusinessController.getInstance().startTask(getAlarmInfofd);
			if (next_errnum != 0) {
				Log.e(TAG, "startTask ! 0");
			}
		}
	}

	private void getBundleDate() {
		Alarm alarm = (Alarm) getIntent().getSerializableExtra("alarm");
		if (alarm == null || push_messagelist == null) {
			Log.e(TAG, "alarm == null || push_messagelist == null");
			return;
		}

		putAlarmData(alarm);
	}

	/**
	 * Any earlier image download stored on this alarm is stopped before a new one starts. Nothing
	 * is requested when the alarm has no dtTime. The handle is stored on the alarm only when both
	 * creation and startTask succeed; otherwise it is reset to -1.
	 */
	private void getPictrue(Alarm alarm) {
		if (alarm == null) {
			Log.e(TAG, "alarm == null");
			return;
		}
		if (alarm.getImageLoadfd() != -1) {
			BusinessController.getInstance().stopTask(alarm.getImageLoadfd());
			alarm.setImageLoadfd(-1);
		}

		if (alarm.getDtTime() != null) {
			Client_DVR_TIME alarmTime = new Client_DVR_TIME(alarm.getDtTime());

			int fd = BusinessController.getInstance().sdkGetPicture(getMessageImageName(alarm), alarm.getStrHostId(), alarm.getiChannelNum(),
					alarm.getiAlarmTypeId(), alarmTime, 20, scrollBarView);
			if (fd == -1) {
				Toast toast = Toast.makeText(MfrmPushMessage.this, getResources().getString(R.string.download_error), Toast.LENGTH_SHORT);
				toast.show();
				alarm.setImageLoadfd(-1);
			} else {
				int next_errnum = BusinessController.getInstance().startTask(fd);
				if (next_errnum != 0) {
					Log.e(TAG, "startTask ! 0");
					alarm.setImageLoadfd(-1);
				} else {
					alarm.setImageLoadfd(fd);
				}
			}
		}
	}

	/**
	 * Builds IMAGE_PATH + "<alarm id>-<yyyyMMddHHmmss>-a.jpg" from the current clock. For example,
	 * id "42" gives a name ending in "42-" plus the 14-digit timestamp and "-a.jpg". Returns null
	 * for a null alarm.
	 */
	private String getMessageImageName(Alarm alarm) {
		if (alarm == null) {
			return null;
		}
		Date d = new Date();
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeNow = myFmt.format(d);

		String strImageName = Values.IMAGE_PATH + alarm.getStrId() + "-" + timeNow + "-a.jpg";

		return strImageName;
	}

	private void Varaible() {

		alarm_back = (ImageView) findViewById(R.id.alarm_back);
		push_MessageListView = (ExpandableListView) findViewById(R.id.push_messagelist);

	}

	private void addListener() {

		alarm_back.setOnClickListener(new OnClick());
		// A null indicator removes the default expand/collapse arrow.
		push_MessageListView.setGroupIndicator(null);
		push_MessageListView.setOnChildClickListener(new OnChildClick());

		operateListView();
	}

	// listView
	boolean operateListView() {
		if (push_MessageListView != null) {
			// The adapter wraps push_messagelist itself, so later add calls become visible after
			// notifyDataSetChanged without handing over a new list.
			messageListAdapter = new MessageListAdapter(this, push_messagelist);
			push_MessageListView.setAdapter(messageListAdapter);
			// Every group present at creation is expanded; groupSize comes from the adapter.
			for (int i = 0; i < messageListAdapter.groupSize(); i++) {
				push_MessageListView.expandGroup(i);
			}
			push_MessageListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				// 点击事件
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					messageListAdapter.OnGroupClickListener(groupPosition);
					// Returning true consumes the click, so ExpandableListView does not expand or
					// collapse the group itself; the adapter decides what a group click does.
					return true;
				}
			});
			// Both branches return false; callers get no signal of success from this value.
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Routes every task answer by comparing its handle with getAlarmInfofd and readAlarmInfofd;
	 * answers for any other handle are ignored. Both replies are JSON with an int "ret", where 0
	 * means success and any other code goes to PromotForUser.
	 */
	private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

		@Override
		public void MessageNotify(int fd, String buf, int len, int user) {
			try {
				if (getAlarmInfofd == fd) {

					if (buf == null || buf.equals("")) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}

					// A missing key or malformed JSON throws, skips the rest of this answer and is
					// caught by the empty catch at the end, so no entry is added.
					JSONObject jsonObject = new JSONObject(buf);

					int ret = jsonObject.getInt("ret");

					if (ret == 0) {
						Alarm alarm = new Alarm();
						JSONObject alarmObj = jsonObject.getJSONObject("content");
						alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
						alarm.setStrId(alarmObj.getString("id"));
						alarm.setStrHostId(alarmObj.getString("hostId"));
						alarm.setiHaveRead(alarmObj.getInt("haveRead"));
						alarm.setStrAlarmType(alarmObj.getString("alarmType"));
						alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
						alarm.setStrDescription(alarmObj.getString("description"));
						alarm.setStrParam(alarmObj.getString("param"));
						alarm.setiChannelNum(alarmObj.getInt("channel"));
						alarm.setRetryTime(alarmObj.getInt("retryTime"));
						String dtTime = alarmObj.getString("dtTime");
						alarm.setDtTime(dtTime);
						alarm.setChannelCaption(alarmObj.getString("channelCaption"));
						alarm.setChannelId(alarmObj.getString("channelId"));
						alarm.setHostCaption(alarmObj.getString("hostCaption"));

						push_messagelist.add(alarm);
						messageListAdapter.notifyDataSetChanged();
					} else {
						PromotForUser.ToPromot(MfrmPushMessage.this, ret);
					}

				} else if (readAlarmInfofd == fd) {

					if (buf == null || "".equals(buf)) {
						Log.e(TAG, "MessageNotify buf == null");
						return;
					}

					JSONObject jsonObject = new JSONObject(buf);

					int ret = jsonObject.getInt("ret");

					if (ret == 0) {
						// On success "content" holds just the alarm id; only the first entry with
						// that id is marked read, in both the adapter and the Alarm object.
						String alarmId = jsonObject.getString("content");

						for (int i = 0; i < push_messagelist.size(); i++) {
							if (push_messagelist.get(i).getStrId().equals(alarmId)) {
								messageListAdapter.setAlarmNewMsgToRead(i);
								push_messagelist.get(i).setiHaveRead(1);
								break;
							}
						}
					} else {
						PromotForUser.ToPromot(MfrmPushMessage.this, ret);
					}

				}

			} catch (Exception e) {
			}
		}

	}

	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.alarm_back:
				// When MfrmMainframe.con is null the main screen is started before finishing, so
				// leaving this screen still lands on the main frame.
				if (MfrmMainframe.con == null) {
					intent.setClass(MfrmPushMessage.this, MfrmMainframe.class);
					startActivity(intent);
				}

				finish();
				break;
			default:
				break;
			}
		}

	}

	private class OnChildClick implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			if (push_messagelist != null) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				// childPosition is used directly as the index into push_messagelist, whatever
				// groupPosition is; the same position is sent along so MfrmAlarmPictrue can return
				// it in onActivityResult.
				mBundle.putSerializable("bundle_alarmInfo", (Serializable) push_messagelist.get(childPosition));
				mBundle.putInt("position", childPosition);
				intent.putExtras(mBundle);
				intent.setClass(MfrmPushMessage.this, MfrmAlarmPictrue.class);
				startActivityForResult(intent, 0);

				// A read request is sent only for unread entries (haveRead 0); an earlier pending
				// read request is stopped first so only the newest answer is matched.
				if (push_messagelist.get(childPosition).getiHaveRead() == 0) {
					if (readAlarmInfofd != -1) {
						BusinessController.getInstance().stopTask(readAlarmInfofd);
						readAlarmInfofd = -1;
					}

					String alarmId = push_messagelist.get(childPosition).getStrId();
					readAlarmInfofd = BusinessController.getInstance().sdkReadAlarmInfo(alarmId, scrollBarView);
					if (readAlarmInfofd == -1) {
						Toast toast = Toast.makeText(MfrmPushMessage.this, MfrmPushMessage.this.getResources().getString(R.string.getAlalmInfoError),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						int next_errnum = BusinessController.getInstance().startTask(readAlarmInfofd);
						if (next_errnum != 0) {
							Log.e(TAG, "startTask ! 0");
						} else {
							if (push_messagelist != null) {

							} else {
								Log.e(TAG, "push_messagelist == null");
							}
						}
					}
				}

			} else {
				Log.e(TAG, "push_messagelist == null");
			}
			// Returning false leaves the click unconsumed by this listener.
			return false;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 0 is also the value Android uses for RESULT_CANCELED; when extras are
		// present, the returned position and picturePath update that entry's image in the adapter.
		switch (resultCode) {
		case 0: {
			if (data != null) {
				Bundle bundle = data.getExtras();
				final int position = bundle.getInt("position");
				final String picturePath = bundle.getString("picturePath");
				if (messageListAdapter != null) {
					messageListAdapter.updateImage(position, picturePath);
				}
			}
		}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same rule as the back button: open MfrmMainframe first when it is not already
			// running, then close this screen.
			if (MfrmMainframe.con == null) {
				Intent intent = new Intent();
				intent.setClass(MfrmPushMessage.this, MfrmMainframe.class);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
