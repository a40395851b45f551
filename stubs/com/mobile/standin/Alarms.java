/*
 * Stand-in for the alarm store of the cloud account server and the alarm snapshots the devices keep (not the vendor's code):
 * each account's alarms, raised by the devices it holds, with their read state (the alarm push switch is in
 * SharingSettings; a new alarm is pushed through JPush to the alias of each account whose switch is on: the account id
 * less its dashes, as the app sets it at login). A picture is fetched from the device that raised the alarm, written as
 * a real small JPEG file where the app asks for it. The alarms it starts with are made up.
 */
package com.mobile.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.po.Client_DVR_TIME;

public final class Alarms {

	/** the alarms of each account by account id, oldest first; the list JSON of buss_get_alarm_infos */
	public static final Map<String, List<JSONObject>> alarms = new HashMap<String, List<JSONObject>>();
	/** alarm type ids and the texts the server gives them */
	private static final String[] TYPES = { "", "Motion detection", "Video loss", "Video tampering", "Smart analysis",
			"Alarm input", "Human body", "Temperature", "Door sensor", "Smoke", "Human infrared", "Water leak" };
	private static int nextId;
	private static Calendar clock;

	private Alarms() {
	}

	/** Made-up alarms of demo_user's devices, of several types, the newer ones unread. Called from Cloud.reset(). */
	public static void reset() {
		alarms.clear();
		nextId = 1;
		clock = Calendar.getInstance();
		clock.set(2024, Calendar.MAY, 20, 9, 12, 5);
		String door = "100000000000000000000000000001", dvr = "100000000000000000000000000002",
				garage = "100000000000000000000000000003";
		Object[][] seed = { { door, 0, 1, 1 }, { dvr, 2, 2, 1 }, { garage, 0, 1, 1 }, { dvr, 0, 5, 1 },
				{ door, 0, 8, 1 }, { dvr, 1, 3, 0 }, { door, 0, 1, 1 }, { dvr, 3, 4, 1 }, { garage, 0, 8, 0 },
				{ dvr, 0, 1, 0 }, { door, 0, 8, 0 }, { door, 0, 1, 0 } };
		try {
			for (Object[] a : seed) {
				for (JSONObject alarm : raise((String) a[0], (Integer) a[1], (Integer) a[2])) {
					alarm.put("haveRead", a[3]);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A device raises an alarm: every account holding the device gets it, unread, timed after the last one. Returns the
	 * new alarms; their "sid" is the alarm id a push message carries.
	 */
	public static List<JSONObject> raise(String hostId, int channel, int typeId) {
		List<JSONObject> made = new ArrayList<JSONObject>();
		JSONObject host = Cloud.devices.get(hostId);
		int id = nextId++;
		clock.add(Calendar.MINUTE, 37);
		clock.add(Calendar.SECOND, 11);
		try {
			JSONObject ch = host.getJSONArray("channels").getJSONObject(channel);
			for (Map.Entry<String, List<String>> held : Cloud.accountHosts.entrySet()) {
				if (!held.getValue().contains(hostId)) {
					continue;
				}
				JSONObject a = new JSONObject();
				a.put("id", String.valueOf(id)).put("sid", String.format("5a1e%028d", id)).put("hostId", hostId)
						.put("alarmStatus", 1).put("haveRead", 0).put("alarmTypeId", typeId)
						.put("alarmType", TYPES[typeId]).put("param", "").put("channel", channel).put("retryTime", 0)
						.put("description", TYPES[typeId] + " alarm on " + ch.getString("caption"))
						.put("dtTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(clock.getTime()))
						.put("channelCaption", ch.getString("caption")).put("channelId", ch.getString("id"))
						.put("hostCaption", host.getString("caption"));
				list(held.getKey()).add(a);
				made.add(a);
				if (Cloud.accounts.get(held.getKey()).optInt("receiveAlarm") == 1) {
					JPushInterface.push(held.getKey().replace("-", ""), host.getString("caption"), a.getString("description"),
							new JSONObject().put("alarmId", a.getString("sid")).toString());
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return made;
	}

	private static List<JSONObject> list(String accountId) {
		List<JSONObject> l = alarms.get(accountId);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			alarms.put(accountId, l);
		}
		return l;
	}

	/** The logged-in account's alarm with the given alarm id (sid), or null. */
	public static JSONObject bySid(String sid) {
		for (JSONObject a : list(Cloud.userId)) {
			if (a.optString("sid").equals(sid)) {
				return a;
			}
		}
		return null;
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	/** buss_get_alarm_infos: newest first, count alarms older than the alarm numbered beginId (-1: from the newest). */
	public static String page(int beginId, int count) {
		if (Cloud.userId == null) {
			return ret(-28);
		}
		List<JSONObject> all = list(Cloud.userId);
		JSONArray page = new JSONArray();
		for (int i = all.size() - 1; i >= 0 && page.length() < count; i--) {
			if (beginId == -1 || Integer.parseInt(all.get(i).optString("id")) < beginId) {
				page.put(all.get(i));
			}
		}
		return Cloud.ok(page);
	}

	public static String unread() {
		if (Cloud.userId == null) {
			return ret(-28);
		}
		int n = 0;
		for (JSONObject a : list(Cloud.userId)) {
			n += a.optInt("haveRead") == 0 ? 1 : 0;
		}
		return Cloud.ok(n);
	}

	/** buss_get_alarm_info_by_alarm_id: the alarm as the list has it, but keyed by its sid under "id". */
	public static String info(String sid) throws JSONException {
		if (Cloud.userId == null) {
			return ret(-28);
		}
		JSONObject a = bySid(sid);
		if (a == null) {
			return ret(-3);
		}
		JSONObject info = new JSONObject(a.toString());
		info.remove("sid");
		info.put("id", sid);
		return Cloud.ok(info);
	}

	public static String read(String sid) throws JSONException {
		if (Cloud.userId == null) {
			return ret(-28);
		}
		JSONObject a = bySid(sid);
		if (a == null) {
			return ret(-3);
		}
		a.put("haveRead", 1);
		return Cloud.ok(sid);
	}

	public static String readAll() throws JSONException {
		if (Cloud.userId == null) {
			return ret(-28);
		}
		for (JSONObject a : list(Cloud.userId)) {
			a.put("haveRead", 1);
		}
		return ret(0);
	}

	/** buss_delete_alarms: ids is a bracketed list of the alarms' numbers, e.g. "[12,9]". */
	public static String delete(String ids) {
		if (Cloud.userId == null) {
			return ret(-28);
		}
		JSONArray numbers;
		try {
			numbers = new JSONArray(ids);
		} catch (JSONException e) {
			return ret(-7);
		}
		List<String> gone = new ArrayList<String>();
		for (int i = 0; i < numbers.length(); i++) {
			gone.add(numbers.optString(i));
		}
		List<JSONObject> all = list(Cloud.userId);
		for (int i = all.size() - 1; i >= 0; i--) {
			if (gone.contains(all.get(i).optString("id"))) {
				all.remove(i);
			}
		}
		return ret(0);
	}

	/**
	 * buss_sdk_get_picture: the device that raised the alarm (an alarm of the account on that host, 1-based channel, type
	 * and time) sends its snapshot, written as a JPEG at path. ret -22 when the device is offline, -3 when it has none.
	 */
	public static String picture(String path, String hostId, int channel, int typeId, Object time) {
		if (Cloud.userId == null) {
			return "{\"ret\":-28,\"content\":{}}";
		}
		JSONObject host = Cloud.devices.get(hostId);
		JSONObject alarm = null;
		String when = time instanceof Client_DVR_TIME ? String.format("%04d-%02d-%02d %02d:%02d:%02d",
				((Client_DVR_TIME) time).year, ((Client_DVR_TIME) time).month, ((Client_DVR_TIME) time).day,
				((Client_DVR_TIME) time).hour, ((Client_DVR_TIME) time).minute, ((Client_DVR_TIME) time).second) : "";
		for (JSONObject a : list(Cloud.userId)) {
			if (a.optString("hostId").equals(hostId) && a.optInt("channel") + 1 == channel
					&& a.optInt("alarmTypeId") == typeId && a.optString("dtTime").equals(when)) {
				alarm = a;
			}
		}
		if (host == null || alarm == null) {
			return "{\"ret\":-3,\"content\":{}}";
		}
		if (host.optInt("isOnLine") != 1) {
			return "{\"ret\":-22,\"content\":{}}";
		}
		try {
			snapshot(new File(path), hostId.hashCode() + channel * 77 + typeId * 1013);
			return Cloud.ok(new JSONObject().put("pic_path", path));
		} catch (Exception e) {
			return "{\"ret\":-1,\"content\":{}}";
		}
	}

	/** A small made-up camera picture: a scene in colours that differ by device, channel and alarm type. */
	private static void snapshot(File file, int seed) throws IOException {
		System.setProperty("java.awt.headless", "true");
		file.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x405060 ^ (seed & 0x3f3f3f)));
		g.fillRect(0, 0, 160, 90);
		g.setColor(new Color(0x808890));
		g.fillRect(0, 60, 160, 30);
		g.setColor(new Color(0xd04030));
		g.fillOval(40 + Math.abs(seed % 60), 30, 20, 40);
		g.dispose();
		if (!ImageIO.write(img, "jpg", file)) {
			throw new IOException("no jpeg writer");
		}
	}
}
