/*
 * Output target for SdkLogger, which sends both debug and error messages through it.
 */
package com.welritro.mtrussliband.core;

interface LogWriter {
	void debug(String msg);

	void error(String msg);
}
