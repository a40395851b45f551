package com.mobile.jni;

public class BusinessJNIAPI {
	public static BusinessJNIAPI instance = null;
	
	public static BusinessJNIAPI GetInstance()
	{
		if(null == instance)
			instance = new BusinessJNIAPI();
		return instance;
	}
	
	public native int buss_add_local_p2p_host(Object host);
	public native int buss_modify_local_p2p_host(Object host);
	public native int buss_add_ddns_host(Object host, Object listener);
	public native int buss_modify_ddns_host(Object host, Object listener);
	public native int buss_add_channels(String channels, Object[] info);
	public native int buss_delete_host(String hostId, Object listener);
	public native int buss_modify_host_caption(String hostId, String caption, Object listener);
	public native int buss_modify_channel_caption(String channelId, String caption);
	public native int buss_synchronize_host(Object host);
	public native int buss_get_device_version_info(String hostId, Object listener );
	public native int buss_get_device_version_info_ex(String hostId, Object listener );
	public native int buss_modify_device_version(String hostId, int devType, String deviceModal, int systemVer,
			String devPf, int clientVer,String deviceMd5, int clientChk, String url, Object listener);
	public native int buss_modify_device_version_ex(String hostId, int devType, String deviceModal, int systemVer,
			String devPf, int clientVer,String deviceMd5, int clientChk, String url, Object listener);
	public native int buss_get_download_url(int type, int channel, Object listener);
    //拉取订阅主机列表
    public native int buss_refreash_hosts_public(int p1, int pageCount, int timeSpan, int p2, boolean p3, Object listener);
    //拉取所有主机，含公有私有
    public native String  buss_get_all_hosts_public(int flag);	
    public native int buss_modify_host_is_online(String hostId, int is_online);

	/**
	 * @return 0  成功  其他为错误码
	 */
	public native int SendAudioData(byte[] soundData, int count);
	
	public native String buss_get_user_info();
	public native String buss_get_all_hosts();
	public native String buss_get_host_cloud_info(String hostId);
	public native int buss_set_host_cloud_info(String hostId, String info, Object listener);
	public native String buss_get_all_cloud_record_strategy();
	public native int buss_add_cloud_record_strategy(Object s);
	public native int buss_modify_cloud_record_strategy(Object s);
	public native int buss_delete_cloud_record_strategy(String hostId);
	public native int buss_is_login();
	public native int buss_test_online(Object object);
	public native int buss_get_unread_alarm_num(Object object);
	public native int buss_get_receive_alarm_enable(Object object);
	public native int buss_set_receive_alarm_enable(int isReceive, Object object);
	public native int buss_get_alarm_infos(int p1, int p2, Object object);
	public native int buss_get_alarm_info_by_alarm_id(String alarmId, Object object);
	public native int buss_get_alarm_info_by_host_list(String hostlist, int p1, int p2, Object object);
	public native int buss_read_alarm_info(String alarmId, Object object);
	public native int buss_read_all_alarm_info(Object object);
	public native int buss_delete_alarms(String alarmId, Object object);
	public native int buss_delete_all_alarm(Object object);
	public native int buss_is_have_new_version(int pf, String url, int devType,
			String devModel, int devVer, String sdkVer, int sdkRev,
			String appVer, Object object);
	public native int buss_get_lastest_version(int type, Object object);
	public native int buss_modify_username(String userName, Object object);
	public native int buss_init_ex1(String serverIp, String serverPort,String appId, int appDas, boolean isTest,Object object);
	public native int buss_init_ex(String serverIp, String serverPort,String appId, int appDas, Object object);
	public native int buss_init(String appid, String pageCount, Object object);
	public native int buss_user_registe(String userId, String devType,
			Object object);
	public native int buss_visitor_login(Object object);
	public native int buss_bind_email(String email, String userId, Object object);
	public native int buss_bind_phone_num(String phoneNum, String userId,
			Object object);
	public native int buss_retrieve_user_password(String email_phone,
			int pageCount, int type, Object object);
	public native int buss_set_password(String userId, String password, Object object);
	public native int buss_refreash_hosts(Object object);
	
	public native int buss_login(String UserId, String password, int type, int kp2p, Object object);

	public native String buss_get_host_info_by_qrcode(String qrcode);
	/**
	 * @param hostId 主机id
	 * @param hostName 主机名称
	 */
	public native int buss_make_qrcode_picture(String hostId,String hostName);

	public native int buss_update_database();
	public native int buss_update_database_info(int isRemote, int isreset, Object object);

	public native int buss_modify_password(String oldPassword, String newPassword, Object object);

	public native int buss_logout();
	//添加 设备账号
	public native int buss_add_host_by_id(String hostId, String password, Object object);
	public native int buss_get_maintenance(Object object);
	public native int buss_add_host_by_qrcode(String hostId, String password, Object object);
	public native int buss_get_Hostinfo(String hostId, Object object);
	public native int buss_get_host_channel_count(String hostId, Object object);
	public native String buss_get_ip_by_hostid(String hostId);
	public native int buss_update_host_click_rate(String hostId, Object object);
	public native int buss_net_change_notify(int netType);
	//查询服务器地址
	public native String buss_get_server_url();
	public native String buss_get_record_files(int pageCount, int page);
	//删除全部录像文件
	public native int buss_delete_all_record_file();
	//删除指定录像文件
	public native int buss_delete_record_file(int fileId);
	//增加录像文件
	public native int buss_add_record_file(String hostId, String record, Object startTime, Object endTime, int isOver, String fileType,int recordSize ,String caption);
	//枚举本地录像。
	public native String buss_get_all_record_files();
	//增加反馈信息
	public native int buss_add_feedback(String email, Object object);
	public native int buss_sign_all_alarms_as_readed(String hostId, Object object);
	public native int buss_sign_alarms_as_readed(String hostId, Object object);
	public native int buss_delete_alarms_no_user(String hostId, Object object);
	public native int buss_add_favorite_group(String groupName, String groupInfo);
	public native int buss_add_favorite_group_channel(String groupId, String channelId);
	public native int buss_delete_favorite_group(String groupId);
	public native int buss_delete_favorite_group_channel(String groupId, String channelId);
	public native String buss_get_all_favorite_group();
	//修改分组名称
	public native int buss_modify_favorite_group(String groupId, String groupInfo);
	public native int buss_synchronize_local_hosts_to_platform(String filename, int p1, int p2);
	//分享设备。
	public native int buss_share_host_to_pubilc(String hostId, Object object);
	public native int buss_disshare_host_to_pubilc(String hostId, Object object);
	public native int buss_share_host_to_user(String userName, String hostId, Object object);
	public native int buss_disshare_host_to_user(String userName, String hostId, Object object);
	public native int buss_share_host_channel_to_user(String userName, String hostId, String channelName, Object object);
	public native int buss_dis_share_host_channel_to_user(String userName, Object object);
	//获取分享用户。
	public native int buss_get_share_host_channel_user_info(String hostId, Object object);
	public native int buss_get_share_users_of_host(String hostId, Object object);
	public native int buss_get_share_channel_user_info(String userName, Object object);
	public native int buss_device_is_belong_user(String userName, String hostId, Object object);
	public native int buss_add_cloud_account(Object object);
	public native int buss_modify_cloud_account(Object object);
	public native int buss_delete_cloud_account(String hostId);
	public native String buss_get_all_cloud_account();
	public native String buss_get_senior_search_record_files(String hostId, String condition, String[] value);
	public native String buss_get_ordinary_search_record_files(String hostId);
	public native int buss_get_identifycode_by_email(String hostId, String channel, int fileType, int dataType, Object object);
	public native int buss_get_identifycode_by_phone(String hostId, String channel, int fileType, int dataType, Object object);
	public native int buss_check_identity_code(String hostId, String channel, Object object);
	public native int buss_sdk_get_channel_config(int hostId, int config, int[] key, int[] value, String[] channelName);
	public native int buss_sdk_find_file_close(int fileId);//关闭获取录像文件列表
	public native String buss_get_peripheral_name(String hostId, int count);
	public native String buss_get_video_decrypt(int type, String hostId);

	public native String buss_get_fluent(String hostId, int channel);

	public native int buss_set_video_decrypt(int onvif, String hostId, String passwd);
	public native int buss_set_fluent(String hostId, int channel, int typeIndex, int defn, int fluent);
	public native int buss_set_fluent_ex(String hostId, int channel, int typeIndex, int defn, int cameraParam, int fluent, int frameIndex, int color);

	public native String buss_get_wifi_info(String wifiName);
	public native int buss_set_wifi_info(String wifiName, String info, boolean enable);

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

	public native int buss_pt_query_obj_by_parent_id(String modId, String hostId, String parentId, long types, String categoryId,
			Object object);
	public native int buss_sdk_hardplay_start_ex(int fd, int p1, Object surfaceViewObj, Object otherParams,  Object object);
	public native int buss_sdk_get_config(int fd, int key, int count, Object object);
	public native int buss_sdk_get_config_ex(int fd, int key, int count, Object p1, Object object);  
	public native int buss_sdk_set_config_ex(int fd, int key, int count, Object p1, Object object);  

	public native int buss_sdk_manage_audio_recording(int fd, int op, Object p, int size, Object object);
	public native int buss_sdk_ptz_control(int fd, int channelId, Object param);

	public native int buss_sdk_get_audio_recording_list(int fd, Object object);
	public native int buss_sdk_delete_audio_recording(int fd, String path, Object object);

	public native int buss_sdk_play_audio_recording(int fd, String path, Object object);

	public native int buss_sdk_get_picture(String uid, String localPath, int onOff, int channel, Object index, int count, Object identityCode);

	public native String buss_sdk_get_qrcode(String uid, String user, String password);

	public native int buss_sdk_set_system_config(String config);
	public native String buss_sdk_get_system_config();
	public native int buss_sdk_set_sys_config(String key , String value);
	
	public native String buss_sdk_get_sys_config(String key	);
	public native int buss_sdk_ptz_control_ex(int fd, Object param);
	public native int buss_sdk_realplay_start(int fd, Object callBack, Object threadId, Object decryptCode);
	public native int buss_sdk_realplay_stop(int fd);
	public native int buss_sdk_logoff_host(int fd);
	public native int buss_sdk_play_open_file(int fd, Object path, String key);
	public native int buss_sdk_play_close_file(int fd);
	public native int buss_sdk_play_play(int fd);
	public native int buss_sdk_play_stop(int fd);
	public native int buss_sdk_play_pause(int fd);
	public native int buss_sdk_play_step(int fd);
	public native int buss_sdk_play_fast(int fd, int speed);
	public native int buss_sdk_play_fastbackward(int fd);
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
	public native int buss_sdk_find_file(int fd, int filetype, int cmd, String id, Object startTime, Object endTime, Object file);
	
	public native int buss_sdk_find_file_next(int fd, int[] value, Object filevalue[]);

	public native int buss_sdk_logon_host(String value);

	public native int buss_sdk_logon_host_by_type(String value, int filetype, Object filevalue);

	public native int buss_sdk_play_set_video_decrypt(int fd, String key);
	public native int buss_sdk_logon_host_by_p2ptype(String uid);
	public native int buss_sdk_set_config(int type, int fd, int index, Object value);
	public native int buss_sdk_stop_record(int fd);
	 
	
	public native int buss_sdk_video_decrypt(int fd, String authcode);
	public native int buss_sdk_set_video_quality(int streamIndex, int quality, int streamType, int channel);
	public native int buss_sdk_set_video_quality_ex(int fd, int streamIndex, int quality, int streamType, int channel,int width,int hight,int format);
	public native int buss_sdk_stop_audio_arm_play(int fd);
	public native int buss_sdk_stop_all_record(int fd);
	public native int buss_sdk_hardplay_control(int fd, int key, Object param, int flags, int[] value);
	public native int buss_sdk_start_record(int type, String path);
	public native int buss_sdk_start_record_amr(int fd, String file_path);

	public native int buss_sdk_stop_record_amr(int fd);

	public native int buss_sdk_start_audio_arm_play(int fd, String file_path);

	public native int buss_sdk_get_external_device_list(int fd, Object typeId);//获取所有前端设备列表

	public native int buss_sdk_search_finished_response(Object typeId);
	public native int buss_sdk_start_talk(int fd, Object callback, int width, Object extra);
	public native int buss_sdk_stop_talk(int fd);
	public native int buss_sdk_talk_control(int fd, int cmd, int value);
	public native int buss_sdk_is_logon(int fd);
	public native int buss_sdk_manage_external_device(int fd, int cmd, String deviceId, Object name, Object password);

	public native int buss_sdk_search_external_device(int opertaion, int streamType, Object param);

	public native int buss_sdk_register_filter(int fd, String filter, Object object);

	public native int buss_sdk_start_search_smart_ipc(String uid, String user, String password, String param, Object object);
	public native int buss_sdk_start_search_smart_ipc_ex(int fd, String uid, String user, String password, String param, Object object);
	public native int buss_sdk_stop_search_smart_ipc(int fd);

	public native int buss_sdk_hardplay_capture_pic(int fd, int param, String param2);
	
	public native int buss_sdk_hardplay_open_audio(int fd);

	public native int buss_sdk_hardplay_close_audio(int fd);
	public native int buss_sdk_hardplay_start(int preIndex, int channel, Object param, Object callBack, Object threadId);
	public native int buss_sdk_hardplay_stop(int fd);

	public native int buss_sdk_hardplay_get_volumn(int fd, int[] values);
	public native int buss_sdk_hardplay_set_volumn(int fd, int percent);

	public native int buss_start_task(int fd);
	public native int buss_stop_task(int fd);
	public native int buss_stop_task_ex(int fd);
}
