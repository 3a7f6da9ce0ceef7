/*
 * Dialog click callback with an empty body; the stored activity reference is never read.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class SilentDialogListener implements DialogInterface.OnClickListener
{

	final MTrussSDKHandlerGalN activity;

	SilentDialogListener(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
