package com.welritro.mtrussliband.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welritro.mtrussliband.TestSupport;
import com.welritro.mtrussliband.widget.Styles;

import org.junit.Test;

import standin.MTrussServiceStandIn;

/** SMS reaching the app's receiver as the system delivers them (SMS_RECEIVED with PDUs). */
public class MTSmsReceiverTest extends MTrussSDKBaseTest {

	/**
	 * Builds a real GSM deliver PDU by reflection, as the radio would hand it over.
	 */
	private void receiveSms(String from, String text) throws Exception {
		Object deliver = Class.forName("com.android.internal.telephony.gsm.SmsMessage")
				.getMethod("getDeliverPdu", String.class, String.class, String.class, long.class).invoke(null, null, from, text, 0L);
		byte[] tpdu = (byte[]) deliver.getClass().getField("encodedMessage").get(deliver);
		// A 3GPP PDU starts with the SMSC address length. The zero byte left at index 0 means no
		// address.
		byte[] pdu = new byte[tpdu.length + 1]; // no SMSC address
		System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
		activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu }).putExtra("format", "3gpp"));
		idle();
	}

	@Test
	public void licenceSms_endsTheWaitForIt_savesLicence_andConfirmsBySms() throws Exception {
		// This flag is static, and the finally puts it back so other tests see false.
		Styles.MTRUSS_SEND_PAYMENT_CONFIRM_BY_SMS = true;
		try {
			MTrussSDK.GLO_OPTIONS_MSISDN = "55555";
			// The wait for the licence SMS has to outlast the steps before the SMS arrives.
			LicenseMenu.longTimeout = 20000;
			offline();
			sdk.makePayment(payment("BSO"));
			smsSent(Activity.RESULT_OK);
			receiveSms("12345", "S1/000KAR12345550001/0230/xx10/");
			// The listener must get exactly 101 then 108, and the licence carries 10 uses.
			await(101, 108);
			assertTrue(LicenseMenu.isLicensed(activity));
			assertEquals(10, LicenseMenu.getLicense().getRemainingUses());
			// The confirmation SMS goes to GLO_OPTIONS_MSISDN.
			assertTrue(TestSupport.waitFor(() -> "55555".equals(lastSms().getDestinationAddress()), 5000));
		} finally {
			Styles.MTRUSS_SEND_PAYMENT_CONFIRM_BY_SMS = false;
		}
	}

	@Test
	public void otherSms_foreignCodeIgnored_licenceWithoutValuesFails102() throws Exception {
		LicenseMenu.longTimeout = 20000;
		offline();
		sdk.makePayment(payment("BSO"));
		smsSent(Activity.RESULT_OK);
		receiveSms("12345", "S1/000OTHERAP5550001/0230/xx10/");
		receiveSms("777", "Hello");
		// Gives any wrong reaction 500 ms to show. An SMS for another app or from an unknown
		// sender must give no code.
		TestSupport.waitFor(() -> !codes.isEmpty(), 500);
		assertTrue(codes.isEmpty());
		receiveSms("12345", "S1/000KAR12345550001/020/xx0/");
		await(102);
	}

	@Test
	public void consentSms_duringBsmtpcPayment_opensConsent_replyGoesBySms() throws Exception {
		LicenseMenu.longTimeout = 20000;
		sdk.makePayment(payment("BSMTPC"));
		smsSent(Activity.RESULT_OK);
		receiveSms("777", "Reply YES to pay 1.99");
		assertNotNull(text("Reply YES to pay 1.99"));
		type("", "Confirm");
		// An empty reply shows the input error. OK closes it and the consent dialog stays.
		assertNotNull(text(Styles.getText("TXT_LABEL_TPCG_INPUT_ERROR")));
		click(Styles.getText("TXT_OK"));
		type("YES", "Confirm");
		assertEquals("777", lastSms().getDestinationAddress());
		assertEquals("YES", lastSms().getText());
		MTrussServiceStandIn.markPaid("KAR1234");
		await(101, 108);
	}
}
