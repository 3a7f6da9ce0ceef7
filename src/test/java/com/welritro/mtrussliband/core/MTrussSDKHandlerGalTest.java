package com.welritro.mtrussliband.core;

import static com.welritro.mtrussliband.TestSupport.waitFor;
import static com.welritro.mtrussliband.core.MTrussSDKHandlerTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.ea.blast.MainActivity;
import com.welritro.mtrussliband.widget.MTVScrollIGalGameItem;
import com.welritro.mtrussliband.widget.StyledDialog;
import com.welritro.mtrussliband.widget.Styles;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MTrussSDKHandlerGalTest {
	MTrussSDKHandlerGal activity;

	@Before
	public void setUp() throws Exception {
		resetApp();
		// This activity has its own static switches, apart from MTrussSDKHandler's, so both sets
		// are reset.
		MTrussSDKHandlerGal.launchMode = 1;
		MTrussSDKHandlerGal.checkingPayment = MTrussSDKHandlerGal.smsCheckEnabled = MTrussSDKHandlerGal.onlineOptionsEnabled = false;
		MTrussSDKHandler.checkingPayment = false;
	}

	@After
	public void tearDown() {
		Styles.STYLE_MENU_SHOW_EXIT = false;
	}

	void start() {
		activity = Robolectric.buildActivity(MTrussSDKHandlerGal.class).setup().get();
		// Unlike the other gallery test, this waits for the menu entries themselves.
		waitFor(() -> activity.sdk.mtConfig.menuItems.size() > 0, 8000);
	}

	@Test
	public void galleryMenuShowsTheTilesAboveTheMenuAndRunsItsEntries() {
		Styles.STYLE_MENU_SHOW_EXIT = true;
		LicenseMenu.saveLicense(30, 5, 0, 3);
		start();
		List<MTVScrollIGalGameItem> tiles = find(activity.getWindow().getDecorView(), MTVScrollIGalGameItem.class, new ArrayList<MTVScrollIGalGameItem>());
		assertEquals(2, tiles.size());
		assertEquals("Jewel Quest", tiles.get(1).title);
		tiles.get(0).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		// The zoom view uses a plain Dialog, not a StyledDialog.
		assertTrue(zoom.isShowing() && !(zoom instanceof StyledDialog));
		zoom.dismiss();

		// The default options come first, then the descriptions of the licence entries.
		assertEquals("[Start Game, Exit, Puzzle Pack - free to try, Racing Stars - new]", labels(activity.sdk.mtConfig).toString());
		click(activity, activity.sdk.mtConfig.menuItems, "Exit");
		assertTrue(nextStarted(activity).getBooleanExtra("exit", false));
		// Exit finished the activity, so Start Game needs a new one.
		start();
		click(activity, activity.sdk.mtConfig.menuItems, "Start Game");
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertEquals(4, LicenseMenu.getLicense().getRemainingUses());
	}

	@Test
	public void theSmsCheckOfLaunchModeThreeEndsTheAppWhenItFails() {
		MTrussSDKHandlerGal.launchMode = 3;
		MTrussSDKHandlerGal.smsCheckEnabled = true;
		MTrussSDK.GLO_OPTIONS_MSISDN = "55557";
		// Built directly instead of with start(), because start() waits for menu entries and this
		// test waits for the SMS.
		activity = Robolectric.buildActivity(MTrussSDKHandlerGal.class).setup().get();
		assertTrue(waitFor(() -> smsTo("55557"), 8000));
		// the gallery menu's state is its own
		assertTrue(MTrussSDKHandlerGal.checkingPayment);
		assertFalse(MTrussSDKHandler.checkingPayment);

		// Calling the listener directly runs each result on the spot; dialogText() then runs the
		// posted UI work.
		GalActionListener listener = new GalActionListener(activity);
		listener.onAction(102, null);
		assertTrue(dialogText().contains(Styles.getText("TXT_CHECK_SMS_FAILED")));
		pressOk();
		assertTrue(nextStarted(activity).getBooleanExtra("exit", false));

		// a list refresh ends the check: a later failure is an alert over the menu
		MTrussSDK.GLO_SERVER_ALERT = "";
		LicenseMenu.saveLicense(30, 5, 0, 3);
		activity.sendUiMessage("0", 2);
		// The refresh runs in the background, so the test waits for the check to end.
		assertTrue(waitFor(() -> !MTrussSDKHandlerGal.checkingPayment, 5000));
		listener.onAction(103, null);
		assertTrue(dialogText().contains(Styles.getText("TXT_ERROR_REQ_NONETWORK")));
	}
}
