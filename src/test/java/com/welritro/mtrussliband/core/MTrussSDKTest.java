package com.welritro.mtrussliband.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.telephony.SmsManager;

import com.welritro.mtrussliband.TestSupport;
import com.welritro.mtrussliband.lib.LicenseEntry;
import com.welritro.mtrussliband.lib.ResponseDecoder;
import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.Styles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.MTrussServiceStandIn;

public class MTrussSDKTest extends MTrussSDKBaseTest {

	@Test
	public void confirmation_termsReturnToIt_cancelReports107_secondPaymentRefused() {
		MTPayment pay = payment("BSO");
		// Text is split into title and body at [t] markers; the body is what the dialog shows.
		pay.sConfMessage = "[t]Gems[t]Buy 10 gems?";
		pay.sTerms = "Pay once.";
		sdk.makePayment(pay);
		assertNotNull(text("Buy 10 gems?"));
		assertNotNull(text("Ok"));
		// The Terms button appears only when sTerms is set; the payment below has none.
		click("Terms");
		assertNotNull(text("Pay once."));
		click("Ok");
		assertNotNull(text("Buy 10 gems?"));
		android.app.Dialog confirmation = dialog();

		// A second payment while one is open is refused, and the first confirmation stays on
		// screen.
		sdk.makePayment(payment("BSO"));
		assertNotNull(text(Styles.getText("TXT_ERROR_EXISTINGBILLINGINPROCESS")));
		click("Ok");
		assertEquals(confirmation, dialog());
		click("Cancel");
		await(107);
		// A cancelled confirmation sends no SMS.
		assertNull(lastSms());
	}

	@Test
	public void smsPayment_sentAfterConfirmation_pollsUntilPaid_thenSavesLicence() throws Exception {
		LicenseMenu.longTimeout = 20000;
		MTPayment pay = payment("BSO");
		// [MTRUSSPRICE] is replaced by sPrice, giving "GEMS 1.99 ...".
		pay.sKeyWord = "GEMS [MTRUSSPRICE]";
		pay.sPrice = "1.99";
		pay.sConfMessage = "Buy 10 gems?";
		sdk.makePayment(pay);
		// Nothing is sent until the confirmation is accepted.
		assertNull(lastSms());
		assertNull(text("Terms"));
		click("Ok");
		assertEquals("12345", lastSms().getDestinationAddress());
		assertTrue(lastSms().getText(), lastSms().getText().matches("GEMS 1\\.99 1\\.0/1//[0-9a-f]+/KAR/1234/567/.*"));

		smsSent(Activity.RESULT_OK);
		// Once the send succeeds, the SDK polls MTrussPin, and those requests carry tcount.
		assertTrue(TestSupport.waitFor(() -> request("MTrussPin") != null && request("MTrussPin").containsKey("tcount"), 5000));
		// No result is reported while the payment is unpaid.
		assertTrue(codes.isEmpty());
		MTrussServiceStandIn.markPaid("KAR1234");
		await(101, 108);
		assertTrue(LicenseMenu.isLicensed(activity));
		// The 5 uses come from the payment's iLicPlays.
		assertEquals(5, LicenseMenu.getLicense().getRemainingUses());
	}

	@Test
	public void payment_crossesAParcelWhole_andCopiesApart() {
		MTPayment pay = payment("BSO");
		pay.sExtraTPCMTSender = "777";
		pay.bIsIAP = true;
		Parcel parcel = Parcel.obtain();
		pay.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		MTPayment read = MTPayment.CREATOR.createFromParcel(parcel);
		// All fields go into one string, so a failure shows every value at once.
		assertEquals("BSO|12345|olic=7|30|5|777|2|true", read.sBillType + "|" + read.sShortCode + "|" + read.sLicOption + "|"
				+ read.iLicDays + "|" + read.iLicPlays + "|" + read.sExtraTPCMTSender + "|" + read.iLicType + "|" + read.bIsIAP);
		MTPayment copy = read.copy();
		copy.sBillType = "BPIN";
		// Changing the copy leaves the original as it was.
		assertEquals("BSO", read.sBillType);
		assertEquals("777", copy.sExtraTPCMTSender);
	}

	@Test
	public void smsPayment_failures_sendFailed104_noAnswer106_withDeviceIdSent() throws Exception {
		sdk.makePayment(payment("BSO"));
		smsSent(SmsManager.RESULT_ERROR_NO_SERVICE);
		await(104);

		codes.clear();
		sdk.makePayment(payment("BSO"));
		smsSent(Activity.RESULT_OK);
		await(106);
		// The last poll is sent with chmode "1" and earlier ones with "0".
		assertTrue(TestSupport.waitFor(() -> "1".equals(request("MTrussPin").get("chmode")), 5000));
		assertTrue(MTrussServiceStandIn.requests().stream().anyMatch(form -> "0".equals(form.get("chmode"))));

		// without network: the confirmation SMS is waited for
		offline();
		codes.clear();
		MTrussServiceStandIn.reset();
		sdk.makePayment(payment("BSO"));
		smsSent(Activity.RESULT_OK);
		await(106);
		// With no network, not a single request reaches the service.
		assertTrue(MTrussServiceStandIn.requests().isEmpty());
	}

	@Test
	public void billTypes_checkAndOtherBuyTypesPayBySms_unknownUnsupported() throws Exception {
		MTPayment check = payment("CHK");
		// CHK sends to its own short code, not to 12345.
		check.sShortCode = "55555";
		sdk.makePayment(check);
		assertEquals("55555", lastSms().getDestinationAddress());
		smsSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		await(104);

		codes.clear();
		// An unknown type starting with B still pays by SMS to the default short code.
		sdk.makePayment(payment("BXYZ"));
		assertEquals("12345", lastSms().getDestinationAddress());
		smsSent(SmsManager.RESULT_ERROR_RADIO_OFF);
		await(104);

		codes.clear();
		MTPayment noNumber = payment("CHK");
		// An empty short code fails with 104, and no SMS is sent.
		noNumber.sShortCode = "";
		sdk.makePayment(noNumber);
		await(104);

		codes.clear();
		sdk.makePayment(payment("XYZ"));
		// A type that does not start with B is unsupported: 110.
		await(110);
	}

	@Test
	public void licence_notSavedWithoutLimits109_notCheckedForIap() {
		MTrussServiceStandIn.markPaid("KAR1234");
		MTPayment pay = payment("BONL");
		// Without a day limit the licence is not saved, and 109 follows 101.
		pay.iLicDays = "";
		sdk.makePayment(pay);
		await(101, 109);
		assertNull(LicenseMenu.getLicense());

		codes.clear();
		pay = payment("BONL");
		pay.bIsIAP = true;
		sdk.makePayment(pay);
		await(101);
		TestSupport.waitFor(() -> codes.size() > 1, 500);
		await(101);
		// An in-app payment saves no licence.
		assertNull(LicenseMenu.getLicense());
	}

	@Test
	public void pin_inputChecked_thenServiceRefuses102() {
		sdk.makePayment(payment("BPIN"));
		// An empty PIN and "ab-1" are both rejected before anything is sent.
		type("", "Ok");
		assertNotNull(text(Styles.getText("TXT_LABEL_PIN_INPUT_ERROR")));
		click("Ok");
		type("ab-1", "Ok");
		assertNotNull(text(Styles.getText("TXT_LABEL_PIN_INPUT_ERROR")));
		click("Ok");
		type("ABC123", "Ok");
		await(102);
		assertEquals("ABC123", request("mtrussepin").get("epin"));

		codes.clear();
		sdk.makePayment(payment("BPNS"));
		type("XYZ9", "Ok");
		await(102);
		// BPNS sends its PIN to MTrussBPNS instead of mtrussepin.
		assertEquals("XYZ9", request("MTrussBPNS").get("epin"));
	}

	@Test
	public void online_licenceOfAMenuEntry_options_recommendations_andWithoutNetwork() {
		LicenseEntry le = new LicenseEntry();
		le.billType = "BONL";
		le.id = 7;
		le.type = 2;
		le.value = 30;
		// The first number of the limits becomes the remaining uses: "4/0" gives 4.
		le.limits = "4/0";
		ActionItem entry = new ActionItem(le, activity);
		sdk.makePayment(entry, false);
		await(102);
		// The entry's id is sent as olic.
		assertEquals("7", request("MTrussOp").get("olic"));

		codes.clear();
		MTrussServiceStandIn.markPaid("KAR1234");
		sdk.makePayment(entry, false);
		await(101, 108);
		assertEquals(4, LicenseMenu.getLicense().getRemainingUses());

		codes.clear();
		sdk.vGetOnlineOptions();
		await(301);
		codes.clear();
		sdk.vGetOnlineRecom();
		await(303);
		// The recommendations load two entries into the menu config.
		assertEquals(2, sdk.mtConfig.entries.size());

		offline();
		codes.clear();
		sdk.makePayment(entry, false);
		await(103);
		codes.clear();
		sdk.vGetOnlineOptions();
		// With no network, options fail with 302 and recommendations with 304.
		await(302);
		codes.clear();
		sdk.vGetOnlineRecom();
		await(304);
	}

	@Test
	public void wap_pageResultReachesListener_leavingReports112() {
		sdk.makePayment(payment("BONTPC"));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(MTWapGW.class.getName(), page.getComponent().getClassName());
		MTWapGW wap = Robolectric.buildActivity(MTWapGW.class, page).setup().get();
		// The page sends its result through the script interface; this encoded answer counts as
		// paid.
		wap.new MtrussJScriptInterface(wap).updateLic(ResponseDecoder.encode("Y:SYS"));
		await(101, 108);

		codes.clear();
		sdk.makePayment(payment("BONEXTCCP"));
		ActivityController<MTWapGW> left = Robolectric.buildActivity(MTWapGW.class, shadowOf(activity).getNextStartedActivity()).setup();
		// Leaving the page without a result reports 112.
		left.pause().stop().destroy();
		await(112);
	}

	@Test
	public void play_unsupportedWithoutStore110_purchaseResultSentToService() {
		sdk.makePayment(payment("BGPLAY"));
		await(110);

		codes.clear();
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"o-1\",\"productId\":\"gems\",\"purchaseToken\":\"t-1\"}");
		// Returns true because the request code is the purchase code.
		assertTrue(sdk.handleActivityResult(MTrussSDK.REQUEST_PLAY_PURCHASE, Activity.RESULT_OK, result));
		await(101, 108);
		assertEquals("OK", request("MTrussExternBilling").get("gpstatus"));
		assertEquals("o-1", request("MTrussExternBilling").get("gporderId"));

		codes.clear();
		sdk.handleActivityResult(MTrussSDK.REQUEST_PLAY_PURCHASE, Activity.RESULT_CANCELED, null);
		// A cancelled purchase sends gpstatus "NOK" and reports 102.
		await(102);
		assertEquals("NOK", request("MTrussExternBilling").get("gpstatus"));
	}

	@Test
	public void iapOptions_noOtherWayToPay204_noNetwork103() {
		MTPayment pay = payment("BIAP");
		pay.bIsIAP = true;
		pay.sLicID = "KAR_INAPP_10";
		sdk.makePayment(pay);
		// With no other way to pay the result is 204; the request still carries the product id.
		await(204);
		assertEquals("KAR_INAPP_10", request("MTrussIAP").get("iapid"));

		offline();
		codes.clear();
		sdk.makePayment(pay);
		await(103);
	}
}
