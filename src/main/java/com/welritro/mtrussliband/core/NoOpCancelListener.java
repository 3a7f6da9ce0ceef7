/*
 * Click listener that ignores the click. An AlertDialog still closes itself after a button click,
 * so the button just closes the dialog; the handler is never used.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/** Dialog button listener that does nothing. */
class NoOpCancelListener implements DialogInterface.OnClickListener {
    private final MTrussSDKHandler handler;

    NoOpCancelListener(MTrussSDKHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
