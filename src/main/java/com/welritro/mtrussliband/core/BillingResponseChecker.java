package com.welritro.mtrussliband.core;

import android.os.Bundle;

class BillingResponseChecker {
	static int getResponseCode(Bundle b) { return 0; }
}
