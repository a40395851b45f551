/*
 * Receives push broadcasts and reacts only when the user opens a notification. It reads alarmId
 * from the notification's extra JSON and opens the push message screen with an Alarm carrying only
 * that ID.
 */
package com.mobile.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mobile.po.Alarm;
import com.mobile.show.MfrmPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送：用户打开报警通知后，显示该报警的消息列表
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other push action is ignored.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			try {
				Alarm alarm = new Alarm();
				// Only the alarm ID is filled in, and all other Alarm fields keep their defaults.
				alarm.setStrId(new JSONObject(extras).getString("alarmId"));
				Intent i = new Intent(context, MfrmPushMessage.class);
				i.putExtra("alarm", alarm);
				// Required because the activity is started from a receiver's context, not from an
				// activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (JSONException e) {
				// Reached when the extras are not valid JSON or have no alarmId; no screen opens.
				Log.e(TAG, "no alarmId in extras: " + extras);
			}
		}
	}
}
