/*
 * When the trial license can be consumed, this click callback posts code 4 to start the trial if
 * the menu is to be skipped during the trial. If SHOW_MTHANDLER_DURING_TRIAL is off, the skip flag
 * is forced to "1" first. Otherwise nothing happens.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

import com.welritro.mtrussliband.widget.Styles;

class TrialDialogListener implements DialogInterface.OnClickListener
{

	final MTrussSDKHandlerGalN activity;

	TrialDialogListener(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	public void onClick(DialogInterface arg0, int which)
	{

		if (LicenseMenu.consumeLicense(false, 0))
		{
			if (!Styles.SHOW_MTHANDLER_DURING_TRIAL)
				MTrussSDKHandlerGalN.skipMenuInTrial = "1";

			if (MTrussSDKHandlerGalN.skipMenuInTrial.equals("1"))
				activity.postMessage("", 4);
		}
	}

}
