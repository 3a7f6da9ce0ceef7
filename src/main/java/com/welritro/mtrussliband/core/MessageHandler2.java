/*
 * Runs UI actions for the menu activity, keyed by msg.what, with any text in msg.obj. It shows
 * progress, toasts and alerts, refreshes the menu, and opens URLs or the store. Messages 3 and 9
 * exit or send the app to the background, either at once or after an OK dialog. Message 4 consumes
 * a license, may schedule GameSMT's exit timer, notifies the game and closes the activity. The
 * button listeners call back into exitApp and sendToBackground.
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

/**
 Updates UI elements.
 Receives extra data in msg.obj
 */
class MessageHandler2 extends Handler {

/**
 * Held weakly so that queued messages do not keep the activity alive.
 */
private final WeakReference<MTrussSDKHandlerGalN> activityRef;

MessageHandler2(MTrussSDKHandlerGalN oActivity) {
activityRef = new WeakReference<MTrussSDKHandlerGalN>(oActivity);
}

/**
 * Relaunches GameSMT with the exit extra and an empty shared message, then closes this activity.
 */
final void exitApp() {
MTrussSDKHandlerGalN oActivity = activityRef.get();
Intent intent = new Intent(oActivity, GameSMT.class);
intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
intent.putExtra("exit", true);
GameSMT.sMessage = ""; // no need for any message
oActivity.startActivity(intent);
oActivity.finish();
}

final void sendToBackground() {
MTrussSDKHandlerGalN oActivity = activityRef.get();
oActivity.moveTaskToBack(true);
}

@Override
public void handleMessage(Message msg) {
MTrussSDKHandlerGalN oActivity = activityRef.get();

switch (msg.what) {

case 0:
// An empty progress request is ignored. Every other case uses msg.obj without a null check.
if (msg.obj != null)
oActivity.showProgress(msg.obj.toString());
break;

case 1:
oActivity.showToast(msg.obj.toString());
break;

case 2: // server answered with a code: refresh the list
int displayMode = HttpHelper.parseIntSafe(msg.obj.toString());

oActivity.sdk.mtConfig.menuAdapter.setItems(oActivity.sdk.mtConfig.buildMenu(displayMode));
MTrussSDKHandlerGalN.serverBusy = false;
if (MTrussSDK.GLO_SERVER_ALERT.length() > 0) {
oActivity.showAlert(MTrussSDK.GLO_APP_NAME, MTrussSDK.GLO_SERVER_ALERT);
}
// show the disclaimer once
if (!MTrussSDKHandlerGalN.disclaimerShown) {
MTrussSDKHandlerGalN.disclaimerShown = true;
UsageRecord oRecord = LicenseMenu.getLicense();
// only when there is no record yet or on a fresh start
if (oRecord == null || oRecord.getKind() == 1) {
MTrussSDKHandlerGalN.disclaimerShown = true;
TitledText ttMsg = new TitledText(Styles.getText("TXT_DISCLAIMER"));
oActivity.showDisclaimer(ttMsg.title, ttMsg.body);
}
}
// Clearing the alert here keeps the same server alert from being shown again on the next refresh.
MTrussSDK.GLO_SERVER_ALERT = "";
break;

case 3: {// show the message, then return to the game
// An empty message exits at once; otherwise the exit waits for the OK button.
if (msg.obj.toString().equals("")) {
exitApp();
} else {
if (Styles.STYLE_DIALOG_CUSTOM) {
final StyledDialog dialog = new StyledDialog(oActivity, MTrussSDK.GLO_APP_NAME, msg.obj.toString(), Styles.getText("TXT_OK"), "", "");
dialog.setOnButtonClickListener(new ExitDialogListener(this));
dialog.setCancelable(false);
dialog.show();
}
else
{
AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(oActivity);
oDialogBuilder.setTitle(MTrussSDK.GLO_APP_NAME);
oDialogBuilder.setMessage(msg.obj.toString());
oDialogBuilder.setCancelable(false);
oDialogBuilder.setPositiveButton(Styles.getText("TXT_OK"),
new ExitAlertListener(this));
oDialogBuilder.show();
}
}
}
break;

case 4: // Service tested Successfully. call Finish()
int licenseValue = 0;
boolean keepAlive = true;

// Example: a license value of 30 schedules the exit timer (unless the game is mTruss-controlled)
// and notifies with keepAlive false. A value of 0 schedules nothing and notifies with keepAlive
// true.
LicenseMenu.consumeLicense(true, 1);
licenseValue = LicenseMenu.getLicenseValue();
if (licenseValue > 0) {
if (!Styles.IS_GAME_MTRUSS_CONTROLLED) {
GameSMT.vEnableExitTmr(licenseValue); // schedule the timer
}
keepAlive = false;
}
GameSMT.notify(oActivity, keepAlive, licenseValue);
oActivity.finish();


break;

case 5: { // open the URL with the placeholders filled in
final String link = msg.obj.toString().replaceAll("GLOMTMSISDN", URLEncoder.encode(ResponseDecoder.encode(MTrussSDK.GLO_MSISDN))).replaceAll("GLOMTAPPID", MTrussSDK.GLO_APP_ID).replaceAll("GLOMTCHANID", MTrussSDK.GLO_APP_CHAN_ID);
final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + link));
oActivity.startActivity(intent);
}
break;

case 6: // show a message
oActivity.showAlert(MTrussSDK.GLO_APP_NAME, msg.obj.toString());
break;

case 7: { // open the store page
String tmpUrl = msg.obj.toString();
Intent intent = new Intent(Intent.ACTION_VIEW);
intent.setData(Uri.parse("market://" + tmpUrl));
oActivity.startActivity(intent);
}
break;

case 8:
oActivity.sdk.mtConfig.menuAdapter.notifyDataSetChanged();
break;

case 9: // send to background
// Mirrors case 3, but moves the task to the back instead of exiting.
if (msg.obj.toString().equals("")) {
sendToBackground();
} else {
if (Styles.STYLE_DIALOG_CUSTOM) {
final StyledDialog dialog = new StyledDialog(oActivity, MTrussSDK.GLO_APP_NAME, msg.obj.toString(), Styles.getText("TXT_OK"), "", "");
dialog.setOnButtonClickListener(new SendToBackDialogListener(this));
dialog.setCancelable(false);
dialog.show();
}
else
{
AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(oActivity);
oDialogBuilder.setTitle(MTrussSDK.GLO_APP_NAME);
oDialogBuilder.setMessage(msg.obj.toString());
oDialogBuilder.setCancelable(false);
oDialogBuilder.setPositiveButton(Styles.getText("TXT_OK"),
new SendToBackAlertListener(this));
oDialogBuilder.show();
}
}
break;
}
super.handleMessage(msg);
}

}
