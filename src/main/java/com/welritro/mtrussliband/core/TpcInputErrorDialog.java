/*
 * Shows a non-cancelable alert for an empty consent reply, and its localized OK button goes to
 * TpcInputErrorOkListener.
 */
package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

import com.welritro.mtrussliband.widget.Styles;

class TpcInputErrorDialog implements Runnable {
	final MTrussSDK sdk;
	@Override
	public void run() {
		AlertDialog.Builder builder = 
				new AlertDialog.Builder(sdk.msactivity);
		builder.setTitle(MTrussSDK.GLO_APP_NAME);
		builder.setMessage(Styles
				.getText("TXT_LABEL_TPCG_INPUT_ERROR"));
		builder.setPositiveButton(Styles.getText("TXT_OK"),
				new TpcInputErrorOkListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	TpcInputErrorDialog(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
