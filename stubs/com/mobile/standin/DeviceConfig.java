/*
 * Stand-in for the configuration a logged-on DVR or camera keeps (not the vendor's code), for the device jobs: the
 * device-config commands of shared/native-api.md A4 that the details, channel, alarm-port and firmware screens use.
 * GET 2 alarm enable (type 0 device alarm push, 1 motion, 2 video loss, 3 cover, 4 intelligent, 5 alarm input), 7 auto
 * time, 12 firmware version, 16 basic information (DDNS host), 40 every channel's alarm enables; SET 1 alarm enable,
 * 4 flip, 6 auto time, 8 channel OSD name, 13 firmware upgrade. Each answers from and changes Devices.setting.
 */
package com.mobile.standin;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.jni.ConfigAlarmEnable;
import com.mobile.jni.ConfigDevTime;
import com.mobile.jni.ConfigOsdInfo;
import com.mobile.jni.DeviceVersion;

public final class DeviceConfig {

	private DeviceConfig() {
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	/** An alarm switch of a channel (0 = the device), on by default for the device's push and motion detection. */
	private static JSONObject alarm(JSONObject device, int ch, long type) throws JSONException {
		return Devices.setting(device, "alarm:" + ch + ":" + type, new JSONObject().put("enabled", type <= 1 ? 1 : 0));
	}

	/** buss_sdk_get_config_ex for the device jobs' cmds; null for other cmds. */
	static Integer get(final int logonFd, final int ch, final int cmd, final Object config, Object listener) {
		if (cmd != 2 && cmd != 7 && cmd != 12 && cmd != 16 && cmd != 40) {
			return null;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				JSONObject device = Devices.device(logonFd);
				if (device == null) {
					return ret(-22);
				}
				switch (cmd) {
				case 2:
					return Cloud.ok(alarm(device, ch, ((ConfigAlarmEnable) config).type));
				case 7:
					return Cloud.ok(Devices.setting(device, "autoTime", new JSONObject().put("enabled", 1)));
				case 12:
					return Cloud.ok(Hosts.firmwareOf(device));
				case 16: {
					JSONObject info = Hosts.basicInfo(device);
					return info == null ? ret(-3) : Cloud.ok(info);
				}
				default: {
					JSONArray enables = new JSONArray();
					for (int i = 1; i <= device.getInt("channelCount"); i++) {
						int bits = 0;
						for (int type = 1; type <= 4; type++) {
							bits |= alarm(device, i, type).getInt("enabled") << (type - 1);
						}
						enables.put(bits);
					}
					return Cloud.ok(new JSONObject().put("alarm_enable", enables));
				}
				}
			}
		});
	}

	/** buss_sdk_set_config_ex for the device jobs' cmds; null for other cmds. */
	static Integer set(final int logonFd, final int ch, final int cmd, final Object config, Object listener) {
		if (cmd != 1 && cmd != 4 && cmd != 6 && cmd != 8 && cmd != 13) {
			return null;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				JSONObject device = Devices.device(logonFd);
				if (device == null) {
					return ret(-22);
				}
				boolean channel = ch >= 1 && ch <= device.getInt("channelCount");
				switch (cmd) {
				case 1: {
					ConfigAlarmEnable a = (ConfigAlarmEnable) config;
					if (a.type == 5 ? ch < 1 || ch > device.getInt("alarmInCount") : a.type == 0 ? ch != 0 : !channel) {
						return ret(-7);
					}
					alarm(device, ch, a.type).put("enabled", a.enable == 0 ? 0 : 1);
					return ret(0);
				}
				case 4: {
					JSONObject flip = Devices.setting(device, "flip:" + ch, new JSONObject().put("flipped", 0));
					flip.put("flipped", 1 - flip.getInt("flipped"));
					return ret(channel ? 0 : -7);
				}
				case 6:
					Devices.setting(device, "autoTime", new JSONObject()).put("enabled", ((ConfigDevTime) config).enable);
					return ret(0);
				case 8: {
					byte[] name = ((ConfigOsdInfo) config).caption_byte;
					if (!channel || name == null || name.length == 0) {
						return ret(-7);
					}
					Devices.setting(device, "osd:" + ch, new JSONObject()).put("caption", new String(name, "UTF-8"));
					return ret(0);
				}
				default:
					return upgrade(device, (DeviceVersion) config);
				}
			}
		});
	}

	/** SET 13: the device takes the firmware version the server offers for its type, nothing else. */
	private static String upgrade(JSONObject device, DeviceVersion target) throws JSONException {
		JSONObject latest = Hosts.firmware.get(device.getInt("devTypeId"));
		if (target == null || latest == null || !latest.getString("version").equals(target.version)
				|| !latest.getString("wg_version").equals(target.wg_version)) {
			return ret(-7);
		}
		Hosts.install(device, latest);
		return ret(0);
	}
}
