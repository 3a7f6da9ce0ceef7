/*
 * Ends the payment with 106 unless ifReceived is set before LicenseMenu.longTimeout milliseconds
 * of counted waiting have passed.
 */
package com.welritro.mtrussliband.core;

class PaymentTimeoutThread extends Thread {
	final MTrussSDK sdk;
	@Override
	public void run() {
		try {
			int localTimeOut = 0;
			
			// The wait is not counted while the consent dialog is open
			while ((localTimeOut < LicenseMenu.longTimeout) && !(MTrussSDK.ifReceived)) {
				// Time is counted in 2000 ms steps, so a 60000 ms timeout allows 30 counted
				// passes.
				Thread.sleep(2000);

				if (sdk.tpcPending == false) {
					localTimeOut = localTimeOut + 2000;
				}
			}
			
			if (MTrussSDK.ifReceived == false)
			sdk.vPaymentFinished(106,
					sdk.paramPayment);
		} catch (Exception e) {
			sdk.vPaymentFinished(106,
					sdk.paramPayment);
		}
	}
	PaymentTimeoutThread (MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
