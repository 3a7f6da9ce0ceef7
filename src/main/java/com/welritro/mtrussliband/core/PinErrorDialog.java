/*
 * Shows a non-cancelable alert saying the PIN input was wrong, and its Ok button reopens PIN
 * entry. As a Runnable, it must run on a thread that can show dialogs.
 */
package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

import com.welritro.mtrussliband.widget.Styles;

class PinErrorDialog implements Runnable {
	final MTrussSDK sdk;
	@Override
	public void run() {
		AlertDialog.Builder builder = 
				new AlertDialog.Builder(sdk.msactivity);
		builder.setTitle(MTrussSDK.GLO_APP_NAME);
		builder.setMessage(Styles.getText("TXT_LABEL_PIN_INPUT_ERROR"));
		builder.setPositiveButton("Ok", new 
				PinErrorOkListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	PinErrorDialog(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
