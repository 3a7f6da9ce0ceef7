/*
 * Worker thread that runs when a menu option is chosen. It dispatches on the prefix of the
 * selected option's actionId. The prefix decides whether to start the trial, rebuild the menu with
 * a given display mode, fetch on-demand recommendations, open a link, exit, or start a billed
 * payment. Unknown actions and any exception post a generic error alert with code 6.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.widget.Styles;

class PurchaseActionThread extends Thread
{
	final MTrussSDKHandlerGalN activity;

	PurchaseActionThread(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	// On Click Thread for items on menu
	public void run()
	{
		try
		{
			// Cleared so that the next success report in DoActionListener is treated as the first
			// one.
			MTrussSDKHandlerGalN.licenseChecked = false;
			String strAction = activity.selectedOption.actionId;
			if (strAction.startsWith("STG"))
			{
				activity.postMessage("",4);
			}
			else if (strAction.startsWith("LIA"))
			{
				// The option's action value is used as the display mode for the code 2 menu
				// rebuild.
				activity.postMessage(activity.selectedOption.actionValue,2);
			}
			else if (strAction.startsWith("SOCMNU"))
			{
				activity.postMessage(activity.selectedOption.actionValue,2);
			}
			else if (strAction.startsWith("ODP"))
			{
				// On Demand Load
				activity.sdk.vGetOnlineRecom();
			}
			else if (strAction.startsWith("LNK"))
			{
				activity.openLink(activity.selectedOption.actionValue);
			}
			else if (strAction.startsWith("EXI"))// Exit Option
			{
				activity.postMessage("", 3);
			}
			else if (strAction.startsWith("B"))
			{
				// A payment starts only if the option's networks allow it; otherwise a
				// not-supported alert is shown.
				if (LicenseMenu.isNetworkAllowed(activity.selectedOption.networks))
				{
					activity.sdk.setAppDetails(GameSMT.GLO_APP_ID,GameSMT.GLO_APP_RES_ID,true);
					MTrussSDK.GLO_APP_NAME=MTrussSDK.GLO_APP_NAME1;
					// Clearing pendingItem before paying means DoActionListener's follow-up finds
					// nothing pending from an earlier item.
					activity.pendingItem = null;
					activity.sdk.makePayment(activity.selectedOption,false);
				}
				else
					activity.postMessage(Styles.getText("TXT_CHECK_METHOD_NOT_SUPPORTED"),6);

			}
			else
			{
				activity.postMessage(Styles.getText("TXT_ERROR_GEN"),6);
			}
		}
		catch (Exception e)
		{
			SdkLogger.getInstance().log(("Error:" + e.getMessage()));
			activity.postMessage(Styles.getText("TXT_ERROR_GEN"),6);
		}
	}
}
