/*
 * Runnable that shows the stored message as a long toast on the activity. It is meant to run on
 * the main thread.
 */
package com.welritro.mtrussliband.core;

import android.widget.Toast;

class ToastRunnable3 implements Runnable {
	private final String message;

	final MTrussSDKHandlerGalN activity;

	ToastRunnable3(MTrussSDKHandlerGalN gal, String msg)
	{
		activity = gal;
		message=msg;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
