/*
 * Dialog button listener for HostMessageHandler's exit message; its click calls exitGame, which
 * starts the game activity and finishes this one.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class ExitAlertDialogListener implements DialogInterface.OnClickListener {
    final HostMessageHandler outer;

    ExitAlertDialogListener(HostMessageHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.exitGame();
    }
}
