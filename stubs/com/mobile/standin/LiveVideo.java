/*
 * Stand-in for the live-video part of the vendor's native SDK and for the cameras and DVRs behind it (not rebuilt
 * here): real-time streams, sound, talk, PTZ, local recording and snapshots, stream quality and the channels' video
 * encryption. What each device keeps (the quality its channels stream with, the PTZ commands it received, its talk,
 * the encryption password of each channel) and what the app's database keeps (fluency per channel, the remembered
 * decryption passwords) live here; what one call changes, the next reads.
 * A stream is a plain generated picture (a colour per channel, a bar moving with time) pushed through the software
 * decoder's own callbacks: SW_PlayerController.createSWVideoPlayer on the surface the screen registered, the picture
 * written as RGB565 into the buffer the player registered with setVideoPlayerHandle, then
 * SW_VideoPlayer.refreashVideoView(); sound goes the same way through createAudioPlayer / refreashAudio, talk audio
 * comes back through createAudioRecord and sendAudioRecordData. A channel whose encryption is on sends nothing to see
 * until the app gives its password (MainNotifyFun 26, and 27 for a wrong one).
 * Recordings are written to the path the app names: "SDV1\n", a JSON line {hostId, channel, width, height, fps,
 * start (epoch ms), bitRate (kbit/s), password (an encrypted channel's)}, then per frame bitRate/8/fps bytes
 * starting with the frame number.
 */
package com.mobile.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import com.mobile.component.AudioCollect;
import com.mobile.component.AudioPlayer;
import com.mobile.component.SW_PlayerController;
import com.mobile.component.SW_VideoPlayer;
import com.mobile.jni.ChannelNum;
import com.mobile.jni.Client_PTZ_Command;
import com.mobile.jni.ConfigChannelMix;
import com.mobile.jni.RealPlayInfo;
import com.mobile.jni.VideoEncrypt;

public final class LiveVideo {

	/** frames a second a stream pushes */
	static final int FPS = 5;

	/** What a camera or DVR keeps for live video. */
	public static final class Cam {
		/** 1-based channel (0 = the mixed stream) → {stream (0 main, 1 sub), quality} it streams with */
		public final Map<Integer, int[]> quality = new HashMap<Integer, int[]>();
		/** 1-based channel (0 = the mixed stream) → {stream, video size code, frame rate, bit rate kbit/s} */
		public final Map<Integer, int[]> encoder = new HashMap<Integer, int[]>();
		/** the PTZ commands received: {1-based channel, cmd (P2PClientTypes.PTZ_CMD_*), speed} */
		public final List<int[]> ptz = new ArrayList<int[]>();
		/** 1-based channel → the password of its video encryption, for the channels where it is on */
		public final Map<Integer, String> encryption = new HashMap<Integer, String>();
		/** the 1-based channels the mixed stream carries */
		public int[] mix = new int[0];
		/** the open talk (-1: none), whether the app holds the talk (speaks), the talk audio received in bytes */
		public int talkFd = -1;
		public boolean speaking;
		public long talkBytes;
		AudioCollect microphone;
	}

	/** One cell of the screen a stream is shown in. */
	static final class Screen {
		int surfaceId;
		int index;
		int count;
		int ch;
		int handle;
		boolean locked;
		SW_VideoPlayer player;
	}

	/** A real-time stream of one or more channels of a logged-on device. */
	static final class Stream {
		int fd;
		int logonFd;
		String hostId;
		int type;
		final List<Screen> screens = new ArrayList<Screen>();
		boolean shown;
		long frames;
		boolean sound;
		int audioHandle;
		AudioPlayer audio;
		String recordPath;
		int recordFd = -1;
		/** {SystemClock.uptimeMillis(), kbit/s} of each frame received */
		final LinkedList<long[]> received = new LinkedList<long[]>();
	}

	private static final Map<String, Cam> cams = new HashMap<String, Cam>();
	private static final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
	/** the app database's fluency rows, "hostId:channel" → {stream, quality, usr, videoSize, frameRate, bitRate} */
	private static final Map<String, JSONObject> fluent = new HashMap<String, JSONObject>();
	/** the app database's remembered decryption passwords, by channel or record id */
	private static final Map<String, String> decrypt = new HashMap<String, String>();
	private static int nextFd = 3000;
	private static int generation;
	private static boolean ticking;

	private LiveVideo() {
	}

	public static void reset() {
		List<Cam> old;
		synchronized (LiveVideo.class) {
			old = new ArrayList<Cam>(cams.values());
		}
		for (Cam c : old) {
			stopMicrophone(c);
		}
		synchronized (LiveVideo.class) {
			resetState();
		}
	}

	private static void resetState() {
		cams.clear();
		streams.clear();
		fluent.clear();
		decrypt.clear();
		nextFd = 3000;
		generation++;
		ticking = false;
	}

	/** What the device keeps, made on first use. */
	public static synchronized Cam cam(String hostId) {
		Cam c = cams.get(hostId);
		if (c == null) {
			c = new Cam();
			cams.put(hostId, c);
		}
		return c;
	}

	// ==== streams ====

	/** buss_sdk_realplay_start: one cell per channel the info names (m_count > 0), else one. */
	static synchronized int start(int logonFd, RealPlayInfo info) {
		String hostId = Devices.sessions.get(logonFd);
		JSONObject h = hostId == null ? null : Cloud.devices.get(hostId);
		if (h == null || info == null) {
			return -1;
		}
		Stream s = new Stream();
		s.logonFd = logonFd;
		s.hostId = hostId;
		s.type = info.m_iStream_type;
		if (info.m_count > 0 && info.m_channels != null) {
			int n = 0;
			for (int i = 0; i < info.m_count && i < info.m_channels.length; i++) {
				n += info.m_channels[i] > 0 ? 1 : 0;
			}
			for (int i = 0; i < n; i++) {
				s.screens.add(screen((int) info.m_lHwnd - (n - 1) + i, i, info.m_count, info.m_channels[i]));
			}
		} else {
			s.screens.add(screen((int) info.m_lHwnd, 0, 1, info.m_iChannel));
		}
		Cam c = cam(hostId);
		for (Screen sc : s.screens) {
			if (sc.ch < 1 || sc.ch > h.optInt("channelCount")) {
				return -1;
			}
			sc.locked = c.encryption.containsKey(sc.ch);
		}
		s.fd = nextFd++;
		s.audioHandle = ShadowSW_DecodePlayerJNIAPI.newHandle();
		streams.put(s.fd, s);
		if (locked(s)) {
			SdkTasks.event(s.fd, 26, null);
		}
		tick();
		return s.fd;
	}

	private static Screen screen(int surfaceId, int index, int count, int ch) {
		Screen sc = new Screen();
		sc.surfaceId = surfaceId;
		sc.index = index;
		sc.count = count;
		sc.ch = ch;
		sc.handle = ShadowSW_DecodePlayerJNIAPI.newHandle();
		return sc;
	}

	private static boolean locked(Stream s) {
		for (Screen sc : s.screens) {
			if (sc.locked) {
				return true;
			}
		}
		return false;
	}

	/** The 1-based channels of a device whose picture is being shown, one per cell. */
	public static synchronized List<Integer> showing(String hostId) {
		List<Integer> list = new ArrayList<Integer>();
		for (Stream s : streams.values()) {
			for (Screen sc : s.screens) {
				if (s.hostId.equals(hostId) && sc.player != null && !sc.locked) {
					list.add(sc.ch);
				}
			}
		}
		return list;
	}

	static synchronized Stream stream(int fd) {
		return streams.get(fd);
	}

	/** buss_sdk_realplay_stop: the players black their cells, sound and recording end. */
	static synchronized int stop(int fd) {
		Stream s = streams.remove(fd);
		if (s == null) {
			return fd >= 3000 && fd < nextFd ? 0 : -1;
		}
		for (Screen sc : s.screens) {
			if (sc.player != null) {
				sc.player.destroyVideo();
			}
		}
		if (s.audio != null) {
			s.audio.stopAudio();
			s.audio.destroyAudio();
		}
		return 0;
	}

	/** buss_sdk_realplay_open/close_sound, and the decoder's openSound/closeSound on a cell's player. */
	static synchronized int sound(int fd, boolean on) {
		Stream s = streams.get(fd);
		if (s == null) {
			return -1;
		}
		s.sound = on;
		if (on && s.audio == null) {
			Object a = controller().createAudioPlayer(s.audioHandle, 8000, 1, 16);
			if (a instanceof AudioPlayer) {
				s.audio = (AudioPlayer) a;
				s.audio.startAudio();
			}
		} else if (s.audio != null) {
			if (on) {
				s.audio.startAudio();
			} else {
				s.audio.stopAudio();
			}
		}
		return 0;
	}

	static synchronized int soundByHandle(int handle, boolean on) {
		for (Stream s : streams.values()) {
			for (Screen sc : s.screens) {
				if (sc.handle == handle) {
					return sound(s.fd, on);
				}
			}
		}
		return -1;
	}

	/** setVideoPlayerRect: the cell a touch selected; MainNotifyFun 25 tells its channel (0-based) and recording. */
	static synchronized int select(int handle, int screen) {
		for (Stream s : streams.values()) {
			for (Screen sc : s.screens) {
				if (sc.handle == handle) {
					SdkTasks.event(s.fd, 25, "{\"status\":" + (s.recordPath != null ? 1 : 0) + ",\"ch\":" + (sc.ch - 1)
							+ ",\"num\":" + screen + "}");
					return 0;
				}
			}
		}
		return -1;
	}

	/** The bytes received in the last second. */
	static synchronized int rxBytes(int fd) {
		Stream s = streams.get(fd);
		if (s == null) {
			return -1;
		}
		long since = SystemClock.uptimeMillis() - 1000;
		long sum = 0;
		for (long[] r : s.received) {
			sum += r[0] > since ? r[1] * 1024 / 8 : 0;
		}
		return (int) (sum / FPS);
	}

	/** kbit/s a channel streams with: the encoder's bit rate on the main stream, by quality on the sub stream. */
	static int bitRate(Stream s, int ch) {
		Cam c = cam(s.hostId);
		if (s.type == 0) {
			int[] e = c.encoder.containsKey(ch) ? c.encoder.get(ch) : c.encoder.get(0);
			return e != null && e[3] > 0 ? e[3] : 1024;
		}
		int[] q = c.quality.containsKey(ch) ? c.quality.get(ch) : c.quality.get(0);
		int quality = q == null ? 2 : q[1];
		return 64 << Math.max(0, Math.min(4, quality - 1));
	}

	static int width(Stream s) {
		return s.type == 0 ? 640 : 320;
	}

	static int height(Stream s) {
		return s.type == 0 ? 360 : 180;
	}

	/** The picture of a channel at a frame: a colour per channel, a white bar moving across. */
	static int pixel(int ch, long frame, int x, int y, int w, int h) {
		int bar = (int) (frame * 8 % w);
		if (x >= bar && x < bar + w / 16) {
			return 0xffffff;
		}
		return Color.HSBtoRGB((ch * 0.17f) % 1f, 0.6f, 0.4f + 0.4f * y / h) & 0xffffff;
	}

	/** Pushes the next frame of every stream; keeps running on the main looper while streams play. */
	static synchronized void tick() {
		if (ticking) {
			return;
		}
		ticking = true;
		final int g = generation;
		SdkTasks.postDelayed(new Runnable() {
			public void run() {
				synchronized (LiveVideo.class) {
					if (g != generation) {
						return;
					}
					for (Stream s : new ArrayList<Stream>(streams.values())) {
						frame(s);
					}
					if (streams.isEmpty()) {
						ticking = false;
					} else {
						SdkTasks.postDelayed(this, 1000 / FPS);
					}
				}
			}
		}, 1000 / FPS);
	}

	private static void frame(Stream s) {
		int kbps = bitRate(s, s.screens.get(0).ch);
		int bytes = kbps * 1024 / 8 / FPS;
		s.received.add(new long[] { SystemClock.uptimeMillis(), kbps });
		while (s.received.size() > 4 * FPS) {
			s.received.removeFirst();
		}
		if (s.recordPath != null) {
			record(s, bytes);
		}
		s.frames++;
		int w = width(s), h = height(s);
		for (Screen sc : s.screens) {
			if (sc.locked) {
				continue;
			}
			if (sc.player == null) {
				Object p = controller().createSWVideoPlayer(sc.handle, sc.surfaceId, w, h, sc.index, sc.count);
				if (!(p instanceof SW_VideoPlayer)) {
					continue;
				}
				sc.player = (SW_VideoPlayer) p;
				if (s.recordPath != null) {
					sc.player.setRecordStatus(1);
				}
			}
			byte[] buf = ShadowSW_DecodePlayerJNIAPI.videoBuffers.get(sc.handle);
			if (buf == null || buf.length < w * h * 2) {
				continue;
			}
			for (int y = 0, i = 0; y < h; y++) {
				for (int x = 0; x < w; x++, i += 2) {
					int rgb = pixel(sc.ch, s.frames, x, y, w, h);
					int v = ((rgb >> 19) & 0x1f) << 11 | ((rgb >> 10) & 0x3f) << 5 | ((rgb >> 3) & 0x1f);
					buf[i] = (byte) v;
					buf[i + 1] = (byte) (v >> 8);
				}
			}
			sc.player.refreashVideoView();
			if (!s.shown) {
				s.shown = true;
				SdkTasks.event(s.fd, 13, null);
			}
		}
		byte[] pcm = ShadowSW_DecodePlayerJNIAPI.audioBuffers.get(s.audioHandle);
		if (s.sound && s.audio != null && pcm != null && !locked(s)) {
			int n = 8000 * 2 / FPS;
			ByteBuffer b = ByteBuffer.wrap(pcm, 0, n);
			for (int i = 0; i < n / 2; i++) {
				b.putShort((short) (Math.sin((s.frames * n / 2 + i) * 2 * Math.PI * 440 / 8000) * 3000));
			}
			s.audio.refreashAudio(n);
		}
	}

	static SW_PlayerController controller() {
		Object c = ShadowSW_DecodePlayerJNIAPI.controller;
		return c instanceof SW_PlayerController ? (SW_PlayerController) c : SW_PlayerController.getInstance();
	}

	// ==== snapshots and recordings ====

	/** buss_sdk_realplay_capture_pic: the picture shown in the stream's first cell, as a JPEG file. */
	static synchronized int capture(int fd, String path) {
		Stream s = streams.get(fd);
		if (s == null || path == null || s.frames == 0 || s.screens.get(0).locked) {
			return -1;
		}
		int w = width(s), h = height(s);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, pixel(s.screens.get(0).ch, s.frames, x, y, w, h));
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

	/** buss_sdk_start_record(play fd, path): the stream is written to the file from now on; returns a record fd. */
	static synchronized int startRecord(int fd, String path) {
		Stream s = streams.get(fd);
		if (s == null || path == null || s.recordPath != null) {
			return -1;
		}
		try {
			JSONObject head = new JSONObject().put("hostId", s.hostId).put("channel", s.screens.get(0).ch)
					.put("width", width(s)).put("height", height(s)).put("fps", FPS)
					.put("start", System.currentTimeMillis()).put("bitRate", bitRate(s, s.screens.get(0).ch))
					.put("password", cam(s.hostId).encryption.get(s.screens.get(0).ch));
			File f = new File(path);
			f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f);
			out.write(("SDV1\n" + head + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			return -1;
		}
		s.recordPath = path;
		s.recordFd = nextFd++;
		for (Screen sc : s.screens) {
			if (sc.player != null) {
				sc.player.setRecordStatus(1);
			}
		}
		return s.recordFd;
	}

	private static void record(Stream s, int bytes) {
		byte[] chunk = new byte[bytes];
		ByteBuffer.wrap(chunk).putLong(s.frames);
		try {
			OutputStream out = new FileOutputStream(s.recordPath, true);
			out.write(chunk);
			out.close();
		} catch (IOException e) {
			s.recordPath = null;
		}
	}

	/** buss_sdk_stop_record(play fd) */
	static synchronized int stopRecord(int fd) {
		Stream s = streams.get(fd);
		if (s == null || s.recordPath == null) {
			return -1;
		}
		s.recordPath = null;
		s.recordFd = -1;
		for (Screen sc : s.screens) {
			if (sc.player != null) {
				sc.player.setRecordStatus(0);
			}
		}
		return 0;
	}

	// ==== PTZ and talk ====

	/** buss_sdk_ptz_control_ex(play fd, command): the device of the stream takes it for the first cell's channel. */
	static synchronized int ptz(int fd, Client_PTZ_Command cmd) {
		Stream s = streams.get(fd);
		if (s == null || cmd == null || cmd.cmd < 100 || cmd.cmd > 128) {
			return -1;
		}
		cam(s.hostId).ptz.add(new int[] { s.screens.get(0).ch, cmd.cmd, cmd.speed });
		return 0;
	}

	/** buss_sdk_start_talk(logon fd, ...): the device takes one talk at a time; MainNotifyFun 17 once it is open. */
	static synchronized int startTalk(int logonFd) {
		String hostId = Devices.sessions.get(logonFd);
		if (hostId == null || cam(hostId).talkFd != -1) {
			return -1;
		}
		final Cam c = cam(hostId);
		final int fd = nextFd++;
		c.talkFd = fd;
		c.speaking = false;
		SdkTasks.post(new Runnable() {
			public void run() {
				Object m = controller().createAudioRecord(fd, 8000, 1, 16);
				synchronized (LiveVideo.class) {
					if (c.talkFd != fd || !(m instanceof AudioCollect) || ((AudioCollect) m).startRecord() != 0) {
						return;
					}
					c.microphone = (AudioCollect) m;
				}
				SdkTasks.event(fd, 17, null);
			}
		});
		return fd;
	}

	static synchronized Cam talk(int talkFd) {
		for (Cam c : cams.values()) {
			if (c.talkFd == talkFd && talkFd != -1) {
				return c;
			}
		}
		return null;
	}

	static int stopTalk(int talkFd) {
		Cam c = talk(talkFd);
		if (c == null) {
			return -1;
		}
		stopMicrophone(c);
		synchronized (LiveVideo.class) {
			c.talkFd = -1;
			c.speaking = false;
		}
		return 0;
	}

	private static void stopMicrophone(Cam c) {
		AudioCollect m = c.microphone;
		c.microphone = null;
		if (m != null) {
			m.stopRecord();
		}
	}

	/** buss_sdk_talk_control(talk fd, 1 take the talk / 0 give it back, play) */
	static synchronized int talkControl(int talkFd, int capture) {
		Cam c = talk(talkFd);
		if (c == null) {
			return -1;
		}
		c.speaking = capture == 1;
		return 0;
	}

	/** sendAudioRecordData: the microphone's audio, taken by the device while the app holds the talk. */
	static void talkAudio(int talkFd, int size) {
		Cam c = talk(talkFd);
		if (c == null) {
			return;
		}
		synchronized (LiveVideo.class) {
			if (c.speaking && size > 0) {
				c.talkBytes += size;
			}
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ==== quality ====

	/** buss_get_fluent: the row the app stored for the channel, or the database's default row. */
	static synchronized String getFluent(String hostId, int ch) {
		JSONObject f = fluent.get(hostId + ":" + ch);
		try {
			return f != null ? f.toString() : new JSONObject().put("stream", 1).put("quality", 2).put("usr", 2)
					.put("videoSize", 0).put("frameRate", 0).put("bitRate", 0).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	static synchronized int setFluent(String hostId, int ch, int stream, int quality, int usr, int videoSize,
			int frameRate, int bitRate) {
		if (hostId == null || ch < 0) {
			return -1;
		}
		JSONObject f = fluent.get(hostId + ":" + ch);
		try {
			if (f == null) {
				f = new JSONObject(getFluent(hostId, ch));
				fluent.put(hostId + ":" + ch, f);
			}
			f.put("stream", stream).put("quality", quality).put("usr", usr);
			if (videoSize >= 0) {
				f.put("videoSize", videoSize).put("frameRate", frameRate).put("bitRate", bitRate);
			}
		} catch (JSONException e) {
			return -1;
		}
		return 0;
	}

	/** buss_sdk_set_video_quality(logon fd, channel (0 mixed), stream, quality) */
	static synchronized int setQuality(int logonFd, int ch, int stream, int quality) {
		String hostId = Devices.sessions.get(logonFd);
		if (hostId == null) {
			return -1;
		}
		cam(hostId).quality.put(ch, new int[] { stream, quality });
		return 0;
	}

	/** buss_sdk_set_video_quality_ex(logon fd, channel, stream, quality, video size, frame rate, bit rate, I-frames) */
	static synchronized int setEncoder(int logonFd, int ch, int stream, int videoSize, int frameRate, int bitRate) {
		String hostId = Devices.sessions.get(logonFd);
		if (hostId == null) {
			return -1;
		}
		cam(hostId).encoder.put(ch, new int[] { stream, videoSize, frameRate, bitRate });
		return 0;
	}

	// ==== video encryption ====

	static synchronized String getDecrypt(String id) {
		return decrypt.get(id);
	}

	static synchronized int setDecrypt(String id, String password) {
		if (id == null || password == null || password.length() == 0) {
			return -1;
		}
		decrypt.put(id, password);
		return 0;
	}

	/** buss_sdk_video_decrypt(play fd, key): opens the cells whose channel's password it is; else MainNotifyFun 27. */
	static synchronized int decrypt(int fd, String key) {
		Stream s = streams.get(fd);
		if (s == null || key == null) {
			return -1;
		}
		boolean opened = false;
		for (Screen sc : s.screens) {
			if (sc.locked && key.equals(cam(s.hostId).encryption.get(sc.ch))) {
				sc.locked = false;
				opened = true;
			}
		}
		if (!opened) {
			SdkTasks.event(fd, 27, null);
			return -1;
		}
		return 0;
	}

	// ==== device config (buss_sdk_get_config / _ex, buss_sdk_set_config_ex) ====

	/** buss_sdk_get_config cmd 15: the number of video channels, into the ChannelNum. */
	static int channelNum(int logonFd, int cmd, Object config) {
		JSONObject h = Devices.device(logonFd);
		if (h == null || cmd != 15 || !(config instanceof ChannelNum)) {
			return -1;
		}
		((ChannelNum) config).num = h.optInt("channelCount");
		return 0;
	}

	/** buss_sdk_get_config_ex for the live-video cmds (27 a channel's video encryption); null for other cmds. */
	static Integer get(final int logonFd, final int ch, int cmd, Object config, Object listener) {
		if (cmd != 27) {
			return null;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				synchronized (LiveVideo.class) {
					String hostId = Devices.sessions.get(logonFd);
					if (hostId == null) {
						return "{\"ret\":-22}";
					}
					String password = cam(hostId).encryption.get(ch);
					return Cloud.ok(new JSONObject().put("type", password == null ? 0 : 1).put("password",
							password == null ? "" : password));
				}
			}
		});
	}

	/**
	 * buss_sdk_set_config_ex for the live-video cmds; null for other cmds. 19 a channel's video encryption: type 1 +
	 * a password turns it on or changes the password, type 0 + the current password turns it off. 10 the channels the
	 * mixed stream carries.
	 */
	static Integer set(final int logonFd, final int ch, final int cmd, Object config, Object listener) {
		if (cmd != 19 && cmd != 10) {
			return null;
		}
		final VideoEncrypt e = new VideoEncrypt();
		final int[] channels;
		if (cmd == 19) {
			e.type = ((VideoEncrypt) config).type;
			e.password = ((VideoEncrypt) config).password;
			channels = null;
		} else {
			ConfigChannelMix mix = (ConfigChannelMix) config;
			channels = new int[mix.count];
			System.arraycopy(mix.channels, 0, channels, 0, mix.count);
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				synchronized (LiveVideo.class) {
					String hostId = Devices.sessions.get(logonFd);
					if (hostId == null) {
						return "{\"ret\":-22}";
					}
					Cam c = cam(hostId);
					if (cmd == 10) {
						c.mix = channels;
						return "{\"ret\":0}";
					}
					if (e.type == 1 && e.password != null && e.password.length() > 0) {
						c.encryption.put(ch, e.password);
					} else if (e.type == 0 && e.password != null && e.password.equals(c.encryption.get(ch))) {
						c.encryption.remove(ch);
					} else {
						return "{\"ret\":-12}";
					}
					return "{\"ret\":0}";
				}
			}
		});
	}

	// ==== hosts ====

	/** The firmware a device reports in its logon answer (old DVRS_V7 firmware has no talk), as a JSON member. */
	static String firmware(JSONObject h) {
		return h.has("firmware") ? ",\"version\":" + JSONObject.quote(h.optString("firmware")) : "";
	}

	/** buss_device_is_belong_user's answer: 0 when the account holds the device. */
	static String belongs(String hostId, String userId) {
		List<String> held = userId == null ? null : Cloud.accountHosts.get(userId);
		return "{\"ret\":" + (held != null && held.contains(hostId) ? 0 : -16) + "}";
	}

	/** buss_modify_host_is_online: the local database's row says online or not (the device itself is not changed). */
	static int setOnline(String hostId, int online) {
		for (int i = 0; i < Cloud.localHosts.size(); i++) {
			JSONObject h = Cloud.localHosts.get(i);
			if (h.optString("id").equals(hostId)) {
				try {
					Cloud.localHosts.set(i, new JSONObject(h.toString()).put("isOnLine", online));
				} catch (JSONException e) {
					return -1;
				}
				return 0;
			}
		}
		return -1;
	}
}
