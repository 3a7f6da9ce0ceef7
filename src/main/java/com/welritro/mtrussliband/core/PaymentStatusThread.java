/*
 * Polls the payment endpoint after a payment until the server confirms it, sends an alert, the
 * user cancels or the counter runs out, then shows the outcome screen. Each round builds fresh
 * parameters carrying the counter and its limit, decodes and trims the reply, and checks it by
 * payment type. The shared MTrussSDK.cancelled flag and sdk.holdAttempts are read on every round.
 * Success gives screen 101 and anything else 106, both skipped once cancelled; an exception gives
 * 103, and no network hands over to vWaitforMT.
 */
package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * BSO path: poll the server after an SMS payment until it reports the
 * payment, an alert, a cancellation or a time-out.
 *
 * <p>The counter advances by {@link LicenseMenu#shortTimeout} after each
 * attempt (unless the SDK holds attempts) and polling stops once it passes
 * {@link LicenseMenu#longTimeout}.
 *
 * <p>A response containing "SYS" (or starting with "Y" for IAP) counts as
 * success; one containing "ALR" is handed to the config parser and ends the
 * polling without success.
 */
class PaymentStatusThread extends Thread {
    private final MTrussSDK sdk;

    PaymentStatusThread(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        try {
            boolean bNetworkOK = com.welritro.mtrussliband.lib.HttpHelper.isNetworkAvailable(sdk.msactivity);
            boolean bretrieved = false;
            boolean stopTry = false;
            if (bNetworkOK) {
                String sResponse = "";
                String sURL = MTrussSDK.HTTP_TRANSPORT + sdk.sURL;
                SdkLogger.getInstance().log("isSMSPaymentSuccessfulBSO-URL: " + sURL);
                // The counter starts at 1 and grows by shortTimeout, the same value used as the
                // sleep in milliseconds. For example, shortTimeout 5000 and longTimeout 60000
                // allow rounds at 1, 5001, up to 55001, which makes twelve polls.
                int mCounter = 1;
                int sleepTime = LicenseMenu.shortTimeout;
                while (mCounter <= LicenseMenu.longTimeout && !bretrieved && !MTrussSDK.cancelled && !stopTry) {
                    sResponse = "";
                    // Parameters are rebuilt each round so only the current tcount is sent,
                    // alongside mcount as the fixed limit.
                    List<NameValuePair> nvps = sdk.getParams();
                    nvps.add(new BasicNameValuePair("tcount", String.valueOf(mCounter)));
                    nvps.add(new BasicNameValuePair("mcount", String.valueOf(LicenseMenu.longTimeout)));
                    nvps.add(new BasicNameValuePair("mtpg", "MTrussPin"));
                    sResponse = com.welritro.mtrussliband.lib.HttpHelper.fetchUrl(sURL, sURL, nvps, sdk.msactivity, 0);
                    if (sResponse.length() > 0) {
                        sResponse = com.welritro.mtrussliband.lib.ResponseDecoder.decode(sResponse);
                        sResponse = LicenseMenu.buildRequestUrlText(sResponse, "\\n", "\n").trim();
                        SdkLogger.getInstance().log("isSMSPaymentSuccessfulBSO-Response: " + sResponse);
                        // For in-app payments only a reply starting with Y counts as success, and
                        // that reply is not parsed. Other payments need SYS anywhere in the reply
                        // and parse it before stopping.
                        if (sdk.paramPayment.bIsIAP) {
                            if (sResponse.startsWith("Y")) {
                                stopTry = true;
                                bretrieved = true;
                            } else if (sResponse.indexOf("ALR") > -1) {
                                sdk.mtConfig.parseResponse(sResponse, new ArrayList(), "", "", sdk.paramPayment);
                                stopTry = true;
                            }
                        } else {
                            if (sResponse.indexOf("SYS") > -1) {
                                SdkLogger.getInstance().log("isSMSPaymentSuccessfulBSO-Payment has completed successfully.");
                                sdk.mtConfig.parseResponse(sResponse, new ArrayList(), "", "", sdk.paramPayment);
                                bretrieved = true;
                                // The break skips the sleep and counter update, so the success
                                // screen follows the confirming reply at once.
                                break;
                            } else if (sResponse.indexOf("ALR") > -1) {
                                sdk.mtConfig.parseResponse(sResponse, new ArrayList(), "", "", sdk.paramPayment);
                                stopTry = true;
                            }
                        }
                    } else {
                        SdkLogger.getInstance().logError("isSMSPaymentSuccessfulBSO-HTTP response is null.");
                    }
                    // Re-checking cancellation after the reply avoids one more sleep when the user
                    // cancelled during the request.
                    if (MTrussSDK.cancelled) {
                        stopTry = true;
                    }
                    // The sleep is skipped after a stop so the result screen comes without delay;
                    // an interrupt only cuts this wait short and polling continues.
                    if (!stopTry) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException ie) {
                            SdkLogger.getInstance().log("isSMSPaymentSuccessfulBSO-Thread.sleep() has been interrupted. " + ie);
                        }
                    }
                    // While holdAttempts is set the counter does not advance, so polling continues
                    // beyond the longTimeout budget until released, confirmed, alerted or
                    // cancelled.
                    if (!sdk.holdAttempts) mCounter += sleepTime;
                }
                if (bretrieved) {
                    if (!MTrussSDK.cancelled) sdk.vGetScreen(101, sdk.paramPayment);
                } else {
                    SdkLogger.getInstance().log("IsPaymentSuccessful-Time-out has occured.");
                    // This path also covers alert stops, not only real time-outs, so the log line
                    // can appear after an ALR reply.
                    if (!MTrussSDK.cancelled) sdk.vGetScreen(106, sdk.paramPayment);
                }
            } else {
                sdk.vWaitforMT();
            }
        } catch (Exception anyException) {
            sdk.vGetScreen(103, sdk.paramPayment);
        }
    }
}
