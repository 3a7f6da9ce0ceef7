package com.welritro.mtrussliband.core;

/**
 * Runs the challenge/response step in mode 0 with the device
 * IMEI/MCC/MNC tuple.
 */
class ImeiSendThread extends Thread {
    private final MTrussSDK sdk;

    ImeiSendThread(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        // Mode 0; IMEI, MCC and MNC are joined with no separator.
        sdk.vChallengeResponse(0, MTrussSDK.GLO_IMEI + MTrussSDK.GLO_MCC + MTrussSDK.GLO_MNC);
    }
}
