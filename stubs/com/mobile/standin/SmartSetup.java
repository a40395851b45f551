/*
 * Stand-in for the Wi-Fi set-up and alarm-tone parts of the vendor's native SDK and of the smart cameras behind it (not the
 * vendor's code): the Wi-Fi networks around the phone, the Wi-Fi info the app saves, the smart cameras in config mode
 * waiting to join a network and be found by a search, and per camera the alarm tones it keeps; AMR recordings and their
 * playback are real files. The networks, cameras and tones it starts with are made up.
 */
package com.mobile.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.mobile.po.RecordingAudio;
import com.mobile.util.Enum;
import com.mobile.util.SmartIpcInfo;

public final class SmartSetup {

	/** a new smart camera in config mode, in the catalogue and held by no account */
	public static final String NEW_CAMERA = "300000000000000000000000000009";
	/** the tones a camera keeps at most */
	public static final int MAX_TONES = 10;
	static final String AMR_HEADER = "#!AMR\n";
	/** an AMR-NB 12.2 kbit/s frame: 20 ms in 32 bytes */
	static final int FRAME_BYTES = 32, FRAME_MS = 20;
	/** how long a camera takes to join the Wi-Fi it was given */
	static final long JOIN_MS = 1000;

	/** the Wi-Fi networks around the phone and the cameras: SSID → password */
	public static final Map<String, String> accessPoints = new HashMap<String, String>();
	/** what buss_set_wifi_info saved: SSID → {"password", "issave"} */
	public static final Map<String, JSONObject> wifiInfo = new HashMap<String, JSONObject>();
	/** smart cameras in config mode, not yet bound: host id → the Wi-Fi it joined (SSID), "" while it has none */
	public static final Map<String, String> waiting = new LinkedHashMap<String, String>();
	/** per camera host id, its tones: [{audio_name, recording_type, audio_url, file_size (KB)}] */
	public static final Map<String, JSONArray> tones = new HashMap<String, JSONArray>();
	/** the Wi-Fi text of the last QR code the phone made to show to a camera (buss_sdk_get_qrcode), or null */
	static String shownQrcode;
	/** running searches: fd → the listener */
	private static final Map<Integer, Object> searches = new HashMap<Integer, Object>();
	/** AMR recordings: fd → {path, start}; AMR players: fd → {path, done} */
	private static final Map<Integer, Object[]> recordings = new HashMap<Integer, Object[]>();
	private static final Map<Integer, Object[]> players = new HashMap<Integer, Object[]>();
	private static int nextFd;

	private SmartSetup() {
	}

	/** The home Wi-Fi, the new camera waiting in config mode and the tones of the catalogue's smart camera. */
	static synchronized void reset() throws JSONException {
		accessPoints.clear();
		wifiInfo.clear();
		waiting.clear();
		tones.clear();
		searches.clear();
		recordings.clear();
		players.clear();
		shownQrcode = null;
		nextFd = 9001;
		accessPoints.put("HomeNet", "home-pass-2468");
		accessPoints.put("CoffeeShop", "latte-1357");
		Cloud.host(NEW_CAMERA, "Nursery camera", Enum.DevType.SmartCamera.getValue(), 1, 1);
		waiting.put(NEW_CAMERA, "");
		JSONArray list = new JSONArray();
		list.put(tone("Doorbell", "ftp://files.example/tones/doorbell.amr", 4));
		list.put(tone("Dog bark", "ftp://files.example/tones/dog-bark.amr", 9));
		tones.put("300000000000000000000000000001", list);
	}

	public static JSONObject tone(String name, String url, int size) throws JSONException {
		return new JSONObject().put("audio_name", name).put("recording_type", 1).put("audio_url", url)
				.put("file_size", size);
	}

	private static String ret(int ret) {
		return "{\"ret\":" + ret + "}";
	}

	// ---- Wi-Fi info, the cloud test ----

	static synchronized int setWifiInfo(String ssid, String password, boolean save) {
		if (ssid == null || ssid.length() == 0) {
			return -7;
		}
		try {
			wifiInfo.put(ssid, new JSONObject().put("password", save && password != null ? password : "")
					.put("issave", save ? 1 : 0));
		} catch (JSONException e) {
			return -7;
		}
		return 0;
	}

	static synchronized String getWifiInfo(String ssid) {
		JSONObject info = ssid == null ? null : wifiInfo.get(ssid);
		return info == null ? "" : info.toString();
	}

	/** buss_test_online: the cloud answers when the phone has a network; without one no request leaves (-1). */
	static int testOnline(Object listener) {
		Context c = ActivityThread.currentApplication();
		NetworkInfo net = c == null ? null
				: ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (net == null || !net.isConnected()) {
			return -1;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return ret(Cloud.maintenance ? -1 : 0);
			}
		});
	}

	// ---- the search for cameras in config mode ----

	/** buss_sdk_get_qrcode: the Wi-Fi text the camera reads from the phone's screen; "" without an SSID. */
	static synchronized String qrcode(String ssid, String password, String ip) {
		if (ssid == null || ssid.length() == 0) {
			return "";
		}
		shownQrcode = "S:" + ssid + ";P:" + (password == null ? "" : password) + ";IP:" + ip + ";";
		return shownQrcode;
	}

	/**
	 * buss_sdk_start_search_smart_ipc_ex: the cameras in config mode get the Wi-Fi (by the phone's broadcast, type 0, or from
	 * the QR code they were shown, type 1); each joins it when the password is right and is then reported once,
	 * {"qrcode","ip","port"}, while the search runs. A wrong password or no QR code finds nothing.
	 */
	static synchronized int startSearch(int type, String ssid, String password, final Object listener) {
		if (type == 1) {
			String qr = shownQrcode;
			ssid = qr == null ? null : qr.substring(2, qr.indexOf(";P:"));
			password = qr == null ? null : qr.substring(qr.indexOf(";P:") + 3, qr.indexOf(";IP:"));
		}
		final int fd = nextFd++;
		searches.put(fd, listener);
		String real = ssid == null ? null : accessPoints.get(ssid);
		int n = 0;
		for (final Map.Entry<String, String> camera : waiting.entrySet()) {
			if (real == null || !real.equals(password)) {
				continue;
			}
			camera.setValue(ssid);
			final String ip = "192.168.1." + (100 + n++);
			SdkTasks.postDelayed(new Runnable() {
				public void run() {
					Object l;
					synchronized (SmartSetup.class) {
						l = searches.get(fd);
					}
					if (l != null) {
						try {
							SdkTasks.deliver(l, fd, new JSONObject().put("qrcode", camera.getKey()).put("ip", ip)
									.put("port", 80).toString());
						} catch (JSONException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}, JOIN_MS);
		}
		return fd;
	}

	static synchronized int stopSearch(int fd) {
		return searches.remove(fd) == null ? -1 : 0;
	}

	/** buss_sdk_search_finished_response: the camera, on a Wi-Fi and now bound to the account, leaves config mode. */
	static synchronized int searchFinished(Object info) {
		String id = info instanceof SmartIpcInfo ? ((SmartIpcInfo) info).getQrcode() : null;
		JSONObject device = id == null ? null : Cloud.devices.get(id);
		if (device == null || !waiting.containsKey(id) || waiting.get(id).length() == 0 || Cloud.userId == null
				|| !Cloud.userId.equals(device.optString("ownerId"))) {
			return -1;
		}
		waiting.remove(id);
		return 0;
	}

	// ---- a camera's alarm tones ----

	/** The tones of the camera a logon fd is logged on to, or null. */
	private static synchronized JSONArray tonesOf(int logonFd) {
		JSONObject host = Devices.device(logonFd);
		if (host == null || host.optInt("devTypeId") != Enum.DevType.SmartCamera.getValue()) {
			return null;
		}
		JSONArray list = tones.get(host.optString("id"));
		if (list == null) {
			list = new JSONArray();
			tones.put(host.optString("id"), list);
		}
		return list;
	}

	private static int indexOf(JSONArray list, String name) {
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optString("audio_name").equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** buss_sdk_get_audio_recording_list: {"records":[{audio_name, recording_type}]}. */
	static int list(int logonFd, Object listener) {
		final JSONArray list = tonesOf(logonFd);
		if (list == null) {
			return -1;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				JSONArray records = new JSONArray();
				synchronized (SmartSetup.class) {
					for (int i = 0; i < list.length(); i++) {
						records.put(new JSONObject().put("audio_name", list.getJSONObject(i).getString("audio_name"))
								.put("recording_type", list.getJSONObject(i).getInt("recording_type")));
					}
				}
				return Cloud.ok(new JSONObject().put("records", records));
			}
		});
	}

	/** buss_sdk_play_audio_recording: the camera plays one of its tones; -3 for a name it does not keep. */
	static int play(int logonFd, final String name, Object listener) {
		final JSONArray list = tonesOf(logonFd);
		if (list == null) {
			return -1;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				synchronized (SmartSetup.class) {
					return ret(indexOf(list, name) < 0 ? -3 : 0);
				}
			}
		});
	}

	static int delete(int logonFd, final String name, Object listener) {
		final JSONArray list = tonesOf(logonFd);
		if (list == null) {
			return -1;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				synchronized (SmartSetup.class) {
					int i = indexOf(list, name);
					if (i < 0) {
						return ret(-3);
					}
					list.remove(i);
					return ret(0);
				}
			}
		});
	}

	/**
	 * buss_sdk_manage_audio_recording: op 0 adds the uploaded tone (its file's FTP address and size), op 4 renames one and
	 * the alarm links that play it.
	 */
	static int manage(final int logonFd, final int op, Object para, Object listener) {
		final JSONArray list = tonesOf(logonFd);
		if (list == null || !(para instanceof RecordingAudio)) {
			return -1;
		}
		final RecordingAudio audio = (RecordingAudio) para;
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				synchronized (SmartSetup.class) {
					String name = audio.getAudio_name();
					if (op == 0) {
						if (name == null || name.trim().length() == 0 || audio.getAudio_url() == null
								|| audio.getAudio_url().length() == 0) {
							return ret(-7);
						}
						if (indexOf(list, name) >= 0) {
							return ret(-10);
						}
						if (list.length() >= MAX_TONES) {
							return ret(-1);
						}
						list.put(tone(name, audio.getAudio_url(), audio.getSize()));
						return Cloud.ok(new JSONObject().put("audio_name", name));
					}
					if (op == 4) {
						String to = audio.getNew_name();
						int i = indexOf(list, name);
						if (i < 0) {
							return ret(-3);
						}
						if (to == null || to.trim().length() == 0) {
							return ret(-7);
						}
						if (indexOf(list, to) >= 0) {
							return ret(-10);
						}
						list.getJSONObject(i).put("audio_name", to);
						relink(Devices.device(logonFd).getString("id"), name, to);
						return ret(0);
					}
					return ret(-7);
				}
			}
		});
	}

	/** The camera's alarm links that play the tone named from now play it under its new name. */
	private static void relink(String hostId, String from, String to) throws JSONException {
		JSONObject camera = SmartHome.cameras.get(hostId);
		JSONObject alarms = camera == null ? null : camera.optJSONObject("alarms");
		for (Iterator<String> it = alarms == null ? new ArrayList<String>().iterator() : alarms.keys(); it.hasNext();) {
			JSONArray links = alarms.getJSONObject(it.next()).getJSONArray("LinkInfo");
			for (int i = 0; i < links.length(); i++) {
				JSONObject link = links.getJSONObject(i);
				if (link.getInt("type") == 4 && from.equals(link.optString("name"))) {
					link.put("name", to);
				}
			}
		}
	}

	// ---- AMR recording and playback on the phone ----

	/** buss_sdk_start_record_amr(decoder index, file): the microphone is recorded into an AMR file. */
	static synchronized int startRecord(String path) {
		if (path == null || path.length() == 0) {
			return -1;
		}
		File f = new File(path);
		f.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(f);
			out.write(AMR_HEADER.getBytes("US-ASCII"));
			out.close();
		} catch (IOException e) {
			return -1;
		}
		int fd = nextFd++;
		recordings.put(fd, new Object[] { path, SystemClock.uptimeMillis() });
		return fd;
	}

	/** buss_sdk_stop_record_amr: the frames of the time recorded (silence, 20 ms each) close the file. */
	static synchronized int stopRecord(int fd) {
		Object[] r = recordings.remove(fd);
		if (r == null) {
			return -1;
		}
		long ms = SystemClock.uptimeMillis() - (Long) r[1];
		byte[] frame = new byte[FRAME_BYTES];
		frame[0] = 0x3C;
		try {
			FileOutputStream out = new FileOutputStream((String) r[0], true);
			for (long t = 0; t < Math.max(ms, FRAME_MS); t += FRAME_MS) {
				out.write(frame);
			}
			out.close();
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	/** buss_sdk_start_audio_arm_play(decoder index, file): plays an AMR file; its end is event 28. */
	static synchronized int startPlay(String path) {
		File f = path == null ? null : new File(path);
		byte[] head = new byte[AMR_HEADER.length()];
		try {
			FileInputStream in = new FileInputStream(f);
			int n = in.read(head);
			in.close();
			if (n != head.length || !AMR_HEADER.equals(new String(head, "US-ASCII"))) {
				return -1;
			}
		} catch (Exception e) {
			return -1;
		}
		final int fd = nextFd++;
		final Object[] player = new Object[] { path, Boolean.FALSE };
		players.put(fd, player);
		long ms = (f.length() - AMR_HEADER.length()) / FRAME_BYTES * FRAME_MS;
		SdkTasks.postDelayed(new Runnable() {
			public void run() {
				synchronized (SmartSetup.class) {
					if (players.get(fd) != player) {
						return;
					}
					player[1] = Boolean.TRUE;
				}
				SdkTasks.event(fd, 28, null);
			}
		}, ms);
		return fd;
	}

	static synchronized int stopPlay(int fd) {
		return players.remove(fd) == null ? -1 : 0;
	}

	/** The AMR files the phone is playing now. */
	public static synchronized List<String> playing() {
		List<String> out = new ArrayList<String>();
		for (Object[] p : players.values()) {
			if (!Boolean.TRUE.equals(p[1])) {
				out.add((String) p[0]);
			}
		}
		return out;
	}
}
