/*
 * Starts an in-app purchase when the view is clicked: it asks the game's billing service for a buy
 * intent for one fixed item, and only if the returned bundle reports RESPONSE_CODE 0 does it
 * launch the bundled pending intent from the game activity, with request code 12356, so the result
 * comes back to that activity.
 */
package com.welritro.mtrussliband.core;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class BuyInAppClickListener implements View.OnClickListener {
	/**
	 * The game supplies both the billing service and the activity that starts the purchase.
	 */
	final ClientGame game;
    @Override
    public void onClick(View v) {
        // Do purchase here.
        try {

            ArrayList<String> skuList = new ArrayList<String>();
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            Bundle skuDetails = game.billingService.getBuyIntent(3, game.getPackageName(),
                    "KAR_INAPP_10", "inapp", "12345");

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                PendingIntent pendingIntent = skuDetails.getParcelable("BUY_INTENT");

                game.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        12356, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0));
            }
        } catch (Exception e) {
        }

    }
    BuyInAppClickListener(ClientGame game) {
    	this.game = game;
    }
}
