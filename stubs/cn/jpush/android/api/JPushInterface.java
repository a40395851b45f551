/*
 * Stand-in for the JPush push service client (cn.jpush.android.api, jpush-sdk), which no registry serves.
 * Only the members the app calls. It keeps the alias and stopped state in memory (there is no
 * push server here) and answers setAliasAndTags through the TagAliasCallback on the main looper,
 * with the result codes the service uses. A push the server sends to the alias this device holds (push(), called by
 * the SDK stand-in's alarms) is shown as the service does: a notification whose content intent is the
 * notification-opened broadcast to the app, with the push's extras.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final int MAX_ALIAS_BYTES = 40;
	private static final int MAX_TAG_BYTES = 40;
	private static final int MAX_TAGS = 1000;
	/** letters (also Chinese), digits, _ and the symbols JPush allows */
	private static final Pattern VALID = Pattern.compile("[\\p{L}\\p{N}_!@#$&*+=.|]*");
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static boolean stopped = false;
	private static String alias = null;
	private static Context appContext = null;
	private static int nextNotificationId = 1;

	public static void setDebugMode(boolean debug) {
	}

	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancelAll();
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Sets the alias and/or the tags. null leaves that one unchanged; "" clears the alias and an
	 * empty set clears the tags. The callback gets (code, alias, tags) on the main looper.
	 */
	public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
			final TagAliasCallback callback) {
		final int code;
		synchronized (JPushInterface.class) {
			code = check(newAlias, newTags);
			if (code == 0) {
				if (newAlias != null) {
					alias = newAlias;
				}
			}
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, newAlias, newTags);
				}
			});
		}
	}

	private static int check(String newAlias, Set<String> newTags) {
		if (newAlias != null) {
			if (!VALID.matcher(newAlias).matches()) {
				return 6003;
			}
			if (newAlias.getBytes(UTF8).length > MAX_ALIAS_BYTES) {
				return 6004;
			}
		}
		if (newTags != null) {
			for (String tag : newTags) {
				if (tag == null || tag.length() == 0 || !VALID.matcher(tag).matches()) {
					return 6005;
				}
				if (tag.getBytes(UTF8).length > MAX_TAG_BYTES) {
					return 6006;
				}
			}
			if (newTags.size() > MAX_TAGS) {
				return 6007;
			}
		}
		return 0;
	}

	/** The alias the service holds for this device ("" or null when none); for tests. */
	public static synchronized String getAlias(Context context) {
		return alias;
	}

	/** Sets the service's state back: no alias, not stopped (Cloud.reset()). */
	public static synchronized void reset() {
		stopped = false;
		alias = null;
	}

	/**
	 * The push server sends a notification to the alias: when this device holds that alias and push is not stopped, it
	 * is posted; opening it broadcasts ACTION_NOTIFICATION_OPENED to the app with extras (a JSON text) as EXTRA_EXTRA.
	 */
	public static synchronized void push(String toAlias, String title, String message, String extras) {
		if (stopped || !toAlias.equals(alias)) {
			return;
		}
		int id = nextNotificationId++;
		Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).addCategory(appContext.getPackageName())
				.setPackage(appContext.getPackageName()).putExtra(EXTRA_EXTRA, extras);
		Notification notification = new Notification.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon).setContentTitle(title).setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(appContext, id, opened, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
