package com.welritro.mtrussliband.lib;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Releases the windows an activity still shows besides its own (alerts opened from a web page,
 * say) before the activity goes, so none is left behind attached to a finished activity.
 */
public class DialogTracker {

	public static void release(Activity activity) {
		// Every reflective step can fail on some releases. The exception is dropped and nothing is
		// closed.
		try {
			// A null token means the window is not attached, so there are no windows to close on
			// it.
			IBinder token = activity.getWindow().getAttributes().token;
			if (token == null) {
				return;
			}
			// The window manager of the process knows every window opened on the activity's token.
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object manager = global.getMethod("getInstance").invoke(null);
			Method closeAll = global.getMethod("closeAllExceptView", IBinder.class, View.class, String.class, String.class);
			// The decor view is the one window kept, so the activity's own window stays.
			closeAll.invoke(manager, token, activity.getWindow().getDecorView(), null, null);
		}
		catch (Exception e) {
		}
	}
}
