/*
 * Drives the app under Robolectric through an AppDriver held in a field, covering channel sharing
 * with another account, sharing a device to the public tab, the settings switches and the update
 * offer, the help, about and area screens, and feedback. Each test starts from Cloud.reset() with
 * a Wi-Fi network made active in setUp, goes through the first-run guide, and logs in as demo_user
 * where the job needs an account. Private helpers walk view trees to find a text field by id or to
 * read list rows as plain text, and turn the ViewPager to the public page and back to read it.
 * tearDown puts back the static Values.COUNTRY_AREA_VERSION that the area test changes and removes
 * the download folder the update test leaves behind.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.mobile.controller.MfrmChannelShareInfoController;
import com.mobile.controller.MfrmChannelShareOtherController;
import com.mobile.show.ChannelShareOtherListAdapter;
import com.mobile.show.MfrmAbout;
import com.mobile.show.MfrmFeedback;
import com.mobile.show.MfrmHelpWebView;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmSetArea;
import com.mobile.show.MfrmSetting;
import com.mobile.standin.Cloud;
import com.mobile.standin.SharingSettings;
import com.mobile.util.Values;

/** Sharing and settings: channel sharing and public sharing; settings, help, area, feedback, about, app update. */
@RunWith(RobolectricTestRunner.class)
public class SharingSettingsJobsTest {

	/**
	 * Set by start() in each test and replaced again by AppDriver.launch() in the settings test;
	 * the helpers read app.current, so they always act on the latest launch.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		// Runs before the network is set up, so each test begins from Cloud's reset state rather
		// than from what an earlier test left there.
		Cloud.reset();
		// the phone is on Wi-Fi (Robolectric's default network has no type name)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// Set by reflection because newInstance takes a detailed state, a type, a subtype and two
		// states, but no type name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// The ConnectivityManager is the application's own, so every activity started later sees
		// this Wi-Fi network as the active one.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
	}

	@After
	public void tearDown() {
		// The field is static and keeps its value across tests in the same JVM, so the value 2
		// that helpAboutAndTheAreaOfAForeignBuild sets is put back here.
		Values.COUNTRY_AREA_VERSION = 1;
		// File.delete returns false without throwing when the folder does not exist, which is the
		// case after every test but the update one.
		new java.io.File(android.os.Environment.DIRECTORY_DOWNLOADS).delete(); // the empty folder the update's "yes" makes in the working directory
	}

	/** From the launcher through the first-run guide to the main frame. */
	private void start() {
		app = AppDriver.startThroughGuide();
	}

	private void logIn() {
		app.logIn("demo_user", "123456");
	}

	private void back() {
		// Every caller is on a screen opened from the main frame, so the back button is expected
		// to land there before the next step.
		app.click(R.id.backImgBtn);
		app.returnTo(MfrmMainframe.class);
	}

	/** Types into the text field with that id (the rows of a list may reuse the id). */
	private void typeInField(int id, String text) {
		// Searches the whole decor view and types into the first match in depth-first order;
		// found.get(0) throws IndexOutOfBoundsException when no EditText has the id.
		List<View> found = new ArrayList<View>();
		fields(app.current.getWindow().getDecorView(), id, found);
		app.type((EditText) found.get(0), text);
		app.idle();
	}

	/**
	 * Pre-order walk: a matching EditText is added before its children are visited, and views that
	 * are not EditText are only searched through, never added.
	 */
	private static void fields(View v, int id, List<View> out) {
		if (v instanceof EditText && v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				fields(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** The texts of every row of a list, one string a row. */
	private static List<String> rows(ListView list) {
		// Each row is built by the adapter with no recycled view, so rows scrolled out of sight
		// are read as well as the visible ones.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			// For example, a row whose TextViews hold "Front door" and "Online" becomes "Front
			// door Online ", with one trailing space after each text.
			collect(list.getAdapter().getView(i, null, list), row);
			out.add(row.toString());
		}
		return out;
	}

	/**
	 * Subclasses of TextView, such as EditText and Button, also add their text, each followed by
	 * one space.
	 */
	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Page 3 is shown without smooth scrolling and given 200 ms before its list is read; page 0 is
	 * shown again afterwards so later long-presses on mineViewList act on the first page.
	 */
	private List<String> publicTab() {
		((ViewPager) app.view(R.id.viewPager)).setCurrentItem(3, false);
		app.waitFor(200);
		List<String> r = rows((ListView) app.view(R.id.publicListView));
		((ViewPager) app.view(R.id.viewPager)).setCurrentItem(0, false);
		app.waitFor(200);
		return r;
	}

	/**
	 * Throws ClassCastException if the current screen's userList is backed by another adapter
	 * type, so it is only used on the channel-share screen.
	 */
	private ChannelShareOtherListAdapter channels() {
		return (ChannelShareOtherListAdapter) ((ListView) app.view(R.id.userList)).getAdapter();
	}

	/**
	 * device is the row index in the main frame's own list; the wait fails if the share screen has
	 * not appeared within 1000 ms.
	 */
	private void openChannelSharing(int device) {
		app.longPressItem(R.id.mineViewList, device);
		app.clickInDialog(R.id.shareOthers);
		app.waitForScreen(MfrmChannelShareOtherController.class, 1000);
	}

	@Test
	public void shareChannelsWithAnotherAccountThenCancelOneShare() {
		start();
		logIn();
		openChannelSharing(1); // Shop DVR, 4 channels
		assertEquals(4, channels().getCount());
		// All four channels are selected before the account is typed, so the share goes to every
		// channel at once.
		app.click(R.id.selectAll);
		typeInField(R.id.userName, "friend_user");
		app.click(R.id.shareUserLayout);
		// Each channel's first user must be the new account, which proves the share was applied
		// per channel and not only to channel 0.
		for (int i = 0; i < 4; i++) {
			assertEquals("friend_user", channels().getChanneList().get(i).getUsersArrayList().get(0).getUserName());
		}

		ListView list = (ListView) app.view(R.id.userList);
		// The show button of row 0 opens the list of accounts that channel is shared with; it has
		// exactly one entry, friend_user.
		app.tap(app.row(R.id.userList, 0).findViewById(R.id.show));
		app.waitForScreen(MfrmChannelShareInfoController.class, 1000);
		ListView users = (ListView) app.view(R.id.channelList);
		assertEquals(1, users.getAdapter().getCount());
		assertTrue(rows(users).get(0).contains("friend_user"));
		app.tap(app.row(R.id.channelList, 0).findViewById(R.id.checkbox1));
		app.click(R.id.cancelShareUserLayout);
		// The list is looked up again after cancelling; a count of 0 shows the only share of that
		// channel was removed.
		assertEquals(0, ((ListView) app.view(R.id.channelList)).getAdapter().getCount());
	}

	@Test
	public void shareRefusesAnUnknownAccountAndAChannelAlreadySharedWithIt() {
		start();
		logIn();
		openChannelSharing(0); // Front door, 1 channel
		typeInField(R.id.userName, "nobody_here");
		// With the account unknown and no channel ticked, the missing selection is what gets
		// reported, so that check runs before the account is looked up.
		app.click(R.id.shareUserLayout);
		assertEquals(app.string(R.string.select_channel), app.latestToast());
		app.click(R.id.selectAll);
		app.click(R.id.shareUserLayout);
		assertEquals(app.string(R.string.error_user_not_exist), app.latestToast());
		typeInField(R.id.userName, "friend_user");
		// This first share to friend_user is expected to go through, so the next attempt with the
		// same one channel meets a channel that already lists that user.
		app.click(R.id.shareUserLayout);
		app.click(R.id.selectAll);
		app.click(R.id.shareUserLayout);
		assertEquals(app.string(R.string.check_channel_all_shared_user), app.latestToast());
	}

	@Test
	public void shareADeviceToThePublicTabAndCancelIt() {
		start();
		logIn();
		// Reading the public tab first shows the device is absent before sharing, so the later
		// presence comes from this test.
		assertFalse(publicTab().toString().contains("Front door"));
		app.longPressItem(R.id.mineViewList, 0);
		app.clickInDialog(R.id.sharePublic);
		// The positive button confirms the public share; the success toast and the device's row on
		// the public tab are both checked.
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.string(R.string.mine_sharePublicSuccess), app.latestToast());
		assertTrue(publicTab().toString().contains("Front door"));

		app.longPressItem(R.id.mineViewList, 0);
		// Cancelling uses the same long-press dialog with another item and the same confirmation.
		app.clickInDialog(R.id.cancelSharePublic);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(publicTab().toString().contains("Front door"));
	}

	/**
	 * Gives the resource id the view's background drawable was built from, so a switch's state can
	 * be compared with R.drawable.turn_on or turn_off.
	 */
	private int background(int id) {
		return shadowOf(app.view(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void settingsAreSavedAndShownAgainAndTheAppOffersANewerVersion() throws Exception {
		start();
		app.openMenu(R.id.setting);
		app.waitForScreen(MfrmSetting.class, 1000);
		// Turning this switch on first shows a hint dialog; only its positive button lets the
		// change through.
		app.click(R.id.linkMixChannelImgBtn);
		assertEquals(app.string(R.string.synchronize_Control_Hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.click(R.id.netWarnImgBtn);
		app.click(R.id.autoUpdateImgBtn);
		// the encryption switch (useEncriptBtn) sits in a row the screen always keeps hidden: no user can turn it on
		assertEquals(View.GONE, app.view(R.id.useEncLayout).getVisibility());
		// Settings is left and opened again, so the three switches reading on come from saved
		// values and not from the old screen.
		back();
		app.openMenu(R.id.setting);
		app.waitForScreen(MfrmSetting.class, 1000);
		for (int id : new int[] { R.id.linkMixChannelImgBtn, R.id.netWarnImgBtn, R.id.autoUpdateImgBtn }) {
			assertEquals(R.drawable.turn_on, background(id));
		}

		// With Cloud offering no newer version, the check only shows a toast.
		app.click(R.id.versionCheck);
		assertEquals(app.string(R.string.setting_dialogToast), app.latestToast());
		// 1.0.1 is above the 1.0.0 the about screen reports for the app, so the next check offers
		// an update.
		Cloud.latestApp = new JSONObject().put("version", "1.0.1").put("filePath", "http://localhost:8080/apk/EasyCloud-1.0.1.apk")
				.put("param", "Fixes");
		app.click(R.id.versionCheck);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.string(R.string.version_update), shadowOf(update).getTitle().toString());
		PackageInfo downloads = new PackageInfo(); // the phone's download service, which "yes" checks for
		downloads.packageName = "com.android.providers.downloads";
		shadowOf(app.current.getPackageManager()).installPackage(downloads);
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		DownloadManager dm = (DownloadManager) app.current.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one download request was queued, so "yes" started the download once.
		assertEquals(1, shadowOf(dm).getRequestCount());

		// auto update is on: the next start of the app offers the newer version itself
		app = AppDriver.launch();
		app.waitForScreen(MfrmMainframe.class, 8000);
		assertEquals(app.string(R.string.version_update),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		app.clickDialogButton(DialogInterface.BUTTON_NEGATIVE); // the answers to both dialogs kept the other settings
		app.openMenu(R.id.setting);
		app.waitForScreen(MfrmSetting.class, 1000);
		for (int id : new int[] { R.id.linkMixChannelImgBtn, R.id.netWarnImgBtn, R.id.autoUpdateImgBtn }) {
			assertEquals(R.drawable.turn_on, background(id));
		}
	}

	@Test
	public void helpAboutAndTheAreaOfAForeignBuild() {
		start();
		app.openMenu(R.id.setting);
		app.waitForScreen(MfrmSetting.class, 1000);
		app.click(R.id.helpLayout);
		WebView web = (WebView) app.waitForScreen(MfrmHelpWebView.class, 1000).findViewById(R.id.webview);
		// The help page loaded is the English one on the help server.
		assertEquals("http://help.example:7000/wsp2p/help/Android/EasyCloud/help_en.html", shadowOf(web).getLastLoadedUrl());
		app.click(R.id.webviewBackImgButon);
		app.returnTo(MfrmSetting.class);
		back();

		app.openMenu(R.id.about);
		app.waitForScreen(MfrmAbout.class, 1000);
		// The about screen shows the app_version label followed directly by "1.0.0", with no
		// separator.
		assertTrue(app.texts().contains(app.string(R.string.app_version) + "1.0.0"));
		back();

		// the area choice is shown by the foreign builds only (their start asks a name server, so the flavour is set after it)
		Values.COUNTRY_AREA_VERSION = 2;
		app.openMenu(R.id.setting);
		app.waitForScreen(MfrmSetting.class, 1000);
		// With the value at 2, the area row becomes visible on the settings screen opened after
		// the change.
		assertEquals(View.VISIBLE, app.view(R.id.areaSet).getVisibility());
		app.click(R.id.areaSet);
		app.waitForScreen(MfrmSetArea.class, 1000);
		app.click(R.id.radio_area_america);
		app.click(R.id.btn_area_confirm);
		// Confirming a new area asks for a restart; after the positive answer, settings shows the
		// American area as chosen.
		assertEquals(app.string(R.string.need_restart_now), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.returnTo(MfrmSetting.class);
		assertTrue(((TextView) app.view(R.id.area_code)).getText().toString().contains(app.string(R.string.area_america)));
	}

	@Test
	public void feedbackNeedsALoginAndATextThenIsReceived() {
		start();
		app.openMenu(R.id.feedback);
		app.waitForScreen(MfrmFeedback.class, 1000);
		app.type(R.id.ideaText, "Live view is great");
		app.click(R.id.submitBtn);
		// Without a log-in the text is refused before anything is sent.
		assertEquals(app.string(R.string.please_login_first), app.latestToast());
		back();

		logIn();
		app.openMenu(R.id.feedback);
		app.waitForScreen(MfrmFeedback.class, 1000);
		app.click(R.id.submitBtn);
		// Once logged in, an empty text gives the error toast; after typing, the success toast
		// comes, the screen finishes, and SharingSettings.feedback holds the text as its first
		// entry.
		assertEquals(app.string(R.string.feedbackError), app.latestToast());
		app.type(R.id.ideaText, "Live view is great");
		app.click(R.id.submitBtn);
		assertEquals(app.string(R.string.feedbackSuccess), app.latestToast());
		assertTrue(app.current.isFinishing());
		assertEquals("Live view is great", SharingSettings.feedback.get(0).optString("text"));
	}
}
