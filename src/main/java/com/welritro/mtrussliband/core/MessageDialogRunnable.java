package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

import com.welritro.mtrussliband.widget.Styles;

/**
 * Builds an alert dialog with the supplied message and binds the OK
 * button to {@link DialogCancelListener}, which closes it.
 */
class MessageDialogRunnable implements Runnable {
    private final String message;
    private final MTrussSDK sdk;

    MessageDialogRunnable(MTrussSDK sdk, String message) {
        this.sdk = sdk;
        this.message = message;
    }

    /**
     * The title is always the app name, and the dialog is non-cancelable, so only the OK button
     * closes it. It builds a dialog, so run it on the UI thread.
     */
    public void run() {
        AlertDialog.Builder msgbox = new AlertDialog.Builder(sdk.msactivity);
        msgbox.setTitle(MTrussSDK.GLO_APP_NAME);
        msgbox.setMessage(message);
        msgbox.setPositiveButton(Styles.getText("TXT_OK"), new DialogCancelListener(this));
        msgbox.setCancelable(false);
        msgbox.setInverseBackgroundForced(true);
        msgbox.show();
    }
}
