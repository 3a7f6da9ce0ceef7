/*
 * Sends the entered PIN to the server on a background thread and finishes the payment from the
 * decoded reply. The request carries the shared parameters, mtpg=mtrussepin, epin set to the PIN,
 * and an optional pair taken from the payment's license option. Replies that contain SYS or ALR
 * are also parsed into the payment by sdk.mtConfig.
 */
package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.ResponseDecoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PinWapHelperThread extends Thread {
	final MTrussSDK sdk;
	private final String pin;

	@Override
	public void run() {
		// No network, an empty reply and a decoding failure each end the payment with 103.
		if (HttpHelper.isNetworkAvailable(sdk.msactivity) == false) {
			sdk.vPaymentFinished(103,
					sdk.paramPayment);
		} else {
			List<NameValuePair> params = sdk.getParams();

			params.add(new BasicNameValuePair("mtpg", "mtrussepin"));
			params.add(new BasicNameValuePair("epin", pin));

			String URLs = MTrussSDK.HTTP_TRANSPORT + sdk.sURL;

			String sextraParam = sdk.paramPayment.sLicOption;

			// The option is split at the first '=', so 'a=b=c' gives the name 'a' and the value
			// 'b=c'.
			if (sextraParam.indexOf("=") > -1) {
				String srequestparm = "";
				String svalueParam = "";

				srequestparm = sextraParam.substring(0,
						sextraParam.indexOf("="));

				svalueParam = sextraParam.substring(
						sextraParam.indexOf("=") + 1, sextraParam.length());

				params.add(new BasicNameValuePair(srequestparm, svalueParam));

			}

			sdk.logger.log("iBuyLicPinWapHelperOnline-URL:" + URLs + "::"
					+ params.toString());

			String result = HttpHelper.fetchUrl(URLs, URLs, params,
					sdk.msactivity, 0);

			if (result.length() == 0) {
				sdk.logger.logError("iBuyLicOnline-HTTP response is null.");
				sdk.vPaymentFinished(103,
						sdk.paramPayment);
			} else {
				String sresult = "";
				// Decode the response
				try {
					sresult = LicenseMenu.buildRequestUrlText(
							ResponseDecoder.decode(result), "\\n", "\n")
							.trim();
				} catch (Exception e) {
					sdk.logger
							.logError("iBuyLicOnline-Error encoding URL " + e);
					sdk.vPaymentFinished(103,
							sdk.paramPayment);
					return;
				}

				// SYS is checked before ALR, so a reply containing both gives 101. Any other reply
				// gives 102, including one that is empty after decoding.
				if (sresult.length() > 0) {
					if (sresult.indexOf("SYS") > -1) {
						SdkLogger.getInstance().log(
								"isPaymentSuccessful-Payment has completed successfully.");

						sdk.mtConfig.parseResponse(sresult, new ArrayList(),
								"", "", sdk.paramPayment);

						sdk.vPaymentFinished(101,
								sdk.paramPayment);
					} else if (sresult.indexOf("ALR") > -1) {
						sdk.mtConfig.parseResponse(sresult, new ArrayList(),
								"", "", sdk.paramPayment);
						sdk.vPaymentFinished(102,
								sdk.paramPayment);
					} else {
						sdk.vPaymentFinished(102,
								sdk.paramPayment);
					}
				} else {
					sdk.vPaymentFinished(102,
							sdk.paramPayment);
				}
			}
		}
	}
	PinWapHelperThread(MTrussSDK sdk, String pin) {
		this.sdk = sdk;
		this.pin = pin;
	}
}
