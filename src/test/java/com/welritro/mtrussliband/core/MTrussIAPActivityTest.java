package com.welritro.mtrussliband.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welritro.mtruss.iap.IMtrussBillingService;
import com.welritro.mtrussliband.TestSupport;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import standin.MTrussServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MTrussIAPActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		MTrussServiceStandIn.start();
		MTrussServiceStandIn.reset();
		// The helper singleton is rebuilt so each test sees the service as reset.
		ReflectionHelpers.setStaticField(IapHelper.class, "instance", null);
		// a payment an earlier test left open, and its SMS
		MTrussSDK.bPaymentUnderProcess = false;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** The activity as the billing service's buy intent opens it (created only). */
	private ActivityController<MTrussIAPActivity> open(String sku) throws Exception {
		IMtrussBillingService service = IMtrussBillingService.Stub.asInterface(
				Robolectric.setupService(MTrussBillingService.class).onBind(null));
		// Arguments are API version 3, package, SKU, type and developer payload. The saved intent
		// is what the pending intent would start.
		PendingIntent buy = service.getBuyIntent(3, app.getPackageName(), sku, "inapp", "12345").getParcelable("BUY_INTENT");
		// The activity is only created here, so its first screen can be read before any answer
		// arrives.
		return Robolectric.buildActivity(MTrussIAPActivity.class, shadowOf(buy).getSavedIntent()).create();
	}

	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		String all = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all += texts(((ViewGroup) v).getChildAt(i));
		return all;
	}

	/**
	 * The ways-to-pay list is the last child of the menu, and null until it is added.
	 */
	private static ListView choices(MTrussIAPActivity activity) {
		ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View last = menu.getChildAt(menu.getChildCount() - 1);
		return last instanceof ListView ? (ListView) last : null;
	}

	private MTrussIAPActivity choiceView(String sku) throws Exception {
		MTrussIAPActivity activity = open(sku).start().resume().visible().get();
		assertTrue(TestSupport.waitFor(() -> choices(activity) != null, 15000));
		return activity;
	}

	@Test
	public void showsTheProcessingViewThenTheWaysToPayWithTheConfirmText() throws Exception {
		ActivityController<MTrussIAPActivity> controller;
		// the stand-in records each form in this list: holding it keeps the answer back
		synchronized (MTrussServiceStandIn.requests()) {
			controller = open("KAR_INAPP_10");
			assertTrue(texts(controller.get().findViewById(android.R.id.content)).contains("Under Process. Please wait."));
		}
		MTrussIAPActivity activity = controller.start().resume().visible().get();
		assertTrue(TestSupport.waitFor(() -> choices(activity) != null, 15000));
		ListView list = choices(activity);
		String confirm = ((ButtonListAdapter) list.getAdapter()).getConfirmText();
		// The confirm text must not be empty and must be shown on screen.
		assertTrue(confirm.length() > 0 && texts(activity.findViewById(android.R.id.content)).contains(confirm));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Pay by SMS (1.99 EUR)", texts(list.getAdapter().getView(0, null, list)).trim());
	}

	/** Chooses the SMS way to pay; the SDK sends its SMS. */
	private ShadowSmsManager.TextSmsParams chooseSms(MTrussIAPActivity activity) {
		ListView list = choices(activity);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The SMS goes out from another thread, so this waits for it.
		assertTrue(TestSupport.waitFor(() -> sms.getLastSentTextMessageParams() != null, 15000));
		return sms.getLastSentTextMessageParams();
	}

	@Test
	public void choosingAWayToPayPaysItsTransaction() throws Exception {
		MTrussIAPActivity activity = choiceView("KAR_INAPP_10");
		ShadowSmsManager.TextSmsParams sms = chooseSms(activity);
		String orders = "";
		// Only gettoken forms are counted. One "1" means exactly one order for the chosen way to
		// pay.
		for (Map<String, String> form : MTrussServiceStandIn.requests()) {
			if ("gettoken".equals(form.get("act"))) orders += form.get("skuid");
		}
		assertEquals("1", orders);
		assertEquals("12345", sms.getDestinationAddress());
		assertEquals("BSO", activity.mPayment.sBillType);
	}

	@Test
	public void aPaidPaymentReturnsThePurchaseWhichIsListedAndConsumedOnce() throws Exception {
		// an order left with Back first
		ActivityController<MTrussIAPActivity> left = open("KAR_INAPP_10").start().resume().visible();
		assertTrue(TestSupport.waitFor(() -> choices(left.get()) != null, 15000));
		chooseSms(left.get());
		left.get().onBackPressed();
		assertCanceled(left.get());
		left.destroy();
		// Cleared so chooseSms below waits for the second order's SMS, not the one left behind.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

		MTrussIAPActivity activity = choiceView("KAR_INAPP_10");
		ShadowSmsManager.TextSmsParams sms = chooseSms(activity);
		// Marked paid before the sent intent fires, so the poll that follows finds the order paid.
		MTrussServiceStandIn.markPaid(activity.mPayment.sAppID);
		sms.getSentIntent().send(app, Activity.RESULT_OK, null);
		assertTrue(TestSupport.waitFor(activity::isFinishing, 15000));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		String purchase = result.getStringExtra("INAPP_PURCHASE_DATA");
		// PDATA holds the purchase JSON in Base64, and the result carries it decoded.
		assertEquals(new String(Base64.decode(activity.mPayment.PDATA, Base64.DEFAULT), "UTF-8"), purchase);
		assertTrue(purchase.contains("\"developerPayload\":\"12345\""));
		assertEquals(activity.mPayment.SDATA, result.getStringExtra("INAPP_DATA_SIGNATURE"));

		// only the paid order is a purchase, and it is consumed once
		IapHelper helper = IapHelper.getInstance(activity.mPayment.sAppID, activity.mPayment.sChanID, app);
		IapHelperTest.Answer purchases = new IapHelperTest.Answer();
		helper.getPurchases(purchases);
		// Only the paid order is listed. The order left with Back is not.
		assertEquals(Arrays.asList(purchase), purchases.await().data.getStringArrayList("INAPP_PURCHASE_DATA_LIST"));
		IapHelperTest.Answer consumed = new IapHelperTest.Answer();
		helper.consumePurchase(3, activity.mPayment.sGPlayPackage, activity.mPayment.sTxnID, consumed);
		assertEquals(1, consumed.await().action);
		IapHelperTest.Answer again = new IapHelperTest.Answer();
		helper.consumePurchase(3, activity.mPayment.sGPlayPackage, activity.mPayment.sTxnID, again);
		// A second consume of the same transaction answers 2.
		assertEquals(2, again.await().action);
	}

	private static void assertCanceled(MTrussIAPActivity activity) {
		assertTrue(TestSupport.waitFor(activity::isFinishing, 15000));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void backDuringAPaymentReturnsCanceledAndEndsThePayment() throws Exception {
		ActivityController<MTrussIAPActivity> controller = open("KAR_INAPP_10").start().resume().visible();
		MTrussIAPActivity activity = controller.get();
		assertTrue(TestSupport.waitFor(() -> choices(activity) != null, 15000));
		chooseSms(activity);
		activity.onBackPressed();
		assertCanceled(activity);
		controller.destroy();
		// the next purchase is not told that this one is still in process
		assertFalse(MTrussSDK.bPaymentUnderProcess);
		// a result for a screen already collected (its reference gives null) is dropped
		new ActivityMessageHandler(null).handleMessage(Message.obtain(null, 1));
	}

	@Test
	public void aFailedSmsReturnsCanceled() throws Exception {
		MTrussIAPActivity activity = choiceView("KAR_INAPP_10");
		// The radio reports a generic failure for the SMS.
		chooseSms(activity).getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		assertCanceled(activity);
	}

	@Test
	public void aProductWithNoWayToPayReturnsCanceled() throws Exception {
		// NONE has no way to pay, so the activity cancels without showing choices.
		assertCanceled(open("NONE").start().resume().visible().get());
	}
}
