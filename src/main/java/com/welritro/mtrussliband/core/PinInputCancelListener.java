/*
 * Cancelling PIN entry ends the current payment with 107, the same code used when the payment
 * terms are rejected.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class PinInputCancelListener implements DialogInterface.OnClickListener {
	final PinInputDialog dialog;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.sdk.vPaymentFinished(107, 
				this.dialog.sdk.paramPayment);
	}
	PinInputCancelListener(PinInputDialog dialog) {
		this.dialog = dialog;
	}
}
