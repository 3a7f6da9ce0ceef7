package com.welritro.mtrussliband.core;

import android.app.Activity;

import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.ConfigOption;

public class MTrussSDKHandler extends Activity {
	public MTrussSDK sdk;
	ActionItem payment;
	boolean completionReceived;
	static int launchMode = 1;
	static String startFlag = "0", autoStart = "0";
	static boolean disclaimerShown, successReported, checkingPayment, smsCheckEnabled, onlineOptionsEnabled;
	void sendUiMessage(String s, int what) { }
	void handleMenuClick(ConfigOption o) { }
	void startPaymentCheck() { }
	void handleClose() { }
	void openLink(String s) { }
	void showProgress(String s) { }
	void showToast(String s) { }
	void showAlert(String t, String m) { }
}
