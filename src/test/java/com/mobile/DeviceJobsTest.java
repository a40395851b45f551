/*
 * Robolectric tests that drive the app from its launcher through the AppDriver helper, click
 * through the device screens, wait for each screen to open, and then check shown texts, toasts,
 * the captions in the "mine" list or the device entries in Cloud.devices. Each test first sets the
 * shared app field, through start(), logIn() or AppDriver.launch(), because the private helpers
 * read app.current and its views. Some tests edit Cloud.devices directly to change a device's
 * state between steps. One test switches the static Values.APP_VERSION_TYPE and sets it back in a
 * finally block.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.controller.BusinessController;
import com.mobile.controller.MfrmAddDeviceController;
import com.mobile.controller.MfrmDDNSDeviceController;
import com.mobile.controller.MfrmDDNSDeviceDetailsController;
import com.mobile.controller.MfrmDeviceVersionController;
import com.mobile.controller.MfrmLocalP2PDeviceController;
import com.mobile.po.Host;
import com.mobile.show.ItemPickerView;
import com.mobile.show.MfrmDeviceDetails;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmManualAddDevice;
import com.mobile.show.MfrmModifyHostName;
import com.mobile.show.MfrmPortInInfo;
import com.mobile.show.MfrmQRCode;
import com.mobile.show.MfrmQRCodeDeviceInfos;
import com.mobile.show.MfrmQRCodeSucess;
import com.mobile.show.MfrmSetChannelInfo;
import com.mobile.show.MfrmVideoPlay;
import com.mobile.standin.Cloud;
import com.mobile.standin.Hosts;
import com.mobile.standin.SmartHome;
import com.mobile.util.Enum;
import com.mobile.util.Values;

/** Device jobs: add by QR code or id, by IP/domain, local P2P, list and details, firmware, public. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	/**
	 * Screen driver for the running test; every helper below reads it, so start(), logIn() or
	 * AppDriver.launch() must run before them.
	 */
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, since several tests change Cloud.devices both directly and
		// through the app.
		Cloud.reset();
	}

	/** From the launcher through the guide to the main frame, logged out. */
	private void start() {
		app = AppDriver.startThroughGuide();
	}

	/** Then menu → login as demo_user, back on the main frame with the account's devices. */
	private MfrmMainframe logIn() {
		start();
		return app.logIn("demo_user", "123456");
	}

	/** The captions in the "mine" list. */
	private List<String> mine() {
		// Only Host items yield a caption, so any other items in the adapter are skipped; the
		// captions keep adapter order.
		ListView list = (ListView) app.view(R.id.mineViewList);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Host) {
				out.add(((Host) list.getAdapter().getItem(i)).getStrCaption());
			}
		}
		return out;
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/** Holds a QR code of the text before the phone's camera: a 640x480 grey (Y800) preview frame. */
	private void showToCamera(String code) throws Exception {
		// The cast needs the QR scanning screen to be current when this is called.
		MfrmQRCode scan = (MfrmQRCode) app.current;
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.surfaceview))
				.getFakeSurfaceHolder();
		// Robolectric never creates the surface, so its callbacks are fired by hand to let the
		// screen react as it would to a real surface.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		// The camera is read only after surfaceCreated has run, because the preview frame has to
		// go through that Camera object's shadow.
		Field f = MfrmQRCode.class.getDeclaredField("mCamera");
		f.setAccessible(true);
		// One byte of brightness per pixel, with no colour planes. Filling it with 0xFF makes the
		// whole frame white.
		byte[] frame = new byte[640 * 480];
		Arrays.fill(frame, (byte) 0xFF);
		// QRCodeWriter scales the code's modules, quiet zone included, to fill the 240 by 240
		// matrix.
		BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				if (m.get(x, y)) {
					// The code is centred: (640 − 240) / 2 = 200 across and (480 − 240) / 2 = 120
					// down. The matrix cell (0,0) therefore lands at index 120 × 640 + 200 =
					// 77,000, and each dark module becomes a black 0.
					frame[(120 + y) * 640 + 200 + x] = 0;
				}
			}
		}
		// Hands the frame to the preview callback that the screen registered on its camera, which
		// is how a scanned code reaches the app.
		shadowOf((Camera) f.get(scan)).invokePreviewCallback(frame);
	}

	/** A device's QR code in the camera, or its id typed in, adds it to the account's list. */
	@Test
	public void addByQrCodeAndById() throws Exception {
		logIn();
		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmAddDeviceController.class, 1000);
		app.clickText(app.string(R.string.add_devices_p2p));
		app.waitForScreen(MfrmQRCode.class, 1000);
		// A 30-digit code. The infos screen shows the same digits as the device id, so the id is
		// taken from the code whole.
		showToCamera("200000000000000000000000000001");
		app.waitForScreen(MfrmQRCodeDeviceInfos.class, 3000);
		assertEquals("200000000000000000000000000001", text(R.id.device_ID));
		assertEquals("IPC", text(R.id.device_model));
		app.click(R.id.add_device);
		app.waitForScreen(MfrmQRCodeSucess.class, 1000);
		app.click(R.id.finish_add);
		app.returnTo(MfrmMainframe.class);
		// A short wait lets the main frame refill its list before the captions are read.
		app.waitFor(300);
		assertTrue(mine().contains("200000000000000000000000000001"));

		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmAddDeviceController.class, 1000);
		app.clickText(app.string(R.string.add_devices_p2p));
		app.waitForScreen(MfrmQRCode.class, 1000);
		// This button leaves the camera and opens typed entry of the id.
		app.click(R.id.qrcode_adddevice);
		app.waitForScreen(MfrmManualAddDevice.class, 1000);
		app.type(R.id.decive_name, "Back office");
		// The typed id has 22 digits, while a scanned code has 30.
		app.type(R.id.device_ID, "3200000000000000000002");
		app.click(R.id.manual_add_device);
		app.waitForScreen(MfrmQRCodeDeviceInfos.class, 1000);
		assertEquals("4", text(R.id.channel_number));
		app.click(R.id.add_device);
		app.waitForScreen(MfrmQRCodeSucess.class, 1000);
		app.click(R.id.finish_add);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(300);
		// A device added by id shows the typed name as its caption, where the scanned one showed
		// its id.
		assertTrue(mine().contains("Back office"));
	}

	/** Adding errors: a code that names no device, an unknown 30-digit code, an unknown or already added id. */
	@Test
	public void addByCodeOrIdRefusesWhatNamesNoDevice() throws Exception {
		logIn();
		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmAddDeviceController.class, 1000);
		app.clickText(app.string(R.string.add_devices_p2p));
		app.waitForScreen(MfrmQRCode.class, 1000);
		// Text that names no device: no new screen opens, so the test uses a fixed wait long
		// enough for the toast.
		showToCamera("http://example.com/menu");
		app.waitFor(3500);
		assertEquals(app.string(R.string.pls_scanEquipment_Qrcode), app.latestToast());
		// An unknown 30-digit code still opens the infos screen, but with a failure toast. Adding
		// from there only asks for the info to be fetched again.
		showToCamera("999999999999999999999999999999");
		app.waitForScreen(MfrmQRCodeDeviceInfos.class, 3000);
		assertEquals(app.string(R.string.qrcode_getdeviceinfofail), app.latestToast());
		app.click(R.id.add_device);
		assertEquals(app.string(R.string.qrcode_regetdeviceinfo), app.latestToast());
		app.click(R.id.qrcode_sucess_back);
		app.returnTo(MfrmQRCode.class);
		app.click(R.id.qrcode_adddevice);
		app.waitForScreen(MfrmManualAddDevice.class, 1000);
		app.type(R.id.decive_name, "Nothing");
		// An id the cloud does not know is refused on the manual screen itself.
		app.type(R.id.device_ID, "3900000000000000000009");
		app.click(R.id.manual_add_device);
		app.waitFor(200);
		assertEquals(app.string(R.string.device_without), app.latestToast());
		app.type(R.id.device_ID, "3100000000000000000001");
		app.click(R.id.manual_add_device);
		app.waitForScreen(MfrmQRCodeDeviceInfos.class, 1000);
		app.click(R.id.add_device);
		app.waitForScreen(MfrmQRCodeSucess.class, 1000);
		// Going back to the infos screen and adding the same device a second time brings the
		// "already exists" error.
		app.returnTo(MfrmQRCodeDeviceInfos.class);
		app.click(R.id.add_device);
		app.waitFor(200);
		assertEquals(app.string(R.string.error_db_exist), app.latestToast());
	}

	private void fillDdns(String name, String address, String port) {
		app.type(R.id.deviceNameEdit, name);
		app.type(R.id.deviceAddressEdit, address);
		// An empty port is not typed, so the field keeps whatever the screen filled in.
		if (port.length() > 0) {
			app.type(R.id.devicePortEdit, port);
		}
		app.type(R.id.deviceAccountEdit, "Admin");
		app.type(R.id.devicePSDEdit, "1111");
		// Each call submits the form and then waits briefly. Callers then check a toast for
		// refusals or wait for the success screen.
		app.click(R.id.sureBtn);
		app.waitFor(200);
	}

	/** A device by IP address or a DDNS service's domain, modified later from the long-press menu. */
	@Test
	public void addAndModifyByIpOrDomain() throws Exception {
		logIn();
		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmAddDeviceController.class, 1000);
		app.clickText(app.string(R.string.add_devices_ip));
		app.waitForScreen(MfrmDDNSDeviceController.class, 1000);
		assertEquals(app.string(R.string.add_devices_ip_title), text(R.id.titleText));
		// Typing 65536 leaves only 6553 in the field, so an over-long port is cut short rather
		// than refused with a toast.
		app.type(R.id.devicePortEdit, "65536");
		assertEquals("6553", text(R.id.devicePortEdit));
		// "Front door" is already a caption in demo_user's list, so the name clash is refused. The
		// next call keeps the same address but changes the name, and it is accepted.
		fillDdns("Front door", "192.168.1.64", "3000");
		assertEquals(app.string(R.string.deviceName_exist), app.latestToast());
		fillDdns("Office camera", "192.168.1.64", "3000");
		app.waitForScreen(MfrmQRCodeSucess.class, 1000);
		app.click(R.id.finish_add);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(300);
		assertTrue(mine().contains("Office camera"));
		// Opens the new device's live view by its position among the "mine" captions.
		app.openLiveVideo(mine().indexOf("Office camera")); // its quality: the picker hands on a size's code, shows it again
		app.waitFor(1500);
		app.click(R.id.sharpness_Btn);
		app.click(R.id.setting_sharpnessLow_ImgBtn);
		// The drag is four picker rows of 44sp each, turned into pixels. The negative sign moves
		// the wheel up and moves the selection on.
		app.drag(R.id.resoRatioWV, (int) (-4 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 44,
				app.current.getResources().getDisplayMetrics()))); // four sizes on from CIF
		app.click(R.id.sureBtn); // back on the quality panel
		assertEquals(6, new JSONObject(BusinessController.getInstance().getFluent("ddns1", 1)).getInt("videoSize")); // 720P
		// Reopening the low-quality picker shows 720P again, so the stored size code is mapped
		// back to its label.
		app.click(R.id.setting_sharpnessLow_ImgBtn);
		assertEquals("720P", ((ItemPickerView) app.view(R.id.resoRatioWV)).getSelectedText());
		app.click(R.id.back_Btn); // the picker closes to the panel, the panel to the buttons, then the screen
		app.click(R.id.back_Btn);
		app.click(R.id.back_Btn);
		app.returnTo(MfrmMainframe.class);

		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmAddDeviceController.class, 1000);
		app.clickText(app.string(R.string.add_devices_device_3322));
		MfrmDDNSDeviceController ddns = app.waitForScreen(MfrmDDNSDeviceController.class, 1000);
		// The 3322 option opens the same DDNS screen with its domain suffix already in the address
		// field.
		assertEquals(".3322.org", text(R.id.deviceAddressEdit));
		fillDdns("Shop NVR", "192.168.1.64", "");
		assertEquals(app.string(R.string.deviceAddress_exist), app.latestToast());
		fillDdns("Shop NVR", "shop.3322.org", "");
		app.waitForScreen(MfrmQRCodeSucess.class, 1000);
		app.click(R.id.finish_add);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(300);
		assertTrue(mine().contains("Shop NVR"));

		// Modify from the long-press menu reuses the DDNS screen. It comes back retitled and
		// filled with the stored address and port.
		app.longPressItem(R.id.mineViewList, mine().indexOf("Office camera"));
		app.clickInDialog(R.id.modifyInfo);
		app.waitForScreen(MfrmDDNSDeviceController.class, 1000);
		assertEquals(app.string(R.string.modify_devices_title), text(R.id.titleText));
		assertEquals("192.168.1.64", text(R.id.deviceAddressEdit));
		assertEquals("3000", text(R.id.devicePortEdit));
		app.type(R.id.deviceNameEdit, "Office entrance");
		app.click(R.id.sureBtn);
		app.waitForScreen(MfrmQRCodeSucess.class, 1000);
		assertEquals(app.string(R.string.modify_device_success), text(R.id.successText));
		app.click(R.id.finish_add);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(300);
		assertTrue(mine().contains("Office entrance"));
		// Renaming replaces the caption instead of adding a second entry.
		assertFalse(mine().contains("Office camera"));

		app.longPressItem(R.id.mineViewList, mine().indexOf("Shop NVR"));
		app.clickInDialog(R.id.deviceDetails);
		app.waitForScreen(MfrmDDNSDeviceDetailsController.class, 1000);
		app.waitFor(300);
		// The DDNS details screen lists the name, kind, model, three counts and the firmware
		// version, in screen order.
		assertEquals(Arrays.asList("Shop NVR", "DVR/NVR", "NVR-0803", "8", "4", "2", "V4.0.2"), app.texts());
	}

	/** Logged out, a device kept on the phone by its serial number, typed or scanned; then renamed. */
	@Test
	public void addLocalP2PDeviceTypedOrScanned() throws Exception {
		// Logged out, the P2P option opens the local serial-number screen instead of the QR
		// scanner.
		start();
		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmAddDeviceController.class, 1000);
		app.clickText(app.string(R.string.add_devices_p2p));
		app.waitForScreen(MfrmLocalP2PDeviceController.class, 1000);
		app.type(R.id.NicknameText, "Porch");
		// A 20-digit serial is refused with a toast; the 22-digit one below is accepted.
		app.type(R.id.serialNumber, "31000000000000000001");
		app.click(R.id.deviceSave);
		assertEquals(app.string(R.string.pls_input_serialnumber_error), app.latestToast());
		app.type(R.id.serialNumber, "3100000000000000000001");
		app.click(R.id.deviceSave);
		app.waitForScreen(MfrmMainframe.class, 1000);
		app.waitFor(200);
		// Logged out, the list holds only the devices kept on the phone, so it shows just this
		// one.
		assertEquals(Arrays.asList("Porch"), mine());

		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmAddDeviceController.class, 1000);
		app.clickText(app.string(R.string.add_devices_p2p));
		app.waitForScreen(MfrmLocalP2PDeviceController.class, 1000);
		app.type(R.id.NicknameText, "Porch");
		app.type(R.id.serialNumber, "3200000000000000000002");
		app.click(R.id.deviceSave);
		app.waitFor(200);
		// The nickname is checked for clashes before the serial is.
		assertEquals(app.string(R.string.deviceName_exist), app.latestToast());
		app.type(R.id.NicknameText, "Store");
		app.type(R.id.serialNumber, "3100000000000000000001");
		app.click(R.id.deviceSave);
		app.waitFor(200);
		// A serial already kept locally is refused even under a new nickname.
		assertEquals(app.string(R.string.deviceId_exist), app.latestToast());
		app.click(R.id.twoDimension);
		app.waitForScreen(MfrmQRCode.class, 1000);
		// A 30-digit scanned code fills the serial field with its first 22 digits,
		// 3200000000000000000002. The last eight digits do not appear in the field.
		showToCamera("320000000000000000000220170101");
		app.waitFor(500);
		app.returnTo(MfrmLocalP2PDeviceController.class);
		assertEquals("3200000000000000000002", text(R.id.serialNumber));
		app.type(R.id.NicknameText, "Store");
		app.click(R.id.deviceSave);
		app.waitForScreen(MfrmMainframe.class, 1000);
		app.waitFor(200);
		assertEquals(Arrays.asList("Porch", "Store"), mine());

		// Position 1 is "Store", the second device added.
		app.longPressItem(R.id.mineViewList, 1);
		app.clickInDialog(R.id.modifyInfo);
		app.waitForScreen(MfrmLocalP2PDeviceController.class, 1000);
		app.type(R.id.NicknameText, "Back store");
		app.click(R.id.deviceSave);
		app.returnTo(MfrmMainframe.class);
		assertEquals(Arrays.asList("Porch", "Back store"), mine());
	}

	/** The status shown on the row of the "mine" list at position. */
	private String status(int position) {
		ListView list = (ListView) app.view(R.id.mineViewList);
		// Builds the row afresh, passing null as the view to reuse, so the status comes from the
		// adapter's current data rather than from a view already on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.status)).getText().toString();
	}

	/** Pull to refresh with the online states, rename, details with their settings, a channel, an alarm port, delete. */
	@Test
	public void deviceListAndDetails() throws Exception {
		logIn();
		assertEquals(app.string(R.string.host_status_offline), status(2));
		// Row 2 shows the garage device. It was offline until this change.
		Cloud.devices.get(Hosts.GARAGE).put("isOnLine", 1); // the garage camera is switched on
		// A downward drag of 600 pixels pulls the list to refresh and fetch the new online state.
		app.drag(R.id.mineViewList, 600);
		app.waitFor(300);
		assertEquals(app.string(R.string.host_status_online), status(2));

		app.longPressItem(R.id.mineViewList, 0);
		app.clickInDialog(R.id.modifyName);
		app.waitForScreen(MfrmModifyHostName.class, 1000);
		app.type(R.id.modifyHostNameEdt, "Main door");
		app.click(R.id.modifyHostNameConfirmImgView);
		app.waitFor(200);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(300);
		assertEquals("Main door", mine().get(0));

		app.longPressItem(R.id.mineViewList, 0);
		app.clickInDialog(R.id.deviceDetails);
		app.waitForScreen(MfrmDeviceDetails.class, 1000);
		app.waitFor(300);
		// After the rename, the details show the new name, the type, the device id, the firmware
		// version with a newer one found, the channel row and the alarm port row.
		assertEquals(Arrays.asList("Main door", "IPC", Hosts.FRONT_DOOR, "V3.2.1", app.string(R.string.found_New_Version),
				"Front door 1", app.string(R.string.port) + "1"), app.texts());
		// The details screen writes the device's QR image to a file named after its current
		// caption.
		assertTrue(new File(Values.QRCODE_IMAGE_PATH + "Main door.bmp").length() > 0);
		// The settings object is taken before the clicks, so the asserts below read the device
		// entry as the toggles left it.
		JSONObject settings = Cloud.devices.get(Hosts.FRONT_DOOR).getJSONObject("settings");
		app.click(R.id.autoTimeImgBtn);
		app.click(R.id.imgbtn_device_alarm_push);
		app.waitFor(200);
		assertEquals(0, settings.getJSONObject("autoTime").getInt("enabled"));
		assertEquals(0, settings.getJSONObject("alarm:0:0").getInt("enabled"));

		app.clickText("Front door 1");
		app.waitForScreen(MfrmSetChannelInfo.class, 1000);
		app.type(R.id.setChannelEdt, "Front gate");
		app.click(R.id.setChanelConfirmImgView);
		app.waitFor(200);
		assertEquals(app.string(R.string.modify_channel_success), app.latestToast());
		app.click(R.id.setChannelInfoBackImgView);
		app.returnTo(MfrmDeviceDetails.class);
		assertTrue(app.texts().contains("Front gate"));
		// The alarm port row is found by the "port" string followed by the port number.
		app.clickText(app.string(R.string.port) + "1");
		app.waitForScreen(MfrmPortInInfo.class, 1000);
		app.waitFor(200);
		app.click(R.id.autoWarningImgBtn);
		app.waitFor(200);
		// Switching on the port's alarm enables its own entry, separate from the one the details
		// toggle turned off.
		assertEquals(1, settings.getJSONObject("alarm:1:5").getInt("enabled"));
		app.click(R.id.portInInfoBackImgView);
		app.returnTo(MfrmDeviceDetails.class);
		app.click(R.id.deviceDetailsBackImgBtn);
		app.returnTo(MfrmMainframe.class);
		app.waitFor(300);

		app.longPressItem(R.id.mineViewList, mine().indexOf("Shop DVR"));
		app.clickInDialog(R.id.deleteDevice);
		// Deleting needs the confirmation dialog's positive button.
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.waitFor(300);
		assertEquals(app.string(R.string.delete_device_success), app.latestToast());
		assertFalse(mine().contains("Shop DVR"));

		// The garage goes offline again with no refresh, so only opening its details shows that
		// the login fails.
		Cloud.devices.get(Hosts.GARAGE).put("isOnLine", 0);
		app.longPressItem(R.id.mineViewList, mine().indexOf("Garage"));
		app.clickInDialog(R.id.deviceDetails);
		app.waitForScreen(MfrmDeviceDetails.class, 1000);
		app.waitFor(300);
		assertEquals(app.string(R.string.login_failed), app.latestToast());
		app.clickText("Garage 1");
		// While the device cannot be logged into, its channel rows refuse settings with a toast.
		assertEquals(app.string(R.string.cannot_set), app.latestToast());
	}

	/** Firmware from the details: the newer firmware is found, the update confirmed; then the details say it is the latest. */
	@Test
	public void firmwareUpgradeFromDetails() {
		logIn();
		app.longPressItem(R.id.mineViewList, 0);
		app.clickInDialog(R.id.deviceDetails);
		app.waitForScreen(MfrmDeviceDetails.class, 1000);
		app.waitFor(300);
		assertEquals(app.string(R.string.found_New_Version), text(R.id.isNewVersionText));
		app.click(R.id.checkNewVersionLayout);
		// Checking the version asks for confirmation before the update starts.
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.waitFor(300);
		assertEquals(app.string(R.string.update_start), app.latestToast());
		app.returnTo(MfrmMainframe.class);
		app.longPressItem(R.id.mineViewList, 0);
		app.clickInDialog(R.id.deviceDetails);
		app.waitForScreen(MfrmDeviceDetails.class, 1000);
		app.waitFor(300);
		// Opening the details again shows the new version, so the update's result is read back
		// when the screen opens.
		assertEquals("V3.3.0", text(R.id.deviceVersionText));
		assertEquals(app.string(R.string.already_Latest_version), text(R.id.isNewVersionText));
	}

	/** Firmware in the smart build: the row's upgrade icon shows the current and the new version; the update is confirmed. */
	@Test
	public void firmwareUpgradeFromTheRowsIcon() {
		// The build type is set before launch so that the app starts as the smart build from the
		// first screen.
		Values.APP_VERSION_TYPE = Enum.AppVersionType.AppTypeSmart.getValue();
		try {
			// The smart build's demo user is set up before the app is launched.
			SmartHome.giveDemoUser();
			app = AppDriver.launch();
			app.goThroughGuide();
			app.logInOnLoginScreen("demo_user", "123456");
			// Clicks the upgrade icon in the row whose text is "Smart camera".
			app.clickBeside("Smart camera", R.id.ib_upgrade);
			app.waitForScreen(MfrmDeviceVersionController.class, 1000);
			app.waitFor(300);
			// The update screen shows the title, the device name, then the current and the new
			// version, each with a build number, and last the new version's notes.
			assertEquals(Arrays.asList(app.string(R.string.device_update), "Smart camera", "V1.8.0", "20160801", "V2.0.0", "20170601", "Quicker Wi-Fi set-up."),
					app.texts());
			app.click(R.id.ib_update);
			app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
			app.waitFor(300);
			assertEquals(app.string(R.string.update_start), app.latestToast());
			app.returnTo(MfrmMainframe.class);
			app.waitFor(300);
			View row = app.viewWithText("Smart camera");
			// Climbs from the caption's view up to the row that holds the upgrade icon.
			while (row.findViewById(R.id.ib_upgrade) == null) {
				row = (View) row.getParent();
			}
			// Once the update has started, the row hides its upgrade icon.
			assertEquals(View.GONE, row.findViewById(R.id.ib_upgrade).getVisibility());
		} finally {
			// Restored even when an assert fails, so the other tests keep the default build type.
			Values.APP_VERSION_TYPE = Enum.AppVersionType.AppTypeDranonix.getValue();
		}
	}

	/** The fourth tab lists the public cameras page by page; one opens in live view without PTZ and talkback. */
	@Test
	public void publicDevicesPageByPage() throws Exception {
		start();
		app.click(R.id.publicTabLayout);
		for (int frame = 0; frame < 40; frame++) { // the frames of the page slide (nothing draws them here)
			// Forty steps of 20 ms give 800 ms of main-looper time, with the pager's scroll moved
			// on at each step.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			app.view(R.id.viewPager).computeScroll();
		}
		app.waitFor(300);
		ListView list = (ListView) app.view(R.id.publicListView);
		// Footer views are subtracted so that only camera rows are counted. The first page holds
		// 10.
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Drags up by a full list height until the next page arrives, with at most five tries and
		// a 1300 ms wait after each.
		for (int i = 0; i < 5 && list.getAdapter().getCount() - list.getFooterViewsCount() == 10; i++) {
			app.drag(R.id.publicListView, -list.getHeight());
			app.waitFor(1300);
		}
		// The second page adds 2 rows, making 12, and the last of them is "Public camera 21".
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("Public camera 21", ((Host) list.getAdapter().getItem(11)).getStrCaption());
		Cloud.devices.get("100000000000000000000000000010").put("caption", "Town square east"); // its owner renames it
		app.drag(R.id.publicListView, 3000); // back to the top of the list, then pull it down
		app.drag(R.id.publicListView, 600);
		app.waitFor(300);
		// A refresh drops back to the first page of 10, fetched again, so the rename shows at the
		// top.
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("Town square east", ((Host) list.getAdapter().getItem(0)).getStrCaption());
		app.clickItem(R.id.publicListView, 0);
		app.waitForScreen(MfrmVideoPlay.class, 1000);
		app.waitFor(300);
		// A public camera opens in live view with the PTZ and talkback buttons hidden.
		assertEquals(View.GONE, app.view(R.id.PTZZone_Btn_layout).getVisibility());
		assertEquals(View.GONE, app.view(R.id.talkback_Btn_layout).getVisibility());
	}
}
