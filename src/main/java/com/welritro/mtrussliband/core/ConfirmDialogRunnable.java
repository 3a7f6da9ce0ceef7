package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

import com.welritro.mtrussliband.widget.Styles;
import com.welritro.mtrussliband.widget.StyledDialog;
import com.welritro.mtrussliband.widget.TitledText;

/**
 * Builds and shows the OK/Cancel payment confirmation dialog, with a Terms
 * button when terms are set.
 *
 * <p>When {@link Styles#STYLE_DIALOG_CUSTOM} is true a {@link StyledDialog}
 * is used; otherwise a stock {@link AlertDialog.Builder} is built from the
 * same strings. Title and body come from {@code sConfMessage} split by
 * {@link TitledText}.
 */
class ConfirmDialogRunnable implements Runnable {
    private final MTrussSDK sdk;

    ConfirmDialogRunnable(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Both variants are non-cancelable and send every button to the one confirmClickListener,
     * which has to tell the buttons apart by which.
     */
    public void run() {
        TitledText text = new TitledText(sdk.paramPayment.sConfMessage);
        if (Styles.STYLE_DIALOG_CUSTOM) {
            // The Terms label is passed only when sTerms is set; otherwise an empty third label is
            // given.
            StyledDialog dialog = new StyledDialog(sdk.msactivity, text.title, text.body,
                    sdk.paramPayment.sTxtOK, sdk.paramPayment.sTxtCancel, ((sdk.paramPayment.sTerms != "") ? sdk.paramPayment.sTxtTerms : ""));

            dialog.setOnButtonClickListener(sdk.confirmClickListener);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            AlertDialog.Builder msgbox = new AlertDialog.Builder(sdk.msactivity);
            msgbox.setTitle(text.title);
            msgbox.setMessage(text.body);
            msgbox.setPositiveButton(sdk.paramPayment.sTxtOK, sdk.confirmClickListener);
            msgbox.setNegativeButton(sdk.paramPayment.sTxtCancel, sdk.confirmClickListener);
            if (sdk.paramPayment.sTerms != "")
                msgbox.setNeutralButton(sdk.paramPayment.sTxtTerms, sdk.confirmClickListener);
            msgbox.setCancelable(false);
            msgbox.show();
        }
    }
}
