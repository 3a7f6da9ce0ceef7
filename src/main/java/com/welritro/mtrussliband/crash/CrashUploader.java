package com.welritro.mtrussliband.crash;

import android.util.Log;

import com.welritro.mtrussliband.core.MTrussSDK;
import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.ResponseDecoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends every *.vstacktrace file left in CrashReporter.filesPath to the service and deletes each
 * one the service took ("OK"); a file the service did not take stays for the next start.
 */
class CrashUploader extends Thread {

	final static String tag = CrashUploader.class.getSimpleName();

	@Override
	public void run() {
		// Nothing to send before install found the application's files folder and context
		if (CrashReporter.filesPath == null || CrashReporter.appContext == null) {
			return;
		}

		// listFiles gives null when the folder is missing or cannot be read; the filter keeps only
		// the stack trace files.
		File[] files = new File(CrashReporter.filesPath).listFiles(new StackTraceFileFilter(this));
		if (files == null) {
			return;
		}

		// One address for every file in this run.
		String url = MTrussSDK.HTTP_TRANSPORT + ResponseDecoder.decodeAddress(MTrussSDK.sConnector);
		for (File file : files) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mtpg", "MTrussCrash"));
				params.add(new BasicNameValuePair("file", file.getName()));
				params.add(new BasicNameValuePair("trace", readFile(file)));

				String response = HttpHelper.fetchUrl(url, url, params, CrashReporter.appContext, 0);
				// Only the exact answer "OK" deletes the file. Any other answer, null included,
				// leaves it for the next start.
				if ("OK".equals(response)) {
					file.delete();
				} else {
					Log.w(tag, "Stack trace not taken, kept: " + file.getName());
				}
			} catch (Exception e) {
				Log.e(tag, "Impossible to send the stack trace " + file.getName(), e);
			}
		}
	}

	/**
	 * Reads the whole file into memory and returns it as UTF-8 text.
	 */
	private static String readFile(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			content.write(buf, 0, len);
		}
		in.close();
		return content.toString("UTF-8");
	}

}
