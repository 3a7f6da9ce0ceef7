/*
 * Background start-up step that loads the stored menu config, falling back to the bundled default.
 * It marks the disclaimer as shown when its text is empty. A consumed licence forces launch mode 1
 * and, with startFlag "1", jumps straight to the code 4 message. Otherwise it loads any stored
 * return config and branches on the shared launchMode to show the processing text, fetch online
 * options, start a payment check, or reload the config with a reinstall alert.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.widget.Styles;

/**
 * Loads the stored OPT menu config (the bundled default if none is stored)
 * and the stored OPTR config, evaluates the disclaimer / licence / start
 * mode, and dispatches to the matching step.
 */
class ConfigLoadThread extends Thread {
    private final MTrussSDKHandler handler;

    ConfigLoadThread(MTrussSDKHandler handler) {
        this.handler = handler;
    }

    public void run() {
        handler.sdk.mtConfig.loadEntries(com.welritro.mtrussliband.lib.HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);

        // An empty disclaimer text means there is nothing to show, so the flag is set as if it had
        // already been shown.
        if (Styles.getText("TXT_DISCLAIMER").length() == 0) {
            MTrussSDKHandler.disclaimerShown = true;
        }

        // A consumed licence forces launchMode to 1 whatever it was before; only startFlag "1"
        // skips the rest of loading.
        if (LicenseMenu.consumeLicense(false, 0)) {
            MTrussSDKHandler.launchMode = 1;
            if (MTrussSDKHandler.startFlag.equals("1")) {
                handler.sendUiMessage("", 4);
                return;
            }
        }

        GameSMT.sConfigODPDefault = com.welritro.mtrussliband.lib.HttpHelper.getInstance().getStoredOrDefault("OPTR", GameSMT.sConfigODPDefault);

        // Only a non-empty return config is parsed; an empty stored value with an empty default
        // leaves the current entries untouched.
        if (GameSMT.sConfigODPDefault.length() > 0) {
            handler.sdk.mtConfig.loadReturnedEntries(GameSMT.sConfigODPDefault, false);
        }

        // Launch modes other than 1, 2 and 3 post nothing further, so no message or fetch follows
        // the config load.
        if (MTrussSDKHandler.launchMode == 1) {
            handler.sendUiMessage(Styles.getText("TXT_PROCESSING_WAIT"), 0);
            handler.sendUiMessage("0", 2);
            handler.sendUiMessage("", 0);
        } else if (MTrussSDKHandler.launchMode == 2) {
            handler.sendUiMessage(Styles.getText("TXT_PROCESSING_WAIT"), 0);
            handler.sdk.vGetOnlineOptions();
        } else if (MTrussSDKHandler.launchMode == 3) {
            if (MTrussSDKHandler.onlineOptionsEnabled) {
                handler.sendUiMessage(Styles.getText("TXT_PROCESSING_WAIT"), 0);
                handler.sdk.vGetOnlineOptions();
            } else {
                // With online options off, the SMS check flag decides between a payment check and
                // a local reload that sets the shared alert before posting code 2 with "0".
                if (MTrussSDKHandler.smsCheckEnabled) {
                    handler.startPaymentCheck();
                } else {
                    handler.sdk.mtConfig.loadEntries(com.welritro.mtrussliband.lib.HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);

                    MTrussSDK.GLO_SERVER_ALERT = "ALERT: "
                            + "Something is not right with this app. Please reinstall!!";
                    handler.sendUiMessage("0", 2);
                }
            }
        }
    }
}
