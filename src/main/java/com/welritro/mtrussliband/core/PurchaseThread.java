package com.welritro.mtrussliband.core;

class PurchaseThread extends Thread {
	PurchaseThread(MTrussIAPActivity a) { }
}
