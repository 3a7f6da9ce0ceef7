package com.welritro.mtruss.iap;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMtrussBillingService extends IInterface {
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;
	abstract class Stub {
		public static IMtrussBillingService asInterface(IBinder b) { return null; }
	}
}
