package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.app.ProgressDialog;

import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.ConfigOption;

public class MTrussSDKHandlerGalN extends Activity {
	public MTrussSDK sdk;
	ActionItem selectedOption, pendingItem;
	boolean receiverDone;
	ProgressDialog progressDialog;
	static int licenseMode = 1;
	static String skipMenuInTrial = "0", startOnTrial = "0";
	static boolean licenseChecked, isLicenseCheck, hasDefaultOption, fetchOnlineOptions, disclaimerShown, skipDisclaimer, serverBusy;
	void postMessage(String s, int what) { }
	void onOptionSelected(ConfigOption o) { }
	void proceed() { }
	void processPendingItem(ActionItem a) { }
	void handleReady() { }
	void handleDownload(String s) { }
	void processMessage(String s) { }
	void showAlert(String t, String m) { }
	void showDisclaimer(String t, String m) { }
	void showToast(String s) { }
	void openLink(String s) { }
}
