/*
 * Reacts to connectivity-change broadcasts. When an active network exists and is available, it
 * calls BusinessController's sipReRegTimer and then reports the network to
 * ProtectionModeController through wifiChangeCallback. For a type name of "WIFI" it passes the
 * SSID read from WifiUtils. For a mobile type, one of the listed subtype names, or a subtype that
 * NetworkMonitor.getNetworkClass places in 2G, 3G or 4G, it passes the fixed text "mobile
 * network". With no usable network it only logs.
 */
package com.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mobile.controller.BusinessController;
import com.mobile.controller.ProtectionModeController;

public class NetworkChangeReceiver extends BroadcastReceiver
{
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Every other action is ignored; getAction() must not be null because equals is called on
		// it.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable())
            {
            	// Runs for every available network before the type is checked, so it still runs
            	// when neither branch below matches.
            	BusinessController.getInstance().sipReRegTimer();
            	// Case-sensitive match, unlike the case-insensitive "mobile" test below.
            	if (activeNetInfo.getTypeName().equals("WIFI"))
				{
            		Log.i("ProtectionModeController", "change WIFI");
            		WifiUtils localWifiUtils = new WifiUtils(context);
            		String currentWIFIName = localWifiUtils.getConnectedSSID();	
            		ProtectionModeController.getInstance().wifiChangeCallback(currentWIFIName);
				} 
            	else if(activeNetInfo.getTypeName().equalsIgnoreCase("mobile")
            			||(activeNetInfo.getSubtypeName().equalsIgnoreCase("TD-SCDMA"))
            			||(activeNetInfo.getSubtypeName().equalsIgnoreCase("WCDMA"))
            			||(activeNetInfo.getSubtypeName().equalsIgnoreCase("CDMA2000"))
            			||(NetworkMonitor.getNetworkClass(activeNetInfo.getSubtype()) == NetworkMonitor.NETWORK_CLASS_2_G)
            			||(NetworkMonitor.getNetworkClass(activeNetInfo.getSubtype()) == NetworkMonitor.NETWORK_CLASS_3_G)
            			||(NetworkMonitor.getNetworkClass(activeNetInfo.getSubtype()) == NetworkMonitor.NETWORK_CLASS_4_G))
				{
            		// The subtype test can pick a network whose type name is not "mobile", e.g.
            		// subtype 13 maps to NETWORK_CLASS_4_G and takes this branch on its own.
            		Log.i("ProtectionModeController", "change 2g3g4g  info.getTypeName()=" + activeNetInfo.getTypeName()+" SubtypeName="+activeNetInfo.getSubtypeName());
            		Log.i("ProtectionModeController", "change 2g3g4g  info.getSubtype()=" + activeNetInfo.getSubtype());
            		
            		// Every non-WIFI match sends the same literal, so this argument does not tell
            		// the controller the generation.
            		ProtectionModeController.getInstance().wifiChangeCallback("mobile network");
				}
            }
            else 
            {
				// Reached when getActiveNetworkInfo returns null or the network is unavailable;
				// neither controller is called.
				Log.i("ProtectionModeController", "\u6ca1\u6709\u53ef\u7528\u7f51\u7edc");
			}

		}
	}
}
