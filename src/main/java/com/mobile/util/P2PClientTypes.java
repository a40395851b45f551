/*
 * Holds integer command codes as public static fields: pan-tilt-zoom commands from 100 to 128 with
 * an end marker at 129, basic player operations from 1 to 13, extended file and hard-disk playback
 * operations from 1000 to 1005, and a channel-count limit. The fields are not final, so callers
 * read them at run time instead of having them inlined as constants.
 */
package com.mobile.util;

public class P2PClientTypes {
	/**
	 * The PTZ codes begin at 100, so they never collide with the player codes 1 to 13.
	 */
	public static int PTZ_CMD_STOP					= 100;
	
	/**
	 * The eight move directions take the consecutive codes 101 to 108, and lens controls follow in
	 * in/out pairs from 109 to 114.
	 */
	public static int PTZ_CMD_MOVE_UP			= 101;
	public static int PTZ_CMD_MOVE_DOWN			= 102;
	public static int PTZ_CMD_MOVE_LEFT			= 103;
	public static int PTZ_CMD_MOVE_RIGHT		= 104;
	public static int PTZ_CMD_MOVE_UPLEFT		= 105;
	public static int PTZ_CMD_MOVE_DOWNLEFT		= 106;
	public static int PTZ_CMD_MOVE_UPRIGHT		= 107;
	public static int PTZ_CMD_MOVE_DOWNRIGHT	= 108;
	public static int PTZ_CMD_IRIS_IN			= 109;
	public static int PTZ_CMD_IRIS_OUT			= 110;
	public static int PTZ_CMD_FOCUS_ON			= 111;
	public static int PTZ_CMD_FOCUS_OUT			= 112;
	public static int PTZ_CMD_ZOOM_IN			= 113;
	public static int PTZ_CMD_ZOOM_OUT			= 114;
	
	/**
	 * Codes 115 to 117 set, call and delete a PSP entry.
	 */
	public static int PTZ_CMD_SET_PSP			= 115;
	public static int PTZ_CMD_CALL_PSP			= 116;
	public static int PTZ_CMD_DELETE_PSP		= 117;
	/**
	 * A cruise is defined by BEGIN_CRUISE_SET, then SET_CRUISE steps, then END_CRUISE_SET, and
	 * after that it can be called, stopped or deleted.
	 */
	public static int PTZ_CMD_BEGIN_CRUISE_SET	= 118;
	public static int PTZ_CMD_SET_CRUISE		= 119;
	public static int PTZ_CMD_END_CRUISE_SET	= 120;
	public static int PTZ_CMD_CALL_CRUISE		= 121;
	public static int PTZ_CMD_DELETE_CRUISE		= 122;
	public static int PTZ_CMD_STOP_CRUISE		= 123;
	public static int PTZ_CMD_AUTO_SCAN			= 124;
	
	//雨刷
	public static int PTZ_CMD_RAINBRUSH_START	= 125;		//开启
	public static int PTZ_CMD_RAINBRUSH_STOP	= 126;		//关闭
	
	//闪光灯
	public static int PTZ_CMD_LIGHT_ON     = 127;			//开启
	public static int PTZ_CMD_LIGHT_OFF    = 128;			//关闭
	
	/**
	 * One past the last command (LIGHT_OFF = 128), so valid PTZ codes satisfy 100 <= code <
	 * PTZ_CMD_MAX.
	 */
	public static int PTZ_CMD_MAX				= 129;

	public static int PLAYER_PLAY 					= 1;// 播放
	
	public static int PLAYER_PAUSE 					= 2;// 暂停
	
	public static int PLAYER_STOP 					= 3;// 停止
	
	public static int PLAYER_GET_PLAY_TIME 			= 4;// 获取当前播放时间
	
	public static int PLAYER_GET_TOTAL_TIME 		= 5;// 获取总时间
	
	public static int PLAYER_CLEAN 					= 6;// 清除
	
	public static int PLAYER_OPEN_AUDIO 			= 7;// 打开音频
	
	public static int PLAYER_CLOSE_AUDIO 			= 8;// 关闭音频
	
	public static int PLAYER_GET_FRAME_RATE 		= 9;// 获取帧率
	
	public static int PLAYER_GET_FRAME_COUNT 		= 10;// 获取帧数
	
	public static int PLAYER_SET_POS 				= 11;// 设置位置
	
	public static int PLAYER_SET_VOLUME 			= 12;// 设置音量
	
	public static int PLAYER_GET_VOLUME 			= 13;// 获取音量
	
	//------------------------------------------- By file 本地播放
	public static int PLAYER_BY_FILE_GET_POS 		= 1000;// 获取位置
	
	//------------------------------------------- By time 硬盘播放
	public static int PLAYER_BY_TIME_GET_POS 		= 1001;// 当前文件的播放位置	
	
	public static int PLAYER_GET_HARDPLAY_TOTAL_TIME 	= 1002;  //获取硬盘文件总时间
	
	public static int PLAYER_BY_TIME_GET_PLAY_TIME 	= 1003;  //获取硬盘文件播放时间
	
	public static int PLAYER_SET_DECRYPT_KEY        = 1004;//设置解密密钥
	
	public static int HARD_PLAYER_BY_TIME_PLAY_TIME_EX  = 1005;//播放毫秒级时间
	
	/**
	 * Upper bound on channel numbers that callers size or check against.
	 */
	public static int MAX_CHANNEL_COUNT = 256;
	
}
