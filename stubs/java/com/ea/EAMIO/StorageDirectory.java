package com.ea.EAMIO;

import android.app.Activity;

public class StorageDirectory {
	public static void Startup(Activity a) { }
	public static void Shutdown() { }
}
