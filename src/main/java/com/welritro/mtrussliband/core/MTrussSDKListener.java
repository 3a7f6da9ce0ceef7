package com.welritro.mtrussliband.core;

public class MTrussSDKListener {
	public interface OnDoActionListener {
		void onAction(int actionID, Object source);
	}
}
