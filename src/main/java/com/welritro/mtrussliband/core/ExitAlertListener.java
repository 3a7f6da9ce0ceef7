/*
 * Button listener for the AlertDialog that MessageHandler2 shows. Any button hands control back to
 * that handler's exitApp.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class ExitAlertListener implements DialogInterface.OnClickListener {
    final MessageHandler2 delegate;

    ExitAlertListener(MessageHandler2 delegate) {
        this.delegate = delegate;
    }

    public void onClick(DialogInterface dialog, int id) {
        delegate.exitApp();
    }
}
