/*
 * Stand-in for the vendor's native SDK (libBusinessJNIAPI): its task and callback mechanism.
 * Not the vendor's code: a task call returns an id from 1 up; buss_start_task(fd) delivers the result to the listener
 * passed in, by calling its MessageNotify(fd, json, len, 0) on the main looper after the call returns, as the native
 * library calls back. Device events reach BusinessController.MainNotifyFun(...) the same way.
 */
package com.mobile.standin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import android.os.Handler;
import android.os.Looper;

public final class SdkTasks {

	private static final Map<Integer, Object[]> tasks = new HashMap<Integer, Object[]>();
	private static final Set<Integer> stopped = new HashSet<Integer>();
	private static int nextFd = 1;
	/** the object buss_init_ex1 registered for MainNotifyFun */
	static Object mainListener;

	private SdkTasks() {
	}

	public static synchronized void reset() {
		tasks.clear();
		stopped.clear();
		nextFd = 1;
		mainListener = null;
	}

	/** A task whose result JSON is made by work when the task runs. */
	public static synchronized int add(Object listener, Callable<String> work) {
		int fd = nextFd++;
		tasks.put(fd, new Object[] { listener, work });
		return fd;
	}

	public static synchronized int start(final int fd) {
		final Object[] task = tasks.remove(fd);
		if (task == null) {
			return -1;
		}
		stopped.remove(fd);
		post(new Runnable() {
			public void run() {
				synchronized (SdkTasks.class) {
					if (stopped.remove(fd)) {
						return;
					}
				}
				String json;
				try {
					json = ((Callable<?>) task[1]).call().toString();
				} catch (Exception e) {
					json = "{\"ret\":-7}";
				}
				deliver(task[0], fd, json);
			}
		});
		return 0;
	}

	public static synchronized int stop(int fd) {
		if (tasks.remove(fd) == null) {
			stopped.add(fd);
		}
		return 0;
	}

	/** Calls listener.MessageNotify(fd, json, len, 0), as the library calls back. */
	static void deliver(Object listener, int fd, String json) {
		if (listener == null) {
			return;
		}
		try {
			Method m = listener.getClass().getMethod("MessageNotify", int.class, String.class, int.class, int.class);
			m.invoke(listener, fd, json, json == null ? 0 : json.length(), 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A device or server event to BusinessController.MainNotifyFun, on the main looper. */
	public static void event(final int fd, final int cmd, final String buf) {
		post(new Runnable() {
			public void run() {
				Object l = mainListener;
				if (l == null) {
					return;
				}
				try {
					Method m = l.getClass().getDeclaredMethod("MainNotifyFun", int.class, int.class, String.class,
							int.class, Object.class);
					m.setAccessible(true);
					m.invoke(l, fd, cmd, buf, buf == null ? 0 : buf.length(), null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void postDelayed(Runnable r, long ms) {
		new Handler(Looper.getMainLooper()).postDelayed(r, ms);
	}
}
