/*
 * Carries out the selected menu option on a background thread, choosing by the prefix of its
 * action id. It can start the game, rebuild the menu with the option's value, fetch online
 * recommendations, open a link, exit, or pay through the SDK, but only when the option's networks
 * are allowed. An unknown prefix or any exception ends with a generic error alert (code 6).
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.widget.Styles;

class MenuActionThread extends Thread {
    final MTrussSDKHandlerGal owner;

    MenuActionThread(MTrussSDKHandlerGal owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Reset so that the first success callback after this action keeps the current alert.
            MTrussSDKHandlerGal.successReported = false;
            String actionType = this.owner.selectedOption.actionId;
            if(actionType.startsWith("STG")) {
                this.owner.sendUiMessage("", 4);
            }
            else if(actionType.startsWith("LIA")) {
                this.owner.sendUiMessage(this.owner.selectedOption.actionValue, 2);
            }
            else if(actionType.startsWith("SOCMNU")) {
                this.owner.sendUiMessage(this.owner.selectedOption.actionValue, 2);
            }
            else if(actionType.startsWith("ODP")) {
                this.owner.sdk.vGetOnlineRecom();
            }
            else if(actionType.startsWith("LNK")) {
                this.owner.openLink(this.owner.selectedOption.actionValue);
            }
            else if(actionType.startsWith("EXI")) {
                this.owner.sendUiMessage("", 3);
            }
            else if(actionType.startsWith("B")) {
                if(LicenseMenu.isNetworkAllowed(this.owner.selectedOption.networks)) {
                    this.owner.sdk.makePayment(this.owner.selectedOption, false);
                }
                else {
                    this.owner.sendUiMessage(Styles.getText("TXT_CHECK_METHOD_NOT_SUPPORTED"), 6);
                }
            }
            else {
                this.owner.sendUiMessage(Styles.getText("TXT_ERROR_GEN"), 6);
            }
        }
        catch(Exception e) {
            // Only the message is logged; the stack trace is dropped.
            SdkLogger.getInstance().log("Error:" + e.getMessage());
            this.owner.sendUiMessage(Styles.getText("TXT_ERROR_GEN"), 6);
        }
    }
}
