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
		ReflectionHelpers.setStaticField(IapHelper.class, "instance", null);
		// a payment an earlier test left open, and its SMS
		MTrussSDK.bPaymentUnderProcess = false;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** The activity as the billing service's buy intent opens it (created only). */
	private ActivityController<MTrussIAPActivity> open(String sku) throws Exception {
		IMtrussBillingService service = IMtrussBillingService.Stub.asInterface(
				Robolectric.setupService(MTrussBillingService.class).onBind(null));
		PendingIntent buy = service.getBuyIntent(3, app.getPackageName(), sku, "inapp", "12345").getParcelable("BUY_INTENT");
		return Robolectric.buildActivity(MTrussIAPActivity.class, shadowOf(buy).getSavedIntent()).create();
	}

	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		String all = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all += texts(((ViewGroup) v).getChildAt(i));
		return all;
	}

	private static ListView choices(MTrussIAPActivity a) {
		ViewGroup menu = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		View last = menu.getChildAt(menu.getChildCount() - 1);
		return last instanceof ListView ? (ListView) last : null;
	}

	private MTrussIAPActivity choiceView(String sku) throws Exception {
		MTrussIAPActivity a = open(sku).start().resume().visible().get();
		assertTrue(TestSupport.waitFor(() -> choices(a) != null, 15000));
		return a;
	}

	@Test
	public void showsTheProcessingViewThenTheWaysToPayWithTheConfirmText() throws Exception {
		ActivityController<MTrussIAPActivity> c;
		// the stand-in records each form in this list: holding it keeps the answer back
		synchronized (MTrussServiceStandIn.requests()) {
			c = open("KAR_INAPP_10");
			assertTrue(texts(c.get().findViewById(android.R.id.content)).contains("Under Process. Please wait."));
		}
		MTrussIAPActivity a = c.start().resume().visible().get();
		assertTrue(TestSupport.waitFor(() -> choices(a) != null, 15000));
		ListView list = choices(a);
		String confirm = ((ButtonListAdapter) list.getAdapter()).getConfirmText();
		assertTrue(confirm.length() > 0 && texts(a.findViewById(android.R.id.content)).contains(confirm));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Pay by SMS (1.99 EUR)", texts(list.getAdapter().getView(0, null, list)).trim());
	}

	/** Chooses the SMS way to pay; the SDK sends its SMS. */
	private ShadowSmsManager.TextSmsParams chooseSms(MTrussIAPActivity a) {
		ListView list = choices(a);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertTrue(TestSupport.waitFor(() -> sms.getLastSentTextMessageParams() != null, 15000));
		return sms.getLastSentTextMessageParams();
	}

	@Test
	public void choosingAWayToPayPaysItsTransaction() throws Exception {
		MTrussIAPActivity a = choiceView("KAR_INAPP_10");
		ShadowSmsManager.TextSmsParams sms = chooseSms(a);
		String orders = "";
		for (Map<String, String> form : MTrussServiceStandIn.requests()) {
			if ("gettoken".equals(form.get("act"))) orders += form.get("skuid");
		}
		assertEquals("1", orders);
		assertEquals("12345", sms.getDestinationAddress());
		assertEquals("BSO", a.mPayment.sBillType);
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
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

		MTrussIAPActivity a = choiceView("KAR_INAPP_10");
		ShadowSmsManager.TextSmsParams sms = chooseSms(a);
		MTrussServiceStandIn.markPaid(a.mPayment.sAppID);
		sms.getSentIntent().send(app, Activity.RESULT_OK, null);
		assertTrue(TestSupport.waitFor(a::isFinishing, 15000));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		String purchase = result.getStringExtra("INAPP_PURCHASE_DATA");
		assertEquals(new String(Base64.decode(a.mPayment.PDATA, Base64.DEFAULT), "UTF-8"), purchase);
		assertTrue(purchase.contains("\"developerPayload\":\"12345\""));
		assertEquals(a.mPayment.SDATA, result.getStringExtra("INAPP_DATA_SIGNATURE"));

		// only the paid order is a purchase, and it is consumed once
		IapHelper helper = IapHelper.getInstance(a.mPayment.sAppID, a.mPayment.sChanID, app);
		IapHelperTest.Answer purchases = new IapHelperTest.Answer();
		helper.getPurchases(purchases);
		assertEquals(Arrays.asList(purchase), purchases.await().data.getStringArrayList("INAPP_PURCHASE_DATA_LIST"));
		IapHelperTest.Answer consumed = new IapHelperTest.Answer();
		helper.consumePurchase(3, a.mPayment.sGPlayPackage, a.mPayment.sTxnID, consumed);
		assertEquals(1, consumed.await().action);
		IapHelperTest.Answer again = new IapHelperTest.Answer();
		helper.consumePurchase(3, a.mPayment.sGPlayPackage, a.mPayment.sTxnID, again);
		assertEquals(2, again.await().action);
	}

	private static void assertCanceled(MTrussIAPActivity a) {
		assertTrue(TestSupport.waitFor(a::isFinishing, 15000));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void backDuringAPaymentReturnsCanceledAndEndsThePayment() throws Exception {
		ActivityController<MTrussIAPActivity> c = open("KAR_INAPP_10").start().resume().visible();
		MTrussIAPActivity a = c.get();
		assertTrue(TestSupport.waitFor(() -> choices(a) != null, 15000));
		chooseSms(a);
		a.onBackPressed();
		assertCanceled(a);
		c.destroy();
		// the next purchase is not told that this one is still in process
		assertFalse(MTrussSDK.bPaymentUnderProcess);
		// a result for a screen already collected (its reference gives null) is dropped
		new ActivityMessageHandler(null).handleMessage(Message.obtain(null, 1));
	}

	@Test
	public void aFailedSmsReturnsCanceled() throws Exception {
		MTrussIAPActivity a = choiceView("KAR_INAPP_10");
		chooseSms(a).getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		assertCanceled(a);
	}

	@Test
	public void aProductWithNoWayToPayReturnsCanceled() throws Exception {
		assertCanceled(open("NONE").start().resume().visible().get());
	}
}
