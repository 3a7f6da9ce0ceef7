package com.welritro.mtrussliband.core;

import android.widget.Toast;

/**
 * Shows a long toast with the given text on the Gal activity. Toast.makeText needs a thread with a
 * Looper, such as the main thread.
 */
class ToastRunnable2 implements Runnable {
    final MTrussSDKHandlerGal activity;
    private final String text;

    ToastRunnable2(MTrussSDKHandlerGal activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.text, Toast.LENGTH_LONG).show();
    }
}
