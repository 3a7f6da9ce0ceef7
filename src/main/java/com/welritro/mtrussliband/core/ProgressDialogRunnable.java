/*
 * Shows or hides the SDK's shared progress dialog. A non-empty message creates the dialog if
 * needed and shows it as an indeterminate, non-cancelable spinner. An empty message dismisses it
 * and clears the field.
 */
package com.welritro.mtrussliband.core;

import android.app.ProgressDialog;

/**
 * Shows the SDK's progress dialog with the given message, or dismisses it
 * when the message is empty.
 */
class ProgressDialogRunnable implements Runnable {
    private final String message;
    private final MTrussSDK sdk;

    ProgressDialogRunnable(MTrussSDK sdk, String message) {
        this.sdk = sdk;
        this.message = message;
    }

    public void run() {
        try {
            if (sdk.progressDialog == null) {
                sdk.progressDialog = new ProgressDialog(sdk.msactivity);
            }
            if (message.length() > 0) {
                sdk.progressDialog.setMessage(message);
                sdk.progressDialog.setIndeterminate(true);
                sdk.progressDialog.setCancelable(false);
                sdk.progressDialog.show();
            } else {
                // With an empty message and no dialog, one is created above only to be dismissed
                // here. Clearing the field makes the next show build a fresh dialog, and any
                // exception in either path is swallowed.
                sdk.progressDialog.dismiss();
                sdk.progressDialog = null;
            }
        } catch (Exception ignore) {}
    }
}
