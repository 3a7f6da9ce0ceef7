package com.welritro.mtrussliband.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MTHudSvc extends Service {
	public IBinder onBind(Intent i) { return null; }
}
