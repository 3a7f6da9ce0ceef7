package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welritro.mtrussliband.lib.UsageRecord;
import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.ConfigOption;
import com.welritro.mtrussliband.widget.StyleViewFactory;
import com.welritro.mtrussliband.widget.StyledDialog;
import com.welritro.mtrussliband.widget.Styles;

/**
 * Licence menu (GameHandler case 0): LicenseMenu's menu in a ListView, inside the screen
 * StyleViewFactory builds for the style. Background threads reach the UI through sendUiMessage
 * (HostMessageHandler); SDK results arrive at SdkActionListener. MTrussSDKHandlerGal is this menu
 * with the gallery's helpers and its own settings.
 */
public class MTrussSDKHandler extends Activity {
	/**
	 * Set only by showMenu. onDestroy tolerates it still being null because any exception from the
	 * cleanup call is dropped.
	 */
	public MTrussSDK sdk;
	ActionItem payment;
	boolean completionReceived;
	private Handler uiHandler;

	// 1: the stored (or default) options, 2: the online options (the stored ones when they cannot
	// be fetched), 3: the server decides (online options, else the check by SMS, else an alert).
	static int launchMode = 2;
	// "1": with a licence the game starts at once, at launch (startFlag) or after a payment (autoStart)
	static String startFlag = "0", autoStart = "0";
	static boolean disclaimerShown, successReported, checkingPayment, smsCheckEnabled, onlineOptionsEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses override startMenu, so onCreate builds whichever menu the running class
		// defines.
		startMenu();
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception here, including a null sdk when showMenu never ran, is dropped so that
			// super.onDestroy still runs.
			sdk.vCleanupSDK();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/** The result of a Play purchase the SDK started from this screen goes back to the SDK. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleActivityResult returns false for results that are not the SDK's own; those go to
		// the platform's default handling.
		if (!sdk.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Shows the menu with this menu's helpers and starts loading the options. */
	void startMenu() {
		showMenu(new HostMessageHandler(this), new SdkActionListener(this), new ConfigItemClickListener(this));
		new ConfigLoadThread(this).start();
	}

	/**
	 * The SDK with the menu's listener and the screen around its menu list; the "msg" the launcher
	 * passes is shown as a toast. Returns the list.
	 */
	ListView showMenu(Handler handler, MTrussSDKListener.OnDoActionListener listener, AdapterView.OnItemClickListener clickListener) {
		// The default options are read only while sConfigDefault is still empty, so later menus
		// reuse what was read first.
		if (GameSMT.sConfigDefault.length() == 0) {
			GameSMT.readConfigDefault(this);
		}
		// This must be set before the first sendUiMessage below. The "msg" toast already depends
		// on it.
		uiHandler = handler;
		sdk = new MTrussSDK(GameSMT.GLO_APP_ID, GameSMT.GLO_APP_RES_ID, this, listener, true);

		ListView list = new ListView(this);
		list.setAdapter(sdk.mtConfig.menuAdapter);
		list.setOnItemClickListener(clickListener);
		ViewGroup screen = StyleViewFactory.getInstance(this).createMenuContainer(this, list, getPackageManager().getApplicationIcon(getApplicationInfo()));
		if (screen == null) {
			// DEFAULT style: the list alone
			LinearLayout plain = new LinearLayout(this);
			plain.setOrientation(LinearLayout.VERTICAL);
			plain.setBackgroundColor(Styles.STYLE_COLOR_BACKGROUND);
			// Height 0 with weight 1 makes the list fill whatever height the container leaves.
			plain.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			screen = plain;
		}
		setContentView(screen);

		String text = getIntent().getStringExtra("msg");
		if (text != null && text.length() > 0) {
			sendUiMessage(text, 1);
		}
		// The gallery subclasses insert their tiles into this list's parent, just above the list.
		return list;
	}

	/** Hands the text to the UI thread's handler as message what. */
	void sendUiMessage(String text, int what) {
		// This can be called from any thread; the message is handled on the handler's own thread.
		uiHandler.sendMessage(Message.obtain(uiHandler, what, text));
	}

	void handleMenuClick(ConfigOption option) {
		ActionItem item = menuAction(option);
		if (item != null) {
			// The item is stored before start(), so the thread sees it once it runs.
			payment = item;
			new ActionDispatchThread(this).start();
		}
	}

	/**
	 * The chosen entry's action for the menu's action thread, or null when there is none to run:
	 * headings, labels and recommendations (their cards take the clicks) have none, and Delete
	 * Licenses is done here.
	 */
	ActionItem menuAction(ConfigOption option) {
		if (!(option instanceof ActionItem)) {
			return null;
		}
		ActionItem item = (ActionItem) option;
		if (item.actionId.startsWith("DELI:")) {
			deleteLicense();
			sendUiMessage("0", 2);
			return null;
		}
		return item;
	}

	/** Deletes the stored licence: the record LicenseMenu holds becomes an empty one (no days, no uses) and is stored. */
	static void deleteLicense() {
		UsageRecord licence = LicenseMenu.getLicense();
		if (licence != null) {
			// Copying an empty record's bytes into the held object changes the very instance
			// LicenseMenu keeps, instead of replacing it.
			licence.fromBytes(new UsageRecord("16", 0, 0, 0, 0).toBytes());
			LicenseMenu.consumeLicense(true, 0);
		}
	}

	/** The licence check by SMS (a CHK payment); its failure ends the app (SdkActionListener). */
	void startPaymentCheck() {
		new FreeCheckPaymentThread(this).start();
	}

	/** The payment page was left without a result (112): the menu is offered again. */
	void handleClose() {
		// The order matters: message 2 is queued before the empty message 0.
		sendUiMessage("0", 2);
		sendUiMessage("", 0);
	}

	/** Opens a link given without its scheme in the browser, a market:// one in the store. */
	void openLink(String link) {
		if (link.startsWith("market://")) {
			sendUiMessage(link.substring(9), 7);
		} else {
			sendUiMessage(link, 5);
		}
	}

	/** The SDK's progress dialog with the text; an empty text hides it. */
	void showProgress(String text) {
		sdk.showProgress(text);
	}

	void showToast(String text) {
		runOnUiThread(new ToastRunnable(this, text));
	}

	void showAlert(String title, String text) {
		showDialog(title, text, new NoOpDismissListener(this), new NoOpCancelListener(this));
	}

	/** An information dialog with OK: the styled one (its listener) or the platform's (the other). */
	void showDialog(String title, String text, DialogInterface.OnClickListener styledListener, DialogInterface.OnClickListener alertListener) {
		// The style setting picks the dialog kind, and only that kind's listener is ever attached.
		if (Styles.STYLE_DIALOG_CUSTOM) {
			StyledDialog dialog = new StyledDialog(this, title, text, Styles.getText("TXT_OK"), "", "");
			dialog.setOnButtonClickListener(styledListener);
			dialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(text);
			builder.setPositiveButton(Styles.getText("TXT_OK"), alertListener);
			builder.show();
		}
	}
}
