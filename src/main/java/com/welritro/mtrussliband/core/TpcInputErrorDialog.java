package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

import com.welritro.mtrussliband.widget.Styles;

class TpcInputErrorDialog implements Runnable {
	final MTrussSDK sdk;
	@Override
	public void run() {
		AlertDialog.Builder alertDialog = 
				new AlertDialog.Builder(sdk.msactivity);
		alertDialog.setTitle(MTrussSDK.GLO_APP_NAME);
		alertDialog.setMessage(Styles
				.getText("TXT_LABEL_TPCG_INPUT_ERROR"));
		alertDialog.setPositiveButton(Styles.getText("TXT_OK"),
				new TpcInputErrorOkListener(this));
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	TpcInputErrorDialog(MTrussSDK sdk) {
		this.sdk = sdk;
		return;
	}
}
