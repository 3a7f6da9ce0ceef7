/*
 * Background request for alternative SKU details tied to one payment's Play SKU, package and
 * developer payload. It posts the shared parameters with the getsecskudetails action. Each JSON
 * item in the reply is returned as a string in ALT_DETAILS_LIST, and the result is reported to the
 * helper's listener.
 */
package com.welritro.mtrussliband.core;

import android.os.Bundle;

import com.welritro.mtrussliband.lib.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class SecondarySkuThread extends Thread {
	final IapHelper helper;
	private final MTPayment payment;

	SecondarySkuThread(IapHelper helper, MTPayment payment) {
		this.helper = helper;
		this.payment = payment;
	}

	public void run() {
		Bundle response = new Bundle();
		if (!HttpHelper.isNetworkAvailable(helper.context))
			helper.notifyListener(0, response);
		else {
			String result = null;
			List params = helper.buildParams();
			String url = IapHelper.httpPrefix + helper.serviceAddress;
			params.add(new BasicNameValuePair("mtpg", "MTrussIAP3"));
			params.add(new BasicNameValuePair("act", "getsecskudetails"));
			params.add(new BasicNameValuePair("sku", payment.sGPlaySKU));
			params.add(new BasicNameValuePair("gpackage",
					payment.sGPlayPackage));
			params.add(new BasicNameValuePair("gpayload",
					payment.sGPlayDeveloperPayload));
			helper.logger.log("getTxnId-URL:" + url + "::" + params);

			result = HttpHelper.fetchUrl(url, url, params, helper.context, 0);
			// An empty body gives RESPONSE_CODE 6 and listener code 2.
			if (result.length() == 0) {
				helper.logger.logError("getSecondarySKU-HTTP response is null.");
				response.putInt(
						"RESPONSE_CODE",
						6);
				helper.notifyListener(2, response);
			} else {
				try {
					JSONObject resJSONObj = new JSONObject(result);
					JSONArray skuJson = resJSONObj.getJSONArray("items");
					ArrayList altDetailsList = new ArrayList();
					for (int i = 0; i < skuJson.length(); i++) {
						// Each item is turned back into JSON text with toString, so callers
						// receive strings, not parsed objects.
						altDetailsList.add(skuJson.getJSONObject(i).toString());
					}
					// An empty items array still reaches listener code 1, but with RESPONSE_CODE 6
					// and an empty list. Callers therefore have to check RESPONSE_CODE and not
					// only the listener code.
					if (skuJson.length() > 0) {
						response.putInt(
								"RESPONSE_CODE",
								0);

						response.putStringArrayList(
								"ALT_DETAILS_LIST",
								altDetailsList);
					} else {
						response.putInt(
								"RESPONSE_CODE",
								6);
						response.putStringArrayList(
								"ALT_DETAILS_LIST",
								altDetailsList);
					}
					helper.notifyListener(1, response);
					helper.logger.log("getSecondarySKU-" + result);
					return;
				} catch (Exception e) {
					helper.logger
							.logError("getSecondarySKU-Error encoding URL " + e);
					response.putInt(
							"RESPONSE_CODE",
							6);
					helper.notifyListener(2, response);
				}
			}
		}
	}
}
