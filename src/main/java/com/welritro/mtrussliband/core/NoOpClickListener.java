package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Dialog button listener with an empty click handler, so pressing the button only dismisses the
 * dialog.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final MTrussSDKHandlerGal owner;

    NoOpClickListener(MTrussSDKHandlerGal owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
