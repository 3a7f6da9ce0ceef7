/*
 * Any click on this dialog button asks the shared message handler to move the app's task to the
 * background.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class BackDialogOkListener implements DialogInterface.OnClickListener
{
	final MessageHandler handler;

	BackDialogOkListener(MessageHandler mh)
	{
		handler = mh;
	}

	public void onClick(final DialogInterface dialog, final int whichButton)
	{
		handler.sendToBackground();
	}
}
