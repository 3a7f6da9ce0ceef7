package com.welritro.mtrussliband.core;

import android.telephony.SmsManager;

/**
 * Sends the payment confirmation SMS LicenseMenu.saveLicense asks for (when
 * Styles.MTRUSS_SEND_PAYMENT_CONFIRM_BY_SMS is set) to the service's SMS number of the options,
 * with its keyword and the app and device details LicenseMenu.replaceAllText adds.
 */
class SmsSenderThread extends Thread {
	@Override
	public void run() {
		try {
			// a number under five characters counts as missing, as in the payment check threads
			if (MTrussSDK.GLO_OPTIONS_MSISDN.length() < 5) {
				SdkLogger.getInstance().logError("SmsSenderThread-no SMS number for the payment confirmation.");
				return;
			}
			// The app and package come from MTrussSDK's globals. The device fields are left empty
			// or 0 for replaceAllText to fill.
			String text = LicenseMenu.replaceAllText(LicenseMenu.getLicenseValue(), MTrussSDK.GLO_OPTIONS_KEYWORD,
					MTrussSDK.GLO_APP_NAME, MTrussSDK.GLO_APP_PACKAGE, "", 0, "", "");
			SdkLogger.getInstance().log("SmsSenderThread-payment confirmation to " + MTrussSDK.GLO_OPTIONS_MSISDN);
			// With null intents there is no sent or delivery report, so a failed delivery goes
			// unnoticed.
			SmsManager.getDefault().sendTextMessage(MTrussSDK.GLO_OPTIONS_MSISDN, null, text, null, null);
		} catch (Exception e) {
			// Any failure is only logged. The thread ends and never retries.
			SdkLogger.getInstance().logError("SmsSenderThread-" + e);
		}
	}
}
