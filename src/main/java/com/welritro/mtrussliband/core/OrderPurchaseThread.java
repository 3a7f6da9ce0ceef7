package com.welritro.mtrussliband.core;

class OrderPurchaseThread extends Thread {
	OrderPurchaseThread(MTrussIAPActivity a, String s) { }
}
