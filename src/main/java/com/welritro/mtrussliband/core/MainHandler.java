package com.welritro.mtrussliband.core;

import android.os.Handler;

class MainHandler extends Handler {
	MainHandler(ClientGame g) { }
}
