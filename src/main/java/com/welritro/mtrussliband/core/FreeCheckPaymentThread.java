package com.welritro.mtrussliband.core;

/**
 * Starts a "CHK" payment with the configured options short code and
 * keyword, reloading the stored options first if no short code is set.
 */
class FreeCheckPaymentThread extends Thread {
    private final MTrussSDKHandler handler;

    FreeCheckPaymentThread(MTrussSDKHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try {
            MTrussSDK.GLO_SERVER_ALERT = "";
            MTrussSDKHandler.checkingPayment = true;
            // A short code under 5 characters counts as not configured, so stored options are
            // reloaded to fill GLO_OPTIONS_MSISDN and the keyword before the payment is built.
            if (MTrussSDK.GLO_OPTIONS_MSISDN.length() < 5) {
                handler.sdk.mtConfig.loadEntries(com.welritro.mtrussliband.lib.HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
            }

            MTPayment pay = new MTPayment();
            pay.bIsIAP = false;
            pay.sShortCode = MTrussSDK.GLO_OPTIONS_MSISDN;
            pay.sKeyWord = MTrussSDK.GLO_OPTIONS_KEYWORD;
            pay.sLicID = "10000";
            pay.sBillType = "CHK";
            handler.sdk.makePayment(pay);
        } catch (Exception anyException) {
        }
    }
}
