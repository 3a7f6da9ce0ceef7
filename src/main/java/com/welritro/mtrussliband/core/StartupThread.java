/*
 * Performs the Gal handler's startup work on a background thread. It loads the stored or default
 * options, suppresses the disclaimer when its text is empty, and, when a license can be consumed,
 * sets launchMode to 1 and may start the game at once. Otherwise it loads any stored returned
 * entries and branches on launchMode: mode 1 shows the local menu, mode 2 fetches online options,
 * and mode 3 fetches online options, starts a payment check or falls back to the local menu with
 * an alert.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.widget.Styles;

class StartupThread extends Thread {
    final MTrussSDKHandlerGal owner;

    StartupThread(MTrussSDKHandlerGal owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
        // With no disclaimer text, marking it as shown keeps an empty disclaimer dialog from
        // appearing.
        if(Styles.getText("TXT_DISCLAIMER").length() == 0) {
            MTrussSDKHandlerGal.disclaimerShown = true;
        }

        if(LicenseMenu.consumeLicense(false, 0)) {
            MTrussSDKHandlerGal.launchMode = 1;
            // Starts the game only when autoStartOnLaunch is exactly "1"; otherwise the code below
            // still runs with launchMode set to 1.
            if(MTrussSDKHandlerGal.autoStartOnLaunch.equals("1")) {
                this.owner.sendUiMessage("", 4);
                return;
            }
        }

        // The stored "OPTR" value replaces the static default, and is parsed only when it is
        // non-empty.
        GameSMT.sConfigODPDefault = HttpHelper.getInstance().getStoredOrDefault("OPTR", GameSMT.sConfigODPDefault);
        if(GameSMT.sConfigODPDefault.length() > 0) {
            this.owner.sdk.mtConfig.loadReturnedEntries(GameSMT.sConfigODPDefault, false);
        }

        if(MTrussSDKHandlerGal.launchMode == 1) {
            this.owner.sendUiMessage(Styles.getText("TXT_PROCESSING_WAIT"), 0);
            // The wait text is replaced by the menu, and then by an empty progress text.
            this.owner.sendUiMessage("0", 2);
            this.owner.sendUiMessage("", 0);
        }
        else if(MTrussSDKHandlerGal.launchMode == 2) {
            this.owner.sendUiMessage(Styles.getText("TXT_PROCESSING_WAIT"), 0);
            this.owner.sdk.vGetOnlineOptions();
        }
        else if(MTrussSDKHandlerGal.launchMode == 3) {
            // The online fetch takes priority over the SMS check. With neither available, the menu
            // is shown with a reinstall alert.
            if(MTrussSDKHandlerGal.onlineOptionsEnabled) {
                this.owner.sendUiMessage(Styles.getText("TXT_PROCESSING_WAIT"), 0);
                this.owner.sdk.vGetOnlineOptions();
                return;
            }

            if(MTrussSDKHandlerGal.smsCheckEnabled) {
                this.owner.startPaymentCheck();
                return;
            }

            this.owner.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
            MTrussSDK.GLO_SERVER_ALERT = "ALERT: Something is not right with this app. Please reinstall!!";
            this.owner.sendUiMessage("0", 2);
        }
    }
}
