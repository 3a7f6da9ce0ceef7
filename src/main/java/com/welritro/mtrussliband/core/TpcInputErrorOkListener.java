/*
 * Lets the user enter a consent reply again after an input error by calling sdk.showTpcConsent.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class TpcInputErrorOkListener implements DialogInterface.OnClickListener {
	final TpcInputErrorDialog dialog;
	@Override
    public void onClick(DialogInterface dialog, int which) {
		this.dialog.sdk.showTpcConsent();
	}
	TpcInputErrorOkListener(TpcInputErrorDialog dialog) {
		this.dialog = dialog;
	}

}
