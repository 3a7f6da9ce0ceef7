/*
 * Same fetch-and-report shape as the recommendations fetch, but the reply goes through loadEntries
 * as the main menu config. The outcomes are screen 301 for a loaded reply and 302 for no network,
 * an empty reply or a failed load. No exception handler wraps the body, so a throwing fetch ends
 * the thread without any screen change.
 */
package com.welritro.mtrussliband.core;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Thread body behind {@link MTrussSDK#vGetOnlineOptions()}.
 *
 * <p>Pulls the full menu config from the {@code MTrussOp} endpoint and
 * moves to screen 301 when it loads, 302 otherwise.
 */
class OnlineOptionsThread extends Thread {
    private final MTrussSDK sdk;

    OnlineOptionsThread(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        if (!com.welritro.mtrussliband.lib.HttpHelper.isNetworkAvailable(sdk.msactivity)) {
            sdk.vGetScreen(302, null);
        } else {
            List<NameValuePair> nvps = sdk.getParams();
            String sResponse = "";
            nvps.add(new BasicNameValuePair("mtpg", "MTrussOp"));
            String sURL = MTrussSDK.HTTP_TRANSPORT + sdk.sURL;
            sdk.logger.log("bGetOnlineOptions:MakePayment-URL:" + sURL + "::" + nvps);
            sResponse = com.welritro.mtrussliband.lib.HttpHelper.fetchUrl(sURL, sURL, nvps, sdk.msactivity, 0);
            if (sResponse.length() == 0) {
                sdk.logger.logError("vGetOnlineOptions-HTTP response is null.");
                sdk.vGetScreen(302, null);
            } else {
                // An empty reply has already been rejected above, so loadEntries only ever sees
                // non-empty text here.
                if (sdk.mtConfig.loadEntries(sResponse, true)) {
                    sdk.vGetScreen(301, null);
                } else {
                    sdk.vGetScreen(302, null);
                }
            }
        }
    }
}
