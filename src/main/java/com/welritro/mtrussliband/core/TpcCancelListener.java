/*
 * Cancelling consent clears tpcPending, so PaymentTimeoutThread counts time again, and ends the
 * payment with 107.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class TpcCancelListener implements DialogInterface.OnClickListener {
	final TpcConsentDialog dialog;
	@Override
    public void onClick(DialogInterface dialog, int which) {
		this.dialog.sdk.tpcPending = false;
		SdkLogger.getInstance().log(
				"SMS TPC Consent  has been rejected");
		this.dialog.sdk.vPaymentFinished(107,
				this.dialog.sdk.paramPayment);

	}
	TpcCancelListener(TpcConsentDialog dialog) {
		this.dialog = dialog;
	}
}
