package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.po.Alarm;
import com.mobile.show.MfrmAlarmPictrue;
import com.mobile.show.MfrmHardPlay;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmPushMessage;
import com.mobile.show.MfrmSetting;
import com.mobile.show.MfrmVideoPlay;
import com.mobile.standin.Alarms;
import com.mobile.standin.Cloud;
import com.mobile.util.ImageLoader;
import com.mobile.util.Values;

/** Alarms, alarm pictures and push messages: the alarm tab and its pictures, push messages. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

	/**
	 * JUnit makes a new instance for each test, so start sets app for every test.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		Cloud.reset();
	}

	/** From the launcher through the first-run guide to the main frame, then logs in as user unless it is null. */
	private void start(String user, String password) {
		// launch first ends the screens an earlier test left open, so each test starts a fresh
		// run.
		app = AppDriver.startThroughGuide();
		if (user != null) {
			app.logIn(user, password);
		}
	}

	private MfrmSetting openSettings() {
		app.openMenu(R.id.setting);
		MfrmSetting setting = app.waitForScreen(MfrmSetting.class, 1000);
		app.waitFor(200);
		return setting;
	}

	/** What the system's notification manager holds. */
	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.current.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private boolean shown(int id) {
		return app.view(id).isShown();
	}

	/** The alarm of a row of a list on the current screen. */
	private Alarm alarm(int listId, int position) {
		return (Alarm) ((AdapterView<?>) app.view(listId)).getItemAtPosition(position);
	}

	/** The alarms the alarm tab lists (its rows less the header and footer). */
	private int alarmRows() {
		// The header and the footer are rows too, so an empty list gives a count of 2 and 0 here.
		return ((AdapterView<?>) app.view(R.id.alarmList)).getCount() - 2;
	}

	/** The picture the alarm picture screen shows is the one loaded from the file the device's snapshot was written to. */
	private void assertPictureShown(Alarm alarm) {
		// The picture is saved under the alarm's strId with "-a.jpg" after it, in
		// Values.IMAGE_PATH.
		String file = Values.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
		assertTrue(new File(file).isFile());
		ImageView picture = (ImageView) app.view(R.id.alarm_pictrue_surfaceview);
		// assertSame checks that the screen shows the very bitmap held in the loader's memory
		// cache for that file.
		assertSame(ImageLoader.getInstance().getBitmapFromMemCache(file), ((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void alarmTabPagesReadsShowsPicturesOpensVideoAndDeletes() {
		start("demo_user", "123456");
		app.click(R.id.alarmTabLayout);
		app.settleScrolls();
		// The first page holds 10 alarms, and the badge shows 5 unread.
		assertEquals(10, alarmRows());
		assertEquals("5", text(R.id.textView));

		// the newest alarm: unread motion on Front door; tapping it marks it read and shows its picture
		Alarm newest = alarm(R.id.alarmList, 1);
		app.clickItem(R.id.alarmList, 1);
		app.waitForScreen(MfrmAlarmPictrue.class, 1000);
		app.waitFor(200);
		assertEquals(app.string(R.string.type_motion_alarm), text(R.id.alarm_TypeText));
		assertEquals("Front door", text(R.id.alarm_host_IDText));
		assertPictureShown(newest);

		app.click(R.id.alarm_pic_rec_hardplay);
		Intent playback = app.waitForScreen(MfrmHardPlay.class, 1000).getIntent();
		Client_DVR_TIME from = (Client_DVR_TIME) playback.getSerializableExtra("bundle_alarmtime");
		// Characters 11 to 15 of the alarm time are compared with the playback start; for a time
		// written as yyyy-MM-dd HH:mm:ss, those characters are HH:mm.
		assertEquals(newest.getDtTime().substring(11, 16), String.format("%02d:%02d", from.hour, from.minute));
		app.returnTo(MfrmAlarmPictrue.class);
		app.click(R.id.alarm_pic_rec_realplay);
		Intent live = app.waitForScreen(MfrmVideoPlay.class, 1000).getIntent();
		assertEquals(0, live.getIntExtra("bundle_ChannelNo", -1));
		app.returnTo(MfrmAlarmPictrue.class);

		app.click(R.id.alarm_pic_btn_return);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(200);
		// Opening one unread alarm brings the badge from 5 to 4.
		assertEquals("4", text(R.id.textView));
		assertEquals(1, alarm(R.id.alarmList, 1).getiHaveRead());

		// an alarm of the offline Garage camera: no picture comes
		Alarm garage = alarm(R.id.alarmList, 4);
		assertEquals("Garage", garage.getHostCaption());
		app.clickItem(R.id.alarmList, 4);
		app.waitForScreen(MfrmAlarmPictrue.class, 1000);
		app.waitFor(200);
		assertEquals(app.string(R.string.type_door_alarm), text(R.id.alarm_TypeText));
		assertFalse(new File(Values.IMAGE_PATH + garage.getStrId() + "-a.jpg").exists());
		app.click(R.id.alarm_pic_btn_return);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(200);
		// The Garage alarm counts as read even though no picture came.
		assertEquals("3", text(R.id.textView));

		// the list shows the Garage alarm: a finger scrolls back up to the "read all" button at its head (in short
		// drags, so the list's top is no pull to refresh)
		for (int i = 0; i < 20 && !shown(R.id.alarm_all_readed); i++) {
			// Each drag moves 100 px down, for up to 20 tries.
			app.drag(R.id.alarmList, 100);
		}
		app.click(R.id.alarm_all_readed);
		app.waitFor(200);
		// After "read all", the badge hides instead of showing 0.
		assertFalse(shown(R.id.textView));

		// scrolling to the end loads the next page
		for (int i = 0; i < 8 && alarmRows() == 10; i++) {
			app.drag(R.id.alarmList, -app.view(R.id.alarmList).getHeight());
			app.waitFor(300);
		}
		app.waitFor(1300);
		// The next page adds 2 alarms: 10 + 2.
		assertEquals(12, alarmRows());

		// long-press, select two alarms, delete them; pulling down reloads what the server has left
		app.drag(R.id.alarmList, 3000);
		app.waitFor(300);
		app.longPressItem(R.id.alarmList, 1);
		assertTrue(shown(R.id.alarmDeleteMsgLayout));
		// While deleting, taps select rows instead of opening them.
		app.clickItem(R.id.alarmList, 1);
		app.clickItem(R.id.alarmList, 2);
		app.click(R.id.alarmDeleteMsgLayout);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.waitFor(200);
		// Two of the 12 alarms are deleted, leaving 10.
		assertEquals(10, alarmRows());
		assertFalse(shown(R.id.alarmDeleteMsgLayout));
		app.drag(R.id.alarmList, 3000); // back to the list's top (a list that scrolls is no pull), then a pull
		app.waitFor(300);
		app.drag(R.id.alarmList, 400);
		app.waitFor(500);
		assertEquals(app.string(R.string.updated_just_now),
				((TextView) app.view(R.id.alarmRefreshView).findViewById(R.id.lastRefreshTimeText)).getText().toString());
		assertEquals(10, alarmRows());
		// After the reload, the first alarm has id "10", and the badge stays hidden since all were
		// read.
		assertEquals("10", alarm(R.id.alarmList, 1).getId());
		assertFalse(shown(R.id.textView));
	}

	@Test
	public void pushSwitchAndPushMessageOpenTheAlarmPictureThenBackToTheMainFrame() throws PendingIntent.CanceledException {
		start("demo_user", "123456");
		MfrmSetting setting = openSettings();
		// An alarm_push of 1 means pushing is on, and 0 means it is off.
		assertEquals(1, setting.alarm_push);
		app.click(R.id.newsPushImgBtn);
		app.waitFor(200);
		assertEquals(0, setting.alarm_push);
		app.click(R.id.backImgBtn);
		app.returnTo(MfrmMainframe.class);

		// with the switch off, an alarm of Front door brings no notification
		Alarms.raise("100000000000000000000000000001", 0, 1);
		app.waitFor(200);
		// With the switch off, the raised alarm adds no notification.
		assertTrue(notifications().getAllNotifications().isEmpty());

		// The switch stays off when the settings screen opens again.
		assertEquals(0, openSettings().alarm_push);
		app.click(R.id.newsPushImgBtn);
		app.waitFor(200);
		app.click(R.id.backImgBtn);
		app.returnTo(MfrmMainframe.class);
		assertEquals(1, openSettings().alarm_push);
		app.click(R.id.backImgBtn);
		app.returnTo(MfrmMainframe.class);

		// the door sensor of Front door goes off; opening its notification shows the push message screen with that alarm
		Alarm pushed = new Alarm();
		// The sid the raise returns is kept, so the picture's file name can be built from it.
		pushed.setStrId(Alarms.raise("100000000000000000000000000001", 0, 8).get(0).optString("sid"));
		app.waitFor(200);
		assertEquals(1, notifications().getAllNotifications().size());
		notifications().getAllNotifications().get(0).contentIntent.send();
		// send only queues the start; idle runs it before the screen is awaited.
		app.idle();
		app.waitForScreen(MfrmPushMessage.class, 1000);
		app.waitFor(200);
		assertTrue(app.texts().contains(app.string(R.string.type_door_alarm)));
		assertTrue(app.texts().contains(app.string(R.string.alarmDescriptionTitle) + "Front door-Front door 1"));
		assertTrue(shown(R.id.PushState));

		app.clickItem(R.id.push_messagelist, 1);
		app.waitForScreen(MfrmAlarmPictrue.class, 1000);
		app.waitFor(200);
		assertEquals(app.string(R.string.type_door_alarm), text(R.id.alarm_TypeText));
		assertPictureShown(pushed);
		app.click(R.id.alarm_pic_btn_return);
		app.returnTo(MfrmPushMessage.class);
		app.waitFor(200);
		// Once its picture has been seen, the pushed alarm no longer shows the PushState mark.
		assertFalse(shown(R.id.PushState));
		// The row's image now points at the saved file.
		assertEquals(Values.IMAGE_PATH + pushed.getStrId() + "-a.jpg", alarm(R.id.push_messagelist, 1).getStrImage());

		app.click(R.id.alarm_back);
		// Back finishes the push message screen instead of starting the main frame again.
		assertTrue(app.current.isFinishing());
		app.returnTo(MfrmMainframe.class);
	}

	@Test
	public void loggedOutTheAlarmTabIsEmptyAndAlarmPushIsRefused() {
		start(null, null);
		app.click(R.id.alarmTabLayout);
		app.settleScrolls();
		// When logged out, the list is empty, and a pull to refresh loads nothing.
		assertEquals(0, alarmRows());
		assertFalse(shown(R.id.alarm_all_readed));
		app.drag(R.id.alarmList, 400);
		app.waitFor(300);
		assertEquals(0, alarmRows());

		openSettings();
		app.click(R.id.newsPushImgBtn);
		// When logged out, the push switch is refused with a toast.
		assertEquals(app.string(R.string.unLogin_can_not_use_alarm_push), app.latestToast());
	}
}
