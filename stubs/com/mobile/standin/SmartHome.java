/*
 * Stand-in for the smart cameras behind the vendor's native SDK (not the vendor's code): per smart camera its external
 * devices (the host's "extList" that buss_get_all_hosts lists), their alarm configs (links and arming time segment),
 * the camera's outputs (white and red light), the protection-mode template applied to it, and the sensors near it
 * that are in pairing mode, which a search finds. The config calls (shared/native-api.md A4: get 26/18, set
 * 1/17/20/22/28) answer from and change that state. The cameras and devices it starts with are made up.
 */
package com.mobile.standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.jni.ConfigAlarmEnable;
import com.mobile.po.AlarmTimeSegment;
import com.mobile.po.ConfigAlarmLink;
import com.mobile.po.ConfigCommonPara;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.PMMode;
import com.mobile.po.PMTemplate;
import com.mobile.util.Enum;

public final class SmartHome {

	/** demo_user's own smart camera (from the catalogue) and a second one that is offline */
	public static final String CAMERA = "300000000000000000000000000001", PORCH = "300000000000000000000000000002";

	/**
	 * host id → {ability (ed_ability_level), alarms {num → alarm config}, outputs {para_type → enable}, armed {id →
	 * enable}, nearby [sensors in pairing mode: {dev_id, dev_type, dev_opt, dev_own, signal}]}
	 */
	static final Map<String, JSONObject> cameras = new HashMap<String, JSONObject>();

	private SmartHome() {
	}

	/**
	 * The catalogue's smart camera with its devices and the sensors near it, and an offline smart camera. Called from
	 * Cloud.reset(); no account holds them until giveDemoUser().
	 */
	static void reset() throws JSONException {
		cameras.clear();
		JSONObject cam = Cloud.devices.get(CAMERA);
		camera(cam, 15);
		ext(cam, 1, 1, 0, 1, "Motion sensor");
		ext(cam, 2, 2, 0, 1, "Temperature sensor");
		ext(cam, 3, 8, 0, 0, "Panic button");
		ext(cam, 6, 6, 1, 1, "White light");
		ext(cam, 7, 7, 1, 1, "Red light");
		JSONArray nearby = cameras.get(CAMERA).getJSONArray("nearby");
		nearby.put(new JSONObject().put("dev_id", 4).put("dev_type", 3).put("dev_opt", 0).put("dev_own", 0).put("signal", 1));
		// a smoke sensor at the edge of the camera's range: found, but it does not answer the pairing
		nearby.put(new JSONObject().put("dev_id", 5).put("dev_type", 4).put("dev_opt", 0).put("dev_own", 0).put("signal", 0));
		JSONObject porch = Cloud.host(PORCH, "Porch camera", Enum.DevType.SmartCamera.getValue(), 1, 0);
		camera(porch, 15);
		ext(porch, 1, 1, 0, 1, "Motion sensor");
	}

	/** The smart build's seed step: demo_user owns both smart cameras (the porch one is offline, so it refuses logons). */
	public static void giveDemoUser() {
		try {
			Cloud.own("u-1001", Cloud.devices.get(CAMERA));
			Cloud.own("u-1001", Cloud.devices.get(PORCH));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void camera(JSONObject host, int ability) throws JSONException {
		host.put("extList", new JSONArray());
		JSONObject c = new JSONObject().put("ability", ability).put("alarms", new JSONObject())
				.put("outputs", new JSONObject().put("0", 0).put("1", 0)).put("armed", new JSONObject())
				.put("nearby", new JSONArray());
		cameras.put(host.getString("id"), c);
	}

	/** An external device on a camera, with a default alarm config for an input (model 0). */
	private static void ext(JSONObject host, int num, int type, int model, int isDefault, String caption)
			throws JSONException {
		String hostId = host.getString("id");
		host.getJSONArray("extList").put(new JSONObject().put("id", hostId + "-" + num).put("num", num)
				.put("caption", caption).put("isDefault", isDefault).put("model", model).put("type", type));
		if (model == 0) {
			JSONArray links = new JSONArray();
			int[] types = { 1, 2, 3, 4, 6 };
			for (int t : types) {
				links.put(new JSONObject().put("type", t).put("id", t == 3 ? 6 : 0).put("enable", 0).put("name", ""));
			}
			JSONObject seg = new JSONObject().put("start_hour", 0).put("start_minute", 0).put("start_second", 0)
					.put("stop_hour", 23).put("stop_minute", 59).put("stop_second", 59)
					.put("day_list", new JSONArray("[1,1,1,1,1,1,1]"));
			cameras.get(hostId).getJSONObject("alarms").put(String.valueOf(num), new JSONObject()
					.put("alarm_enable", 1).put("alarm_type", 5).put("disarm_enable", 0).put("temp_up", 40)
					.put("LinkInfo", links).put("time_seg", seg));
		}
	}

	/** The buf of the logon event (cmd 3): a smart camera adds its external-device ability to what others report. */
	static String logonBuf(String hostId, String otherwise) {
		JSONObject c = cameras.get(hostId);
		try {
			return c == null ? otherwise : new JSONObject(otherwise).put("param", new JSONObject().put("param",
					new JSONObject().put("ed_ability_level", c.optInt("ability")))).toString();
		} catch (JSONException e) {
			return otherwise;
		}
	}

	/** The smart camera a logon fd is logged on to, or null. */
	private static JSONObject camera(int logonFd) {
		JSONObject host = Devices.device(logonFd);
		return host == null ? null : cameras.get(host.optString("id"));
	}

	private static JSONObject extOf(JSONObject host, int num) {
		JSONArray list = host.optJSONArray("extList");
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i).optInt("num") == num) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	/** buss_sdk_search_external_device: the sensors of that type in pairing mode near the camera; ret -2 when none. */
	static int search(int logonFd, final int type, Object listener) {
		final JSONObject cam = camera(logonFd);
		if (cam == null) {
			return -1;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				JSONArray found = new JSONArray();
				JSONArray nearby = cam.getJSONArray("nearby");
				for (int i = 0; i < nearby.length(); i++) {
					JSONObject s = nearby.getJSONObject(i);
					if (s.getInt("dev_type") == type) {
						found.put(new JSONObject().put("dev_id", s.getInt("dev_id")).put("dev_type", type)
								.put("dev_opt", s.getInt("dev_opt")).put("dev_own", s.getInt("dev_own")));
					}
				}
				return found.length() == 0 ? ret(-2) : Cloud.ok(found);
			}
		});
	}

	/** buss_sdk_manage_external_device: 1 pairs a found sensor, 2 deletes a device, 3 renames it. */
	static int manage(final int logonFd, final int cmd, final Object device, Object listener) {
		final JSONObject host = Devices.device(logonFd);
		if (host == null || !cameras.containsKey(host.optString("id")) || !(device instanceof ExternalDeviceInfo)) {
			return -1;
		}
		final ExternalDeviceInfo info = (ExternalDeviceInfo) device;
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				String hostId = host.getString("id");
				JSONObject cam = cameras.get(hostId);
				JSONObject ext = extOf(host, info.getiNum());
				if (cmd == 1) {
					JSONArray nearby = cam.getJSONArray("nearby");
					for (int i = 0; i < nearby.length(); i++) {
						JSONObject s = nearby.getJSONObject(i);
						if (s.getInt("dev_id") == info.getiNum()) {
							if (s.getInt("signal") == 0 || ext != null) {
								return ret(-1);
							}
							nearby.remove(i);
							ext(host, info.getiNum(), info.getiType(), info.getiModel(), info.getIsDefault(),
									info.getStrCaption());
							return ret(0);
						}
					}
					return ret(-3);
				}
				if (ext == null) {
					return ret(-3);
				}
				if (cmd == 2) {
					JSONArray list = host.getJSONArray("extList");
					for (int i = 0; i < list.length(); i++) {
						if (list.getJSONObject(i) == ext) {
							list.remove(i);
						}
					}
					cam.getJSONObject("alarms").remove(String.valueOf(info.getiNum()));
					return ret(0);
				}
				if (cmd == 3 && info.getStrCaption() != null && info.getStrCaption().trim().length() > 0) {
					ext.put("caption", info.getStrCaption());
					return ret(0);
				}
				return ret(-7);
			}
		});
	}

	/** buss_sdk_get_config_ex for a smart camera: 26 an input's alarm config, 18 an output; null for other cmds. */
	static Integer getConfig(int logonFd, final int ch, final int cmd, final Object config, Object listener) {
		final JSONObject cam = camera(logonFd);
		if (cam == null || (cmd != 26 && cmd != 18)) {
			return null;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				if (cmd == 18) {
					String type = String.valueOf(((ConfigCommonPara) config).para_type);
					JSONObject outputs = cam.getJSONObject("outputs");
					return outputs.has(type) ? Cloud.ok(new JSONObject().put("enable", outputs.getInt(type))) : ret(-7);
				}
				JSONObject alarm = cam.getJSONObject("alarms").optJSONObject(String.valueOf(ch));
				return alarm == null ? ret(-3) : Cloud.ok(alarm);
			}
		});
	}

	/**
	 * buss_sdk_set_config_ex for a smart camera: 1 (type 5) an input's alarm on/off, 17 an output or an input's temperature
	 * limit, 20 an alarm link, 22 the arming time segment, 28 a protection-mode template; null for other cmds.
	 */
	static Integer setConfig(int logonFd, final int ch, final int cmd, final Object config, Object listener) {
		final JSONObject cam = camera(logonFd);
		if (cam == null || (cmd != 1 && cmd != 17 && cmd != 20 && cmd != 22 && cmd != 28)
				|| (cmd == 1 && ((ConfigAlarmEnable) config).type != 5)) {
			return null;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				JSONObject alarm = cam.getJSONObject("alarms").optJSONObject(String.valueOf(ch));
				switch (cmd) {
				case 28:
					return applyMode(cam, (PMTemplate) config);
				case 17: {
					ConfigCommonPara p = (ConfigCommonPara) config;
					if (p.para_type == 3) {
						if (alarm == null || p.para1 < -55 || p.para1 > 125) {
							return ret(-7);
						}
						alarm.put("temp_up", p.para1);
						return ret(0);
					}
					JSONObject outputs = cam.getJSONObject("outputs");
					String type = String.valueOf(p.para_type);
					if (ch != 0 || !outputs.has(type)) {
						return new JSONObject().put("ret", -7)
								.put("content", new JSONObject().put("enable", outputs.optInt(type))).toString();
					}
					outputs.put(type, p.enable);
					return ret(0);
				}
				default:
					break;
				}
				if (alarm == null) {
					return ret(-3);
				}
				if (cmd == 1) {
					alarm.put("alarm_enable", ((ConfigAlarmEnable) config).enable);
				} else if (cmd == 20) {
					ConfigAlarmLink l = (ConfigAlarmLink) config;
					JSONArray links = alarm.getJSONArray("LinkInfo");
					for (int i = 0; i < links.length(); i++) {
						JSONObject link = links.getJSONObject(i);
						if (link.getInt("type") == l.alarm_link_type) {
							link.put("enable", l.link_enable);
							if (l.alarm_link_type == 3) {
								link.put("id", l.edev_id);
							} else if (l.alarm_link_type == 4) {
								link.put("name", l.recording_name == null ? "" : l.recording_name);
							}
							return ret(0);
						}
					}
					return ret(-7);
				} else {
					AlarmTimeSegment t = (AlarmTimeSegment) config;
					if (t.day_list == null || t.day_list.length != 7) {
						return ret(-7);
					}
					alarm.put("time_seg", new JSONObject().put("start_hour", t.start_hour)
							.put("start_minute", t.start_minute).put("start_second", t.start_second)
							.put("stop_hour", t.stop_hour).put("stop_minute", t.stop_minute)
							.put("stop_second", t.stop_second).put("day_list", new JSONArray(t.day_list)));
				}
				return ret(0);
			}
		});
	}

	/** Arms or disarms the camera (id 10) and its inputs as a protection-mode template says. */
	private static String applyMode(JSONObject cam, PMTemplate template) throws JSONException {
		if (template == null || template.getModes() == null) {
			return ret(-1);
		}
		JSONObject armed = cam.getJSONObject("armed");
		for (PMMode m : template.getModes()) {
			armed.put(String.valueOf(m.getId()), m.getEnable());
			JSONObject alarm = cam.getJSONObject("alarms").optJSONObject(String.valueOf(m.getId()));
			if (alarm != null) {
				alarm.put("alarm_enable", m.getEnable());
			}
		}
		return ret(0);
	}
}
