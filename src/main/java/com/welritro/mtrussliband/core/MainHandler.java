package com.welritro.mtrussliband.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * ClientGame's UI messages, numbered as the SDK activities' handlers: 0 progress (an empty text
 * dismisses it), 1 toast, 6 alert.
 */
class MainHandler extends Handler {
	/**
	 * Held weakly, so a message still in the queue does not keep a finished ClientGame alive.
	 */
	private final WeakReference gameRef;

	MainHandler(ClientGame game) {
		gameRef = new WeakReference(game);
	}

	public void handleMessage(Message msg) {
		ClientGame game = (ClientGame) gameRef.get();
		switch (msg.what) {
		case 0:
			// A null text leaves the progress dialog as it is. Only an empty text dismisses it.
			if (msg.obj != null) {
				game.showProgress(msg.obj.toString());
			}
			break;
		case 1:
			game.showMessageOnUiThread(msg.obj.toString());
			break;
		case 6:
			game.showAlert(msg.obj.toString());
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
