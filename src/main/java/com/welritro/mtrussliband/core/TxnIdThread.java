/*
 * Background request that asks the server for a transaction token and billing terms for one
 * payment, then returns a filled-in copy of that payment. It posts the shared parameters and the
 * gettoken action, together with the payment's Play SKU, package and payload and the skuid given
 * by the caller. On success the copy, marked as an in-app purchase, is put under MTRUSS_PAY_OBJ
 * with listener code 1. Failures use code 2 and, unlike the other requests, carry no
 * RESPONSE_CODE.
 */
package com.welritro.mtrussliband.core;

import android.os.Bundle;

import com.welritro.mtrussliband.lib.HttpHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class TxnIdThread extends Thread {
	final IapHelper helper;
	private final MTPayment payment;
	private final String skuId;

	/**
	 * skuIdentifier comes from the purchaseType argument of getTxnId and is sent to the server as
	 * skuid.
	 */
	TxnIdThread(IapHelper helper, MTPayment payment, String skuIdentifier) {
		this.helper = helper;
		this.payment = payment;
		skuId = skuIdentifier;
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
			params.add(new BasicNameValuePair("act", "gettoken"));
			params.add(new BasicNameValuePair("sku", payment.sGPlaySKU));
			params.add(new BasicNameValuePair("gpackage",
					payment.sGPlayPackage));
			params.add(new BasicNameValuePair("gpayload",
					payment.sGPlayDeveloperPayload));
			params.add(new BasicNameValuePair("skuid", skuId));
			helper.logger.log("getTxnId-URL:" + url + "::" + params);

			result = HttpHelper.fetchUrl(url, url, params, helper.context, 0);
			// An empty body fails with code 2 and an empty Bundle.
			if (result.length() == 0) {
				helper.logger.logError("getTxnId-HTTP response is null.");
				helper.notifyListener(2, response);
			} else {
				try {
					JSONObject resJSONObj = new JSONObject(result);
					// Results are written to the object from payment.copy(), not to payment
					// itself.
					MTPayment pay = payment.copy();
					// A reply with a non-empty ERROR string fails with code 2, while a missing or
					// empty ERROR counts as success. Every field read after this point must exist,
					// or getString throws and the catch reports code 2.
					if (resJSONObj.optString("ERROR", "").length() == 0) {
						pay.sTxtOK = resJSONObj.getString("strok");
						pay.sTxtCancel = resJSONObj.getString("strcancel");
						pay.sTxtTerms = resJSONObj.getString("strterms");

						pay.sCurrency = resJSONObj.getString("vcurr");
						pay.sLicOption = resJSONObj.getString("vlicopt");
						pay.sPrice = resJSONObj.getString("vprice");
						// Terms and the confirmation message are trimmed of surrounding
						// whitespace; the other strings are kept exactly as sent.
						pay.sTerms = resJSONObj.getString("vterms").trim();
						pay.sBillType = resJSONObj.getString("vbill");

						pay.sShortCode = resJSONObj.getString("sscode");
						pay.sKeyWord = resJSONObj.getString("skeyw");
						pay.sConfMessage = resJSONObj.getString("sconfm")
								.trim();

						pay.sLicID = resJSONObj.getString("sid");
						// The licence days, plays and time are stored as the strings received,
						// without any numeric parsing.
						pay.iLicDays = resJSONObj.getString("vldays");
						pay.iLicPlays = resJSONObj.getString("vlplays");
						pay.iLicTime = resJSONObj.getString("vltime");

						pay.sTxnID = resJSONObj.getString("vtxnid");
						pay.PDATA = resJSONObj.getString("PDATA");
						pay.SDATA = resJSONObj.getString("SDATA");
						pay.bIsIAP = true;
						response.putParcelable("MTRUSS_PAY_OBJ", pay);
						helper.notifyListener(1, response);
					} else {
						helper.notifyListener(2, response);
					}
				} catch (Exception e) {
					// Invalid JSON or any missing field ends here with listener code 2.
					helper.logger.logError("getTxnId-Error encoding URL " + e);
					helper.notifyListener(2, response);
				}
			}
		}
	}
}
