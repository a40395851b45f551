/*
 * Stand-in for the DVRs and cameras behind the vendor's native SDK (not rebuilt here): logon sessions and the settings
 * each device keeps. A device the cloud lists as offline refuses the logon; a logged-on fd answers the config calls
 * from the device's own stored values, which the set calls change.
 */
package com.mobile.standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Devices {

	/** logon fd → host id */
	public static final Map<Integer, String> sessions = new HashMap<Integer, String>();
	/** host id → the reason code its next logons are refused with ("406" = connections full), if any */
	public static final Map<String, String> refuse = new HashMap<String, String>();
	private static int nextFd = 1000;

	private Devices() {
	}

	public static void reset() {
		sessions.clear();
		refuse.clear();
		nextFd = 1000;
	}

	/** Logs on to a device: the result comes as MainNotifyFun cmd 3 (buf), or 4 with a reason when it refuses. */
	public static int logon(String hostId, String buf) {
		JSONObject h = Cloud.devices.get(hostId);
		if (hostId == null || hostId.length() == 0) {
			return -1;
		}
		int fd = nextFd++;
		if (h == null || h.optInt("isOnLine") != 1) {
			SdkTasks.event(fd, 4, "404");
		} else if (refuse.containsKey(hostId)) {
			SdkTasks.event(fd, 4, refuse.get(hostId));
		} else {
			sessions.put(fd, hostId);
			SdkTasks.event(fd, 3, buf);
		}
		return fd;
	}

	public static int logoff(int fd) {
		return sessions.remove(fd) == null ? -1 : 0;
	}

	public static JSONObject device(int logonFd) {
		String id = sessions.get(logonFd);
		return id == null ? null : Cloud.devices.get(id);
	}

	/** The value a device keeps under a name, made on first use from the given default. */
	public static JSONObject setting(JSONObject device, String name, JSONObject byDefault) throws JSONException {
		JSONObject settings = device.optJSONObject("settings");
		if (settings == null) {
			settings = new JSONObject();
			device.put("settings", settings);
		}
		if (!settings.has(name)) {
			settings.put(name, byDefault);
		}
		return settings.getJSONObject(name);
	}
}
