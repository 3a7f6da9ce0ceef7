package com.welritro.mtrussliband.core;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * The chosen way to pay: back to the processing view, then its transaction (by its skuid).
 */
class AltPaymentClickListener implements AdapterView.OnItemClickListener {
	final MTrussIAPActivity activity;

	AltPaymentClickListener(MTrussIAPActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			JSONObject alternative = new JSONObject((String) activity.mtAltPayment.get(position));
			activity.sendUIMessage("", 8);
			activity.vGetTxnID(alternative.getString("skuid"));
		} catch (Exception e) {
			SdkLogger.getInstance().logError("AltPayment-" + e);
			activity.sendUIMessage("", 6);
		}
	}
}
