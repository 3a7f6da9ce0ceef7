/*
 * Shows the consent dialog for a third-party consent payment: the received message under a default
 * heading, plus an editable reply prefilled from the payment. Confirm and Cancel both clear
 * tpcPending.
 */
package com.welritro.mtrussliband.core;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welritro.mtrussliband.widget.Styles;
import com.welritro.mtrussliband.widget.TitledText;

class TpcConsentDialog implements Runnable {
	final MTrussSDK sdk;
	@Override
	public void run() {
		// Setting tpcPending pauses PaymentTimeoutThread's counting. The shared timeout doubles on
		// each run, so 60000 ms becomes 120000 on the first showing and 240000 on the second.
		sdk.tpcPending = true;
		LicenseMenu.longTimeout = LicenseMenu.longTimeout * 2;
		LinearLayout layout = new LinearLayout(sdk.msactivity);

		layout.setPadding(5, 5, 5, 5);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(5, 5, 5, 5);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);

		final EditText input = new EditText(sdk.msactivity);

		input.setText(sdk.paramPayment.sExtraTPCMTReply);

		layout.addView(input);

		String smessage = Styles.getText("TXT_TPCG_MESSAGE_DEFAULT")
				+ "[n][n]" + sdk.paramPayment.sExtraTPCMTMessage;

		// TitledText supplies the title and body for the dialog from the combined heading and
		// message.
		TitledText titledMessage = new TitledText(smessage);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				sdk.msactivity);
		builder.setTitle(titledMessage.title).setMessage(titledMessage.body);

		builder.setPositiveButton("Confirm", new 
				TpcConfirmListener(this, input));
		builder.setNegativeButton("Cancel", new 
				TpcCancelListener(this));
		builder.setCancelable(false);
		builder.setView(layout);

		builder.show();
	}
	TpcConsentDialog(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
