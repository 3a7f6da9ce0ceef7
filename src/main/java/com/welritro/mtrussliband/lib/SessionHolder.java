package com.welritro.mtrussliband.lib;

import android.content.Context;

public class SessionHolder {
	public static SessionHolder getInstance() { return null; }
	public void init(Context c) { }
	public Object getSession() { return null; }
	public Context getContext() { return null; }
}
