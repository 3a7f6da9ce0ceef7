/*
 * Logs the delivery report for a payment SMS: OK is logged as information and cancelled as an
 * error. Other result codes are ignored, and the payment is never finished here.
 */
package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsDeliveredReceiver extends BroadcastReceiver {
	final MTrussSDK sdk;
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			SdkLogger.getInstance().log(
					"SendSMSMessages-SMS delivered RESULT_OK.");
			break;
		case Activity.RESULT_CANCELED:
			SdkLogger.getInstance().logError(
					"SendSMSMessages-SMS delivered RESULT_CANCELED.");
			break;
		}
	}
	SmsDeliveredReceiver(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
