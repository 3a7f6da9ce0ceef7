package com.welritro.mtrussliband.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

/**
 * Started by ExitTimerTask when a timed play is over: shows TrialOverlayView (the play time is over,
 * OK) over whatever is on screen. The view's OK stops this service and ends the app.
 */
public class MTHudSvc extends Service {
	private TrialOverlayView overlay;

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		overlay = new TrialOverlayView(this);
		// full screen and focusable: the overlay takes every touch, so the game below cannot be played
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				0, PixelFormat.TRANSLUCENT);
		try {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(overlay, params);
		} catch (RuntimeException e) {
			// no overlay allowed (SYSTEM_ALERT_WINDOW not granted): the play time is over all the same
			SdkLogger.getInstance().log("Error:" + e.getMessage());
			overlay = null;
			stopSelf();
			System.exit(0);
		}
	}

	@Override
	public void onDestroy() {
		if (overlay != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		}
		super.onDestroy();
	}
}
