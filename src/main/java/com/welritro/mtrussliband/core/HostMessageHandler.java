/*
 * Runs on the UI thread and carries out numbered requests that background threads post for the SDK
 * activity. Codes 0 to 9 cover the following: a progress text, a toast, rebuilding the option menu
 * with any pending alert and a one-time disclaimer, exiting to the game, starting the game with a
 * consumed license, opening a web or store link, a plain alert, a list refresh, and moving the
 * task to the background. The activity is reached through a weak reference, and the exit and
 * minimize dialogs call back into exitGame and minimizeApp through their button listeners.
 */
package com.welritro.mtrussliband.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.ResponseDecoder;
import com.welritro.mtrussliband.lib.UsageRecord;
import com.welritro.mtrussliband.widget.Styles;
import com.welritro.mtrussliband.widget.StyledDialog;
import com.welritro.mtrussliband.widget.TitledText;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

class HostMessageHandler extends Handler {
    /**
     * Held weakly so that queued messages do not keep a finished activity alive.
     */
    private final WeakReference<MTrussSDKHandler> handlerRef;

    HostMessageHandler(MTrussSDKHandler handler) {
        super();
        this.handlerRef = new WeakReference<MTrussSDKHandler>(handler);
    }

    /**
     * Starts GameSMT with the "exit" extra set to true and clears GameSMT.sMessage, then finishes
     * the SDK activity.
     */
    final void exitGame() {
        MTrussSDKHandler handler = this.handlerRef.get();
        Intent intent = new Intent(handler, GameSMT.class);
        // CLEAR_TOP: the running game activity is reused and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("exit", true);
        GameSMT.sMessage = "";
        handler.startActivity(intent);
        handler.finish();
    }

    final void minimizeApp() {
        this.handlerRef.get().moveTaskToBack(true);
    }

    @Override
    public void handleMessage(Message message) {
        // Stays true unless code 4 finds a positive license value.
        boolean licenseEmpty = true;
        MTrussSDKHandler handler = this.handlerRef.get();
        switch(message.what) {
            case 0: {
                // A null object shows nothing; an empty string still goes to showProgress.
                if(message.obj != null) {
                    handler.showProgress(message.obj.toString());
                }
                break;
            }
            case 1: {
                handler.showToast(message.obj.toString());
                break;
            }
            case 2: {
                // The object is parsed as an integer and passed to buildMenu; the failure paths
                // send "0".
                handler.sdk.mtConfig.menuAdapter.setItems(handler.sdk.mtConfig.buildMenu(HttpHelper.parseIntSafe(message.obj.toString())));
                MTrussSDKHandler.checkingPayment = false;
                // Any alert left by an action listener is shown here, after the menu has been
                // rebuilt.
                if(MTrussSDK.GLO_SERVER_ALERT.length() > 0) {
                    handler.showAlert(MTrussSDK.GLO_APP_NAME, MTrussSDK.GLO_SERVER_ALERT);
                }

                // The disclaimer is considered at most once per process, because the flag is set
                // before the license test. It is shown only when there is no license or the
                // license kind is 1.
                if(!MTrussSDKHandler.disclaimerShown) {
                    MTrussSDKHandler.disclaimerShown = true;
                    UsageRecord license = LicenseMenu.getLicense();
                    if(license == null || license.getKind() == 1) {
                        MTrussSDKHandler.disclaimerShown = true;
                        TitledText disclaimer = new TitledText(Styles.getText("TXT_DISCLAIMER"));
                        handler.showAlert(disclaimer.title, disclaimer.body);
                    }
                }

                // Cleared after display, so the next code 2 does not show the same alert again.
                MTrussSDK.GLO_SERVER_ALERT = "";
                break;
            }
            case 3: {
                // No text: leave for the game straight away
                if(message.obj.toString().equals("")) {
                    this.exitGame();
                }
                else if(Styles.STYLE_DIALOG_CUSTOM) {
                    StyledDialog dialog = new StyledDialog(handler, MTrussSDK.GLO_APP_NAME, message.obj.toString(), Styles.getText("TXT_OK"), "", "");
                    dialog.setOnButtonClickListener(new ExitCustomDialogListener(this));
                    dialog.setCancelable(false);
                    dialog.show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(handler);
                    builder.setTitle(MTrussSDK.GLO_APP_NAME);
                    builder.setMessage(message.obj.toString());
                    builder.setCancelable(false);
                    builder.setPositiveButton(Styles.getText("TXT_OK"), new ExitAlertDialogListener(this));
                    builder.show();
                }

                break;
            }
            case 4: {
                // Consumes a license and reads its value. A positive value counts as a non-empty
                // license and, unless the game controls timing itself, arms the game's exit timer
                // with that value.
                LicenseMenu.consumeLicense(true, 1);
                int licenseValue = LicenseMenu.getLicenseValue();
                if(licenseValue > 0) {
                    if(!Styles.IS_GAME_MTRUSS_CONTROLLED) {
                        GameSMT.vEnableExitTmr(licenseValue);
                    }

                    licenseEmpty = false;
                }

                // The game is notified before the SDK activity closes.
                GameSMT.notify(handler, licenseEmpty, licenseValue);
                handler.finish();
                break;
            }
            case 5: {
                // Fill the link placeholders with the subscriber and app values
                String link = message.obj.toString().replaceAll("GLOMTMSISDN", URLEncoder.encode(ResponseDecoder.encode(MTrussSDK.GLO_MSISDN))).replaceAll("GLOMTAPPID", MTrussSDK.GLO_APP_ID).replaceAll("GLOMTCHANID", MTrussSDK.GLO_APP_CHAN_ID);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + link));
                handler.startActivity(intent);
                break;
            }
            case 6: {
                handler.showAlert(MTrussSDK.GLO_APP_NAME, message.obj.toString());
                break;
            }
            case 7: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://" + message.obj.toString()));
                handler.startActivity(intent);
                break;
            }
            case 8: {
                handler.sdk.mtConfig.menuAdapter.notifyDataSetChanged();
                break;
            }
            case 9: {
                // No text: move to the background straight away
                if(message.obj.toString().equals("")) {
                    this.minimizeApp();
                    break;
                }

                // Both branches show a non-cancelable dialog whose OK button moves the task to the
                // background.
                if(Styles.STYLE_DIALOG_CUSTOM) {
                    StyledDialog dialog = new StyledDialog(handler, MTrussSDK.GLO_APP_NAME, message.obj.toString(), Styles.getText("TXT_OK"), "", "");
                    dialog.setOnButtonClickListener(new MinimizeCustomDialogListener(this));
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(handler);
                builder.setTitle(MTrussSDK.GLO_APP_NAME);
                builder.setMessage(message.obj.toString());
                builder.setCancelable(false);
                builder.setPositiveButton(Styles.getText("TXT_OK"), new MinimizeAlertDialogListener(this));
                builder.show();
                break;
            }
        }

        super.handleMessage(message);
    }
}
