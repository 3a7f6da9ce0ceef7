/*
 * Turns GameSMT messages into screen changes. SplashThread sends 0 when mtgal.json is missing and
 * 1 when it is present, which opens one of the two menu activities. Each carries the shared
 * GameSMT.sMessage along and clears it. Message 2 relaunches GameSMT with the exit extra, and
 * message 3 shows msg.obj in a modal dialog whose OK button finishes the game.
 */
package com.welritro.mtrussliband.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welritro.mtrussliband.lib.SessionHolder;
import com.welritro.mtrussliband.widget.Styles;
import com.welritro.mtrussliband.widget.StyledDialog;

class GameHandler extends Handler
{
final GameSMT game;

GameHandler(GameSMT game) {
super();
this.game = game;
}

@Override
public void handleMessage(Message msg) {
switch (msg.what) {
case 0:
Intent menuIntent = new Intent(game, MTrussSDKHandler.class);
menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
menuIntent.putExtra("msg", GameSMT.sMessage);
GameSMT.sMessage = ""; // don't cache it
game.startActivity(menuIntent);
super.handleMessage(msg);
try {
// The timer may never have been created; the exception that results is ignored.
GameSMT.timer.cancel();
} catch (Exception e) {
}
break;

case 1:
Intent galleryMenuIntent = new Intent(game, MTrussSDKHandlerGalN.class);
galleryMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
galleryMenuIntent.putExtra("msg", GameSMT.sMessage);
GameSMT.sMessage = ""; // don't cache it
game.startActivity(galleryMenuIntent);
super.handleMessage(msg);
try {
GameSMT.timer.cancel();
} catch (Exception e) {
}
break;

case 2: // bring GameSMT back in exit mode
try 
{
// Any failure here, such as a null GameSMT.mInstance, is caught and the message is dropped.
Intent intent = new Intent(SessionHolder.getInstance().getContext(), GameSMT.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
intent.putExtra("exit", true);
GameSMT.mInstance.startActivity(intent);
} catch (Exception e) {
}
break;

case 3: // show the message, finish on OK

// The styled dialog and the AlertDialog are alternatives. The return keeps the builder below from
// showing a second dialog.
if (Styles.STYLE_DIALOG_CUSTOM) 
{
final StyledDialog dialog = new StyledDialog(game, MTrussSDK.GLO_APP_NAME, msg.obj.toString(), Styles.getText("TXT_OK"), "", "");
dialog.setOnButtonClickListener(new FinishDialogListener(this));
dialog.setCancelable(false);
dialog.show();
return;
}

AlertDialog.Builder builder = new AlertDialog.Builder(game);
builder.setTitle(MTrussSDK.GLO_APP_NAME);
builder.setMessage(msg.obj.toString())
	       	.setCancelable(false)
	       	.setPositiveButton(Styles.getText("TXT_OK"),
	       			new FinishAlertListener(this));
builder.create().show();


break;
}
}

}
