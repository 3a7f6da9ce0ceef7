/*
 * Background lookup of product details for the SKUs listed under ITEM_ID_LIST in the request
 * Bundle. The whole list is sent as one skus parameter in List toString form, so two IDs gem_pack
 * and coins are sent as [gem_pack, coins]. The shared parameters and the getskudetails action go
 * with it. Each returned JSON item comes back as a string in DETAILS_LIST.
 */
package com.welritro.mtrussliband.core;

import android.os.Bundle;

import com.welritro.mtrussliband.lib.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class SkuDetailsThread extends Thread {
	final IapHelper helper;
	private final Bundle request;

	SkuDetailsThread(IapHelper helper, Bundle request) {
		this.helper = helper;
		this.request = request;
	}

	public void run() {
		Bundle response = new Bundle();
		if (!HttpHelper.isNetworkAvailable(helper.context))
			helper.notifyListener(0, response);
		else {
			ArrayList<String> skuList;
			skuList = request
					.getStringArrayList("ITEM_ID_LIST");

			String result = null;
			List params = helper.buildParams();
			String url = IapHelper.httpPrefix + helper.serviceAddress;
			params.add(new BasicNameValuePair("mtpg", "MTrussIAP3"));
			params.add(new BasicNameValuePair("act", "getskudetails"));
			params.add(new BasicNameValuePair("skus", skuList.toString()));
			helper.logger.log("getIAPOptions-URL:" + url + "::" + params);

			result = HttpHelper.fetchUrl(url, url, params, helper.context, 0);
			// An empty body gives RESPONSE_CODE 6 and listener code 2.
			if (result.length() == 0) {
				helper.logger.logError("getSKUDetails-HTTP response is null.");
				response.putInt("RESPONSE_CODE", 6);
				helper.notifyListener(2, response);
			} else {
				try {
					JSONObject resJSONObj = new JSONObject(result);
					JSONArray skuJson = resJSONObj.getJSONArray("items");
					ArrayList detailsList = new ArrayList();
					for (int i = 0; i < skuJson.length(); i++) {
						detailsList.add(skuJson.getJSONObject(i).toString());
					}
					// If items are present the result is RESPONSE_CODE 0. An empty array gives 6,
					// yet still listener code 1 with an empty DETAILS_LIST.
					if (skuJson.length() > 0) {
						response.putInt("RESPONSE_CODE", 0);

						response.putStringArrayList(
								"DETAILS_LIST",
								detailsList);
					} else {
						response.putInt("RESPONSE_CODE", 6);
						response.putStringArrayList(
								"DETAILS_LIST",
								detailsList);
					}
					helper.notifyListener(1, response);
					helper.logger.log("getSKUDetails-" + result);
					return;
				} catch (Exception e) {
					helper.logger.logError("getSKUDetails-Error encoding URL "
							+ e);
					response.putInt("RESPONSE_CODE", 6);
					helper.notifyListener(2, response);
				}
			}
		}
	}
}
