/*
 * On Confirm, sends the trimmed reply to the sender stored on the payment.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;
import android.widget.EditText;

import com.welritro.mtrussliband.widget.Styles;

class TpcConfirmListener implements DialogInterface.OnClickListener {
	final TpcConsentDialog dialog;
	private final EditText input;
	@Override
    public void onClick(DialogInterface dialog, int which) {
		String reply = input.getText().toString().trim();
		// An empty reply shows the invalid-input alert and leaves tpcPending set, so the timeout
		// stays paused while the user retries.
		if (reply.equals("")) {
			this.dialog.sdk.vProcessTPCMEssageInvalidAlert();
		} else {
			this.dialog.sdk.tpcPending = false;

			SdkLogger.getInstance().log("SMS TPC Consent Accepted");
			this.dialog.sdk.vProcessTPCMEssageSending(this.dialog.sdk.paramPayment.sExtraTPCMTSender,
					reply);
			// The progress view is shown only if a payment is still under way after sending.
			if (MTrussSDK.bPaymentUnderProcess == true)
				this.dialog.sdk.showProgress(Styles
						.getText("TXT_PROCESSING_WAIT"));
		}
	}
	TpcConfirmListener (TpcConsentDialog dialog, EditText input) {
		this.dialog = dialog;
		this.input = input;
	}
}
