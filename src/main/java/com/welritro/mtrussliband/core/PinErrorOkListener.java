/*
 * Lets the user retry after a PIN error by asking the SDK to show the PIN input dialog again.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class PinErrorOkListener implements DialogInterface.OnClickListener {
	final PinErrorDialog dialog;
	@Override
    public void onClick(DialogInterface dialog, int which) {
		this.dialog.sdk.showPinInput();
	}
	
	PinErrorOkListener(PinErrorDialog dialog) {
		this.dialog = dialog;
	}
}
