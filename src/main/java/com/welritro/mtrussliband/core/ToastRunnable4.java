package com.welritro.mtrussliband.core;

import android.widget.Toast;

class ToastRunnable4 implements Runnable {
final ClientGame oActivity2;
private final String s;

ToastRunnable4(ClientGame oActivity2, String s) {
this.oActivity2 = oActivity2;
	this.s = s;
}

public void run() {
Toast.makeText(oActivity2, s, Toast.LENGTH_LONG).show();
}
}
