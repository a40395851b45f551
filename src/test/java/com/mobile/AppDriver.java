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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;
import com.mobile.show.MdlglMenu;
import com.mobile.show.MfrmHelper;
import com.mobile.show.MfrmLogin;
import com.mobile.show.MfrmMainframe;
import com.mobile.show.MfrmVideoPlay;
import com.mobile.show.MfrmWelcome;

/**
 * Does the host's part for a run of the app in Robolectric: starts the manifest's launcher, lets the main looper and
 * the app's own timers run, follows each activity the app starts, and reads and works the screens as a user would.
 */
public class AppDriver {

	public Activity current;
	public final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
	/** the screens started for a result */
	private final List<Activity> forResult = new ArrayList<Activity>();
	/** the screens stopped while another covers them */
	private final List<Activity> stopped = new ArrayList<Activity>();

	/** the screens of the run before, ended when the app starts again */
	private static final List<ActivityController<?>> lastRun = new ArrayList<ActivityController<?>>();

	/** Starts the app from its launcher, as a user's tap on the icon does, after the screens of an earlier run end. */
	public static AppDriver launch() {
		for (int i = lastRun.size() - 1; i >= 0; i--) {
			Activity a = lastRun.get(i).get();
			if (!a.isDestroyed()) {
				lastRun.get(i).pause().stop().destroy();
			}
		}
		lastRun.clear();
		AppDriver d = new AppDriver();
		d.start(new Intent(Intent.ACTION_MAIN).setClassName("com.dranonix.EasyCloud", MfrmWelcome.class.getName()));
		return d;
	}

	/** Starts the app from its launcher on a first run and goes through the guide to the main frame. */
	public static AppDriver startThroughGuide() {
		AppDriver d = launch();
		d.goThroughGuide();
		d.waitForScreen(MfrmMainframe.class, 3000);
		return d;
	}

	/** Waits for the first-run guide, swipes to its last page and taps to start in. */
	public void goThroughGuide() {
		ViewPager pager = (ViewPager) waitForScreen(MfrmHelper.class, 8000).findViewById(R.id.helpviewPaper);
		for (int page = 0; page < 4; page++) {
			drag(R.id.helpviewPaper, -pager.getWidth() * 3 / 4, 0);
		}
		settleScrolls();
		click(R.id.startIn_Btn);
	}

	/** On the main frame: opens the menu and taps the item with the given id. */
	public void openMenu(int item) {
		click(R.id.menuBtn);
		waitForScreen(MdlglMenu.class, 1000);
		click(item);
	}

	/** From the main frame: menu → log in as user, back on the main frame with the account's devices. */
	public MfrmMainframe logIn(String user, String password) {
		openMenu(R.id.accountControl);
		return logInOnLoginScreen(user, password);
	}

	/** On the log-in screen: logs in as user, back on the main frame with the account's devices. */
	public MfrmMainframe logInOnLoginScreen(String user, String password) {
		waitForScreen(MfrmLogin.class, 2000);
		type(R.id.usernameEdtText, user);
		type(R.id.passwordEdtText, password);
		click(R.id.loginBtn);
		MfrmMainframe main = waitForScreen(MfrmMainframe.class, 3000);
		waitFor(300);
		return main;
	}

	/** On the main frame: taps the device in the given row of the "mine" list and follows to its live video. */
	public MfrmVideoPlay openLiveVideo(int row) {
		clickItem(R.id.mineViewList, row);
		return waitForScreen(MfrmVideoPlay.class, 2000);
	}

	/** Starts the activity an intent names, as the system does, and makes it the current screen. */
	public Activity start(Intent intent) {
		return start(intent, -1);
	}

	/** Starts the activity as start(intent) does, for a result with requestCode when that is 0 or more. */
	@SuppressWarnings("unchecked")
	private Activity start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			controllers.add(ac);
			lastRun.add(ac);
			ActivityController<?> prev = current == null ? null : controllerOf(current);
			if (prev != null && !current.isFinishing()) {
				prev.pause().windowFocusChanged(false);
			}
			current = ac.setup().windowFocusChanged(true).get();
			if (requestCode >= 0) {
				forResult.add(current);
			}
			if (prev != null && !prev.get().isFinishing()) {
				prev.stop(); // covered by the new screen
				stopped.add(prev.get());
			}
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
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
		shadowOf(current).getNextStartedActivity(); // the same start, in the other list the host keeps
		return next == null ? null : start(next.intent, next.requestCode);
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
		if (screen.isInstance(current)) { // a slow first start of that screen used up the time
			return screen.cast(current);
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
		tap(view(id));
	}

	public void type(int id, String text) {
		type((TextView) view(id), text);
	}

	/** Taps a view a finger can reach (see reach). */
	public void tap(View v) {
		reach(v).performClick();
		idle();
	}

	/** Types text into a field a finger can reach (see reach). */
	public void type(TextView field, String text) {
		((TextView) reach(field)).setText(text);
		idle();
	}

	/**
	 * The view, once a frame has laid it out and it has been scrolled into sight, if a finger can reach it: shown,
	 * enabled, with a size and on the screen. Otherwise the test fails, naming the view and the screen.
	 */
	public View reach(View v) {
		ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); // a frame: the layout pass
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		if (!v.isShown() || !v.isEnabled() || v.getWidth() <= 0 || v.getHeight() <= 0
				|| !v.getGlobalVisibleRect(new android.graphics.Rect())) {
			throw new AssertionError("a finger can't reach " + name(v) + " (" + v.getWidth() + "x" + v.getHeight()
					+ (v.isShown() ? "" : ", not shown") + (v.isEnabled() ? "" : ", disabled") + ") on "
					+ current.getClass().getSimpleName() + ", inside " + parents(v));
		}
		return v;
	}

	/** The view's id name, or the view itself where its id is no resource (rows numbered by the code). */
	private String name(View v) {
		try {
			return current.getResources().getResourceEntryName(v.getId());
		} catch (android.content.res.Resources.NotFoundException noName) {
			return v.toString();
		}
	}

	/** The groups around a view, innermost first, with their sizes and how they show. */
	private static String parents(View v) {
		StringBuilder out = new StringBuilder();
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			View g = (View) p;
			out.append(g.getClass().getSimpleName()).append(' ').append(g.getWidth()).append('x').append(g.getHeight())
					.append(g.getVisibility() == View.VISIBLE ? "" : " hidden").append("; ");
		}
		return out.toString();
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog shown last. */
	public void clickDialogButton(int which) {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) {
			throw new AssertionError("no dialog on " + current.getClass().getSimpleName());
		}
		tap(d.getButton(which));
	}

	/** Presses and holds the shown row at position of a list on the current screen, as a finger does, then lifts it. */
	public void longPressItem(int listId, int position) {
		View row = row(listId, position);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		current.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout()
				+ android.view.ViewConfiguration.getTapTimeout() + 200, java.util.concurrent.TimeUnit.MILLISECONDS);
		long up = android.os.SystemClock.uptimeMillis();
		current.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Lets the scrolls that run frame by frame on drawing (a ViewPager's smooth page change, a list's fling) reach where
	 * they end, as the display's frames would; Robolectric does not draw.
	 */
	public void settleScrolls() {
		waitFor(700);
		for (int i = 0; i < 2; i++) {
			computeScrolls(current.getWindow().getDecorView());
		}
		idle();
	}

	private static void computeScrolls(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				computeScrolls(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Drags a finger slowly from the middle of a view of the current screen by dy pixels (down when > 0), stops, lifts it. */
	public void drag(int id, int dy) {
		drag(id, 0, dy);
	}

	/** Drags a finger slowly from the middle of a view of the current screen by dx, dy pixels, stops, lifts it. */
	public void drag(int id, int dx, int dy) {
		View v = reach(view(id));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		current.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			current.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
					android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
		}
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		current.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
				android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Taps a view of the dialog shown last (a plain Dialog such as a pop-up menu). */
	public void clickInDialog(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.findViewById(id) == null) {
			throw new AssertionError("no dialog view " + current.getResources().getResourceEntryName(id));
		}
		tap(d.findViewById(id));
	}

	/** Taps the row at position of a list (AdapterView) on the current screen. */
	public void clickItem(int listId, int position) {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(listId);
		list.performItemClick(row(listId, position), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** The shown row at position of a list on the current screen, scrolled into sight, once a finger can reach it. */
	public View row(int listId, int position) {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(listId);
		View row = null;
		for (int i = 0; row == null && i < 40; i++) { // the list lays out its rows on the next frames
			if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
				list.setSelection(position);
				waitFor(50);
			}
			row = list.getChildAt(position - list.getFirstVisiblePosition());
			if (row == null) {
				waitFor(50);
			}
		}
		if (row == null) {
			throw new AssertionError("no row " + position + " shown in " + current.getResources().getResourceEntryName(listId));
		}
		return reach(row);
	}

	/**
	 * Goes back from the current screen, once it has finished, to the latest open screen of the given class, handing
	 * that screen the result if it started the current one for a result, as the system does.
	 */
	public <T extends Activity> T returnTo(Class<T> screen) {
		Activity done = current;
		for (int i = controllers.size() - 1; i >= 0; i--) {
			Activity a = controllers.get(i).get();
			if (a != done && screen.isInstance(a) && !a.isFinishing()) {
				if (done.isFinishing()) {
					controllerOf(done).pause().windowFocusChanged(false);
					if (forResult.contains(done)) {
						shadowOf(a).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
					}
				}
				if (stopped.remove(a)) {
					controllers.get(i).restart(); // onRestart, onStart
				}
				controllers.get(i).resume().windowFocusChanged(true);
				if (done.isFinishing()) {
					controllerOf(done).stop().destroy(); // as the system ends a finished screen once the next one shows
				}
				current = a;
				idle();
				return screen.cast(a);
			}
		}
		throw new AssertionError("no open " + screen.getSimpleName() + " to return to from " + done.getClass().getSimpleName());
	}

	/** Touches a view of the current screen with one event (MotionEvent.ACTION_DOWN, ACTION_UP, ...) at a point across it. */
	public void touch(int id, int action, float across) {
		View v = reach(view(id));
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, v.getWidth() * across, v.getHeight() / 2f, 0));
		idle();
	}

	/**
	 * Answers the modal dialogs the app runs in a nested message loop (Dialog.show() then Looper.loop(), as
	 * MdlgVideoEncryptController.showDialog does) while showDialog waits for them: action does what shows the first one;
	 * each step then runs in that loop once a dialog shows; a dialog that ends its loop itself (endDialog: a message to
	 * its handler that throws, which would stop Robolectric's main looper for good) has its loop ended here instead;
	 * after the last step the loops still running end, as in returnFromModalLoops.
	 */
	public void answerModal(Runnable action, final Runnable... steps) {
		final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
		final java.util.concurrent.atomic.AtomicReference<Throwable> failed = new java.util.concurrent.atomic.AtomicReference<Throwable>();
		final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
		final android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		Thread helper = new Thread(new Runnable() {
			public void run() {
				for (final Runnable step : steps) {
					android.app.Dialog d = null;
					long end = System.currentTimeMillis() + 5000;
					while (d == null && !done.get() && System.currentTimeMillis() < end) {
						d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
						d = d != null && d != before && d.isShowing() ? d : null;
						sleep(20);
					}
					if (d == null) {
						return;
					}
					final android.app.Dialog shown = d;
					final java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
					main.post(new Runnable() {
						public void run() {
							try {
								step.run();
							} catch (Throwable t) { // the step failed: its loop ends, and the test fails with it
								failed.set(t);
								done.set(true);
								endLoops();
								return;
							} finally {
								ran.countDown();
							}
							if (endsItsLoop(shown)) {
								((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(shown, "handler")).removeMessages(0);
								endLoops();
							}
						}
					});
					try {
						ran.await(5, java.util.concurrent.TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						return;
					}
					sleep(200);
				}
				main.post(new Runnable() {
					public void run() {
						if (inNestedLoop()) {
							endLoops();
						}
					}
				});
			}
		});
		helper.start();
		action.run();
		done.set(true);
		try {
			helper.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failed.get() != null) {
			throw new AssertionError(failed.get());
		}
		idle();
	}

	/** Whether a modal dialog has sent the message that ends its own loop (endDialog). */
	public static boolean endsItsLoop(android.app.Dialog d) {
		Object h = null;
		try {
			h = org.robolectric.util.ReflectionHelpers.getField(d, "handler");
		} catch (RuntimeException noHandler) {
			// a dialog without a handler of its own
		}
		return h instanceof android.os.Handler && ((android.os.Handler) h).hasMessages(0);
	}

	/** Ends the running nested loops: their MessageQueue.next() sees no native queue once; the next message restores it. */
	private static void endLoops() {
		final android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
		final Object ptr = org.robolectric.util.ReflectionHelpers.getField(queue, "mPtr");
		new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				org.robolectric.util.ReflectionHelpers.setField(queue, "mPtr", ptr);
			}
		});
		org.robolectric.util.ReflectionHelpers.setField(queue, "mPtr", 0L);
	}

	/**
	 * From now on, a modal dialog that runs its own message loop after show() (Looper.loop(), as
	 * MdlgSmartAudioSaveController and MdlgSmartQRCodeDialogController do) returns once that loop has run what is due and
	 * gone idle; the dialog stays shown and the run works it like any other view, as on a device the screen goes on inside
	 * that loop. (A loop ended by an exception would stop Robolectric's main looper for good.) The loop is left by
	 * letting its MessageQueue.next() see no native queue once; the next message restores it.
	 */
	public void returnFromModalLoops() {
		final android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
		final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
		queue.addIdleHandler(new android.os.MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				if (inNestedLoop()) {
					main.post(new Runnable() {
						public void run() {
							if (inNestedLoop()) {
								endLoops();
							}
						}
					});
				}
				return true;
			}
		});
	}

	/**
	 * Taps a view of the dialog shown last whose tap ends the dialog's own loop by a plain RuntimeException from a handler
	 * (as MdlgSmartQRCodeDialogController.hiddenDialog does); that loop was already left (returnFromModalLoops), so the
	 * exception arrives here, and the looper then goes on.
	 */
	public void clickEndingModal(int id) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.findViewById(id) == null) {
			throw new AssertionError("no dialog view " + current.getResources().getResourceEntryName(id));
		}
		reach(d.findViewById(id)).performClick();
		try {
			idle();
		} catch (RuntimeException loopEnd) {
			if (loopEnd.getClass() != RuntimeException.class || loopEnd.getMessage() != null) {
				throw loopEnd;
			}
			idle();
		}
	}

	private static boolean inNestedLoop() {
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			if ("android.os.Looper".equals(e.getClassName()) && "loop".equals(e.getMethodName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Long-presses the row at position of a list on the current screen the way the list itself does without a touch point
	 * (so the screen's context menu opens as a dialog), then picks the menu item at index.
	 */
	public void longPressItemMenu(int listId, int position, int index) {
		android.widget.AbsListView list = (android.widget.AbsListView) view(listId);
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, list, "performLongPress",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(View.class, row(listId, position)),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, position),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(long.class, list.getItemIdAtPosition(position)));
		idle();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	/** The shown view of the current screen whose text is text. */
	public TextView viewWithText(String text) {
		List<View> found = new ArrayList<View>();
		find(current.getWindow().getDecorView(), text, found);
		if (found.isEmpty()) {
			throw new AssertionError("no \"" + text + "\" on " + current.getClass().getSimpleName() + " " + texts());
		}
		return (TextView) found.get(0);
	}

	private static void find(View v, String text, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), text, found);
			}
		}
	}

	/** Taps what shows the text (a label inside a tile or row: the nearest clickable view around it). */
	public void clickText(String text) {
		View v = viewWithText(text);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		tap(v);
	}

	/** Long-presses what shows the text and picks the item at index of the context menu that opens. */
	public void longPressText(String text, int index) {
		View v = viewWithText(text);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		reach(v).performLongClick();
		idle();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	/** Taps the view with the given id in the row (the nearest enclosing group holding one) that shows the text. */
	public void clickBeside(String text, int id) {
		View v = viewWithText(text);
		while (v.getParent() instanceof View) {
			v = (View) v.getParent();
			View target = v.findViewById(id);
			if (target != null) {
				tap(target);
				return;
			}
		}
		throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " beside " + text);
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
