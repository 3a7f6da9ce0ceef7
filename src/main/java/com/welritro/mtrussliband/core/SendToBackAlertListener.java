package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Button listener for the AlertDialog that MessageHandler2 shows for message 9. Any button moves
 * the task to the background.
 */
class SendToBackAlertListener implements DialogInterface.OnClickListener {
final MessageHandler2 delegate;

SendToBackAlertListener(MessageHandler2 delegate) {
this.delegate = delegate;
}

public void onClick(DialogInterface dialog, int id) {
delegate.sendToBackground();
}
}
