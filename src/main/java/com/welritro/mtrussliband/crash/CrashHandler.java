package com.welritro.mtrussliband.crash;

import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Handle Uncaught Exception.
 */
public class CrashHandler implements UncaughtExceptionHandler {

	final static String tag = CrashHandler.class.getSimpleName();

	private UncaughtExceptionHandler defaultHandler;

	/**
	 * Constructor
	 */
	public CrashHandler(UncaughtExceptionHandler parDefaultHandler) {
		this.defaultHandler = parDefaultHandler;
	}

	/**
	 * The writer thread starts before forwarding, so the log is queued before the previous handler
	 * runs, which on Android usually ends the process.
	 */
	@Override
	public void uncaughtException(Thread parT, Throwable parE) {
		Log.w(tag, "Thread crashed: " + parT.hashCode());
		Log.w(tag, "Uncaught exception receive", parE);

		// Pass the exception to the log writer thread
		new CrashLogWriter(this, parE).start();

		// Forward exception to default handler
		defaultHandler.uncaughtException(parT, parE);
	}

}
