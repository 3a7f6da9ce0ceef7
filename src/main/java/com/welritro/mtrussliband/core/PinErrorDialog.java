package com.welritro.mtrussliband.core;

import android.app.AlertDialog;

import com.welritro.mtrussliband.widget.Styles;

class PinErrorDialog implements Runnable {
	final MTrussSDK sdk;
	@Override
	public void run() {
		AlertDialog.Builder alertDialog = 
				new AlertDialog.Builder(sdk.msactivity);
		alertDialog.setTitle(MTrussSDK.GLO_APP_NAME);
		alertDialog.setMessage(Styles.getText("TXT_LABEL_PIN_INPUT_ERROR"));
		alertDialog.setPositiveButton("Ok", new 
				PinErrorOkListener(this));
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	PinErrorDialog(MTrussSDK sdk) {
		this.sdk = sdk;
		return;
	}
}
