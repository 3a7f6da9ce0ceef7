package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.vending.billing.IInAppBillingService;
import com.welritro.mtrussliband.widget.ActionItem;

import java.util.List;

public class MTrussSDK {
	public static String GLO_APP_APPVERID = "", GLO_APP_APPVERNAME = "", GLO_APP_BUILD = "", GLO_APP_CHAN_ID = "",
			GLO_APP_GCMID = "", GLO_APP_ID = "", GLO_APP_NAME = "", GLO_APP_NAME1 = "", GLO_APP_PACKAGE = "",
			GLO_APP_PLATFORM = "", GLO_APP_SMSC = "", GLO_APP_VERSION = "", GLO_GPL_K = "", GLO_IMEI = "",
			GLO_IMSI = "", GLO_MCC = "", GLO_MNC = "", GLO_MSISDN = "", GLO_OPTIONS_KEYWORD = "",
			GLO_OPTIONS_MSISDN = "", GLO_OPTIONS_VALIDMNC = "", GLO_SERVER_ALERT = "", GLO_SMS_ID = "", GLO_UUID = "";
	public static int GLO_TPL_VERSION = 0, GLO_IAP_VER = 0;
	public static String HTTP_TRANSPORT = "http://";
	public static String sConnector = "";
	public static boolean bIsLicensedBilling, bLastTransactionSuccess, bPaymentUnderProcess, ifReceived, cancelled;

	public Activity msactivity;
	public LicenseMenu mtConfig;
	public MTPayment paramPayment = new MTPayment();
	SdkLogger logger = SdkLogger.getInstance();
	String sURL = "", sURLTPC = "";
	ProgressDialog progressDialog;
	boolean tpcPending, holdAttempts, billingAvailable, billingConnected;
	IInAppBillingService billingService;
	PaymentTermsListener confirmClickListener;
	SdkCallbackClickListener termsClickListener;

	public MTrussSDK(String appId, String chanId, Activity activity, MTrussSDKListener.OnDoActionListener listener, boolean licensedBilling) { }
	public static MTrussSDK getInstance() { return null; }
	public void makePayment(MTPayment p) { }
	public void makePayment(ActionItem item, boolean b) { }
	MTPayment buildPayment(ActionItem item, boolean b) { return null; }
	List getParams() { return null; }
	void vPaymentFinished(int code, MTPayment p) { }
	void vGetScreen(int code, MTPayment p) { }
	public void vGetOnlineOptions() { }
	public void vGetOnlineRecom() { }
	void vChallengeResponse(int mode, String s) { }
	void vWaitforMT() { }
	void onTermsAccepted() { }
	void onTermsNeutral() { }
	void runCallback() { }
	void showProgress(String s) { }
	void showPinInput() { }
	void showPinInputError() { }
	void submitPin(String s) { }
	void submitBpnsPin(String s) { }
	void showTpcConsent() { }
	void vProcessTPCMEssageInvalidAlert() { }
	void vProcessTPCMEssageSending(String to, String text) { }
	int iProcessWAPGWResp(String s) { return 0; }
	void vUpdateBONTPCStatus(int s) { }
	public void setAppDetails(String a, String b, boolean c) { }
	public void vCleanupSDK() { }
}
