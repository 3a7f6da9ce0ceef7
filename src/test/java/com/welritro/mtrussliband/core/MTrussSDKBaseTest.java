package com.welritro.mtrussliband.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welritro.mtrussliband.TestSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.MTrussServiceStandIn;

/** The SDK as a menu activity creates it, with a listener recording the codes, and the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class MTrussSDKBaseTest {
	Activity activity;
	MTrussSDK sdk;
	/**
	 * Synchronized because the test thread polls the list while the listener adds to it.
	 */
	final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
	/**
	 * Set by the listener and read in tearDown from the test thread.
	 */
	volatile boolean offUiThread;

	@Before
	public void setUp() throws Exception {
		MTrussServiceStandIn.start();
		MTrussServiceStandIn.reset();
		// Short timeouts keep the waits in these tests brief. Tests that wait for an SMS raise
		// longTimeout.
		LicenseMenu.shortTimeout = 100;
		LicenseMenu.longTimeout = 300;
		MTrussSDK.bPaymentUnderProcess = false;
		MTrussSDK.GLO_SERVER_ALERT = "";
		MTrussSDK.GLO_OPTIONS_MSISDN = "";
		MTrussSDK.sConnector = "";
		Field licence = LicenseMenu.class.getDeclaredField("license");
		licence.setAccessible(true);
		// Clears the cached licence, so no licence from an earlier test is seen.
		licence.set(null, null);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = new MTrussSDK("KAR1234", "567", activity, (code, source) -> {
			// Any code delivered off the main looper is remembered, and tearDown fails the test
			// for it.
			offUiThread |= Looper.myLooper() != Looper.getMainLooper();
			codes.add(code);
		}, true);
	}

	/** Lets the payment threads of the test end, so none reports into the next one. */
	@After
	public void tearDown() {
		// A zero timeout and both flags end the waiting payment threads. Then the test waits up to
		// 5 s for every com.welritro thread to finish.
		LicenseMenu.longTimeout = 0;
		MTrussSDK.cancelled = MTrussSDK.ifReceived = true;
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.welritro")), 5000);
		sdk.vCleanupSDK();
		// Checked after cleanup, so codes sent while the SDK shut down count too.
		assertFalse("a code reached the listener off the UI thread", offUiThread);
	}

	MTPayment payment(String billType) {
		MTPayment pay = new MTPayment();
		pay.sBillType = billType;
		pay.sShortCode = "12345";
		pay.sKeyWord = "GEMS";
		pay.sLicOption = "olic=7";
		pay.iLicDays = "30";
		pay.iLicPlays = "5";
		pay.iLicTime = "0";
		pay.iLicType = 2;
		return pay;
	}

	/** Waits until the listener got exactly these codes. */
	void await(Integer... expected) {
		// The list must equal the expected codes exactly: an extra or reordered code fails within
		// 8 s.
		assertTrue("got " + codes, TestSupport.waitFor(() -> codes.equals(Arrays.asList(expected)), 8000));
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void offline() {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The radio's answer to the last SMS sent. */
	void smsSent(int result) throws Exception {
		// Fires the sent PendingIntent with the given result. The idle then delivers it.
		lastSms().getSentIntent().send(activity, result, null);
		idle();
	}

	/** The dialog shown last that still shows. */
	Dialog dialog() {
		idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Dismissed dialogs stay in the shown list, so it is searched backwards for one still
		// showing.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	/** The first view of the latest dialog that matches, or null. */
	View find(Predicate<View> match) {
		Dialog d = dialog();
		return d == null ? null : find(d.getWindow().getDecorView(), match);
	}

	private View find(View v, Predicate<View> match) {
		if (match.test(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) return found;
		}
		return null;
	}

	View text(String text) {
		return find(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
	}

	void click(String button) {
		// Matches the full button text, unlike text(), which matches a part. No match throws
		// NullPointerException.
		find(v -> v instanceof Button && ((Button) v).getText().toString().equals(button)).performClick();
		idle();
	}

	/** Types into the latest dialog's text field and presses its first button. */
	void type(String text, String button) {
		((EditText) find(v -> v instanceof EditText)).setText(text);
		click(button);
	}

	/** The last form the service got for this page. */
	Map<String, String> request(String page) {
		// Works on a copy because MTrussServiceStandIn may append forms while this loop runs.
		List<Map<String, String>> forms = new ArrayList<Map<String, String>>(MTrussServiceStandIn.requests());
		for (int i = forms.size() - 1; i >= 0; i--) {
			if (page.equals(forms.get(i).get("mtpg"))) return forms.get(i);
		}
		return null;
	}
}
