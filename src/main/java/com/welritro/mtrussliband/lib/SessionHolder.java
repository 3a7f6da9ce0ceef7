package com.welritro.mtrussliband.lib;

import android.content.Context;

/**
 * Holds the app's Context for the parts that run outside an activity (the stores, timers and
 * receivers). There is no session until init is called.
 */
public class SessionHolder {

	private static SessionHolder instance = null;
	private Context context = null;

	private SessionHolder() { }

	/**
	 * Synchronized, so threads that race on first use still share one instance.
	 */
	public static synchronized SessionHolder getInstance() {
		if (instance == null) {
			instance = new SessionHolder();
		}
		return instance;
	}

	/** Keeps the application context of the given one, so no activity is held. */
	public void init(Context c) {
		Context app = c.getApplicationContext();
		// When there is no application context, the given one is kept instead.
		context = (app != null) ? app : c;
	}

	/** The session's context, or null before init. */
	public Object getSession() {
		// The same object getContext returns.
		return context;
	}

	public Context getContext() {
		return context;
	}
}
