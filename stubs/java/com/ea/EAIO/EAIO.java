package com.ea.EAIO;

import android.app.Activity;

public class EAIO {
	public static void Startup(Activity a) { }
	public static void Shutdown() { }
}
