package com.welritro.mtrussliband.core;

import android.view.View;
import android.widget.AdapterView;

class AltPaymentClickListener implements AdapterView.OnItemClickListener {
	AltPaymentClickListener(MTrussIAPActivity a) { }
	public void onItemClick(AdapterView p, View v, int pos, long id) { }
}
