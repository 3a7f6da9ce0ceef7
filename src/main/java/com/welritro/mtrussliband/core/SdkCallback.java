package com.welritro.mtrussliband.core;

/**
 * The SDK's results for MTrussIAPActivity: a payment made (101) or a licence saved (108) returns
 * the purchase; a cancel (107) or a failure returns RESULT_CANCELED. Other codes are steps the
 * SDK settles itself.
 */
class SdkCallback implements MTrussSDKListener.OnDoActionListener {
	final MTrussIAPActivity activity;

	SdkCallback(MTrussIAPActivity activity) {
		this.activity = activity;
	}

	public void onAction(int action, Object data) {
		switch (action) {
		case 101:
		case 108:
			// The flag is set before the messages are queued, so their handling already sees the
			// success.
			activity.bLastTransactionSuccessful = true;
			// Every handled code sends message 0 before its outcome message. Unlisted codes send
			// nothing at all.
			activity.sendUIMessage("", 0);
			activity.sendUIMessage("", 1);
			break;
		case 107:
			activity.sendUIMessage("", 0);
			activity.sendUIMessage("0", 4);
			break;
		case 103:
			activity.sendUIMessage("", 0);
			activity.sendUIMessage("", 2);
			break;
		case 110:
			activity.sendUIMessage("", 0);
			activity.sendUIMessage("", 3);
			break;
		case 102:
		case 104:
		case 106:
		case 109:
		case 112:
		case 204:
			activity.sendUIMessage("", 0);
			activity.sendUIMessage("", 6);
			break;
		default:
			break;
		}
	}
}
