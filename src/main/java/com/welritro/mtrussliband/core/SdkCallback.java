package com.welritro.mtrussliband.core;

class SdkCallback implements MTrussSDKListener.OnDoActionListener {
	SdkCallback(MTrussIAPActivity a) { }
	public void onAction(int id, Object o) { }
}
