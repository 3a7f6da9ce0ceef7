package com.welritro.mtrussliband.core;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Fetches the ways to pay for the activity's payment (IapHelper.getSecondarySku) and shows them
 * in the choice view; no network (2) or no alternative (6) ends the purchase as failed.
 */
class PurchaseThread extends Thread implements ActionListener {
	final MTrussIAPActivity activity;

	PurchaseThread(MTrussIAPActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.mIapHelper.getSecondarySku(activity.mPayment, this);
	}

	public void onAction(int action, Bundle data) {
		ArrayList alternatives = data.getStringArrayList("ALT_DETAILS_LIST");
		// Success needs action 1, RESPONSE_CODE 0 and a list. A missing code defaults to 6 and
		// counts as a failure.
		if (action == 1 && data.getInt("RESPONSE_CODE", 6) == 0 && alternatives != null) {
			// The earlier alternatives are cleared first, so a repeated fetch does not add
			// duplicates.
			activity.mtAltPayment.clear();
			activity.mtAltPayment.addAll(alternatives);
			activity.sendUIMessage("", 9);
		} else if (action == 0) {
			activity.sendUIMessage("", 2);
		} else {
			activity.sendUIMessage("", 6);
		}
	}
}
