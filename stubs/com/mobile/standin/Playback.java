/*
 * Stand-in for the playback part of the vendor's native SDK and for the recordings the DVRs and cameras keep (not
 * rebuilt here): remote playback by file and by time, playback of the app's own record files, and the table of record
 * files the app registers (Cloud.records).
 * Each device keeps made-up recordings on every channel, made on first use relative to that moment, and a minute around
 * each alarm a channel raised (Alarms). A player reports its position and times from what it opened: the device
 * recording's start and end, or the local file (LiveVideo's recording format: its header and its frames). Time runs
 * while it plays. The picture is LiveVideo's generated one (a colour per channel, a bar moving with time), pushed the
 * same way through the software decoder's callbacks into the surface the screen registered; a channel whose video
 * encryption is on, and a local file recorded from one, shows nothing until the app gives its password (MainNotifyFun
 * 26, 27 for a wrong one).
 */
package com.mobile.standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.component.SW_VideoPlayer;
import com.mobile.jni.HardPlayInfo;
import com.mobile.jni.VodControl;

public final class Playback {

	static final long MINUTE = 60 * 1000L;
	static final long HOUR = 60 * MINUTE;
	static final int WIDTH = 320;
	static final int HEIGHT = 180;

	/** "hostId:ch" → the recordings made up for that channel: {start, end} epoch ms */
	private static final Map<String, List<long[]>> recordings = new HashMap<String, List<long[]>>();
	/** play fd → player */
	private static final Map<Integer, Player> players = new HashMap<Integer, Player>();
	private static int nextFd = 5000;
	private static int generation;
	private static boolean ticking;

	private Playback() {
	}

	/** A playback stream: a device recording (by file or by time) or a local file. */
	static final class Player {
		int fd;
		/** the logon fd (remote), 0 for a local file */
		int logonFd;
		String hostId;
		int ch;
		String file;
		/** recording time of position 0 (remote), or 0 (local file) */
		long origin;
		long total;
		int fps = LiveVideo.FPS;
		long played;
		/** System.currentTimeMillis() when it last (re)started playing, or -1 while paused or stopped */
		long resumedAt = -1;
		boolean audio;
		/** video encryption on the channel, not yet opened with its password */
		boolean locked;
		/** a local file's password, kept in its header when it was recorded from an encrypted channel */
		String password;
		int surfaceId;
		int handle = ShadowSW_DecodePlayerJNIAPI.newHandle();
		SW_VideoPlayer video;
		boolean shown;

		synchronized long position() {
			long p = played + (resumedAt < 0 ? 0 : System.currentTimeMillis() - resumedAt);
			return Math.min(p, total);
		}

		synchronized void play() {
			if (resumedAt < 0) {
				resumedAt = System.currentTimeMillis();
			}
		}

		synchronized void pause() {
			played = position();
			resumedAt = -1;
		}

		synchronized void seek(long ms) {
			played = Math.max(0, Math.min(ms, total));
			if (resumedAt >= 0) {
				resumedAt = System.currentTimeMillis();
			}
		}

		int percent() {
			return total <= 0 ? 0 : (int) (position() * 100 / total);
		}

		/** the number of the frame shown: for a device, counted from the recording time, as its live stream is */
		long frame() {
			return (origin + position()) * fps / 1000;
		}
	}

	/** The playback streams open now. */
	public static synchronized int open() {
		return players.size();
	}

	public static synchronized void reset() {
		recordings.clear();
		players.clear();
		nextFd = 5000;
		generation++;
		ticking = false;
	}

	// ==== device recordings ====

	/**
	 * The recordings a device keeps on a channel (1-based), sorted: one that ended ten seconds ago (75 minutes), one
	 * five hours ago, three yesterday, one three days ago, none two days ago; and a minute around each alarm the
	 * channel raised.
	 */
	static synchronized List<long[]> recordings(String hostId, int ch) {
		String key = hostId + ":" + ch;
		List<long[]> made = recordings.get(key);
		if (made == null) {
			made = new ArrayList<long[]>();
			long now = System.currentTimeMillis();
			made.add(new long[] { now - 75 * MINUTE, now - 10 * 1000 });
			made.add(new long[] { now - 5 * HOUR, now - 5 * HOUR + 30 * MINUTE });
			made.add(atDay(-1, 8, 0, 40));
			made.add(atDay(-1, 13, 15, 30));
			made.add(atDay(-1, 21, 0, 30));
			made.add(atDay(-3, 10, 0, 20));
			recordings.put(key, made);
		}
		List<long[]> list = new ArrayList<long[]>(made);
		for (List<JSONObject> held : Alarms.alarms.values()) {
			for (JSONObject a : held) {
				long t = parse(a.optString("dtTime"));
				if (hostId.equals(a.optString("hostId")) && a.optInt("channel") + 1 == ch && t > 0 && !contains(list, t)) {
					list.add(new long[] { t - 30 * 1000, t + 30 * 1000 });
				}
			}
		}
		Collections.sort(list, new Comparator<long[]>() {
			public int compare(long[] a, long[] b) {
				return a[0] < b[0] ? -1 : a[0] > b[0] ? 1 : 0;
			}
		});
		return list;
	}

	private static boolean contains(List<long[]> list, long t) {
		for (long[] r : list) {
			if (r[0] <= t && t <= r[1]) {
				return true;
			}
		}
		return false;
	}

	private static long[] atDay(int days, int hour, int minute, int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return new long[] { c.getTimeInMillis(), c.getTimeInMillis() + minutes * MINUTE };
	}

	static String fileName(String hostId, int ch, long start) {
		return String.format(Locale.US, "/mnt/hd0/ch%02d/%s.h264", ch,
				new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(start));
	}

	/** buss_sdk_find_file's answer: the recordings on a channel that overlap [from, to], as a JSON array. */
	static String find(int logonFd, int ch, Object from, Object to) throws JSONException {
		String hostId = Devices.sessions.get(logonFd);
		if (hostId == null) {
			return "[]";
		}
		long a = millis(from);
		long b = millis(to);
		StringBuilder out = new StringBuilder("[");
		for (long[] r : recordings(hostId, ch)) {
			if (r[1] >= a && r[0] <= b) {
				JSONObject o = new JSONObject();
				o.put("filename", fileName(hostId, ch, r[0])).put("filetype", 1).put("ch", ch)
						.put("size", (int) ((r[1] - r[0]) / 1000 * 64)).put("starttime", text(r[0]))
						.put("endtime", text(r[1]));
				out.append(out.length() > 1 ? "," : "").append(o.toString());
			}
		}
		return out.append("]").toString();
	}

	/**
	 * buss_sdk_hardplay_start(_ex): by file (type 0) plays the named recording from its start; by time (type 1) plays
	 * [start, stop] from the asked time, or from the next recording when the device recorded nothing then, and tells
	 * the stretch's length (MainNotifyFun 19, seconds, to the logon fd).
	 */
	static int hardplayStart(int logonFd, HardPlayInfo info) {
		Player p;
		synchronized (Playback.class) {
			String hostId = Devices.sessions.get(logonFd);
			if (hostId == null || info == null) {
				return -1;
			}
			p = new Player();
			p.logonFd = logonFd;
			p.hostId = hostId;
			p.ch = info.m_iChannel;
			p.surfaceId = (int) info.m_lHwnd;
			if (info.m_iType == 0) {
				for (long[] r : recordings(hostId, p.ch)) {
					if (fileName(hostId, p.ch, r[0]).equals(info.filename)) {
						p.file = info.filename;
						p.origin = r[0];
						p.total = r[1] - r[0];
					}
				}
				if (p.file == null) {
					return -1;
				}
			} else {
				long from = millis(info.m_iStarttime);
				long to = Math.max(from + 1000, millis(info.m_iStoptime));
				long[] next = null;
				for (long[] r : recordings(hostId, p.ch)) {
					if (r[1] > from && r[0] < to) {
						next = r;
						break;
					}
				}
				if (next == null) {
					return -1;
				}
				p.origin = Math.max(from, next[0]);
				p.total = to - p.origin;
			}
			p.locked = LiveVideo.cam(hostId).encryption.containsKey(p.ch);
			p.fd = nextFd++;
			p.play();
			players.put(p.fd, p);
		}
		if (info.m_iType == 1) {
			SdkTasks.event(logonFd, 19, String.valueOf(p.total / 1000));
		}
		if (p.locked) {
			SdkTasks.event(p.fd, 26, null);
		}
		show(p);
		return p.fd;
	}

	/** buss_sdk_hardplay_control: the P2PClientTypes codes the playback screens send. */
	static int control(int fd, int code, Object in, int[] out) {
		Player p = player(fd);
		if (p == null) {
			return -1;
		}
		switch (code) {
		case 1: // PLAYER_PLAY
			p.play();
			show(p);
			return 0;
		case 2: // PLAYER_PAUSE
			p.pause();
			return 0;
		case 7: // PLAYER_OPEN_AUDIO
		case 8: // PLAYER_CLOSE_AUDIO
			p.audio = code == 7;
			return 0;
		case 4: // PLAYER_GET_PLAY_TIME
		case 1003: // PLAYER_BY_TIME_GET_PLAY_TIME
			return (int) p.position();
		case 1000: // PLAYER_BY_FILE_GET_POS
		case 1001: // PLAYER_BY_TIME_GET_POS
			return p.percent();
		case 1002: // PLAYER_GET_HARDPLAY_TOTAL_TIME
			return (int) p.total;
		case 11: // PLAYER_SET_POS
			VodControl vod = (VodControl) in;
			if (vod == null || vod.position < 0 || vod.position > 100) {
				return -1;
			}
			p.seek(vod.time != null ? millis(vod.time) - p.origin : p.total * vod.position / 100);
			show(p);
			return 0;
		case 1004: // PLAYER_SET_DECRYPT_KEY
			return unlock(p, in instanceof String ? (String) in : null);
		case 1005: // HARD_PLAYER_BY_TIME_PLAY_TIME_EX: the time played, as epoch seconds + 8 h
			if (out == null || out.length == 0) {
				return -1;
			}
			out[0] = (int) ((p.origin + p.position()) / 1000) + 28800;
			return 0;
		default:
			return -1;
		}
	}

	/** The channel's password opens the picture; a wrong one is refused (MainNotifyFun 27). */
	static int unlock(Player p, String key) {
		String password = p.logonFd == 0 ? p.password : LiveVideo.cam(p.hostId).encryption.get(p.ch);
		if (password != null && !password.equals(key)) {
			SdkTasks.event(p.fd, 27, null);
			return -1;
		}
		p.locked = false;
		show(p);
		return 0;
	}

	// ==== local files ====

	/** buss_sdk_play_open_file: a recording the app made (LiveVideo's format); its header and frames give its length. */
	static int openLocal(String path, int surfaceId) {
		JSONObject head;
		long frames;
		try {
			File f = new File(path);
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			String magic = in.readLine();
			String line = in.readLine();
			in.close();
			if (!"SDV1".equals(magic) || line == null) {
				return -1;
			}
			head = new JSONObject(line);
			long data = f.length() - (magic + "\n" + line + "\n").getBytes("UTF-8").length;
			frames = data / Math.max(1, head.getInt("bitRate") * 1024 / 8 / head.getInt("fps"));
		} catch (Exception e) {
			return -1;
		}
		Player p = new Player();
		p.file = path;
		p.hostId = head.optString("hostId");
		p.ch = head.optInt("channel");
		p.fps = head.optInt("fps");
		p.password = head.optString("password", null);
		p.locked = p.password != null;
		p.total = frames * 1000 / p.fps;
		p.surfaceId = surfaceId;
		synchronized (Playback.class) {
			p.fd = nextFd++;
			players.put(p.fd, p);
		}
		if (p.locked) {
			SdkTasks.event(p.fd, 26, null);
		}
		return p.fd;
	}

	static int localPlay(int fd) {
		Player p = player(fd);
		if (p == null) {
			return -1;
		}
		p.play();
		show(p);
		return 0;
	}

	static int audio(int fd, boolean on) {
		Player p = player(fd);
		if (p == null) {
			return -1;
		}
		p.audio = on;
		return 0;
	}

	/** buss_sdk_*_capture_pic: the picture shown at the player's position, as a JPEG file. */
	static int capture(int fd, String path) {
		Player p = player(fd);
		if (p == null || path == null || p.locked) {
			return -1;
		}
		long frame = p.frame();
		BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				img.setRGB(x, y, LiveVideo.pixel(p.ch, frame, x, y, WIDTH, HEIGHT));
			}
		}
		File f = new File(path);
		f.getParentFile().mkdirs();
		try {
			return ImageIO.write(img, "jpg", f) ? 0 : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	static synchronized Player player(int fd) {
		return players.get(fd);
	}

	/** buss_sdk_hardplay_stop, buss_sdk_play_close_file: the player blacks its picture. */
	static int close(int fd) {
		final Player p;
		synchronized (Playback.class) {
			p = players.remove(fd);
		}
		if (p == null) {
			return -1;
		}
		p.pause();
		if (p.video != null) {
			p.video.destroyVideo();
		}
		return 0;
	}

	// ==== the picture ====

	/** Shows the player's picture from now on, after the call returns; pushes frames on the main looper while players play. */
	static void show(final Player p) {
		final int g = generation;
		SdkTasks.post(new Runnable() {
			public void run() {
				synchronized (Playback.class) {
					if (g == generation && players.get(p.fd) == p) {
						frame(p);
						tick();
					}
				}
			}
		});
	}

	private static void tick() {
		if (ticking) {
			return;
		}
		ticking = true;
		final int g = generation;
		SdkTasks.postDelayed(new Runnable() {
			public void run() {
				synchronized (Playback.class) {
					if (g != generation) {
						return;
					}
					boolean playing = false;
					for (Player p : new ArrayList<Player>(players.values())) {
						if (p.resumedAt >= 0 && p.position() < p.total) {
							frame(p);
							playing = true;
						}
					}
					if (playing) {
						SdkTasks.postDelayed(this, 1000 / LiveVideo.FPS);
					} else {
						ticking = false;
					}
				}
			}
		}, 1000 / LiveVideo.FPS);
	}

	/** The frame at the player's position into the software decoder's buffer, then the player draws it. */
	private static void frame(Player p) {
		if (p.locked) {
			return;
		}
		if (p.video == null) {
			Object v = LiveVideo.controller().createSWVideoPlayer(p.handle, p.surfaceId, WIDTH, HEIGHT, 0, 1);
			if (!(v instanceof SW_VideoPlayer)) {
				return;
			}
			p.video = (SW_VideoPlayer) v;
		}
		byte[] buf = ShadowSW_DecodePlayerJNIAPI.videoBuffers.get(p.handle);
		if (buf == null || buf.length < WIDTH * HEIGHT * 2) {
			return;
		}
		long frame = p.frame();
		for (int y = 0, i = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++, i += 2) {
				int rgb = LiveVideo.pixel(p.ch, frame, x, y, WIDTH, HEIGHT);
				int v = ((rgb >> 19) & 0x1f) << 11 | ((rgb >> 10) & 0x3f) << 5 | ((rgb >> 3) & 0x1f);
				buf[i] = (byte) v;
				buf[i + 1] = (byte) (v >> 8);
			}
		}
		p.video.refreashVideoView();
		if (!p.shown && p.logonFd != 0) {
			// the playback screens hide their loading circle on 14/15 only: the first picture of a device's stream
			p.shown = true;
			SdkTasks.event(p.fd, 15, null);
		}
	}

	// ==== the record file table ====

	/** buss_add_record_file: a new row with a new integer id, newest first; refused without a path or times. */
	static synchronized int addRecord(String path, Object start, Object end, int sizeKb, String channelId, int type,
			String thumbnail) {
		if (path == null || path.length() == 0 || !(start instanceof Client_DVR_TIME) || !(end instanceof Client_DVR_TIME)) {
			return -1;
		}
		int id = 0;
		for (JSONObject r : Cloud.records) {
			id = Math.max(id, Integer.parseInt(r.optString("id", "0")));
		}
		try {
			JSONObject r = new JSONObject();
			r.put("id", String.valueOf(id + 1)).put("name", path).put("start_time", text(millis(start)))
					.put("end_time", text(millis(end))).put("size", sizeKb).put("type", type)
					.put("channelId", channelId == null ? "" : channelId).put("thumbnail", thumbnail == null ? "" : thumbnail);
			Cloud.records.add(r);
		} catch (JSONException e) {
			return -1;
		}
		Collections.sort(Cloud.records, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int t = b.optString("start_time").compareTo(a.optString("start_time"));
				return t != 0 ? t : b.optInt("id") - a.optInt("id");
			}
		});
		return 0;
	}

	static synchronized int deleteRecord(int id) {
		for (int i = 0; i < Cloud.records.size(); i++) {
			if (String.valueOf(id).equals(Cloud.records.get(i).optString("id"))) {
				Cloud.records.remove(i);
				return 0;
			}
		}
		return -1;
	}

	// ==== times ====

	static long millis(Object t) {
		Client_DVR_TIME d = (Client_DVR_TIME) t;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(d.year, d.month - 1, d.day, d.hour, d.minute, d.second);
		return c.getTimeInMillis();
	}

	static String text(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(ms);
	}

	static long parse(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
