/*
 * Holds app-wide settings as static members: mutable flags and counters that any code can read and
 * overwrite, plus fixed storage paths, address suffixes, ports and default credentials. Every path
 * derives from APP_PATH on external storage, which is resolved once when the class loads.
 */
package com.mobile.util;

import android.os.Environment;

/**
 * 全局常量和变量
 */
public class Values {

	/* 程序版本类型(Enum.AppVersionType)：本程序为Dranonix版 */
	public static int APP_VERSION_TYPE = Enum.AppVersionType.AppTypeDranonix.getValue();

	/* 国家地区版本：0-内网 1-国内 2-北美 4-欧洲 */
	public static int COUNTRY_AREA_VERSION = 1;

	/* 屏幕宽高 */
	public static int SCREEN_WIDTH = 0;
	/**
	 * Both start at 0 and this class never sets them, so readers see 0 until a caller assigns the
	 * real size.
	 */
	public static int SCREEN_HEIGHT = 0;

	/* 未读报警数 */
	public static int alarmNum = 0;

	/* 混合通道预览 */
	public static boolean link_mix_channel = false;

	/* 移动网络提醒 */
	public static boolean mobileNet_notify = true;

	/* 文件路径(目录以/结尾) */
	public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + "/EasyCloud/";
	/**
	 * Directory paths end with / so a file name can be appended directly, as in RECORDFILE_PATH +
	 * name.
	 */
	public static final String RECORDFILE_PATH = APP_PATH + "record/";
	public static final String PICTURE_PATH = APP_PATH + "picture/";
	public static final String IMAGE_PATH = APP_PATH + "image/";
	public static final String QRCODE_IMAGE_PATH = APP_PATH + "qrcode/";
	public static final String DATABASE_PATH = APP_PATH + "database/";
	public static final String ADVERTISING_PATH = APP_PATH + "advertising/";
	/**
	 * The log and crash paths have no trailing slash, so children need an explicit /, as the three
	 * crash subdirectories below add.
	 */
	public static final String LOG_MESSAGE_PATH = APP_PATH + "log";
	public static final String CRASH_MESSAGE_PATH = APP_PATH + "crash";
	public static final String CRASH_MESSAGE_BUSSINESS_PATH = CRASH_MESSAGE_PATH + "/business";
	public static final String CRASH_MESSAGE_SWDECODE_PATH = CRASH_MESSAGE_PATH + "/swdecode";
	public static final String CRASH_MESSAGE_HWDECODE_PATH = CRASH_MESSAGE_PATH + "/hwdecode";

	/* 本地添加的设备的所有者(未登录时用户id为空) */
	public static final String APP_DEVICE_ID = "";

	/* 添加设备时预填的域名 */
	public static final String ADD_DEVICE_MYVIDEO = ".myvideo.example";
	public static final String ADD_DEVICE_ADDRESS3322 = ".3322.org";
	public static final String ADD_DEVICE_CHANGEIP = ".changeip.org";
	public static final String ADD_DEVICE_FREEDNS = ".freedns.afraid.org";
	public static final String ADD_DEVICE_NOIP = ".no-ip.org";
	public static final String ADD_DEVICE_DYNDNS = ".dyndns.org";

	/* 默认端口 */
	public static final int ADD_DEVICE_MYVIDEOPORT = 8000;
	public static final int Port = 3000;

	/* 默认用户名密码 */
	public static final String ServerUsername = "admin";
	public static final String ServerPassword = "admin";
	public static final String Username = "Admin";
	public static final String Password = "1111";

	/* 我的设备列表中智能摄像机设置项的ID */
	public static final String SMART_IPC_SET = "SMART_IPC_SET";
}
