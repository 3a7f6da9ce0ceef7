/*
 * Any press on this custom dialog button restarts the game through the message handler, which
 * clears the activity stack.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class ExitDialogOkListener implements DialogInterface.OnClickListener
{
	final MessageHandler handler;

	ExitDialogOkListener(MessageHandler mh)
	{
		handler = mh;
	}

	public void onClick(final DialogInterface dialog,
			final int whichButton)
	{
		handler.restartGame();
	}
}
