/*
 * Background request that asks the server to consume one purchase token and reports the outcome to
 * the helper's listener. It takes the shared device and app parameter list, adds the consume
 * action with the package and token, and posts it to the decoded service address. Listener codes
 * are 0 for no network, 1 when the body is exactly OK, and 2 for an empty body or any other reply.
 */
package com.welritro.mtrussliband.core;

import android.os.Bundle;

import com.welritro.mtrussliband.lib.HttpHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ConsumePurchaseThread extends Thread {
	final IapHelper helper;
	private final String packageName;
	private final String purchaseToken;

	ConsumePurchaseThread(IapHelper helper, String packageName,
			String purchaseToken) {
		this.helper = helper;
		this.packageName = packageName;
		this.purchaseToken = purchaseToken;
	}

	public void run() {
		Bundle response = new Bundle();
		// Without a network no request is made: the listener gets code 0 with an empty Bundle that
		// holds no RESPONSE_CODE.
		if (!HttpHelper.isNetworkAvailable(this.helper.context))
			this.helper.notifyListener(0, response);
		else {

			String result = null;
			List params = this.helper.buildParams();
			String url = IapHelper.httpPrefix + this.helper.serviceAddress;
			params.add(new BasicNameValuePair("mtpg", "MTrussIAP3"));
			params.add(new BasicNameValuePair("act", "conspurchase"));
			params.add(new BasicNameValuePair("gpackage", this.packageName));
			params.add(new BasicNameValuePair("ptoken", this.purchaseToken));
			this.helper.logger.log("getIAPOptions-URL:" + url + "::" + params);

			result = HttpHelper.fetchUrl(url, url, params, this.helper.context,
					0);
			// An empty body counts as failure, giving RESPONSE_CODE 6 with listener code 2.
			if (result.length() == 0) {
				this.helper.logger
						.logError("getSKUDetails-HTTP response is null.");
				response.putInt(
						"RESPONSE_CODE",
						6);
				this.helper.notifyListener(2, response);
			} else {
				try {
					// Only the exact text OK gives RESPONSE_CODE 0. Anything else, even ok in
					// lower case or OK with a trailing newline, gives 6.
					if (result.equals("OK")) {
						response.putInt(
								"RESPONSE_CODE",
								0);
						this.helper.notifyListener(1, response);
					} else {
						response.putInt(
								"RESPONSE_CODE",
								6);
						this.helper.notifyListener(2,
								response);
					}
					this.helper.logger.log("getSKUDetails-" + result);
				} catch (Exception e) {
					response.putInt("RESPONSE_CODE",
							6);
					this.helper.logger
							.logError("getSKUDetails-Error encoding URL " + e);
					this.helper.notifyListener(2,
							response);
				}
			}
		}
	}
}
