package com.welritro.mtrussliband.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welritro.mtruss.iap.IMtrussBillingService;

class BillingServiceConnection2 implements ServiceConnection {
	final ClientGame game;

	BillingServiceConnection2(ClientGame game) {
		this.game = game;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		this.game.billingService = IMtrussBillingService.Stub.asInterface(binder);
	}

	public void onServiceDisconnected(ComponentName name) {
		this.game.billingService = null;
	}
}
