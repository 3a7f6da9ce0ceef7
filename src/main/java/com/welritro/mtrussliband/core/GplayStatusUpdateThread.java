/*
 * Sends the result of a Play billing purchase to the backend, then moves the SDK to a result
 * screen. The SDK's base parameters are extended with the page name, licence id, provider and
 * purchase fields. The same request is posted up to five times until a non-empty decoded reply
 * arrives, and each reply is also handed to the config parser with the current payment. Nothing
 * happens, not even a screen change, when the network is unavailable.
 */
package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports the local Play-billing outcome to the backend's external-billing
 * endpoint. Retries up to 5 times; success/fail is determined by whether the
 * {@code gpstatus} parameter equals "OK" once the server responded.
 */
class GplayStatusUpdateThread extends Thread {
    private final MTrussSDK sdk;
    private final String provider;
    /**
     * Besides being sent to the server, status alone picks the final screen once a reply exists:
     * "OK" gives 101, anything else 102.
     */
    private final String status;
    private final String orderId;
    private final String packageName;
    private final String productId;
    private final String purchaseTime;
    private final String purchaseState;
    private final String purchaseToken;

    GplayStatusUpdateThread(MTrussSDK sdk, String provider, String status, String orderId,
                            String packageName, String productId, String purchaseTime,
                            String purchaseState, String purchaseToken) {
        this.sdk = sdk;
        this.provider = provider;
        this.status = status;
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public void run() {
         {
            if (com.welritro.mtrussliband.lib.HttpHelper.isNetworkAvailable(sdk.msactivity)) {
                // The parameter list is built once before the loop and reused unchanged by every
                // retry.
                List<NameValuePair> nvps = sdk.getParams();
                String sURL = "";
                nvps.add(new BasicNameValuePair("mtpg", "MTrussExternBilling"));
                String sResponse = "";
                int tryCount = 0;

                sURL = MTrussSDK.HTTP_TRANSPORT + sdk.sURL;
                nvps.add(new BasicNameValuePair("licid", sdk.paramPayment.sLicID));
                nvps.add(new BasicNameValuePair("mtprovider", provider));
                nvps.add(new BasicNameValuePair("gpstatus", status));
                nvps.add(new BasicNameValuePair("gporderId", orderId));
                nvps.add(new BasicNameValuePair("gppackageName", packageName));
                nvps.add(new BasicNameValuePair("gpproductId", productId));
                nvps.add(new BasicNameValuePair("gppurchaseTime", purchaseTime));
                nvps.add(new BasicNameValuePair("gppurchaseState", purchaseState));
                nvps.add(new BasicNameValuePair("gppurchaseToken", purchaseToken));
                sdk.logger.log("vUpdateGplayStatustoServer-URL:" + sURL + "::" + nvps);
                // The loop stops after five attempts or at the first non-empty reply. An exception
                // thrown before sResponse is assigned leaves it empty and causes a retry. One
                // thrown by parseResponse comes after the assignment, so that reply still counts
                // as received.
                while (tryCount < 5 && sResponse.length() == 0) {
                    ++tryCount;
                    sResponse = "";
                    try {
                        String sFetched = com.welritro.mtrussliband.lib.HttpHelper.fetchUrl(sURL, sURL, nvps, sdk.msactivity, 0);
                        if (sFetched.length() > 0) {
                            // The decoded reply is passed with a literal backslash-n and a
                            // newline, then trimmed; a reply of only whitespace ends up empty and
                            // leads to another try.
                            sResponse = LicenseMenu.buildRequestUrlText(com.welritro.mtrussliband.lib.ResponseDecoder.decode(sFetched), "\\n", "\n").trim();
                            sdk.mtConfig.parseResponse(sResponse, new ArrayList(), "", "", sdk.paramPayment);
                        }
                    } catch (Exception anyException) {
                    }
                }
                // Still empty after five tries means no usable reply, which is reported as screen
                // 103 whatever the Play status was.
                if (sResponse.length() == 0) {
                    sdk.vGetScreen(103, sdk.paramPayment);
                } else {
                    if (status.equals("OK")) {
                        sdk.vGetScreen(101, sdk.paramPayment);
                    } else {
                        sdk.vGetScreen(102, sdk.paramPayment);
                    }
                }
            }
        }
    }
}
