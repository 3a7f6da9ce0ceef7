package com.welritro.mtrussliband.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MTHudSvcTest {

	@Test
	public void theOverlayTellsThePlayTimeIsOverAndItsOkEndsTheApp() throws Exception {
		// Starts the service with flags 0 and start id 1.
		MTHudSvc svc = Robolectric.buildService(MTHudSvc.class).create().startCommand(0, 1).get();
		// The overlay is the last view the service added to the window manager.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(svc.getSystemService(Context.WINDOW_SERVICE))).getViews();
		TrialOverlayView overlay = (TrialOverlayView) views.get(views.size() - 1);
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);

		final List<String> texts = new ArrayList<String>();
		// The canvas records the text of every overload a view may draw through. The bitmap is
		// sized to the overlay's metrics so the whole view draws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(overlay.metrics.widthPixels, overlay.metrics.heightPixels, Bitmap.Config.ARGB_8888)) {
			public void drawText(String t, float x, float y, Paint p) { texts.add(t); super.drawText(t, x, y, p); }
			public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) { texts.add(t.subSequence(s, e).toString()); super.drawText(t, s, e, x, y, p); }
			public void drawTextRun(CharSequence t, int s, int e, int cs, int ce, float x, float y, boolean rtl, Paint p) { texts.add(t.subSequence(s, e).toString()); super.drawTextRun(t, s, e, cs, ce, x, y, rtl, p); }
			public void drawTextRun(char[] t, int i, int n, int ci, int cn, float x, float y, boolean rtl, Paint p) { texts.add(new String(t, i, n)); super.drawTextRun(t, i, n, ci, cn, x, y, rtl, p); }
		};
		overlay.draw(canvas);
		// The texts are joined because the message may be drawn in several pieces.
		assertTrue(texts.toString(), String.join("", texts).contains("Your Play Time is Over"));
		assertTrue(texts.contains("Ok"));

		// The OK button's rectangle is private, so it is read by reflection.
		Field bounds = TrialOverlayView.class.getDeclaredField("bounds");
		bounds.setAccessible(true);
		Rect ok = (Rect) bounds.get(overlay);
		// a touch beside OK does nothing
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ok.left - 5, ok.top - 5, 0));
		assertFalse(shadowOf(svc).isStoppedBySelf());

		SecurityManager before = System.getSecurityManager();
		// OK calls System.exit. Throwing from checkExit turns that into an exception so the test
		// JVM keeps running. Every other permission is allowed so the manager can be put back.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) { }
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			// The service must have stopped itself before exit is called, since nothing runs after
			// the exception.
			overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ok.centerX(), ok.centerY(), 0));
			fail("OK did not end the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(shadowOf(svc).isStoppedBySelf());
	}
}
