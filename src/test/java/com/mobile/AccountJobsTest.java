/*
 * Robolectric tests that drive the account screens end to end through an AppDriver. They open the
 * menu's account entry from the main frame, type into fields, tap buttons, and check the toast,
 * screen or shown texts that follow. Codes sent by SMS and mails sent to an address are read back
 * through Accounts to finish the phone and e-mail steps. Cloud.reset() runs before each test, and
 * the helpers share the one driver in app.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dranonix.EasyCloud.R;
import com.mobile.show.MdlglMenu;
import com.mobile.show.MfrmAccountManger;
import com.mobile.show.MfrmFGPWByEmailSuccess;
import com.mobile.show.MfrmFGPWInputIdentifyCode;
import com.mobile.show.MfrmFGPWInputPhone;
import com.mobile.show.MfrmFGPWInputPw;
import com.mobile.show.MfrmLogin;
import com.mobile.show.MfrmMailRegisterSuccess;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmModifyAccount;
import com.mobile.show.MfrmModifyEmail;
import com.mobile.show.MfrmModifyPassword;
import com.mobile.show.MfrmModifyPhone;
import com.mobile.show.MfrmReadProtocol;
import com.mobile.show.MfrmRegister;
import com.mobile.show.MfrmRegisterInputIdentifyCode;
import com.mobile.show.MfrmRegisterInputPassword;
import com.mobile.show.MfrmRegisterSelectCountry;
import com.mobile.standin.Accounts;
import com.mobile.standin.Cloud;

/** The account jobs: register, log in and out, forgot password, account management. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * JUnit makes a new instance for each test, so this is null at the start of every test, and
	 * the first openMenuAccount call creates it.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		// Several tests below change demo_user's password or name, yet others log in as demo_user
		// with 123456. Those logins hold only if this call restores the accounts before each test.
		Cloud.reset();
	}

	/** From the launcher through the first-run guide to the main frame, then menu → account entry (login when logged out). */
	private void openMenuAccount() {
		// The app is started through the guide once per test; later calls just return to the main
		// frame and reopen the menu.
		if (app == null) {
			app = AppDriver.startThroughGuide();
		}
		app.waitForScreen(MfrmMainframe.class, 3000);
		app.openMenu(R.id.accountControl);
	}

	private void logIn(String user, String password) {
		app.waitForScreen(MfrmLogin.class, 2000);
		app.type(R.id.usernameEdtText, user);
		app.type(R.id.passwordEdtText, password);
		app.click(R.id.loginBtn);
		// Login gives no screen to wait for when it fails, so this pause lets the reply arrive
		// before callers read the toast or wait for the main frame.
		app.waitFor(200);
	}

	private void logOut() {
		// This skips the menu when the account screen is already current, as it is after the
		// account-changing steps.
		if (!(app.current instanceof MfrmAccountManger)) {
			openMenuAccount();
			app.waitForScreen(MfrmAccountManger.class, 1000);
		}
		app.click(R.id.logoutImgBtn);
		// The logout confirmation is an alert dialog; its positive button confirms.
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.waitForScreen(MfrmMainframe.class, 2000);
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void logInShowsTheUsersDevicesAndSetsThePushAliasThenLogOut() {
		openMenuAccount();
		logIn("demo_user", "123456");
		app.waitForScreen(MfrmMainframe.class, 2000);
		app.waitFor(300);
		// This checks that all three devices are shown in any order, alongside other texts.
		assertTrue(app.texts().containsAll(Arrays.asList("Front door", "Shop DVR", "Garage")));
		assertEquals("u1001", JPushInterface.getAlias(app.current));
		assertFalse(JPushInterface.isPushStopped(app.current));

		// The logout below starts from the alarm tab, after its scrolls settle.
		app.click(R.id.alarmTabLayout);
		app.settleScrolls();
		logOut();
		app.waitFor(300);
		assertFalse(app.texts().contains("Front door"));
		// After logout the push alias is the empty string, not the previous user's id.
		assertEquals("", JPushInterface.getAlias(app.current));
		app.click(R.id.menuBtn);
		app.waitForScreen(MdlglMenu.class, 1000);
		// With no user logged in, the menu's account entry reads the login label again.
		assertEquals(app.string(R.string.login), text(R.id.accountControlText));

		app.click(R.id.accountControl); // in again: the new main frame shows the devices, and a long-press opens a device's menu
		logIn("demo_user", "123456");
		app.waitForScreen(MfrmMainframe.class, 2000);
		app.waitFor(300);
		app.longPressItem(R.id.mineViewList, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.deviceDetails) != null);
	}

	@Test
	public void logInRefusesEmptyFieldsWrongPasswordAndUnknownUser() {
		openMenuAccount();
		app.waitForScreen(MfrmLogin.class, 2000);
		app.click(R.id.loginBtn);
		// With both fields empty, the first check fires before any request is sent.
		assertEquals(app.string(R.string.inputAllMessage), app.latestToast());
		app.type(R.id.usernameEdtText, "demo_user");
		app.click(R.id.loginBtn);
		// Only the username is filled, so the password message is expected.
		assertEquals(app.string(R.string.pls_input_password), app.latestToast());
		logIn("demo_user", "654321");
		assertEquals(app.string(R.string.error_password), app.latestToast());
		logIn("nobody_here", "123456");
		assertEquals(app.string(R.string.error_user_not_exist), app.latestToast());
		// None of the failures leave the login screen.
		assertTrue(app.current instanceof MfrmLogin);
	}

	@Test
	public void registerByPhoneWithTheSmsCodeLogsInToTheMainFrame() {
		openMenuAccount();
		app.waitForScreen(MfrmLogin.class, 2000);
		app.click(R.id.registerText);
		app.waitForScreen(MfrmRegister.class, 1000);
		app.click(R.id.userPhoneReadingText);
		app.waitForScreen(MfrmReadProtocol.class, 1000);
		// The protocol screen finishes itself, and returnTo resumes the register screen left under
		// it.
		app.click(R.id.back_logo);
		app.returnTo(MfrmRegister.class);
		app.click(R.id.userPhone);
		app.waitForScreen(MfrmRegisterSelectCountry.class, 1000);
		// The first row of the country list fills in the name and dialing code, shown here as
		// "Australia +61".
		app.clickItem(R.id.userRegList, 0);
		app.returnTo(MfrmRegister.class);
		assertEquals("Australia +61", text(R.id.userPhoneCountryText) + " " + text(R.id.textnum));

		app.type(R.id.phoneEdt, "13800138000"); // demo_user's phone
		app.click(R.id.userGetIndentifyCodeBtn);
		app.waitFor(200);
		// The phone number is already taken, so the flow stays put and only a toast shows.
		assertEquals(app.string(R.string.error_user_again), app.latestToast());
		app.type(R.id.phoneEdt, "13700137000");
		app.click(R.id.userGetIndentifyCodeBtn);
		app.waitForScreen(MfrmRegisterInputIdentifyCode.class, 2000);
		// This reads the code last sent to that number and types it as a user would.
		app.type(R.id.phoneNumerEdt, Accounts.latestCode("13700137000"));
		app.click(R.id.phoneConfirmBtn);
		app.waitForScreen(MfrmRegisterInputPassword.class, 2000);
		// Five characters are refused and six, below, are accepted.
		app.type(R.id.userRegInputPasswordEdt, "abc12");
		app.click(R.id.userRegInputPasswordBtn);
		assertEquals(app.string(R.string.password_length_limit), app.latestToast());
		app.type(R.id.userRegInputPasswordEdt, "abc123");
		app.click(R.id.userRegInputPasswordBtn);
		app.waitForScreen(MfrmMainframe.class, 2000);
		app.openMenu(R.id.accountControl);
		app.waitForScreen(MfrmAccountManger.class, 1000);
		assertEquals("13700137000", text(R.id.accountText));
	}

	@Test
	public void registerByEmailSendsTheMailAndResendsIt() throws Exception {
		openMenuAccount();
		app.waitForScreen(MfrmLogin.class, 2000);
		app.click(R.id.registerText);
		app.waitForScreen(MfrmRegister.class, 1000);
		app.click(R.id.emailRegisteredBtn);
		// An address without "@" is refused before any request is sent.
		app.type(R.id.emailEdt, "newuser.example.com");
		app.type(R.id.userEmailInputPwdEdt, "secret1");
		app.click(R.id.emailConfirmBtn);
		assertEquals(app.string(R.string.input_email_error), app.latestToast());
		app.type(R.id.emailEdt, "demo@example.com");
		app.type(R.id.userEmailInputPwdEdt, "secret1");
		app.click(R.id.emailConfirmBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.error_user_again), app.latestToast());

		app.type(R.id.emailEdt, "newuser@example.com");
		app.type(R.id.userEmailInputPwdEdt, "secret1");
		app.click(R.id.emailConfirmBtn);
		app.waitForScreen(MfrmMailRegisterSuccess.class, 2000);
		app.click(R.id.retransmissionBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.retransmission_success), app.latestToast());
		// There are two mails: the one sent on registering and the one sent on resend.
		assertEquals(2, Accounts.messages("newuser@example.com").size());
		app.click(R.id.userRegConfirmBtn);
		logIn("newuser@example.com", "secret1");
		// The account exists but cannot log in until its mail link is opened.
		assertEquals(app.string(R.string.error_user_inactive), app.latestToast());
		assertTrue(Accounts.openMailLink("newuser@example.com"));
		logIn("newuser@example.com", "secret1");
		app.waitForScreen(MfrmMainframe.class, 2000);
	}

	@Test
	public void forgotPasswordByPhoneSetsANewOneAndLogsIn() {
		openMenuAccount();
		app.waitForScreen(MfrmLogin.class, 2000);
		app.click(R.id.forgotPasswordText);
		app.waitForScreen(MfrmFGPWInputPhone.class, 1000);
		// This phone number belongs to no account.
		app.type(R.id.fgPhoneEdt, "13500000000");
		app.click(R.id.fgNextBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.error_user_not_exist), app.latestToast());
		app.type(R.id.fgPhoneEdt, "13800138000");
		app.click(R.id.fgNextBtn);
		app.waitForScreen(MfrmFGPWInputIdentifyCode.class, 2000);
		app.type(R.id.phoneCodeEdt, Accounts.latestCode("13800138000"));
		app.click(R.id.fgIdentifyConfirmBtn);
		app.waitForScreen(MfrmFGPWInputPw.class, 2000);
		app.type(R.id.fgInputPwdEdt, "fresh123");
		app.click(R.id.fgInputPwdFinishBtn);
		app.waitForScreen(MfrmMainframe.class, 2000);

		logOut();
		openMenuAccount();
		logIn("demo_user", "123456");
		// After the reset, the old password is refused and only the new one works.
		assertEquals(app.string(R.string.error_password), app.latestToast());
		logIn("demo_user", "fresh123");
		app.waitForScreen(MfrmMainframe.class, 2000);
	}

	@Test
	public void forgotPasswordByEmailSendsTheMailResendsAndReturnsToLogin() {
		openMenuAccount();
		app.waitForScreen(MfrmLogin.class, 2000);
		app.click(R.id.forgotPasswordText);
		app.waitForScreen(MfrmFGPWInputPhone.class, 1000);
		// The phone field also takes an e-mail address, which leads to the mail screen instead of
		// the code screen.
		app.type(R.id.fgPhoneEdt, "friend@example.com");
		app.click(R.id.fgNextBtn);
		app.waitForScreen(MfrmFGPWByEmailSuccess.class, 2000);
		app.click(R.id.retransmissionFGPWBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.retransmission_success), app.latestToast());
		assertFalse(ShadowToast.showedToast(app.string(R.string.error_conn))); // no failure shown with the success
		// The first mail plus the resent one.
		assertEquals(2, Accounts.messages("friend@example.com").size());
		app.click(R.id.userFGPWConfirmBtn);
		app.waitForScreen(MfrmLogin.class, 2000);
	}

	@Test
	public void accountScreenChangesNamePhoneEmailAndPassword() {
		openMenuAccount();
		logIn("demo_user", "123456");
		openMenuAccount();
		app.waitForScreen(MfrmAccountManger.class, 2000);
		List<String> shown = app.texts();
		// The list of shown texts is the failure message, so a miss prints what was on the screen.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("demo_user", "13800138000", "demo@example.com")));

		app.click(R.id.alterAccountLayout);
		app.waitForScreen(MfrmModifyAccount.class, 1000);
		app.type(R.id.accountEdt, "demo");
		app.click(R.id.confirmBtn);
		// "demo" has four characters and is refused.
		assertEquals(app.string(R.string.UserNameLengthLower6), app.latestToast());
		app.type(R.id.accountEdt, "demo_owner");
		app.click(R.id.confirmBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.account_modifySuccess), app.latestToast());
		app.returnTo(MfrmAccountManger.class);
		assertEquals("demo_owner", text(R.id.accountText));

		// The phone row and the e-mail row go through the same password check; see
		// bindAfterPassword.
		bindAfterPassword(R.id.alterPhoneNumberLayout, MfrmModifyPhone.class, R.id.phoneEdt, "13711112222", R.id.phoneNumberText);
		bindAfterPassword(R.id.alterEmailLayout, MfrmModifyEmail.class, R.id.emailEdt, "owner@example.org", R.id.emailText);

		app.click(R.id.alterPasswordLayout);
		app.waitForScreen(MfrmModifyPassword.class, 1000);
		app.type(R.id.old_passwordEdt, "wrong1");
		app.type(R.id.new_passwordEdt, "better99");
		app.click(R.id.confirmBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.error_password), app.latestToast());
		// Only the old password is retyped; the new field still holds "better99".
		app.type(R.id.old_passwordEdt, "123456");
		app.click(R.id.confirmBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.account_modifyPasswordSucess), app.latestToast());
		app.returnTo(MfrmAccountManger.class);

		logOut();
		openMenuAccount();
		// Both the new name and the new password must now work together.
		logIn("demo_owner", "better99");
		app.waitForScreen(MfrmMainframe.class, 2000);
	}

	/** Binds a phone or an e-mail: a wrong password is refused, the right one saves the value the account shows. */
	private void bindAfterPassword(int row, Class<? extends Activity> screen, int field, String value, int shown) {
		app.click(row);
		app.waitForScreen(screen, 1000);
		app.type(field, value);
		app.type(R.id.passwordEdt, "wrong1");
		app.click(R.id.confirmBtn);
		app.waitFor(200);
		assertEquals(app.string(R.string.error_password), app.latestToast());
		app.type(R.id.passwordEdt, "123456");
		app.click(R.id.confirmBtn);
		app.waitFor(200);
		// The value is read only after returning, so this checks the account screen, not the edit
		// screen.
		app.returnTo(MfrmAccountManger.class);
		assertEquals(value, text(shown));
	}
}
