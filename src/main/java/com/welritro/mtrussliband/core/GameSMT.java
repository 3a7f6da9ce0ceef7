package com.welritro.mtrussliband.core;

import android.app.Activity;

import java.util.Timer;

public class GameSMT extends Activity {
	public static String sConfigDefault = "", sConfigODPDefault = "", sMessage = "", GLO_APP_ID = "", GLO_APP_RES_ID = "";
	static Timer timer;
	static boolean bInExitMode;
	static int iDelay = 2000, iTmrTime;
	static GameSMT mInstance;
	GameHandler uiHandler;
	static void vEnableExitTmr(int secs) { }
	static void notify(Activity a, boolean trialOver, int value) { }
}
