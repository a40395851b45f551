/*
 * Stand-in for the cloud account server and the local database behind the vendor's native SDK (not rebuilt here).
 * It keeps in memory what the app registers (accounts, the logged-in user, hosts and channels, settings, record files)
 * and answers from that state, so a wrong password or an unknown device is refused by the data, not by a fixed answer.
 * The accounts and devices it starts with are made up.
 */
package com.mobile.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

import com.mobile.util.Enum;
import com.mobile.util.Values;

public final class Cloud {

	/** accounts by id: {id, name, password, phone, email, country, receiveAlarm} */
	public static final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	/** every device the server knows, by host id (see host()) */
	public static final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	/** host ids each account holds, by account id */
	public static final Map<String, List<String>> accountHosts = new HashMap<String, List<String>>();
	/** the local database: hosts added while logged out, then the account's hosts after a refresh */
	public static final List<JSONObject> localHosts = new ArrayList<JSONObject>();
	/** the public hosts fetched by the pages so far */
	public static final List<JSONObject> publicPage = new ArrayList<JSONObject>();
	/** the record file table */
	public static final List<JSONObject> records = new ArrayList<JSONObject>();
	/** sys config key/value store (MODE, PROTECTIONMODE, HOMEWIFIINFO, ...) */
	public static final Map<String, String> sysConfig = new HashMap<String, String>();
	public static String systemConfig;
	/** the newest app version the server offers: {version, filePath, param} or null */
	public static JSONObject latestApp;
	/** the logged-in account's id, or null */
	public static String userId;
	public static boolean maintenance;

	static {
		reset();
	}

	private Cloud() {
	}

	public static void reset() {
		accounts.clear();
		devices.clear();
		accountHosts.clear();
		localHosts.clear();
		publicPage.clear();
		records.clear();
		sysConfig.clear();
		systemConfig = null;
		latestApp = null;
		userId = null;
		maintenance = false;
		SdkTasks.reset();
		Devices.reset();
		Playback.reset();
		LiveVideo.reset();
		SharingSettings.reset();
		Accounts.reset();
		JPushInterface.reset();
		try {
			account("u-1001", "demo_user", "123456", "13800138000", "demo@example.com");
			account("u-1002", "friend_user", "654321", "13900139000", "friend@example.com");
			own("u-1001", host("100000000000000000000000000001", "Front door", Enum.DevType.IpCamera.getValue(), 1, 1));
			own("u-1001", host("100000000000000000000000000002", "Shop DVR", Enum.DevType.NetVideoServer.getValue(), 4, 1));
			own("u-1001", host("100000000000000000000000000003", "Garage", Enum.DevType.IpCamera.getValue(), 1, 0));
			JSONObject pub = host("100000000000000000000000000010", "Town square", Enum.DevType.IpCamera.getValue(), 1, 1);
			pub.put("isPublic", 1);
			own("u-1002", pub);
			host("200000000000000000000000000001", "New camera", Enum.DevType.IpCamera.getValue(), 1, 1);
			host("200000000000000000000000000002", "New DVR", Enum.DevType.NetVideoServer.getValue(), 8, 1);
			host("300000000000000000000000000001", "Smart camera", Enum.DevType.SmartCamera.getValue(), 1, 1);
			SmartHome.reset();
			Hosts.seed();
			SmartSetup.reset();
			latestApp = new JSONObject().put("version", "1.0.0").put("filePath", "http://localhost:8080/apk/EasyCloud-1.0.0.apk")
					.put("param", "First release");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Alarms.reset();
	}

	public static JSONObject account(String id, String name, String password, String phone, String email)
			throws JSONException {
		JSONObject a = new JSONObject();
		a.put("id", id).put("name", name).put("password", password).put("phone", phone).put("email", email)
				.put("country", "86").put("receiveAlarm", 1);
		accounts.put(id, a);
		accountHosts.put(id, new ArrayList<String>());
		return a;
	}

	/** A device the server knows, with its channels, as buss_get_all_hosts lists it. */
	public static JSONObject host(String id, String caption, int devType, int channels, int online)
			throws JSONException {
		JSONObject h = new JSONObject();
		h.put("id", id).put("caption", caption).put("qrcode", id).put("devTypeCaption", devType == Enum.DevType.NetVideoServer.getValue() ? "DVR" : "IPC")
				.put("productId", id).put("funcList", "").put("devTypeId", devType).put("channelCount", channels)
				.put("alarmInCount", channels == 1 ? 1 : 4).put("isPublic", 0).put("ownerId", "").put("isOnLine", online)
				.put("connType", Enum.ConnType.P2P.getValue()).put("connSubType", 0).put("devAddress", "")
				.put("serverUserName", "").put("serverPassword", "").put("userName", Values.Username)
				.put("password", Values.Password).put("port", 0).put("wgVersion", "20160101").put("isHaveNewVersion", 0)
				.put("ability", "1:1");
		JSONArray chs = new JSONArray();
		for (int i = 0; i < channels; i++) {
			chs.put(new JSONObject().put("id", id + i).put("caption", caption + " " + (i + 1))
					.put("thumbnailPath", Values.IMAGE_PATH + id + i + "-c.jpg").put("num", i));
		}
		h.put("channels", chs);
		devices.put(id, h);
		return h;
	}

	public static void own(String accountId, JSONObject host) throws JSONException {
		host.put("ownerId", accountId);
		accountHosts.get(accountId).add(host.getString("id"));
	}

	public static JSONObject user() {
		return userId == null ? null : accounts.get(userId);
	}

	/** The account whose name, phone or e-mail is the given text. */
	public static JSONObject findAccount(String text) {
		for (JSONObject a : accounts.values()) {
			if (text != null && (text.equals(a.optString("name")) || text.equals(a.optString("phone"))
					|| text.equals(a.optString("email")))) {
				return a;
			}
		}
		return null;
	}

	/** The hosts of the logged-in account, owned and shared to it. */
	public static List<JSONObject> userHosts() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (userId != null) {
			for (String id : accountHosts.get(userId)) {
				list.add(devices.get(id));
			}
		}
		return list;
	}

	public static String array(List<JSONObject> list) {
		JSONArray a = new JSONArray();
		for (JSONObject o : list) {
			a.put(o);
		}
		return a.toString();
	}

	public static String ok(Object content) {
		try {
			return new JSONObject().put("ret", 0).put("content", content).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
