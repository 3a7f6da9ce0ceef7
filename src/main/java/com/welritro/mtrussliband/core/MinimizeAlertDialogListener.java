package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Button listener for HostMessageHandler's minimize alert; its click moves the task to the
 * background through minimizeApp.
 */
class MinimizeAlertDialogListener implements DialogInterface.OnClickListener {
    final HostMessageHandler outer;

    MinimizeAlertDialogListener(HostMessageHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.minimizeApp();
    }
}
