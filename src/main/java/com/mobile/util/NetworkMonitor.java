/*
 * Inspects the device's active network and reports it either as toast messages or as a boolean.
 * netMonitor stores availability in the static isOpenNet flag and, only when a network is
 * available, calls checkNet. checkNet maps the subtype through getNetworkClass and shows a 2G, 3G,
 * 4G or fallback toast for non-WIFI networks. getNetworkClass is static and is also used by the
 * connectivity receiver. isOpenWIFI returns whether the available active network's type name is
 * "WIFI". The context is copied from MfrmMainframe.con when an instance is created, so that field
 * must be set before construction.
 */
package com.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.mobile.show.MfrmMainframe;
import com.dranonix.EasyCloud.R;

/**
 * 网络的监测功能
 *
 */
public class NetworkMonitor
{
	/* 2G,3G,4G */
	public static final int NETWORK_CLASS_UNKNOWN = 0;
	public static final int NETWORK_CLASS_2_G = 1;
	public static final int NETWORK_CLASS_3_G = 2;
	public static final int NETWORK_CLASS_4_G = 3;

	/**
	 * These values equal Android's TelephonyManager NETWORK_TYPE codes, so they can be compared
	 * directly with NetworkInfo.getSubtype().
	 */
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;

	private static final String TAG = "NetWorkMonitor";
	private int netWorkType;
	private Context context = MfrmMainframe.con;
	/**
	 * Static, so each netMonitor call overwrites the result seen by all other code; isOpenWIFI
	 * uses its own local of the same name and leaves this one unchanged.
	 */
	public static boolean isOpenNet = false;
	private ConnectivityManager manager;

	public void netMonitor()
	{
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if(manager.getActiveNetworkInfo()!=null)
		{
			isOpenNet = manager.getActiveNetworkInfo().isAvailable();
		}
		else 
		{
			isOpenNet=false;
		}
		if (!isOpenNet)
		{
			Toast.makeText(context, context.getResources().getString(R.string.NETWORKTYPE_INVALID), Toast.LENGTH_SHORT).show();
		}
		else 
		{
			// checkNet does not null-check the active network info, so it depends on this branch
			// having just seen an available network.
			checkNet();
		}

	}

	/**
	 * 检测网络类型
	 */

	private void checkNet()
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		netWorkType = info.getSubtype();
		info.getSubtypeName();
		// WIFI networks get no toast at all; only cellular and unknown types are announced.
		if (!info.getTypeName().equals("WIFI"))
		{
			
			
			
			if (getNetworkClass(netWorkType) == NETWORK_CLASS_2_G)
			{
				Toast.makeText(context, context.getResources().getString(R.string.NETWORKTYPE_2G), Toast.LENGTH_SHORT).show();
			} 
			else if (getNetworkClass(netWorkType) == NETWORK_CLASS_3_G)
			{
				Toast.makeText(context, context.getResources().getString(R.string.NETWORKTYPE_3G), Toast.LENGTH_SHORT).show();
			} 
			else if (getNetworkClass(netWorkType) == NETWORK_CLASS_4_G)
			{
				Toast.makeText(context, context.getResources().getString(R.string.NETWORKTYPE_4G), Toast.LENGTH_SHORT).show();
			} 
			else
			{
				// Fallback for subtypes that getNetworkClass reports as unknown, e.g. subtype 0 or
				// any value above 15.
				Toast.makeText(context, context.getResources().getString(R.string.NETWORKTYPE_WAP), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Groups subtype codes by generation: 11 (IDEN) gives 2G, 8 (HSDPA) gives 3G, and 13 (LTE) is
	 * the only code that gives 4G.
	 */
	public static int getNetworkClass(int networkType)
	{
		switch (networkType)
		{
		case NETWORK_TYPE_GPRS:
		case NETWORK_TYPE_EDGE:
		case NETWORK_TYPE_CDMA:
		case NETWORK_TYPE_1xRTT:
		case NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case NETWORK_TYPE_UMTS:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_B:
		case NETWORK_TYPE_EHRPD:
		case NETWORK_TYPE_HSPAP:
			return NETWORK_CLASS_3_G;
		case NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	/**
	 * 检测wifi是否打开
	 */
	
	public boolean isOpenWIFI()
	{
		boolean isOpen;
		// Returns false before any system service call, so a missing context reads as "not on
		// WIFI".
		if (context == null)
		{
			Log.e(TAG, "context == null");
			return false;
		}
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isOpenNet = false;
		if(manager.getActiveNetworkInfo()!=null)
		{
			isOpenNet = manager.getActiveNetworkInfo().isAvailable();
		}
		if (!isOpenNet)
		{
			return false;
		}
		else 
		{
			NetworkInfo info = manager.getActiveNetworkInfo();
			netWorkType = info.getSubtype();
			info.getSubtypeName();
			// Case-sensitive comparison of the type name, as in checkNet.
			isOpen = info.getTypeName().equals("WIFI");
			return isOpen;
		}
	}
}
