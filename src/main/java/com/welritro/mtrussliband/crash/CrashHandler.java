package com.welritro.mtrussliband.crash;

import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Handle Uncaught Exception.
 */
public class CrashHandler implements UncaughtExceptionHandler {

	final static String tag = CrashHandler.class.getSimpleName();

	private UncaughtExceptionHandler defaultHandler;

	public CrashHandler(UncaughtExceptionHandler defaultHandler) {
		this.defaultHandler = defaultHandler;
	}

	/**
	 * The log is written before forwarding, because the previous handler on Android usually ends
	 * the process.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.w(tag, "Thread crashed: " + thread.hashCode());
		Log.w(tag, "Uncaught exception receive", throwable);

		// Pass the exception to the log writer thread and wait until it has written the log
		CrashLogWriter writer = new CrashLogWriter(this, throwable);
		writer.start();
		try {
			writer.join();
		} catch (InterruptedException e) {
			// the exception is forwarded without waiting further
		}

		// Forward exception to default handler
		defaultHandler.uncaughtException(thread, throwable);
	}

}
