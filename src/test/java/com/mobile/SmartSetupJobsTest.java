/*
 * Drives the smart build's set-up wizard for a new camera, and the alarm-tone list of a sensor on
 * demo_user's smart camera. network() swaps the phone's Wi-Fi connection through Robolectric
 * shadows without sending a broadcast, and logIn puts the phone on HomeNet before the app
 * launches. The wizard tests go through the Wi-Fi page, the cloud test, the search and the
 * binding, then check the state kept in SmartSetup and Cloud. The tone tests start a local
 * HttpServer and put its URL in the easycloud.server.url system property; its handler keeps each
 * tone upload in uploads. tearDown stops that server, clears the property and restores the static
 * app type.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.mobile.controller.MfrmSmartAudioManageController;
import com.mobile.controller.MfrmSmartAudioRecordController;
import com.mobile.controller.MfrmSmartConCloudFailGuideController;
import com.mobile.controller.MfrmSmartConCloudGuideController;
import com.mobile.controller.MfrmSmartConCloudSuccGuideController;
import com.mobile.controller.MfrmSmartDevBootGuideController;
import com.mobile.controller.MfrmSmartExtDevDetailController;
import com.mobile.controller.MfrmSmartQRCodeCreateController;
import com.mobile.controller.MfrmSmartSearchDevFailGuideController;
import com.mobile.controller.MfrmSmartSearchDevFinishGuideControlle;
import com.mobile.controller.MfrmSmartSearchDevGuideController;
import com.mobile.controller.MfrmSmartWIFISelectGuideController;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmSmartQRCodeHelp;
import com.mobile.show.MfrmSmartResetDevGuide;
import com.mobile.show.ProgressBarView;
import com.mobile.standin.Cloud;
import com.mobile.standin.SmartHome;
import com.mobile.standin.SmartSetup;
import com.mobile.util.Enum;
import com.mobile.util.Values;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Smart build: the Wi-Fi set-up wizard and a camera's alarm tones. */
@RunWith(RobolectricTestRunner.class)
public class SmartSetupJobsTest {

	/**
	 * This exact string must reappear in the JSON that SmartSetup keeps for HomeNet.
	 */
	private static final String HOME_PASSWORD = "home-pass-2468";
	private AppDriver app;
	/** the cloud's file server on this machine: the tone files it received, by name */
	private HttpServer fileServer;
	/**
	 * The server's handler fills this on its dispatch thread; the test reads it after waiting.
	 */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	@Before
	public void setUp() {
		Cloud.reset();
		Values.APP_VERSION_TYPE = Enum.AppVersionType.AppTypeSmart.getValue();
	}

	@After
	public void tearDown() {
		// fileServer is set only by tests that started it, so only those stop it and clear the
		// property; stop(0) does not wait for open exchanges.
		if (fileServer != null) {
			fileServer.stop(0);
			System.clearProperty("easycloud.server.url");
		}
		Values.APP_VERSION_TYPE = Enum.AppVersionType.AppTypeDranonix.getValue();
	}

	/** The phone's network: on the Wi-Fi named ssid, or none when ssid is null. */
	private void network(String ssid) {
		Context c = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A null ssid means the Wi-Fi is disconnected and no network is active at all, so the
		// phone is offline, not on mobile data.
		NetworkInfo net = ShadowNetworkInfo.newInstance(
				ssid == null ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(net, "mTypeName", "WIFI");
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
			try {
				// Resolving a literal IP address does no lookup, but the checked exception is
				// still declared, so it is wrapped.
				shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.10"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(info).setMacAddress("02:00:00:00:00:01");
		}
		shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
		// No broadcast is sent, so the app only sees the change when it next queries the
		// connectivity or Wi-Fi manager.
		shadowOf(cm).setActiveNetworkInfo(ssid == null ? null : net);
	}

	/** On the home Wi-Fi, from the launcher through the guide and the log-in as demo_user to the main frame. */
	private void logIn() {
		// The network is set before launch so the Wi-Fi page later shows HomeNet as the phone's
		// SSID.
		network("HomeNet");
		app = AppDriver.launch();
		app.returnFromModalLoops();
		app.goThroughGuide();
		app.logInOnLoginScreen("demo_user", "123456");
	}

	/** "+" → the boot guide → nextBtn (Wi-Fi search) or QRCode; the Wi-Fi page shows the phone's SSID. */
	private void openWifiPage(int mode) {
		// mode is the boot guide's button id: R.id.nextBtn for the Wi-Fi search or R.id.QRCode for
		// the QR code.
		app.click(R.id.addDeviceBtn);
		app.waitForScreen(MfrmSmartDevBootGuideController.class, 1000);
		app.click(mode);
		app.waitForScreen(MfrmSmartWIFISelectGuideController.class, 1000);
		app.waitFor(300);
		assertEquals("HomeNet", text(R.id.accountEdtText));
	}

	/** Types the Wi-Fi password (ticking "save" if asked) and goes on: the phone is on that Wi-Fi, the cloud test runs. */
	private void enterWifi(String password, boolean save) {
		app.type(R.id.passwordEdt, password);
		if (save) {
			// The "save" tick makes the password be stored with issave 1, which
			// wifiSearchFindsTheNewCameraAndBindsIt checks.
			app.click(R.id.savePasswordImgBtn);
		}
		app.click(R.id.nextStepBtn);
		app.waitForScreen(MfrmSmartConCloudGuideController.class, 2500);
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void wifiSearchFindsTheNewCameraAndBindsIt() {
		logIn();
		openWifiPage(R.id.nextBtn);
		enterWifi(HOME_PASSWORD, true);
		app.waitForScreen(MfrmSmartConCloudSuccGuideController.class, 3000);
		app.waitFor(1500);
		assertEquals(app.string(R.string.search) + " 1 " + app.string(R.string.device), text(R.id.tryConnectionText));
		app.click(R.id.cancelButton);
		app.waitForScreen(MfrmSmartSearchDevGuideController.class, 1000);
		app.click(R.id.connectionBtn);
		app.waitForScreen(MfrmSmartSearchDevFinishGuideControlle.class, 1000);
		app.click(R.id.completeBtn);
		app.waitForScreen(MfrmMainframe.class, 1000);
		app.waitFor(300);
		assertTrue(app.texts().contains("Nursery camera"));
		assertFalse(SmartSetup.waiting.containsKey(SmartSetup.NEW_CAMERA));
		// Compared as whole JSON text, so both the key order and the issave value 1 are checked.
		assertEquals("{\"password\":\"" + HOME_PASSWORD + "\",\"issave\":1}", SmartSetup.wifiInfo.get("HomeNet").toString());
	}

	@Test
	public void qrCodeModeShowsTheWifiAsAQrCodeThenFindsTheCamera() {
		logIn();
		openWifiPage(R.id.QRCode);
		enterWifi(HOME_PASSWORD, false);
		MfrmSmartQRCodeCreateController qr = app.waitForScreen(MfrmSmartQRCodeCreateController.class, 3000);
		app.waitFor(200);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		app.clickEndingModal(R.id.sureBtn);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(((ImageView) qr.findViewById(R.id.qrcodeImg)).getDrawable());
		app.click(R.id.helpTextView);
		app.waitForScreen(MfrmSmartQRCodeHelp.class, 1000);
		app.click(R.id.completeBtn);
		app.returnTo(MfrmSmartQRCodeCreateController.class);
		app.click(R.id.nextStepBtn);
		app.waitForScreen(MfrmSmartConCloudSuccGuideController.class, 1000);
		// The search screen follows the success screen within 2.5 s, without a click.
		app.waitForScreen(MfrmSmartSearchDevGuideController.class, 2500);
		app.click(R.id.connectionBtn);
		app.waitForScreen(MfrmSmartSearchDevFinishGuideControlle.class, 1000);
		assertTrue(Cloud.accountHosts.get("u-1001").contains(SmartSetup.NEW_CAMERA));
	}

	@Test
	public void cloudTestFailsWithoutNetworkAndAWrongPasswordFindsNoCamera() {
		logIn();
		openWifiPage(R.id.nextBtn);
		enterWifi("wrong-pass", true);
		network(null);
		app.waitForScreen(MfrmSmartConCloudFailGuideController.class, 3500);
		network("HomeNet");
		app.click(R.id.afreshConnectBtn);
		app.waitForScreen(MfrmSmartConCloudSuccGuideController.class, 3500);
		app.waitFor(1500);
		assertEquals("", text(R.id.tryConnectionText));
		// the countdown (100 s) runs out: its last frame
		ProgressBarView countdown = (ProgressBarView) app.view(R.id.circle);
		// Sets the field i to 360 so the next draw is the countdown's last frame, without waiting
		// the full 100 s.
		countdown.i = 360;
		long drawing = System.nanoTime();
		countdown.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100,
				android.graphics.Bitmap.Config.ARGB_8888)));
		// The last frame's draw must return within the bound while the test's main thread is
		// blocked on it.
		assertTrue(System.nanoTime() - drawing < 277000000L); // a frame does not hold the screen up
		app.waitForScreen(MfrmSmartSearchDevFailGuideController.class, 1000);
		app.click(R.id.checkResetBtn);
		app.waitForScreen(MfrmSmartResetDevGuide.class, 1000);
		app.click(R.id.cancelImgBtn);
		app.returnTo(MfrmSmartSearchDevFailGuideController.class);
		app.click(R.id.retryBtn);
		app.waitForScreen(MfrmSmartWIFISelectGuideController.class, 1000);
		app.waitFor(300);
		assertEquals("wrong-pass", text(R.id.passwordEdt));
	}

	/**
	 * The cloud's file server, on a free port of this machine: a multipart POST to file/uploadFileToFtp?fileName=name
	 * holding an AMR file is kept and answered with the FTP address the camera fetches it from.
	 */
	private void startFileServer() throws IOException {
		fileServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fileServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = ex.getRequestBody().readAllBytes();
				String query = ex.getRequestURI().getQuery();
				// Everything after the 9 characters of "fileName=" is taken undecoded:
				// "fileName=Knock" gives "Knock"; any other query gives an empty name, which is
				// not an upload.
				String name = query != null && query.startsWith("fileName=") ? query.substring(9) : "";
				// The body is read as ISO-8859-1 so each byte becomes one character, and the AMR
				// header "#!AMR\n" can be found inside binary multipart data. The path only has to
				// end with /file/uploadFileToFtp, so the /ec/api1/ prefix set below matches.
				boolean upload = "POST".equals(ex.getRequestMethod()) && name.length() > 0
						&& ex.getRequestURI().getPath().endsWith("/file/uploadFileToFtp")
						&& new String(body, "ISO-8859-1").contains("#!AMR\n");
				byte[] out = new byte[0];
				if (upload) {
					uploads.put(name, body);
					out = ("{\"ret\":0,\"content\":{\"fullName\":\"ftp://127.0.0.1/tones/" + name
							+ ".amr\",\"ftpUser\":\"tones\",\"ftpPassword\":\"t0nes\"}}").getBytes("UTF-8");
				}
				// A response length of -1 sends no body, so a 404 has none, and writing the empty
				// array adds nothing.
				ex.sendResponseHeaders(upload ? 200 : 404, upload ? out.length : -1);
				OutputStream o = ex.getResponseBody();
				o.write(out);
				o.close();
			}
		});
		fileServer.start();
		// Set only after start(), so the port in the URL is the one actually bound.
		System.setProperty("easycloud.server.url", "http://127.0.0.1:" + fileServer.getAddress().getPort() + "/ec/api1/");
	}

	/** demo_user's smart camera → its motion sensor's details → the alarm tone list. */
	private void openTones() {
		// demo_user's smart home must exist before logIn launches the app.
		SmartHome.giveDemoUser();
		logIn();
		app.clickBeside("Smart camera", R.id.imgLinearLayout);
		app.clickText("Motion sensor");
		app.waitForScreen(MfrmSmartExtDevDetailController.class, 2000);
		app.waitFor(200);
		app.click(R.id.settingWarningTone);
		app.waitForScreen(MfrmSmartAudioManageController.class, 1000);
		app.waitFor(200);
	}

	/** The names the tone list shows, in order. */
	private String tones() {
		ListView list = (ListView) app.view(R.id.audioRecordListView);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no view to reuse, so rows off the
			// screen are read too.
			android.view.View row = list.getAdapter().getView(i, null, list);
			names.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.audioNameTextView)).getText());
		}
		return names.toString();
	}

	@Test
	public void aToneIsAuditionedAndLinkedAndARecordingIsUploadedAsANewTone() throws Exception {
		startFileServer();
		openTones();
		assertEquals(app.string(R.string.audioRecordNoeTone) + ", Doorbell, Dog bark", tones());
		app.clickBeside("Dog bark", R.id.auditionBtn);
		app.waitFor(100);
		assertFalse(app.string(R.string.audioAuditionFail).equals(app.latestToast()));
		// Position 2 in the shown list is Dog bark, because position 0 is the "no tone" entry.
		app.clickItem(R.id.audioRecordListView, 2);
		app.click(R.id.confirmTextView);
		app.waitFor(100);
		app.returnTo(MfrmSmartExtDevDetailController.class);
		assertTrue(app.texts().contains("Dog bark"));

		app.click(R.id.settingWarningTone);
		app.waitForScreen(MfrmSmartAudioManageController.class, 1000);
		app.waitFor(200);
		app.click(R.id.addAudioRecordImgBtn);
		app.waitForScreen(MfrmSmartAudioRecordController.class, 1000);
		app.click(R.id.startplayImg);
		app.waitFor(1500);
		app.click(R.id.startplayImg);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		app.clickInDialog(R.id.auditionBtn);
		// Exactly one audio is playing after the audition button in the dialog is tapped.
		assertEquals(1, SmartSetup.playing().size());
		app.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.renameContext), "Knock");
		app.clickInDialog(R.id.audioRecordSaveBtn);
		app.waitFor(1000);
		assertTrue(new String(uploads.get("Knock"), "ISO-8859-1").contains("#!AMR\n"));
		app.returnTo(MfrmSmartAudioManageController.class);
		assertEquals(app.string(R.string.audioRecordNoeTone) + ", Doorbell, Dog bark, Knock", tones());
		// The camera's own array has no "no tone" entry, so Doorbell is 0, Dog bark 1 and Knock 2.
		assertEquals("ftp://127.0.0.1/tones/Knock.amr", SmartSetup.tones.get(SmartHome.CAMERA).getJSONObject(2)
				.getString("audio_url"));
	}

	/** Long-press → context menu: 0 delete, 1 rename. */
	private void longPress(int position, int menuItem) {
		app.longPressItemMenu(R.id.audioRecordListView, position, menuItem);
	}

	@Test
	public void tonesAreRenamedAndDeletedButNotTheNoToneEntryAndAFullCameraTakesNoMore() throws Exception {
		// Fills the camera's tone array with chimes until it holds MAX_TONES; i only numbers their
		// names. Nothing is added if the array is already full.
		JSONArray list = SmartSetup.tones.get(SmartHome.CAMERA);
		for (int i = 1; list.length() < SmartSetup.MAX_TONES; i++) {
			list.put(SmartSetup.tone("Chime " + i, "ftp://files.example/tones/chime" + i + ".amr", 3));
		}
		openTones();
		longPress(0, 0);
		// Position 0, the "no tone" entry, can be neither deleted nor renamed, and a full camera
		// refuses a new recording.
		assertEquals(app.string(R.string.audioCanNotDelete), app.latestToast());
		longPress(0, 1);
		assertEquals(app.string(R.string.audioCanNotRename), app.latestToast());
		app.click(R.id.addAudioRecordImgBtn);
		assertEquals(app.string(R.string.audioToneTooMany), app.latestToast());

		// Renaming Dog bark, at position 2, to the existing name Doorbell is refused, and the same
		// dialog stays open for the second try.
		longPress(2, 1);
		app.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.renameContext), "Doorbell");
		app.clickInDialog(R.id.renameOKBtn);
		assertEquals(app.string(R.string.audio_name_issame), app.latestToast());
		app.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.renameContext), "Woof");
		app.clickInDialog(R.id.renameOKBtn);
		app.waitFor(100);
		// Deleting Doorbell, at position 1, leaves Woof first in the camera's array and frees one
		// place, so the add button then opens the recorder.
		longPress(1, 0);
		app.waitFor(100);
		assertTrue(tones(), tones().startsWith(app.string(R.string.audioRecordNoeTone) + ", Woof, Chime 1"));
		assertEquals("Woof", list.getJSONObject(0).getString("audio_name"));
		assertEquals(SmartSetup.MAX_TONES - 1, list.length());
		app.click(R.id.addAudioRecordImgBtn);
		app.waitForScreen(MfrmSmartAudioRecordController.class, 1000);
	}
}
