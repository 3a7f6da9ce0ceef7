package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Button listener for the StyledDialog that MessageHandler2 shows for message 9. Any button moves
 * the task to the background.
 */
class SendToBackDialogListener implements DialogInterface.OnClickListener {
final MessageHandler2 delegate;

SendToBackDialogListener(MessageHandler2 delegate) {
this.delegate = delegate;
}

public void onClick(DialogInterface dialog, int id) {
delegate.sendToBackground();
}
}
