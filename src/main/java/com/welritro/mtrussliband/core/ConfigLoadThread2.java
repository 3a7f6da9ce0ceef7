/*
 * Worker thread that loads the stored configuration and then picks the startup path from the trial
 * license and licenseMode. If a trial is consumable, the menu is skipped and there is no
 * disclaimer text, it posts code 4 and stops. Otherwise it loads the stored returned entries and
 * acts on mode 1, 2 or 3. Depending on the mode, it rebuilds the menu, fetches online options,
 * proceeds, or sets an alert. All UI effects happen through messages that MessageHandler
 * interprets.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.widget.Styles;

class ConfigLoadThread2 extends Thread
{
	final MTrussSDKHandlerGalN activity;

	ConfigLoadThread2(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	public void run()
	{

		activity.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT",GameSMT.sConfigDefault), false);
		// Empty disclaimer text means there is nothing to show, which allows the trial shortcut
		// below.
		if (Styles.getText("TXT_DISCLAIMER").length()==0)
			MTrussSDKHandlerGalN.skipDisclaimer=true;
		if (LicenseMenu.consumeLicense(false, 0))
		{
			// A consumable trial forces mode 1, so if the shortcut does not return, the local menu
			// rebuild path runs.
			MTrussSDKHandlerGalN.licenseMode = 1;
			if (!Styles.SHOW_MTHANDLER_DURING_TRIAL)
				MTrussSDKHandlerGalN.skipMenuInTrial="1";
			if (MTrussSDKHandlerGalN.skipMenuInTrial.equals("1"))
			{
				if (MTrussSDKHandlerGalN.skipDisclaimer)
				{
					activity.postMessage("",4);
					return;
				}
			}
				
		}
		
		GameSMT.sConfigODPDefault = HttpHelper.getInstance().getStoredOrDefault("OPTR",GameSMT.sConfigODPDefault);
		if (GameSMT.sConfigODPDefault.length() > 0)
			activity.sdk.mtConfig.loadReturnedEntries(GameSMT.sConfigODPDefault,false);
		
		if (MTrussSDKHandlerGalN.licenseMode==1)
		{
			// The progress text is shown first. Code 2 then rebuilds the menu with display mode 0,
			// and a final empty code 0 replaces the progress text.
			activity.postMessage(Styles.getText("TXT_PROCESSING_WAIT"),0);
			activity.postMessage("0", 2);
			activity.postMessage("", 0);
		}
		else if (MTrussSDKHandlerGalN.licenseMode==2)
		{
			activity.postMessage(Styles.getText("TXT_PROCESSING_WAIT"),0);
			activity.sdk.vGetOnlineOptions();
		}
		else if (MTrussSDKHandlerGalN.licenseMode==3)
		{
			//server checks license
			if (MTrussSDKHandlerGalN.fetchOnlineOptions)
			{
				activity.postMessage(Styles.getText("TXT_PROCESSING_WAIT"),0);
				activity.sdk.vGetOnlineOptions();
			}
			else
			{
				if (MTrussSDKHandlerGalN.hasDefaultOption)
					activity.proceed(); //allow proceed as server config has default option...
				else
				{
					// With no default option, the stored options are reloaded and a fixed alert is
					// set. The code 2 rebuild then shows that alert and clears it.
					activity.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
					MTrussSDK.GLO_SERVER_ALERT="ALERT: Something is not right with this app. Please reinstall!!";
					activity.postMessage("0", 2);
				}
			}
		}
	}
}
