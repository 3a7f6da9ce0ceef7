package com.welritro.mtrussliband.core;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

/**
 * Fetches the PendingIntent required to launch the Play billing flow.
 *
 * <ul>
 *   <li>Billing not available -> screen 110.</li>
 *   <li>{@code isBillingSupported(...)} non-zero -> screen 110.</li>
 *   <li>{@code getBuyIntent(...)} response non-zero -> screen 110.</li>
 *   <li>Any exception -> screen 102.</li>
 *   <li>Success -> start the IntentSender.</li>
 * </ul>
 */
class PurchaseIntentThread extends Thread {
    private final MTrussSDK sdk;

    PurchaseIntentThread(MTrussSDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        try {
            if (!sdk.billingAvailable) {
                sdk.vGetScreen(110, sdk.paramPayment);
            } else if (sdk.billingService.isBillingSupported(3, sdk.msactivity.getPackageName(), sdk.paramPayment.sGPlayPurchaseType) != 0) {
                sdk.vGetScreen(110, sdk.paramPayment);
            } else {
                // The last argument is the developer payload, which Play returns with the purchase
                // data.
                Bundle buyIntentBundle = sdk.billingService.getBuyIntent(3, sdk.msactivity.getPackageName(), sdk.paramPayment.sGPlaySKU, sdk.paramPayment.sGPlayPurchaseType, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                if (BillingResponseChecker.getResponseCode(buyIntentBundle) != 0) {
                    sdk.vGetScreen(110, sdk.paramPayment);
                } else {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // The result reaches the activity's onActivityResult under
                    // REQUEST_PLAY_PURCHASE; the three zeros are flagsMask, flagsValues and
                    // extraFlags.
                    sdk.msactivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            MTrussSDK.REQUEST_PLAY_PURCHASE,
                            new Intent(),
                            Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                }
            }
        } catch (Exception anyException) {
            sdk.vGetScreen(102, sdk.paramPayment);
        }
    }
}
