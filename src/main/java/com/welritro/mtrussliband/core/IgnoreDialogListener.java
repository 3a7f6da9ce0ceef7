/*
 * Dialog click callback with an empty body; the stored activity reference is never read.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener
{

	final MTrussSDKHandlerGalN activity;

	IgnoreDialogListener(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
