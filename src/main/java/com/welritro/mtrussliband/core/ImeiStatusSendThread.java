package com.welritro.mtrussliband.core;

/**
 * Runs the challenge/response step in mode 1 with the device
 * IMEI/MCC/MNC tuple.
 */
class ImeiStatusSendThread extends Thread {
    private final MTrussSDK sdk;

    ImeiStatusSendThread(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        // Same tuple as ImeiSendThread but mode 1, joined without separators.
        sdk.vChallengeResponse(1, MTrussSDK.GLO_IMEI + MTrussSDK.GLO_MCC + MTrussSDK.GLO_MNC);
    }
}
