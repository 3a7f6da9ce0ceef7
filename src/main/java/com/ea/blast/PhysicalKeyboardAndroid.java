package com.ea.blast;

import android.content.res.Configuration;
import android.view.KeyEvent;

class PhysicalKeyboardAndroid {
	boolean OnKeyDown(int k, KeyEvent e) { return false; }
	boolean OnKeyUp(int k, KeyEvent e) { return false; }
	void onConfigurationChanged(Configuration c) { }
}
