package com.welritro.mtrussliband.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welritro.mtrussliband.widget.StyledDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric runs the activity, the bound service and the main looper on the JVM, so each test
 * can click and read results without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientGameTest {
	private ClientGame game;
	private LinearLayout buttons;

	@Before
	public void startGame() {
		// Robolectric binds no service by itself: hand it the app's billing service for the
		// intent ClientGame binds
		Application app = RuntimeEnvironment.getApplication();
		// The action and package must match the intent ClientGame binds, or the shadow hands back
		// no binder and billingService stays null.
		Intent bind = new Intent("com.welritro.mtruss.iap.IMtrussBillingService.BIND").setPackage(app.getPackageName());
		// The service has to be created before onBind can give the binder the shadow returns.
		MTrussBillingService service = Robolectric.setupService(MTrussBillingService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, MTrussBillingService.class), service.onBind(bind));
		game = Robolectric.buildActivity(ClientGame.class).setup().get();
		// The connection callback is posted to the main looper, so it runs only after this idle;
		// billingService is read after it.
		shadowOf(Looper.getMainLooper()).idle();
		// The first child of the content frame is the button column, and the tests take the
		// buttons by their position in it.
		buttons = (LinearLayout) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startsWithThreeButtonsAndTheBoundService() {
		assertEquals(3, buttons.getChildCount());
		assertEquals("In App Purchase", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("Run Wrapper UI", ((Button) buttons.getChildAt(1)).getText().toString());
		assertEquals("Force Exit", ((Button) buttons.getChildAt(2)).getText().toString());
		assertNotNull(game.billingService);
	}

	@Test
	public void inAppPurchaseStartsTheServicesBuyIntent() {
		buttons.getChildAt(0).performClick();
		// The buy goes out as an intent sender for a result, and the request code must be 12356.
		assertEquals(12356, shadowOf(game).getLastIntentSenderRequest().requestCode);
		// What the sender started is MTrussIAPActivity, with the payment parcelled under
		// MTRUSS_PAY_OBJ.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(MTrussIAPActivity.class.getName(), started.getComponent().getClassName());
		MTPayment pay = started.getParcelableExtra("MTRUSS_PAY_OBJ");
		assertEquals("KAR_INAPP_10", pay.sGPlaySKU);
		assertEquals("inapp", pay.sGPlayPurchaseType);
		assertEquals("12345", pay.sGPlayDeveloperPayload);
		assertEquals(game.getPackageName(), pay.sGPlayPackage);
		assertTrue(pay.bIsIAP);
	}

	@Test
	public void runWrapperUiShowsTheStyledDialog() {
		buttons.getChildAt(1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof StyledDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
