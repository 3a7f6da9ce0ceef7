/*
 * Turns SDK action codes into UI messages for the Gal handler. Success codes either start the game
 * or rebuild the menu. Failure codes fill MTrussSDK.GLO_SERVER_ALERT with a localized text, but
 * only when no alert is pending and the last transaction did not succeed. The 3xx codes decide
 * between a payment check and the menu, based on launchMode and smsCheckEnabled. Most branches
 * finish with code 2 carrying "0" and then code 0 with empty text, so the alert set here is meant
 * to be read after this call returns.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.widget.Styles;

class GalActionListener implements MTrussSDKListener.OnDoActionListener {
    final MTrussSDKHandlerGal owner;

    GalActionListener(MTrussSDKHandlerGal owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(int action, Object data) {
        switch(action) {
            case 101:
            case 108:
                // A repeat success within one menu action clears the alert left by the earlier
                // one. MenuActionThread resets successReported before each action.
                if(MTrussSDKHandlerGal.successReported) {
                    MTrussSDK.GLO_SERVER_ALERT = "";
                }

                MTrussSDKHandlerGal.successReported = true;
                // The game starts directly only when a license could be consumed and autoStart is
                // exactly "1"; otherwise the user is sent back to the option menu.
                if(LicenseMenu.consumeLicense(false, 0) && MTrussSDKHandlerGal.autoStart.equals("1")) {
                    this.owner.sendUiMessage("", 0);
                    this.owner.sendUiMessage("", 4);
                }
                else {
                    this.owner.sendUiMessage("0", 2);
                    this.owner.sendUiMessage("", 0);
                }

                break;
         case 102:
         case 103:
         case 109:
         case 204:
                // An alert that is already set, for example from the server, is kept, and nothing
                // is written after a successful transaction.
                if(MTrussSDK.GLO_SERVER_ALERT.length() == 0 && !MTrussSDK.bLastTransactionSuccess) {
                    // During a payment check, a failure ends with the check-failed text sent as
                    // code 3 rather than the usual menu refresh. The early return skips that
                    // refresh.
                    if(MTrussSDKHandlerGal.checkingPayment) {
                        MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_CHECK_SMS_FAILED");
                        this.owner.sendUiMessage(MTrussSDK.GLO_SERVER_ALERT, 3);
                        return;
                    }

                    if(MTrussSDK.GLO_SERVER_ALERT.length() == 0) {
                        // Only 103 gets the no-network text; 102, 109 and 204 share the generic
                        // failure text.
                        if(action == 103) {
                            MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_NONETWORK");
                        }
                        else {
                            MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_FAILED_GEN");
                        }
                    }
                }

                this.owner.sendUiMessage("0", 2);
                this.owner.sendUiMessage("", 0);
                break;
            case 104:
                // Code 104 uses the SMS request error text under the same keep-existing-alert
                // rule.
                if(MTrussSDK.GLO_SERVER_ALERT.length() == 0 && !MTrussSDK.bLastTransactionSuccess) {
                    MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_SMS");
                }

                this.owner.sendUiMessage("0", 2);
                this.owner.sendUiMessage("", 0);
                break;
            case 106:
                // Timeout follows the same rules as the generic failures, including the early exit
                // while a payment check runs.
                if(MTrussSDK.GLO_SERVER_ALERT.length() == 0 && !MTrussSDK.bLastTransactionSuccess) {
                    if(MTrussSDKHandlerGal.checkingPayment) {
                        MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_CHECK_SMS_FAILED");
                        this.owner.sendUiMessage(MTrussSDK.GLO_SERVER_ALERT, 3);
                        return;
                    }

                    MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_TIMEOUT");
                }

                this.owner.sendUiMessage("0", 2);
                this.owner.sendUiMessage("", 0);
                break;
            // Code 107 refreshes the menu without touching the alert.
            case 107:
                this.owner.sendUiMessage("0", 2);
                this.owner.sendUiMessage("", 0);
                break;
            case 110:
                // Unlike the other failures, the unsupported text overwrites any pending alert
                // unconditionally.
                MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_UNSUPPORTED");
                this.owner.sendUiMessage("0", 2);
                this.owner.sendUiMessage("", 0);
                break;
            case 111:
                // Code 9 with the current alert: when the alert is empty, the app moves to the
                // background at once; otherwise it does so after the dialog is confirmed.
                this.owner.sendUiMessage("", 0);
                this.owner.sendUiMessage(MTrussSDK.GLO_SERVER_ALERT, 9);
                break;
            case 112:
                this.owner.handleClose();
                break;
            case 301:
                // A payment check runs only when the subscriber number is shorter than four
                // characters, launchMode is 3 and SMS checking is on; otherwise the menu is shown.
                if(MTrussSDK.GLO_MSISDN.length() < 4 && MTrussSDKHandlerGal.launchMode == 3 && MTrussSDKHandlerGal.smsCheckEnabled) {
                    this.owner.sendUiMessage("", 0);
                    this.owner.startPaymentCheck();
                } else {
                    this.owner.sendUiMessage("0", 2);
                    this.owner.sendUiMessage("", 0);
                }

                break;
            case 302:
                // In mode 2 the stored options are reloaded before the menu is rebuilt. In mode 3
                // either a check starts or the app exits with a no-connectivity message. Any other
                // mode does nothing here.
                if(MTrussSDKHandlerGal.launchMode == 2) {
                    this.owner.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
                    this.owner.sendUiMessage("0", 2);
                    this.owner.sendUiMessage("", 0);
                } else if(MTrussSDKHandlerGal.launchMode == 3) {
                    if(MTrussSDKHandlerGal.smsCheckEnabled) {
                        this.owner.startPaymentCheck();
                    } else {
                        this.owner.sendUiMessage("", 0);
                        this.owner.sendUiMessage(Styles.getText("TXT_ERROR_NOCONNECTIVITY"), 3);
                    }
               }

                break;
            case 501:
                // Only records that a completion arrived; no message is sent.
                this.owner.completionReceived = true;
                break;
            default:
        }
    }
}
