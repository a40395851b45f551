/*
 * Stand-in for the vendor's hardware decoder library (libHW_DecodePlayerJNIAPI): a Robolectric shadow of
 * com.mobile.jni.HW_DecodePlayerJNIAPI. It keeps the player controller the app registers; the live and played-back
 * streams are a plain generated picture pushed through the players' own callbacks.
 */
package com.mobile.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.mobile.jni.HW_DecodePlayerJNIAPI;

@Implements(HW_DecodePlayerJNIAPI.class)
public class ShadowHW_DecodePlayerJNIAPI {

	/** the HW_PlayerController the app registered */
	public static Object controller;

	@Implementation
	protected int registerPlayerController(int maxVideo, String crashPath, Object playerController) {
		controller = playerController;
		return 0;
	}
}
