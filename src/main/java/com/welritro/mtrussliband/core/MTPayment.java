package com.welritro.mtrussliband.core;

import android.os.Parcel;
import android.os.Parcelable;

public class MTPayment implements Parcelable {
	public String PDATA = "", SDATA = "", iLicDays = "", iLicPlays = "", iLicTime = "", sAppID = "", sChanID = "", sBillType = "",
			sConfMessage = "", sCurrency = "", sGPlayDeveloperPayload = "", sGPlayPackage = "", sGPlayPurchaseType = "",
			sGPlaySKU = "", sKeyWord = "", sLicID = "", sLicOption = "", sPrice = "", sShortCode = "", sTerms = "", sTxnID = "",
			sTxtCancel = "", sTxtOK = "", sTxtTerms = "", sExtraTPCMTMessage = "", sExtraTPCMTReply = "", sExtraTPCMTSender = "";
	public int iLicType;
	public boolean bIsIAP;
	public MTPayment clone1() { return this; }
	public int describeContents() { return 0; }
	public void writeToParcel(Parcel out, int flags) { }
	public static final Parcelable.Creator<MTPayment> CREATOR = new Parcelable.Creator<MTPayment>() {
		public MTPayment createFromParcel(Parcel in) { return new MTPayment(); }
		public MTPayment[] newArray(int n) { return new MTPayment[n]; }
	};
}
