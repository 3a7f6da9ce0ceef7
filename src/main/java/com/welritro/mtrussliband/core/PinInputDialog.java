/*
 * Builds the PIN entry dialog around a single text field. Ok passes that field to
 * PinInputOkListener for checking and submission, and Cancel ends the payment through
 * PinInputCancelListener.
 */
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

		AlertDialog.Builder builder = new AlertDialog.Builder(
				sdk.msactivity);
		builder.setTitle(MTrussSDK.GLO_APP_NAME).setMessage(
				Styles.getText("TXT_LABEL_PIN_INPUT_MESSAGE"));
		builder.setView(input);

		builder.setPositiveButton("Ok", new PinInputOkListener(this, input));
		builder.setNegativeButton("Cancel", new 
				PinInputCancelListener(this));
		// Because the dialog is not cancelable, it can only close through Ok or Cancel.
		builder.setCancelable(false);
		builder.show();
	}
	PinInputDialog (MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
