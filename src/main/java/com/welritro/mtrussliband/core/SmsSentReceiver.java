/*
 * Turns the send result of a payment SMS into a payment outcome: a successful send finishes with
 * 202 and every failure with 104. The failure cases differ only in their log messages, so no
 * service, radio off, a null PDU and a generic failure can be told apart in the logs.
 */
package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver {
	final MTrussSDK sdk;
	@Override
	public void onReceive(Context context, Intent intent) {

		switch (getResultCode()) {
		case Activity.RESULT_OK:
			SdkLogger.getInstance().log(
					"SendSMSMessages-SMS sent RESULT_OK.");
			// Code 202 records only that the send succeeded; delivery is reported separately, by
			// SmsDeliveredReceiver.
			sdk.vPaymentFinished(202, sdk.paramPayment);
			break;

		case android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			SdkLogger
					.getInstance()
					.logError(
							"SendSMSMessages-SMS sent android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE.");
			sdk.vPaymentFinished(104,
					sdk.paramPayment);
			break;

		case android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE:
			SdkLogger
					.getInstance()
					.logError(
							"SendSMSMessages-SMS sent android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE.");
			sdk.vPaymentFinished(104,
					sdk.paramPayment);
			break;

		case android.telephony.SmsManager.RESULT_ERROR_NULL_PDU:
			SdkLogger.getInstance().logError(
					"SendSMSMessages-SMS sent android.telephony.SmsManager.RESULT_ERROR_NULL_PDU.");
			sdk.vPaymentFinished(104,
					sdk.paramPayment);
			break;

		case android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF:
			SdkLogger.getInstance().logError(
					"SendSMSMessages-SMS sent android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF.");
			sdk.vPaymentFinished(104,
					sdk.paramPayment);
			break;

		// Any result code not listed above is also treated as a failure with 104.
		default:

			SdkLogger.getInstance().logError("SendSMSMessages-Defaul error");
			sdk.vPaymentFinished(104,
					sdk.paramPayment);

			break;
		}
	}
	SmsSentReceiver(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
