/*
 * Positive-button callback for the stock exit dialog. Pressing it returns to the game through the
 * handler's restartGame method.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class ExitDialogPositiveListener implements DialogInterface.OnClickListener
{
	final MessageHandler handler;

	ExitDialogPositiveListener(MessageHandler mh)
	{
		handler = mh;
	}

	public void onClick(final DialogInterface dialog,
			final int whichButton)
	{
		handler.restartGame();
	}
}
