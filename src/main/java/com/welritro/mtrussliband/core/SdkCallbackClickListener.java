package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Runs the SDK callback when the dialog button is clicked.
 */
class SdkCallbackClickListener implements DialogInterface.OnClickListener {
    private final MTrussSDK sdk;

    SdkCallbackClickListener(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Runs the callback for every button, whatever value which has.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        sdk.runCallback();
    }
}
