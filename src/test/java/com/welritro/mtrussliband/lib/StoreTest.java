package com.welritro.mtrussliband.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(SessionHolder.class, "instance", null);
		SessionHolder.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void storedOptionsOutliveTheHelper() {
		assertTrue(HttpHelper.getInstance().storeOption("OPT", "opt-text ü"));
		int id = HttpHelper.getInstance().getOrCreateRandomId();
		HttpHelper later = new HttpHelper();
		assertEquals("opt-text ü", later.getStoredOption("OPT"));
		assertEquals("opt-text ü", later.getStoredOrDefault("OPT", "dflt"));
		assertEquals(id, later.getOrCreateRandomId());
		assertTrue(id >= 10 && id < 100);
	}

	@Test
	public void shortOrMissingOptionsGiveTheDefault() {
		HttpHelper.getInstance().storeOption("OPTR", "abcd");
		assertEquals("dflt", HttpHelper.getInstance().getStoredOrDefault("OPTR", "dflt"));
		assertEquals("dflt", HttpHelper.getInstance().getStoredOrDefault("NONE", "dflt"));
		assertEquals("", HttpHelper.getInstance().getStoredOption("NONE"));
	}

	@Test
	public void protocolTextEncodesAndDecodes() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 40; i++) text.append("R:E:").append(i).append(":en:Jeu é ").append(i).append('\n');
		String encoded = ResponseDecoder.encode(text.toString());
		assertFalse(encoded.contains("\n"));
		assertEquals(text.toString(), ResponseDecoder.decode(encoded));
		assertEquals("127.0.0.1:18765/mtruss", ResponseDecoder.decodeAddress(ResponseDecoder.encode("127.0.0.1:18765/mtruss")));
		byte[] icon = { (byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff };
		assertArrayEquals(icon, ResponseDecoder.decodeBytes(Base64.encodeToString(icon, Base64.NO_WRAP)));
	}

	@Test
	public void textNotInTheEncodingDecodesToNothing() {
		assertEquals("", ResponseDecoder.decode("NOK"));
		assertEquals("", ResponseDecoder.decode("Y:SYS"));
		assertEquals("", ResponseDecoder.decode("/w=="));
		assertEquals(0, ResponseDecoder.decodeBytes("*").length);
	}
}
