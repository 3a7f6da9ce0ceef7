package com.welritro.mtrussliband.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MTSmsReceiver extends BroadcastReceiver {
	public void onReceive(Context c, Intent i) { }
}
