package com.welritro.mtrussliband.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BillingServiceConnection2 implements ServiceConnection {
	BillingServiceConnection2(ClientGame g) { }
	public void onServiceConnected(ComponentName n, IBinder b) { }
	public void onServiceDisconnected(ComponentName n) { }
}
