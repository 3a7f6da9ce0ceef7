/*
 * Turns ifStatus broadcasts into outcomes for the SDK's current payment.
 */
package com.welritro.mtrussliband.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IfStatusReceiver extends BroadcastReceiver {
	final MTrussSDK sdk;
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Statuses 1 and 2 set the shared ifReceived flag, which ends PaymentTimeoutThread's
			// wait, and finish with 101 and 102 respectively.
			int ifStatusCode = intent.getIntExtra("ifStatus", 0);
			if (ifStatusCode == 1) {
				MTrussSDK.ifReceived = true;
				sdk.vPaymentFinished(101,
						sdk.paramPayment);
			} else if (ifStatusCode == 2) {
				MTrussSDK.ifReceived = true;
				sdk.vPaymentFinished(102,
						sdk.paramPayment);
			} else if (ifStatusCode == 5) { // This is for TPCG (Third party
											// consent) type
				if (sdk.paramPayment.sBillType.startsWith("BSMTPC")) {
					// Status 5 is acted on only for a BSMTPC bill type while a payment is under
					// way. The sender and body extras are stored on the payment; if both are
					// non-empty the result is 401, otherwise 402. Any other status is ignored.
					if (MTrussSDK.bPaymentUnderProcess == true) {
						sdk.paramPayment.sExtraTPCMTSender = intent
								.getStringExtra("mysender");
						sdk.paramPayment.sExtraTPCMTMessage = intent
								.getStringExtra("mybody");

						if (sdk.paramPayment.sExtraTPCMTMessage.length() > 0
								&& sdk.paramPayment.sExtraTPCMTSender.length() > 0) {
							sdk.vPaymentFinished(
									401,
									sdk.paramPayment);
						} else {
							sdk.vPaymentFinished(
									402,
									sdk.paramPayment);
						}
					}
				}
			}
		} catch (Exception e1) {
		}
	}
	IfStatusReceiver(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
