package com.welritro.mtrussliband.core;

import static com.welritro.mtrussliband.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.blast.MainActivity;
import com.welritro.mtrussliband.lib.LicenseEntry;
import com.welritro.mtrussliband.lib.ResponseDecoder;
import com.welritro.mtrussliband.lib.SessionHolder;
import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.Styles;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.MTrussServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MTrussSDKHandlerTest {
	MTrussSDKHandler activity;

	/** Fresh app state: the service stand-in, the session, no cached licence, no alerts. */
	static void resetApp() throws Exception {
		MTrussServiceStandIn.start();
		MTrussServiceStandIn.reset();
		SessionHolder.getInstance().init(RuntimeEnvironment.getApplication());
		// The licence is cached in a private static field, and a licence saved by an earlier test
		// would show in this one.
		Field cached = LicenseMenu.class.getDeclaredField("license");
		cached.setAccessible(true);
		cached.set(null, null);
		// A chained assignment: all four values become "".
		MTrussSDK.GLO_SERVER_ALERT = MTrussSDK.GLO_OPTIONS_MSISDN = MTrussSDK.GLO_MCC = MTrussSDK.GLO_MNC = "";
		MTrussSDK.bLastTransactionSuccess = MTrussSDK.bPaymentUnderProcess = GameSMT.bInExitMode = false;
		MTrussSDK.bIsLicensedBilling = true;
	}

	@Before
	public void setUp() throws Exception {
		resetApp();
		MTrussSDKHandler.launchMode = 1;
		MTrussSDKHandler.startFlag = "0";
		MTrussSDKHandler.checkingPayment = MTrussSDKHandler.smsCheckEnabled = MTrussSDKHandler.onlineOptionsEnabled = false;
	}

	@After
	public void tearDown() {
		Styles.STYLE_MENU_SHOW_EXIT = LicenseMenu.showDeleteOption = false;
		MTrussSDK.sConnector = "";
	}

	void start() {
		activity = Robolectric.buildActivity(MTrussSDKHandler.class).setup().get();
		// With startFlag "1" the activity goes to the game and finishes without ever filling the
		// menu.
		waitFor(() -> activity.sdk.mtConfig.menuItems.size() > 0 || activity.isFinishing(), 8000);
	}

	/**
	 * Walks the tree depth first, the view itself included, adds matches to out and returns it so
	 * calls can be nested.
	 */
	static <T> List<T> find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	/** The texts of the dialog on top, "" when none shows. */
	static String dialogText() {
		// Dialogs are posted to the main looper, so idle it before looking.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		String text = "";
		if (d != null && d.isShowing())
			for (TextView t : find(d.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) text += t.getText() + "|";
		return text;
	}

	static void pressOk() {
		// Assumes a dialog has been shown; every button labelled "Ok" gets clicked.
		for (Button b : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, new ArrayList<Button>()))
			if (b.getText().toString().equals("Ok")) b.performClick();
		// Let the click's posted work run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted(Activity activity) {
		// An array holds the result because a lambda can only write to a final variable.
		// getNextStartedActivity takes the intent off the queue, so each call sees the next
		// launch.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 8000);
		// null if nothing starts within 8 seconds.
		return next[0];
	}

	static List<String> labels(LicenseMenu menu) {
		List<String> out = new ArrayList<String>();
		for (Object o : menu.menuItems)
			if (o instanceof ActionItem) out.add(((ActionItem) o).labels[0]);
		for (Object o : menu.entries)
			out.add(((LicenseEntry) o).description);
		return out;
	}

	static void click(Activity activity, List items, String label) {
		ListView list = find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
		// The list on screen must show exactly the given items, or the positions below would point
		// at the wrong rows.
		assertSame(items.size(), list.getAdapter().getCount());
		for (int i = 0; i < items.size(); i++)
			if (items.get(i) instanceof ActionItem && ((ActionItem) items.get(i)).labels[0].equals(label))
				list.performItemClick(null, i, i);
	}

	static boolean smsTo(String number) {
		// Only the last SMS sent is looked at.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms != null && sms.getDestinationAddress().equals(number);
	}

	ActionItem item(String action, String value) {
		return new ActionItem(0, "Entry", "", action, value, activity);
	}

	@Test
	public void menuShowsTheDefaultOptionsAndDeleteLicensesDeletesTheLicence() {
		LicenseMenu.showDeleteOption = Styles.STYLE_MENU_SHOW_EXIT = true;
		LicenseMenu.saveLicense(30, 5, 0, 3);
		start();
		assertEquals("[Start Game, Delete Licenses, Exit, Puzzle Pack - free to try, Racing Stars - new]", labels(activity.sdk.mtConfig).toString());
		click(activity, activity.sdk.mtConfig.menuItems, "Delete Licenses");
		assertTrue(waitFor(() -> !labels(activity.sdk.mtConfig).contains("Start Game"), 5000));
		assertFalse(LicenseMenu.isLicensed(activity));
		click(activity, activity.sdk.mtConfig.menuItems, "Exit");
		Intent exit = nextStarted(activity);
		// Exit starts GameSMT with the "exit" extra, not the game.
		assertEquals(GameSMT.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("exit", false));
	}

	@Test
	public void launchModesLoadTheOnlineOptionsTheStoredOnesOrCheckBySms() {
		MTrussSDKHandler.launchMode = 2;
		start();
		assertTrue(waitFor(() -> labels(activity.sdk.mtConfig).contains("Space Race - 5 stars"), 8000));

		// the service cannot be reached: the stored options, which are now the service's
		MTrussSDK.sConnector = ResponseDecoder.encode("127.0.0.1:9/mtruss");
		start();
		assertTrue(waitFor(() -> labels(activity.sdk.mtConfig).contains("Space Race - 5 stars"), 8000));

		MTrussSDKHandler.launchMode = 3;
		MTrussSDKHandler.smsCheckEnabled = true;
		MTrussSDK.GLO_OPTIONS_MSISDN = "55555";
		activity = Robolectric.buildActivity(MTrussSDKHandler.class).setup().get();
		assertTrue(waitFor(() -> smsTo("55555"), 8000));
		assertTrue(MTrussSDKHandler.checkingPayment);

		// with a licence and startFlag "1" the game starts at once
		LicenseMenu.saveLicense(30, 5, 0, 3);
		MTrussSDKHandler.startFlag = "1";
		activity = Robolectric.buildActivity(MTrussSDKHandler.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void entriesRunByTheirActionCode() {
		start();
		activity.handleMenuClick(item("LNK", "example.org/GLOMTAPPID"));
		assertEquals("http://example.org/MTG1001", nextStarted(activity).getDataString());
		MTrussSDK.GLO_MCC = "404";
		MTrussSDK.GLO_MNC = "10";
		ActionItem elsewhere = item("BSO", "");
		// MCC 404 and MNC 10 make "40410", which is not in the list, so this network cannot pay.
		elsewhere.networks = ";40420;";
		activity.handleMenuClick(elsewhere);
		assertTrue(waitFor(() -> dialogText().contains(Styles.getText("TXT_CHECK_METHOD_NOT_SUPPORTED")), 5000));
		activity.handleMenuClick(item("XYZ", ""));
		assertTrue(waitFor(() -> dialogText().contains(Styles.getText("TXT_ERROR_GEN")), 5000));
		activity.handleMenuClick(item("LIA", "1"));
		// After LIA "1" the menu holds a single item.
		assertTrue(waitFor(() -> activity.sdk.mtConfig.menuItems.size() == 1, 5000));
		MTrussSDK.GLO_OPTIONS_MSISDN = "55556";
		activity.handleMenuClick(item("BSO", ""));
		assertTrue(waitFor(() -> smsTo("55556"), 5000));
		// The payment stays marked as in progress after the SMS is sent.
		assertTrue(MTrussSDK.bPaymentUnderProcess);
	}

	@Test
	public void startGameConsumesAUseAndATimedPlayEndsInTheOverlay() {
		// A 1 in third place makes the play timed; when its time runs out the MTHudSvc overlay
		// service starts.
		LicenseMenu.saveLicense(30, 5, 1, 3);
		start();
		click(activity, activity.sdk.mtConfig.menuItems, "Start Game");
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(4, LicenseMenu.getLicense().getRemainingUses());
		assertTrue(waitFor(() -> {
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			return service != null && service.getComponent().getClassName().equals(MTHudSvc.class.getName());
		}, 5000));
	}

	@Test
	public void withoutAValidLicenceNoEntryStartsTheGame() {
		// a timed licence (one second a play) whose plays are used up
		LicenseMenu.saveLicense(30, 1, 1, 3);
		LicenseMenu.consumeLicense(true, 1);
		start();
		assertFalse(labels(activity.sdk.mtConfig).contains("Start Game"));
		activity.handleMenuClick(item("STG", ""));
		Intent next = nextStarted(activity);
		// The handler starts itself again with the play-time message in "msg".
		assertEquals(MTrussSDKHandler.class.getName(), next.getComponent().getClassName());
		assertEquals("Your Play Time is Over", next.getStringExtra("msg"));
		// The refused start still counts against the licence: its uses go down to -1.
		assertEquals(-1, LicenseMenu.getLicense().getRemainingUses());
		// and its play timer, cancelled, brings up no overlay
		assertFalse(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null, 2000));
	}

	@Test
	public void resultCodesShowTheirTextsAndAFailedCheckEndsTheApp() {
		// (with no licence and no licence entries buildMenu turns any alert into TXT_LABEL_NO_VALID_LICENSE_ITEMS, "")
		LicenseMenu.saveLicense(30, 5, 0, 3);
		start();
		SdkActionListener listener = new SdkActionListener(activity);
		Object[][] codes = { { 102, "TXT_FAILED_GEN" }, { 103, "TXT_ERROR_REQ_NONETWORK" }, { 104, "TXT_ERROR_REQ_SMS" },
				{ 106, "TXT_ERROR_REQ_TIMEOUT" }, { 109, "TXT_FAILED_GEN" }, { 110, "TXT_ERROR_REQ_UNSUPPORTED" }, { 204, "TXT_FAILED_GEN" } };
		for (Object[] c : codes) {
			listener.onAction((Integer) c[0], null);
			assertTrue(c[0] + "", dialogText().contains(Styles.getText((String) c[1])));
		}
		MTrussSDK.GLO_SERVER_ALERT = "Going to the background";
		listener.onAction(111, null);
		assertTrue(dialogText().contains("Going to the background"));
		pressOk();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		listener.onAction(501, null);
		// Code 501 marks the completion on the activity.
		assertTrue(activity.completionReceived);

		MTrussSDK.GLO_SERVER_ALERT = "";
		// While a payment check runs, a timeout counts as a failed check and ends the app.
		MTrussSDKHandler.checkingPayment = true;
		listener.onAction(106, null);
		assertTrue(dialogText().contains(Styles.getText("TXT_CHECK_SMS_FAILED")));
		pressOk();
		assertTrue(nextStarted(activity).getBooleanExtra("exit", false));
		assertTrue(activity.isFinishing());
	}
}
