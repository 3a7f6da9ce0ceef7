/*
 * Runs off the UI thread to act on the action code of the handler's current payment. It clears the
 * shared server alert and success flag, then takes the first prefix that matches. Depending on the
 * prefix it posts a UI message through the handler, starts the online recommendations fetch, opens
 * a link or starts a payment. Any exception is logged and turned into the generic error message
 * with code 6.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.widget.Styles;

/**
 * Routes the selected payment's action code to the matching handler step.
 *
 * <p>Action code prefixes: STG, LIA, SOCMNU, ODP (online recommendations),
 * LNK (link), EXI, B (buy); anything else shows the generic error.
 */
class ActionDispatchThread extends Thread {
    private final MTrussSDKHandler handler;

    ActionDispatchThread(MTrussSDKHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try {
            // Both shared statics are reset before dispatch, so an alert or success state from an
            // earlier run cannot carry into this one.
            MTrussSDK.GLO_SERVER_ALERT = "";
            MTrussSDKHandler.successReported = false;
            String sActionCode = handler.payment.actionId;

            // A null actionId makes startsWith throw, and the catch below turns that into the
            // generic error.
            if (sActionCode.startsWith("STG")) {
                handler.sendUiMessage("", 4);
            } else if (sActionCode.startsWith("LIA")) {
                handler.sendUiMessage(handler.payment.actionValue, 2);
            } else if (sActionCode.startsWith("SOCMNU")) {
                handler.sendUiMessage(handler.payment.actionValue, 2);
            } else if (sActionCode.startsWith("ODP")) {
                handler.sdk.vGetOnlineRecom();
            } else if (sActionCode.startsWith("LNK")) {
                handler.openLink(handler.payment.actionValue);
            } else if (sActionCode.startsWith("EXI")) {
                handler.sendUiMessage("", 3);
            } else if (sActionCode.startsWith("B")) {
                // A buy goes ahead only when the payment's networks pass the licence check;
                // otherwise code 6 shows the unsupported-method text instead of paying.
                if (LicenseMenu.isNetworkAllowed(handler.payment.networks)) {
                    handler.sdk.makePayment(handler.payment, false);
                } else {
                    handler.sendUiMessage(Styles.getText("TXT_CHECK_METHOD_NOT_SUPPORTED"), 6);
                }
            } else {
                handler.sendUiMessage(Styles.getText("TXT_ERROR_GEN"), 6);
            }

        } catch (Exception anyException) {
            SdkLogger.getInstance().log("Error:" + anyException.getMessage());
            handler.sendUiMessage(Styles.getText("TXT_ERROR_GEN"), 6);
        }
    }
}
