package com.welritro.mtrussliband.core;

import android.widget.Toast;

/**
 * When run, shows the stored message as a long Toast using the ClientGame as context.
 */
class ToastRunnable4 implements Runnable {
final ClientGame game;
private final String message;

ToastRunnable4(ClientGame game, String message) {
this.game = game;
	this.message = message;
}

public void run() {
Toast.makeText(game, message, Toast.LENGTH_LONG).show();
}
}
