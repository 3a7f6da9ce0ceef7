/*
 * Background request that fetches the user's owned items from the server and returns them in a
 * Bundle shaped like a billing purchases reply. It posts the shared parameters plus the
 * getpurchases action, parses the items array from the JSON reply, and fills three parallel lists
 * from each item's sku, pdata and sdata. Listener code 0 means no network, 1 means success, and 2
 * means an empty or unparsable reply.
 */
package com.welritro.mtrussliband.core;

import android.os.Bundle;

import com.welritro.mtrussliband.lib.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class PurchasesThread extends Thread {
	final IapHelper helper;

	PurchasesThread(IapHelper helper) {
		this.helper = helper;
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
			params.add(new BasicNameValuePair("act", "getpurchases"));
			helper.logger.log("getIAPOptions-URL:" + url + "::" + params);

			result = HttpHelper.fetchUrl(url, url, params, helper.context, 0);
			// An empty body gives RESPONSE_CODE 6 and listener code 2 without any parsing.
			if (result.length() == 0) {
				helper.logger.logError("getSKUDetails-HTTP response is null.");
				response.putInt(
						"RESPONSE_CODE",
						6);
				helper.notifyListener(2, response);
			} else {
				try {
					JSONObject resJSONObj = new JSONObject(result);
					JSONArray skuJson = resJSONObj.getJSONArray("items");

					ArrayList purchaseItemList = new ArrayList();
					ArrayList purchaseDataList = new ArrayList();
					ArrayList signatureList = new ArrayList();
					// The three lists stay index-aligned, so entry i of each comes from item i. A
					// missing field in any item throws, so the whole reply fails instead of
					// returning partial lists.
					for (int i = 0; i < skuJson.length(); i++) {
						JSONObject skuitem = skuJson.getJSONObject(i);
						purchaseItemList.add(skuitem.getString("sku"));
						purchaseDataList.add(skuitem.getString("pdata"));
						signatureList.add(skuitem.getString("sdata"));
					}
					// Unlike the SKU lookups, an empty items array still gives RESPONSE_CODE 0
					// with three empty lists.
					response.putInt(
							"RESPONSE_CODE",
							0);
					response.putStringArrayList(
							"INAPP_PURCHASE_ITEM_LIST",
							purchaseItemList);

					response.putStringArrayList(
							"INAPP_PURCHASE_DATA_LIST", purchaseDataList);

					response.putStringArrayList(
							"INAPP_DATA_SIGNATURE_LIST", signatureList);

					helper.notifyListener(1, response);
					helper.logger.log("getSKUDetails-" + result);
					return;
				} catch (Exception e) {
					helper.logger.logError("getSKUDetails-Error encoding URL "
							+ e);
					response.putInt(
							"RESPONSE_CODE",
							6);
					helper.notifyListener(2, response);
				}
			}
		}
	}
}
