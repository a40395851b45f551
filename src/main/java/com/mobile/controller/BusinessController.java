package com.mobile.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.jni.Client_PTZ_Command;
import com.mobile.jni.HardPlayInfo;
import com.mobile.jni.LogonHostInfo;
import com.mobile.jni.P2PFileInfo;
import com.mobile.jni.RealPlayInfo;
import com.mobile.jni.SystemConfig;
import com.mobile.jni.TalkInfo;
import com.mobile.jpush.JPushInitApplication;
import com.mobile.po.AccountManagerEntity;
import com.mobile.po.Channel;
import com.mobile.po.ExternalDeviceInfo;
import com.mobile.po.Host;
import com.mobile.po.PMMode;
import com.mobile.po.PMTemplate;
import com.mobile.po.ProtectionModeTemplate;
import com.mobile.po.RecodeFile;
import com.mobile.po.SurfaceViewEx;
import com.mobile.util.AreaUtils;
import com.mobile.util.Values;
import com.dranonix.EasyCloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 业务逻辑控制
 */
@SuppressLint("UseSparseArrays")
public class BusinessController {
	public static final String TAG = "BusinessController";
	/** 静态变量 **/
	private static BusinessController uniqueInstance = null;
	/** 主线程消息处理 **/
	private Handler handler = null;
	/** 添加一个监听器 **/
	private MainNotifyListener mListener = null;
	/** 拿到视频播放控件列表 **/
	private Map<Integer, SurfaceViewEx> mapSurfaceViewEx = null;
	/** 私有成员变量 **/
	private List<Host> hosts = new ArrayList<Host>();
	/** 存储Public 设备列表 */
	private List<Host> publicHosts = new ArrayList<Host>();

	/** 消息回调*/
	private static final int MESSAGE_CALLBACK = 1;
	
	private Timer synHostsToPlatformTimers;
	 
	@SuppressLint("NewApi")
	private String serialNumber = android.os.Build.SERIAL;
	
	private boolean isP2pRegister;
	
	private Timer sipRegTimer;

	/**
	 * @return the isP2pRegister
	 */
	public boolean isP2pRegister() {
		return isP2pRegister;
	}
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_CALLBACK) {
				int fd = msg.arg1;
				int cmd = msg.arg2;
				String buf = (String) msg.obj;
				if (mListener != null) {
					mListener.MainNotifyFun(fd, cmd, buf, 0, null);
				}
			}
		}
	}
	//
	/**
	 * 对应本类的静态变量
	 * 
	 * @return BusinessController
	 */
	public static synchronized BusinessController getInstance() {
		// Creation happens lazily under the class lock, so concurrent first calls get the same
		// instance.
		if (uniqueInstance == null) {
			uniqueInstance = new BusinessController();
		}
		return uniqueInstance;
	}
	
	/**
	 * 初始化操作入口
	 * 
	 * @param db_path
	 *            数据库存放路径
	 * @param rec_path
	 *            录像文件保存路径
	 * @return 成功/失败
	 */
	public int init(String db_path, String rec_path) {
		// Returns -1 if either path is null or empty. Nothing is set up in that case, so the
		// handler and surface map stay null.
		int ret = -1;
		if (db_path == null || db_path.equals("")) {
			Log.e(TAG, "db_path == null || db_path.equals('')");
			return ret;
		}
		if (rec_path == null || rec_path.equals("")) {
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			return ret;
		}
		// Callbacks are moved onto the main thread so listeners can touch views. Calling init()
		// again replaces the handler and the surface map, which drops every SurfaceViewEx
		// registered before.
		handler = new MyHandler(Looper.getMainLooper());
		mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
		/** 初始化底层---业务层 */
		boolean tls_enable= false;
		// Only area version 4 turns TLS on; every other value, including unknown ones, leaves it
		// off. checkAreaSet() falls back to 4 when no area can be found, so that fallback also
		// turns TLS on.
		switch (Values.COUNTRY_AREA_VERSION) {
		case 0:
		case 1:
		case 2:
		case 3:
			tls_enable = false;
			break;
		case 4:
			tls_enable = true;
			break;
		default:
			tls_enable = false;
			break;
		}
		// The singleton, not this, is handed over as the callback object. Notifications then reach
		// the singleton's MainNotifyFun() even if init() is called through another instance.
		ret = BusinessJNIAPI.GetInstance().buss_init_ex1(db_path, rec_path,
				Values.CRASH_MESSAGE_BUSSINESS_PATH, Values.COUNTRY_AREA_VERSION, tls_enable,
				uniqueInstance);
		return ret;
	}
	
	/**
	 * 设置surfaceView
	 * 
	 * @param part_id
	 *            参数
	 * @param sur
	 *            参数
	 */
	public int setSurfaceView(int part_id, SurfaceViewEx sur) {
		int ret = -1;
		if (sur == null) {
			Log.e(TAG, "sur == null");
			return ret;
		}
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			return ret;
		}
		// At most one view per part_id; a later call replaces the earlier view.
		if (mapSurfaceViewEx.get(part_id) == null) {
			mapSurfaceViewEx.put(part_id, sur);
		} else {
			mapSurfaceViewEx.remove(part_id);
			mapSurfaceViewEx.put(part_id, sur);
		}
		ret = 0;
		return ret;
	}
	
	/**
	 * 移除surfaceView
	 * 
	 * @param part_id
	 *            参数
	 */
	public void removeSurfaceView(int part_id) {
		// Needs init() first: unlike the other accessors, this one does not check the map for
		// null.
		if (mapSurfaceViewEx.get(part_id) != null) {
			mapSurfaceViewEx.remove(part_id);
		}
	}
	
	/**
	 * 获取当前播放的视频控件
	 * 
	 * @param part_id
	 *            参数
	 * @return SurfaceViewEx
	 */
	public SurfaceViewEx getSurfaceViewEx(int part_id) {
		SurfaceViewEx ret = null;
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			return ret;
		}
		ret = (SurfaceViewEx) mapSurfaceViewEx.get(part_id);
		return ret;
	}
	
	//
	/**
	 * 获取登陆状态
	 * 
	 * @return 成功/失败
	 */
	public boolean isUserLogin() {
		boolean ret = false;
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if (json == null || json.equals("")) {
			return ret;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// getString throws when "name" is absent, so a missing name reads as logged out. The
			// "visitor" account counts as not logged in here; isUserOrVisitorLogin() accepts it.
			String username = jsonObject.getString("name");
			if (username != null && !username.equals("")
					&& !username.equals("visitor")) {
				ret = true;
			} else {
				Log.e(TAG, "is visitor login");
				return ret;
			}
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}
	//
	/**
	 * 获取登陆状态
	 * 
	 * @return 成功/失败
	 */
	public boolean isUserOrVisitorLogin() {
		boolean ret = false;
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if (json == null || json.equals("")) {
			return ret;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			String username = jsonObject.getString("name");
			if (username != null && !username.equals("")) {
				ret = true;
			}
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}
	//
	/**
	 * 获取登陆状态
	 * 
	 * @return 成功/失败
	 */
	public int islogin() {
		return BusinessJNIAPI.GetInstance().buss_is_login();
	}
	//
	/**
	 * 更新数据库
	 * 
	 * @return 成功/失败
	 */
	public int updateDatabase() {
		return BusinessJNIAPI.GetInstance().buss_update_database();
	}
	
	//
	/**
	 * 测试网络状态
	 * 
	 * @param _obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int testOnline(Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_test_online(_obj);
	}
	
	//
	/**
	 * 连接设备后，调用这个函数得到网络连接状态。 
	 * @param logonfd logonfd
	 * @return 成功：SDKNETSTATUS.NETSTATUS_NET_OK;
	 * 失败：SDKNETSTATUS.NETSTATUS_DISCONNECT;
	 */
	public int sdkIsLogon(int logonfd) {
		int ret = -1;
		// -1 is treated as no login, and the native call is skipped.
		if (logonfd == -1) {
			Log.e(TAG, "logonfd == -1");
			return ret;
		}
		ret = BusinessJNIAPI.GetInstance().buss_sdk_is_logon(logonfd);
		return ret;
	}
	
	//
	/**
	 * 获取用户信息
	 * 
	 * @return AccountManagerEntity
	 */
	public AccountManagerEntity getUserInfo() {
		AccountManagerEntity accountManagerEntity = null;
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		if (json == null || json.equals("")) {
			Log.e(TAG, "json == null || json.equals('')");
			return accountManagerEntity;
		}
		JSONObject jsonObject;
		try {
			accountManagerEntity = new AccountManagerEntity();
			jsonObject = new JSONObject(json);
			// All five keys are required. If any is missing, the whole entity is discarded and
			// null is returned.
			String id = jsonObject.getString("id");
			String username = jsonObject.getString("name");
			String phoneNum = jsonObject.getString("phone");
			String country = jsonObject.getString("country");
			String email = jsonObject.getString("email");
			accountManagerEntity.setId(id);
			accountManagerEntity.setUsername(username);
			accountManagerEntity.setMail(email);
			accountManagerEntity.setPhoneNum(phoneNum);
			accountManagerEntity.setCountry(country);
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			accountManagerEntity = null;
		}
		return accountManagerEntity;
	}
	//
	/**
	 * 通过电话获得验证码
	 * 
	 * @param obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int getIdentifycodeByPhone(String phone_num, String country,
			int lannuageType, int systemType, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_get_identifycode_by_phone(
				phone_num, country, lannuageType, systemType, obj);
	}

	//
	/**
	 * 通过邮箱获得验证码
	 * 
	 * @param email 邮箱
	 * @return 成功/失败
	 */
	public int getIdentifycodeByEmail(String email, String password,
			int lannuageType, int systemType, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_get_identifycode_by_email(
				email, password, lannuageType, systemType, obj);
	}

	//
	/**
	 * 找回用户密码
	 * 
	 * @param userInfo 电话号码或邮箱
	 * @param language 0-中文 1-英文
	 * @param systemType
	 * @return 成功/失败
	 */
	public int retrieveUserPassword(String userInfo, int language,
			int systemType, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_retrieve_user_password(
				userInfo, language, systemType, obj);
	}

	//
	/**
	 * 用户注册
	 * 
	 * @param identifycode_id 验证码ID
	 * @param password 密码
	 * @return 成功/失败
	 */
	public int userRegiste(String identifycode_id, String password, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_user_registe(identifycode_id,
				password, obj);
	}

	//
	/**
	 * 检查手机验证码或邮箱验证码
	 * 
	 * @param identifycode_id 验证码ID
	 * @param identifycode 验证码内容
	 * @return 成功/失败
	 */
	public int checkIdentityCode(String identifycode_id, String identifycode,
			Object obj) {
		return BusinessJNIAPI.GetInstance()
				.buss_check_identity_code(	identifycode_id, identifycode, obj);
	}
	
	/**
	 * 登录
	 * 
	 * @param user_name
	 *            参数
	 * @param password
	 *            参数
	 * @param languageType
	 *            参数
	 * @param systemType
	 *            参数
	 * @return 成功/失败
	 */
	public int login(String user_name, String password, int languageType,
			int systemType, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_login(	user_name, password, languageType, systemType, obj);
	}
	//
	/**
	 * 游客登陆
	 * 
	 * @param obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int loginVisitor(Object obj) {
		return BusinessJNIAPI.GetInstance().buss_visitor_login(obj);
	}
	
	//
	/**
	 * 修改密码
	 * 
	 * @param old_pwd 旧密码
	 * @param new_pwd 新密码
	 * @param obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int modifyPassword(String old_pwd, String new_pwd, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_modify_password(old_pwd,
				new_pwd, obj);
	}
	//
	/**
	 * 修改昵称
	 * 
	 * @param new_name 新昵称
	 * @param obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int modifyUsername(String new_name, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_modify_username(new_name, obj);
	}

	//
	/**
	 * 重置密码
	 * 
	 * @param identifycode_id 验证码ID
	 * @param new_password 新密码
	 * @param obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int resetPassword(String identifycode_id, String new_password,
			Object obj) {
		return BusinessJNIAPI.GetInstance().buss_set_password(
				identifycode_id, new_password, obj);
	}
	//
	/**
	 * 退出登陆
	 * 
	 * @return 成功/失败
	 */
	public int logout() {
		return BusinessJNIAPI.GetInstance().buss_logout();
	}
	
	//
	/**
	 * 刷新主机列表
	 * 
	 * @param obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int refreashHosts(Object obj) {
		return BusinessJNIAPI.GetInstance().buss_refreash_hosts(obj);
	}
	//
	/**
	 * 刷新公共主机列表
	 * 
	 * @param page_size 分页大小
	 * @param page_num 页码
	 * @param type 类型
	 * @param clearAllOld 是否清除旧数据
	 * @param obj 回调主界面的Handler消息机制
	 * @return 成功/失败
	 */
	public int refreashHostsPublic(int page_size, int page_num, int type,
			int devTypeId, boolean clearAllOld, Object obj) {
		return BusinessJNIAPI.GetInstance()
				.buss_refreash_hosts_public(
						page_size, page_num, type, devTypeId, clearAllOld, obj);
	}
	
	/**
	 * 更新数据库信息
	 * 
	 * @param languageType
	 *            参数
	 * @param systemType
	 *            参数
	 * @param obj
	 *            参数
	 * @return 成功/失败
	 */
	public int updateDatabaseInfo(int languageType, int systemType, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_update_database_info(languageType, systemType, obj);
	}
	//
	/**
	 * 通过任务ID启动后台任务
	 * 
	 * @param taskfd 任务ID
	 * @return 成功/失败
	 */
	public int startTask(int taskfd) {
		return BusinessJNIAPI.GetInstance().buss_start_task(taskfd);
	}
	//
	/**
	 * 通过任务ID停止后台任务
	 * 
	 * @param taskfd 任务ID
	 * @return 成功/失败
	 */
	public int stopTask(int taskfd) {
		return BusinessJNIAPI.GetInstance().buss_stop_task(taskfd);
	}
	//
	/**
	 * 停止刷新主机任务
	 * 
	 * @param taskfd 任务ID
	 * @return 成功/失败
	 */
	public int stopTaskEx(int taskfd) {
		return BusinessJNIAPI.GetInstance().buss_stop_task_ex(taskfd);
	}
	
	/**
	 * 获取本地缓存的主机列表
	 * 
	 * @return List<Host>
	 */
	public List<Host> getLocalAllHosts() {
		// Returns the live cached list, not a copy. getAllHosts() clears and refills this same
		// object, so a caller holding it sees the contents change.
		return this.hosts;
	}

	/**
	 * 获取所有服务器主机列表
	 * 
	 * @return List<Host>
	 */
	public List<Host> getAllHosts() {
		try {
			String strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts();
			if (strJson == null) {
				Log.e(TAG, "strJson == null");
				return null;
			}
			// The cache is emptied before parsing starts. If parsing throws partway, null is
			// returned, but the hosts parsed so far stay in the cache.
			this.hosts.clear();
			try {
				JSONArray arrayHosts = new JSONArray(strJson);
				for (int i = 0; i < arrayHosts.length(); i++) {
					Host host = new Host();
					JSONObject hostObj = arrayHosts.optJSONObject(i);
					// In the smart app only SmartCamera hosts are kept; all others are skipped and
					// never reach the cache.
					if (Values.APP_VERSION_TYPE == com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue() &&
							hostObj.getInt("devTypeId") != com.mobile.util.Enum.DevType.SmartCamera.getValue()) {
						continue;
					}
					host.setStrId(hostObj.getString("id"));
					host.setStrCaption(hostObj.getString("caption"));
					host.setStrQrcode(hostObj.getString("qrcode"));
					host.setStrDevTypeCaption(hostObj.getString("devTypeCaption"));
					host.setStrProductId(hostObj.getString("productId"));
					host.setStrFuncList(hostObj.getString("funcList"));
					host.setiDevTypeId(hostObj.getInt("devTypeId"));
					host.setiChannelCount(hostObj.getInt("channelCount"));
					host.setiAlarmInCount(hostObj.getInt("alarmInCount"));
					host.setPublicStatus(hostObj.getInt("isPublic"));
					host.setStrOwnerId(hostObj.getString("ownerId"));
					host.setIsOnline(hostObj.getInt("isOnLine"));
					host.setiConnType(hostObj.getInt("connType"));
					host.setiSubConnType(hostObj.getInt("connSubType"));
					host.setAddress(hostObj.getString("devAddress"));
					host.setServerUsername(hostObj.getString("serverUserName"));
					host.setServerPassword(hostObj.getString("serverPassword"));
					host.setUsername(hostObj.getString("userName"));
					host.setPassword(hostObj.getString("password"));
					host.setiPort(hostObj.getInt("port"));
					host.setWgVersion(hostObj.getString("wgVersion"));
					int isHaveNewVersion = hostObj.getInt("isHaveNewVersion");
					// Only exactly 1 means an update is available; any other value clears the
					// flag.
					if (isHaveNewVersion == 1) {
						host.setNeedUpdate(true);//设备需要升级
					} else {
						host.setNeedUpdate(false);//设备不需升级
					}
					/*判断语音对讲控制权能*/
					if (hostObj.has("ability")) {
						String vcEnableStr = hostObj.getString("ability");
						boolean vcEnable = false;
						if (vcEnableStr == null) {
							vcEnable = true;
						} else if ("".equals(vcEnableStr.trim())) {
							vcEnable = true;
						} else if (vcEnableStr.contains(":")) {
							String[] enableStrs = vcEnableStr.split(":");
							if (enableStrs == null) {
								
							} else if (enableStrs.length == 0) {
								
							} else {
								String enableStr = enableStrs[0];
								if (enableStr != null) {
									try {
										if (Integer.parseInt(enableStr) == 1) {
											vcEnable = true;
										} else {
											vcEnable = false;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (enableStrs.length >= 2) {
									String talkEnableStr = enableStrs[1];
									if (talkEnableStr != null) {
										try {
											if (Integer.parseInt(talkEnableStr) == 1) {
												host.setTalkEnable(true);
											} else {
												host.setTalkEnable(false);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						} else {
							try {
								if (Integer.parseInt(vcEnableStr) == 1) {
									vcEnable = true;
								} else {
									vcEnable = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						host.setVcEnable(vcEnable);
					}
					JSONArray arrayChannels = hostObj.getJSONArray("channels");
					List<Channel> channels = new ArrayList<Channel>();
					// A host without channels gets one default channel, so callers can rely on at
					// least one. Example: host "ab12" gives channel "ab120" with thumbnail
					// IMAGE_PATH + "ab120-c.jpg".
					if (arrayChannels.length() <= 0) {  // host_id + "0"
						//当主机没有子通道列表时候，添加默认的子通道
						Channel channel = new Channel();
						channel.setStrId(host.getStrId() + "0");
						channel.setStrThumbnailPath(Values.IMAGE_PATH + channel.getStrId() + "-c.jpg");
						channels.add(channel);
					}else {
						for (int j = 0; j < arrayChannels.length(); j++) {
							Channel channel = new Channel();
							JSONObject channelObj = arrayChannels.optJSONObject(j);
							channel.setStrId(channelObj.getString("id"));
							channel.setStrCaption(channelObj.getString("caption"));
							channel.setStrThumbnailPath(channelObj.getString("thumbnailPath"));
							channel.setiNum(channelObj.getInt("num"));
							channels.add(channel);
						}
					}
					host.setChannels(channels);
					/**设置外接设备信息*/
					if(hostObj.has("extList")){
						JSONArray arrayExtDevList = hostObj.getJSONArray("extList");
						List<ExternalDeviceInfo> infos = new ArrayList<ExternalDeviceInfo>();
						if(arrayExtDevList == null || arrayExtDevList.length() <= 0){
							
						}else {
							for(int j = 0; j < arrayExtDevList.length(); j++){
								ExternalDeviceInfo info = new ExternalDeviceInfo();
								JSONObject infoObj = arrayExtDevList.optJSONObject(j);
								info.setStrId(infoObj.getString("id"));
								info.setiNum(infoObj.getInt("num"));
								info.setStrCaption(infoObj.getString("caption"));
								info.setIsDefault(infoObj.getInt("isDefault"));
								info.setiModel(infoObj.getInt("model"));
								info.setiType(infoObj.getInt("type"));
								infos.add(info);
							}
							host.setExtDevInfos(infos);
						}
					}
					this.hosts.add(host);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "getAllHosts error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// In the smart app, every full refresh re-syncs the protection-mode templates against the
		// new host list. Templates for removed hosts are pruned and new hosts get entries.
		if(Values.APP_VERSION_TYPE == com.mobile.util.Enum.AppVersionType.AppTypeSmart.getValue()){
			synChronProtectionModeTemplate();
		}
		return this.hosts;
	}
	//
	/**
	 * 获取指定类型的公共主机列表
	 * 
	 * @param type
	 *            类型
	 * @return List<Host>
	 */
	public List<Host> getAllHostsPublic(int type) {
		String strJson = BusinessJNIAPI.GetInstance().buss_get_all_hosts_public(type);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		// Same pattern as getAllHosts(): the public cache is cleared first, and a parse error
		// returns null with a partial cache. Unlike the private list, a public host with no
		// channels gets an empty channel list.
		this.publicHosts.clear();
		try {
			JSONArray arrayHosts = new JSONArray(strJson);
			for (int i = 0; i < arrayHosts.length(); i++) {
				Host host = new Host();
				JSONObject hostObj = arrayHosts.optJSONObject(i);
				host.setStrId(hostObj.getString("id"));
				host.setStrCaption(hostObj.getString("caption"));
				host.setStrQrcode(hostObj.getString("qrcode"));
				host.setStrDevTypeCaption(hostObj.getString("devTypeCaption"));
				host.setStrProductId(hostObj.getString("productId"));
				host.setStrOwnerId(hostObj.getString("ownerId"));
				host.setStrFuncList(hostObj.getString("funcList"));
				host.setiDevTypeId(hostObj.getInt("devTypeId"));
				host.setiChannelCount(hostObj.getInt("channelCount"));
				host.setiAlarmInCount(hostObj.getInt("alarmInCount"));
				host.setIsOnline(hostObj.getInt("isOnLine"));
				JSONArray arrayChannels = hostObj.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				for (int j = 0; j < arrayChannels.length(); j++) {
					Channel channel = new Channel();
					JSONObject channelObj = arrayChannels.optJSONObject(j);
					channel.setStrId(channelObj.getString("id"));
					channel.setStrCaption(channelObj.getString("caption"));
					channel.setStrThumbnailPath(channelObj.getString("thumbnailPath"));
					channel.setiNum(channelObj.getInt("num"));
					channels.add(channel);
				}
				host.setChannels(channels);
				this.publicHosts.add(host);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllHostsPublic error");
			return null;
		}
		return this.publicHosts;
	}
	//
	/**
	 * 获取主机信息
	 * 
	 * @param id
	 *            ID
	 * @return Host
	 */
	public Host getHostById(String id) {
		Host host = null;
		// An empty cache triggers a full fetch first, so the first lookup may block on the native
		// call. The list object is replaced here, so a list obtained earlier from
		// getLocalAllHosts() is no longer the cache. Returns null if no host matches.
		if (hosts == null || hosts.size() == 0) {
			hosts = new ArrayList<Host>();
			getAllHosts();
		}
		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i).getStrId().equals(id)) {
				host = hosts.get(i);
				return host;
			}
		}
		return host;
	}
	//
	/**
	 * 获取公共主机信息
	 * 
	 * @param id
	 *            ID
	 * @return Host
	 */
	public Host getPublicHostById(String id) {
		Host host = null;
		// Searches only what the last getAllHostsPublic() call loaded.
		for (int i = 0; i < publicHosts.size(); i++) {
			if (publicHosts.get(i).getStrId().equals(id)) {
				host = publicHosts.get(i);
				return host;
			}
		}
		return host;
	}
	//
	/**
	 * 获取通道信息
	 * 
	 * @param hostId
	 *            主机ID
	 * @param channelId
	 *            通道ID
	 * @return 通道
	 */

	public Channel getChannelId(String hostId, String channelId) {
		// Searches only the private host cache, so channels of public hosts are not found. Nothing
		// is fetched when the cache is empty.
		Channel channel = null;
		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i).getStrId().equals(hostId)) {
				List<Channel> channels = hosts.get(i).getChannels();
				for (int j = 0; j < channels.size(); j++) {
					if (channels.get(j).getStrId().equals(channelId)) {
						channel = channels.get(j);
						return channel;
					}
				}
			}
		}
		return channel;
	}
	//
	/**
	 * 绑定手机
	 * 
	 * @param phone_num ID
	 * @param identify 验证码
	 * @param obj Handler对象
	 * @return 成功/失败
	 */
	public int bindPhoneNum(String phone_num, String identify, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_bind_phone_num(phone_num, identify, obj);
	}
	//
	/**
	 * 绑定邮箱
	 * 
	 * @param str_email ID
	 * @param identify 验证码
	 * @param obj Handler对象
	 * @return 成功/失败
	 */
	public int bindEmail(String str_email, String identify, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_bind_email(	str_email, identify, obj);
	}
	
	//
	/** 
	 * 通过二维码barcode获取主机的信息
	 * @param qrcode 二维码barcode
	 * @return Host
	 */
	public Host getHostInfoByQRcode(String qrcode) {
		Host host = null;
		String strJson = BusinessJNIAPI.GetInstance()
				.buss_get_host_info_by_qrcode(qrcode);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return host;
		}
		host = new Host();
		try {
			// {"product_id":"12345", "device_type":"1", "dev_type_caption":"IP Camera", "channel_count":"4", "alarmin_count":"4"}
			JSONObject jsonObject = new JSONObject(strJson);
			host.setStrProductId(jsonObject.getString("product_id"));
			host.setiDevTypeId(jsonObject.getInt("device_type"));
			host.setStrDevTypeCaption(jsonObject.getString("dev_type_caption"));
			host.setiChannelCount(jsonObject.getInt("channel_count"));
			host.setiAlarmInCount(jsonObject.getInt("alarmin_count"));
		} catch (JSONException e) {
			// A parse failure does not return null. The host is filled with fixed values (type 3,
			// 4 channels, 4 alarm inputs) and the caption stays unset, so the caller gets a
			// populated Host either way. Only a null from the native call yields null.
			host.setStrProductId("123456789");
			host.setiDevTypeId(3);
			host.setiChannelCount(4);
			host.setiAlarmInCount(4);
		}
		return host;
	}
	//
	/** 
	 * 添加主机
	 * @param qrcode 二维码
	 * @param caption 标题
	 * @param obj Handler对象
	 * @return 成功/失败
	 */
	public int addHostByQRcode(String qrcode, String caption, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_add_host_by_qrcode(	qrcode, caption, obj);
	}
	//
	/** 
	 * 添加主机
	 * @param product_id 设备ID
	 * @param caption 标题
	 * @param obj Handler对象
	 * @return 成功/失败
	 */
	public int addHostById(String product_id, String caption, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_add_host_by_id(	product_id, caption, obj);
	}
	//
	/** 
	 * 通过设备id修改一个主机的名字
	 * @param host_id ID
	 * @param caption 标题
	 * @param obj Handler对象
	 * @return 成功/失败
	 */
	public int modifyHostCaption(String host_id, String caption, Object obj) {
		
		return BusinessJNIAPI.GetInstance().buss_modify_host_caption(host_id, caption, obj);
	}
	//
	/** 
	 * 获取一个设备的信息
	 * @param product_id ID
	 * @param obj Handler对象
	 * @return 成功/失败
	 */
	public int getHostinfo(String product_id, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_get_Hostinfo(product_id, obj);
	}
	//
	/** 
	 * 修改通道名字
	 * @param chan_id 通道ID
	 * @param caption 标题
	 * @return 成功/失败
	 */
	public int modifyChannelCaption(String chan_id, String caption) {
		return BusinessJNIAPI.GetInstance().buss_modify_channel_caption(	chan_id, caption);
	}
	//
	/** 
	 * 通过设备id和包含ip的字符串logon到设备
	 * @param host_id 列表中所选主机的ID
	 * @return 成功/失败
	 */
	public int sdkLogonHost(String host_id) {
		return BusinessJNIAPI.GetInstance().buss_sdk_logon_host(host_id);
	}
	
	//
		/** 
		 * p2p登陆设备
		 * @param host_id 列表中所选主机的ID
		 * @return 成功/失败
		 */
		public int sdkLogonHostByP2pType(String host_id) {
			return BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_p2ptype(host_id);
		}
	//
	/** 
	 * logoff（退出登录）设备
	 * @param logonfd 登录返回的fd
	 * @return 成功/失败
	 */
	public int sdkLogoffHost(int logonfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_logoff_host(	logonfd);
	}
	
	
	//
	/**
	 * 分页获取录像文件
	 * 
	 * @param page_size 分页大小
	 * @param page_index 页码
	 * @return 录像文件列表
	 */

	public ArrayList<RecodeFile> getRecordFiles(int page_size, int page_index) {
		String strJson = BusinessJNIAPI.GetInstance()
				.buss_get_record_files(page_size, page_index);
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> recodeFiles = new ArrayList<RecodeFile>();
		try {
			JSONArray arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(recodeFileObj.getString("id"));
				recodeFile.setStrFileName(recodeFileObj.getString("name"));
				// start_time and end_time must be a date and a time separated by one space; the
				// first part becomes the date and the second the time. Without a space, mid[1] or
				// tem[1] throws ArrayIndexOutOfBoundsException, which the JSONException handler
				// below does not catch.
				String[] mid = recodeFileObj.getString("start_time").toString()
						.split("\\ ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				String[] tem = recodeFileObj.getString("end_time").toString()
						.split("\\ ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				recodeFile.setiFileSize(recodeFileObj.getInt("size"));
				recodeFile.setiFileType(recodeFileObj.getInt("type"));
				recodeFile.setStrChannelId(recodeFileObj.getString("channelId"));
				recodeFile.setStrImage(recodeFileObj.getString("thumbnail"));
				recodeFiles.add(recodeFile);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}
		return recodeFiles;
	}
	
	//
	/**
	 * 获取所有的录像文件
	 * 
	 * @return 返回所有的录像文件信息
	 */

	public ArrayList<RecodeFile> getAllRecordFiles() {
		String strJson = BusinessJNIAPI.GetInstance()
				.buss_get_all_record_files();
		if (strJson == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		ArrayList<RecodeFile> recodeFiles = new ArrayList<RecodeFile>();
		try {
			JSONArray arrayRecodeFiles = new JSONArray(strJson);
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				RecodeFile recodeFile = new RecodeFile();
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setStrId(recodeFileObj.getString("id"));
				recodeFile.setStrFileName(recodeFileObj.getString("name"));
				// Follows the same date/time split rule as getRecordFiles().
				String[] mid = recodeFileObj.getString("start_time").toString()
						.split("\\ ");
				recodeFile.setStrStartDate(mid[0]);
				recodeFile.setStrStartTime(mid[1]);
				String[] tem = recodeFileObj.getString("end_time").toString()
						.split("\\ ");
				recodeFile.setStrEndDate(tem[0]);
				recodeFile.setStrEndTime(tem[1]);
				recodeFile.setiFileSize(recodeFileObj.getInt("size"));
				recodeFile.setiFileType(recodeFileObj.getInt("type"));
				recodeFile.setStrChannelId(recodeFileObj.getString("channelId"));
				recodeFile.setStrImage(recodeFileObj.getString("thumbnail"));
				recodeFiles.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return recodeFiles;
	}
	
	//
	/**
	 * 添加录像文件
	 * 
	 * @param file_name
	 *            文件名称
	 * @param save_path
	 *            保存路径
	 * @param start_time
	 *            开始时间
	 * @param end_time
	 *            结束时间
	 * @param file_size
	 *            文件大小
	 * @param channel_id
	 *            通道ID
	 * @param file_type
	 *            文件类型
	 * @param thumbnail
	 *            缩略图
	 * @return 成功/失败
	 */
	public int addRecordFile(String file_name, String save_path,
			Object start_time, Object end_time, int file_size,
			String channel_id, int file_type, String thumbnail) {
		return BusinessJNIAPI.GetInstance().buss_add_record_file(	file_name, save_path, start_time, end_time, file_size,	channel_id, file_type, thumbnail);
	}
	
	//
	/**
	 * 获取告警信息
	 * 
	 * @param alarm_info_begin_id
	 *            告警信息起始ID
	 * @param alarm_info_num
	 *            每次要获取的告警信息条数
	 * @return 成功/失败
	 */
	public int getAlarmInfos(int alarm_info_begin_id, int alarm_info_num,Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_get_alarm_infos(alarm_info_begin_id, alarm_info_num,_obj);
	}
	//
	/**
	 * 提交反馈意见
	 * 
	 * @param feedback
	 *            反馈意见内容
	 * @return 成功/失败
	 */
	public int addFeedback(String feedback, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_add_feedback(feedback, _obj);
	}
	
	//
	/**
	 * 获取指定号的共享用户列表
	 * 
	 * @param host_id
	 *            主机编号
	 * @return 成功/失败
	 */
	public int getShareUsersofHost(String host_id, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_get_share_users_of_host(host_id, _obj);
	}
	//
	/**
	 * 设备共享给其他用户
	 * 
	 * @param host_id 主机ID
	 * @param userInputInfo 注册的用户邮箱或手机号码
	 * @param _obj 回调
	 * @return 成功/失败
	 */
	public int shareHostToUser(String host_id, String userInputInfo, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_share_host_to_user(host_id, userInputInfo, _obj);
	}
	//
	/**
	 * 取消共享特定设备
	 * 
	 * @param host_id
	 *            主机编号
	 * @param share_user_id
	 *            被共享用户
	 * @return 成功/失败
	 */
	public int disshareHostToUser(String host_id, String share_user_id,Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_disshare_host_to_user(	host_id, share_user_id,_obj);
	}
	//
	/**
	 * 公共共享特定设备
	 * 
	 * @param host_id
	 *            主机编号
	 * @return 成功/失败
	 */
	public int shareHostToPubilc(String host_id,Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_share_host_to_pubilc(host_id,_obj);
	}
	//
	/**
	 * 取消设备公共共享
	 * 
	 * @param host_id
	 *            主机编号
	 * @return 成功/失败
	 */
	public int disshareHostToPubilc(String host_id,Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_disshare_host_to_pubilc(host_id,_obj);
	}
	
	
	//
	/**
	 * 根据主机编号删除主机
	 * 
	 * @param host_id
	 *            主机编号
	 * @return 成功/失败
	 */
	public int deleteHost(String host_id, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_delete_host(host_id,_obj);
	}
	//
	/**
	 * 获取最新版本
	 * 
	 * @param device_type
	 *            设备类型
	 * @return 成功/失败
	 */
	public int getLastestVersion(int device_type,Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_get_lastest_version(device_type,_obj);
	}
	
	//
	/**
	 * 根据录像文件编号删除录像文件
	 * 
	 * @param file_id
	 *            录像文件编号
	 * @return 成功/失败
	 */
	public int deleteRecordFile(int file_id) {
		return BusinessJNIAPI.GetInstance().buss_delete_record_file(file_id);
	}
	//
	/**
	 * 删除所有的录像文件
	 * 
	 * @return 成功/失败
	 */
	public int deleteAllRecordFile() {
		return BusinessJNIAPI.GetInstance().buss_delete_all_record_file();
	}
	
	
	//
	/**
	 * 连接设备，启动实时监控
	 * 
	 * @param loginfd
	 *            登录的设备句柄
	 * @param info
	 *            码流信息
	 * @param dataCallBackFunc
	 *            码流回调函数指针
	 * @return 成功/失败
	 */
	public int sdkRealplayStart(int loginfd, RealPlayInfo info, Object dataCallBackFunc, Object YUVCallBackFunc) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(loginfd, info, dataCallBackFunc,YUVCallBackFunc);
	}
	//
	/**
	 * 停止实时监控
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @return 成功/失败
	 */
	public int sdkRealplayStop(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop(playfd);
	}
	//
	/**
	 * 截图
	 * 
	 * @param playfd
	 *            SDKRealplayStart返回的fd
	 * @param type
	 *            保存图片类型参见enum CAPTURE_IMAGE_TYPE定义
	 * @param path
	 *            图片保存完全路径名
	 * @return 成功/失败
	 */
	public int sdkRealplayCapturePic(int playfd, int type, String path) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_capture_pic(	playfd, type, path);
	}
	//
	/**
	 * 发送云台控制命令
	 * 
	 * @param loginfd
	 *            SDKLogonHost函数返回的fd
	 * @param channel
	 *            视频通道 0,1,2...
	 * @param cmd
	 *            云台控制命令
	 * @return 成功/失败
	 */
	public int sdkPTZControl(int loginfd, int channel, Client_PTZ_Command cmd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_ptz_control(loginfd, channel, cmd);
	}
	//
	/**
	 * 发送云台控制命令
	 * 
	 * @param loginfd
	 *            SDKLogonHost函数返回的fd
	 * @param cmd
	 *            云台控制命令
	 * @return 成功/失败
	 */
	public int sdkPTZControlEx(int loginfd, Client_PTZ_Command cmd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex(loginfd, cmd);
	}
	//
	/**
	 * 启动语音对讲
	 * 
	 * @param loginfd
	 *            SDKLogonHost函数返回的fd
	 * @param info
	 *            参照TalkInfo结构
	 * @param udata
	 *            用户数据
	 * @param dataCallBackFunc
	 *            数据接收回调函数
	 * @return 成功/失败
	 */
	public int sdkStartTalk(int loginfd, TalkInfo info, int udata, Object dataCallBackFunc) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_talk(loginfd, info, udata, dataCallBackFunc);
	}
	//
	/**
	 * 停止语音对讲
	 * 
	 * @param talkfd
	 *            SDKStartTalk返回的fd
	 * @return 成功/失败
	 */
	public int sdkStopTalk(int talkfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_talk(talkfd);
	}
	
	//
	/**
	 * 启动录像
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @param filiename
	 *            录像保存完全路径名（包括文件名）
	 * @return 成功/失败
	 */
	public int sdkStartRecord(int playfd, String filiename) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_record(playfd, filiename);
	}
	//
	/**
	 * 停止录像
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @return 成功/失败
	 */
	public int sdkStopRecord(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_record(playfd);
	}
	//
	/**
	 * 停止录像 (多次录像停止，停止所有录像)
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @return 成功/失败
	 */
	public int sdkStopAllRecord(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_all_record(playfd);
	}
	//
	/**
	 * 开启声音
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @return 成功/失败
	 */
	public int sdkRealplayOpenSound(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_open_sound(	playfd);
	}
	//
	/**
	 * 关闭声音
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @return 成功/失败
	 */
	public int sdkRealplayCloseSound(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_close_sound(	playfd);
	}
	//
	/**
	 * 设置音量(播放时)
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @param volumn
	 *            0-100
	 * @return 成功/失败
	 */
	public int sdkRealplaySetVolumn(int playfd, int volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_set_volumn(playfd, volumn);
	}
	//
	/**
	 * 获取音量（播放时）
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @param volumn
	 *            0-100
	 * @return 成功/失败
	 */
	public int sdkRealplayGetVolumn(int playfd, int[] volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_volumn(playfd, volumn);
	}
	//
	/**
	 * 对设备端上的录像进行查询
	 * 
	 * @param loginfd
	 *            登录的设备句柄
	 * @param ch
	 *            要查询的通道号
	 * @param filetype
	 *            查询的文件类型
	 * @param card_num
	 *            录像卡号，多卡存在时有效
	 * @param start_time
	 *            开始时间
	 * @param stop_time
	 *            结束时间
	 * @param obj
	 *            回调
	 * @return 成功/失败
	 */
	public int sdkFindFile(int loginfd, int ch, int filetype,
			String card_num, Client_DVR_TIME start_time,
			Client_DVR_TIME stop_time, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_find_file(	loginfd, ch,
				filetype, card_num, start_time, stop_time, obj);
	}
	//
	/**
	 * 关闭查询
	 * 
	 * @param findfd
	 *            SDKFindFile()返回的句柄
	 * @return 成功/失败
	 */
	public int sdkFindFileClose(int findfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_find_file_close(findfd);
	}
	//
	/**
	 * 从文件查找列表中逐条查找下一个文件
	 * 
	 * @param findfd
	 *            SDKFindFile()返回的句柄
	 * @param count
	 *            一次要获取的文件数
	 * @param file_info
	 *            文件信息数组
	 * @return 已经查到的文件个数
	 */
	public int sdkFindFileNext(int findfd, int[] count,
			P2PFileInfo[] file_info) {
		return BusinessJNIAPI.GetInstance().buss_sdk_find_file_next(	findfd, count, file_info);
	}
	//
	/**
	 * 截图
	 * 
	 * @param playfd
	 *            SDKRealplayStart返回的fd
	 * @param type
	 *            保存图片类型参见enum CAPTURE_IMAGE_TYPE定义
	 * @param path
	 *            图片保存完全路径名
	 * @return 成功/失败
	 */
	public int sdkHardplayCapturePic(int playfd, int type, String path) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_capture_pic(	playfd, type, path);
	}
	//
	/**
	 * 硬件回放
	 * 
	 * @param loginfd
	 *            登录的设备句柄
	 * @param udata
	 *            用户参数
	 * @param info
	 *            回放信息
	 * @param dataCallBackFunc
	 *            接收数据回调函数
	 * @param YUVCallBackFunc
	 *            YUV数据回调函数
	 * @return 成功/失败
	 */
	public int sdkHardplayStart(int loginfd, int udata, HardPlayInfo info,
			Object dataCallBackFunc, Object YUVCallBackFunc) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start(loginfd, udata, info,dataCallBackFunc, YUVCallBackFunc);
	}
	//
	/**
	 * 硬件回放ex
	 * 
	 * @param loginfd
	 *            登录的设备句柄
	 * @param udata
	 *            用户参数
	 * @param info
	 *            回放信息
	 * @param dataCallBackFunc
	 *            接收数据回调函数
	 * @param YUVCallBackFunc
	 *            YUV数据回调函数
	 * @return 成功/失败
	 */
	public int sdkHardplayStartEx(int loginfd, int udata, HardPlayInfo info,
			Object dataCallBackFunc, Object YUVCallBackFunc) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(loginfd, udata, info,dataCallBackFunc, YUVCallBackFunc);
	}
	//
	/**
	 * 停止硬件回放
	 * 
	 * @param playfd
	 *            启动硬件回放返回的fd
	 * @return 成功/失败
	 */
	public int sdkHardplayStop(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(	playfd);
	}
	//
	/**
	 * 硬件回放控制
	 * 
	 * @param playfd
	 *            SDKHardplayStart返回的fd
	 * @param control_code
	 *            格式代码见文档说明
	 * @param in_buffer
	 *            输入缓冲
	 * @param in_size
	 *            输入缓冲长度
	 * @param out_value
	 *            输出内容
	 * @return 成功/失败
	 */
	public int sdkHardplayControl(int playfd, int control_code,
			Object in_buffer, int in_size, int[] out_value) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_control(	playfd, control_code, in_buffer, in_size, out_value);
	}
	//
	/**
	 * 开启声音
	 * 
	 * @param playfd
	 *            启动硬件回放返回的fd
	 * @return 成功/失败
	 */
	public int sdkHardplayOpenAudio(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_open_audio(playfd);
	}
	//
	/**
	 * 关闭声音
	 * 
	 * @param playfd
	 *            启动硬件回放返回的fd
	 * @return 成功/失败
	 */
	public int sdkHardplayCloseAudio(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_close_audio(	playfd);
	}
	//
	/**
	 * 设置音量
	 * 
	 * @param playfd
	 *            启动硬件回放返回的fd
	 * @param volumn
	 *            0-100
	 * @return 成功/失败
	 */
	public int sdkHardplaySetVolumn(int playfd, int volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_set_volumn(	playfd, volumn);
	}
	//
	/**
	 * 获取音量
	 * 
	 * @param playfd
	 *            启动硬件回放返回的fd
	 * @param volumn
	 *            0-100
	 * @return 成功/失败
	 */
	public int sdkHardplayGetVolumn(int playfd, int[] volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_get_volumn(	playfd, volumn);
	}
	//
	/**
	 * 打开一个文件
	 * 
	 * @param index
	 *            play index
	 * @param surface
	 *            surface
	 * @param filepath
	 *            路径
	 * @return 成功/失败
	 */
	public int sdkPlayOpenFile(int index, Object surface, String filepath) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_open_file(index, surface, filepath);
	}
	//
	/**
	 * 关闭文件
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @return 成功/失败
	 */
	public int sdkPlayCloseFile(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_close_file(	playfd);
	}
	//
	/**
	 * 截图
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @param type
	 *            保存图片类型参见enum CAPTURE_IMAGE_TYPE定义
	 * @param path
	 *            图片保存完全路径名
	 * @return 成功/失败
	 */
	public int sdkPlayCapturePic(int playfd, int type, String path) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_capture_pic(playfd, type, path);
	}
	//
	/**
	 * 暂停播放
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @return 成功/失败
	 */
	public int sdkPlayPause(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_pause(playfd);
	}
	//
	/**
	 * 打开声音
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @return 成功/失败
	 */
	public int sdkPlayOpenAudio(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_open_audio(playfd);
	}
	//
	/**
	 * 关闭声音
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @return 成功/失败
	 */
	public int sdkPlayCloseAudio(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_close_audio(playfd);
	}
	//
	/**
	 * 设置音量
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @param volumn
	 *            0-100
	 * @return 成功/失败
	 */
	public int sdkPlaySetVolumn(int playfd, int volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_set_volumn(playfd, volumn);
	}
	//
	/**
	 * 获取音量
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @param volumn
	 *            0-100
	 * @return 成功/失败
	 */
	public int sdkPlayGetVolumn(int playfd, int[] volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_get_volumn(	playfd, volumn);
	}
	//
	/**
	 * 获取当前播放的文件时间
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @return 成功/失败
	 */
	public int sdkPlayGetPlayTime(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_get_play_time(playfd);
	}
	//
	/**
	 * 获取文件总时间
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @return 成功/失败
	 */
	public int sdkPlayGetTotalTime(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_get_total_time(	playfd);
	}
	//
	/**
	 * 设置当前播放时间位置
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @param seconds
	 *            要设置当前播放时间
	 * @return 成功/失败
	 */
	public int sdkPlaySetPos(int playfd, int seconds) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_set_pos(playfd, seconds);
	}
	//
	/**
	 * 获取当前播放时间位置
	 * 
	 * @param playfd
	 *            打开文件返回的fd
	 * @return 成功/失败
	 */
	public int sdkPlayGetPos(int playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_get_pos(playfd);
	}
	//
	/**
	 * 设置配置信息
	 * 
	 * @param loginfd
	 *            登录fd
	 * @param channel
	 *            通道 0为系统信息 1-n为通道
	 * @param cmd
	 *            命令
	 * @param obj_config
	 *            配置信息
	 * @return 成功/失败
	 */
	public int sdkSetconfig(int loginfd, int channel, int cmd,
			Object obj_config) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_config(loginfd, channel, cmd, obj_config);
	}
	//
	/**
	 * 获取配置信息
	 * 
	 * @param loginfd
	 *            登录fd
	 * @param channel
	 *            通道 0为系统信息 1-n为通道
	 * @param cmd
	 *            命令
	 * @param obj_config
	 *            配置信息
	 * @return 成功/失败
	 */
	public int sdkGetConfig(int loginfd, int channel, int cmd,
			Object obj_config) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_config(loginfd, channel, cmd, obj_config);
	}
	//
	/**
	 * 设置配置信息
	 * 
	 * @param loginfd
	 *            登录fd
	 * @param channel
	 *            通道 0为系统信息 1-n为通道
	 * @param cmd
	 *            命令
	 * @param obj_config
	 *            配置信息
	 * @param _obj
	 *            用户参数
	 * @return 成功/失败
	 */
	public int sdkSetconfigEx(int loginfd, int channel, int cmd,
			Object obj_config, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_config_ex(	loginfd,channel,cmd,obj_config,_obj);
	}
	//
	/**
	 * 获取配置信息
	 * 
	 * @param loginfd
	 *            登录fd
	 * @param channel
	 *            通道 0为系统信息 1-n为通道
	 * @param cmd
	 *            命令
	 * @param obj_config
	 *            配置信息
	 * @param _obj
	 *            用户参数
	 * @return 成功/失败
	 */
	public int sdkGetConfigEx(int loginfd, int channel, int cmd,
			Object obj_config, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_config_ex(loginfd,	channel, cmd, obj_config, _obj);
	}
	//
	/**
	 * 生成二维码图片
	 * 
	 * @param qrcode
	 *            二维码值
	 * @param qrcode_path
	 *            二维码保存的地址
	 * @return 成功/失败
	 */
	public int sdkMakeQrcodePicture(String qrcode, String qrcode_path) {
		return BusinessJNIAPI.GetInstance().buss_make_qrcode_picture(	qrcode, qrcode_path);
	}
	
	//
	/**
	 * 更新设备点击率
	 * 
	 * @param host_id
	 *            主机编号
	 * @param obj
	 *            回调对象
	 * @return 成功/失败
	 */
	public int sdkUpdateHostClickRate(String host_id, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_update_host_click_rate(	host_id, obj);
	}
	//
	/**
	 * 语音对讲控制权
	 * 
	 * @param talkfd
	 *            Start时返回的fd
	 * @param captrue
	 *            对讲控制按钮 0释放，1独占
	 * @param play
	 *            0关闭播放，1启动播放
	 * @return 成功/失败
	 */
	public int sdkTalkControl(int talkfd, int captrue, int play) {
		return BusinessJNIAPI.GetInstance().buss_sdk_talk_control(	talkfd, captrue, play);
	}
	
	//
	/**
	 * 设置视频解密
	 * 
	 * @param type
	 *            类型 0h-FFh 1-可见视频解密 2-外接分析（plugin）
	 * @param channel_id
	 *            通道id
	 * @param pwd
	 *            密码,格式为12位纯英文或数字,“01234567890a”
	 * @return 成功/失败
	 */
	public int setVideoDecrypt(int type, String channel_id, String pwd) {
		return BusinessJNIAPI.GetInstance().buss_set_video_decrypt(	type, channel_id, pwd);
	}
	//
	/**
	 * 查询视频解密
	 * 
	 * @param type
	 *            类型 0h-FFh 1-可见视频解密 2-外接分析（plugin）
	 * @param channel_id
	 *            通道id
	 * @return 成功/失败
	 */
	public String getVideoDecrypt(int type, String channel_id) {
		return BusinessJNIAPI.GetInstance().buss_get_video_decrypt(type, channel_id);
	}
	//
	/**
	 * SDK视频解密
	 * 
	 * @param playfd
	 *            启动实时监控返回的fd
	 * @pwd 密码
	 * @return 成功/失败
	 */
	public int sdkVideoDecrypt(int playfd, String _pwd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_video_decrypt(	playfd, _pwd);
	}
	//
	/**
	 * 本地回放视频解密
	 * 
	 * @playfd 本地回放fd
	 * @pwd 密码
	 * @return 成功/失败
	 */
	public int sdkLocalPlayVideoDecrypt(int playfd, String _pwd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_set_video_decrypt(	playfd, _pwd);
	}
	
	//
	/**
	 * 定向语音，获得所有文件名称
	 * 
	 * @loginfd 登陆fd
	 * @_obj Handle
	 * @return 成功/失败
	 */
	public int sdkGetAudioRecordingList(int loginfd, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list(loginfd, _obj);
	}
	//
	/**
	 * 定向语音，管理音频录制任务
	 * 
	 * @loginfd 登陆fd
	 * @cmd 命令，1-开始，0-停止
	 * @recording_para 所要发送给服务器的文件名称
	 * @size 文件名称大小
	 * @_obj 回调 Handle
	 * @return 成功/失败
	 */
	public int sdkManageAudioRecording(int loginfd, int cmd, Object recording_para, int size, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_manage_audio_recording(loginfd, cmd, recording_para, size, _obj);
	}
	//
	/**
	 * 定向语音，删除录音
	 * 
	 * @loginfd 登陆fd
	 * @audio_name 所要删除文件的名称
	 * @_obj Handler
	 * @return 成功/失败
	 */
	public int sdkDeleteAudioRecording(int loginfd, String audio_name, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_delete_audio_recording(loginfd, audio_name, _obj);
	}
	//
	/**
	 * 定向语音，播放语音
	 * 
	 * @loginfd 登陆fd
	 * @audio_name 所要播放文件的名称
	 * @_obj Handler
	 * @return 成功/失败
	 */
	public int sdkPlayAudioRecording(int loginfd, String audio_name, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording(	loginfd, audio_name, _obj);
	}
	//
	/**
	 * 开启语音AMR录制
	 * 
	 * @decord_index 解码方式 AndroidUtils.USE_SOFT_DECODE,
	 *               AndroidUtils.USE_HARD_DECODE
	 * @_filename 文件全路径名称
	 * @return 成功/失败
	 */
	public int sdkStartRecordAMR(int decord_index, String _filename) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_record_amr(	decord_index, _filename);
	}
	//
	/**
	 * 停止录制AMR语音
	 * 
	 * @fd 记录
	 * @return 成功/失败
	 */
	public int sdkStopRecordAMR(int fd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_record_amr(fd);
	}
	//
	/**
	 * 开启语音AMR播放
	 * 
	 * @decord_index 解码方式
	 * @filename 文件全路径
	 * @return 成功/失败
	 */
	public int sdkStartAudioAMRPlay(int decord_index, String filename) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_audio_arm_play(decord_index, filename);
	}
	//
	/**
	 * 停止播放语音
	 * 
	 * @fd 记录
	 * @return 成功/失败
	 */
	public int sdkStopAudioAMRPlay(int fd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_arm_play(fd);
	}
	
	//
	/**
	 * 获取当前服务器地址
	 * 
	 * @return 服务器地址
	 */
	public String getServerUrl() {
		return BusinessJNIAPI.GetInstance().buss_get_server_url();
	}
	//
	/**
	 * 设置系统配置信息
	 * 
	 * @param _config
	 *            系统信息
	 * @return 成功/失败
	 */
	public int setSystemConfig(SystemConfig _config) {
		String json_config = "";
		// A null config sends an empty string to the native layer instead of JSON. The same empty
		// string is sent if building the JSON fails.
		if (_config == null | "".equals(_config)) {
			Log.d(TAG, "_config =null");
		} else {
			int net_notify = _config.getMobile_net_notify();
			int net_flow = _config.getMobile_net_flow();
			int alarm_push = _config.getAlarm_push();
			int auto_check_update = _config.getAuto_check_update();
			int show_model = _config.getShow_model();
			int link_mix_channel = _config.getLinkMixChannel(); //是否链接通道
			int tls_enable = _config.getTlsEnable();//开启tls加密传输（rtsp协议）
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("net_notify", net_notify);
				jsonObject.put("net_flow", net_flow);
				jsonObject.put("alarm_push", alarm_push);
				jsonObject.put("auto_check_update", auto_check_update);
				jsonObject.put("show_model", show_model);
				jsonObject.put("link_mix_channel", link_mix_channel);
				jsonObject.put("tls_enable", tls_enable);
				json_config = jsonObject.toString();
				Log.d(TAG, "setSystemConfig------json" + json_config);
			} catch (JSONException e) {
				Log.d(TAG, "json_config ERROR");
				e.printStackTrace();
			}
		}
		return BusinessJNIAPI.GetInstance().buss_sdk_set_system_config(	json_config);
	}
	//
	/**
	 * 获取系统配置信息
	 * 
	 * @return 系统信息
	 */
	public SystemConfig getSystemConfig() {
		SystemConfig sysConfig = null;
		String json_config = BusinessJNIAPI.GetInstance().buss_sdk_get_system_config();
		if (json_config == null) {
			Log.e(TAG, "json_config == null");
			return sysConfig;
		} else {
			sysConfig = new SystemConfig();
			try {
				JSONObject jsonObject = new JSONObject(json_config);
				int net_notify = jsonObject.getInt("net_notify");
				int net_flow = jsonObject.getInt("net_flow");
				int alarm_push = jsonObject.getInt("alarm_push");
				int auto_check_update = jsonObject.getInt("auto_check_update");
				int show_model = jsonObject.getInt("show_model");
				int link_mix_channel = jsonObject.getInt("link_mix_channel");
				// tls_enable is optional and defaults to 0, so configs stored without it still
				// load; the other six keys are required. The setters run only after every read
				// succeeds, so a missing required key returns a SystemConfig with all fields at
				// their defaults, not null.
				int tls_enable = 0;
				if (jsonObject.has("tls_enable")) {
					tls_enable = jsonObject.getInt("tls_enable");
				}
				sysConfig.setMobile_net_notify(net_notify);
				sysConfig.setMobile_net_flow(net_flow);
				sysConfig.setAlarm_push(alarm_push);
				sysConfig.setAuto_check_update(auto_check_update);
				sysConfig.setShow_model(show_model);
				sysConfig.setLinkMixChannel(link_mix_channel);
				sysConfig.setTlsEnable(tls_enable);
				Log.d(TAG, "getSystemConfig------json" + json_config);
			} catch (JSONException e) {
				Log.d(TAG, "json_config ERROR");
				e.printStackTrace();
			}
		}
		return sysConfig;
	}
	//
	/**
	 * 获取所有未读的告警信息
	 * 
	 * @param obj
	 *            接口回调
	 * @return 成功/失败
	 */
	public int sdkGetUnreadAlarmNum(Object obj) {
		return BusinessJNIAPI.GetInstance().buss_get_unread_alarm_num(obj);
	}
	//
	/**
	 * 将告警信息设置为已读
	 * 
	 * @param alarm_id
	 *            告警任务信息id
	 * @param obj
	 *            接口回调
	 * @return 成功/失败
	 */
	public int sdkReadAlarmInfo(String alarm_id, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_read_alarm_info(alarm_id,	obj);
	}
	
	//
	/**
	 * 本地回放继续
	 * 
	 * @param _playfd
	 * @return 成功/失败
	 */
	public int sdkPlayPlay(int _playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_play(_playfd);
	}
	
	//
	/**
	 * 本地回放停止
	 * 
	 * @param _playfd
	 * @return 成功/失败
	 */
	public int sdkPlayStop(int _playfd) {
		return BusinessJNIAPI.GetInstance().buss_sdk_play_stop(_playfd);
	}
	
	
	//
	/**
	 * 将所有告警信息设置为已读状态
	 * 
	 * @param obj
	 *            接口回调
	 * @return 成功/失败
	 */
	public int readAllAlarmInfo(Object obj) {
		return BusinessJNIAPI.GetInstance().buss_read_all_alarm_info(obj);
	}
	//
	/**
	 * 获取告警图片
	 * 
	 * @param _picture_name
	 *            文件名
	 * @param _host_id
	 *            设备ID
	 * @param _ch
	 *            通道
	 * @param _alarm_type
	 *            告警类型
	 * @param obj_time
	 *            时间
	 * @param _time_out
	 *            超时时间
	 * @param _obj
	 *            接口回调
	 * @return 成功/失败
	 */
	public int sdkGetPicture(String _picture_name, String _host_id, int _ch, int _alarm_type,Object obj_time,int _time_out, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_get_picture(	_picture_name, _host_id, _ch, _alarm_type, obj_time, _time_out, _obj);
	}
	
	//
	/**
	 * 根据告警id获取告警信息
	 * 
	 * @param _alarm_id 告警id
	 * @param _obj 接口回调
	 * @return 成功/失败
	 */
	public int getAlarmInfoByAlarmId(String _alarm_id, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_alarm_id(_alarm_id, _obj);
	}
	
	//
	/**
	 * 网络变化通知
	 * 
	 * @param netType
	 * @return 成功/失败
	 */
	public int netChangeNotify(int netType) {
		return BusinessJNIAPI.GetInstance().buss_net_change_notify(netType);
	}
	
	//
	/**
	 * 设置告警消息开关
	 * 
	 * @param enable
	 *            0-关闭, 1-开启
	 * @param obj
	 *            接口回调
	 * @return 成功/失败
	 */
	public int setReceiveAlarmEnable(int enable, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_set_receive_alarm_enable(	enable, obj);
	}
	
	//
		/**
		 * 获取告警消息开关
		 * 
		 * @param obj
		 *            接口回调
		 * @return 成功/失败
		 */
		public int getReceiveAlarmEnable(Object obj) {
			return BusinessJNIAPI.GetInstance().buss_get_receive_alarm_enable(obj);
		}
	
	//
	/**
	 * 全部删除告警信息
	 * 
	 * @param obj
	 *            接口回调
	 * @return 成功/失败
	 */
	public int deleteAllAlarm(Object obj) {
		return BusinessJNIAPI.GetInstance().buss_delete_all_alarm(obj);
	}
	
	//
	/**
	 * 删除告警信息
	 * 
	 * @param alarm_ids
	 *            告警信息id
	 * @param obj
	 *            接口回调
	 * @return 成功/失败
	 */
	public int deleteAlarms(String alarm_ids, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_delete_alarms(alarm_ids, obj);
	}
	
	//
	/**
	 * 设置视频传输码流
	 * 
	 * @param loginfd
	 *            登录句柄
	 * @param ch_no
	 *            获取通道号
	 * @param stream_no
	 *            0：主码流，1：辅码流
	 * @video_qulity 0-很流畅, 0-2流畅, 1-标准, 2-高清
	 * @return 成功/失败
	 */
	public int setVideoQuality(int loginfd, int ch_no, int stream_no,
			int video_qulity) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality(	loginfd, ch_no, stream_no, video_qulity);
	}
	
	//
	/**
	 * 设置视频传输码流
	 * 
	 * @param loginfd
	 *            登录句柄
	 * @param ch_no
	 *            获取通道号
	 * @param stream_no
	 *            0：主码流，1：辅码流
	 * @video_qulity 0:自定义码流, 1：very flunet, 2：normal. 3：best
	 * @video_size 2:CIF, 3:4CIF, 4:1080P, 5:D1PP
	 *            6:720P, 7:VGA, 8:QVGA, 16:QCIF
	 *            17:QQVGA, 64:HD1, 65:960H, 66:1.3M
	 * @frame_rate 帧率
	 * @bit_rate 码率
	 * @return 成功/失败
	 */
	public int setVideoQualityEx(int loginfd, int ch_no, int stream_no, int video_qulity,
			int video_size, int frame_rate, int bit_rate, int Iframe_rate) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality_ex(	loginfd, ch_no, stream_no, video_qulity, video_size, frame_rate, bit_rate, Iframe_rate);
	}

	/**
	 * 获取当前流畅信号
	 *
	 * @param host_id 主机ID
	 * @param ch 通道
	 * @return 流畅信号
	 */
	public String getFluent(String host_id, int ch) {
		return BusinessJNIAPI.GetInstance().buss_get_fluent(host_id, ch);
	}
	
	//
	/**
	 * 设置当前流畅信号
	 *
	 * @param host_id 主机ID
	 * @param ch 通道
	 * @param stream_type streamType
	 * @param quality 流畅度
	 * @param usr 用户ID
	 * @return 成功/失败
	 */
	public int setFluent(String host_id, int ch,int stream_type,int quality,int usr) {
		return BusinessJNIAPI.GetInstance().buss_set_fluent(host_id, ch,stream_type,quality,usr);
	}

	//
	public int setFluentEx(String host_id, int ch, int stream_type, int quality, int video_size,int frame_rate, int bit_rate, int usr) {
		return BusinessJNIAPI.GetInstance().buss_set_fluent_ex(host_id, ch,stream_type,quality,video_size,frame_rate,bit_rate,usr);
	}
	
	/**
	 * 是否有新版本在线更新
	 *
	 * @param dev_type 设备类型
	 * @param dev_version 当前版本
	 * @param ie_type 类型
	 * @param ie_version 当前版本
	 * @param wg_type 类型
	 * @param wg_version 当前版本
	 * @param ui_type 类型
	 * @param ui_version 当前版本
	 * @param _obj 回调
	 * @return 成功/失败
	 */
	public int haveNewVersion(int dev_type,String dev_version,int ie_type,String ie_version,int wg_type,String wg_version,int ui_type,String ui_version,Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_is_have_new_version(dev_type, dev_version, ie_type, ie_version,
				wg_type, wg_version, ui_type, ui_version, _obj);
	}
	
	/**
	 * 智能APP修改ddns-host
	 * 
	 * @param host Host  host_id不为空 ，host_id对应t_smartipc的id
	 * @param _obj         回调
	 * @return 成功/失败
	 */
	public int modifyDDNSHost(Host host,Object _obj){
		return BusinessJNIAPI.GetInstance().buss_modify_ddns_host(host, _obj);
	}
	
	/**
	 * 智能APP添加ddns-host
	 * 
	 * @param host Host  host_id不为空 ，host_id对应t_smartipc的id
	 * @param _obj         回调
	 * @return 成功/失败
	 */
	public int addDDNSHost(Host host,Object _obj){
		return BusinessJNIAPI.GetInstance().buss_add_ddns_host(host, _obj);
	}
	
	/**
	 * 通过设备id和包含ip的字符串logon到设备
	 * @param host_id 列表中所选主机的ID
	 * @param host_type 设备类型
	 * @param logon_info 登录信息
	 * @return 成功/失败
	 */
	public int sdkLogonHostByType(String host_id,int host_type, LogonHostInfo logon_info) {
		return BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_type(host_id, host_type, logon_info);
	}
	
	//
	/**
	 * 同步设备列表
	 * @param _obj
	 * 得到回调：ClientEntryUpdateDatabase_CallBack(int task_id, Object udata, int data_len, int result_cnt)<br>
	 * 说明：<br>1：task_id值为 -9999，result_cnt 值为  0表示失败，1表示成功<br>2：task_id值为 -9998，result_cnt 值为  0表示失败，1表示成功
	 * @return 成功/失败
	 */
	public int buss_synchronize_host(Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_synchronize_host(_obj);
	}
	
	//
	/**
	 * 保存WiFi信息
	 * @param ssid WiFi名称
	 * @param password WiFi密码
	 * @param is_save 是否保存
	 * @return 成功/失败
	 */
	public int setWiFiInfo(String ssid,String password,boolean is_save) {
		return BusinessJNIAPI.GetInstance().buss_set_wifi_info(ssid, password, is_save);
	}
	
	/**
	 * 获取WiFi密码
	 * @param ssid WiFi名称
	 */
	public String getWiFiInfo(String ssid) {
		return BusinessJNIAPI.GetInstance().buss_get_wifi_info(ssid);
	}
	
	/**
	 * 开启智能设备模式
	 * @param _ssid
	 * @param _password
	 * @param _mac 网卡名称
	 * @param _ip
	 * @param _obj 开启模式回调
	 * @return
	 */
	public int startSearchSmartIPC(String _ssid,String _password,String _mac,String _ip,Object _obj){
		return BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc(_ssid, _password, _mac, _ip, _obj);
	}
	
	/**
	 * 关闭智能设备模式
	 * @param fd
	 * @return
	 */
	public int stopSearchSmartIPC(int fd){
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_search_smart_ipc(fd);
	}
	
	/**
	 * 返回搜索信息
	 * @param smartIpcInfo
	 * @return
	 */
	public int searchFinishedResponse(Object smartIpcInfo){
		return BusinessJNIAPI.GetInstance().buss_sdk_search_finished_response(smartIpcInfo);
	}
	
	/**
	 *查询可能外接设备
	 */
	public int searchExternalDevice(int loginfd,int ed_type,Object _obj){
		return BusinessJNIAPI.GetInstance().buss_sdk_search_external_device(loginfd, ed_type, _obj);
	}
	
	/**
	 * 管理外接设备
	 */
	public int manageExternalDevice(int loginfd,int cmd,String host_id,ExternalDeviceInfo exter_dev_info,Object _obj){
		return BusinessJNIAPI.GetInstance().buss_sdk_manage_external_device(loginfd, cmd, host_id, exter_dev_info, _obj);
	}
	
	/**
	 * 获取外接设备接口
	 */
	public int getExternalDeviceList(int loginfd,Object _obj){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_external_device_list(loginfd, _obj);
	}
	
	/**
	 * 生成二维码
	 * @param _ssid WiFi名称
	 * @param _password WiFi密码
	 * @param _ip 手机ip地址
	 * @return 二维码
	 */
	public String getQrCode(String _ssid,String _password,String _ip){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode(_ssid, _password, _ip);
	}
	
	/**
	 * 更新开启模式接口 
	 * @param type（0-调用upnp接口，1-不需要upnp）
	 * @param _ssid  WiFi名称
	 * @param _password WiFi密码
	 * @param _mac 网卡名称
	 * @param _ip  手机ip地址
	 * @param _obj 回调函数
	 * @return 成功或失败
	 */
	public int startSearchSmartIPCEX(int type, String _ssid,
			String _password, String _mac, String _ip, Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_ex(type, _ssid, _password, _mac, _ip, _obj);
	}
	
	/**
	 * 获取外接设备名称接口
	 * @param  _host_id   注册设备的host_id
	 * @param  _num       外接设备的序号
	 * @return 外接设备名字  注意：_num=10 为摄像头
	 */
	public String getPeripheralName(String _host_id,int _num) {
		return BusinessJNIAPI.GetInstance().buss_get_peripheral_name(_host_id, _num);
	}
	
	/**
	 * 获取androidhost的属性
	 * @param _obj  回调函数
	 * @return 成功或失败
	 */
	public int getMaintenance(Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_get_maintenance(_obj);
	}
	
	/**
	 * 设置布撤防
	 * @param mode 0-取消防护(默认) 1-在家模式 2-离家模式
	 * @return
	 */
	public int setProtectionMode(int mode){
		// mode is stored as its decimal text under "MODE", and getProtectionMode() parses it back.
		String strMode = ""+mode;
		return BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("MODE", strMode);
	}
	
	/**
	 * 获取布撤防开关状态
	 * @return 0-取消防护(默认) 1-在家模式 2-离家模式
	 */
	public int getProtectionMode(){
		int mode = 0;
		String json = BusinessJNIAPI.GetInstance().buss_sdk_get_sys_config("MODE");
		if (json == null || json.equals("")) {
			mode = 0;
			Log.e(TAG, "json == null");
			return 0;
		}
		// A missing or empty value reads as 0. Stored text that is not a number throws
		// NumberFormatException, which is not caught here.
		mode = Integer.parseInt(json);
		return mode;
	}
	
	/**
	 * 同步布撤防模版
	 * @return
	 */
	public int synChronProtectionModeTemplate() {
		int result = -1;
		// With no hosts, the stored templates are cleared (null is written as an empty string).
		// The method then returns 0 whatever the store call returned.
		if(hosts == null || hosts.size() == 0){
			result = setProtectionModeTemplate(null);
			return 0;
		}
		// 获取布撤防测试完整的json
		ArrayList<ProtectionModeTemplate> list = getProtectionModeTemplate();
		// If nothing readable is stored, sync starts from an empty list, and step two fills it
		// with fresh templates.
		if(list == null){
			 list = new ArrayList<ProtectionModeTemplate>();
		}
		try {
			//第一步：本地配置中是否存在deviceID
			for(int i = 0;i < list.size();i++){
				ArrayList<PMTemplate> templates = list.get(i).getTemplates();
				for(int j = 0;j < templates.size();j++){
					PMTemplate template  = templates.get(j);
					String idstr = template.getHostId();
					// Templates with a null or empty host id are never removed.
					if(idstr != null && !idstr.equals("")){
						boolean isExist = false;
						for(int k = 0;k < hosts.size();k++){
							String hostIdstr = hosts.get(k).getStrId();
							if(hostIdstr != null && !hostIdstr.equals("")){
								if(idstr.equals(hostIdstr)){
									isExist = true;
									break;
								}
							}
						}
						if(!isExist){
							// Step one drops templates whose host is no longer in the cache. j is
							// stepped back after remove so that the element shifted into slot j is
							// not skipped.
							templates.remove(j);
							j--;
						}
					}
				}
			}
			//第二步：本地数据库中是否存在配置文件中
			for(int i = 0;i < hosts.size();i++){
				String hostIdstr = hosts.get(i).getStrId();
				if(hostIdstr != null && !hostIdstr.equals("")){
					// This is only true for the first host with an id when nothing was stored.
					// That host adds the two templates, and every later host takes the else branch
					// and is appended to both. The result is exactly two templates, each with one
					// entry per host.
					if(list.size() == 0){
						//一个布撤防全新的模版
						for(int j = 0; j < 2;j++){
							//定义一个
							ProtectionModeTemplate protectionModetemplate = new ProtectionModeTemplate();
							// Pass j 0 builds the at-home template (type 1) and pass j 1 the away
							// template (type 0). The describe text comes from resources in the
							// app's current language.
							ArrayList<PMTemplate> pmTemplateList = new ArrayList<PMTemplate>();
							PMTemplate pmTemplate = new PMTemplate();
							ArrayList<PMMode> pmModes = new ArrayList<PMMode>(); 
							// If the host has no ext device list, getHostExtInfo() returns null
							// and extList.size() throws. The catch below then ends the sync early,
							// but the list built so far is still saved. The same applies in the
							// else branch.
							ArrayList<ExternalDeviceInfo> extList = getHostExtInfo(hosts.get(i).getExtDevInfos());
							// The first entry is the camera: type 1, disabled. Every ext device
							// after it is type 0, enabled. Example: devices numbered 3 and 5 give
							// modes (type 1, id 10, enable 0), (0, 3, 1) and (0, 5, 1).
							for(int l = 0;l < extList.size();l++){
								PMMode pmMode = new PMMode();
								pmMode.setType(l == 0 ? 1:0);
								pmMode.setId(extList.get(l).getiNum());
								pmMode.setEnable(l == 0 ? 0:1 );
								pmModes.add(pmMode);
							}
							pmTemplate.setModes(pmModes);
							pmTemplate.setHostId(hostIdstr);
							pmTemplateList.add(pmTemplate);
							protectionModetemplate.setType(j == 0?1 : 0);
							protectionModetemplate.setDescribe(j==0 ? JPushInitApplication.getInstance().getResources().
									getString(R.string.atHome_mode):JPushInitApplication.getInstance().getResources().
									getString(R.string.outHome_mode));
							protectionModetemplate.setTemplates(pmTemplateList);
							//添加在家/离家模式的布撤防模版
							list.add(protectionModetemplate);
						}
						
					}else{
						// Existing templates get an entry for this host only if they lack one,
						// built with the same default modes. Entries that already exist are left
						// untouched, so user changes survive and newly attached devices are not
						// added to them.
						for(int j = 0; j < list.size();j++){
							boolean isExist = false;
							//判断模版中是否存在deviceid相对应的信息，没有就添加一个新的
							ProtectionModeTemplate protectionModetemplate = list.get(j);
							ArrayList<PMTemplate> pmTemplateList = protectionModetemplate.getTemplates();
							for(int k = 0;k <pmTemplateList.size();k++){
								PMTemplate pmTemplate = pmTemplateList.get(k);
								String pmTemplateHostId = pmTemplate.getHostId();
								if(pmTemplateHostId  != null && !pmTemplateHostId .equals("")){
									if(hostIdstr.equals(pmTemplateHostId)){
										isExist = true;
										break;
									}
								}
							}
							if(!isExist){
						 		PMTemplate pmTemplate = new PMTemplate();
								ArrayList<PMMode> pmModes = new ArrayList<PMMode>(); 
								ArrayList<ExternalDeviceInfo> extList = getHostExtInfo(hosts.get(i).getExtDevInfos());
								for(int l = 0;l < extList.size();l++){
									PMMode pmMode = new PMMode();
									pmMode.setType(l == 0 ? 1:0);
									pmMode.setId(extList.get(l).getiNum());
									pmMode.setEnable(l == 0 ? 0:1 );
									pmModes.add(pmMode);
								}
								pmTemplate.setModes(pmModes);
								pmTemplate.setHostId(hostIdstr);
								pmTemplateList.add(pmTemplate);
							}
						}
						
					}
				}
			}
				
		} catch (Exception e) {
			// On any exception the list is still saved below, in whatever state it reached.
			e.printStackTrace();
		}
		//进行布撤防模版进行同步
		result = setProtectionModeTemplate(list);
		return result;
	}
	
	
	/**
	 * 获取主机的外接设备列表（首项为摄像头，其后为model为0的外接设备）
	 */
	private ArrayList<ExternalDeviceInfo> getHostExtInfo(List<ExternalDeviceInfo> list){
		ArrayList<ExternalDeviceInfo> extDevListAll = null;
		// Returns null, not an empty list, when the host has no ext list, so callers must check.
		if(list == null){
			Log.e(TAG, "list == null");
			return null;
		}else {
			extDevListAll = new ArrayList<ExternalDeviceInfo>();
			ExternalDeviceInfo extDevInfo = new ExternalDeviceInfo();
			extDevInfo.setStrCaption(JPushInitApplication.getInstance().getResources().getString(R.string.open_camera));
			// 10 marks the camera, matching getPeripheralName() where _num 10 is the camera. The
			// camera always comes first, and the mode defaults in synChronProtectionModeTemplate()
			// rely on that order.
			extDevInfo.setiNum(10);
			extDevListAll.add(extDevInfo);
			
			for(int i = 0;i < list.size();i++){
				// Only model 0 devices take part in protection modes.
				if(list.get(i).getiModel() == 0){
					extDevListAll.add(list.get(i));
				}
			}
		}
		return extDevListAll;
	}
	
	/**
	 * 保存布撤防测试模版
	 * @param template 布撤防模式
	 * @return
	 */
	public int setProtectionModeTemplate(ArrayList<ProtectionModeTemplate> template){
		String strJson = "";
		int result = -1;
		// null clears the stored templates by writing an empty string under "PROTECTIONMODE".
		if(template == null){
			Log.e(TAG, "template == null");
			result = BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("PROTECTIONMODE", strJson);
			return result;
		}
		//将模版信息序列化成string类型，保存在系统设置中
		try {
			// Stored shape:
			// [{"type","describe","templates":[{"hostId","modes":[{"type","id","enable"}]}]}].
			// getProtectionModeTemplate() reads this shape back.
			JSONArray arrayTemplates = new JSONArray();
			for (int i = 0; i<template.size(); i++){
				JSONObject temObj = new JSONObject();
				temObj.put("type", template.get(i).getType());
				temObj.put("describe",template.get(i).getDescribe());
				JSONArray arrayPMTemplates = new JSONArray();
				for(int j = 0; j<template.get(i).getTemplates().size();j++){
					JSONObject pmTemplateObj = new JSONObject();
					PMTemplate pmTemplate = template.get(i).getTemplates().get(j);
					pmTemplateObj.put("hostId", pmTemplate.getHostId());
					JSONArray arrayPMModes = new JSONArray();
					for(int k = 0; k<pmTemplate.getModes().size();k++){
						JSONObject pmModeObj = new JSONObject();
						PMMode pmMode = pmTemplate.getModes().get(k);
						pmModeObj.put("type", pmMode.getType());
						pmModeObj.put("id", pmMode.getId());
						pmModeObj.put("enable", pmMode.getEnable());
						arrayPMModes.put(k, pmModeObj);
					}
					pmTemplateObj.put("modes", arrayPMModes);
					arrayPMTemplates.put(j, pmTemplateObj);
				}
				temObj.put("templates", arrayPMTemplates);
				arrayTemplates.put(i, temObj);
			}
			strJson = arrayTemplates.toString();
		} catch (JSONException e) {
			// A JSON error leaves strJson empty, so the stored templates are cleared rather than
			// partly written.
			e.printStackTrace();
		}
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("PROTECTIONMODE", strJson);
		return result;
	}
		
	
	/**
	 * 获取布撤防模版
	 * @return
	 */
	public ArrayList<ProtectionModeTemplate> getProtectionModeTemplate(){
		String json = BusinessJNIAPI.GetInstance().buss_sdk_get_sys_config("PROTECTIONMODE");
		ArrayList<ProtectionModeTemplate> list = null;
		// Returns null only when nothing is stored. A parse error returns the templates read
		// before the error, as a non-null and possibly empty list.
		if(json == null || "".equals(json)){
			Log.e(TAG, "json == null");
			return list;
		}else{
			try {
				list = new ArrayList<ProtectionModeTemplate>();
				JSONArray  arrayTemplates = new JSONArray(json);
				for (int i = 0;i < arrayTemplates.length();i++){
					ProtectionModeTemplate protectionModetemplate = new ProtectionModeTemplate();
					JSONObject temObj = arrayTemplates.getJSONObject(i);
					protectionModetemplate.setType(temObj.getInt("type"));
					protectionModetemplate.setDescribe(temObj.getString("describe"));
					ArrayList<PMTemplate> pmTemplates = new ArrayList<PMTemplate>();
					JSONArray  arrayPMTemplate = temObj.getJSONArray("templates");
					for(int j = 0;j < arrayPMTemplate.length();j++){
						PMTemplate pmTemplate = new PMTemplate();
						JSONObject arrayPMTemplateObj = arrayPMTemplate.getJSONObject(j);
						pmTemplate.setHostId(arrayPMTemplateObj.getString("hostId"));
						ArrayList<PMMode> pmModes = new ArrayList<PMMode>(); 
						JSONArray  arrayPMMode = arrayPMTemplateObj.getJSONArray("modes");
						for(int k = 0;k< arrayPMMode.length();k++){
							PMMode pmMode = new PMMode();
							JSONObject arrayPMModeObj = arrayPMMode.getJSONObject(k);
							pmMode.setType(arrayPMModeObj.getInt("type"));
							pmMode.setId(arrayPMModeObj.getInt("id"));
							pmMode.setEnable(arrayPMModeObj.getInt("enable"));
							pmModes.add(pmMode);
						}
						pmTemplate.setModes(pmModes);
						pmTemplates.add(pmTemplate);
					}
					protectionModetemplate.setTemplates(pmTemplates);
					list.add(protectionModetemplate);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return list;
	}
	
	/**
	 * 智能APP 配置家庭wifi信息
	 * @param wifiSetInfo 设置家庭wifi信息模版
	 */
	public  int setHomeWifiSetInfo(Map<String,Boolean> wifiSetInfo) {
		String strJson = "";
		int result = -1;
		JSONObject templateObj = null;
		// Null or empty input stores nothing and returns -1.
		if(wifiSetInfo == null || wifiSetInfo.size() == 0){
			Log.e(TAG, "wifiSetInfo == null");
			return result;
		}
		try {
			templateObj = new JSONObject();
			//如果存在自动连接节点，先将自动连接的标识状态保存在
			//模版中并在wifiSetInfo移除auto标识。
			//对于没有auto标识，默认为0
			if(wifiSetInfo.get("autoEnable") != null){
				templateObj.put("autoEnable",wifiSetInfo.get("autoEnable") == true?1:0);
				wifiSetInfo.remove("autoEnable");
			}else {
				templateObj.put("autoEnable", 0);
			}
			JSONArray  wifiTemplates = new JSONArray();
			// The array is attached before it is filled. JSONObject keeps the reference, so
			// entries added in the loop still appear in the output.
			templateObj.put("wifiTemplate", wifiTemplates);
			Set<Map.Entry<String, Boolean>> entries = wifiSetInfo.entrySet();
			for (Map.Entry<String, Boolean> entry : entries) {
				String wifiName = entry.getKey();
				Boolean enable = entry.getValue();
				//key值为null，或者value为null跳过该节点
				if(wifiName == null || enable== null){
					continue;
				}
				JSONObject template = new JSONObject();
				template.put("name", wifiName);
				template.put("enable",enable?1:0);
				wifiTemplates.put(template);
			}
			strJson = templateObj.toString();	
			Log.i(TAG, strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stored shape: {"autoEnable":0|1,"wifiTemplate":[{"name","enable":0|1}]}.
		result = BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("HOMEWIFIINFO", strJson);
		return result;
	}
	
	//
	/**
	 * 获取设备是否属于当前用户
	 * @param deviceId 设备ID
	 * @param userId 用户ID
	 * @param obj Handler
	 * @return 成功/失败
	 */
	public int deviceIsBelongUser(String deviceId,String userId,Object obj) {
		return BusinessJNIAPI.GetInstance().buss_device_is_belong_user(deviceId, userId, obj);
	}
	
	/**
	 * 修改一个主机的在线状态
	 * @param hostId 主机ID
	 * @param isOnline 0-离线，1-在线
	 * @return 成功/失败
	 */
	public int modifyHostIsOnline(String hostId,int isOnline){
		return BusinessJNIAPI.GetInstance().buss_modify_host_is_online(hostId, isOnline);
	}
	
	/**
	 * 获取家庭wifi配置信息
	 * @return wifi名称与是否启用的对应表
	 */
	public Map<String,Boolean> getHomeWifiSetInfo() {
		String json = BusinessJNIAPI.GetInstance().buss_sdk_get_sys_config("HOMEWIFIINFO");
		Map<String,Boolean> wifiSetMap = new HashMap<String,Boolean>();
		// Returns null only when the native call returns null. A parse error returns what was read
		// so far, and an empty string fails to parse, giving an empty map. "autoEnable" comes back
		// as a map key next to the networks, matching what setHomeWifiSetInfo() takes.
		if(json == null){
			Log.e(TAG, "json == null");
			return null;
		}else {
			try {
				JSONObject wifiObj = new JSONObject(json);
				//是否开启自动连接
				if(wifiObj.has("autoEnable")){
					wifiSetMap.put("autoEnable", wifiObj.getInt("autoEnable") == 1?true:false);
				}
				//获取节点wifi的状态
				if(wifiObj.has("wifiTemplate")){
					JSONArray wifiTemplates =   wifiObj.getJSONArray("wifiTemplate");	
					for (int i = 0;i < wifiTemplates.length();i++){
						JSONObject  wifiTemplate= wifiTemplates.getJSONObject(i);
						// Entries missing either field are skipped.
						if (wifiTemplate.has("name") && wifiTemplate.has("enable")){
							String name = wifiTemplate.getString("name");
							int enable = wifiTemplate.getInt("enable");
							wifiSetMap.put(name, enable == 1?true:false);
						}
					}			
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		return wifiSetMap;
		
	}
	
	/**
	 * 获取共享设备单个通道的用户
	 * @param hostId 设备ID
	 * @param obj 回调
	 * @return 成功/失败
	 */
	public int getShareHostChannelUserInfo(String hostId,Object obj){
		return  BusinessJNIAPI.GetInstance().buss_get_share_host_channel_user_info(hostId, obj);
	}
	
	/**
	 * 获取共享通道的用户信息
	 * @param channelId 通道ID
	 * @param obj 回调
	 * @return 成功/失败
	 */
	public int getShareChannelUserInfo(String channelId,Object obj){
		return BusinessJNIAPI.GetInstance().buss_get_share_channel_user_info(channelId, obj);
	}
	
	/**
	 * 共享单个通道到某个用户.
	 * channelIds 通道ID 10000-00000（10000主机，00000通道）channelIds1,channelIds2,channelIds3);
	 */
	public int shareHostChannelToUser(String username,String hostId,
			String channelIds,Object obj){
		return BusinessJNIAPI.GetInstance().buss_share_host_channel_to_user(username, hostId, channelIds, obj);
	}
	
	/**
	 * 取消通道给用户共享
	 * @param channelIds 通道ID 10000-00000（10000主机，00000通道）channelIds1,channelIds2,channelIds3..
	 */
	public int disShareHostChannelToUser(String channelIds, Object obj) {
		return BusinessJNIAPI.GetInstance().buss_dis_share_host_channel_to_user(channelIds, obj);
	}
	
	
	//
	/**
	 * 本地添加设备
	 * 
	 * @param host
	 *            设备信息
	 * @return 成功/失败
	 */
	public  int addLocalP2PHost(Host host) {
		return BusinessJNIAPI.GetInstance().buss_add_local_p2p_host(host);
	}
	
	//
	/**
	 * 编辑本地设备
	 * 
	 * @param host
	 *            设备信息
	 * @return 成功/失败
	 */
	public  int modifyLocalP2PHost(Host host) {
		return BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host(host);
	}
	
	//
	/**
	 * 同步所有本地设备到平台
	 * 
	 * @param user_id
	 *            用户ID
	 * @param user_language
	 *            当前应用程序语言 0-中文，1-英文
	 * @param app_type
	 *            应用程序类型
	 * @return 成功/失败
	 */
	public  int synchronizeLocalHostsToPlatform(String user_id,int user_language,int app_type) {
		return BusinessJNIAPI.GetInstance().buss_synchronize_local_hosts_to_platform(user_id, user_language, app_type);
	}
	
	//
	/**
	 * 获取设备的通道数目
	 * 
	 * @param host_id
	 *            设备ID
	 * @param _obj
	 *            回调
	 * @return 成功/失败
	 */
	public  int getHostChannelCount(String host_id,Object _obj) {
		return BusinessJNIAPI.GetInstance().buss_get_host_channel_count(host_id, _obj);
	}
	
	//
	/**
	 * 延迟10s后每隔1s同步本地的主机到平台，直到同步成功
	 */
	public void synHostsToPlatformTimers() {
		// Calling again restarts the schedule: the earlier timer is cancelled first, so only one
		// runs.
		if (synHostsToPlatformTimers != null) {
			synHostsToPlatformTimers.cancel();
			synHostsToPlatformTimers = null;
		}
		synHostsToPlatformTimers = new Timer();
		synHostsToPlatformTimers.schedule(new TimerTask() {
			@Override
			public void run() {
				// 同步本地的主机到平台
				if(0 != BusinessController.getInstance().synchronizeLocalHostsToPlatform(serialNumber,1,Values.APP_VERSION_TYPE))
				{
					Log.e(TAG, "synchronizeLocalHostsToPlatform != 0");
				}else {
					if (synHostsToPlatformTimers != null) {
						synHostsToPlatformTimers.cancel();
						synHostsToPlatformTimers = null;
					}
				}
			}
		}, 10000, 1000);
	}
	
	//
	/**
	 * 延迟2s后每隔5s通知网络变化以重新注册sip。
	 */
	public void sipReRegTimer() {
		// Only one retry timer exists at a time; a new call cancels the previous one.
		if (sipRegTimer != null) {
			sipRegTimer.cancel();
			sipRegTimer = null;
		}
		sipRegTimer = new Timer();
		sipRegTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 检测sip是否注册成功
				if(0 != BusinessController.getInstance().netChangeNotify(0))
				{
					Log.e(TAG, "netChangeNotify != 0");
				}
			}
		}, 2000, 5000);
	}
	
	
	
	/**
	 * 主函数回调
	 * 
	 * @param fd
	 *            参数
	 * @param cmd
	 *            参数
	 * @param buf
	 *            参数
	 * @param size
	 *            参数
	 * @param udata
	 *            参数
	 */
	void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		// State changes here happen on the calling thread, before the event is queued. So a
		// listener that reads isP2pRegister() when the message arrives already sees the new value.
		// Codes other than 0, 1 and 2 change no state but are still forwarded.
		switch (cmd) {
		case 0://sip注册服务器成功	
			isP2pRegister = true;
			// A success stops the retries started by sipReRegTimer(). Without this the timer would
			// keep calling netChangeNotify(0) every 5 s.
			if (sipRegTimer != null) {
				sipRegTimer.cancel();
				sipRegTimer = null;
			}
			break;
		case 1://注册服务器失败
		case 2://连接中断 
			isP2pRegister = false;
			// Each failure or disconnect restarts the retry timer. sipReRegTimer() cancels any
			// earlier timer first, so repeated failures leave one timer running, not several.
			sipReRegTimer();
			break;
		default:
			break;
		}
		// The event is forwarded to the main-looper handler built in init(). That handler is null
		// until init() has passed its path checks, so a notification before then throws
		// NullPointerException. size and udata are not carried over: the listener always receives
		// 0 and null.
		Message msg = new Message();
		msg.what = MESSAGE_CALLBACK;
		msg.arg1 = fd;
		msg.arg2 = cmd;
		msg.obj = buf;
		handler.sendMessage(msg);
	}
	
	/**
	 * 添加监听事件
	 * 
	 * @param listener
	 *            参数
	 */
	public void setMainNotifyListener(MainNotifyListener listener) {
		this.mListener = listener;
	}

	/**
	 * 主函数回调接口
	 * 
	 */
	public interface MainNotifyListener {
		int EVENT_LOGIN_SUCESS = 3;	//登录成功
		int EVENT_LOGIN_FAILD = 4;	//登录失败
		int EVENT_LOGIN_DISCONNECT = 5;	//登录断开

		/**
		 * 主函数回调
		 * 
		 * @param fd
		 *            参数
		 * @param cmd
		 *            参数
		 * @param buf
		 *            参数
		 * @param size
		 *            参数
		 * @param udata
		 *            参数
		 */
		public void MainNotifyFun(int fd, int cmd, String buf, int size,
				Object udata);
	}
	
	/**
	 * 上传程序版本
	 * @param _host_id
	 * @param _frc_type
	 * @param _frc_ver
	 * @param _ie_type
	 * @param _ie_ver
	 * @param _wg_type
	 * @param _wg_ver
	 * @param _ui_type
	 * @param _ui_ver
	 * @param _obj
	 * @return
	 */
	public int modifyDeviceVersion(String _host_id,int _frc_type,String _frc_ver,
			int _ie_type,String _ie_ver,int _wg_type,String _wg_ver,int _ui_type,String _ui_ver,Object _obj){
		return BusinessJNIAPI.GetInstance().buss_modify_device_version(_host_id, _frc_type, _frc_ver, _ie_type, _ie_ver, 
				_wg_type, _wg_ver, _ui_type, _ui_ver, _obj);
	}
	
	/**
	 * 获取设备软件版本信息
	 * @param _host_id
	 * @param _obj
	 * @return
	 */
	public int getDeviceVersionInfo(String _host_id,Object _obj){
		 return BusinessJNIAPI.GetInstance().buss_get_device_version_info(_host_id, _obj);
	}

	private boolean UpdateDatabaseInfo(Context context) {
		boolean success = false;
		int languageType = 0;
		// Only a CN country locale selects language 0; every other locale uses 1.
		if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")) {
			languageType = 0;
		} else {
			languageType = 1;
		}
		// -1 means the task could not be created. Any other value is a task id that must still be
		// started, and only a start result of 0 counts as success. This method shows Toasts, so it
		// has to run on a thread with a Looper.
		int loginfd = getInstance().updateDatabaseInfo(languageType, Values.APP_VERSION_TYPE, null);
		if (-1 == loginfd) {
			Toast toast = Toast.makeText(context, context.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
			toast.show();
		} else { //启动查询主机数据信息
			int ret = getInstance().startTask(loginfd);
			if (ret != 0) {
				Toast.makeText(context, context.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			} else {
				success = true;
			}
		}
		return success;
	}

	public void checkAreaSet(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// The network lookup runs on its own executor so it can be abandoned after 1 s.
				// Any failure, including the timeout, is treated as no result (-1).
				ExecutorService executorService = Executors.newSingleThreadExecutor();
				Future<Integer> result = executorService.submit(new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						return AreaUtils.getAreaByNet(context);
					}
				});
				int areaCodeFromNet = -1;
				try {
					areaCodeFromNet = result.get(1000, TimeUnit.MILLISECONDS);
				} catch (Exception e) {
					result.cancel(true);
					executorService.shutdown();
					areaCodeFromNet = -1;
				}
				// Every branch but one sets COUNTRY_AREA_VERSION, calls init() and posts message
				// 22. A getArea() value below 0 means no area has been saved yet.
				if (areaCodeFromNet == -1) {//获取ip失败
					if (AreaUtils.getArea(context) < 0) {
							Values.COUNTRY_AREA_VERSION = 4;//获取不到ip 则默认为 US 服务器
							AreaUtils.setArea(context, 4);
							getInstance().init(Values.DATABASE_PATH + "easycloud.db", Values.APP_PATH);
							sendToFinishView(handler);
					} else {//之前 获取过local area code，但是本次获取ip失败
						Values.COUNTRY_AREA_VERSION = AreaUtils.getArea(context);
						getInstance().init(Values.DATABASE_PATH + "easycloud.db", Values.APP_PATH);
						sendToFinishView(handler);
					}
				} else {
					if (AreaUtils.getArea(context) < 0) {//第一次启动
							Values.COUNTRY_AREA_VERSION = areaCodeFromNet;
							AreaUtils.setArea(context, areaCodeFromNet);
							getInstance().init(Values.DATABASE_PATH + "easycloud.db", Values.APP_PATH);
							sendToFinishView(handler);
					} else {
						if (AreaUtils.getArea(context) == areaCodeFromNet) {//本次local area code和获取的area code 相同
							Values.COUNTRY_AREA_VERSION = AreaUtils.getArea(context);
							getInstance().init(Values.DATABASE_PATH + "easycloud.db", Values.APP_PATH);
							sendToFinishView(handler);
						} else {//本次local area code和获取的area code 不同
							// This is the only branch that skips init(). It posts 21 with the
							// network's area in arg1 and leaves choosing the area and calling
							// init() to the handler's owner.
							if (AreaUtils.shouldNotice(context)) {
								//切换area
								Message message = Message.obtain();
								message.what = 21;
								message.arg1 = areaCodeFromNet;
								handler.sendMessage(message);
							} else {//之前已经提示过用户，不需要在提示，直接用旧的area code
								Values.COUNTRY_AREA_VERSION = AreaUtils.getArea(context);
								getInstance().init(Values.DATABASE_PATH + "easycloud.db", Values.APP_PATH);
								sendToFinishView(handler);
							}
						}

					}
				}
			}

			// handler here is the Handler passed to checkAreaSet(), not this class's main-looper
			// handler.
			public void sendToFinishView(Handler handler) {
				Message message = Message.obtain();
				message.what = 22;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	
	
}
