/*
 * Shows the current payment's terms text in a dialog titled with the app name and the terms label.
 * It has only an OK button, wired to the SDK's terms click listener. Both the styled and the stock
 * dialog are non-cancelable, so the button is the only way to close it.
 */
package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

import com.welritro.mtrussliband.widget.Styles;
import com.welritro.mtrussliband.widget.StyledDialog;

/**
 * Builds and shows the "OK-only" terms dialog.
 *
 * <p>Like {@link ConfirmDialogRunnable}, branches on
 * {@link Styles#STYLE_DIALOG_CUSTOM}; the stock AlertDialog variant forces
 * the inverse background.
 */
class TermsDialogRunnable implements Runnable {
    private final MTrussSDK sdk;

    TermsDialogRunnable(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        if (Styles.STYLE_DIALOG_CUSTOM) {
            // Empty strings are passed for the second and third button labels, so only the OK
            // label is supplied to the styled dialog.
            StyledDialog dialog = new StyledDialog(sdk.msactivity, MTrussSDK.GLO_APP_NAME + ":" + sdk.paramPayment.sTxtTerms, sdk.paramPayment.sTerms, sdk.paramPayment.sTxtOK, "", "");
            dialog.setOnButtonClickListener(sdk.termsClickListener);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            AlertDialog.Builder msgbox = new AlertDialog.Builder(sdk.msactivity);
            msgbox.setTitle(MTrussSDK.GLO_APP_NAME + ":" + sdk.paramPayment.sTxtTerms);
            msgbox.setMessage(sdk.paramPayment.sTerms);
            msgbox.setPositiveButton(sdk.paramPayment.sTxtOK, sdk.termsClickListener);
            msgbox.setCancelable(false);
            msgbox.setInverseBackgroundForced(true);
            msgbox.show();
        }
    }
}
