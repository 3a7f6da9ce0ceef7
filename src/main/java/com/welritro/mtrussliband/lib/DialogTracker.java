package com.welritro.mtrussliband.lib;

import android.app.Activity;

public class DialogTracker {
	public static void release(Activity a) { }
}
