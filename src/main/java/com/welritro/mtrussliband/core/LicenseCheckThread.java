/*
 * Completes the current payment on a background thread: IAP payments finish with 108 directly, and
 * other payments save a license from the payment's days, plays, time and type.
 */
package com.welritro.mtrussliband.core;

class LicenseCheckThread extends Thread {
	final MTrussSDK sdk;
	@Override
	public void run() {
		try {
			if (sdk.paramPayment.bIsIAP) {
				sdk.vPaymentFinished(108,
						sdk.paramPayment);
			} else {
				// The result is 108 if the save succeeds and 109 if it fails. A non-numeric field
				// makes parseInt throw, which also gives 109.
				if (LicenseMenu.saveLicense(
						Integer.parseInt(sdk.paramPayment.iLicDays),
						Integer.parseInt(sdk.paramPayment.iLicPlays),
						Integer.parseInt(sdk.paramPayment.iLicTime),
						sdk.paramPayment.iLicType)) {
					sdk.vPaymentFinished(108,
							sdk.paramPayment);
				} else {
					sdk.vPaymentFinished(109,
							sdk.paramPayment);
				}
			}
		} catch (Exception e) {
			sdk.vPaymentFinished(109,
					sdk.paramPayment);
		}
	}
	LicenseCheckThread(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
