/*
 * Switches the device's protection mode by pushing a template to each host. It runs either on
 * request through setProtectionMode or on its own when the connected Wi-Fi name changes. On a name
 * change, a worker thread compares getCurrentWifiMode with the current mode; if they differ, it
 * starts a SIP re-registration, and notify code 0 then calls setProtectionMode. That call logs on
 * to each host of the matching template group. Notify code 3 starts a config task per host, and
 * MessageNotify counts the replies. All paths share the counters and fd lists and end in
 * goBackFinish.
 */
package com.mobile.controller;

import android.util.Log;

import com.mobile.po.PMTemplate;
import com.mobile.po.ProtectionModeTemplate;
import com.mobile.show.ScrollBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so one object gets login and SIP events in MainNotifyFun and
 * config-task replies in MessageNotify; setProtectionMode registers the shared instance for both.
 */
public class ProtectionModeController implements
		BusinessController.MainNotifyListener, ScrollBarView.MessageCallBackListener {

	/**
	 * Called only for manual runs; goBackFinish skips it while isAutoMode is true.
	 */
	public interface ProtectionModeControllerDelegate {

		/**
		 * @param failedCount 0为成功  其他为失败个数
		 * @param allCount 需要变更的模板总个数
		 */
		void goBackFinish(int failedCount,int allCount);

	}

	/**
	 * Created lazily by getInstance; registration code passes this shared object rather than this.
	 */
	private static ProtectionModeController instance = null;

	private ProtectionModeControllerDelegate delegate;

	private String TAG = "ProtectionModeController";

	/**
	 * True for Wi-Fi-triggered runs, which suppresses the delegate callback.
	 */
	private boolean isAutoMode;
	/** 保护模式 */
	private int protectionType;
	/**
	 * False only between an automatic mode change and the next notify code 0; it gates that code
	 * so setProtectionMode runs once per re-registration.
	 */
	private boolean isSipRegSucess;

	private ArrayList<ProtectionModeTemplate> protectionModeTemplate;
	/**
	 * The group chosen by setProtectionMode; its size is the total that every finish check
	 * compares against.
	 */
	private ArrayList<PMTemplate> pmTemplates;

	/**
	 * Static listener passed to each config call; replaced on every setProtectionMode.
	 */
	protected static ScrollBarView messageCallBack;

	/**
	 * Counts hosts failed at any stage: synchronous logon, notify code 4, config setup, task
	 * start, or a config reply with ret -1.
	 */
	private int failedCount = 0;
	private int loginSucessCount = 0;
	private int  configCount = 0;
	/**
	 * Hosts counted here are also in loginSucessCount and failedCount, which isConfigFinished
	 * corrects for.
	 */
	private int configFailedCount = 0;
	/**
	 * Only events for fds in this list are acted on; setProtectionMode and goBackFinish clear it.
	 */
	private ArrayList<Integer> loginfds = new ArrayList<Integer>();
	private ArrayList<Integer> configfds = new ArrayList<Integer>();

	/**
	 * Lets notify code 3 find which template to push to the host behind a login fd.
	 */
	private Map<Integer, PMTemplate> map = new HashMap<Integer, PMTemplate>();

	private String wifiName = "";

	public static ProtectionModeController getInstance() {
		if (instance == null) {
			instance = new ProtectionModeController();
		}
		return instance;
	}

	/**
	 * @param wifiName 获取当前连接的wifiName
	 */
	public void wifiChangeCallback(final String wifiName) {
		// A repeat of the stored name returns early, so only an actual change starts work.
		if (this.wifiName.equals( wifiName)) {
			Log.e(TAG,
					"wifiChangeCallback same return wifiName=" + wifiName);
			return ;
		}
		this.wifiName = wifiName;
		Log.i(TAG, "wifiChangeCallback wifiName=" + wifiName);

		// The check runs off the caller's thread and writes fields that the notify callbacks also
		// read.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int wifiMode = getCurrentWifiMode();
				protectionType = BusinessController.getInstance()
						.getProtectionMode();

				Log.i(TAG, "getCurrentWifiMode"+"  wifiMode=" + wifiMode+" protectionType="+protectionType);
				// Clearing isSipRegSucess lets the next notify code 0 call setProtectionMode with
				// the new type and isAutoMode true.
				if (wifiMode != protectionType) {
					isAutoMode = true;
					isSipRegSucess = false;
					protectionType = wifiMode;
					BusinessController.getInstance().setMainNotifyListener(instance);
					BusinessController.getInstance().sipReRegTimer();
				}
			}
		}).start();
	}

	/**
	 * @return 获取 当前wifi需要切换到的模式 如果设置的wifi中autoEnable 是false 则返回当前模式
	 */
	public int getCurrentWifiMode() {
		 Map<String, Boolean> localWifiSetMaps = BusinessController .getInstance().getHomeWifiSetInfo();
		// Without settings, the current mode is kept, so the caller sees no difference and does
		// nothing.
		if (localWifiSetMaps == null) {
			Log.d(TAG, "localWifiSetMaps == null");
			return protectionType;
		}
		Boolean autoEnable = localWifiSetMaps.get("autoEnable");
		// Only an explicit false stops switching; a missing autoEnable key falls through to the
		// name match.
		if (autoEnable != null && !autoEnable) {
			Log.d(TAG, "getCurrentWifiMode"+"  autoEnable=false");
			return protectionType;
		}
		// Returns 0 when the current name contains any key whose value is true, else 1. For
		// example, with {Home=true}, "Home_5G" gives 0 and "Office" gives 1. The autoEnable entry
		// is matched like any other key.
		Set<Map.Entry<String, Boolean>> entrySet = localWifiSetMaps.entrySet();
		Iterator<Map.Entry<String, Boolean>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Boolean> next = iterator.next();
			String key = next.getKey();
			Boolean value = next.getValue();
			if (wifiName.contains( key)
					&& value) {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * @param type 保护模式
	 * @param isAutoMode  true 自动执行此方法
	 */
	public void setProtectionMode(int type, boolean isAutoMode) {
		// Releases logins and tasks left from an earlier run before the counters reset, so their
		// late events are ignored.
		for(int fd:loginfds){
			if (fd != -1) {
				BusinessController.getInstance().sdkLogoffHost(fd);
			}	
		}
		loginfds.clear();
		for(int fd:configfds){
			BusinessController.getInstance().stopTaskEx(fd);
		}
		configfds.clear();
		
		Log.i(TAG, "setProtectionMode type=" + type + " isAutoMode="
				+ isAutoMode);
		this.isAutoMode = isAutoMode;
		failedCount = 0;
		loginSucessCount = 0;
		configCount = 0;
		configFailedCount = 0;

		protectionType = type;
		// Set true so a notify code 0 arriving during this run does not restart it.
		isSipRegSucess = true;
		BusinessController.getInstance().setMainNotifyListener(instance);
		messageCallBack = new ScrollBarView(instance);

		protectionModeTemplate = BusinessController.getInstance()
				.getProtectionModeTemplate();

		// With no list, goBackFinish(0,0) takes its equal-counts branch: the mode is not applied,
		// and a manual caller gets (0,0).
		if ("".equals(protectionModeTemplate) || protectionModeTemplate == null) {
			goBackFinish(0,0);
			return;
		}

		// Only the first group whose type matches is used. If none matches, or the group is empty,
		// no login starts and no finish callback comes from this call.
		for (ProtectionModeTemplate pmt : protectionModeTemplate) {
			if (pmt.getType() == type) {
				pmTemplates = pmt.getTemplates();
				for (PMTemplate pmTemplate : pmTemplates) {
					String hostId = pmTemplate.getHostId();
					loginHost(hostId, pmTemplate);
				}
				return;
			}
		}

	}

	/**
	 * @param hostId 登录主机 
	 * @param pmTemplate 当前登录主机的模板
	 */
	private void loginHost(String hostId, PMTemplate pmTemplate) {
		Log.i(TAG, "loginHost hostId=" + hostId);
		// A synchronous logon failure counts at once. When every template fails this way, for
		// example 3 of 3, goBackFinish(3,3) runs and the mode stays.
		int loginfd = BusinessController.getInstance().sdkLogonHost(hostId);
		if (loginfd == -1) {
			failedCount++;
			Log.i(TAG, "loginHost failedCount=" + failedCount);
			if (failedCount == pmTemplates.size()) {
				Log.i(TAG, "loginHost failedCount="+failedCount+"pmTemplates.size()="+pmTemplates.size());
				goBackFinish(failedCount,pmTemplates.size());
			}
		} else {
			loginfds.add(loginfd);
			// Pending logins wait for notify code 3 or 4.
			map.put(loginfd, pmTemplate);
		}

	}

	/**
	 * The parameter failedCount shadows the field; allCount is the template total, or 0 when no
	 * templates exist.
	 */
	void goBackFinish(int failedCount,int allCount) {
		// Releasing first also makes later events for these fds fall outside the owned lists.
		for(int fd:loginfds){
			if (fd != -1) {
				BusinessController.getInstance().sdkLogoffHost(fd);
			}	
		}
		loginfds.clear();
		for(int fd:configfds){
				BusinessController.getInstance().stopTaskEx(fd);
		}
		configfds.clear();
		
		Log.i(TAG, "goBackFinish failedCount=" + failedCount +" allCount="+allCount);
		
		if (!isAutoMode && delegate != null
				&& delegate instanceof ProtectionModeControllerDelegate) {
			delegate.goBackFinish(failedCount,allCount);
		}

		// 全部失败则不切换模式
			if (failedCount == allCount) {
			return;
		}else {
			// Partial success still applies the mode; for example, 1 failed of 3 reaches this
			// call.
			BusinessController.getInstance().setProtectionMode(protectionType);
		}
	}

	/**
	 * True when every started task has replied and every host is accounted for; configFailedCount
	 * is subtracted because those hosts sit in both counts. With 3 templates: A fails logon
	 * (failed 1); B and C start tasks (success 2); B replies ret -1 (failed 2, configFailed 1,
	 * config 1); C replies ok (config 2). Then 2 == 2 and 2 + 2 - 1 == 3.
	 */
	private boolean isConfigFinished() {
		return loginSucessCount == configCount
				&& loginSucessCount + failedCount - configFailedCount == pmTemplates.size();
	}

	public void setDelegate(ProtectionModeControllerDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {

		try {
			// Only replies for tasks this run started are counted.
			if (configfds .contains( fd)) {
				if (buf != null && !buf.equals("")) {
					JSONObject ob = new JSONObject(buf);
					// A reply without ret throws JSONException, caught below, and is not counted
					// at all.
					if (ob.getInt( "ret") == -1) {// 错误
						failedCount++;
						configFailedCount++;
						Log.i(TAG, "MessageNotify failedCount=" + failedCount);
					}

					// Every reply counts, success or not, so it can be matched against
					// loginSucessCount.
					configCount++;
					Log.i(TAG, "MessageNotify configCount=" + configCount);
					// 配置结束
					if (isConfigFinished()) {
						Log.i(TAG, "MessageNotify failedCount=" + failedCount);
						goBackFinish(failedCount,pmTemplates.size());
					}
				} else {
					Log.e(TAG, "MessageNotify buf == null");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

		switch (cmd) {

		// sip 重注册成功 重新设置模板
		case 0:
			// Acts only after wifiChangeCallback cleared the flag, and returns before the
			// completion check below.
			if (!isSipRegSucess) {
				isSipRegSucess = true;
				Log.i(TAG, "MainNotifyFun isSipRegSucess=true  setProtectionMode");
				setProtectionMode(protectionType, isAutoMode);
			}
			return;
		case 3:// 登录信息
			 
			// 如果当前有包含这个fd 才进行相关操作
			if (loginfds.contains(fd)) {

				// A login succeeded: this host's template is sent through sdkSetconfigEx with the
				// arguments 0 and 28, and the task is then started; failure at either step counts
				// the host as failed.
				PMTemplate pmTemplate = map.get(fd);

				int configfd = BusinessController
						.getInstance()
						.sdkSetconfigEx(fd, 0, 28,
								pmTemplate, messageCallBack);

				if (configfd == -1) {
					Log.e(TAG, "configfd == -1");
					failedCount++;
					Log.e(TAG, "MainNotifyFun --configfd == -1--failedCount=");
				} else {
					int startTask = BusinessController.getInstance()
							.startTask(configfd );
					// Only a started task counts as a success and is tracked for replies and
					// cleanup.
					if ( startTask== 0) {
						loginSucessCount++;
						configfds.add(configfd);
						Log.i(TAG, "MainNotifyFun loginSucessCount="
								+ loginSucessCount);
					}else {
						Log.e(TAG, "startTask == -1");
						failedCount ++;
					}
					
				}

			}
			break;

		case 4:// 登录失败
			if (loginfds.contains(fd)) {
				failedCount++;
				Log.i(TAG, "MainNotifyFun failedCount=" + failedCount);
			}
			break;
		// Config results come through MessageNotify instead; this case only reaches the completion
		// check.
		case 5:// 配置结果

			break;
		// Codes not listed skip the completion check.
		default:

			return;
		}

		//设置完成失败主机等于总数 就结束配置
		if (pmTemplates != null && (failedCount == pmTemplates.size()
				|| (loginfds.contains(fd) && isConfigFinished()))) {
			// Ends when every host failed, or when an event for an owned fd finds the configs
			// finished. For example, with 2 templates, A configured and replied ok, then B gets
			// code 4: 1 == 1 and 1 + 1 - 0 == 2, so goBackFinish(1,2).
			goBackFinish(failedCount,pmTemplates.size());
		}

	}

}
