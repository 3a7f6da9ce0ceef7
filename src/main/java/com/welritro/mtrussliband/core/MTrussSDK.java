package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SmsManager;

import com.android.vending.billing.IInAppBillingService;
import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.ResponseDecoder;
import com.welritro.mtrussliband.lib.SessionHolder;
import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.Styles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The payment engine. A screen creates it with its listener, hands it payments (makePayment)
 * and gets each result as a code on the UI thread (see MTrussSDKListener). One payment runs at a
 * time: it is confirmed (ConfirmDialogRunnable, when it has a confirmation text), paid the way
 * its bill type says (billPath), its intermediate steps settled here (vPaymentFinished) and its
 * result reported (vGetScreen); a paid payment that is not IAP then saves its licence
 * (LicenseCheckThread: 108 / 109).
 */
public class MTrussSDK {
	public static String GLO_APP_APPVERID = "", GLO_APP_APPVERNAME = "", GLO_APP_BUILD = "", GLO_APP_CHAN_ID = "",
			GLO_APP_GCMID = "", GLO_APP_ID = "", GLO_APP_NAME = "", GLO_APP_NAME1 = "", GLO_APP_PACKAGE = "",
			GLO_APP_PLATFORM = "", GLO_APP_SMSC = "", GLO_APP_VERSION = "", GLO_GPL_K = "", GLO_IMEI = "",
			GLO_IMSI = "", GLO_MCC = "", GLO_MNC = "", GLO_MSISDN = "", GLO_OPTIONS_KEYWORD = "",
			GLO_OPTIONS_MSISDN = "", GLO_OPTIONS_VALIDMNC = "", GLO_SERVER_ALERT = "", GLO_SMS_ID = "", GLO_UUID = "";
	public static int GLO_TPL_VERSION = 0, GLO_IAP_VER = 0;
	public static String HTTP_TRANSPORT = "http://";
	/** The service address in ResponseDecoder's encoding: the app's mtruss.connector setting (loadConnector). */
	public static String sConnector = "";
	public static boolean bIsLicensedBilling, bLastTransactionSuccess, bPaymentUnderProcess, ifReceived, cancelled;

	/** The ways to pay a bill type leads to (billPath). */
	static final int PAY_UNSUPPORTED = 0, PAY_SMS = 1, PAY_SMS_CONSENT = 2, PAY_PIN = 3, PAY_WAP = 4, PAY_ONLINE = 5,
			PAY_PLAY = 6, PAY_IAP = 7;
	static final String ACTION_SMS_SENT = "com.welritro.mtrussliband.SMS_SENT";
	static final String ACTION_SMS_DELIVERED = "com.welritro.mtrussliband.SMS_DELIVERED";
	/** The request code PurchaseIntentThread starts the Play purchase with. */
	static final int REQUEST_PLAY_PURCHASE = 1001;

	private static MTrussSDK instance = null;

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

	private final MTrussSDKListener.OnDoActionListener listener;
	private BillingServiceConnection billingConnection;
	private SmsSentReceiver smsSentReceiver;
	private SmsDeliveredReceiver smsDeliveredReceiver;
	private IfStatusReceiver ifStatusReceiver;
	private boolean statusRetried;

	public MTrussSDK(String appId, String chanId, Activity activity, MTrussSDKListener.OnDoActionListener listener, boolean licensedBilling) {
		instance = this;
		this.msactivity = activity;
		this.listener = listener;
		loadConnector(activity);
		sURL = ResponseDecoder.decodeAddress(sConnector);
		sURLTPC = sURL;
		SessionHolder.getInstance().init(activity);

		// the device and app details: the IAP helper reads them for the requests both send
		IapHelper.getInstance(appId, chanId, activity.getApplicationContext());
		if (GLO_IMSI == null) GLO_IMSI = "";
		if (GLO_IMEI == null) GLO_IMEI = "";
		if (GLO_APP_APPVERNAME == null) GLO_APP_APPVERNAME = "";
		if (GLO_APP_VERSION.length() == 0) GLO_APP_VERSION = GLO_APP_APPVERNAME;
		if (GLO_APP_BUILD.length() == 0) GLO_APP_BUILD = GLO_APP_APPVERID;
		if (GLO_UUID.length() == 0) GLO_UUID = String.valueOf(HttpHelper.getInstance().getOrCreateRandomId());
		try {
			GLO_APP_NAME = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
		} catch (Exception e) {
			logger.logError("MTrussSDK-no application label " + e);
		}
		GLO_APP_NAME1 = GLO_APP_NAME;
		setAppDetails(appId, chanId, licensedBilling);

		mtConfig = LicenseMenu.createInstance(this);
		confirmClickListener = new PaymentTermsListener(this);
		termsClickListener = new SdkCallbackClickListener(this);

		// Play billing, when the store is on the device
		Intent playIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		playIntent.setPackage("com.android.vending");
		List services = activity.getPackageManager().queryIntentServices(playIntent, 0);
		if (services != null && !services.isEmpty()) {
			billingConnection = new BillingServiceConnection(this);
			billingAvailable = activity.bindService(playIntent, billingConnection, Context.BIND_AUTO_CREATE);
		}
		logger.log("MTrussSDK-" + appId + "/" + chanId + " service " + sURL + " Play billing " + billingAvailable);
	}

	public static MTrussSDK getInstance() {
		return instance;
	}

	/** Reads the service address from the app's mtruss.connector meta-data, unless it is set already. */
	public static void loadConnector(Context context) {
		if (sConnector.length() > 0) return;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get("mtruss.connector");
			// a resource reference (@string/...) comes as its id
			if (value instanceof Integer) sConnector = context.getString(((Integer) value).intValue());
			else if (value != null) sConnector = value.toString();
		} catch (Exception e) {
			SdkLogger.getInstance().logError("loadConnector-" + e);
		}
	}

	public void setAppDetails(String appId, String chanId, boolean licensedBilling) {
		GLO_APP_ID = appId;
		GLO_APP_CHAN_ID = chanId;
		bIsLicensedBilling = licensedBilling;
	}

	/** The form every request to the service starts with (the one IapHelper sends). */
	@SuppressWarnings("unchecked")
	List<NameValuePair> getParams() {
		return IapHelper.getInstance(GLO_APP_ID, GLO_APP_CHAN_ID, msactivity.getApplicationContext()).buildParams();
	}

	/** The way to pay of a bill type: the one place bill types are told apart. */
	static int billPath(String billType) {
		if (billType.startsWith("CHK")) return PAY_SMS; // licence check: an SMS with the options' keyword
		if (billType.startsWith("BSMTPC")) return PAY_SMS_CONSENT;
		if (billType.startsWith("BPIN") || billType.startsWith("BPNS")) return PAY_PIN;
		if (billType.startsWith("BONTPC") || billType.startsWith("BONEXTCCP")) return PAY_WAP;
		if (billType.startsWith("BONL")) return PAY_ONLINE;
		if (billType.startsWith("BGPLAY")) return PAY_PLAY;
		if (billType.startsWith("BIAP")) return PAY_IAP;
		if (billType.startsWith("B")) return PAY_SMS;
		return PAY_UNSUPPORTED;
	}

	public void makePayment(ActionItem item, boolean isIap) {
		makePayment(buildPayment(item, isIap));
	}

	/** The payment of a menu entry: its bill type, confirmation text, option id, price and licence limits. */
	MTPayment buildPayment(ActionItem item, boolean isIap) {
		MTPayment payment = new MTPayment();
		payment.bIsIAP = isIap;
		payment.sAppID = GLO_APP_ID;
		payment.sChanID = GLO_APP_CHAN_ID;
		payment.sBillType = item.actionId;
		payment.sConfMessage = item.actionValue;
		payment.sLicID = String.valueOf(item.optionId);
		payment.sLicOption = "olic=" + payment.sLicID;
		payment.iLicType = item.itemType;
		// labels of an entry of the service: text, price, currency, limits ("uses/value"), days
		if (item.labels != null && item.labels.length >= 5) {
			payment.sPrice = item.labels[1];
			payment.sCurrency = item.labels[2];
			payment.iLicDays = item.labels[4];
			payment.iLicPlays = item.labels[3];
			payment.iLicTime = "0";
			if (payment.iLicPlays.indexOf("/") >= 0) {
				payment.iLicTime = payment.iLicPlays.substring(payment.iLicPlays.indexOf("/") + 1);
				payment.iLicPlays = payment.iLicPlays.substring(0, payment.iLicPlays.indexOf("/"));
			}
		}
		payment.sShortCode = GLO_OPTIONS_MSISDN;
		payment.sKeyWord = GLO_OPTIONS_KEYWORD;
		payment.sGPlaySKU = payment.sLicID;
		payment.sGPlayPackage = GLO_APP_PACKAGE;
		payment.sGPlayPurchaseType = "inapp";
		payment.sGPlayDeveloperPayload = payment.sLicOption;
		return payment;
	}

	public void makePayment(MTPayment payment) {
		if (bPaymentUnderProcess) {
			logger.log("makePayment-an earlier payment is in process");
			runOnUi(new MessageDialogRunnable(this, Styles.getText("TXT_ERROR_EXISTINGBILLINGINPROCESS")));
			return;
		}
		bPaymentUnderProcess = true;
		bLastTransactionSuccess = false;
		cancelled = false;
		ifReceived = false;
		tpcPending = false;
		holdAttempts = false;
		statusRetried = false;
		paramPayment = payment;
		if (payment.sAppID.length() == 0) payment.sAppID = GLO_APP_ID;
		if (payment.sChanID.length() == 0) payment.sChanID = GLO_APP_CHAN_ID;
		if (payment.sTxtOK.length() == 0) payment.sTxtOK = Styles.getText("TXT_OK");
		if (payment.sTxtCancel.length() == 0) payment.sTxtCancel = Styles.getText("TXT_CANCEL");
		if (payment.sTxtTerms.length() == 0) payment.sTxtTerms = Styles.getText("TXT_TERMS");
		// the confirmation tells "no terms" by reference to "": an empty text from a parcel is another object
		if (payment.sTerms.length() == 0) payment.sTerms = "";
		logger.log("makePayment-" + payment.sBillType + " licence " + payment.sLicID + " IAP " + payment.bIsIAP);
		if (payment.sConfMessage.length() > 0) {
			runOnUi(new ConfirmDialogRunnable(this));
		} else {
			onTermsAccepted();
		}
	}

	/** The payment is confirmed: pay it the way its bill type says. */
	void onTermsAccepted() {
		switch (billPath(paramPayment.sBillType)) {
		case PAY_SMS:
		case PAY_SMS_CONSENT:
			sendPaymentSms();
			break;
		case PAY_PIN:
			showPinInput();
			break;
		case PAY_WAP:
			msactivity.startActivity(new Intent(msactivity, MTWapGW.class));
			break;
		case PAY_ONLINE:
			showProgress(Styles.getText("TXT_PROCESSING_WAIT"));
			new OnlineLicenseThread(this).start();
			break;
		case PAY_PLAY:
			new PurchaseIntentThread(this).start();
			break;
		case PAY_IAP:
			showProgress(Styles.getText("TXT_PROCESSING_WAIT"));
			new IapOptionsThread(this).start();
			break;
		default:
			logger.logError("onTermsAccepted-bill type not supported: " + paramPayment.sBillType);
			vPaymentFinished(110, paramPayment);
		}
	}

	void onTermsNeutral() {
		runOnUi(new TermsDialogRunnable(this));
	}

	/** Back from the terms to the confirmation. */
	void runCallback() {
		runOnUi(new ConfirmDialogRunnable(this));
	}

	/** The payment SMS: to the short code, the keyword with the details the service reads. */
	private void sendPaymentSms() {
		if (smsSentReceiver == null) {
			smsSentReceiver = new SmsSentReceiver(this);
			smsDeliveredReceiver = new SmsDeliveredReceiver(this);
			register(smsSentReceiver, ACTION_SMS_SENT);
			register(smsDeliveredReceiver, ACTION_SMS_DELIVERED);
		}
		// the licence SMS or the operator's consent request can come at any time from now
		registerIfStatus();
		new ImeiSendThread(this).start();
		showProgress(Styles.getText("TXT_PROCESSING_WAIT"));
		try {
			String text = LicenseMenu.replaceAllText(LicenseMenu.getLicenseValue(), paramPayment.sKeyWord, GLO_APP_NAME,
					paramPayment.sLicID, paramPayment.sPrice, paramPayment.iLicType, paramPayment.sTxnID, "");
			logger.log("sendPaymentSms-to " + paramPayment.sShortCode + ": " + text);
			SmsManager.getDefault().sendTextMessage(paramPayment.sShortCode, null, text,
					broadcast(ACTION_SMS_SENT), broadcast(ACTION_SMS_DELIVERED));
		} catch (Exception e) {
			logger.logError("sendPaymentSms-" + e);
			vPaymentFinished(104, paramPayment);
		}
	}

	private PendingIntent broadcast(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(msactivity.getPackageName());
		return PendingIntent.getBroadcast(msactivity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	private void register(BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) msactivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else msactivity.registerReceiver(receiver, filter);
	}

	private synchronized void registerIfStatus() {
		if (ifStatusReceiver != null) return;
		ifStatusReceiver = new IfStatusReceiver(this);
		register(ifStatusReceiver, MTSmsReceiver.ACTION_IFSTATUS);
	}

	private synchronized void unregisterIfStatus() {
		if (ifStatusReceiver == null) return;
		try {
			msactivity.unregisterReceiver(ifStatusReceiver);
		} catch (Exception e) { }
		ifStatusReceiver = null;
	}

	/** No network to ask the service: wait for the confirmation SMS, at most LicenseMenu.longTimeout. */
	void vWaitforMT() {
		logger.log("vWaitforMT-waiting for the confirmation SMS");
		registerIfStatus();
		new PaymentTimeoutThread(this).start();
	}

	/**
	 * A step of the payment is over. The intermediate ones are settled here: 202 the SMS went out
	 * (poll the service, or wait for the confirmation SMS without network), 203 the IAP options
	 * are in the payment (pay them), 401 / 402 the operator asks for consent (with / without a
	 * readable request). Every other code is the payment's result.
	 */
	void vPaymentFinished(int code, MTPayment payment) {
		logger.log("vPaymentFinished-" + code);
		switch (code) {
		case 202:
			if (HttpHelper.isNetworkAvailable(msactivity)) new PaymentStatusThread(this).start();
			else vWaitforMT();
			return;
		case 203:
			if (billPath(paramPayment.sBillType) != PAY_IAP) {
				showProgress("");
				onTermsAccepted();
				return;
			}
			code = 204; // the options name no other way to pay
			break;
		case 401:
			showTpcConsent();
			return;
		case 402:
			runOnUi(new MessageDialogRunnable(this, Styles.getText("TXT_TPCG_MESSAGE_NOT_CONFIGRED")));
			return;
		}
		vGetScreen(code, payment);
	}

	/**
	 * Reports a code to the listener on the UI thread. A payment's result (codes under 300) also
	 * ends the payment: the poll and the wait stop, the progress closes; a paid payment that is not
	 * IAP goes on to save its licence (LicenseCheckThread), a timeout to one more status request
	 * (DeviceIdThread), a result the licence SMS brought is told to the service (ImeiStatusSendThread).
	 */
	void vGetScreen(final int code, final MTPayment p) {
		logger.log("vGetScreen-" + code);
		boolean saveLicence = false;
		if (code < 300) {
			boolean bySms = bPaymentUnderProcess && ifReceived;
			if (code == 101) bLastTransactionSuccess = true;
			saveLicence = code == 101 && p != null && !p.bIsIAP;
			if (!saveLicence) bPaymentUnderProcess = false;
			cancelled = true;
			ifReceived = true;
			holdAttempts = false;
			unregisterIfStatus();
			showProgress("");
			if (bySms && (code == 101 || code == 102)) new ImeiStatusSendThread(this).start();
		}
		runOnUi(new Runnable() {
			public void run() {
				if (listener != null) listener.onAction(code, p);
			}
		});
		if (saveLicence) new LicenseCheckThread(this).start();
		if (code == 106) new DeviceIdThread(this).start();
	}

	/**
	 * Sends the device id to the service (form of MTrussPin with chmode and devid). Mode 0 only
	 * tells it; mode 1 asks the payment's status: paid after the payment ended unpaid means it went
	 * through late, and it is reported paid; no answer is asked once more (DeviceIdRetryThread).
	 */
	void vChallengeResponse(int mode, String deviceId) {
		if (!HttpHelper.isNetworkAvailable(msactivity)) return;
		List<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("mtpg", "MTrussPin"));
		params.add(new BasicNameValuePair("chmode", String.valueOf(mode)));
		params.add(new BasicNameValuePair("devid", deviceId));
		String url = HTTP_TRANSPORT + sURL;
		logger.log("vChallengeResponse-URL:" + url + "::" + params);
		String result = HttpHelper.fetchUrl(url, url, params, msactivity, 0);
		if (mode == 0) return;
		String answer = LicenseMenu.buildRequestUrlText(ResponseDecoder.decode(result), "\\n", "\n").trim();
		logger.log("vChallengeResponse-" + answer);
		if (answer.length() == 0) {
			if (statusRetried) return;
			statusRetried = true;
			try {
				Thread.sleep(LicenseMenu.shortTimeout);
			} catch (InterruptedException e) { }
			new DeviceIdRetryThread(this).start();
		} else if ((paramPayment.bIsIAP ? answer.startsWith("Y") : answer.indexOf("SYS") > -1)
				&& !bLastTransactionSuccess && paramPayment.sBillType.length() > 0) {
			vGetScreen(101, paramPayment);
		}
	}

	void showProgress(String message) {
		runOnUi(new ProgressDialogRunnable(this, message));
	}

	void showPinInput() {
		runOnUi(new PinInputDialog(this));
	}

	void showPinInputError() {
		runOnUi(new PinErrorDialog(this));
	}

	void submitPin(String pin) {
		new PinWapHelperThread(this, pin).start();
	}

	/** The BPNS activation code: checked by the service's MTrussBPNS page, as PinWapHelperThread does for BPIN. */
	void submitBpnsPin(final String pin) {
		new Thread() {
			public void run() {
				if (!HttpHelper.isNetworkAvailable(msactivity)) {
					vPaymentFinished(103, paramPayment);
					return;
				}
				List<NameValuePair> params = getParams();
				params.add(new BasicNameValuePair("mtpg", "MTrussBPNS"));
				params.add(new BasicNameValuePair("epin", pin));
				String option = paramPayment.sLicOption;
				if (option.indexOf("=") > -1)
					params.add(new BasicNameValuePair(option.substring(0, option.indexOf("=")), option.substring(option.indexOf("=") + 1)));
				String url = HTTP_TRANSPORT + sURL;
				logger.log("submitBpnsPin-URL:" + url + "::" + params);
				String result = HttpHelper.fetchUrl(url, url, params, msactivity, 0);
				if (result.length() == 0) {
					vPaymentFinished(103, paramPayment);
					return;
				}
				String answer = LicenseMenu.buildRequestUrlText(ResponseDecoder.decode(result), "\\n", "\n").trim();
				mtConfig.parseResponse(answer, new ArrayList(), "", "", paramPayment);
				vPaymentFinished(answer.indexOf("SYS") > -1 ? 101 : 102, paramPayment);
			}
		}.start();
	}

	/** The operator's consent request (TpcConsentDialog); the poll does not count meanwhile. */
	void showTpcConsent() {
		holdAttempts = true;
		runOnUi(new TpcConsentDialog(this));
	}

	void vProcessTPCMEssageInvalidAlert() {
		runOnUi(new TpcInputErrorDialog(this));
	}

	/** The consent reply, by SMS to the sender of the request. */
	void vProcessTPCMEssageSending(String to, String text) {
		holdAttempts = false;
		try {
			logger.log("vProcessTPCMEssageSending-to " + to);
			SmsManager.getDefault().sendTextMessage(to, null, text, null, null);
		} catch (Exception e) {
			logger.logError("vProcessTPCMEssageSending-" + e);
			vPaymentFinished(104, paramPayment);
		}
	}

	/** The licence text the WAP page hands to updateLic: paid (101) or not (102). */
	int iProcessWAPGWResp(String sLic) {
		String answer = LicenseMenu.buildRequestUrlText(ResponseDecoder.decode(sLic), "\\n", "\n").trim();
		logger.log("iProcessWAPGWResp-" + answer);
		if (answer.length() == 0) return 102;
		mtConfig.parseResponse(answer, new ArrayList(), "", "", paramPayment);
		if (paramPayment.bIsIAP ? answer.startsWith("Y") : answer.indexOf("SYS") > -1) return 101;
		return 102;
	}

	/** The WAP page's result (MTWapGW): 101 / 102, or 112 when it was left. */
	void vUpdateBONTPCStatus(int code) {
		vPaymentFinished(code, paramPayment);
	}

	public void vGetOnlineOptions() {
		new OnlineOptionsThread(this).start();
	}

	public void vGetOnlineRecom() {
		new OnlineOdpThread(this).start();
	}

	/**
	 * The result of the Play purchase PurchaseIntentThread started (request code 1001): the
	 * activity that started the SDK hands its onActivityResult here. The purchase goes to the
	 * service (GplayStatusUpdateThread), which reports 101 / 102 / 103. Returns whether it was
	 * the Play purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PLAY_PURCHASE) return false;
		String status = "NOK", orderId = "", packageName = "", productId = "", purchaseTime = "", purchaseState = "", purchaseToken = "";
		try {
			if (resultCode == Activity.RESULT_OK && BillingResponseChecker.getResponseCode(data.getExtras()) == 0) {
				JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
				orderId = purchase.optString("orderId");
				packageName = purchase.optString("packageName");
				productId = purchase.optString("productId");
				purchaseTime = purchase.optString("purchaseTime");
				purchaseState = purchase.optString("purchaseState");
				purchaseToken = purchase.optString("purchaseToken");
				status = "OK";
			}
		} catch (Exception e) {
			logger.logError("handleActivityResult-no purchase data " + e);
		}
		logger.log("handleActivityResult-Play purchase " + status);
		if (!HttpHelper.isNetworkAvailable(msactivity)) {
			vGetScreen(103, paramPayment);
			return true;
		}
		new GplayStatusUpdateThread(this, "GPLAY", status, orderId, packageName, productId, purchaseTime,
				purchaseState, purchaseToken).start();
		return true;
	}

	/** The screen that created the SDK closes: its receivers and the Play billing binding go. */
	public void vCleanupSDK() {
		// a payment still running ends with its screen: there is no one left to report it to
		if (bPaymentUnderProcess && instance == this) {
			cancelled = true;
			bPaymentUnderProcess = false;
		}
		unregisterIfStatus();
		try {
			if (smsSentReceiver != null) msactivity.unregisterReceiver(smsSentReceiver);
			if (smsDeliveredReceiver != null) msactivity.unregisterReceiver(smsDeliveredReceiver);
		} catch (Exception e) { }
		smsSentReceiver = null;
		smsDeliveredReceiver = null;
		if (billingConnection != null) {
			try {
				msactivity.unbindService(billingConnection);
			} catch (Exception e) { }
			billingConnection = null;
		}
		billingAvailable = false;
		if (progressDialog != null) showProgress("");
	}

	private void runOnUi(Runnable r) {
		msactivity.runOnUiThread(r);
	}
}
