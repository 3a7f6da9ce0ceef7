package com.welritro.mtrussliband.core;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.welritro.mtruss.iap.IMtrussBillingService;

/**
 * The app's MTruss billing service (bound with com.welritro.mtruss.iap.IMtrussBillingService.BIND).
 * A buy intent opens MTrussIAPActivity with the payment asked for as MTRUSS_PAY_OBJ.
 */
public class MTrussBillingService extends Service {
	private final IMtrussBillingService.Stub binder = new IMtrussBillingService.Stub() {
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			return buyIntent(packageName, sku, type, developerPayload);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	final Bundle buyIntent(String packageName, String sku, String type, String developerPayload) {
		MTPayment pay = new MTPayment();
		pay.sAppID = GameSMT.GLO_APP_ID;
		pay.sChanID = GameSMT.GLO_APP_RES_ID;
		pay.sGPlayPackage = packageName;
		pay.sGPlaySKU = sku;
		pay.sGPlayPurchaseType = type;
		pay.sGPlayDeveloperPayload = developerPayload;
		pay.bIsIAP = true;

		Intent intent = new Intent(this, MTrussIAPActivity.class);
		intent.putExtra("MTRUSS_PAY_OBJ", pay);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putParcelable("BUY_INTENT", pendingIntent);
		return response;
	}
}
