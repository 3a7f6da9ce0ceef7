/*
 * Same exit action as the alert variant, attached to the custom StyledDialog instead of a platform
 * AlertDialog.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class ExitCustomDialogListener implements DialogInterface.OnClickListener {
    final HostMessageHandler outer;

    ExitCustomDialogListener(HostMessageHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.exitGame();
    }
}
