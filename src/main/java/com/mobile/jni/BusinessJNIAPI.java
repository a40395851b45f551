/*
 * Declares the Java side of a JNI binding. Every method except GetInstance is native with no Java
 * body, so each call runs code in a native library. GetInstance hands out one shared instance.
 * Callers pass plain values, Strings, arrays and untyped Object arguments and get back an int or a
 * String. Each declaration must keep its exact name, parameter types and this package, because the
 * JVM binds native methods by them; calling one that was never bound throws UnsatisfiedLinkError.
 */
package com.mobile.jni;

public class BusinessJNIAPI {
	/**
	 * Public and non-final, so it can be read or replaced directly; it is null until GetInstance
	 * first runs.
	 */
	public static BusinessJNIAPI instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static BusinessJNIAPI GetInstance()
	{
		if(null == instance)
			instance = new BusinessJNIAPI();
		return instance;
	}
	
	/**
	 * Host data is typed as Object, so the compiler accepts any argument and only the native side
	 * decides which class it reads.
	 */
	public native int buss_add_local_p2p_host(Object host);
	public native int buss_modify_local_p2p_host(Object host);
	/**
	 * The ddns forms take an extra listener argument, unlike the p2p add and modify calls above.
	 */
	public native int buss_add_ddns_host(Object host, Object listener);
	public native int buss_modify_ddns_host(Object host, Object listener);
	public native int buss_add_channels(String channels, Object[] info);
	public native int buss_delete_host(String hostId, Object listener);
	public native int buss_modify_host_caption(String hostId, String caption, Object listener);
	public native int buss_modify_channel_caption(String channelId, String caption);
	public native int buss_synchronize_host(Object listener);
	public native int buss_get_device_version_info(String hostId, Object listener );
	public native int buss_get_device_version_info_ex(String hostId, Object listener );
	public native int buss_modify_device_version(String hostId, int devType, String kernelVersion, int ieType,
			String ieVersion, int wgType,String wgVersion, int uiType, String uiVersion, Object listener);
	/**
	 * The _ex form keeps hostId first and the listener last but replaces every argument in
	 * between.
	 */
	public native int buss_modify_device_version_ex(String hostId, int devType, String deviceModal, int systemVer,
			String devPf, int clientVer,String deviceMd5, int clientChk, String url, Object listener);
	public native int buss_get_download_url(int type, int channel, Object listener);
    //拉取订阅主机列表
    public native int buss_refreash_hosts_public(int pageSize, int pageNum, int type, int devTypeId, boolean clearAllOld, Object listener);
    //拉取所有主机，含公有私有
    public native String  buss_get_all_hosts_public(int flag);	
    /**
     * Takes is_online as an int, not a boolean.
     */
    public native int buss_modify_host_is_online(String hostId, int is_online);

	/**
	 * @return 0  成功  其他为错误码
	 */
	public native int SendAudioData(byte[] soundData, int count);
	
	/**
	 * These getters return their data directly as a String instead of taking a listener.
	 */
	public native String buss_get_user_info();
	public native String buss_get_all_hosts();
	public native String buss_get_host_cloud_info(String hostId);
	public native int buss_set_host_cloud_info(String hostId, String info, Object listener);
	public native String buss_get_all_cloud_record_strategy();
	public native int buss_add_cloud_record_strategy(Object s);
	public native int buss_modify_cloud_record_strategy(Object s);
	public native int buss_delete_cloud_record_strategy(String hostId);
	/**
	 * Most account and alarm calls below end with an untyped Object, checked only by native code.
	 */
	public native int buss_is_login();
	public native int buss_test_online(Object object);
	public native int buss_get_unread_alarm_num(Object object);
	public native int buss_get_receive_alarm_enable(Object object);
	public native int buss_set_receive_alarm_enable(int isReceive, Object object);
	public native int buss_get_alarm_infos(int beginId, int count, Object object);
	public native int buss_get_alarm_info_by_alarm_id(String alarmId, Object object);
	public native int buss_get_alarm_info_by_host_list(String hostlist, int p1, int p2, Object object);
	public native int buss_read_alarm_info(String alarmId, Object object);
	public native int buss_read_all_alarm_info(Object object);
	public native int buss_delete_alarms(String alarmIds, Object object);
	public native int buss_delete_all_alarm(Object object);
	public native int buss_is_have_new_version(int devType, String kernelVersion, int ieType,
			String ieVersion, int wgType, String wgVersion, int uiType,
			String uiVersion, Object listener);
	public native int buss_get_lastest_version(int type, Object object);
	public native int buss_modify_username(String userName, Object object);
	/**
	 * The three init forms differ only in their arguments; buss_init_ex1 is the only one with a
	 * boolean and separate path strings.
	 */
	public native int buss_init_ex1(String dbPath, String recordPath,String crashPath, int areaVersion, boolean tlsEnable,Object listener);
	public native int buss_init_ex(String serverIp, String serverPort,String appId, int appDas, Object object);
	public native int buss_init(String appid, String pageCount, Object object);
	public native int buss_user_registe(String identifyCodeId, String password,
			Object object);
	public native int buss_visitor_login(Object object);
	public native int buss_bind_email(String email, String password, Object object);
	public native int buss_bind_phone_num(String phoneNum, String password,
			Object object);
	public native int buss_retrieve_user_password(String userInfo,
			int language, int systemType, Object object);
	public native int buss_set_password(String identifyCodeId, String password, Object object);
	public native int buss_refreash_hosts(Object object);
	
	/**
	 * language and systemType are plain ints here, as in the other calls that take them.
	 */
	public native int buss_login(String userName, String password, int language, int systemType, Object listener);

	public native String buss_get_host_info_by_qrcode(String qrcode);
	/**
	 * @param qrcode 二维码值
	 * @param path 二维码保存的地址
	 */
	public native int buss_make_qrcode_picture(String qrcode,String path);

	public native int buss_update_database();
	public native int buss_update_database_info(int language, int systemType, Object object);

	public native int buss_modify_password(String oldPassword, String newPassword, Object object);

	public native int buss_logout();
	//添加 设备账号
	public native int buss_add_host_by_id(String hostId, String caption, Object object);
	public native int buss_get_maintenance(Object object);
	public native int buss_add_host_by_qrcode(String qrcode, String caption, Object object);
	/**
	 * The capital H is part of the bound name; changing its case breaks the link to the native
	 * function.
	 */
	public native int buss_get_Hostinfo(String hostId, Object object);
	public native int buss_get_host_channel_count(String hostId, Object object);
	public native String buss_get_ip_by_hostid(String hostId);
	public native int buss_update_host_click_rate(String hostId, Object object);
	public native int buss_net_change_notify(int netType);
	//查询服务器地址
	public native String buss_get_server_url();
	/**
	 * Paged by pageSize and page, unlike buss_get_all_record_files, which takes no arguments.
	 */
	public native String buss_get_record_files(int pageSize, int page);
	//删除全部录像文件
	public native int buss_delete_all_record_file();
	//删除指定录像文件
	public native int buss_delete_record_file(int fileId);
	//增加录像文件
	public native int buss_add_record_file(String fileName, String savePath, Object startTime, Object endTime, int fileSize, String channelId,int fileType ,String thumbnail);
	//枚举本地录像。
	public native String buss_get_all_record_files();
	//增加反馈信息
	public native int buss_add_feedback(String feedback, Object object);
	public native int buss_sign_all_alarms_as_readed(String hostId, Object object);
	public native int buss_sign_alarms_as_readed(String hostId, Object object);
	public native int buss_delete_alarms_no_user(String hostId, Object object);
	/**
	 * Favorite group calls name groups and channels by String ids and return an int.
	 */
	public native int buss_add_favorite_group(String groupName, String groupInfo);
	public native int buss_add_favorite_group_channel(String groupId, String channelId);
	public native int buss_delete_favorite_group(String groupId);
	public native int buss_delete_favorite_group_channel(String groupId, String channelId);
	public native String buss_get_all_favorite_group();
	//修改分组名称
	public native int buss_modify_favorite_group(String groupId, String groupInfo);
	public native int buss_synchronize_local_hosts_to_platform(String userId, int language, int appType);
	//分享设备。
	public native int buss_share_host_to_pubilc(String hostId, Object object);
	public native int buss_disshare_host_to_pubilc(String hostId, Object object);
	public native int buss_share_host_to_user(String hostId, String userInputInfo, Object object);
	public native int buss_disshare_host_to_user(String hostId, String userIds, Object object);
	public native int buss_share_host_channel_to_user(String userName, String hostId, String channelIds, Object object);
	public native int buss_dis_share_host_channel_to_user(String channelIds, Object object);
	//获取分享用户。
	public native int buss_get_share_host_channel_user_info(String hostId, Object object);
	public native int buss_get_share_users_of_host(String hostId, Object object);
	public native int buss_get_share_channel_user_info(String channelId, Object object);
	public native int buss_device_is_belong_user(String hostId, String userId, Object object);
	public native int buss_add_cloud_account(Object object);
	public native int buss_modify_cloud_account(Object object);
	public native int buss_delete_cloud_account(String hostId);
	public native String buss_get_all_cloud_account();
	public native String buss_get_senior_search_record_files(String hostId, String condition, String[] value);
	public native String buss_get_ordinary_search_record_files(String hostId);
	public native int buss_get_identifycode_by_email(String email, String password, int language, int systemType, Object listener);
	public native int buss_get_identifycode_by_phone(String phone, String country, int language, int systemType, Object listener);
	public native int buss_check_identity_code(String identifyCodeId, String identifyCode, Object object);
	/**
	 * Takes hostId as an int here, while most calls pass it as a String. Arrays are passed by
	 * reference, so native code can write into the caller's key, value and channelName arrays.
	 */
	public native int buss_sdk_get_channel_config(int hostId, int config, int[] key, int[] value, String[] channelName);
	public native int buss_sdk_find_file_close(int findFd);//关闭获取录像文件列表
	public native String buss_get_peripheral_name(String hostId, int num);
	public native String buss_get_video_decrypt(int type, String id);

	public native String buss_get_fluent(String hostId, int channel);

	public native int buss_set_video_decrypt(int type, String id, String password);
	public native int buss_set_fluent(String hostId, int channel, int typeIndex, int defn, int fluent);
	public native int buss_set_fluent_ex(String hostId, int channel, int typeIndex, int defn, int videoSize, int frameRate, int bitRate, int fluent);

	public native String buss_get_wifi_info(String wifiName);
	public native int buss_set_wifi_info(String ssid, String password, boolean save);

	/**
	 * The buss_pt_ calls form their own group; their ids mix String and int types, as
	 * buss_pt_login shows.
	 */
	public native int buss_pt_init(String hostId, String hostName, Object object);

	public native int buss_pt_login(String user, String passwd, String hostAddress, int hostId, int userId, int isDns,
			String modId, String modName, String modIp, String modUri, int hostPort, String cliAPortRange, Object object);

	public native int buss_pt_get_custom_tree(String modId, String modEnt, String parentId, Object object);
	public native int buss_pt_get_resource_tree(String modId, String modEnt, String mode, Object object);
	public native int buss_pt_get_item_by_id(String modId, String surl, Object object);

	public native int buss_pt_get_objs_by_area_id(String modId, String surl, Object object);
	public native int buss_pt_get_all_ms(Object object);
	public native int buss_pt_get_user_info_by_user_id(String modId, String phoneNum, Object object);
	public native int buss_pt_query_dev_tree(String modId, Object object);
	public native int buss_pt_query_area_channel_num(String categoryId, Object object);
	public native int buss_pt_query_search_tree_by_type(String modId, String mode, String modEnt, int parentId, int types,
			String cliAPortRange, String tag, Object object);

	/**
	 * types is a long, the only long parameter in the class.
	 */
	public native int buss_pt_query_obj_by_parent_id(String modId, String hostId, String parentId, long types, String categoryId,
			Object object);
	/**
	 * The buss_sdk_ calls mostly take an int handle such as logonFd or fd first; as a bare int,
	 * nothing in Java ties it to the call that produced it.
	 */
	public native int buss_sdk_hardplay_start_ex(int logonFd, int udata, Object info, Object dataCallBack,  Object yuvCallBack);
	public native int buss_sdk_get_config(int logonFd, int channel, int cmd, Object config);
	public native int buss_sdk_get_config_ex(int logonFd, int channel, int cmd, Object config, Object listener);  
	/**
	 * Same argument shape as the sdkSetconfigEx calls in ProtectionModeController: login fd,
	 * channel, command, config object and listener.
	 */
	public native int buss_sdk_set_config_ex(int logonFd, int channel, int cmd, Object config, Object listener);  

	public native int buss_sdk_manage_audio_recording(int fd, int op, Object p, int size, Object object);
	public native int buss_sdk_ptz_control(int fd, int channelId, Object param);

	public native int buss_sdk_get_audio_recording_list(int fd, Object object);
	public native int buss_sdk_delete_audio_recording(int fd, String audioName, Object object);

	public native int buss_sdk_play_audio_recording(int fd, String audioName, Object object);

	public native int buss_sdk_get_picture(String path, String hostId, int channel, int alarmType, Object time, int timeout, Object listener);

	public native String buss_sdk_get_qrcode(String ssid, String password, String ip);

	public native int buss_sdk_set_system_config(String config);
	public native String buss_sdk_get_system_config();
	public native int buss_sdk_set_sys_config(String key , String value);
	
	public native String buss_sdk_get_sys_config(String key	);
	public native int buss_sdk_ptz_control_ex(int fd, Object param);
	public native int buss_sdk_realplay_start(int logonFd, Object info, Object dataCallBack, Object yuvCallBack);
	public native int buss_sdk_realplay_stop(int fd);
	/**
	 * Its name mirrors sdkLogoffHost, which ProtectionModeController calls with each saved login
	 * fd.
	 */
	public native int buss_sdk_logoff_host(int fd);
	public native int buss_sdk_play_open_file(int index, Object playInfo, String path);
	public native int buss_sdk_play_close_file(int fd);
	public native int buss_sdk_play_play(int fd);
	public native int buss_sdk_play_stop(int fd);
	public native int buss_sdk_play_pause(int fd);
	public native int buss_sdk_play_step(int fd);
	public native int buss_sdk_play_fast(int fd, int speed);
	public native int buss_sdk_play_fastbackward(int fd);
	/**
	 * The volume getters take an int[]; since arrays are references, native code can fill the
	 * caller's array.
	 */
	public native int buss_sdk_play_get_volumn(int fd, int[] value);
	public native int buss_sdk_play_set_volumn(int fd, int percent);
	public native int buss_sdk_play_open_audio(int fd);
	public native int buss_sdk_play_close_audio(int fd);
	public native int buss_sdk_realplay_get_volumn(int fd, int[] value);
	public native int buss_sdk_realplay_set_volumn(int fd, int percent);
	public native int buss_sdk_realplay_open_sound(int fd);
	public native int buss_sdk_realplay_close_sound(int fd);
	public native int buss_sdk_play_get_pos(int fd);
	public native int buss_sdk_play_set_pos(int fd, int percent);
	public native int buss_sdk_realplay_get_rx_bytes_per_sec(int fd);
	public native int buss_sdk_play_get_total_time(int fd);
	
	public native int buss_sdk_play_get_play_time(int fd);
	public native int buss_sdk_realplay_capture_pic(int fd, int mode, String file_path);
	public native int buss_sdk_play_capture_pic(int fd, int mode, String file_path);
	public native int buss_sdk_find_file(int logonFd, int channel, int fileType, String cardNum, Object startTime, Object endTime, Object listener);
	
	/**
	 * Object filevalue[] is C-style array syntax and means the same as Object[].
	 */
	public native int buss_sdk_find_file_next(int fd, int[] value, Object filevalue[]);

	/**
	 * Three logon forms: by hostId alone, by hostId with connType and a logonInfo object, and by
	 * uid.
	 */
	public native int buss_sdk_logon_host(String hostId);

	public native int buss_sdk_logon_host_by_type(String hostId, int connType, Object logonInfo);

	public native int buss_sdk_play_set_video_decrypt(int fd, String key);
	public native int buss_sdk_logon_host_by_p2ptype(String uid);
	public native int buss_sdk_set_config(int logonFd, int channel, int cmd, Object config);
	public native int buss_sdk_stop_record(int fd);
	 
	
	public native int buss_sdk_video_decrypt(int fd, String authcode);
	public native int buss_sdk_set_video_quality(int logonFd, int channel, int stream, int quality);
	public native int buss_sdk_set_video_quality_ex(int logonFd, int channel, int stream, int quality, int videoSize,int frameRate,int bitRate,int iFrameRate);
	public native int buss_sdk_stop_audio_arm_play(int fd);
	public native int buss_sdk_stop_all_record(int fd);
	/**
	 * Takes an untyped inBuffer with its inSize and an int[] named outValue.
	 */
	public native int buss_sdk_hardplay_control(int playFd, int controlCode, Object inBuffer, int inSize, int[] outValue);
	public native int buss_sdk_start_record(int playFd, String path);
	public native int buss_sdk_start_record_amr(int decodeIndex, String file_path);

	public native int buss_sdk_stop_record_amr(int fd);

	public native int buss_sdk_start_audio_arm_play(int decodeIndex, String file_path);

	public native int buss_sdk_get_external_device_list(int logonFd, Object listener);//获取所有前端设备列表

	public native int buss_sdk_search_finished_response(Object smartIpcInfo);
	public native int buss_sdk_start_talk(int logonFd, Object talkInfo, int udata, Object dataCallBack);
	public native int buss_sdk_stop_talk(int fd);
	public native int buss_sdk_talk_control(int talkFd, int capture, int play);
	public native int buss_sdk_is_logon(int fd);
	public native int buss_sdk_manage_external_device(int logonFd, int cmd, String hostId, Object extDevInfo, Object listener);

	public native int buss_sdk_search_external_device(int logonFd, int extDevType, Object listener);

	public native int buss_sdk_register_filter(int fd, String filter, Object object);

	/**
	 * The _ex form adds a leading int type and otherwise keeps the same arguments.
	 */
	public native int buss_sdk_start_search_smart_ipc(String ssid, String password, String mac, String ip, Object object);
	public native int buss_sdk_start_search_smart_ipc_ex(int type, String ssid, String password, String mac, String ip, Object object);
	public native int buss_sdk_stop_search_smart_ipc(int fd);

	public native int buss_sdk_hardplay_capture_pic(int fd, int param, String param2);
	
	public native int buss_sdk_hardplay_open_audio(int fd);

	public native int buss_sdk_hardplay_close_audio(int fd);
	public native int buss_sdk_hardplay_start(int logonFd, int udata, Object info, Object dataCallBack, Object yuvCallBack);
	public native int buss_sdk_hardplay_stop(int fd);

	public native int buss_sdk_hardplay_get_volumn(int fd, int[] values);
	public native int buss_sdk_hardplay_set_volumn(int fd, int percent);

	/**
	 * These names mirror the startTask and stopTaskEx calls in ProtectionModeController;
	 * buss_stop_task and buss_stop_task_ex both take a single int.
	 */
	public native int buss_start_task(int fd);
	public native int buss_stop_task(int fd);
	public native int buss_stop_task_ex(int fd);
}
