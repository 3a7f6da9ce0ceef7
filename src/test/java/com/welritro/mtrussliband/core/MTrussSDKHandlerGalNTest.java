package com.welritro.mtrussliband.core;

import static com.welritro.mtrussliband.TestSupport.waitFor;
import static com.welritro.mtrussliband.core.MTrussSDKHandlerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ea.blast.MainActivity;
import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.MTVScrollIGalGameItem;
import com.welritro.mtrussliband.widget.Styles;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.MTrussServiceStandIn;

/** The gallery menu from its own start; helpers shared with MTrussSDKHandlerTest. */
@RunWith(RobolectricTestRunner.class)
public class MTrussSDKHandlerGalNTest {
	/**
	 * Each start() replaces this with a newly built activity, so assertions after a second start()
	 * see only the new one.
	 */
	MTrussSDKHandlerGalN activity;

	@Before
	public void setUp() throws Exception {
		// The handler's switches are static and outlive an activity, so every test starts from the
		// same values.
		resetApp();
		MTrussSDKHandlerGalN.licenseMode = 1;
		MTrussSDKHandlerGalN.skipMenuInTrial = "0";
		MTrussSDKHandlerGalN.hasDefaultOption = MTrussSDKHandlerGalN.isLicenseCheck = false;
		MTrussSDKHandlerGalN.disclaimerShown = MTrussSDKHandlerGalN.skipDisclaimer = false;
	}

	@After
	public void tearDown() {
		// Put back the static switches that tests flip, so a later test in the same run does not
		// inherit them.
		Styles.STYLE_MENU_SHOW_EXIT = LicenseMenu.showDeleteOption = false;
		Styles.SHOW_MTHANDLER_DURING_TRIAL = true;
		Styles.setText("TXT_DISCLAIMER", "");
	}

	void start() {
		activity = Robolectric.buildActivity(MTrussSDKHandlerGalN.class).setup().get();
		// Launch modes that go straight to the game finish the activity instead of clearing
		// serverBusy; without that exit the wait would run the full 8 seconds.
		waitFor(() -> !MTrussSDKHandlerGalN.serverBusy || activity.isFinishing(), 8000);
	}

	List<MTVScrollIGalGameItem> tiles() {
		// Searches the whole window, so tiles are found wherever the layout places them.
		return find(activity.getWindow().getDecorView(), MTVScrollIGalGameItem.class, new ArrayList<MTVScrollIGalGameItem>());
	}

	ActionItem item(String action, String value) {
		// Only the action code and its value differ between entries built here; the label is
		// always "Entry".
		return new ActionItem(0, "Entry", "", action, value, activity);
	}

	@Test
	public void showsTheTilesOfMtgalJsonAboveTheMenu() {
		start();
		assertEquals(2, tiles().size());
		assertEquals("Space Race", tiles().get(0).title);
		assertEquals("Jewel Quest", tiles().get(1).title);
		assertNotNull(tiles().get(1).drawable);
		// click() takes the first ListView it finds, so exactly one must be on screen.
		assertEquals(1, find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).size());
	}

	@Test
	public void aTileOpensItsZoomDialogWithItsCloseButton() {
		start();
		tiles().get(0).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		// The zoom layout is the first child of the content view: the picture, then the close
		// button.
		ViewGroup root = (ViewGroup) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, root.getChildCount());
		// the 96x64 tile fits a 300x100 space at 150x100
		root.getChildAt(0).measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		// The scale is the smaller of 300/96 = 3.125 and 100/64 = 1.5625, so 96x64 becomes
		// 150x100.
		assertEquals(150, root.getChildAt(0).getMeasuredWidth());
		assertEquals(100, root.getChildAt(0).getMeasuredHeight());
		root.getChildAt(1).performClick();
		assertFalse(zoom.isShowing());
	}

	@Test
	public void menuEntriesStartTheGameDeleteTheLicenceAndExit() {
		Styles.STYLE_MENU_SHOW_EXIT = LicenseMenu.showDeleteOption = true;
		LicenseMenu.saveLicense(30, 5, 0, 3);
		start();
		assertTrue(labels(activity.sdk.mtConfig).containsAll(List.of("Start Game", "Delete Licenses", "Exit")));
		click(activity, activity.sdk.mtConfig.menuItems, "Start Game");
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Start Game used one of the licence's uses and left 4.
		assertEquals(4, LicenseMenu.getLicense().getRemainingUses());

		// The licence is stored, so a second activity still shows the licensed entries.
		start();
		click(activity, activity.sdk.mtConfig.menuItems, "Delete Licenses");
		// The menu is rebuilt in the background after the delete, so this waits rather than
		// checking at once.
		assertTrue(waitFor(() -> !labels(activity.sdk.mtConfig).contains("Start Game"), 5000));
		assertFalse(LicenseMenu.isLicensed(activity));
		click(activity, activity.sdk.mtConfig.menuItems, "Exit");
		assertTrue(nextStarted(activity).getBooleanExtra("exit", false));
	}

	@Test
	public void aPaymentEntryGoesToTheSdkAndAnEntryChosenMeanwhileRunsWithItsResult() {
		start();
		MTrussSDK.GLO_OPTIONS_MSISDN = "55555";
		activity.onOptionSelected(item("BSO", ""));
		assertTrue(waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null, 5000));
		assertEquals("55555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// Chosen while the payment runs, this link is held rather than opened.
		activity.onOptionSelected(item("LNK", "example.org/news"));
		// waitFor on a condition that is never true just waits 300 ms, giving a wrongly started
		// activity time to show up.
		waitFor(() -> false, 300);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.sdk.vGetScreen(104, null);
		assertEquals("http://example.org/news", nextStarted(activity).getDataString());
	}

	@Test
	public void resultCodesShowTheirTexts() {
		// with a licence the menu has entries (without any, LicenseMenu.buildMenu drops the alert)
		LicenseMenu.saveLicense(30, 5, 0, 3);
		start();
		Object[][] codes = { { 102, "TXT_FAILED_GEN" }, { 103, "TXT_ERROR_REQ_NONETWORK" }, { 104, "TXT_ERROR_REQ_SMS" },
				{ 106, "TXT_ERROR_REQ_TIMEOUT" }, { 110, "TXT_ERROR_REQ_UNSUPPORTED" } };
		for (Object[] c : codes) {
			activity.sdk.vGetScreen((Integer) c[0], null);
			// The message carries the code and the dialog text actually shown, so a failure tells
			// which code went wrong.
			assertTrue(c[0] + dialogText(), waitFor(() -> dialogText().contains(Styles.getText((String) c[1])), 5000));
		}
		MTrussSDK.GLO_SERVER_ALERT = "Going to the background";
		activity.sdk.vGetScreen(111, null);
		assertTrue(waitFor(() -> dialogText().contains("Going to the background"), 5000));
		pressOk();
		// Code 111 shows the server's own alert, and Ok sends the task to the background.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void anApkLinkDownloadsWithAProgressDialogThatCancels() throws Exception {
		start();
		// a server that takes the connection and never answers
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			activity.onOptionSelected(item("LNK", "127.0.0.1:" + server.getLocalPort() + "/game.apk"));
			// The download task makes the progress dialog itself, so the test waits for it to
			// appear.
			assertTrue(waitFor(() -> activity.progressDialog != null && activity.progressDialog.isShowing(), 5000));
			activity.progressDialog.cancel();
			assertTrue(waitFor(() -> "Game download Cancelled.".equals(ShadowToast.getTextOfLatestToast()), 5000));
			assertFalse(activity.progressDialog.isShowing());
		}
		// the task ends once the server is gone, and lets the device sleep again
		assertTrue(waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld(), 5000));
	}

	@Test
	public void licenseModes() {
		// Mode 2 loads the online options, and they include the "Space Race - 5 stars" entry.
		MTrussSDKHandlerGalN.licenseMode = 2;
		start();
		assertTrue(labels(activity.sdk.mtConfig).contains("Space Race - 5 stars"));

		// neither online options nor a default option: the stored ones, nothing asked
		MTrussServiceStandIn.reset();
		MTrussSDKHandlerGalN.licenseMode = 3;
		start();
		assertTrue(labels(activity.sdk.mtConfig).contains("Space Race - 5 stars"));
		// Requests are counted only from the reset, so an empty list means mode 3 made none.
		assertTrue(MTrussServiceStandIn.requests().isEmpty());

		// the default option: the licence check by SMS
		MTrussSDKHandlerGalN.hasDefaultOption = true;
		MTrussSDK.GLO_OPTIONS_MSISDN = "55555";
		start();
		assertTrue(waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null, 5000));
		assertEquals("55555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The flag is kept, so a later failure counts as a failed check.
		assertTrue(MTrussSDKHandlerGalN.isLicenseCheck);

		// a licence, the menu skipped in trials: the game at once
		LicenseMenu.saveLicense(30, 5, 0, 3);
		Styles.SHOW_MTHANDLER_DURING_TRIAL = false;
		start();
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		// Starting the game puts the mode back to 1.
		assertEquals(1, MTrussSDKHandlerGalN.licenseMode);
	}

	@Test
	public void aTrialWithTheMenuSkippedStartsFromTheDisclaimer() {
		Styles.setText("TXT_DISCLAIMER", "[t]Note[t]Trial terms");
		Styles.SHOW_MTHANDLER_DURING_TRIAL = false;
		LicenseMenu.saveLicense(30, 5, 0, 1);
		start();
		// Only the text after the second [t] marker is checked in the dialog.
		assertTrue(dialogText().contains("Trial terms"));
		// Nothing is launched until the disclaimer is accepted.
		assertNull(shadowOf(activity).getNextStartedActivity());
		pressOk();
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void failedChecksEndTheAppAndACancelDropsTheEntryChosenMeanwhile() {
		start();
		// While a check runs, a 102 ends the app instead of showing an alert over the menu.
		MTrussSDKHandlerGalN.isLicenseCheck = true;
		activity.sdk.vGetScreen(102, null);
		assertTrue(waitFor(() -> dialogText().contains(Styles.getText("TXT_CHECK_SMS_FAILED")), 5000));
		pressOk();
		assertTrue(nextStarted(activity).getBooleanExtra("exit", false));

		MTrussSDKHandlerGalN.licenseMode = 3;
		start();
		activity.sdk.vGetScreen(302, null);
		// In mode 3, code 302 shows the no-connectivity text.
		assertTrue(waitFor(() -> dialogText().contains(Styles.getText("TXT_ERROR_NOCONNECTIVITY")), 5000));

		MTrussSDKHandlerGalN.serverBusy = true;
		activity.onOptionSelected(item("LNK", "example.org/a"));
		// Code 107 throws away the link held while the server was busy, so it never opens.
		activity.sdk.vGetScreen(107, null);
		waitFor(() -> false, 300);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(activity.pendingItem);
	}
}
