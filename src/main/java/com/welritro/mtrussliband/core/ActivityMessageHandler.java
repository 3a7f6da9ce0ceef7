/*
 * Routes numbered messages to the view and result methods of a purchase activity. It holds the
 * activity only through a weak reference, so a pending message never keeps a finished activity
 * alive.
 */
package com.welritro.mtrussliband.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityMessageHandler extends Handler {
	private final WeakReference activityRef;

	ActivityMessageHandler(MTrussIAPActivity activity) {
		activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message msg) {
		MTrussIAPActivity activity = (MTrussIAPActivity) activityRef.get();
		// The activity is gone: nothing is left to update
		if (activity == null) {
			return;
		}
		// Codes 2 through 6 all end in vReturnFailure and only 1 reports success. Codes 8, 9 and 0
		// switch views or show a dialog, and unknown codes are ignored.
		switch (msg.what) {
		case 8:
			activity.enableProcessingView();

			break;
		case 9:
			activity.enableChoiceView();

			break;
		case 0:
			// Code 0 shows a dialog only when the message carries an object, whose text becomes
			// the dialog message.
			if (msg.obj != null) {
				activity.showProcessDialog(msg.obj.toString());
			}

			break;
		case 1:
			activity.vReturnSuccess();
			break;
		case 6:
			activity.vReturnFailure();
			break;
		case 2:
		case 4:
			activity.vReturnFailure();
			break;
		case 3:
		case 5:
			activity.vReturnFailure();
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
