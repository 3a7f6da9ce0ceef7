/*
 * Maps SDK action codes from payment, license-check and option requests to changes of the shared
 * server alert and to UI messages posted to the activity. Most cases end with a code 2 menu
 * rebuild followed by an empty code 0. The rebuild is where the alert gets shown and then cleared.
 * After the switch, any pending item is stored and processed, except after action 107, and
 * pendingItem is then cleared. The early returns skip both of these steps.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.widget.Styles;

class DoActionListener implements MTrussSDKListener.OnDoActionListener
{
	final MTrussSDKHandlerGalN activity;

	DoActionListener(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	public void onAction(int actionID, Object data)
	{
		switch (actionID)
		{
		case 101:
		case 108:
			// If a license check has already completed, any alert left over from it is cleared
			// before this report.
			if (MTrussSDKHandlerGalN.licenseChecked)
				MTrussSDK.GLO_SERVER_ALERT = "";
			
			MTrussSDKHandlerGalN.licenseChecked=true;
			// With a consumable trial and startOnTrial equal to "1", the empty code 0 clears the
			// progress dialog and code 4 starts the trial. Otherwise the menu is rebuilt.
			if (LicenseMenu.consumeLicense(false, 0) && MTrussSDKHandlerGalN.startOnTrial.equals("1"))
			{
				activity.postMessage("",0);// just to clear dialog
				activity.postMessage("",4); //trial
			}
			else
			{
				activity.postMessage("0", 2);
				activity.postMessage("", 0);
			}
			
			break;
		case 102:
		case 103:
		case 109:
		case 204:
			// An alert is filled in only when the server gave none and the last transaction
			// failed. During a license check, the failure instead becomes a code 3 exit dialog and
			// the pending item is left untouched.
			if (MTrussSDK.GLO_SERVER_ALERT.length()==0 && !MTrussSDK.bLastTransactionSuccess)
			{
				if (MTrussSDKHandlerGalN.isLicenseCheck)
				{
					MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_CHECK_SMS_FAILED");
					activity.postMessage(MTrussSDK.GLO_SERVER_ALERT,3);
					return;
				}
				
				if (MTrussSDK.GLO_SERVER_ALERT.length()==0)
				{
					// Action 103 gets the no-network text, while 102, 109 and 204 get the generic
					// failure text.
					if(actionID==103)
						MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_ERROR_REQ_NONETWORK");
					else
						MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_FAILED_GEN");
				}
			}
			
			activity.postMessage("0", 2);
			activity.postMessage("", 0);
			break;
		case 104:
			if (MTrussSDK.GLO_SERVER_ALERT.length()==0 && !MTrussSDK.bLastTransactionSuccess)
				MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_ERROR_REQ_SMS");
			activity.postMessage("0", 2);
			activity.postMessage("", 0);
			break;
		case 106:
			if (MTrussSDK.GLO_SERVER_ALERT.length()==0 && !MTrussSDK.bLastTransactionSuccess)
			{
				if (MTrussSDKHandlerGalN.isLicenseCheck)
				{
					MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_CHECK_SMS_FAILED");
					activity.postMessage(MTrussSDK.GLO_SERVER_ALERT,3);
					return;
				}
				MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_ERROR_REQ_TIMEOUT");
			}
			
			activity.postMessage("0", 2);
			activity.postMessage("", 0);
			break;
		case 107:
			activity.postMessage("0", 2);
			activity.postMessage("", 0);
			break;
		case 110:
			MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_ERROR_REQ_UNSUPPORTED");
			activity.postMessage("0", 2);
			activity.postMessage("", 0);
			break;
		case 111:
			activity.postMessage("", 0);
			// Code 9 shows the alert and then backgrounds the task, or backgrounds it at once if
			// the alert is empty. The return skips the pending-item handling.
			activity.postMessage(MTrussSDK.GLO_SERVER_ALERT,9);
			return;
		case 112:
			activity.handleClose();
			break;
		case 301:
			// With no MSISDN known (fewer than four characters) in mode 3 with a default option,
			// the app may still proceed.
			if (MTrussSDK.GLO_MSISDN.length() < 4 && MTrussSDKHandlerGalN.licenseMode==3 && MTrussSDKHandlerGalN.hasDefaultOption)
			{
				activity.postMessage("",0);
				activity.proceed(); //ok to proceed
			}
			else
			{
				activity.postMessage("0", 2);
				activity.postMessage("", 0);
			}
			break;
		case 302:
			// Mode 2 falls back to the stored options. Mode 3 proceeds only if there is a default
			// option and otherwise shows the no-connectivity exit dialog. Other modes do nothing
			// here.
			if (MTrussSDKHandlerGalN.licenseMode==2){// reload stored options
				activity.sdk.mtConfig.loadEntries(HttpHelper.getInstance().getStoredOrDefault("OPT", GameSMT.sConfigDefault), false);
				activity.postMessage("0", 2);
				activity.postMessage("", 0);
			}else if (MTrussSDKHandlerGalN.licenseMode==3)
			{
				if (MTrussSDKHandlerGalN.hasDefaultOption)
					activity.proceed(); //allow proceed as server config has default option...
				else
				{
					activity.postMessage("",0);
					activity.postMessage(Styles.getText("TXT_ERROR_NOCONNECTIVITY"),3);
				}				
			}
			break;
		case 501:
			// Only marks the receiver as done; no UI message is posted.
			activity.receiverDone=true;
			break;
		default:
			break;
		}

		if (activity.pendingItem != null
				&& !(actionID == 107))
		{
			MTrussSDK.GLO_SERVER_ALERT = "";
			// The key is optionId followed by actionId as text, so "5" and "B1" give "5B1".
			HttpHelper.getInstance().storeOption("" + activity.pendingItem.optionId + activity.pendingItem.actionId,"STUPIDLYIDIOTIC");
			activity.processPendingItem(activity.pendingItem);
		}
		activity.pendingItem = null; // clear so it is handled only once
	}
}
