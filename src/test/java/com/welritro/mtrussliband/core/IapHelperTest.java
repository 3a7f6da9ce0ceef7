package com.welritro.mtrussliband.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.welritro.mtrussliband.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.MTrussServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class IapHelperTest {
	/**
	 * markPaid is given this same id, so it marks this helper's orders.
	 */
	private static final String APP = "IAPHELPERTEST";
	private final Application app = RuntimeEnvironment.getApplication();
	private IapHelper helper;

	/** The answers of one call: action, then the bundle. */
	static class Answer implements ActionListener {
		int action = -1;
		/**
		 * The helper answers from another thread. action is written before the volatile data, so
		 * once await sees data, action is visible too.
		 */
		volatile Bundle data;

		public void onAction(int action, Bundle data) {
			this.action = action;
			this.data = data;
		}

		Answer await() {
			// Gives the helper up to 15 s. A wait that runs out fails with "no answer".
			assertTrue("no answer", TestSupport.waitFor(() -> data != null, 15000));
			return this;
		}
	}

	@Before
	public void setUp() {
		MTrussServiceStandIn.start();
		// Clears the orders and paid marks earlier tests left in MTrussServiceStandIn.
		MTrussServiceStandIn.reset();
		MTrussSDK.sConnector = ""; // nothing has read the setting yet: the helper reads it
		// IapHelper is a singleton. Clearing it makes getInstance build a new one for APP and this
		// context, which reads sConnector afresh.
		ReflectionHelpers.setStaticField(IapHelper.class, "instance", null);
		helper = IapHelper.getInstance(APP, "CH", app);
	}

	private static MTPayment payment(String sku) {
		MTPayment pay = new MTPayment();
		pay.sGPlaySKU = sku;
		pay.sGPlayPackage = "com.welritro.mtrussliband";
		pay.sGPlayDeveloperPayload = "pl";
		return pay;
	}

	@Test
	public void skuDetailsComeFromTheServiceAndNeedAnItemList() throws Exception {
		Bundle skus = new Bundle();
		// The service knows KAR_INAPP_10 but not NONE, so one details entry comes back for two
		// ids.
		skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList("KAR_INAPP_10", "NONE")));
		Answer answer = new Answer();
		helper.getSkuDetails(skus, answer);
		answer.await();
		assertEquals(1, answer.action);
		assertEquals(0, answer.data.getInt("RESPONSE_CODE"));
		ArrayList<String> details = answer.data.getStringArrayList("DETAILS_LIST");
		assertEquals(1, details.size());
		assertEquals("KAR_INAPP_10", new JSONObject(details.get(0)).getString("productId"));

		Answer none = new Answer();
		helper.getSkuDetails(new Bundle(), none);
		// Nothing is awaited here: a request without ITEM_ID_LIST must be answered 3 before the
		// call returns.
		assertEquals(3, none.action);
	}

	@Test
	public void secondarySkuGivesTheWaysToPay() throws Exception {
		Answer answer = new Answer();
		helper.getSecondarySku(payment("KAR_INAPP_10"), answer);
		answer.await();
		assertEquals(1, answer.action);
		ArrayList<String> alts = answer.data.getStringArrayList("ALT_DETAILS_LIST");
		assertEquals(2, alts.size());
		assertEquals("BSO", new JSONObject(alts.get(0)).getString("vbill"));

		Answer unknown = new Answer();
		helper.getSecondarySku(payment("NONE"), unknown);
		unknown.await();
		// An unknown SKU still answers, with response code 6 in the bundle.
		assertEquals(6, unknown.data.getInt("RESPONSE_CODE"));
	}

	@Test
	public void aTxnIdIsNoPurchaseUntilItsPaymentIsPolledPaid() {
		Answer answer = new Answer();
		// "1" picks a way to pay the service offers. anUnknownWayToPayIsRefused uses "9", which it
		// does not offer.
		helper.getTxnId("1", payment("KAR_INAPP_10"), answer);
		answer.await();
		assertEquals(1, answer.action);
		MTPayment pay = answer.data.getParcelable("MTRUSS_PAY_OBJ");
		assertEquals("BSO", pay.sBillType);
		assertEquals("12345", pay.sShortCode);
		assertTrue(pay.bIsIAP);

		Answer unpaid = new Answer();
		helper.getPurchases(unpaid);
		// Getting a transaction id alone puts nothing in the purchase list.
		assertEquals(0, unpaid.await().data.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size());

		// the operator has the money, but no payment poll was answered paid for this order
		MTrussServiceStandIn.markPaid(APP);
		Answer paid = new Answer();
		helper.getPurchases(paid);
		assertEquals(0, paid.await().data.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size());
		Answer consumed = new Answer();
		helper.consumePurchase(3, pay.sGPlayPackage, pay.sTxnID, consumed);
		consumed.await();
		assertEquals(2, consumed.action);
		// Consuming an order that was never polled paid answers action 2 with response code 6.
		assertEquals(6, consumed.data.getInt("RESPONSE_CODE"));
	}

	@Test
	public void anUnknownWayToPayIsRefused() {
		Answer answer = new Answer();
		helper.getTxnId("9", payment("KAR_INAPP_10"), answer);
		assertEquals(2, answer.await().action);
	}

	@Test
	public void everyCallReportsNoNetworkAs0AndNoAnswerAs2() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, every call must answer 0. The saved info is put back before the
		// second round.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (Answer answer : callAll()) {
			assertEquals(0, answer.action);
		}
		shadowOf(cm).setActiveNetworkInfo(online);
		// The network is up but the address is empty, so no answer comes and every call must
		// report 2.
		helper.serviceAddress = "";
		for (Answer answer : callAll()) {
			assertEquals(2, answer.action);
		}
	}

	/**
	 * Each call is awaited before the next starts, so no answer can arrive for the wrong call.
	 */
	private Answer[] callAll() {
		Bundle skus = new Bundle();
		skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList("KAR_INAPP_10")));
		Answer[] answers = { new Answer(), new Answer(), new Answer(), new Answer(), new Answer() };
		helper.getSkuDetails(skus, answers[0]);
		answers[0].await();
		helper.getSecondarySku(payment("KAR_INAPP_10"), answers[1]);
		answers[1].await();
		helper.getTxnId("1", payment("KAR_INAPP_10"), answers[2]);
		answers[2].await();
		helper.getPurchases(answers[3]);
		answers[3].await();
		helper.consumePurchase(3, "p", "t", answers[4]);
		answers[4].await();
		return answers;
	}
}
