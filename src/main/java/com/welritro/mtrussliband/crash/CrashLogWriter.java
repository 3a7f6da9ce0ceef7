package com.welritro.mtrussliband.crash;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * Writes the stack trace of an uncaught exception, with the application, version, device and
 * template version read from {@link CrashReporter}, to a *.vstacktrace file in
 * CrashReporter.filesPath, where the next {@link CrashUploader} finds it.
 */
class CrashLogWriter extends Thread {

	final static String tag = CrashLogWriter.class.getSimpleName();

	final CrashHandler handler;
	final Throwable throwable;

	/**
	 * Constructor
	 * 
	 * @param handler
	 *            The handler that caught the exception
	 * @param throwable
	 *            The uncaught exception
	 */
	CrashLogWriter(CrashHandler handler, Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		// Nothing to write to before install found the application's files folder
		if (CrashReporter.filesPath == null) {
			Log.w(tag, "No files path, stack trace not saved");
			return;
		}

		StringWriter trace = new StringWriter();
		PrintWriter writer = new PrintWriter(trace);
		writer.println("Product: " + CrashReporter.productTag);
		writer.println("Package: " + CrashReporter.packageName);
		writer.println("Version: " + CrashReporter.versionName + " (" + CrashReporter.versionCode + ")");
		writer.println("Device: " + CrashReporter.deviceManufacturer + " " + CrashReporter.deviceModel);
		writer.println("Android: " + CrashReporter.sdkVersion);
		writer.println("Template: " + CrashReporter.tplVersion);
		writer.println();
		// The stack trace follows the header and the blank line, so the header lines always come
		// first.
		throwable.printStackTrace(writer);
		writer.flush();

		// Written under a temporary name first, so the uploader never reads half a file
		String name = CrashReporter.versionName + "-" + UUID.randomUUID().toString();
		File partFile = new File(CrashReporter.filesPath, name + ".part");
		try {
			FileOutputStream out = new FileOutputStream(partFile);
			// UTF-8 is given explicitly, so the file's encoding does not depend on the device's
			// default charset.
			out.write(trace.toString().getBytes("UTF-8"));
			// The stream is closed before the rename, so the .vstacktrace name only ever appears
			// on a complete file.
			out.close();
			// renameTo returns false instead of throwing. The .part file is then deleted so no
			// stray file is left behind.
			if (!partFile.renameTo(new File(CrashReporter.filesPath, name + ".vstacktrace"))) {
				Log.e(tag, "Impossible to name the stack trace file " + name);
				partFile.delete();
			}
		} catch (Exception e) {
			Log.e(tag, "Impossible to write the stack trace", e);
			// Whatever was written so far is discarded. A failed delete is ignored.
			partFile.delete();
		}
	}

}
