/*
 * Keeps the user's region code, a notice on/off flag and a start-up counter in the private "AREA"
 * preferences file, and can also work out a region from the network. getArea and setArea share the
 * "CODE" key, the notice methods share "NOTICE", and the start-up methods share "TIMES".
 * getAreaByNet resolves the publish host and two regional hosts through getInetAddress and picks
 * the region whose address matches the publish host's.
 */
package com.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranonix.EasyCloud.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 区域选择工具类
 */
public class AreaUtils {

	/* 地区的编码 */
	public static final int AREA_CHINA = 1;

	public static final int AREA_AMARICA = 2;

	public static final int AREA_EUROPE  = 4;

	public static final String SERVER_ADDRESS_CHINA = "china.cloud.example";

	public static final String SERVER_ADDRESS_AMARICA = "america.cloud.example";  

	public static final String SERVER_ADDRESS_EUROPE = "europe.cloud.example";

	public static final String SERVER_ADDRESS_PUBLISH = "publish.cloud.example";

	public static final int MSG_WHAT_NOTICE  = 0x15;

	public static final int MSG_WHAT_FINISH  = 0x16;

	public static int getArea(Context context) {
		SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
		// -1 means no region has been saved yet.
		int area = sp.getInt("CODE", -1);

		return area;
	}

	public static boolean setArea(Context context, int AreaCode) {
		boolean result = false;
		// Negative codes return false and nothing is written; zero is accepted.
		if(AreaCode >= 0) {
			SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("CODE", AreaCode);
			// true reports that the code was accepted; the boolean that commit() returns is not
			// consulted.
			editor.commit();
			result = true;
		}
		return result;
	}

	public static int getAreaByNet(Context context) {
		int AreaCode = -1;
		// Each lookup blocks until name resolution finishes; an unresolvable host yields "" rather
		// than null, so trim() never sees null.
		String publishAddress 	    = getInetAddress(SERVER_ADDRESS_PUBLISH).trim();

		String amaricaAddress       = getInetAddress(SERVER_ADDRESS_AMARICA).trim();

		String europeAddress 		= getInetAddress(SERVER_ADDRESS_EUROPE).trim();

		// An unresolved publish host gives -1. Otherwise the America match is tried first: the
		// same address as America gives 2, else a Europe match gives 4, else -1. AREA_CHINA never
		// comes out of this method.
		if(!("".equals(publishAddress))) {
			/*相等则认定为北美服务器*/
			if(publishAddress.equals(amaricaAddress)) {
				AreaCode = AREA_AMARICA;
			} else if(publishAddress.equals(europeAddress )) {
				AreaCode = AREA_EUROPE;
			}
		}

		return AreaCode;
	}


	/**
	 * Returns the resolved IP address as text, or "" when the name cannot be resolved.
	 */
	public static String getInetAddress(String host) {
		String IPAddress = "";
		InetAddress ReturnStr1 = null;
		try {
			ReturnStr1 = java.net.InetAddress.getByName(host);
			IPAddress = ReturnStr1.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return IPAddress;
	}

	public static boolean shouldNotice(Context context){
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
		int notice = sp.getInt("NOTICE", -1);
		// A missing key reads as -1, so the notice is shown until closeNotice stores 0; any value
		// other than -1 suppresses it.
		if(notice == -1) {
			result = true;
		}

		return result;
	}

	public static void closeNotice(Context context) {
		SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int initValue = 0;
		editor.putInt("NOTICE", initValue);
		editor.commit();
	}

	public static void openNotice(Context context) {
		SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int initValue = -1;
		editor.putInt("NOTICE", initValue);
		editor.commit();
	}

	public static String getNameCNByAreaCode(Context context, int area) {
		String Name = "";
		// A code with no case, such as the -1 that getArea gives when nothing is saved, returns an
		// empty string.
		switch(area ){
		case  AREA_CHINA:
			Name = context.getResources().getString(R.string.area_notice_area_china);
			break;
		case  AREA_AMARICA:
			Name = context.getResources().getString(R.string.area_notice_area_amarica);
			break;
		case  AREA_EUROPE:
			Name = context.getResources().getString(R.string.area_notice_area_europe);
			break;
		}
		return Name;
	}

	public static int startUpTimes(Context context) {
		SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
		return sp.getInt("TIMES", 0);
	}

	public static void startUpTimesAdd(Context context) {
		SharedPreferences sp = context.getSharedPreferences("AREA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Reads the current count (0 when absent) and stores it plus one, so the first call saves
		// 1.
		int times = startUpTimes(context);
		editor.putInt("TIMES", ++times);
		editor.commit();
	}
}
