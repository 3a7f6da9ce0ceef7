package com.welritro.mtrussliband.lib;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The encoding of the service's answers and of stored options: Base64 (no line breaks) of UTF-8
 * text. Text that is not in this encoding decodes to "".
 */
public class ResponseDecoder {

	public static String encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		}
		catch (Exception e) {
			// A null text throws here and gives "".
			return "";
		}
	}

	public static String decode(String encoded) {
		try {
			// Whitespace is stripped first, so wrapped Base64 still decodes.
			String text = encoded.replaceAll("\\s", "");
			// Needs a length that is a multiple of 4 and the Base64 alphabet with at most two '='
			// at the end. "abc" (3 characters) gives "".
			if (text.length() % 4 != 0 || !text.matches("[A-Za-z0-9+/]*={0,2}")) {
				return "";
			}
			byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
			// A strict decoder throws on malformed UTF-8, which gives "".
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		}
		catch (Exception e) {
			return "";
		}
	}

	/** The bytes the text was encoded from (an icon, say); none when it is not Base64. */
	public static byte[] decodeBytes(String encoded) {
		try {
			// DEFAULT tolerates line breaks. Input that is not Base64 throws and gives the empty
			// array.
			return Base64.decode(encoded, Base64.DEFAULT);
		}
		catch (Exception e) {
			return new byte[0];
		}
	}

	/** The service address, kept encoded in the settings. */
	public static String decodeAddress(String encoded) {
		return decode(encoded);
	}
}
