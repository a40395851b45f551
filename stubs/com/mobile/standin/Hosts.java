/*
 * Stand-in for the cloud server and the local host database behind the vendor's native SDK (not the vendor's code), for
 * the device jobs: the devices a QR code or a device id names and their binding to the account, DDNS hosts and the
 * devices answering at their addresses, local P2P hosts (kept while logged out), renaming and deleting hosts, the
 * device's QR image, and the firmware the server offers for each device type. It answers from Cloud's state with the
 * JSON and error codes of shared/native-api.md. The devices, addresses and versions it adds are made up.
 */
package com.mobile.standin;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.po.Host;
import com.mobile.util.Enum;

public final class Hosts {

	static final int DATA_NOT_EXIST = -3, PARAM = -7, ALREADY_EXISTS = -10, NO_PERMISSION = -16, NOT_LOGGED_IN = -28,
			NAME_EXISTS = -30, ADDRESS_EXISTS = -31, ID_EXISTS = -32;
	public static final String FRONT_DOOR = "100000000000000000000000000001", SHOP_DVR = "100000000000000000000000000002",
			GARAGE = "100000000000000000000000000003", YARD = "3100000000000000000001", WAREHOUSE = "3200000000000000000002";

	/**
	 * the devices answering on the network, by "address:port": {dev_type, video_ch_num, alarmin_num, alarmout_num,
	 * product_id, kernel_version, userName, password}
	 */
	public static final Map<String, JSONObject> network = new HashMap<String, JSONObject>();
	/** the newest firmware the server offers, by device type: the device-version keys (config 12) and descriptions */
	public static final Map<Integer, JSONObject> firmware = new HashMap<Integer, JSONObject>();
	private static int nextDdns;
	private static int nextLogonFd;

	private Hosts() {
	}

	/** Called from Cloud.reset(), after the common seed. */
	static void seed() throws JSONException {
		network.clear();
		firmware.clear();
		nextDdns = 1;
		nextLogonFd = 5000;
		int ipc = Enum.DevType.IpCamera.getValue(), dvr = Enum.DevType.NetVideoServer.getValue(),
				smart = Enum.DevType.SmartCamera.getValue();
		firmware.put(ipc, version(ipc, "V3.3.0", "V1.2", "20170601", "V1.1").put("kernel_description", "")
				.put("wg_description", "Sharper night picture.\\nFaster start."));
		firmware.put(dvr, version(dvr, "V4.1.0", "V1.2", "20170601", "V1.1").put("kernel_description", "Eight-channel playback.")
				.put("wg_description", ""));
		firmware.put(smart, version(smart, "V2.0.0", "V1.0", "20170601", "V1.0").put("kernel_description", "")
				.put("wg_description", "Quicker Wi-Fi set-up."));
		install(Cloud.devices.get(FRONT_DOOR), version(ipc, "V3.2.1", "V1.1", "20170310", "V1.0"));
		install(Cloud.devices.get(SHOP_DVR), new JSONObject(firmware.get(dvr).toString()));
		install(Cloud.devices.get("300000000000000000000000000001"), version(smart, "V1.8.0", "V1.0", "20160801", "V1.0"));
		// devices not yet bound, named by a 22-digit id and a 30-digit QR code
		Cloud.host(YARD, "Yard camera", ipc, 1, 1).put("qrcode", YARD + "20170101");
		Cloud.host(WAREHOUSE, "Warehouse DVR", dvr, 4, 1).put("qrcode", WAREHOUSE + "20170101");
		// friend_user shares eleven more cameras with everyone: two pages of public devices
		for (int i = 11; i <= 21; i++) {
			JSONObject pub = Cloud.host("4000000000000000000000000000" + i, "Public camera " + i, ipc, 1, 1);
			pub.put("isPublic", 1);
			Cloud.own("u-1002", pub);
		}
		network.put("192.168.1.64:3000", new JSONObject().put("dev_type", ipc).put("video_ch_num", 1).put("alarmin_num", 1)
				.put("alarmout_num", 1).put("product_id", "IPC-6401").put("kernel_version", "V2.4.0")
				.put("userName", "Admin").put("password", "1111"));
		network.put("shop.3322.org:3000", new JSONObject().put("dev_type", dvr).put("video_ch_num", 8)
				.put("alarmin_num", 4).put("alarmout_num", 2).put("product_id", "NVR-0803").put("kernel_version", "V4.0.2")
				.put("userName", "Admin").put("password", "1111"));
	}

	/** A firmware version as config 12 reports it. */
	static JSONObject version(int devType, String kernel, String ie, String wg, String ui) throws JSONException {
		return new JSONObject().put("version", kernel).put("devtype", devType).put("ietype", 1).put("ie_version", ie)
				.put("wgtype", 1).put("wg_version", wg).put("uitype", 1).put("ui_version", ui);
	}

	/** The firmware on a device (its version on first use follows its gateway version). */
	static JSONObject firmwareOf(JSONObject device) throws JSONException {
		return Devices.setting(device, "firmware", version(device.getInt("devTypeId"), "V3.0.0", "V1.0",
				device.getString("wgVersion"), "V1.0"));
	}

	/** Puts a firmware version on a device; the cloud record follows (gateway version, whether a newer one exists). */
	static void install(JSONObject device, JSONObject version) throws JSONException {
		JSONObject fw = firmwareOf(device);
		for (String key : new String[] { "version", "ie_version", "wg_version", "ui_version" }) {
			if (version.optString(key, "").length() > 0) {
				fw.put(key, version.getString(key));
			}
		}
		device.put("wgVersion", fw.getString("wg_version")).put("isHaveNewVersion", newer(fw) ? 1 : 0);
	}

	/** Whether the server offers a newer firmware than the given version. */
	static boolean newer(JSONObject version) throws JSONException {
		JSONObject latest = firmware.get(version.getInt("devtype"));
		return latest != null && (version.getString("version").compareTo(latest.getString("version")) < 0
				|| version.getString("wg_version").compareTo(latest.getString("wg_version")) < 0);
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	// ---- devices named by a QR code or an id, bound to the account ----

	private static JSONObject byQrcode(String qrcode) {
		for (JSONObject h : Cloud.devices.values()) {
			if (h.optString("qrcode").equals(qrcode)) {
				return h;
			}
		}
		return null;
	}

	/** buss_get_host_info_by_qrcode: the device the code names, or null. */
	static String infoByQrcode(String qrcode) throws JSONException {
		JSONObject h = qrcode == null ? null : byQrcode(qrcode);
		if (h == null) {
			return null;
		}
		return new JSONObject().put("product_id", h.getString("productId")).put("device_type", h.getInt("devTypeId"))
				.put("dev_type_caption", h.getString("devTypeCaption")).put("channel_count", h.getInt("channelCount"))
				.put("alarmin_count", h.getInt("alarmInCount")).toString();
	}

	/** buss_get_Hostinfo: the device an id names; an unknown id gives an empty productId. */
	static String info(String hostId) throws JSONException {
		JSONObject h = Cloud.devices.get(hostId);
		return Cloud.ok(new JSONObject().put("productId", h == null ? "" : h.getString("productId"))
				.put("channelCount", h == null ? 0 : h.getInt("channelCount"))
				.put("alarmInCount", h == null ? 0 : h.getInt("alarmInCount"))
				.put("devTypeIdCaption", h == null ? "" : h.getString("devTypeCaption")));
	}

	/** buss_add_host_by_qrcode / buss_add_host_by_id: binds the device to the logged-in account under the caption. */
	static synchronized String bind(JSONObject h, String caption) throws JSONException {
		if (Cloud.userId == null) {
			return ret(NOT_LOGGED_IN);
		}
		if (h == null) {
			return ret(DATA_NOT_EXIST);
		}
		if (Cloud.userId.equals(h.getString("ownerId"))) {
			return ret(ALREADY_EXISTS);
		}
		if (h.getString("ownerId").length() > 0) {
			return ret(NO_PERMISSION);
		}
		if (caption != null && caption.trim().length() > 0) {
			h.put("caption", caption.trim());
		}
		Cloud.own(Cloud.userId, h);
		return ret(0);
	}

	static String bindByQrcode(String qrcode, String caption) throws JSONException {
		return bind(byQrcode(qrcode), caption);
	}

	static String bindById(String hostId, String caption) throws JSONException {
		return bind(Cloud.devices.get(hostId), caption);
	}

	/** buss_get_host_channel_count: the channels of the device an id names. */
	static String channelCount(String hostId) throws JSONException {
		JSONObject h = Cloud.devices.get(hostId);
		if (h == null) {
			return ret(DATA_NOT_EXIST);
		}
		JSONArray list = new JSONArray();
		JSONArray chs = h.getJSONArray("channels");
		for (int i = 0; i < chs.length(); i++) {
			JSONObject ch = chs.getJSONObject(i);
			list.put(new JSONObject().put("id", ch.getString("id")).put("caption", ch.getString("caption"))
					.put("num", ch.getInt("num")));
		}
		return Cloud.ok(new JSONObject().put("channelCount", String.valueOf(h.getInt("channelCount")))
				.put("channelList", list));
	}

	// ---- the host list: local P2P and DDNS hosts, rename, delete ----

	private static JSONObject local(String hostId) {
		for (JSONObject h : Cloud.localHosts) {
			if (h.optString("id").equals(hostId)) {
				return h;
			}
		}
		return null;
	}

	/** The error code when another host of the list already has the caption (or, for a DDNS host, the address). */
	private static int clash(String selfId, String caption, String address) {
		for (JSONObject h : Cloud.localHosts) {
			if (h.optString("id").equals(selfId)) {
				continue;
			}
			if (h.optString("caption").equals(caption)) {
				return NAME_EXISTS;
			}
			if (address != null && h.optInt("connType") == Enum.ConnType.DDNS.getValue()
					&& h.optString("devAddress").equalsIgnoreCase(address)) {
				return ADDRESS_EXISTS;
			}
		}
		return 0;
	}

	private static void channels(JSONObject h, int count) throws JSONException {
		JSONArray chs = new JSONArray();
		for (int i = 0; i < count; i++) {
			String id = h.getString("id") + i;
			chs.put(new JSONObject().put("id", id).put("caption", "Channel" + (i + 1))
					.put("thumbnailPath", com.mobile.util.Values.IMAGE_PATH + id + "-c.jpg").put("num", i));
		}
		h.put("channels", chs).put("channelCount", count);
	}

	/** buss_add_local_p2p_host: a host of the local list, kept while logged out; the serial names the device. */
	static synchronized int addLocalP2P(Host host) throws JSONException {
		if (host == null || host.getStrId() == null || host.getStrCaption() == null) {
			return PARAM;
		}
		if (local(host.getStrId()) != null) {
			return ID_EXISTS;
		}
		int clash = clash(null, host.getStrCaption(), null);
		if (clash != 0) {
			return clash;
		}
		JSONObject device = Cloud.devices.get(host.getStrId());
		JSONObject h = new JSONObject(device == null
				? Cloud.host(host.getStrId(), "", Enum.DevType.UnKnownType.getValue(), 0, 0).toString() : device.toString());
		if (device == null) {
			Cloud.devices.remove(host.getStrId());
		}
		h.remove("settings");
		h.put("caption", host.getStrCaption()).put("ownerId", host.getStrOwnerId()).put("isPublic", 0)
				.put("connType", Enum.ConnType.P2P.getValue()).put("userName", host.getUsername())
				.put("password", host.getPassword());
		channels(h, host.getiChannelCount());
		Cloud.localHosts.add(h);
		return 0;
	}

	/** buss_modify_local_p2p_host */
	static synchronized int modifyLocalP2P(Host host) throws JSONException {
		JSONObject h = host == null ? null : local(host.getStrId());
		if (h == null) {
			return DATA_NOT_EXIST;
		}
		int clash = clash(h.getString("id"), host.getStrCaption(), null);
		if (clash != 0) {
			return clash;
		}
		h.put("caption", host.getStrCaption()).put("userName", host.getUsername()).put("password", host.getPassword());
		if (host.getiChannelCount() != h.getInt("channelCount")) {
			channels(h, host.getiChannelCount());
		}
		return 0;
	}

	private static JSONObject answering(String address, int port) {
		return network.get((address == null ? "" : address.toLowerCase()) + ":" + port);
	}

	private static void ddnsFields(JSONObject h, Host host) throws JSONException {
		h.put("caption", host.getStrCaption()).put("connType", host.getiConnType())
				.put("connSubType", host.getiSubConnType()).put("devAddress", host.getAddress())
				.put("serverUserName", host.getServerUsername()).put("serverPassword", host.getServerPassword())
				.put("userName", host.getUsername()).put("password", host.getPassword()).put("port", host.getiPort());
		JSONObject device = answering(host.getAddress(), host.getiPort());
		h.put("isOnLine", device == null ? 0 : 1);
		if (device != null && h.getInt("devTypeId") != device.getInt("dev_type")) {
			h.put("devTypeId", device.getInt("dev_type"));
			channels(h, device.getInt("video_ch_num"));
		}
	}

	/** buss_add_ddns_host: a host reached by address; logged in, it is kept on the account too. */
	static synchronized String addDdns(Host host) throws JSONException {
		if (host == null || host.getStrCaption() == null || host.getAddress() == null) {
			return ret(PARAM);
		}
		int clash = clash(null, host.getStrCaption(), host.getAddress());
		if (clash != 0) {
			return ret(clash);
		}
		JSONObject h = Cloud.host("ddns" + (nextDdns++), host.getStrCaption(), Enum.DevType.UnKnownType.getValue(), 1, 0);
		ddnsFields(h, host);
		if (Cloud.userId != null) {
			Cloud.own(Cloud.userId, h);
		}
		Cloud.localHosts.add(h);
		return ret(0);
	}

	/** buss_modify_ddns_host */
	static synchronized String modifyDdns(Host host) throws JSONException {
		JSONObject h = host == null ? null : Cloud.devices.get(host.getStrId());
		if (h == null || h.getInt("connType") != Enum.ConnType.DDNS.getValue()) {
			return ret(DATA_NOT_EXIST);
		}
		int clash = clash(h.getString("id"), host.getStrCaption(), host.getAddress());
		if (clash != 0) {
			return ret(clash);
		}
		ddnsFields(h, host);
		return ret(0);
	}

	/** buss_modify_host_caption: the owner renames a device of the account. */
	static synchronized String rename(String hostId, String caption) throws JSONException {
		if (Cloud.userId == null) {
			return ret(NOT_LOGGED_IN);
		}
		JSONObject h = Cloud.devices.get(hostId);
		if (h == null || !Cloud.accountHosts.get(Cloud.userId).contains(hostId)) {
			return ret(DATA_NOT_EXIST);
		}
		if (!Cloud.userId.equals(h.getString("ownerId"))) {
			return ret(NO_PERMISSION);
		}
		if (caption == null || caption.trim().length() == 0) {
			return ret(PARAM);
		}
		h.put("caption", caption.trim());
		return ret(0);
	}

	/** buss_modify_channel_caption: the channel's name in the host records. */
	static synchronized int renameChannel(String channelId, String caption) throws JSONException {
		int found = DATA_NOT_EXIST;
		for (Iterator<JSONObject> it = Cloud.devices.values().iterator(); it.hasNext();) {
			found = renameIn(it.next(), channelId, caption, found);
		}
		for (JSONObject h : Cloud.localHosts) {
			found = renameIn(h, channelId, caption, found);
		}
		return found;
	}

	private static int renameIn(JSONObject h, String channelId, String caption, int found) throws JSONException {
		JSONArray chs = h.getJSONArray("channels");
		for (int i = 0; i < chs.length(); i++) {
			if (chs.getJSONObject(i).getString("id").equals(channelId)) {
				chs.getJSONObject(i).put("caption", caption);
				return 0;
			}
		}
		return found;
	}

	/**
	 * buss_delete_host: the host leaves the local list and the account; the owner's delete unbinds the device (and ends
	 * its public sharing).
	 */
	static synchronized String delete(String hostId) throws JSONException {
		JSONObject h = local(hostId);
		boolean found = h != null && Cloud.localHosts.remove(h);
		if (Cloud.userId != null && Cloud.accountHosts.get(Cloud.userId).remove(hostId)) {
			found = true;
			JSONObject device = Cloud.devices.get(hostId);
			if (Cloud.userId.equals(device.getString("ownerId"))) {
				device.put("ownerId", "").put("isPublic", 0);
				for (Iterator<JSONObject> it = Cloud.publicPage.iterator(); it.hasNext();) {
					if (it.next().getString("id").equals(hostId)) {
						it.remove();
					}
				}
				if (device.getInt("connType") == Enum.ConnType.DDNS.getValue()) {
					Cloud.devices.remove(hostId);
				}
			}
		}
		return ret(found ? 0 : DATA_NOT_EXIST);
	}

	// ---- logon to a DDNS host, its basic information ----

	/** buss_sdk_logon_host_by_type: the device answering at the address logs on with the right user and password. */
	static synchronized int logonByAddress(String hostId, Object info) {
		com.mobile.jni.LogonHostInfo li = (com.mobile.jni.LogonHostInfo) info;
		if (hostId == null || li == null) {
			return -1;
		}
		int fd = nextLogonFd++;
		JSONObject device = answering(li.nvs_ip, li.port);
		if (device == null) {
			SdkTasks.event(fd, 4, "404");
		} else if (!device.optString("userName").equals(li.username) || !device.optString("password").equals(li.password)) {
			SdkTasks.event(fd, 4, "401");
		} else {
			Devices.sessions.put(fd, hostId);
			SdkTasks.event(fd, 3, "{\"product_type\":" + device.optInt("dev_type") + "}");
		}
		return fd;
	}

	/** Config 16 of a DDNS host: what the device at its address tells about itself. */
	static JSONObject basicInfo(JSONObject host) {
		return host == null ? null : answering(host.optString("devAddress"), host.optInt("port"));
	}

	// ---- the device's QR image ----

	/** buss_make_qrcode_picture: writes the text as a QR code image (BMP) at the path; 0 when written. */
	static int qrPicture(String text, String path) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			File f = new File(path);
			f.getParentFile().mkdirs();
			return javax.imageio.ImageIO.write(img, "bmp", f) ? 0 : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	// ---- firmware ----

	private static JSONObject versionInfo(JSONObject v, int type, String desc) throws JSONException {
		return new JSONObject().put("versionType", type).put("devType", v.getInt("devtype"))
				.put("kernelVersion", v.getString("version")).put("wgType", v.getInt("wgtype"))
				.put("wgVersion", v.getString("wg_version")).put("ieType", v.getInt("ietype"))
				.put("ieVersion", v.getString("ie_version")).put("uiType", v.getInt("uitype"))
				.put("uiVersion", v.getString("ui_version")).put("kernelDescription", desc).put("wgDescription", desc);
	}

	/** buss_get_device_version_info: [the device's version (type 0), the newest the server offers (type 1)]. */
	static String versionInfo(String hostId) throws JSONException {
		JSONObject h = Cloud.devices.get(hostId);
		if (h == null) {
			return ret(DATA_NOT_EXIST);
		}
		JSONObject cur = firmwareOf(h);
		JSONObject latest = firmware.get(h.getInt("devTypeId"));
		return Cloud.ok(new JSONArray().put(versionInfo(cur, 0, ""))
				.put(latest == null ? versionInfo(cur, 1, "") : versionInfo(latest, 1, latest.getString("kernel_description")
						.length() > 0 ? latest.getString("kernel_description") : latest.getString("wg_description"))));
	}

	/** buss_is_have_new_version: compares the device's versions with the newest firmware for its type. */
	static String newVersion(int devType, String kernel, int ieType, String ie, int wgType, String wg, int uiType, String ui)
			throws JSONException {
		JSONObject latest = firmware.get(devType);
		if (latest == null) {
			return ret(DATA_NOT_EXIST);
		}
		JSONObject cur = version(devType, kernel, ie, wg, ui);
		return Cloud.ok(new JSONObject().put("update", newer(cur) ? 1 : 0)
				.put("kernel_type", devType).put("kernel_version", latest.getString("version"))
				.put("ie_type", latest.getInt("ietype")).put("ie_version", latest.getString("ie_version"))
				.put("wg_type", latest.getInt("wgtype")).put("wg_version", latest.getString("wg_version"))
				.put("ui_type", latest.getInt("uitype")).put("ui_version", latest.getString("ui_version"))
				.put("kernel_description", latest.getString("kernel_description"))
				.put("wg_description", latest.getString("wg_description")));
	}

	/** buss_modify_device_version: the server records the version the device was upgraded to. */
	static synchronized String recordVersion(String hostId, String kernel, String ie, String wg, String ui)
			throws JSONException {
		JSONObject h = Cloud.devices.get(hostId);
		if (h == null) {
			return ret(DATA_NOT_EXIST);
		}
		install(h, new JSONObject().put("version", kernel).put("ie_version", ie).put("wg_version", wg).put("ui_version", ui));
		return ret(0);
	}
}
