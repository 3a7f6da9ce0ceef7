package com.welritro.mtrussliband.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * The app's receiver of incoming SMS (android.provider.Telephony.SMS_RECEIVED). A licence SMS
 * is saved by LicenseMenu.processSmsCode and its result broadcast as "ifStatus" (1 licence saved,
 * 2 no usable licence) to the SDK's IfStatusReceiver. Any other SMS arriving while a BSMTPC
 * payment is under process is the operator asking for consent: it goes out as "ifStatus" 5 with
 * its sender and text, which the SDK shows in TpcConsentDialog.
 */
public class MTSmsReceiver extends BroadcastReceiver {
	static final String ACTION_IFSTATUS = "com.welritro.mtrussliband.IFSTATUS";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			if (messages == null || messages.length == 0) return;
			String sender = messages[0].getOriginatingAddress();
			StringBuilder body = new StringBuilder();
			for (SmsMessage message : messages) {
				if (message != null) body.append(message.getMessageBody());
			}
			if (sender == null) sender = "";

			int result = LicenseMenu.processSmsCode(sender, body.toString(), context);
			SdkLogger.getInstance().log("MTSmsReceiver-SMS from " + sender + ": " + result);
			Intent status = new Intent(ACTION_IFSTATUS);
			status.setPackage(context.getPackageName());
			if (result == 1 || result == 2) {
				status.putExtra("ifStatus", result);
			} else {
				MTrussSDK sdk = MTrussSDK.getInstance();
				if (sdk == null || !MTrussSDK.bPaymentUnderProcess || MTrussSDK.billPath(sdk.paramPayment.sBillType) != MTrussSDK.PAY_SMS_CONSENT) return;
				status.putExtra("ifStatus", 5);
				status.putExtra("mysender", sender);
				status.putExtra("mybody", body.toString());
			}
			context.sendBroadcast(status);
		} catch (Exception e) {
			SdkLogger.getInstance().logError("MTSmsReceiver-" + e);
		}
	}
}
