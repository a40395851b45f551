package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.mobile.po.Host;
import com.mobile.show.MfrmDeviceDetails;
import com.mobile.show.MfrmLocalPlay;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmSetChannelInfo;
import com.mobile.show.MfrmVideoPlay;
import com.mobile.standin.Cloud;
import com.mobile.standin.Devices;
import com.mobile.standin.LiveVideo;

/** Live video and video encryption. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoJobsTest {

	private static final String FRONT_DOOR = "100000000000000000000000000001";
	private static final String SHOP_DVR = "100000000000000000000000000002";
	private static final String SMART_CAMERA = "300000000000000000000000000001";

	private AppDriver app;

	@Before
	public void setUp() {
		// Every test starts from Cloud's reset state: the tests below change Cloud.devices and
		// Cloud.records and then count the records exactly.
		Cloud.reset();
	}

	/** From the launcher through the guide and the login as demo_user to the "mine" list. */
	private void logIn() {
		app = AppDriver.startThroughGuide();
		app.logIn("demo_user", "123456");
	}

	/** The row of a device in the "mine" list, scrolled into view. */
	private int row(String hostId) {
		ListView list = (ListView) app.view(R.id.mineViewList);
		// Searches by host id, not by position, so the tests do not depend on the list's order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Host h = (Host) list.getAdapter().getItem(i);
			if (h != null && hostId.equals(h.getStrId())) {
				// Scrolls the row into view and lets the layout run before the index is used to
				// tap it.
				list.setSelection(i);
				app.idle();
				return i;
			}
		}
		// Fails the test at once, rather than returning -1, when the device is not in the list.
		throw new AssertionError("not listed: " + hostId);
	}

	/** Taps a device in the "mine" list and lets the video start. */
	private MfrmVideoPlay openVideo(String hostId) {
		MfrmVideoPlay play = app.openLiveVideo(row(hostId));
		app.waitFor(1500);
		return play;
	}

	/** Taps back on the video screen; the system then stops and destroys the finished screen, back on the list. */
	private MfrmMainframe back() {
		app.click(R.id.back_Btn);
		MfrmMainframe main = app.returnTo(MfrmMainframe.class);
		destroyFinished();
		return main;
	}

	/** The system destroys the video screens that finished (they leave the SDK's event listener then). */
	private void destroyFinished() {
		for (ActivityController<?> c : app.controllers) {
			// The isDestroyed check keeps a screen that was already destroyed from being stopped
			// and destroyed a second time.
			if (c.get() instanceof MfrmVideoPlay && c.get().isFinishing() && !c.get().isDestroyed()) {
				c.stop().destroy();
			}
		}
		app.idle();
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/** Waits (at most 4 s) for the bitrate text to show a number, as it does every few seconds while playing: KB/s. */
	private int rate() {
		// 40 tries of 100 ms give at most 4 s; if the text is still not a number, parseInt throws
		// and the test fails.
		for (int i = 0; i < 40 && !text(R.id.video_grade_port).trim().matches("\\d+"); i++) {
			app.waitFor(100);
		}
		return Integer.parseInt(text(R.id.video_grade_port).trim());
	}

	private void press(int id) {
		// A down touch followed by an up touch at the middle of the key, with no click; 250 ms
		// lets the command go out before the next key.
		app.touch(id, MotionEvent.ACTION_DOWN, 0.5f);
		app.touch(id, MotionEvent.ACTION_UP, 0.5f);
		app.waitFor(250);
	}

	@Test
	public void liveVideoPlaysAndSavesPicturesAndRecordingsTalksMovesAndChangesQuality() {
		logIn();
		MfrmVideoPlay play = openVideo(FRONT_DOOR);
		int subStream = rate();
		assertTrue(subStream > 0);
		assertTrue(app.view(R.id.capture_Btn).isClickable());

		app.click(R.id.capture_Btn);
		assertEquals(app.string(R.string.capture_succeed), app.latestToast());
		app.click(R.id.recoder_Btn);
		app.waitFor(2200);
		app.click(R.id.recoder_Btn);
		// One picture and one recording give exactly two records.
		assertEquals(2, Cloud.records.size());
		for (org.json.JSONObject r : Cloud.records) {
			// Records of type 0 must be larger than 20 KB; the other types only need to be
			// non-empty.
			assertTrue(r.toString(), new File(r.optString("name")).length() > (r.optInt("type") == 0 ? 20 * 1024 : 0));
		}

		app.click(R.id.PTZZone_Btn);
		app.waitFor(250);
		press(R.id.PTZ_Up);
		press(R.id.PTZ_Left);
		press(R.id.PTZ_increase);
		// The cruise key gets only an up touch, so it adds one entry where the other keys add two.
		app.touch(R.id.PTZ_Cruise, MotionEvent.ACTION_UP, 0.5f);
		StringBuilder sent = new StringBuilder();
		for (int[] c : LiveVideo.cam(FRONT_DOOR).ptz) {
			sent.append(c[0]).append(':').append(c[1]).append(' ');
		}
		// Each of the three presses adds its own code followed by 1:100, and cruise adds 1:124:
		// seven entries in all.
		assertEquals("1:101 1:100 1:103 1:100 1:113 1:100 1:124 ", sent.toString());
		app.click(R.id.back_Btn); // closes PTZ: the button bar is hidden while it is open

		app.click(R.id.talkback_Btn);
		app.waitFor(300);
		assertEquals(View.VISIBLE, app.view(R.id.talkbackOnline_Btn).getVisibility());
		app.touch(R.id.talkbackOnline_Btn, MotionEvent.ACTION_DOWN, 0.5f);
		app.waitFor(300);
		assertTrue(LiveVideo.cam(FRONT_DOOR).talkBytes > 0); // the microphone's audio reached the device
		app.touch(R.id.talkbackOnline_Btn, MotionEvent.ACTION_UP, 0.5f);
		app.click(R.id.back_Btn);
		// Leaving talkback must close the talk channel, which sets talkFd back to -1.
		assertEquals(-1, LiveVideo.cam(FRONT_DOOR).talkFd);

		app.click(R.id.sharpness_Btn);
		// Touching at 1f puts the sharpness bar at its far end.
		app.touch(R.id.sharpness_bar, MotionEvent.ACTION_DOWN, 1f);
		app.touch(R.id.sharpness_bar, MotionEvent.ACTION_UP, 1f);
		assertTrue(rate() > subStream); // the main stream now

		app.click(R.id.full_Btn_Port);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
		app.click(R.id.full_Btn_Land);
		back();
		// Leaving the video screen must close every device session.
		assertTrue(Devices.sessions.toString(), Devices.sessions.isEmpty());

		openVideo(FRONT_DOOR); // the quality was kept
		assertEquals(app.string(R.string.sharpness_High), text(R.id.sharpness_text));
		MfrmMainframe main = back();
		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
		app.waitFor(300);
		ExpandableListView media = (ExpandableListView) main.findViewById(R.id.list);
		// The first date group holds the two files saved above.
		assertEquals(2, media.getExpandableListAdapter().getChildrenCount(0));
		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false); // the tab the next start shows
		app.idle();
	}

	@Test
	public void dvrSplitsTheScreenOldFirmwareHasNoTalkAndAFullDeviceRefusesTheLogon() throws Exception {
		// Both changes are made before logIn, so the device data loaded at login already carries
		// them: the old firmware leads to the not_version toast, and the refused logon leads to
		// connect_full.
		Cloud.devices.get(SHOP_DVR).put("firmware", "DVRS_V7_20140301");
		Devices.refuse.put(FRONT_DOOR, "406");
		logIn();
		openVideo(SHOP_DVR);
		assertEquals(Arrays.asList(1), LiveVideo.showing(SHOP_DVR));
		app.click(R.id.showmore_Btn);
		app.click(R.id.showmore_btn4);
		app.waitFor(500);
		assertEquals(4, LiveVideo.showing(SHOP_DVR).size());
		app.click(R.id.showmore_Btn);
		app.click(R.id.showmore_btn9); // four channels in nine cells: the other five stay empty
		app.waitFor(500);
		assertEquals(4, LiveVideo.showing(SHOP_DVR).size());
		app.click(R.id.voice_Btn_port); // sound off and on again with empty cells on the screen
		assertEquals(R.drawable.sound_d, shadowOf(app.view(R.id.voice_Btn_port).getBackground()).getCreatedFromResId());
		app.click(R.id.voice_Btn_port);
		assertEquals(R.drawable.sound, shadowOf(app.view(R.id.voice_Btn_port).getBackground()).getCreatedFromResId());
		app.click(R.id.showmore_Btn);
		app.click(R.id.showmore_btn1);
		app.waitFor(500);
		assertEquals(Arrays.asList(1), LiveVideo.showing(SHOP_DVR));
		app.click(R.id.talkback_Btn);
		assertEquals(app.string(R.string.not_version), app.latestToast());
		back();

		app.openLiveVideo(row(FRONT_DOOR));
		app.waitFor(300);
		assertEquals(app.string(R.string.connect_full), app.latestToast());
		assertTrue(LiveVideo.showing(FRONT_DOOR).isEmpty());
		// Waits at most 60 × 100 ms, that is 6 s, for the screen to finish.
		for (int i = 0; i < 60 && !app.current.isFinishing(); i++) { // it tries once more, then closes
			app.waitFor(100);
		}
		assertTrue(app.current.isFinishing());
		// Destroys the finished screen so it leaves the SDK's event listener before the next test
		// starts.
		destroyFinished();
	}

	/** Types text into a field of the dialog shown last and taps its sure button. */
	private void answer(int field, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		app.type((EditText) d.findViewById(field), text);
		app.tap(d.findViewById(R.id.sureBtn));
		app.waitFor(300);
	}

	@Test
	public void anEncryptedChannelAsksForItsPasswordOnceAndRefusesAWrongOrEmptyOne() throws Exception {
		// Done before logIn so that the list loaded at login includes this camera;
		// row(SMART_CAMERA) throws otherwise.
		Cloud.own("u-1001", Cloud.devices.get(SMART_CAMERA));
		logIn();
		app.returnFromModalLoops();
		app.longPressItem(R.id.mineViewList, row(SMART_CAMERA));
		app.clickInDialog(R.id.deviceDetails);
		app.waitForScreen(MfrmDeviceDetails.class, 1000);
		app.waitFor(500);
		app.tap(((ViewGroup) app.view(R.id.channelNameLinearLout)).getChildAt(0)); // its channel
		app.waitForScreen(MfrmSetChannelInfo.class, 1000);
		app.waitFor(300);
		app.click(R.id.videoEncryptImgBtn);
		answer(R.id.newPsdEdtText, "cam123");
		assertEquals(View.VISIBLE, app.view(R.id.modifyEncryptPasswordLayout).getVisibility());
		app.current.onBackPressed();
		app.returnTo(MfrmDeviceDetails.class);
		app.click(R.id.deviceDetailsBackImgBtn);
		app.returnTo(MfrmMainframe.class);

		openVideo(SMART_CAMERA);
		// An empty password, then a wrong one, then the right one: the dialog is asked again after
		// each failure.
		answer(R.id.encrpyPsdEdtText, "");
		assertEquals(app.string(R.string.passwordnotnull), app.latestToast());
		answer(R.id.encrpyPsdEdtText, "wrong1");
		assertEquals(app.string(R.string.decryptionfail), app.latestToast());
		assertTrue(LiveVideo.showing(SMART_CAMERA).isEmpty());
		answer(R.id.encrpyPsdEdtText, "cam123"); // asked again
		app.waitFor(500);
		assertEquals(Arrays.asList(1), LiveVideo.showing(SMART_CAMERA));
		back();

		Dialog before = ShadowDialog.getLatestDialog();
		openVideo(SMART_CAMERA); // remembered: not asked again
		// Compares object identity: the same latest dialog means no new password dialog was shown.
		assertTrue(ShadowDialog.getLatestDialog() == before);
		assertEquals(Arrays.asList(1), LiveVideo.showing(SMART_CAMERA));
		app.click(R.id.recoder_Btn);
		app.waitFor(2200);
		app.click(R.id.recoder_Btn);
		back();

		app.click(R.id.mediaTabLayout); // the recording opens with its channel's password only
		app.settleScrolls();
		// Row 0 is the date header, so row 1 is the newest file, the recording just made.
		app.clickItem(R.id.list, 1);
		app.waitForScreen(MfrmLocalPlay.class, 2000);
		app.click(R.id.rec_play);
		answer(R.id.encrpyPsdEdtText, "wrong1");
		assertEquals(app.string(R.string.decryptionfail), app.latestToast());
		assertEquals(View.VISIBLE, app.view(R.id.videopwdlinear).getVisibility());
		answer(R.id.encrpyPsdEdtText, "cam123");
		// The field becomes INVISIBLE, not GONE, once the password is accepted.
		assertEquals(View.INVISIBLE, app.view(R.id.videopwdlinear).getVisibility());
	}
}
