/*
 * Background thread that starts a license-check payment. It clears the shared server alert, marks
 * the flow as a license check so DoActionListener turns failures into exit dialogs, loads stored
 * options if none are loaded yet, and then submits a payment of bill type "CHK" through the SDK.
 * Any exception is swallowed.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.lib.HttpHelper;

class CheckPaymentThread2 extends Thread
{
	final MTrussSDKHandlerGalN activity;

	CheckPaymentThread2(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	// License check thread
	public void run()
	{
		try
		{
			MTrussSDK.GLO_SERVER_ALERT="";
			MTrussSDKHandlerGalN.isLicenseCheck=true;
			
			// A short code under five characters is taken to mean that the options have not been
			// loaded yet.
			if (MTrussSDK.GLO_OPTIONS_MSISDN.length() < 5)// no options loaded
				activity.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
			
			MTPayment p = new MTPayment();
			p.bIsIAP = false;
			p.sShortCode=MTrussSDK.GLO_OPTIONS_MSISDN;
			p.sKeyWord=MTrussSDK.GLO_OPTIONS_KEYWORD;
			p.sLicID="10000";
			p.sBillType="CHK";
			activity.sdk.makePayment(p);

		}
		catch (Exception e)
		{
		}
	}
}
