package com.welritro.mtrussliband.crash;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Select all files with stack trace extension.
 */
class StackTraceFileFilter implements FilenameFilter {

	final CrashUploader sender;

	/**
	 * Constructor.
	 * 
	 * @param sender
	 *            Instance of {@link CrashUploader}
	 */
	StackTraceFileFilter(final CrashUploader sender) {
		this.sender = sender;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Matches on the suffix alone, case-sensitively; neither dir nor the sender field is
		// consulted.
		return name.endsWith(".vstacktrace");
	}

}
