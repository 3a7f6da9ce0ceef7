/*
 * Shows a message as a long toast, using the handler itself as the Context, so the handler must be
 * a Context such as an activity.
 */
package com.welritro.mtrussliband.core;

import android.widget.Toast;

/**
 * Shows the given message as a long toast.
 */
class ToastRunnable implements Runnable {
    private final String message;
    private final MTrussSDKHandler handler;

    ToastRunnable(MTrussSDKHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    public void run() {
         Toast.makeText(handler, message, Toast.LENGTH_LONG).show();
    }
}
