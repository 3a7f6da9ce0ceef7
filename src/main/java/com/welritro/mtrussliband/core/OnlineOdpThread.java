/*
 * Fetches recommendation entries from the server on a background thread and reports the outcome as
 * a screen code with no payment. The result is 303 when the reply loads into the config as return
 * entries. It is 304 when the network is down, the reply is empty or loading fails. There is no
 * exception handler, so a throw ends the thread without a screen change.
 */
package com.welritro.mtrussliband.core;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Thread body behind {@link MTrussSDK#vGetOnlineRecom()}.
 *
 * <p>Fetches the online-recommendation response from the {@code MTrussOp}
 * endpoint, loads it into the config and moves to screen 303 on success,
 * 304 otherwise.
 */
class OnlineOdpThread extends Thread {
    private final MTrussSDK sdk;

    OnlineOdpThread(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        if (!com.welritro.mtrussliband.lib.HttpHelper.isNetworkAvailable(sdk.msactivity)) {
            sdk.vGetScreen(304, null);
        } else {
            List<NameValuePair> nvps = sdk.getParams();
            String sResponse = "";
            String sURL = MTrussSDK.HTTP_TRANSPORT + sdk.sURL;
            nvps.add(new BasicNameValuePair("mtpg", "MTrussOp"));
            sdk.logger.log("vGetOnlineODP-URL:" + sURL + "::" + nvps);
            sResponse = com.welritro.mtrussliband.lib.HttpHelper.fetchUrl(sURL, sURL, nvps, sdk.msactivity, 0);
            if (sResponse.length() == 0) {
                sdk.logger.logError("vGetOnlineODP-HTTP response is null.");
                sdk.vGetScreen(304, null);
            } else {
                sdk.logger.log("vGetOnlineODP-" + sResponse);
                // The boolean returned by the load is the only success test; the raw reply is
                // logged before it is parsed.
                if (sdk.mtConfig.loadReturnedEntries(sResponse, true)) {
                    sdk.vGetScreen(303, null);
                } else {
                    sdk.vGetScreen(304, null);
                }
            }
        }
    }
}
