package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing interface (the AIDL of the Play Store app, not part of
 * this project): the type alone, with the calls the app makes. No store is on the device here, so
 * nothing implements it and Play payments answer "unsupported"; a binder that does implement it
 * locally is handed on by Stub.asInterface.
 */
public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;
	abstract class Stub {
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public static IInAppBillingService asInterface(IBinder b) {
			IInterface local = (b == null) ? null : b.queryLocalInterface(DESCRIPTOR);
			return (local instanceof IInAppBillingService) ? (IInAppBillingService) local : null;
		}
	}
}
