/*
 * Routes the payment terms dialog buttons to their outcomes.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class PaymentTermsListener implements DialogInterface.OnClickListener {
	final MTrussSDK sdk;
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		// Positive continues through onTermsAccepted, negative ends the payment with 107 and
		// neutral calls onTermsNeutral; any other value does nothing.
		switch (which){
		case DialogInterface.BUTTON_POSITIVE:
			SdkLogger.getInstance().log("Payment terms have been accepted");
			sdk.onTermsAccepted();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			SdkLogger.getInstance().log("Payment terms have been rejected");
			sdk.vPaymentFinished(107, 
					sdk.paramPayment);
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			sdk.onTermsNeutral();
			break;
		}
	}
	PaymentTermsListener (MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
