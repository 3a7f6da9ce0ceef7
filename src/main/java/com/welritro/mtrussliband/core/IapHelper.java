/*
 * Single shared entry point for the in-app billing calls. Each public request stores the caller's
 * listener and starts a worker thread, which posts to the server and reports back through
 * notifyListener. Construction fills the static device and app fields in MTrussSDK, such as the
 * app and channel IDs, IMEI, IMSI, MCC, MNC, package, version and label. buildParams then sends
 * these fields with every request. Only one listener is kept at a time, so a new request replaces
 * the listener of any request still running.
 */
package com.welritro.mtrussliband.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.welritro.mtrussliband.lib.ResponseDecoder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IapHelper {
	Context context;
	/**
	 * Scheme put before serviceAddress to form every request URL.
	 */
	static String httpPrefix = "http://";
	private static IapHelper instance = null;
	ActionListener listener = null;
	String host = "";
	String serviceAddress = "";
	SdkLogger logger = null;

	/**
	 * Order matters here: loadConnector must run before the service address is decoded from
	 * sConnector.
	 */
	private IapHelper(String appID, String chanID, Context ctx) {
		logger = SdkLogger.getInstance();
		logger.log("MTrussIAPHelper:init");
		context = ctx;
		MTrussSDK.GLO_APP_ID = appID;
		MTrussSDK.GLO_APP_CHAN_ID = chanID;
		MTrussSDK.GLO_APP_PLATFORM = Build.MANUFACTURER + " " + Build.MODEL;
		MTrussSDK.loadConnector(ctx);
		serviceAddress = ResponseDecoder.decodeAddress(MTrussSDK.sConnector);

		// Telephony lookups are best effort: on any exception, fields assigned before it keep
		// their new values and later ones stay as they were. For a SIM operator of 310260, MCC
		// becomes 310 and MNC becomes 260.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			MTrussSDK.GLO_IMSI = tm.getSubscriberId();
			MTrussSDK.GLO_IMEI = tm.getDeviceId();
			MTrussSDK.GLO_MCC = tm.getSimOperator().substring(0, 3);
			MTrussSDK.GLO_MNC = tm.getSimOperator().substring(3);
		} catch (Exception e) {
		}
		MTrussSDK.GLO_APP_PACKAGE = context.getApplicationContext()
				.getPackageName();
		try {
			ApplicationInfo applicationInfo = this.context
					.getApplicationInfo();
			PackageManager packageManager = this.context
					.getPackageManager();
			PackageInfo pinfo = packageManager.getPackageInfo(
					MTrussSDK.GLO_APP_PACKAGE, 0);
			MTrussSDK.GLO_APP_APPVERID = String.valueOf(pinfo.versionCode);
			MTrussSDK.GLO_APP_APPVERNAME = pinfo.versionName;
			CharSequence applicationLabel = packageManager
					.getApplicationLabel(applicationInfo);
			if (applicationLabel != null) {
				// The label is stored with a space in front, so a label Demo is sent with one
				// leading space.
				MTrussSDK.GLO_APP_NAME = (" " + applicationLabel.toString());
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Arguments count only on the first call. Later calls return the existing instance and ignore
	 * any new IDs or context.
	 */
	public static IapHelper getInstance(String appID, String chanID,
			Context ctx) {
		if (instance == null) {
			instance = new IapHelper(appID, chanID, ctx);
		}
		return instance;
	}

	/**
	 * Does nothing when no listener is set. A null Bundle is replaced by an empty one, so a
	 * listener never receives null.
	 */
	void notifyListener(int id, Bundle data) {
		if (this.listener != null) {
			if (data == null)
				data = new Bundle();
			this.listener.onAction(id, data);
		}
	}

	/**
	 * Returns a new mutable list on each call, which is what lets the worker threads append their
	 * own action fields. PIN is the IMEI, MCC and MNC joined: an IMEI of 123 with 310 and 260
	 * gives 123310260.
	 */
	public synchronized List buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UIDMSN", MTrussSDK.GLO_MSISDN));
		params.add(new BasicNameValuePair("apid", MTrussSDK.GLO_APP_ID));
		params.add(new BasicNameValuePair("cid",
				MTrussSDK.GLO_APP_CHAN_ID));
		params.add(new BasicNameValuePair("smsc", MTrussSDK.GLO_APP_SMSC));
		params.add(new BasicNameValuePair("ver",
				MTrussSDK.GLO_APP_VERSION));
		params.add(new BasicNameValuePair("build",
				MTrussSDK.GLO_APP_BUILD));
		params.add(new BasicNameValuePair("platform",
				MTrussSDK.GLO_APP_PLATFORM));
		params.add(new BasicNameValuePair("mcc", MTrussSDK.GLO_MCC));
		params.add(new BasicNameValuePair("mnc", MTrussSDK.GLO_MNC));
		params.add(new BasicNameValuePair("imei", MTrussSDK.GLO_IMEI));
		params.add(new BasicNameValuePair("imsi", MTrussSDK.GLO_IMSI));
		params.add(new BasicNameValuePair("PIN", MTrussSDK.GLO_IMEI
				+ MTrussSDK.GLO_MCC + MTrussSDK.GLO_MNC));
		params.add(new BasicNameValuePair("gcmid", MTrussSDK.GLO_APP_GCMID));
		params.add(new BasicNameValuePair("ctname", MTrussSDK.GLO_APP_NAME));
		params.add(new BasicNameValuePair("ctpkg",
				MTrussSDK.GLO_APP_PACKAGE));
		params.add(new BasicNameValuePair("ctvern",
				MTrussSDK.GLO_APP_APPVERNAME));
		params.add(new BasicNameValuePair("ctverid",
				MTrussSDK.GLO_APP_APPVERID));
		// Joining with an empty string turns the template version into text.
		params.add(new BasicNameValuePair("tplver",
				MTrussSDK.GLO_TPL_VERSION + ""));

		return params;
	}

	public void consumePurchase(int apiVersion, String packageName,
			String purchaseToken, ActionListener listener) {
		// The listener is replaced before the thread starts, so the result reaches this caller.
		this.listener = listener;
		logger.log("MTrussIAPHelper:consumePurchase");
		new ConsumePurchaseThread(this, packageName, purchaseToken).start();
	}

	public void getSkuDetails(Bundle skusBundle, ActionListener listener) {
		logger.log("MTrussIAPHelper:getSKUDetails");
		this.listener = listener;
		// A Bundle without ITEM_ID_LIST fails at once with code 3 and an empty Bundle, and no
		// thread is started.
		if ((!skusBundle.containsKey("ITEM_ID_LIST"))) {
			logger.log("MTrussIAPHelper:getSKUDetails:ERROR:No SKU LISTS");
			notifyListener(3, null);
		} else {
			new SkuDetailsThread(this, skusBundle).start();
		}
	}

	public void getSecondarySku(MTPayment pay, ActionListener listener) {
		logger.log("MTrussIAPHelper:getSecondarySKU");
		this.listener = listener;
		new SecondarySkuThread(this, pay).start();
	}

	public void getPurchases(ActionListener listener) {
		logger.log("MTrussIAPHelper:getPurchases");
		this.listener = listener;
		new PurchasesThread(this).start();
	}

	public void getTxnId(String purchaseType, MTPayment pay,
			ActionListener listener) {
		logger.log("MTrussIAPHelper:getTxnId");
		this.listener = listener;
		new TxnIdThread(this, pay, purchaseType).start();
	}
}
