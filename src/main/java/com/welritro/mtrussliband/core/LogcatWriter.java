/*
 * Writes SDK debug and error messages to Logcat, using the tag held by the owning SdkLogger.
 */
package com.welritro.mtrussliband.core;

import android.util.Log;

class LogcatWriter implements LogWriter {

	private final SdkLogger logger;

	LogcatWriter(SdkLogger logger) {
		this.logger = logger;
	}

	@Override
	public void debug(String msg) {
		Log.d(logger.tag, msg);
	}

	@Override
	public void error(String msg) {
		Log.e(logger.tag, msg);
	}

}
