package com.welritro.mtrussliband.core;

/**
 * What the SDK reports to the screen that started it, always on the UI thread: 101 paid,
 * 102 refused, 103 no network, 104 SMS not sent, 106 no answer in time, 107 cancelled,
 * 108/109 licence saved / not saved, 110 way to pay unsupported, 112 payment page left,
 * 204 no IAP options, 301/302 online options loaded / not, 303/304 recommendations loaded / not.
 */
public class MTrussSDKListener {
	/**
	 * actionID is one of the codes listed above. SdkCallback ignores any code it does not list.
	 */
	public interface OnDoActionListener {
		void onAction(int actionID, Object source);
	}
}
