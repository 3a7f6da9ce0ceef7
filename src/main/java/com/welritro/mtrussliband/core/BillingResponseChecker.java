package com.welritro.mtrussliband.core;

import android.os.Bundle;

/**
 * Reads the RESPONSE_CODE of a Play billing answer. Play leaves it out when all went well and
 * sends it as an Integer or, from some versions, as a Long.
 */
class BillingResponseChecker {
	static int getResponseCode(Bundle b) {
		Object code = b.get("RESPONSE_CODE");
		if (code == null) return 0;
		if (code instanceof Integer) return ((Integer) code).intValue();
		if (code instanceof Long) return (int) ((Long) code).longValue();
		return 6; // an answer Play does not give: taken as an error
	}
}
