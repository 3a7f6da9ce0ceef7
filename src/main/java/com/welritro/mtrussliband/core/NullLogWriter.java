/*
 * Writer used when debug logging is off; it discards every debug and error message.
 */
package com.welritro.mtrussliband.core;

class NullLogWriter implements LogWriter {

	private final SdkLogger logger;

	NullLogWriter(SdkLogger logger) {
		this.logger = logger;
	}

	@Override
	public void debug(String msg) {
		// empty override
	}

	@Override
	public void error(String msg) {
		// empty override
	}

}
