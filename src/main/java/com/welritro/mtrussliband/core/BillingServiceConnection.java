/*
 * Keeps the SDK's billing service reference and connected flag in step with the binding: both are
 * set when the service connects and cleared when it disconnects.
 */
package com.welritro.mtrussliband.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {
	final MTrussSDK sdk;

	BillingServiceConnection(MTrussSDK sdk) {
		this.sdk = sdk;
	}

	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		// Wraps the raw binder in the billing AIDL interface so the SDK can call it.
		this.sdk.billingService = IInAppBillingService.Stub
				.asInterface(binder);
		this.sdk.billingConnected = true;
	}

	public void onServiceDisconnected(ComponentName name) {
		this.sdk.billingService = null;
		this.sdk.billingConnected = false;
	}
}
