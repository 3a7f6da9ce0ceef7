package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.widget.Styles;

/**
 * Maps SDK action codes to UI messages for MTrussSDKHandler, mirroring GalActionListener.
 * Successes start the game or return to the menu. Failures set a localized alert only when none is
 * pending and the last transaction failed. During a payment check, failures send an exit message.
 * HostMessageHandler's code 2 displays the alert and clears both the alert and the checkingPayment
 * flag.
 */
class SdkActionListener implements MTrussSDKListener.OnDoActionListener {
    final MTrussSDKHandler handler;

    SdkActionListener(MTrussSDKHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAction(int action, Object data) {
        switch(action) {
            case 101:
            case 108:
                // A second success in the same action wipes the previous alert; the flag then
                // stays set until it is reset elsewhere.
                if(MTrussSDKHandler.successReported) {
                    MTrussSDK.GLO_SERVER_ALERT = "";
                }

                MTrussSDKHandler.successReported = true;
                // Code 4 is reached only when a license was consumed and autoStart equals "1";
                // otherwise the user returns to the menu.
                if(LicenseMenu.consumeLicense(false, 0) && MTrussSDKHandler.autoStart.equals("1")) {
                    this.handler.sendUiMessage("", 0);
                    this.handler.sendUiMessage("", 4);
                } else {
                    this.handler.sendUiMessage("0", 2);
                    this.handler.sendUiMessage("", 0);
                }

                break;
            case 102:
            case 103:
            case 109:
            case 204:
                // Nothing is written when an alert is already pending or the last transaction
                // succeeded.
                if(MTrussSDK.GLO_SERVER_ALERT.length() == 0 && !MTrussSDK.bLastTransactionSuccess) {
                    // checkingPayment stays set until a code 2 clears it, so a failure during a
                    // check sends code 3 and returns before any code 2.
                    if(MTrussSDKHandler.checkingPayment) {
                        MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_CHECK_SMS_FAILED");
                        this.handler.sendUiMessage(MTrussSDK.GLO_SERVER_ALERT, 3);
                        return;
                    }

                    if(MTrussSDK.GLO_SERVER_ALERT.length() == 0) {
                        // 103 maps to the no-network text; 102, 109 and 204 map to the generic
                        // failure text.
                        if(action == 103) {
                            MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_NONETWORK");
                        }
                        else {
                            MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_FAILED_GEN");
                        }
                    }
                }

                this.handler.sendUiMessage("0", 2);
                this.handler.sendUiMessage("", 0);
                break;
            case 104:
                // SMS request failure, under the same keep-existing-alert condition.
                if(MTrussSDK.GLO_SERVER_ALERT.length() == 0 && !MTrussSDK.bLastTransactionSuccess) {
                    MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_SMS");
                }

                this.handler.sendUiMessage("0", 2);
                this.handler.sendUiMessage("", 0);
                break;
            case 106:
                // Timeout: during a check, the result is the check-failed exit; otherwise the
                // timeout text is shown with the menu.
                if(MTrussSDK.GLO_SERVER_ALERT.length() == 0 && !MTrussSDK.bLastTransactionSuccess) {
                    if(MTrussSDKHandler.checkingPayment) {
                        MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_CHECK_SMS_FAILED");
                        this.handler.sendUiMessage(MTrussSDK.GLO_SERVER_ALERT, 3);
                        return;
                    }

                    MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_TIMEOUT");
                }

                this.handler.sendUiMessage("0", 2);
                this.handler.sendUiMessage("", 0);
                break;
            // Code 107 rebuilds the menu and leaves the alert as it is.
            case 107:
                this.handler.sendUiMessage("0", 2);
                this.handler.sendUiMessage("", 0);
                break;
            case 110:
                // Overwrites any pending alert.
                MTrussSDK.GLO_SERVER_ALERT = Styles.getText("TXT_ERROR_REQ_UNSUPPORTED");
                this.handler.sendUiMessage("0", 2);
                this.handler.sendUiMessage("", 0);
                break;
            case 111:
                this.handler.sendUiMessage("", 0);
                // Sends the current alert with code 9; an empty alert moves the task to the
                // background at once.
                this.handler.sendUiMessage(MTrussSDK.GLO_SERVER_ALERT, 9);
                break;
            case 112:
                this.handler.handleClose();
                break;
            case 301:
                // A number shorter than four characters counts as unknown. Only in launch mode 3
                // with SMS checking enabled does this start a payment check.
                if(MTrussSDK.GLO_MSISDN.length() < 4 && MTrussSDKHandler.launchMode == 3 && MTrussSDKHandler.smsCheckEnabled) {
                    this.handler.sendUiMessage("", 0);
                    this.handler.startPaymentCheck();
                } else {
                    this.handler.sendUiMessage("0", 2);
                    this.handler.sendUiMessage("", 0);
                }

                break;
            case 302:
                // Mode 2 reloads the stored or default options and shows the menu. Mode 3 checks
                // by SMS or exits with the no-connectivity text. Other modes are ignored.
                if(MTrussSDKHandler.launchMode == 2) {
                    this.handler.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
                    this.handler.sendUiMessage("0", 2);
                    this.handler.sendUiMessage("", 0);
                } else if(MTrussSDKHandler.launchMode == 3) {
                    if(MTrussSDKHandler.smsCheckEnabled) {
                        this.handler.startPaymentCheck();
                    } else {
                        this.handler.sendUiMessage("", 0);
                        this.handler.sendUiMessage(Styles.getText("TXT_ERROR_NOCONNECTIVITY"), 3);
                    }
               }

                break;
            case 501:
                // Sets a flag only; no UI message follows.
                this.handler.completionReceived = true;
                break;
            default:

        }
    }
}
