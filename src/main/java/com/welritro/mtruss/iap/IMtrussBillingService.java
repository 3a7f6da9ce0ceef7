package com.welritro.mtruss.iap;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The MTruss billing service's interface, as its AIDL would be generated. The service is the
 * app's own (not exported), so a bound binder is always the local Stub and no proxy is needed.
 */
public interface IMtrussBillingService extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IMtrussBillingService {
		private static final String DESCRIPTOR = "com.welritro.mtruss.iap.IMtrussBillingService";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IMtrussBillingService interface: the local object of a
		 * binder of this process, null for any other.
		 */
		public static IMtrussBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMtrussBillingService) {
				return (IMtrussBillingService) iin;
			}
			return null;
		}

		public IBinder asBinder() {
			return this;
		}
	}

	/**
	 * Bundle with RESPONSE_CODE and, when it is 0, BUY_INTENT: a PendingIntent starting the
	 * purchase of the sku.
	 */
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;
}
