/*
 * Stores strings in a private preferences file named "msg", either under a caller's key or under
 * "msg" itself. Every write commits synchronously through the one editor made in the constructor.
 * cleanMsg stores an empty string rather than removing the key, so getMsg returns "" for both
 * cleaned and never-saved keys.
 */
package com.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * user preference operation
 */
public class SaveMessage {

	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	private Context context;
	private String KEY = "msg";

	public SaveMessage(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public void saveMsg(String in) {
		saveMsg(KEY, in);
	}

	public void saveMsg(String key, String msg) {
		editor.putString(key, msg);
		editor.commit();
	}

	public void cleanMsg() {
		cleanMsg(KEY);
	}

	public void cleanMsg(String key) {
		editor.putString(key, "");
		editor.commit();
	}

	public String getMsg() {
		return getMsg(KEY);
	}

	public String getMsg(String key) {
		String get = sp.getString(key, "");
		if (get == null) {
			get = "";
		}
		return get;
	}

}
