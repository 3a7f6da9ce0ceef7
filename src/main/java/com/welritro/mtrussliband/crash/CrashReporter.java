package com.welritro.mtrussliband.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.welritro.mtrussliband.core.MTrussSDK;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Utility class that installs the crash handler and starts the crash report uploader.
 */
public class CrashReporter {

	final static String tag = CrashReporter.class.getSimpleName();

	/**
	 * These defaults stay in place, with filesPath null, until install runs or when the package
	 * lookup fails.
	 */
	static String filesPath = null;
	static Context appContext = null;
	static String versionName = "unknown";
	static String versionCode = "unknown";
	static String packageName = "unknown";
	static String deviceModel = "unknown";
	static String deviceManufacturer = "unknown";
	static String sdkVersion = "unknown";
	static String productTag = "MTRUSS";
	
	static String tplVersion = String.valueOf(MTrussSDK.GLO_TPL_VERSION);

	/**
	 * Invoke this method to send stack trace log.
	 */
	public static void startUploader() {
		new CrashUploader().start();
	}

	/**
	 * Invoke this method in order to load application parameter and init
	 * handler.
	 * 
	 * @param context
	 *            Application context
	 */
	public static void install(Context context) {

		// Load application data
		PackageManager packageManager = context.getPackageManager();
		// Every field, including the Build values, is assigned only after getPackageInfo succeeds,
		// so one failure leaves all defaults unchanged.
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			filesPath = context.getFilesDir().getAbsolutePath();
			appContext = context.getApplicationContext();
			versionName = packageInfo.versionName;
			versionCode = String.valueOf(packageInfo.versionCode);
			packageName = packageInfo.packageName;
			deviceModel = Build.MODEL;
			sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
			deviceManufacturer = Build.MANUFACTURER;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(tag, "Impossible to grab application informations", e);
		}

		// Register unhandled exception handler
		UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous handler, possibly null, is wrapped so crashes still reach it; a
		// CrashHandler already installed is not wrapped again on repeated calls.
		if (currentHandler != null) {
			Log.d(tag, "current handler class=" + currentHandler.getClass().getName());
		}

		// don't register again if already registered
		if (!(currentHandler instanceof CrashHandler)) {
			// Register default exceptions handler
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(currentHandler));
		}
		
		// Runs on every install call, even when the handler was already registered.
		startUploader();
	}
}
