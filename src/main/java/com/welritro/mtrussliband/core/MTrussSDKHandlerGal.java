package com.welritro.mtrussliband.core;

import android.app.Activity;

import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.ConfigOption;

public class MTrussSDKHandlerGal extends Activity {
	public MTrussSDK sdk;
	ActionItem selectedOption;
	boolean completionReceived;
	static int launchMode = 1;
	static String autoStart = "0", autoStartOnLaunch = "0";
	static boolean disclaimerShown, successReported, checkingPayment, smsCheckEnabled, onlineOptionsEnabled, menuRefreshPending;
	void sendUiMessage(String s, int what) { }
	void onOptionSelected(ConfigOption o) { }
	void startPaymentCheck() { }
	void handleClose() { }
	void openLink(String s) { }
	void showProgress(String s) { }
	void showToast(String s) { }
	void showAlert(String t, String m) { }
}
