/*
 * Button listener for the StyledDialog that MessageHandler2 shows. Any button calls that handler's
 * exitApp to leave the app.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MessageHandler2 delegate;

    ExitDialogListener(MessageHandler2 delegate) {
        this.delegate = delegate;
    }

    public void onClick(DialogInterface dialog, int id) {
        delegate.exitApp();
    }

}
