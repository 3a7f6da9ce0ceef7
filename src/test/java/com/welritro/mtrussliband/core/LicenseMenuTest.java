package com.welritro.mtrussliband.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.ObjectStore;
import com.welritro.mtrussliband.lib.SessionHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LicenseMenuTest {
	/** A licence SMS for app 1234567: value 5, 30 days, 3 uses, platform 02, check code 42, alert Hello. */
	private static final String SMS = "SLIC/0051234567" + "27820000000/" + "02" + "30/" + "XX" + "3/" + "A/CHK0042/x/y/Hello";
	private Activity act;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// SessionHolder is a singleton. It is rebuilt for this activity so the licence store
		// belongs to this test.
		ReflectionHelpers.setStaticField(SessionHolder.class, "instance", null);
		SessionHolder.getInstance().init(act);
		restart();
		MTrussSDK.bIsLicensedBilling = true;
		MTrussSDK.GLO_APP_ID = "1234567";
		MTrussSDK.GLO_APP_CHAN_ID = "89";
		MTrussSDK.GLO_TPL_VERSION = 106;
		MTrussSDK.GLO_SERVER_ALERT = "";
	}

	/** The app starts again: only the store knows the licence. */
	private static void restart() {
		// Dropping the cached licence forces the next call to read it back from the store.
		ReflectionHelpers.setStaticField(LicenseMenu.class, "license", null);
		try { Thread.sleep(5); } catch (InterruptedException e) { }
	}

	@Test
	public void licenceIsKeptAcrossARestart() {
		assertFalse(LicenseMenu.isLicensed(act));
		// The arguments are days, uses, value, kind. Three uses less one consumed reads back as 2
		// after a restart, so consumption is written to the store.
		assertTrue(LicenseMenu.saveLicense(30, 3, 5, 2));
		restart();
		assertTrue(LicenseMenu.isLicensed(act));
		assertEquals(5, LicenseMenu.getLicenseValue());
		assertTrue(LicenseMenu.consumeLicense(true, 1));
		restart();
		assertEquals(2, LicenseMenu.getLicense().getRemainingUses());
	}

	@Test
	public void licenceIsValidWhileUsesAndDaysLast() {
		LicenseMenu.saveLicense(30, 2, 0, 2);
		// Two uses, both consumed, leave none, so no licence.
		LicenseMenu.consumeLicense(true, 2);
		restart();
		assertFalse("used up", LicenseMenu.isLicensed(act));
		// Zero days is invalid even with uses left.
		LicenseMenu.saveLicense(0, 5, 0, 2);
		restart();
		assertFalse("no days", LicenseMenu.isLicensed(act));
		MTrussSDK.bIsLicensedBilling = false;
		LicenseMenu.saveLicense(30, 5, 0, 2);
		restart();
		assertFalse("billing without licences saves none", LicenseMenu.isLicensed(act));
		MTrussSDK.bIsLicensedBilling = true;
		// Kind 1 is a trial: consumeLicense accepts it, but isLicensed does not.
		LicenseMenu.saveLicense(30, 5, 0, 1);
		restart();
		assertTrue("a trial is valid", LicenseMenu.consumeLicense(false, 0));
		assertFalse("but is no licence", LicenseMenu.isLicensed(act));
		// 9999 days passes the 5000-day mark and counts as unlimited, even with 0 uses.
		LicenseMenu.saveLicense(9999, 0, 7, 2);
		restart();
		assertTrue("over 5000 days: unlimited", LicenseMenu.isLicensed(act));
		// Saving over a valid licence keeps the stored one, so its value 7 stays.
		LicenseMenu.saveLicense(30, 5, 1, 2);
		restart();
		assertEquals("a valid licence is kept", 7, LicenseMenu.getLicenseValue());
	}

	@Test
	public void noStoreBeforeTheSessionMeansNoLicence() {
		ReflectionHelpers.setStaticField(SessionHolder.class, "instance", null);
		// Without a session the store cannot be created, and every licence call must fall back to
		// null, 0 or false.
		assertNull(ObjectStore.create(com.welritro.mtrussliband.lib.UsageRecord.getStorageKey()));
		assertNull(LicenseMenu.getLicense());
		assertEquals(0, LicenseMenu.getLicenseValue());
		assertFalse(LicenseMenu.consumeLicense(true, 1));
	}

	@Test
	public void licenceSmsSavesTheLicence() {
		// The stored option must equal the check code in the SMS. licenceSmsRefusals stores 41 to
		// get a refusal.
		HttpHelper.getInstance().storeOption("MTRS87MS8ID", "42");
		// The answer 1 means the licence was saved. The SMS also sets the MSISDN and the server
		// alert.
		assertEquals(1, LicenseMenu.processSmsCode("123", SMS, act));
		restart();
		assertEquals(5, LicenseMenu.getLicenseValue());
		assertEquals(3, LicenseMenu.getLicense().getRemainingUses());
		assertEquals(2, LicenseMenu.getLicense().getKind());
		assertEquals("27820000000", MTrussSDK.GLO_MSISDN);
		assertEquals("Hello", MTrussSDK.GLO_SERVER_ALERT);
	}

	@Test
	public void licenceSmsRefusals() {
		HttpHelper.getInstance().storeOption("MTRS87MS8ID", "41");
		assertEquals("check code", 0, LicenseMenu.processSmsCode("123", SMS, act));
		assertEquals("foreign app", 0, LicenseMenu.processSmsCode("123", SMS.replace("1234567", "7654321"), act));
		assertEquals("not a licence", 0, LicenseMenu.processSmsCode("123", "Hello/there", act));
		// 0 is a refusal and -1 text that cannot be parsed. The licence stays null afterwards.
		assertEquals("garbled", -1, LicenseMenu.processSmsCode("123", "S/abc", act));
		MTrussSDK.GLO_TPL_VERSION = 0;
		// The 0200 form, with no values, answers 2 and still saves nothing.
		assertEquals("no values", 2, LicenseMenu.processSmsCode("123", SMS.replace("0230/", "0200/"), act));
		restart();
		assertNull(LicenseMenu.getLicense());
	}

	@Test
	public void networkAllowList() {
		MTrussSDK.GLO_MCC = "655";
		MTrussSDK.GLO_MNC = "01";
		// An empty list allows every network.
		assertTrue(LicenseMenu.isNetworkAllowed(""));
		// For MCC 655 and MNC 01 the entry 6551 matches, while 6552 does not match on the line
		// after.
		assertTrue(LicenseMenu.isNetworkAllowed(";6522;6551;"));
		assertTrue(LicenseMenu.isNetworkAllowed(";655;"));
		assertFalse(LicenseMenu.isNetworkAllowed(";6552;"));
		MTrussSDK.GLO_MNC = "";
		// An empty MNC matches on the country code alone.
		assertTrue(LicenseMenu.isNetworkAllowed(";6552;"));
	}

	@Test
	public void typeAllowedBranches() {
		assertTrue(LicenseMenu.isTypeAllowed(0, 1, "", true));
		assertTrue(LicenseMenu.isTypeAllowed(5, 1, " ", true));
		assertFalse(LicenseMenu.isTypeAllowed(1, 1, "", false));
		assertTrue(LicenseMenu.isTypeAllowed(1, 2, "", true));
		// For types 2 and 3 the results depend on the list, the flag and whether the second
		// argument equals the type.
		for (int t = 2; t <= 3; t++) {
			assertTrue(LicenseMenu.isTypeAllowed(t, 1, ";" + t + ";", true));
			assertFalse(LicenseMenu.isTypeAllowed(t, 1, "", false));
			assertFalse(LicenseMenu.isTypeAllowed(t, t, "", true));
			assertTrue(LicenseMenu.isTypeAllowed(t, t, "", false));
		}
		assertFalse(LicenseMenu.isTypeAllowed(4, 0, "", false));
	}
}
