/*
 * Stand-in for the JPush push service client (cn.jpush.android.api, jpush-sdk), which no registry serves.
 * Only the members the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Result of JPushInterface.setAliasAndTags: code 0 = success, 6002 = timeout, other 600x = invalid input. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
