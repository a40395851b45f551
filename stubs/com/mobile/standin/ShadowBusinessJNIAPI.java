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

@Implements(BusinessJNIAPI.class)
public class ShadowBusinessJNIAPI {

	/** The address buss_get_server_url answers: a setting, so a run points it at a server on this machine. */
	public static String serverUrl() {
		return System.getProperty("easycloud.server.url", "http://localhost:8080/api/");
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
		return Devices.logon(hostId, h == null ? null : "{\"product_type\":" + h.optInt("devTypeId") + "}");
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
}
