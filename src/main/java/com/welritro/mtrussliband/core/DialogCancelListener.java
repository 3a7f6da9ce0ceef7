/*
 * Dialog button listener that cancels the dialog it is attached to; the runnable passed in is
 * stored but not read here.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Closes the dialog shown by a {@link MessageDialogRunnable}.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    private final MessageDialogRunnable runnable;

    DialogCancelListener(MessageDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calling cancel rather than dismiss means any cancel listener set on the dialog also runs
        // before it closes.
        dialog.cancel();
    }
}
