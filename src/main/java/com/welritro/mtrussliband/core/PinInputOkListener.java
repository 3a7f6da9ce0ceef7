/*
 * Checks the entered PIN when Ok is pressed, then either submits it or shows the PIN error alert.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welritro.mtrussliband.widget.Styles;

class PinInputOkListener implements DialogInterface.OnClickListener {
	final PinInputDialog dialog;
	private final EditText input;
	@Override
    public void onClick(DialogInterface dialog, int which) {
		// The PIN is trimmed first. An empty PIN, or one containing any character other than ASCII
		// letters and digits, shows the error, so '12 34' fails because of its inner space.
		String pin = input.getText().toString().trim();
		if (pin.equals("")) {
			this.dialog.sdk.showPinInputError();
		} else if (pin.matches("[a-zA-Z0-9]*")) {
			this.dialog.sdk.showProgress(Styles.getText("TXT_PROCESSING_WAIT"));
			// After the progress view is shown, BPNS bill types go to submitBpnsPin and all other
			// bill types go to submitPin.
			if (this.dialog.sdk.paramPayment.sBillType.startsWith("BPNS")) {
				this.dialog.sdk.submitBpnsPin(pin);
			} else {
				this.dialog.sdk.submitPin(pin);
			}
		} else {
			this.dialog.sdk.showPinInputError();
		}	
	}
	
	PinInputOkListener (PinInputDialog dialog, EditText input) {
		this.input = input;
		this.dialog = dialog;
	}
}
