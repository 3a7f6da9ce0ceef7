package com.welritro.mtrussliband.core;

import android.view.ViewGroup;
import android.widget.ListView;

import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.ConfigOption;
import com.welritro.mtrussliband.widget.MTVScrollIGal;

/**
 * Gallery licence menu: MTrussSDKHandler's menu with the game tiles of MTVScrollIGal above the
 * list, run by the gallery's helpers (MessageHandler, GalActionListener, StartupThread,
 * MenuActionThread, CheckPaymentThread).
 */
public class MTrussSDKHandlerGal extends MTrussSDKHandler {
	ActionItem selectedOption;

	// This menu's own settings and state (its helpers read and write them), apart from
	// MTrussSDKHandler's; autoStartOnLaunch is its startFlag.
	static int launchMode = 2;
	/**
	 * These statics hide MTrussSDKHandler's fields of the same names. Code in the base class still
	 * reads its own fields, not these.
	 */
	static String autoStart = "0", autoStartOnLaunch = "0";
	static boolean disclaimerShown, successReported, checkingPayment, smsCheckEnabled, onlineOptionsEnabled;

	@Override
	void startMenu() {
		ListView list = showMenu(new MessageHandler(this), new GalActionListener(this), new ItemClickListener(this));
		// The parent is the screen showMenu built, either the styled container or the plain
		// layout.
		ViewGroup screen = (ViewGroup) list.getParent();
		// Adding at the list's index places the tiles directly above the list.
		screen.addView(new MTVScrollIGal(this, 1), screen.indexOfChild(list), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// StartupThread takes the place of the base menu's ConfigLoadThread.
		new StartupThread(this).start();
	}

	void onOptionSelected(ConfigOption option) {
		ActionItem item = menuAction(option);
		if (item != null) {
			selectedOption = item;
			new MenuActionThread(this).start();
		}
	}

	@Override
	void startPaymentCheck() {
		new CheckPaymentThread(this).start();
	}

	@Override
	void showToast(String text) {
		runOnUiThread(new ToastRunnable2(this, text));
	}

	@Override
	void showAlert(String title, String text) {
		showDialog(title, text, new NoOpClickListener(this), new NoOpClickListenerAlt(this));
	}
}
