/*
 * Process-wide uncaught-exception handler. It writes the thread name and stack trace to a
 * timestamped text file under the crash directory, then passes the exception to whatever handler
 * was installed before init ran. init must be called once to take effect.
 */
package com.mobile.jpush;

import android.content.Context;
import android.util.Log;

import com.mobile.util.Values;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 程序崩溃处理：记录异常信息到文件，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = null;
	private Thread.UncaughtExceptionHandler defaultHandler = null;	// 系统默认的异常处理

	private CrashHandler() {
	}

	/**
	 * Synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (null == instance)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skips re-registration when this handler is already installed; otherwise defaultHandler
		// would point at itself and uncaughtException would recurse forever.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written first because the previous handler may end the process.
		saveCrashInfo(thread, ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	// 保存异常信息到文件
	private void saveCrashInfo(Thread thread, Throwable ex) {
		if (ex == null) {
			return;
		}
		FileOutputStream fos = null;
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			// The thread name is the first line of the report, followed by the full stack trace
			// with its causes.
			printWriter.println("thread: " + (thread == null ? "" : thread.getName()));
			ex.printStackTrace(printWriter);
			printWriter.close();

			File dir = new File(Values.CRASH_MESSAGE_PATH);
			if (!dir.exists()) {
				// Creates any missing parent directories; if this fails, the stream open below
				// throws and the error is logged.
				dir.mkdirs();
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			// Second-level time plus the current millisecond remainder (0 to 999), so two crashes
			// within the same second usually get different file names.
			String fileName = "crash_" + formatter.format(new Date(System.currentTimeMillis()))
					+ "_" + System.currentTimeMillis() % 1000 + ".txt";
			fos = new FileOutputStream(new File(dir, fileName));
			fos.write(writer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// Any failure while writing is only logged, so the crash still reaches the previous
			// handler.
			Log.e(TAG, "saveCrashInfo failed", e);
		} finally {
			// Closed in finally so the file handle is released even when the write fails.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
