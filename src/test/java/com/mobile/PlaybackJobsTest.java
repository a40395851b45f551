package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.mobile.controller.MfrmHardPlayByTimeController;
import com.mobile.show.MfrmAlarmPictrue;
import com.mobile.show.MfrmHardPlay;
import com.mobile.show.MfrmLocalPlay;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmVideoPlay;
import com.mobile.standin.Cloud;
import com.mobile.standin.Devices;
import com.mobile.standin.Playback;
import com.mobile.standin.SdkTasks;

/**
 * The playback jobs: remote playback by file (around an alarm too) and by time line, local
 * recordings and pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

	private AppDriver app;

	@Before
	public void setUp() {
		Cloud.reset();
	}

	/** From the launcher through the guide, logged in as demo_user, to the main frame. */
	private void logIn() {
		app = AppDriver.startThroughGuide();
		app.logIn("demo_user", "123456");
	}

	/** Logged in, the live view of the device in the given row of "mine". */
	private MfrmVideoPlay openLiveView(int row) {
		logIn();
		MfrmVideoPlay live = app.openLiveVideo(row);
		app.waitFor(300);
		return live;
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private static int seconds(String hms) {
		String[] t = hms.trim().split(":");
		return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
	}

	/** The rows of MfrmHardPlay's file list, "HH:mm:ss / HH:mm:ss" each. */
	private List<String> fileRows() {
		LinearLayout list = (LinearLayout) app.view(R.id.layout_List);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup box = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
			rows.add(((TextView) box.getChildAt(1)).getText().toString());
		}
		return rows;
	}

	/** The length of a listed recording, from its row. */
	private static String length(String row) {
		String[] t = row.split(" / ");
		int s = (seconds(t[1]) - seconds(t[0]) + 86400) % 86400;
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	private void pickDate(Calendar day) {
		app.click(R.id.local_timeShow);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		app.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
		app.waitFor(200);
	}

	@Test
	public void playbackByFileListsTheDaysRecordingsPlaysSeeksCapturesAndChangesFileAndDay() {
		openLiveView(0);
		app.click(R.id.playBack_Btn);
		app.waitForScreen(MfrmHardPlay.class, 2000);
		app.waitFor(200);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(R.id.local_timeShow));
		List<String> today = fileRows();
		assertTrue(today.size() >= 1);

		app.click(R.id.local_play); // plays the first file
		app.waitFor(1300);
		assertEquals(View.GONE, app.view(R.id.videoLoading).getVisibility());
		assertEquals(length(today.get(0)), text(R.id.local_time_All));
		assertTrue(text(R.id.local_time_During), seconds(text(R.id.local_time_During)) >= 1);

		app.click(R.id.local_play); // pause
		String paused = text(R.id.local_time_During);
		app.waitFor(1200);
		assertEquals(paused, text(R.id.local_time_During));
		app.click(R.id.local_play);

		app.touch(R.id.seek_timeline, MotionEvent.ACTION_DOWN, 0.5f);
		app.touch(R.id.seek_timeline, MotionEvent.ACTION_UP, 0.5f);
		app.waitFor(1200);
		int half = seconds(text(R.id.local_time_All)) / 2;
		assertTrue(text(R.id.local_time_During), Math.abs(seconds(text(R.id.local_time_During)) - half) < half / 10 + 3);
		assertTrue(Math.abs(((SeekBar) app.view(R.id.seek_timeline)).getProgress() - 50) <= 5);

		app.click(R.id.local_shortcut);
		assertEquals(1, Cloud.records.size());
		assertTrue(new File(Cloud.records.get(0).optString("name")).length() > 0);

		app.click(R.id.local_lastDay); // yesterday: three recordings or more
		app.waitFor(200);
		List<String> yesterday = fileRows();
		assertTrue(yesterday.size() >= 3);
		app.click(R.id.local_play);
		app.click(R.id.local_pre);
		assertEquals(app.string(R.string.local_first_file), app.latestToast());
		app.click(R.id.local_next);
		app.waitFor(1200);
		assertEquals(length(yesterday.get(1)), text(R.id.local_time_All));

		app.click(R.id.local_lastDay); // two days ago: none
		app.waitFor(200);
		assertEquals(app.string(R.string.hardplay_query_null), app.latestToast());
		assertEquals(0, fileRows().size());

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 1);
		pickDate(day);
		assertEquals(app.string(R.string.local_querydate_error), app.latestToast());
		day.add(Calendar.DATE, -4);
		pickDate(day);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), text(R.id.local_timeShow));
		assertEquals(Arrays.asList("10:00:00 / 10:20:00"), fileRows());
	}

	@Test
	public void alarmPlaybackPlaysTheMinuteAroundTheAlarm() {
		logIn();
		app.click(R.id.alarmTabLayout);
		app.settleScrolls();
		app.clickItem(R.id.alarmList, 1);
		app.waitForScreen(MfrmAlarmPictrue.class, 1000);
		app.click(R.id.alarm_pic_rec_hardplay);
		app.waitForScreen(MfrmHardPlay.class, 1000);
		app.waitFor(1300);
		assertEquals("00:01:00", text(R.id.local_time_All));
		assertTrue(text(R.id.local_time_During), seconds(text(R.id.local_time_During)) >= 1);
		assertEquals(View.GONE, app.view(R.id.videoLoading).getVisibility());
		app.current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.returnTo(MfrmAlarmPictrue.class); // the playback stops and its progress timer ends with the screen
	}

	/** Logged in, playback by time of the device in the first row, from its live view. */
	private void openPlaybackByTime() {
		openLiveView(0);
		app.click(R.id.timePlayBack_Btn);
		app.waitForScreen(MfrmHardPlayByTimeController.class, 2000);
		app.waitFor(1300);
	}

	/** Drags the time shaft with one finger from a point across it, hours back in time (forward when negative). */
	private void dragShaft(float from, float hours) {
		float hour = 60 * app.current.getResources().getDisplayMetrics().density;
		float across = hours * hour / app.view(R.id.timeshaft).getWidth();
		app.touch(R.id.timeshaft, MotionEvent.ACTION_DOWN, from);
		app.touch(R.id.timeshaft, MotionEvent.ACTION_MOVE, from + across);
		app.touch(R.id.timeshaft, MotionEvent.ACTION_UP, from + across);
	}

	/** Draws the time shaft: the recorded stretches it marks ({left, right} px) and the time it shows. */
	private String drawShaft(List<float[]> recorded) {
		View shaft = app.view(R.id.timeshaft);
		Canvas canvas = new Canvas(Bitmap.createBitmap(shaft.getWidth(), shaft.getHeight(), Bitmap.Config.ARGB_8888));
		shaft.draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadows.shadowOf(canvas);
		for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
			recorded.add(new float[] { drawn.getDrawnRect(i).left, drawn.getDrawnRect(i).right });
		}
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			if (drawn.getDrawnTextEvent(i).text.matches("\\d\\d:\\d\\d:\\d\\d")) {
				return drawn.getDrawnTextEvent(i).text;
			}
		}
		return null;
	}

	/** Seconds from a to b on the clock (-12 h .. 12 h). */
	private static int clockDiff(String a, String b) {
		return ((seconds(b) - seconds(a)) % 86400 + 86400 + 43200) % 86400 - 43200;
	}

	private int background(int id) {
		return Shadows.shadowOf(app.view(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void playbackByTimeShowsTheRecordedStretchesAndPlaysWhereTheShaftIsMoved() {
		openPlaybackByTime();
		List<float[]> recorded = new ArrayList<float[]>();
		String shown = drawShaft(recorded);
		String hourAgo = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 3600 * 1000));
		assertTrue(shown, Math.abs(clockDiff(hourAgo, shown)) <= 5); // plays from an hour ago
		float middle = app.view(R.id.timeshaft).getWidth() / 2f;
		boolean marked = false;
		for (float[] r : recorded) {
			marked |= r[0] < middle && middle < r[1];
		}
		assertTrue(recorded.size() >= 2 && marked);
		app.waitFor(1100);
		assertTrue(clockDiff(shown, drawShaft(recorded)) >= 1); // the shaft follows the playback

		// drag the shaft 3 h 45 min back, into the recording made five hours ago
		dragShaft(0.1f, 3.75f);
		String target = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - (4 * 60 + 45) * 60 * 1000));
		app.waitFor(1300);
		shown = drawShaft(recorded);
		assertTrue(shown + " " + target, Math.abs(clockDiff(target, shown)) <= 30);

		app.click(R.id.ib_play); // pause
		shown = drawShaft(recorded);
		app.waitFor(1200);
		assertEquals(shown, drawShaft(recorded));
		assertEquals(R.drawable.hardplay_bytime_stop, background(R.id.ib_play));
		app.click(R.id.ib_play);
		assertEquals(R.drawable.hardplay_bytime_play, background(R.id.ib_play));

		app.click(R.id.ib_capture);
		assertEquals(app.string(R.string.capture_succeed), app.latestToast());
		assertEquals(1, Cloud.records.size());
		assertTrue(new File(Cloud.records.get(0).optString("name")).length() > 0);

		app.click(R.id.ib_sound);
		assertEquals(R.drawable.hardplay_bytime_close, background(R.id.ib_sound));
		app.click(R.id.ib_sound);
		assertEquals(R.drawable.hardplay_bytime_open, background(R.id.ib_sound));

		assertEquals(R.drawable.sharpness_normal, background(R.id.ib_sharpness)); // the stored fluency is low
		app.click(R.id.ib_sharpness); // HD: playback starts again where it was
		assertEquals(R.drawable.sharpness_bg, background(R.id.ib_sharpness));
		app.waitFor(1300);
		shown = drawShaft(recorded);
		assertTrue(shown + " " + target, Math.abs(clockDiff(target, shown)) <= 35);
	}

	@Test
	public void playbackByTimeShowsEachRecordingOnceAfterAnotherSearchAndStopsWhenTheConnectionFails() {
		openPlaybackByTime();
		// drag the shaft past the time the screen opened, which the day was searched up to: it is searched again
		dragShaft(0.9f, -1.2f);
		app.waitFor(300);
		List<float[]> recorded = new ArrayList<float[]>();
		drawShaft(recorded);
		List<String> stretches = new ArrayList<String>();
		for (float[] r : recorded) {
			assertFalse(stretches.toString(), stretches.contains(r[0] + "-" + r[1]));
			stretches.add(r[0] + "-" + r[1]);
		}

		// back into the last recording; then the device's connection fails: the screen ends, and its playback with it
		dragShaft(0.1f, 0.7f);
		app.waitFor(300);
		assertEquals(1, Playback.open());
		for (int logonFd : Devices.sessions.keySet()) {
			SdkTasks.event(logonFd, 4, "500");
		}
		app.waitFor(300);
		assertEquals(app.string(R.string.login_failed), app.latestToast());
		app.waitFor(2000);
		assertTrue(app.current.isFinishing());
		assertEquals(0, Playback.open());
	}

	/** The rows of the Media tab's list, as it shows them (the date groups and the files). */
	private int mediaRows() {
		ExpandableListView list = (ExpandableListView) app.view(R.id.list);
		return list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getGroupCount() == 0 ? 0
				: list.getExpandableListAdapter().getChildrenCount(0);
	}

	@Test
	public void localRecordingsAndPicturesPlayShowShareAndDelete() throws JSONException {
		openLiveView(0);
		app.waitFor(1200);
		app.click(R.id.capture_Btn);
		app.waitFor(1100);
		app.click(R.id.capture_Btn);
		app.click(R.id.recoder_Btn);
		app.waitFor(4000);
		app.click(R.id.recoder_Btn);
		app.click(R.id.back_Btn);
		app.returnTo(MfrmMainframe.class);
		app.click(R.id.mediaTabLayout);
		app.settleScrolls();
		assertEquals(3, mediaRows()); // today: the recording, then the two pictures

		app.clickItem(R.id.list, 1);
		app.waitForScreen(MfrmLocalPlay.class, 2000);
		assertEquals(app.string(R.string.local_vedio), text(R.id.Top_Inside_Title));
		app.click(R.id.rec_play);
		app.waitFor(1300);
		assertTrue(text(R.id.time_All), Math.abs(seconds(text(R.id.time_All)) - 4) <= 1);
		assertTrue(text(R.id.time_During), seconds(text(R.id.time_During)) >= 1);
		app.click(R.id.rec_play); // pause
		String paused = text(R.id.time_During);
		app.waitFor(1200);
		assertEquals(paused, text(R.id.time_During));
		app.click(R.id.rec_play);
		app.click(R.id.rec_fullscreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.current.getRequestedOrientation());
		app.click(R.id.rec_fullscreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.current.getRequestedOrientation());

		app.click(R.id.rec_next); // a picture
		assertEquals(app.string(R.string.local_captrue), text(R.id.Top_Inside_Title));
		assertEquals(View.VISIBLE, app.view(R.id.rec_share).getVisibility());
		app.click(R.id.rec_share);
		Intent chooser = Shadows.shadowOf(app.current).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
		app.click(R.id.rec_next);
		app.click(R.id.rec_next);
		assertEquals(app.string(R.string.local_last_file), app.latestToast());
		app.click(R.id.rec_delete);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, Cloud.records.size());
		app.click(R.id.rec_btn_return);
		app.returnTo(MfrmMainframe.class);
		assertEquals(2, mediaRows());

		app.longPressItem(R.id.list, 2); // select mode; tap a row to select it, then delete
		assertEquals(View.VISIBLE, app.view(R.id.selectLayout).getVisibility());
		app.clickItem(R.id.list, 2);
		app.click(R.id.deleteVideoLayout);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.string(R.string.delete_success), app.latestToast());
		assertEquals(1, mediaRows());
		assertEquals(1, Cloud.records.size());

		// select all, then tap today's header to leave today's recording out: only the 2020 copy goes
		String kept = Cloud.records.get(0).optString("id");
		copyDatedIn2020();
		app.longPressItem(R.id.list, 1);
		app.click(R.id.selectAll);
		app.clickItem(R.id.list, 0);
		app.click(R.id.deleteVideoLayout);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Cloud.records.size());
		assertEquals(kept, Cloud.records.get(0).optString("id"));
		assertEquals(1, mediaRows());

		// deleting today's only recording in the player moves on to the 2020 one, which is then the first file
		copyDatedIn2020();
		app.clickItem(R.id.list, 1);
		app.waitForScreen(MfrmLocalPlay.class, 2000);
		app.click(R.id.rec_delete);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.click(R.id.rec_pre);
		assertEquals(app.string(R.string.local_first_file), app.latestToast());
		app.click(R.id.rec_btn_return);
		app.returnTo(MfrmMainframe.class);
		assertEquals(1, mediaRows());
		assertEquals(1, Cloud.records.size());

		app.longPressItem(R.id.list, 1);
		app.click(R.id.selectAll);
		app.click(R.id.deleteVideoLayout);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, mediaRows());
		assertEquals(0, Cloud.records.size());
	}

	/** Adds a copy of the first record file dated in 2020, then pulls the media list down to show it as a second day. */
	private void copyDatedIn2020() throws JSONException {
		JSONObject copy = new JSONObject(Cloud.records.get(0).toString());
		copy.put("id", "90").put("start_time", "2020-06-01 10:00:00").put("end_time", "2020-06-01 10:00:04");
		Cloud.records.add(copy);
		app.drag(R.id.list, 600);
		app.waitFor(500);
		assertEquals(2, ((ExpandableListView) app.view(R.id.list)).getExpandableListAdapter().getGroupCount());
	}
}
