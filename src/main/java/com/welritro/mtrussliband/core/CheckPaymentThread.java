/*
 * Runs a payment check on a background thread. It clears any pending server alert and raises the
 * static checkingPayment flag, so failure callbacks in GalActionListener send an exit message
 * instead of returning to the menu. It then submits a check-type payment built from the configured
 * short code and keyword. Any exception is swallowed, so a failed check leaves the flag raised and
 * no message is sent from here.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.lib.HttpHelper;

class CheckPaymentThread extends Thread {
    final MTrussSDKHandlerGal owner;

    CheckPaymentThread(MTrussSDKHandlerGal owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            MTrussSDK.GLO_SERVER_ALERT = "";
            MTrussSDKHandlerGal.checkingPayment = true;
            // A short code under five characters is treated as not yet loaded, so the options are
            // reread from the stored "OPT" entry, or from the built-in default when nothing is
            // stored.
            if(MTrussSDK.GLO_OPTIONS_MSISDN.length() < 5) {
                this.owner.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
            }

            // A carrier-billed check, not an in-app purchase, identified by the "CHK" bill type.
            MTPayment payment = new MTPayment();
            payment.bIsIAP = false;
            payment.sShortCode = MTrussSDK.GLO_OPTIONS_MSISDN;
            payment.sKeyWord = MTrussSDK.GLO_OPTIONS_KEYWORD;
            payment.sLicID = "10000";
            payment.sBillType = "CHK";
            this.owner.sdk.makePayment(payment);
        }
        catch(Exception e) {
        }
    }
}
