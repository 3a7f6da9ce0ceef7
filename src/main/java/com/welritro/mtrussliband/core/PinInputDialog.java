package com.welritro.mtrussliband.core;

import android.app.AlertDialog;
import android.widget.EditText;

import com.welritro.mtrussliband.widget.Styles;

class PinInputDialog implements Runnable {
	final MTrussSDK sdk;
	@Override
	public void run() {
		final EditText input = new EditText(sdk.msactivity);

		input.setHint(Styles.getText("TXT_LABEL_PIN_INPUT_MESSAGE_HELPER"));

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				sdk.msactivity);
		alertDialog.setTitle(MTrussSDK.GLO_APP_NAME).setMessage(
				Styles.getText("TXT_LABEL_PIN_INPUT_MESSAGE"));
		alertDialog.setView(input);

		alertDialog.setPositiveButton("Ok", new PinInputOkListener(this, input));
		alertDialog.setNegativeButton("Cancel", new 
				PinInputCancelListener(this));
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	PinInputDialog (MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
