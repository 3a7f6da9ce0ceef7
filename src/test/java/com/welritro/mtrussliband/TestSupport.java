package com.welritro.mtrussliband;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work of background threads, running the main looper meanwhile. */
public final class TestSupport {
	private TestSupport() { }

	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Runs whatever background threads posted to the main looper before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			// The condition is checked before the deadline, so a condition that turns true at the
			// deadline still counts.
			if (System.currentTimeMillis() > end) return false;
			// Polls every 20 ms. An interrupt ends the wait as false.
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
	}
}
