/*
 * Process-wide logger that passes messages to a swappable writer: Logcat when debug is enabled,
 * and a writer that discards everything otherwise.
 */
package com.welritro.mtrussliband.core;

public class SdkLogger {

	String tag = null;
	private LogWriter writer = null;
	private static SdkLogger instance = null;

	private SdkLogger() {
		tag = "MTrussAndroidSDK";
	}

	/**
	 * The first call creates the instance with debug turned on, so messages reach Logcat until
	 * setDebugEnabled(false) is called.
	 */
	public static SdkLogger getInstance() {
		if (instance == null) {
			instance = new SdkLogger();
			instance.setDebugEnabled(true);
		}

		return instance;
	}

	public synchronized void log(String msg) {
		writer.debug(msg);
	}

	public synchronized void setDebugEnabled(boolean debugEnabled) {
		if (debugEnabled) {
			this.writer = new LogcatWriter(this);
		} else {
			this.writer = new NullLogWriter(this);
		}
	}

	public synchronized void logError(String msg) {
		writer.error(msg);
	}
}
