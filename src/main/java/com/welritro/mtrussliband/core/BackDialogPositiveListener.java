/*
 * Positive-button callback for the stock alert dialog. Any click moves the task behind other apps
 * through the message handler.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class BackDialogPositiveListener implements DialogInterface.OnClickListener
{
	final MessageHandler handler;

	BackDialogPositiveListener(MessageHandler mh)
	{
		handler = mh;
	}

	public void onClick(final DialogInterface dialog, final int whichButton)
	{
		handler.sendToBackground();
	}
}
