/*
 * Calls vChallengeResponse on a new thread with 1 and the IMEI, MCC and MNC joined together.
 */
package com.welritro.mtrussliband.core;

class DeviceIdThread extends Thread {
	final MTrussSDK sdk;

	DeviceIdThread(MTrussSDK sdk) {
		this.sdk = sdk;
	}

	public void run() {
		this.sdk
				.vChallengeResponse(
						1,
						MTrussSDK.GLO_IMEI + MTrussSDK.GLO_MCC
								+ MTrussSDK.GLO_MNC);
	}
}
