package com.mobile;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.show.MfrmWelcome;

/**
 * Does the host's part for a run of the app in Robolectric: starts the manifest's launcher, lets the main looper and
 * the app's own timers run, follows each activity the app starts, and reads and works the screens as a user would.
 */
public class AppDriver {

	public Activity current;
	public final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	/** Starts the app from its launcher, as a user's tap on the icon does. */
	public static AppDriver launch() {
		AppDriver d = new AppDriver();
		d.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dranonix.EasyCloud", MfrmWelcome.class.getName()));
		return d;
	}

	/** Starts the activity an intent names, as the system does, and makes it the current screen. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			controllers.add(ac);
			if (current != null) {
				ActivityController<?> prev = controllerOf(current);
				if (prev != null && !current.isFinishing()) {
					prev.pause();
				}
			}
			current = ac.setup().get();
			idle();
			return current;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ActivityController<?> controllerOf(Activity a) {
		for (ActivityController<?> c : controllers) {
			if (c.get() == a) {
				return c;
			}
		}
		return null;
	}

	/** Runs what the app posted to the main looper, including what is due now. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass: the app's threads run in real time, its handlers and timers on the main looper. */
	public void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			sleep(50);
		}
		idle();
	}

	/** Follows the activity the current screen started, if any; returns it. */
	public Activity follow() {
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next == null) {
			for (ActivityController<?> c : controllers) {
				next = shadowOf(c.get()).getNextStartedActivity();
				if (next != null) {
					break;
				}
			}
		}
		return next == null ? null : start(next);
	}

	/** Waits until the app starts the given screen (at most ms), and follows to it. */
	public <T extends Activity> T waitForScreen(Class<T> screen, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (screen.isInstance(current)) {
				return screen.cast(current);
			}
			if (follow() == null) {
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				sleep(50);
			}
		}
		throw new AssertionError("not reached: " + screen.getSimpleName() + ", at " + current.getClass().getSimpleName());
	}

	public View view(int id) {
		View v = current.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on "
					+ current.getClass().getSimpleName());
		}
		return v;
	}

	public void click(int id) {
		View v = view(id);
		v.performClick();
		idle();
	}

	public void type(int id, String text) {
		((TextView) view(id)).setText(text);
		idle();
	}

	public String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public String string(int id) {
		return current.getString(id);
	}

	/** The texts of the shown views of the current screen, in order. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(current.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public void print() {
		System.out.println("== " + current.getClass().getSimpleName() + " " + texts());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
