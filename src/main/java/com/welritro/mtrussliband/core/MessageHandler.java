/*
 * Main-thread handler that turns numbered messages from worker threads and listeners into UI work
 * on the SDK activity. The work covers progress text, toasts, menu rebuilds, alerts, exit and
 * background dialogs, trial start, and browser or store links. It holds the activity only through
 * a weak reference, so queued messages do not keep the activity alive. The dialog listeners in
 * this package call back into restartGame and sendToBackground. That is how the exit path (code 3)
 * and the background path (code 9) finish after the user presses OK.
 */
package com.welritro.mtrussliband.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.UsageRecord;
import com.welritro.mtrussliband.widget.StyledDialog;
import com.welritro.mtrussliband.widget.Styles;
import com.welritro.mtrussliband.widget.TitledText;

import java.lang.ref.WeakReference;

class MessageHandler extends Handler
{
	private final WeakReference<MTrussSDKHandlerGal> gameRef;

	MessageHandler(MTrussSDKHandlerGal game)
	{
		gameRef = new WeakReference<MTrussSDKHandlerGal> (game);
	}

	final void restartGame()
	{
		MTrussSDKHandlerGal game = gameRef.get();
		Intent intent = new Intent(game, GameSMT.class);
		// CLEAR_TOP brings back an existing GameSMT instance and drops the activities above it.
		// The exit extra goes along, and the current activity is then finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("exit", true);
		GameSMT.sMessage = "";
		game.startActivity(intent);
		game.finish();
	}

	final void sendToBackground()
	{
		MTrussSDKHandlerGal game = gameRef.get();
		game.moveTaskToBack(true);
	}

	@Override
	public void handleMessage(Message msg)
	{
		MTrussSDKHandlerGal game = gameRef.get();

		switch (msg.what)
		{
		case 0:
			if(msg.obj != null)
				game.showProgress(msg.obj.toString());
			break;
		case 1:
			game.showToast(msg.obj.toString());
			break;
		case 2: // update ui
			// The message text is parsed as the display mode for building the menu, such as the
			// "0" posted by the listeners.
			int displayMode = HttpHelper.parseIntSafe(msg.obj.toString());
			game.sdk.mtConfig.menuAdapter.setItems(game.sdk.mtConfig.buildMenu(displayMode));

			// Any refresh ends the payment check, so later failures are no longer check failures.
			MTrussSDKHandlerGal.checkingPayment = false;
			if (MTrussSDK.GLO_SERVER_ALERT.length()>0)
				game.showAlert(MTrussSDK.GLO_APP_NAME, MTrussSDK.GLO_SERVER_ALERT);

			// The disclaimer check runs only once while the static flag stays set. The text is
			// shown only when there is no license or the license is of kind 1.
			if (!MTrussSDKHandlerGal.disclaimerShown)
			{
				MTrussSDKHandlerGal.disclaimerShown = true;
				UsageRecord licInfo = LicenseMenu.getLicense();
				if (licInfo == null || licInfo.getKind() == 1)
				{
					MTrussSDKHandlerGal.disclaimerShown = true;
					TitledText tp = new TitledText(Styles
							.getText("TXT_DISCLAIMER"));
					game.showAlert(tp.title, tp.body);
				}
			}
			// Clearing the alert here means each alert appears at most once, on the first rebuild
			// after it was set.
			MTrussSDK.GLO_SERVER_ALERT = "";
			
			break;
		case 3: // show message and exit
			// An empty message restarts the game at once, without a dialog.
			if (msg.obj.toString().length() == 0)
			{
				restartGame();
				break;
			}
			// Both dialog styles are non-cancelable, so the back key cannot dismiss them, and OK
			// leads to restartGame.
			if (Styles.STYLE_DIALOG_CUSTOM)
			{
				StyledDialog dlg = new StyledDialog(game, MTrussSDK.GLO_APP_NAME, msg.obj.toString(), Styles.getText("TXT_OK"), "", "");
				dlg.setOnButtonClickListener(new ExitDialogOkListener(this));
				dlg.setCancelable(false);
				dlg.show();
			}
			else
			{
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(game);
				dlgAlert.setTitle(MTrussSDK.GLO_APP_NAME);
				dlgAlert.setMessage(msg.obj.toString());
				dlgAlert.setCancelable(false);
				dlgAlert.setPositiveButton(Styles.getText("TXT_OK"), new ExitDialogPositiveListener(this));
				dlgAlert.show();
			}
			break;

		case 4:
			boolean trialOver = false;
		
			// After the license is consumed, its value is read as seconds. A positive value keeps
			// the trial going and arms the exit timer unless the game is controlled by MTruss.
			// Zero or less marks the trial as over.
			LicenseMenu.consumeLicense(true, 1);
			int exitSecs = LicenseMenu.getLicenseValue();
			if (exitSecs > 0)
			{
				if (!Styles.IS_GAME_MTRUSS_CONTROLLED)
				{
					GameSMT.vEnableExitTmr(exitSecs);
				}
				trialOver = false;
			}
			else
				trialOver = true;
			GameSMT.notify(game,trialOver,exitSecs);
			game.finish();
			break;
		
		case 5:// browser
			String strURL = msg.obj.toString().replaceAll("GLOMTMSISDN",MTrussSDK.GLO_MSISDN).replaceAll("GLOMTAPPID",MTrussSDK.GLO_APP_ID).replaceAll("GLOMTCHANID",MTrussSDK.GLO_APP_CHAN_ID);
			Intent openBrowser = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+strURL));
			game.startActivity(openBrowser);
			break;
			
		case 6:
			game.showAlert(MTrussSDK.GLO_APP_NAME, msg.obj.toString());
			break;
		case 7: // marketplace
			String strAppName = msg.obj.toString();
			Intent openMarket = new  Intent(Intent.ACTION_VIEW);
			openMarket.setData(Uri.parse("market://"+strAppName));
			game.startActivity(openMarket);
			break;
		case 8: // refresh the menu
			game.sdk.mtConfig.menuAdapter.notifyDataSetChanged();
			break;
		case 9: // show message and move to background
			// An empty message backgrounds the task at once. Otherwise, a non-cancelable dialog
			// does it when OK is pressed.
			if (msg.obj.toString().length() == 0)
			{
				sendToBackground();
				break;
			}
			
			if (Styles.STYLE_DIALOG_CUSTOM)
			{
				StyledDialog dlg = new StyledDialog(game, MTrussSDK.GLO_APP_NAME, msg.obj.toString(), Styles.getText("TXT_OK"), "", "");
				dlg.setOnButtonClickListener(new BackDialogOkListener(this));
				dlg.setCancelable(false);
				dlg.show();
			}
			else
			{
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(game);
				dlgAlert.setTitle(MTrussSDK.GLO_APP_NAME);
				dlgAlert.setMessage(msg.obj.toString());
				dlgAlert.setCancelable(false);
				dlgAlert.setPositiveButton(Styles.getText("TXT_OK"), new BackDialogPositiveListener(this));
				dlgAlert.show();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
