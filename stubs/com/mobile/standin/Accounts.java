/*
 * Stand-in for the cloud account server behind the vendor's native SDK (not rebuilt here): registration, log-in,
 * password reset and account changes. The accounts and the logged-in user live in Cloud; this class keeps the
 * identify codes it issues, the e-mail registrations waiting for their link, and the SMS and mails it "sends",
 * per phone number or address, so a run reads a code there as a user reads it on the phone.
 * Answers come from that state with the error codes the app shows (shared/native-api.md).
 */
package com.mobile.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class Accounts {

	static final int USER_NOT_EXIST = -11, WRONG_PASSWORD = -12, NAME_TAKEN = -13, INACTIVE = -15, USER_EXISTS = -17,
			CODE_NOT_EXIST = -21, CODE_WRONG = -23, PARAM = -7, NOT_LOGGED_IN = -28;
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	private static final Pattern DIGITS = Pattern.compile("[0-9]{5,15}");
	private static final Pattern LINK = Pattern.compile("https://\\S+/(activate|reset)\\?token=(\\S+)");

	/** issued identify codes by id: {target, code, purpose ("register"/"reset"), accountId, country, verified} */
	private static final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	/** e-mail registrations waiting for the link in their mail, by token: {email, password} */
	private static final Map<String, JSONObject> pending = new HashMap<String, JSONObject>();
	/** what was sent to each phone number or e-mail address, oldest first */
	private static final Map<String, List<String>> inbox = new HashMap<String, List<String>>();
	private static final Random random = new Random();
	private static int serial;

	private Accounts() {
	}

	static synchronized void reset() {
		codes.clear();
		pending.clear();
		inbox.clear();
		serial = 0;
	}

	/** The SMS and mails sent to a phone number or address, oldest first. */
	public static synchronized List<String> messages(String address) {
		List<String> l = inbox.get(address);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	/** The code in the latest SMS to that phone, as its owner reads it; null when none came. */
	public static String latestCode(String phone) {
		List<String> l = messages(phone);
		Matcher m = Pattern.compile("\\b([0-9]{6})\\b").matcher(l.isEmpty() ? "" : l.get(l.size() - 1));
		return m.find() ? m.group(1) : null;
	}

	/** Opens the link in the latest mail to that address (the registration is activated); false when no link works. */
	public static synchronized boolean openMailLink(String email) throws JSONException {
		List<String> l = messages(email);
		Matcher m = LINK.matcher(l.isEmpty() ? "" : l.get(l.size() - 1));
		if (!m.find() || !"activate".equals(m.group(1))) {
			return false;
		}
		JSONObject p = pending.remove(m.group(2));
		if (p == null || Cloud.findAccount(email) != null) {
			return false;
		}
		Cloud.account(newId(), email, p.getString("password"), "", email);
		return true;
	}

	private static void send(String address, String text) {
		List<String> l = inbox.get(address);
		if (l == null) {
			l = new ArrayList<String>();
			inbox.put(address, l);
		}
		l.add(text);
	}

	private static String newId() {
		String id;
		do {
			id = "u-" + (2001 + serial++);
		} while (Cloud.accounts.containsKey(id));
		return id;
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	private static JSONObject issueCode(String phone, String purpose, String accountId, String country)
			throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		String id = "ic-" + (++serial) + "-" + Long.toHexString(random.nextLong() & 0xffffffL);
		JSONObject c = new JSONObject().put("target", phone).put("code", code).put("purpose", purpose)
				.put("accountId", accountId == null ? "" : accountId).put("country", country == null ? "" : country)
				.put("verified", false);
		codes.put(id, c);
		send(phone, "[EasyCloud] Your verification code is " + code + ". It is valid for 10 minutes.");
		return new JSONObject().put("SIdentidyCode", id).put("phoneNum", phone);
	}

	// ---- the calls ----

	static synchronized String identifyCodeByPhone(String phone, String country) throws JSONException {
		if (phone == null || !DIGITS.matcher(phone).matches()) {
			return ret(PARAM);
		}
		if (Cloud.findAccount(phone) != null) {
			return ret(NAME_TAKEN);
		}
		return Cloud.ok(issueCode(phone, "register", null, country));
	}

	static synchronized String identifyCodeByEmail(String email, String password) throws JSONException {
		if (email == null || !EMAIL.matcher(email).matches() || password == null || password.length() < 6) {
			return ret(PARAM);
		}
		if (Cloud.findAccount(email) != null) {
			return ret(NAME_TAKEN);
		}
		for (Iterator<JSONObject> it = pending.values().iterator(); it.hasNext();) {
			if (email.equals(it.next().getString("email"))) {
				it.remove(); // a resend replaces the earlier link
			}
		}
		String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		pending.put(token, new JSONObject().put("email", email).put("password", password));
		send(email, "Welcome to EasyCloud. Open https://easycloud.example/activate?token=" + token
				+ " to activate your account.");
		return ret(0);
	}

	static synchronized String checkCode(String id, String code) throws JSONException {
		JSONObject c = codes.get(id);
		if (c == null) {
			return ret(CODE_NOT_EXIST);
		}
		if (!c.getString("code").equals(code)) {
			return ret(CODE_WRONG);
		}
		c.put("verified", true);
		return ret(0);
	}

	private static JSONObject verified(String id, String purpose) throws JSONException {
		JSONObject c = codes.get(id);
		return c != null && c.getBoolean("verified") && purpose.equals(c.getString("purpose")) ? c : null;
	}

	static synchronized String register(String codeId, String password) throws JSONException {
		JSONObject c = verified(codeId, "register");
		if (c == null) {
			return ret(CODE_NOT_EXIST);
		}
		if (password == null || password.length() < 6) {
			return ret(PARAM);
		}
		String phone = c.getString("target");
		if (Cloud.findAccount(phone) != null) {
			return ret(NAME_TAKEN);
		}
		codes.remove(codeId);
		Cloud.account(newId(), phone, password, phone, "").put("country", c.getString("country"));
		return Cloud.ok(new JSONObject().put("SCaption", phone));
	}

	static synchronized String login(String user, String password) throws JSONException {
		JSONObject a = Cloud.findAccount(user);
		if (a == null) {
			for (JSONObject p : pending.values()) {
				if (p.getString("email").equals(user)) {
					return ret(INACTIVE);
				}
			}
			return ret(USER_NOT_EXIST);
		}
		if (!a.getString("password").equals(password)) {
			return ret(WRONG_PASSWORD);
		}
		Cloud.userId = a.getString("id");
		return Cloud.ok(new JSONObject().put("SId", a.getString("id")));
	}

	static synchronized int logout() {
		if (Cloud.userId != null) {
			for (Iterator<JSONObject> it = Cloud.localHosts.iterator(); it.hasNext();) {
				if (Cloud.accountHosts.get(Cloud.userId).contains(it.next().optString("id"))) {
					it.remove(); // the account's hosts leave the local list with the session
				}
			}
		}
		Cloud.userId = null;
		return 0;
	}

	static synchronized String retrievePassword(String userInfo) throws JSONException {
		JSONObject a = Cloud.findAccount(userInfo);
		if (a == null) {
			return ret(USER_NOT_EXIST);
		}
		String phone = a.getString("phone");
		if (userInfo.contains("@") || phone.length() == 0) {
			String email = a.getString("email");
			send(email, "Open https://easycloud.example/reset?token=" + Long.toHexString(random.nextLong() & Long.MAX_VALUE)
					+ " to set a new password for " + a.getString("name") + ".");
			return Cloud.ok(new JSONObject().put("moduleType", 1).put("email", email));
		}
		JSONObject content = issueCode(phone, "reset", a.getString("id"), a.getString("country"));
		return Cloud.ok(content.put("moduleType", 0));
	}

	static synchronized String setPassword(String codeId, String password) throws JSONException {
		JSONObject c = verified(codeId, "reset");
		if (c == null) {
			return ret(CODE_NOT_EXIST);
		}
		JSONObject a = Cloud.accounts.get(c.getString("accountId"));
		if (a == null) {
			return ret(USER_NOT_EXIST);
		}
		if (password == null || password.length() < 6) {
			return ret(PARAM);
		}
		codes.remove(codeId);
		a.put("password", password);
		return Cloud.ok(a.getString("name"));
	}

	static synchronized String modifyName(String name) throws JSONException {
		JSONObject u = Cloud.user();
		if (u == null) {
			return ret(NOT_LOGGED_IN);
		}
		if (name == null || name.length() < 6) {
			return ret(PARAM);
		}
		JSONObject other = Cloud.findAccount(name);
		if (other != null && other != u) {
			return ret(NAME_TAKEN);
		}
		u.put("name", name);
		return ret(0);
	}

	/** Binds a phone number ("phone") or an e-mail address ("email") to the user, after its password. */
	static synchronized String bind(String key, String value, String password) throws JSONException {
		JSONObject u = Cloud.user();
		if (u == null) {
			return ret(NOT_LOGGED_IN);
		}
		if (!u.getString("password").equals(password)) {
			return ret(WRONG_PASSWORD);
		}
		if (value == null || !("phone".equals(key) ? DIGITS : EMAIL).matcher(value).matches()) {
			return ret(PARAM);
		}
		JSONObject other = Cloud.findAccount(value);
		if (other != null && other != u) {
			return ret(USER_EXISTS);
		}
		u.put(key, value);
		return ret(0);
	}

	static synchronized String modifyPassword(String old, String password) throws JSONException {
		JSONObject u = Cloud.user();
		if (u == null) {
			return ret(NOT_LOGGED_IN);
		}
		if (!u.getString("password").equals(old)) {
			return ret(WRONG_PASSWORD);
		}
		if (password == null || password.length() < 6) {
			return ret(PARAM);
		}
		u.put("password", password);
		return ret(0);
	}
}
