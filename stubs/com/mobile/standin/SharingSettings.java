/*
 * Stand-in for the cloud server behind the vendor's native SDK (not rebuilt here): sharing and settings.
 * It keeps the accounts each channel of a device is shared with, the public state of the devices (isPublic in
 * Cloud.devices), each account's alarm-push switch (receiveAlarm in Cloud.accounts) and the feedback it received,
 * and answers from that state with the error codes the app shows (shared/native-api.md). The system settings and
 * the app version offered are Cloud.systemConfig and Cloud.latestApp.
 */
package com.mobile.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SharingSettings {

	static final int DATA_NOT_EXIST = -3, PARAM = -7, USER_NOT_EXIST = -11, NO_PERMISSION = -16, SELF = -25,
			ALREADY_SHARED = -26, NOT_LOGGED_IN = -28;
	/** the longest feedback text the server takes */
	static final int FEEDBACK_MAX = 300;

	/** channel id → ids of the accounts it is shared with, in the order shared */
	public static final Map<String, List<String>> channelUsers = new HashMap<String, List<String>>();
	/** the feedback received: {userId, text} */
	public static final List<JSONObject> feedback = new ArrayList<JSONObject>();

	private SharingSettings() {
	}

	public static void reset() {
		channelUsers.clear();
		feedback.clear();
	}

	/** 0 when the logged-in account owns the device, else the error code. */
	private static int owner(JSONObject host) {
		if (Cloud.userId == null) {
			return NOT_LOGGED_IN;
		}
		if (host == null) {
			return DATA_NOT_EXIST;
		}
		return Cloud.userId.equals(host.optString("ownerId")) ? 0 : NO_PERMISSION;
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	/** The device a channel belongs to. */
	private static JSONObject hostOfChannel(String channelId) throws JSONException {
		for (JSONObject h : Cloud.devices.values()) {
			JSONArray chs = h.getJSONArray("channels");
			for (int i = 0; i < chs.length(); i++) {
				if (chs.getJSONObject(i).getString("id").equals(channelId)) {
					return h;
				}
			}
		}
		return null;
	}

	private static List<String> users(String channelId) {
		List<String> users = channelUsers.get(channelId);
		if (users == null) {
			users = new ArrayList<String>();
			channelUsers.put(channelId, users);
		}
		return users;
	}

	private static JSONArray usersJson(String channelId) throws JSONException {
		JSONArray a = new JSONArray();
		for (String id : users(channelId)) {
			a.put(new JSONObject().put("userId", id).put("username", Cloud.accounts.get(id).getString("name")));
		}
		return a;
	}

	/** buss_get_share_host_channel_user_info: each channel of an own device with the accounts it is shared with. */
	public static String hostChannelUsers(String hostId) throws JSONException {
		JSONObject host = Cloud.devices.get(hostId);
		int ret = owner(host);
		if (ret != 0) {
			return ret(ret);
		}
		JSONArray content = new JSONArray();
		JSONArray chs = host.getJSONArray("channels");
		for (int i = 0; i < chs.length(); i++) {
			JSONObject ch = chs.getJSONObject(i);
			content.put(new JSONObject().put("channelId", ch.getString("id")).put("channelName", ch.getString("caption"))
					.put("users", usersJson(ch.getString("id"))));
		}
		return Cloud.ok(content);
	}

	/** buss_share_host_channel_to_user: shares the listed channels (a JSON array of ids) with the named account. */
	public static String shareChannels(String userName, String hostId, String channelIds) throws JSONException {
		JSONObject host = Cloud.devices.get(hostId);
		int ret = owner(host);
		if (ret != 0) {
			return ret(ret);
		}
		JSONObject to = Cloud.findAccount(userName);
		if (to == null) {
			return ret(USER_NOT_EXIST);
		}
		String toId = to.getString("id");
		if (toId.equals(Cloud.userId)) {
			return ret(SELF);
		}
		JSONArray ids = new JSONArray(channelIds);
		boolean added = false;
		for (int i = 0; i < ids.length(); i++) {
			if (host != hostOfChannel(ids.getString(i))) {
				return ret(PARAM);
			}
			if (!users(ids.getString(i)).contains(toId)) {
				users(ids.getString(i)).add(toId);
				added = true;
			}
		}
		if (!added) {
			return ret(ALREADY_SHARED);
		}
		if (!Cloud.accountHosts.get(toId).contains(hostId)) {
			Cloud.accountHosts.get(toId).add(hostId);
		}
		return ret(0);
	}

	/** buss_dis_share_host_channel_to_user: [{"channelId":id,"userId":[ids]}] of own devices. */
	public static String disShareChannels(String channels) throws JSONException {
		JSONArray list = new JSONArray(channels);
		for (int i = 0; i < list.length(); i++) {
			int ret = owner(hostOfChannel(list.getJSONObject(i).getString("channelId")));
			if (ret != 0) {
				return ret(ret);
			}
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			JSONArray ids = c.getJSONArray("userId");
			for (int j = 0; j < ids.length(); j++) {
				users(c.getString("channelId")).remove(ids.getString(j));
				unshareHostIfLast(hostOfChannel(c.getString("channelId")), ids.getString(j));
			}
		}
		return ret(0);
	}

	/** The device leaves an account's list when none of its channels is shared with it any more. */
	private static void unshareHostIfLast(JSONObject host, String userId) throws JSONException {
		JSONArray chs = host.getJSONArray("channels");
		for (int i = 0; i < chs.length(); i++) {
			if (users(chs.getJSONObject(i).getString("id")).contains(userId)) {
				return;
			}
		}
		Cloud.accountHosts.get(userId).remove(host.getString("id"));
	}

	/** buss_get_share_channel_user_info: the accounts one channel is shared with. */
	public static String channelUsers(String channelId) throws JSONException {
		int ret = owner(hostOfChannel(channelId));
		if (ret != 0) {
			return ret(ret);
		}
		return Cloud.ok(new JSONObject().put("users", usersJson(channelId)));
	}

	/** buss_share_host_to_pubilc / buss_disshare_host_to_pubilc: an own device joins or leaves the public list. */
	public static String setPublic(String hostId, int isPublic) throws JSONException {
		JSONObject host = Cloud.devices.get(hostId);
		int ret = owner(host);
		if (ret != 0) {
			return ret(ret);
		}
		host.put("isPublic", isPublic);
		for (JSONObject h : Cloud.localHosts) {
			if (h.getString("id").equals(hostId)) {
				h.put("isPublic", isPublic);
			}
		}
		return ret(0);
	}

	/** buss_get_receive_alarm_enable: the account's alarm-push switch (off when nobody is logged in). */
	public static String receiveAlarm() throws JSONException {
		JSONObject u = Cloud.user();
		return Cloud.ok(new JSONObject().put("enable", u == null ? 0 : u.getInt("receiveAlarm")));
	}

	/** buss_set_receive_alarm_enable */
	public static String setReceiveAlarm(int enable) throws JSONException {
		JSONObject u = Cloud.user();
		if (u == null) {
			return ret(NOT_LOGGED_IN);
		}
		u.put("receiveAlarm", enable == 1 ? 1 : 0);
		return ret(0);
	}

	/** buss_add_feedback: -1 (refused at once) when the text is too long, else a task. */
	public static boolean feedbackTooLong(String text) {
		return text == null || text.length() > FEEDBACK_MAX;
	}

	public static String addFeedback(String text) throws JSONException {
		if (Cloud.userId == null) {
			return ret(NOT_LOGGED_IN);
		}
		if (text.trim().length() == 0) {
			return ret(PARAM);
		}
		feedback.add(new JSONObject().put("userId", Cloud.userId).put("text", text));
		return ret(0);
	}
}
