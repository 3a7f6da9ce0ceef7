package com.welritro.mtrussliband.core;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.ConfigOption;
import com.welritro.mtrussliband.widget.MTVScrollIGal;
import com.welritro.mtrussliband.widget.Styles;

/**
 * Gallery licence menu (GameHandler case 1, when the app ships assets/mtgal.json): MTrussSDKHandler's
 * menu with the game tiles of MTVScrollIGal above the list, run by its own helpers
 * (MessageHandler2, DoActionListener, ConfigLoadThread2, PurchaseActionThread, CheckPaymentThread2)
 * and settings. Links to an APK are downloaded here (DownloadTask).
 */
public class MTrussSDKHandlerGalN extends MTrussSDKHandler
{
	ActionItem selectedOption, pendingItem;
	boolean receiverDone;
	ProgressDialog progressDialog;

	// 1: the stored options, 2: the online options (the stored ones when they cannot be fetched),
	// 3: the server checks the licence (online options, else the default option's check).
	static int licenseMode = 2;
	// "1": with a trial left the game starts without the menu (skipMenuInTrial) or after a payment (startOnTrial)
	static String skipMenuInTrial = "0", startOnTrial = "0";
	/**
	 * These are statics with the same names as MTrussSDKHandler's and hide them. Base-class code
	 * keeps using its own fields.
	 */
	static boolean licenseChecked, isLicenseCheck, hasDefaultOption, fetchOnlineOptions, disclaimerShown, skipDisclaimer, serverBusy;

	@Override
	void startMenu()
	{
		ListView list = showMenu(new MessageHandler2(this), new DoActionListener(this), new ItemClickListener2(this));
		ViewGroup screen = (ViewGroup) list.getParent();
		// The tiles go at the list's index, so they sit above the list in the screen showMenu
		// built.
		screen.addView(new MTVScrollIGal(this, 1), screen.indexOfChild(list), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Busy until the loaded menu is shown; an entry chosen meanwhile waits as the pending item.
		serverBusy = true;
		new ConfigLoadThread2(this).start();
	}

	void postMessage(String text, int what)
	{
		sendUiMessage(text, what);
	}

	// A menu entry chosen; while a request or a payment runs it is kept, and DoActionListener runs
	// it with the result.
	void onOptionSelected(ConfigOption option)
	{
		ActionItem item = menuAction(option);
		if (item == null)
			return;
		// While the menu is loading, a check is running, or the SDK has a payment under way, the
		// entry waits instead of starting a second request.
		if (serverBusy || MTrussSDK.bPaymentUnderProcess)
		{
			// Only the last choice is kept; an entry chosen earlier is overwritten.
			pendingItem = item;
			showToast(Styles.getText("TXT_PROCESSING_WAIT"));
			return;
		}
		processPendingItem(item);
	}

	void processPendingItem(ActionItem item)
	{
		// A chosen entry is no licence check, so its failures return to the menu.
		isLicenseCheck = false;
		selectedOption = item;
		new PurchaseActionThread(this).start();
	}

	// Checks the licence with the default option: a CHK payment whose failure ends the app.
	void proceed()
	{
		// While the check runs, the menu is marked busy, so entries chosen meanwhile wait as
		// pendingItem.
		serverBusy = true;
		new CheckPaymentThread2(this).start();
	}

	@Override
	void showToast(String text)
	{
		runOnUiThread(new ToastRunnable3(this, text));
	}

	@Override
	void showAlert(String title, String text)
	{
		showDialog(title, text, new IgnoreDialogListener(this), new SilentDialogListener(this));
	}

	// The disclaimer's button starts a trial when the menu is skipped in trials; with no disclaimer
	// text (skipDisclaimer) there is nothing to show.
	void showDisclaimer(String title, String text)
	{
		if (!skipDisclaimer)
			showDialog(title, text, new TrialDialogListener(this), new TrialDialogListener(this));
	}

	// A link to an APK is downloaded and offered for installation (DownloadTask, with a progress
	// dialog whose cancel stops it); any other link opens as in MTrussSDKHandler.
	@Override
	void openLink(final String link)
	{
		// The ".apk" test ignores case, so ".APK" links are downloaded too.
		if (!link.toLowerCase().endsWith(".apk"))
		{
			super.openLink(link);
			return;
		}
		// The dialog is built on the UI thread, because openLink may be called from a background
		// thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The name is the last path segment without its 4-character ".apk". For example,
				// "host/dir/game.apk" gives "game". With no '/', lastIndexOf gives -1 and the name
				// starts at 0.
				String name = link.substring(link.lastIndexOf('/') + 1, link.length() - 4);
				progressDialog = new ProgressDialog(MTrussSDKHandlerGalN.this);
				progressDialog.setMessage(name);
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Cancelable, so the back key cancels the dialog and its listener stops the task.
				progressDialog.setCancelable(true);
				DownloadTask task = new DownloadTask(MTrussSDKHandlerGalN.this, MTrussSDKHandlerGalN.this);
				progressDialog.setOnCancelListener(new DownloadCancelListener(MTrussSDKHandlerGalN.this, task));
				task.execute(new String[] { "http://" + link, name });
			}
		});
	}
}
