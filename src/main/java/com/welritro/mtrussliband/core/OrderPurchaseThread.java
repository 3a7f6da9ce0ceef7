package com.welritro.mtrussliband.core;

import android.os.Bundle;

/**
 * Gets the transaction of the chosen way to pay (IapHelper.getTxnId) and pays it through the
 * SDK; no network (2) or a refused order (6) ends the purchase as failed.
 */
class OrderPurchaseThread extends Thread implements ActionListener {
	final MTrussIAPActivity activity;
	private final String skuId;

	OrderPurchaseThread(MTrussIAPActivity activity, String skuId) {
		this.activity = activity;
		this.skuId = skuId;
	}

	public void run() {
		// getTxnId reports back through onAction, because this thread passes itself as the
		// listener.
		activity.mIapHelper.getTxnId(skuId, activity.mPayment, this);
	}

	public void onAction(int action, Bundle data) {
		MTPayment pay = data.getParcelable("MTRUSS_PAY_OBJ");
		// The payment is replaced by the one returned before processing. Action 1 without a
		// payment object falls through to failure 6.
		if (action == 1 && pay != null) {
			activity.mPayment = pay;
			activity.processPayment();
		} else if (action == 0) {
			activity.sendUIMessage("", 2);
		} else {
			activity.sendUIMessage("", 6);
		}
	}
}
