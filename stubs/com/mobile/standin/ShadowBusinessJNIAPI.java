/*
 * Stand-in for the vendor's native SDK library (libBusinessJNIAPI), the cloud account server and the DVRs and cameras
 * behind it: a Robolectric shadow of com.mobile.jni.BusinessJNIAPI, named in robolectric.properties. Not the vendor's
 * code and not rebuilt: it answers each native call the app's jobs reach from the in-memory state in Cloud (and Devices),
 * with the JSON its callers parse (shared/native-api.md). Task calls return ids from SdkTasks; results and events come
 * back on the main looper after the call returns.
 */
package com.mobile.standin;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.mobile.jni.BusinessJNIAPI;

/**
 * A Robolectric shadow answering the app's BusinessJNIAPI calls from static in-memory state in
 * Cloud, Devices, Playback and the other standin classes. Calls that return a value do their work
 * at once; many listener calls only wrap their work in a Callable through SdkTasks.add and return
 * its task fd, so nothing runs, and no state is read, until buss_start_task gets that fd.
 * SdkTasks.start then runs the work on the main looper and passes its JSON, or {"ret":-7} if it
 * throws, to the listener's MessageNotify. Events reach the listener that buss_init_ex1 stored.
 * Arguments such as language, system type and timeout are ignored.
 */
@Implements(BusinessJNIAPI.class)
public class ShadowBusinessJNIAPI {

	/** The address buss_get_server_url answers: a setting, so a run points it at a server on this machine. */
	public static String serverUrl() {
		return System.getProperty("easycloud.server.url", "http://localhost:8080/ec/api1/");
	}

	// ==== tasks and start-up ====

	@Implementation
	protected int buss_start_task(int fd) {
		return SdkTasks.start(fd);
	}

	@Implementation
	protected int buss_stop_task(int fd) {
		return SdkTasks.stop(fd);
	}

	@Implementation
	protected int buss_stop_task_ex(int fd) {
		return SdkTasks.stop(fd);
	}

	@Implementation
	protected int buss_init_ex1(String dbPath, String recPath, String crashPath, int area, boolean tls, Object listener) {
		SdkTasks.mainListener = listener;
		SdkTasks.event(0, 0, null); // registered to the P2P (SIP) server
		return 0;
	}

	@Implementation
	protected int buss_net_change_notify(int netType) {
		SdkTasks.event(0, 0, null);
		return 0;
	}

	@Implementation
	protected String buss_get_server_url() {
		return serverUrl();
	}

	@Implementation
	protected int buss_get_maintenance(Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return "{\"status\":" + (Cloud.maintenance ? 1 : 0) + "}";
			}
		});
	}

	@Implementation
	protected String buss_get_user_info() {
		JSONObject u = Cloud.user();
		try {
			JSONObject info = new JSONObject();
			info.put("id", u == null ? "" : u.getString("id")).put("name", u == null ? "" : u.getString("name"))
					.put("phone", u == null ? "" : u.getString("phone")).put("email", u == null ? "" : u.getString("email"))
					.put("country", u == null ? "" : u.getString("country"));
			return info.toString();
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected int buss_is_login() {
		return Cloud.userId == null ? -1 : 0;
	}

	// ==== settings ====

	@Implementation
	protected String buss_sdk_get_system_config() {
		return Cloud.systemConfig != null ? Cloud.systemConfig
				: "{\"net_notify\":0,\"net_flow\":0,\"alarm_push\":0,\"auto_check_update\":0,\"show_model\":0,"
						+ "\"link_mix_channel\":0,\"tls_enable\":0}";
	}

	@Implementation
	protected int buss_sdk_set_system_config(String config) {
		Cloud.systemConfig = config;
		return 0;
	}

	@Implementation
	protected String buss_sdk_get_sys_config(String key) {
		return Cloud.sysConfig.get(key);
	}

	@Implementation
	protected int buss_sdk_set_sys_config(String key, String value) {
		Cloud.sysConfig.put(key, value);
		return 0;
	}

	@Implementation
	protected int buss_get_lastest_version(int type, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return Cloud.ok(Cloud.latestApp == null ? "null" : Cloud.latestApp.toString());
			}
		});
	}

	// ==== hosts ====

	@Implementation
	protected String buss_get_all_hosts() {
		return Cloud.array(Cloud.localHosts);
	}

	@Implementation
	protected int buss_refreash_hosts(Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				if (Cloud.userId == null) {
					return "{\"ret\":-28}";
				}
				Cloud.localHosts.clear();
				Cloud.localHosts.addAll(Cloud.userHosts());
				return "{\"ret\":0}";
			}
		});
	}

	@Implementation
	protected int buss_refreash_hosts_public(final int pageSize, final int page, int type, final int devType,
			final boolean clear, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				if (clear) {
					Cloud.publicPage.clear();
				}
				int n = 0;
				for (JSONObject h : Cloud.devices.values()) {
					if (h.getInt("isPublic") == 1 && (devType == 0 || h.getInt("devTypeId") == devType)
							&& n++ >= (page - 1) * pageSize && n <= page * pageSize) {
						Cloud.publicPage.add(h);
					}
				}
				return "{\"ret\":0}";
			}
		});
	}

	@Implementation
	protected String buss_get_all_hosts_public(int flag) {
		return Cloud.array(Cloud.publicPage);
	}

	// ==== record files ====

	@Implementation
	protected String buss_get_all_record_files() {
		return Cloud.array(Cloud.records);
	}

	// ==== device logon ====

	@Implementation
	protected int buss_sdk_logon_host(String hostId) {
		JSONObject h = Cloud.devices.get(hostId);
		return Devices.logon(hostId, h == null ? null
				: SmartHome.logonBuf(hostId, "{\"product_type\":" + h.optInt("devTypeId") + LiveVideo.firmware(h) + "}"));
	}

	@Implementation
	protected int buss_sdk_logon_host_by_p2ptype(String hostId) {
		return buss_sdk_logon_host(hostId);
	}

	@Implementation
	protected int buss_sdk_logoff_host(int fd) {
		return Devices.logoff(fd);
	}

	@Implementation
	protected int buss_sdk_is_logon(int fd) {
		return Devices.sessions.containsKey(fd) ? 0 : -1;
	}

	// ==== accounts ====

	@Implementation
	protected int buss_get_identifycode_by_phone(final String phone, final String country, int language, int systemType,
			Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.identifyCodeByPhone(phone, country);
			}
		});
	}

	@Implementation
	protected int buss_get_identifycode_by_email(final String email, final String password, int language,
			int systemType, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.identifyCodeByEmail(email, password);
			}
		});
	}

	@Implementation
	protected int buss_check_identity_code(final String codeId, final String code, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.checkCode(codeId, code);
			}
		});
	}

	@Implementation
	protected int buss_user_registe(final String codeId, final String password, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.register(codeId, password);
			}
		});
	}

	@Implementation
	protected int buss_login(final String user, final String password, int language, int systemType, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.login(user, password);
			}
		});
	}

	@Implementation
	protected int buss_logout() {
		return Accounts.logout();
	}

	@Implementation
	protected int buss_retrieve_user_password(final String userInfo, int language, int systemType, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.retrievePassword(userInfo);
			}
		});
	}

	@Implementation
	protected int buss_set_password(final String codeId, final String password, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.setPassword(codeId, password);
			}
		});
	}

	@Implementation
	protected int buss_modify_username(final String name, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.modifyName(name);
			}
		});
	}

	@Implementation
	protected int buss_bind_phone_num(final String phone, final String password, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.bind("phone", phone, password);
			}
		});
	}

	@Implementation
	protected int buss_bind_email(final String email, final String password, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.bind("email", email, password);
			}
		});
	}

	@Implementation
	protected int buss_modify_password(final String old, final String password, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Accounts.modifyPassword(old, password);
			}
		});
	}

	// ==== sharing and settings ====

	@Implementation
	protected int buss_get_share_host_channel_user_info(final String hostId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.hostChannelUsers(hostId);
			}
		});
	}

	@Implementation
	protected int buss_share_host_channel_to_user(final String userName, final String hostId, final String channelIds,
			Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.shareChannels(userName, hostId, channelIds);
			}
		});
	}

	@Implementation
	protected int buss_dis_share_host_channel_to_user(final String channels, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.disShareChannels(channels);
			}
		});
	}

	@Implementation
	protected int buss_get_share_channel_user_info(final String channelId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.channelUsers(channelId);
			}
		});
	}

	@Implementation
	protected int buss_share_host_to_pubilc(final String hostId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.setPublic(hostId, 1);
			}
		});
	}

	@Implementation
	protected int buss_disshare_host_to_pubilc(final String hostId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.setPublic(hostId, 0);
			}
		});
	}

	@Implementation
	protected int buss_get_receive_alarm_enable(Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.receiveAlarm();
			}
		});
	}

	@Implementation
	protected int buss_set_receive_alarm_enable(final int enable, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.setReceiveAlarm(enable);
			}
		});
	}

	@Implementation
	protected int buss_add_feedback(final String text, Object listener) {
		if (SharingSettings.feedbackTooLong(text)) {
			return -1;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return SharingSettings.addFeedback(text);
			}
		});
	}

	// ==== alarms ====

	@Implementation
	protected int buss_get_alarm_infos(final int beginId, final int count, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return Alarms.page(beginId, count);
			}
		});
	}

	@Implementation
	protected int buss_get_unread_alarm_num(Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return Alarms.unread();
			}
		});
	}

	@Implementation
	protected int buss_get_alarm_info_by_alarm_id(final String alarmId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Alarms.info(alarmId);
			}
		});
	}

	@Implementation
	protected int buss_read_alarm_info(final String alarmId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Alarms.read(alarmId);
			}
		});
	}

	@Implementation
	protected int buss_read_all_alarm_info(Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Alarms.readAll();
			}
		});
	}

	@Implementation
	protected int buss_delete_alarms(final String ids, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return Alarms.delete(ids);
			}
		});
	}

	/** (picture file, host id, 1-based channel, alarm type, Client_DVR_TIME, timeout, listener) */
	@Implementation
	protected int buss_sdk_get_picture(final String path, final String hostId, final int channel, final int typeId,
			final Object time, int timeout, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return Alarms.picture(path, hostId, channel, typeId, time);
			}
		});
	}

	// ==== playback ====

	/** (file name, path, Client_DVR_TIME start, end, size in KB, channel id, type 0 video / 1 picture, thumbnail) */
	@Implementation
	protected int buss_add_record_file(String name, String path, Object startTime, Object endTime, int sizeKb,
			String channelId, int type, String thumbnail) {
		return Playback.addRecord(path, startTime, endTime, sizeKb, channelId, type, thumbnail);
	}

	@Implementation
	protected int buss_delete_record_file(int fileId) {
		return Playback.deleteRecord(fileId);
	}

	@Implementation
	protected int buss_delete_all_record_file() {
		Cloud.records.clear();
		return 0;
	}

	/** (logon fd, 1-based channel, file type, card number, Client_DVR_TIME from, to, listener) */
	@Implementation
	protected int buss_sdk_find_file(final int logonFd, final int ch, int fileType, String cardNum, final Object from,
			final Object to, Object listener) {
		if (!Devices.sessions.containsKey(logonFd)) {
			return -1;
		}
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Playback.find(logonFd, ch, from, to);
			}
		});
	}

	/** (logon fd, 0, HardPlayInfo, null, null) */
	@Implementation
	protected int buss_sdk_hardplay_start(int logonFd, int udata, Object info, Object dataCallBack, Object yuvCallBack) {
		return Playback.hardplayStart(logonFd, (com.mobile.jni.HardPlayInfo) info);
	}

	@Implementation
	protected int buss_sdk_hardplay_start_ex(int logonFd, int udata, Object info, Object dataCallBack, Object yuvCallBack) {
		return Playback.hardplayStart(logonFd, (com.mobile.jni.HardPlayInfo) info);
	}

	@Implementation
	protected int buss_sdk_hardplay_stop(int playFd) {
		return Playback.close(playFd);
	}

	@Implementation
	protected int buss_sdk_hardplay_control(int playFd, int code, Object in, int inSize, int[] out) {
		return Playback.control(playFd, code, in, out);
	}

	@Implementation
	protected int buss_sdk_hardplay_capture_pic(int playFd, int format, String path) {
		return Playback.capture(playFd, path);
	}

	/** (1, PlayInfo, the local file's path) */
	@Implementation
	protected int buss_sdk_play_open_file(int index, Object playInfo, String path) {
		return Playback.openLocal(path, ((com.mobile.jni.PlayInfo) playInfo).Hwnd);
	}

	@Implementation
	protected int buss_sdk_play_close_file(int playFd) {
		return Playback.close(playFd);
	}

	@Implementation
	protected int buss_sdk_play_play(int playFd) {
		return Playback.localPlay(playFd);
	}

	@Implementation
	protected int buss_sdk_play_pause(int playFd) {
		Playback.Player p = Playback.player(playFd);
		if (p == null) {
			return -1;
		}
		p.pause();
		return 0;
	}

	@Implementation
	protected int buss_sdk_play_stop(int playFd) {
		Playback.Player p = Playback.player(playFd);
		if (p == null) {
			return -1;
		}
		p.pause();
		p.seek(0);
		return 0;
	}

	@Implementation
	protected int buss_sdk_play_open_audio(int playFd) {
		return Playback.audio(playFd, true);
	}

	@Implementation
	protected int buss_sdk_play_close_audio(int playFd) {
		return Playback.audio(playFd, false);
	}

	/** percent 0..100 */
	@Implementation
	protected int buss_sdk_play_get_pos(int playFd) {
		Playback.Player p = Playback.player(playFd);
		return p == null ? -1 : p.percent();
	}

	/** percent 0..100; playing goes on from there */
	@Implementation
	protected int buss_sdk_play_set_pos(int playFd, int percent) {
		Playback.Player p = Playback.player(playFd);
		if (p == null || percent < 0 || percent > 100) {
			return -1;
		}
		p.seek(p.total * percent / 100);
		return Playback.localPlay(playFd);
	}

	/** ms */
	@Implementation
	protected int buss_sdk_play_get_total_time(int playFd) {
		Playback.Player p = Playback.player(playFd);
		return p == null ? -1 : (int) p.total;
	}

	/** ms */
	@Implementation
	protected int buss_sdk_play_get_play_time(int playFd) {
		Playback.Player p = Playback.player(playFd);
		return p == null ? -1 : (int) p.position();
	}

	@Implementation
	protected int buss_sdk_play_capture_pic(int playFd, int mode, String path) {
		return Playback.capture(playFd, path);
	}

	/** A recording made from an encrypted channel opens with that channel's password only. */
	@Implementation
	protected int buss_sdk_play_set_video_decrypt(int playFd, String key) {
		return Playback.player(playFd) == null || key == null || key.length() == 0 ? -1
				: Playback.unlock(Playback.player(playFd), key);
	}

	// ==== smart home ====

	@Implementation
	protected int buss_sdk_search_external_device(int logonFd, int type, Object listener) {
		return SmartHome.search(logonFd, type, listener);
	}

	@Implementation
	protected int buss_sdk_manage_external_device(int logonFd, int cmd, String hostId, Object device, Object listener) {
		return SmartHome.manage(logonFd, cmd, device, listener);
	}

	/** (logon fd, channel or external-device number, cmd, config object, listener); other areas: add their cmds here */
	@Implementation
	protected int buss_sdk_get_config_ex(int logonFd, int ch, int cmd, Object config, Object listener) {
		Integer task = SmartHome.getConfig(logonFd, ch, cmd, config, listener);
		task = task != null ? task : DeviceConfig.get(logonFd, ch, cmd, config, listener);
		task = task != null ? task : LiveVideo.get(logonFd, ch, cmd, config, listener);
		return task != null ? task : -1;
	}

	/** (logon fd, channel or external-device number, cmd, config object, listener); other areas: add their cmds here */
	@Implementation
	protected int buss_sdk_set_config_ex(int logonFd, int ch, int cmd, Object config, Object listener) {
		Integer task = SmartHome.setConfig(logonFd, ch, cmd, config, listener);
		task = task != null ? task : DeviceConfig.set(logonFd, ch, cmd, config, listener);
		task = task != null ? task : LiveVideo.set(logonFd, ch, cmd, config, listener);
		return task != null ? task : -1;
	}

	// ==== devices ====

	@Implementation
	protected String buss_get_host_info_by_qrcode(String qrcode) {
		try {
			return Hosts.infoByQrcode(qrcode);
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected int buss_add_host_by_qrcode(final String qrcode, final String caption, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.bindByQrcode(qrcode, caption);
			}
		});
	}

	@Implementation
	protected int buss_get_Hostinfo(final String hostId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.info(hostId);
			}
		});
	}

	@Implementation
	protected int buss_add_host_by_id(final String hostId, final String caption, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.bindById(hostId, caption);
			}
		});
	}

	@Implementation
	protected int buss_get_host_channel_count(final String hostId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.channelCount(hostId);
			}
		});
	}

	@Implementation
	protected int buss_add_local_p2p_host(Object host) {
		try {
			return Hosts.addLocalP2P((com.mobile.po.Host) host);
		} catch (Exception e) {
			return -7;
		}
	}

	@Implementation
	protected int buss_modify_local_p2p_host(Object host) {
		try {
			return Hosts.modifyLocalP2P((com.mobile.po.Host) host);
		} catch (Exception e) {
			return -7;
		}
	}

	@Implementation
	protected int buss_add_ddns_host(final Object host, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.addDdns((com.mobile.po.Host) host);
			}
		});
	}

	@Implementation
	protected int buss_modify_ddns_host(final Object host, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.modifyDdns((com.mobile.po.Host) host);
			}
		});
	}

	@Implementation
	protected int buss_delete_host(final String hostId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.delete(hostId);
			}
		});
	}

	@Implementation
	protected int buss_modify_host_caption(final String hostId, final String caption, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.rename(hostId, caption);
			}
		});
	}

	@Implementation
	protected int buss_modify_channel_caption(String channelId, String caption) {
		try {
			return Hosts.renameChannel(channelId, caption);
		} catch (Exception e) {
			return -7;
		}
	}

	/** (the text to encode, the image file to write) */
	@Implementation
	protected int buss_make_qrcode_picture(String text, String path) {
		return Hosts.qrPicture(text, path);
	}

	/** (host id, conn type, LogonHostInfo): a DDNS host is logged on at its address */
	@Implementation
	protected int buss_sdk_logon_host_by_type(String hostId, int connType, Object info) {
		return Hosts.logonByAddress(hostId, info);
	}

	@Implementation
	protected int buss_get_device_version_info(final String hostId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.versionInfo(hostId);
			}
		});
	}

	/** (dev type, kernel version, ie type, ie version, wg type, wg version, ui type, ui version, listener) */
	@Implementation
	protected int buss_is_have_new_version(final int devType, final String kernel, final int ieType, final String ie,
			final int wgType, final String wg, final int uiType, final String ui, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.newVersion(devType, kernel, ieType, ie, wgType, wg, uiType, ui);
			}
		});
	}

	/** (host id, dev type, kernel version, ie type, ie version, wg type, wg version, ui type, ui version, listener) */
	@Implementation
	protected int buss_modify_device_version(final String hostId, int devType, final String kernel, int ieType,
			final String ie, int wgType, final String wg, int uiType, final String ui, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() throws Exception {
				return Hosts.recordVersion(hostId, kernel, ie, wg, ui);
			}
		});
	}

	// ==== live video ====

	/** (logon fd, RealPlayInfo, null, null): the play fd; the picture comes through the decoder into the info's surface */
	@Implementation
	protected int buss_sdk_realplay_start(int logonFd, Object info, Object dataCallBack, Object yuvCallBack) {
		return LiveVideo.start(logonFd, (com.mobile.jni.RealPlayInfo) info);
	}

	@Implementation
	protected int buss_sdk_realplay_stop(int playFd) {
		return LiveVideo.stop(playFd);
	}

	@Implementation
	protected int buss_sdk_realplay_open_sound(int playFd) {
		return LiveVideo.sound(playFd, true);
	}

	@Implementation
	protected int buss_sdk_realplay_close_sound(int playFd) {
		return LiveVideo.sound(playFd, false);
	}

	@Implementation
	protected int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd) {
		return LiveVideo.rxBytes(playFd);
	}

	/** (play fd, 0 = JPEG, path) */
	@Implementation
	protected int buss_sdk_realplay_capture_pic(int playFd, int mode, String path) {
		return LiveVideo.capture(playFd, path);
	}

	/** (play fd, the .sdv file path); returns a record fd. */
	@Implementation
	protected int buss_sdk_start_record(int playFd, String path) {
		return LiveVideo.startRecord(playFd, path);
	}

	/** (play fd) */
	@Implementation
	protected int buss_sdk_stop_record(int playFd) {
		return LiveVideo.stopRecord(playFd);
	}

	/** (play fd, Client_PTZ_Command) */
	@Implementation
	protected int buss_sdk_ptz_control_ex(int playFd, Object command) {
		return LiveVideo.ptz(playFd, (com.mobile.jni.Client_PTZ_Command) command);
	}

	/** (logon fd, TalkInfo, 0, null): the talk fd; MainNotifyFun 17 once the talk is open */
	@Implementation
	protected int buss_sdk_start_talk(int logonFd, Object talkInfo, int udata, Object dataCallBack) {
		return LiveVideo.startTalk(logonFd);
	}

	@Implementation
	protected int buss_sdk_stop_talk(int talkFd) {
		return LiveVideo.stopTalk(talkFd);
	}

	/** (talk fd, 1 take the talk / 0 give it back, play) */
	@Implementation
	protected int buss_sdk_talk_control(int talkFd, int capture, int play) {
		return LiveVideo.talkControl(talkFd, capture);
	}

	/** (host id, 1-based channel) */
	@Implementation
	protected String buss_get_fluent(String hostId, int ch) {
		return LiveVideo.getFluent(hostId, ch);
	}

	/** (host id, channel, stream, quality, usr) */
	@Implementation
	protected int buss_set_fluent(String hostId, int ch, int stream, int quality, int usr) {
		return LiveVideo.setFluent(hostId, ch, stream, quality, usr, -1, 0, 0);
	}

	/** (host id, channel, stream, quality, video size, frame rate, bit rate, usr) */
	@Implementation
	protected int buss_set_fluent_ex(String hostId, int ch, int stream, int quality, int videoSize, int frameRate,
			int bitRate, int usr) {
		return LiveVideo.setFluent(hostId, ch, stream, quality, usr, videoSize, frameRate, bitRate);
	}

	/** (logon fd, channel (0 mixed), stream, quality) */
	@Implementation
	protected int buss_sdk_set_video_quality(int logonFd, int ch, int stream, int quality) {
		return LiveVideo.setQuality(logonFd, ch, stream, quality);
	}

	/** (logon fd, channel, stream, quality, video size, frame rate, bit rate, I-frame rate) */
	@Implementation
	protected int buss_sdk_set_video_quality_ex(int logonFd, int ch, int stream, int quality, int videoSize,
			int frameRate, int bitRate, int iFrameRate) {
		return LiveVideo.setEncoder(logonFd, ch, stream, videoSize, frameRate, bitRate);
	}

	/** (type, channel or record id): the remembered password, or null */
	@Implementation
	protected String buss_get_video_decrypt(int type, String id) {
		return LiveVideo.getDecrypt(id);
	}

	/** (type, channel or record id, password) */
	@Implementation
	protected int buss_set_video_decrypt(int type, String id, String password) {
		return LiveVideo.setDecrypt(id, password);
	}

	/** (play fd, password) */
	@Implementation
	protected int buss_sdk_video_decrypt(int playFd, String password) {
		return LiveVideo.decrypt(playFd, password);
	}

	/** (logon fd, 0, 15, ChannelNum); synchronous */
	@Implementation
	protected int buss_sdk_get_config(int logonFd, int ch, int cmd, Object config) {
		return LiveVideo.channelNum(logonFd, cmd, config);
	}

	@Implementation
	protected int buss_device_is_belong_user(final String hostId, final String userId, Object listener) {
		return SdkTasks.add(listener, new Callable<String>() {
			public String call() {
				return LiveVideo.belongs(hostId, userId);
			}
		});
	}

	@Implementation
	protected int buss_modify_host_is_online(String hostId, int online) {
		return LiveVideo.setOnline(hostId, online);
	}

	// ==== wifi wizard and tones ====

	@Implementation
	protected int buss_set_wifi_info(String ssid, String password, boolean save) {
		return SmartSetup.setWifiInfo(ssid, password, save);
	}

	@Implementation
	protected String buss_get_wifi_info(String ssid) {
		return SmartSetup.getWifiInfo(ssid);
	}

	@Implementation
	protected int buss_test_online(Object listener) {
		return SmartSetup.testOnline(listener);
	}

	/** (SSID, Wi-Fi password, phone IP): the text of the QR code shown to a camera */
	@Implementation
	protected String buss_sdk_get_qrcode(String ssid, String password, String ip) {
		return SmartSetup.qrcode(ssid, password, ip);
	}

	/** (search type 0 Wi-Fi / 1 QR, SSID, password, phone MAC, phone IP, listener): a search fd, not a task */
	@Implementation
	protected int buss_sdk_start_search_smart_ipc_ex(int type, String ssid, String password, String mac, String ip,
			Object listener) {
		return SmartSetup.startSearch(type, ssid, password, listener);
	}

	@Implementation
	protected int buss_sdk_stop_search_smart_ipc(int fd) {
		return SmartSetup.stopSearch(fd);
	}

	/** (SmartIpcInfo) */
	@Implementation
	protected int buss_sdk_search_finished_response(Object info) {
		return SmartSetup.searchFinished(info);
	}

	@Implementation
	protected int buss_sdk_get_audio_recording_list(int logonFd, Object listener) {
		return SmartSetup.list(logonFd, listener);
	}

	/** (logon fd, tone name, listener) */
	@Implementation
	protected int buss_sdk_play_audio_recording(int logonFd, String name, Object listener) {
		return SmartSetup.play(logonFd, name, listener);
	}

	/** (logon fd, tone name, listener) */
	@Implementation
	protected int buss_sdk_delete_audio_recording(int logonFd, String name, Object listener) {
		return SmartSetup.delete(logonFd, name, listener);
	}

	/** (logon fd, op 0 add / 4 rename, RecordingAudio, 0, listener) */
	@Implementation
	protected int buss_sdk_manage_audio_recording(int logonFd, int op, Object audio, int size, Object listener) {
		return SmartSetup.manage(logonFd, op, audio, listener);
	}

	/** (decoder index, AMR file) */
	@Implementation
	protected int buss_sdk_start_record_amr(int index, String path) {
		return SmartSetup.startRecord(path);
	}

	@Implementation
	protected int buss_sdk_stop_record_amr(int fd) {
		return SmartSetup.stopRecord(fd);
	}

	/** (decoder index, AMR file) */
	@Implementation
	protected int buss_sdk_start_audio_arm_play(int index, String path) {
		return SmartSetup.startPlay(path);
	}

	@Implementation
	protected int buss_sdk_stop_audio_arm_play(int fd) {
		return SmartSetup.stopPlay(fd);
	}
}
