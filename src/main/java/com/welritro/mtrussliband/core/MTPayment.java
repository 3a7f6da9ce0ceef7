package com.welritro.mtrussliband.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment as the SDK runs it: what is bought (licence id, limits, price), how it is paid
 * (bill type, short code and keyword, Play product), the texts of its confirmation and the
 * results a way to pay brings back (transaction, purchase data and signature, operator consent).
 * Handed between the billing service, MTrussIAPActivity and the IAP helper as a Parcelable.
 */
public class MTPayment implements Parcelable {
	public String PDATA = "", SDATA = "", iLicDays = "", iLicPlays = "", iLicTime = "", sAppID = "", sChanID = "", sBillType = "",
			sConfMessage = "", sCurrency = "", sGPlayDeveloperPayload = "", sGPlayPackage = "", sGPlayPurchaseType = "",
			sGPlaySKU = "", sKeyWord = "", sLicID = "", sLicOption = "", sPrice = "", sShortCode = "", sTerms = "", sTxnID = "",
			sTxtCancel = "", sTxtOK = "", sTxtTerms = "", sExtraTPCMTMessage = "", sExtraTPCMTReply = "", sExtraTPCMTSender = "";
	public int iLicType;
	public boolean bIsIAP;

	public MTPayment() {
	}

	private MTPayment(Parcel in) {
		String[] s = new String[27];
		in.readStringArray(s);
		setStrings(s);
		iLicType = in.readInt();
		bIsIAP = in.readInt() != 0;
	}

	/** A copy of this payment: changing one leaves the other as it was. */
	public MTPayment copy() {
		MTPayment copy = new MTPayment();
		copy.setStrings(getStrings());
		copy.iLicType = iLicType;
		copy.bIsIAP = bIsIAP;
		return copy;
	}

	private String[] getStrings() {
		return new String[] { PDATA, SDATA, iLicDays, iLicPlays, iLicTime, sAppID, sChanID, sBillType, sConfMessage,
				sCurrency, sGPlayDeveloperPayload, sGPlayPackage, sGPlayPurchaseType, sGPlaySKU, sKeyWord, sLicID,
				sLicOption, sPrice, sShortCode, sTerms, sTxnID, sTxtCancel, sTxtOK, sTxtTerms, sExtraTPCMTMessage,
				sExtraTPCMTReply, sExtraTPCMTSender };
	}

	private void setStrings(String[] s) {
		for (int i = 0; i < s.length; i++) {
			if (s[i] == null) s[i] = "";
		}
		PDATA = s[0]; SDATA = s[1]; iLicDays = s[2]; iLicPlays = s[3]; iLicTime = s[4]; sAppID = s[5]; sChanID = s[6];
		sBillType = s[7]; sConfMessage = s[8]; sCurrency = s[9]; sGPlayDeveloperPayload = s[10]; sGPlayPackage = s[11];
		sGPlayPurchaseType = s[12]; sGPlaySKU = s[13]; sKeyWord = s[14]; sLicID = s[15]; sLicOption = s[16];
		sPrice = s[17]; sShortCode = s[18]; sTerms = s[19]; sTxnID = s[20]; sTxtCancel = s[21]; sTxtOK = s[22];
		sTxtTerms = s[23]; sExtraTPCMTMessage = s[24]; sExtraTPCMTReply = s[25]; sExtraTPCMTSender = s[26];
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(getStrings());
		out.writeInt(iLicType);
		out.writeInt(bIsIAP ? 1 : 0);
	}

	public static final Parcelable.Creator<MTPayment> CREATOR = new Parcelable.Creator<MTPayment>() {
		public MTPayment createFromParcel(Parcel in) {
			return new MTPayment(in);
		}

		public MTPayment[] newArray(int n) {
			return new MTPayment[n];
		}
	};
}
