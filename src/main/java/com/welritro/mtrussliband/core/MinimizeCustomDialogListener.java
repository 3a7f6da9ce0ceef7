package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Same minimize action as the alert variant, used as the button listener of the custom
 * StyledDialog.
 */
class MinimizeCustomDialogListener implements DialogInterface.OnClickListener {
    final HostMessageHandler outer;

    MinimizeCustomDialogListener(HostMessageHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.minimizeApp();
    }
}
