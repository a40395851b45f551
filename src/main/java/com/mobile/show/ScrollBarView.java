/*
 * Wraps a MessageCallBackListener and delivers each MessageNotify call to it on the main thread.
 * The call is made directly when already there; otherwise it is posted through a main-looper
 * Handler, so callers on other threads return without waiting.
 */
package com.mobile.show;

import android.os.Handler;
import android.os.Looper;

/**
 * 底层回调的接收者：传给BusinessController/BusinessJNIAPI的最后一个参数，
 * 底层通过MessageNotify回调，这里转到主线程交给监听者
 */
public class ScrollBarView {

	public interface MessageCallBackListener {
		void MessageNotify(int fd, String buf, int len, int user);
	}

	private MessageCallBackListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ScrollBarView(MessageCallBackListener l) {
		this.listener = l;
	}

	/**
	 * 底层回调入口，在主线程通知监听者
	 */
	public void MessageNotify(final int fd, final String buf, final int len, final int user) {
		// With no listener, notifications are dropped.
		if (listener == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			listener.MessageNotify(fd, buf, len, user);
		} else {
			// Posted calls run in arrival order, but a direct call from the main thread can run
			// before earlier posted ones.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.MessageNotify(fd, buf, len, user);
				}
			});
		}
	}
}
