/*
 * Drives the smart build of the app through AppDriver, covering protection modes and a smart
 * camera's external devices. Each test logs in as demo_user and walks screens by clicking ids and
 * texts, waiting for the expected controller to open. It then checks texts, toasts and the
 * drawable resource behind a button's background. Helpers change the phone's network through
 * Robolectric shadows, drag the wheel picker like a finger, and move between the main frame and a
 * device's detail screen. setUp and tearDown set and restore the static app type and the shared
 * demo data, so each test starts from the same state. Several tests leave a screen and reopen it
 * to check that a setting was stored, not only shown.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.mobile.controller.MfrmSmartExtDevAddGuideController;
import com.mobile.controller.MfrmSmartExtDevBootGuideController;
import com.mobile.controller.MfrmSmartExtDevDetailController;
import com.mobile.controller.MfrmSmartExtDevErrorGuideController;
import com.mobile.controller.MfrmSmartExtDevOutputSetController;
import com.mobile.controller.MfrmSmartExtDevSearchGuideController;
import com.mobile.controller.MfrmSmartExtDevTemperatureCheckController;
import com.mobile.controller.MfrmSmartExtDevTypeGuideController;
import com.mobile.controller.MfrmSmartExtInDevTakeEffectTimeController;
import com.mobile.controller.MfrmSmartSelectProtectionModeController;
import com.mobile.controller.MfrmSmartSetProtectionModeController;
import com.mobile.controller.MfrmSmartWifiProtectionModeController;
import com.mobile.show.MfrmExtDevSearchSucess;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmSmartExtDevErrorResetGuide;
import com.mobile.standin.Cloud;
import com.mobile.standin.Devices;
import com.mobile.standin.SmartHome;
import com.mobile.util.Enum;
import com.mobile.util.Values;

/** Smart build: protection modes and a smart camera's external devices. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {

	/**
	 * Set by logIn; every helper, network() included (it calls app.idle), needs logIn to have run
	 * first.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		// The reset comes first, then demo_user's smart home is added on top of the fresh state.
		Cloud.reset();
		SmartHome.giveDemoUser();
		// APP_VERSION_TYPE is a static field shared by every test in the JVM, so it is switched
		// here for each test and set back in tearDown.
		Values.APP_VERSION_TYPE = Enum.AppVersionType.AppTypeSmart.getValue();
	}

	@After
	public void tearDown() {
		// Without this the smart app type would carry over into later test classes run in the same
		// JVM.
		Values.APP_VERSION_TYPE = Enum.AppVersionType.AppTypeDranonix.getValue();
	}

	/** From the launcher through the guide to the log-in, then logged in as demo_user to the main frame. */
	private MfrmMainframe logIn() {
		app = AppDriver.launch();
		app.goThroughGuide();
		return app.logInOnLoginScreen("demo_user", "123456");
	}

	/** The phone's network: on the Wi-Fi named ssid, or on the mobile network when ssid is null. */
	private void network(String ssid) {
		Context c = RuntimeEnvironment.getApplication();
		// Connected either way: a null ssid leaves the phone online over mobile data, not offline,
		// so only the Wi-Fi changes.
		NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ssid == null ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The type name is set by reflection so getTypeName() reports MOBILE or WIFI, matching the
		// network type chosen above.
		ReflectionHelpers.setField(net, "mTypeName", ssid == null ? "MOBILE" : "WIFI");
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
		// A fresh WifiInfo is installed even on mobile, so the previous SSID (such as HomeNet) no
		// longer shows as the connection.
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
		}
		shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// The broadcast lets the app's connectivity listeners react, and idle() then runs the
		// pending main-thread work before the test goes on.
		c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.idle();
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private int backgroundOf(int id) {
		// getCreatedFromResId gives the drawable resource the background was inflated from, so it
		// can be compared with ids such as R.drawable.turn_on.
		return shadowOf(app.view(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void selectingAModeAppliesItToTheCamerasAndCountsTheOneThatRefuses() {
		logIn();
		app.click(R.id.protectionMode);
		app.waitForScreen(MfrmSmartSelectProtectionModeController.class, 2000);
		assertEquals(app.string(R.string.at_home_open), text(R.id.atHomeText));
		app.click(R.id.selectGetHomeBtn);
		assertEquals(app.string(R.string.get_home_open), text(R.id.GetHomeText));
		app.click(R.id.backImgBtn);
		app.waitFor(300);
		// The failure toast is the count of refusing cameras followed by the message text.
		assertEquals("1" + app.string(R.string.set_protection_mode_fail), app.latestToast());
		assertTrue(app.current.isFinishing());
		app.returnTo(MfrmMainframe.class);
		app.click(R.id.protectionMode);
		app.waitForScreen(MfrmSmartSelectProtectionModeController.class, 2000);
		assertEquals(app.string(R.string.get_home_open), text(R.id.GetHomeText));
	}

	/** Drags a wheel picker (ItemPickerView) up by items rows, as a finger does, which picks the item that many below. */
	private void pick(View picker, int items) {
		// One row is twice 22 sp in pixels; at density 1 and font scale 1 that is 44 px, so items
		// = 8 ends the finger 352 px above its start at y 500.
		float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, picker.getResources().getDisplayMetrics());
		// All events share this down time and are spaced 20 ms apart, so the picker sees a steady
		// drag rather than a jump.
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		for (int i = 1; i <= items; i++) {
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, 500 - i * row, 0));
		}
		// The finger lifts at the last move's position, 20 ms after it, so the drag ends without
		// adding any distance.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * items + 20, MotionEvent.ACTION_UP, 10, 500 - items * row, 0));
		app.idle();
	}

	/** Expands the smart camera's row on the main frame: its external-device tiles show. */
	private void expandCamera() {
		// Clicks the imgLinearLayout in the row that shows "Smart camera".
		app.clickBeside("Smart camera", R.id.imgLinearLayout);
	}

	private MfrmSmartExtDevDetailController openTile(String caption) {
		app.clickText(caption);
		MfrmSmartExtDevDetailController detail = app.waitForScreen(MfrmSmartExtDevDetailController.class, 2000);
		// A short wait after the screen appears lets its device data fill in before callers read
		// it.
		app.waitFor(100);
		return detail;
	}

	private void backToMainFrame() {
		app.click(R.id.backImgBtn);
		app.returnTo(MfrmMainframe.class);
	}

	private void openOutputSettings() {
		app.clickText(app.string(R.string.outsetting));
		app.waitForScreen(MfrmSmartExtDevOutputSetController.class, 2000);
		app.waitFor(100);
	}

	@Test
	public void atHomeDevicesAndHomeWifiAreSavedAndJoiningOrLeavingTheHomeWifiSwitchesTheMode() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		for (String ssid : new String[] { "HomeNet", "CoffeeShop" }) {
			WifiConfiguration conf = new WifiConfiguration();
			// WifiConfiguration keeps a plain-text SSID wrapped in double quotes, so "HomeNet" is
			// stored as "\"HomeNet\"".
			conf.SSID = "\"" + ssid + "\"";
			wifi.addNetwork(conf);
		}
		logIn();
		app.click(R.id.protectionMode);
		app.waitForScreen(MfrmSmartSelectProtectionModeController.class, 2000);
		app.click(R.id.setAtHomeBtn);
		app.waitForScreen(MfrmSmartSetProtectionModeController.class, 2000);
		assertEquals(app.string(R.string.atHome_mode), text(R.id.mode_title_Text));
		app.clickBeside("Panic button", R.id.extEnable);
		app.click(R.id.backImgBtnMode);
		app.returnTo(MfrmSmartSelectProtectionModeController.class);
		// Before a home Wi-Fi is chosen, the Wi-Fi button shows its off drawable.
		assertEquals(R.drawable.protection_mode_wifi_off, backgroundOf(R.id.setWifiBtn));
		app.click(R.id.setWifiBtn);
		app.waitForScreen(MfrmSmartWifiProtectionModeController.class, 2000);
		// Chooses HomeNet among the saved networks, then turns on the automatic mode switch.
		app.clickBeside("HomeNet", R.id.imgBtn);
		app.clickBeside(app.string(R.string.auto_mode_open), R.id.imgBtn);
		app.click(R.id.backImgBtn);
		app.returnTo(MfrmSmartSelectProtectionModeController.class);
		assertEquals(R.drawable.protection_mode_wifi_on, backgroundOf(R.id.setWifiBtn));
		app.click(R.id.backImgBtn); // the changed "at home" devices are applied to the cameras
		app.waitFor(300);
		assertEquals("1" + app.string(R.string.set_protection_mode_fail), app.latestToast());
		app.returnTo(MfrmMainframe.class);
		expandCamera();
		openTile("Panic button");
		// The panic button was turned off for "at home", and the mode is still "at home" here.
		assertEquals(R.drawable.turn_off, backgroundOf(R.id.humanDetectionBtn));
		backToMainFrame();

		network(null); // the phone leaves the home Wi-Fi
		// The 2.5 s wait gives the app time to notice the lost Wi-Fi and apply the other mode to
		// the camera.
		app.waitFor(2500);
		openTile("Panic button");
		// Away from the home Wi-Fi, the panic button is back on.
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.humanDetectionBtn));
		backToMainFrame();
		network("HomeNet");
		app.waitFor(2500);
		app.click(R.id.protectionMode);
		app.waitForScreen(MfrmSmartSelectProtectionModeController.class, 2000);
		// Rejoining HomeNet selects "at home" again.
		assertEquals(app.string(R.string.at_home_open), text(R.id.atHomeText));
	}

	@Test
	public void aDoorSensorIsPairedThroughTheWizardAndItsTileDeletedByLongPress() {
		logIn();
		expandCamera();
		app.clickText(app.string(R.string.device_addBtn));
		app.waitForScreen(MfrmSmartExtDevTypeGuideController.class, 2000);
		assertEquals(app.string(R.string.sensors_door), app.texts().get(0));
		app.clickItem(R.id.devType_list, 0);
		app.waitForScreen(MfrmSmartExtDevBootGuideController.class, 2000);
		app.click(R.id.nextBtn);
		app.waitForScreen(MfrmSmartExtDevSearchGuideController.class, 2000);
		// The search finds exactly one device, and its cancel button then reads "done".
		assertEquals(app.string(R.string.search) + " 1 " + app.string(R.string.device), text(R.id.searDevText));
		assertEquals(app.string(R.string.device_donebtn), text(R.id.cancelBtn));
		app.click(R.id.cancelBtn);
		app.waitForScreen(MfrmSmartExtDevAddGuideController.class, 2000);
		app.click(R.id.add_devic);
		app.waitForScreen(MfrmExtDevSearchSucess.class, 2000);
		app.click(R.id.finish_add);
		app.returnTo(MfrmMainframe.class);
		// The new tile's caption is the door sensor's type name with the number 1 appended.
		String door = app.string(R.string.sensors_door) + "1";
		app.viewWithText(door);
		// No pairing session is left open once the wizard finishes.
		assertTrue(Devices.sessions.isEmpty());

		app.longPressText("Motion sensor", 0); // built into the camera
		assertEquals(app.string(R.string.extdev_delete_fail), app.latestToast());
		app.longPressText(door, 0);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.waitFor(200);
		assertEquals(app.string(R.string.delete_peripheral_success), app.latestToast());
		assertFalse(app.texts().contains(door));
	}

	@Test
	public void aSensorNotFoundGivesTheRetryDialogAndOneThatDoesNotPairTheErrorGuide() {
		logIn();
		expandCamera();
		app.clickText(app.string(R.string.device_addBtn));
		app.waitForScreen(MfrmSmartExtDevTypeGuideController.class, 2000);
		app.clickItem(R.id.devType_list, 2); // no infrared body sensor is in pairing mode
		app.waitForScreen(MfrmSmartExtDevBootGuideController.class, 2000);
		app.click(R.id.nextBtn);
		app.waitForScreen(MfrmSmartExtDevSearchGuideController.class, 2000);
		assertEquals(app.string(R.string.sear_extdevfail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		app.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// The negative button closes the dialog and the search screen, back to the type list.
		app.returnTo(MfrmSmartExtDevTypeGuideController.class);
		app.clickItem(R.id.devType_list, 1); // the smoke sensor is found but out of range
		app.waitForScreen(MfrmSmartExtDevBootGuideController.class, 2000);
		app.click(R.id.nextBtn);
		app.waitForScreen(MfrmSmartExtDevSearchGuideController.class, 2000);
		app.click(R.id.cancelBtn);
		app.waitForScreen(MfrmSmartExtDevAddGuideController.class, 2000);
		app.click(R.id.add_devic);
		app.waitForScreen(MfrmSmartExtDevErrorGuideController.class, 2000);
		app.click(R.id.viewDevResetBtn);
		app.waitForScreen(MfrmSmartExtDevErrorResetGuide.class, 2000);
	}

	@Test(timeout = 60000)
	public void aSensorsSwitchesNameAndArmingTimeAreSavedOnTheCamera() {
		logIn();
		expandCamera();
		openTile("Motion sensor");
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.humanDetectionBtn));
		app.click(R.id.recordBtn);
		app.click(R.id.captureBtn);
		app.waitFor(100);
		// answerModal runs the first action, which opens a modal dialog, and then the second,
		// which answers it. Here the back key is checked to end the dialog's loop as Cancel does.
		app.answerModal(() -> app.click(R.id.extDevTypeEidtor), () -> { // back closes it as Cancel does
			Dialog d = ShadowDialog.getLatestDialog();
			d.onBackPressed();
			assertTrue(AppDriver.endsItsLoop(d));
		});
		app.answerModal(() -> app.click(R.id.extDevTypeEidtor), () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			app.type((TextView) d.findViewById(R.id.renameContext), "Hall motion");
			app.clickEndingModal(R.id.renameOKBtn); // its tap ends the dialog's loop
		});
		app.waitFor(100);
		assertEquals(app.string(R.string.extDevChangeNameSuccess), app.latestToast());
		assertEquals("Hall motion", text(R.id.extDevType));

		app.click(R.id.settingAlarmTime);
		app.waitForScreen(MfrmSmartExtInDevTakeEffectTimeController.class, 2000);
		app.click(R.id.effectTimeBeginTimeBtn);
		Dialog time = ShadowDialog.getLatestDialog();
		// The hour wheel is dragged down by 8 rows, so the begin time becomes 08:00.
		pick(time.findViewById(R.id.hourWV), 8);
		app.tap(time.findViewById(R.id.sureBtn));
		assertEquals("08:00", text(R.id.effectTimeBeginTime));
		// Unticks Sunday, which is why Sunday is missing from the day list below.
		app.click(R.id.effectTimeSundayChkBox);
		app.click(R.id.effectTimeConfirmBtn);
		app.waitFor(100);
		app.returnTo(MfrmSmartExtDevDetailController.class);
		// The summary shows the time range, a line break, then the ticked days in week order
		// separated by single spaces. The end time stays at 23:59.
		String armed = "08:00-23:59\n" + app.string(R.string.monday) + " " + app.string(R.string.tuesday) + " "
				+ app.string(R.string.wednesday) + " " + app.string(R.string.thursday) + " "
				+ app.string(R.string.friday) + " " + app.string(R.string.saturday);
		assertEquals(armed, text(R.id.alarmTimeContext));
		backToMainFrame();

		openTile("Hall motion"); // read back from the camera
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.recordBtn));
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.captureBtn));
		// The light switch was never touched, so it is still off after the read-back.
		assertEquals(R.drawable.turn_off, backgroundOf(R.id.lightUpBtn));
		assertEquals(armed, text(R.id.alarmTimeContext));
	}

	@Test
	public void theTemperatureLimitAndTheOutputsAreSetOnTheCamera() {
		logIn();
		expandCamera();
		openTile("Temperature sensor");
		app.click(R.id.settingTemperatureAnomaly);
		app.waitForScreen(MfrmSmartExtDevTemperatureCheckController.class, 2000);
		// Dragging 5 rows on the first temperature wheel makes the limit read 45.
		pick(app.view(R.id.temperature1), 5);
		assertEquals("45", text(R.id.normalTemperatureRange));
		app.click(R.id.confirmBtn);
		app.waitFor(100);
		app.returnTo(MfrmSmartExtDevDetailController.class);
		// The degree sign comes after the number; the message is the field's text, so a failure
		// shows what was displayed.
		assertTrue(text(R.id.temperatureAnomaly), text(R.id.temperatureAnomaly).contains("45\u00b0"));
		backToMainFrame();
		openTile("Temperature sensor");
		assertTrue(text(R.id.temperatureAnomaly).contains("45\u00b0"));
		backToMainFrame();

		openOutputSettings();
		// The white-light output starts off.
		assertEquals(R.drawable.turn_off, backgroundOf(R.id.settingImgView));
		app.click(R.id.settingImgView);
		app.waitFor(100);
		assertEquals(app.string(R.string.setting_success), app.latestToast());
		app.click(R.id.settingRedImgView);
		app.waitFor(100);
		assertEquals(app.string(R.string.setting_success), app.latestToast());
		backToMainFrame();
		openOutputSettings();
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.settingImgView));
	}

	@Test
	public void theRedLightSwitchLeavesTheWhiteLightsSwitchAsItWas() {
		logIn();
		expandCamera();
		openOutputSettings();
		app.click(R.id.settingRedImgView);
		app.waitFor(100);
		assertEquals(app.string(R.string.setting_success), app.latestToast());
		backToMainFrame();
		openOutputSettings();
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.settingRedImgView));
		assertEquals(R.drawable.turn_off, backgroundOf(R.id.settingImgView));
		app.click(R.id.settingImgView); // the white light, still off, turns on
		app.waitFor(100);
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.settingImgView));
		backToMainFrame();
		openOutputSettings(); // read back from the camera
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.settingImgView));
		assertEquals(R.drawable.turn_on, backgroundOf(R.id.settingRedImgView));
	}
}
