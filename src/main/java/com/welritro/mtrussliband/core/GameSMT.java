package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.blast.MainActivity;
import com.welritro.mtrussliband.crash.CrashReporter;
import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.SessionHolder;
import com.welritro.mtrussliband.lib.UsageRecord;
import com.welritro.mtrussliband.widget.Styles;

import java.io.IOException;
import java.util.Timer;

/**
 * The launcher: shows the splash while SplashThread waits, then GameHandler opens the licence menu
 * (the gallery one when the app ships assets/mtgal.json). Started again with the "exit" extra (the
 * menus' way out, CLEAR_TOP) it closes the app, after the message in sMessage if there is one.
 */
public class GameSMT extends Activity {
	// the app's default option config (asset mtconfig.txt, in ResponseDecoder's encoding); the
	// default recommendations; a message for the next screen
	public static String sConfigDefault = "", sConfigODPDefault = "", sMessage = "";
	// the app id and channel id the menus hand to MTrussSDK
	public static final String GLO_APP_ID = "MTG1001", GLO_APP_RES_ID = "01";
	static Timer timer;
	static boolean bInExitMode;
	static int iDelay = 2000, iTmrTime;
	static GameSMT mInstance;
	GameHandler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		uiHandler = new GameHandler(this);
		bInExitMode = getIntent().getBooleanExtra("exit", false);
		if (bInExitMode) {
			if (sMessage.length() > 0) {
				// GameHandler shows it and finishes on OK
				uiHandler.sendMessage(Message.obtain(uiHandler, 3, sMessage));
				sMessage = "";
			} else {
				finish();
			}
			return;
		}

		SessionHolder.getInstance().init(this);
		MTrussSDK.loadConnector(this);
		CrashReporter.install(this);
		readConfigDefault(this);

		LinearLayout splash = new LinearLayout(this);
		splash.setOrientation(LinearLayout.VERTICAL);
		splash.setGravity(Gravity.CENTER);
		splash.setBackgroundColor(Styles.STYLE_SPLASH_COLOR_BACKGROUND);
		ImageView icon = new ImageView(this);
		icon.setImageDrawable(getPackageManager().getApplicationIcon(getApplicationInfo()));
		splash.addView(icon);
		TextView name = new TextView(this);
		name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		name.setTextColor(Color.DKGRAY);
		splash.addView(name);
		setContentView(splash);

		new SplashThread(this).start();
	}

	/** Reads the app's default option config from its asset. */
	static void readConfigDefault(Context context) {
		try {
			sConfigDefault = HttpHelper.readStream(context.getAssets().open("mtconfig.txt")).trim();
		} catch (IOException e) {
		}
	}

	/**
	 * Ends a timed play after secs seconds: ExitTimerTask then shows MTHudSvc's overlay. The timer
	 * exists on return, so that notify can cancel it when the play has no valid licence.
	 */
	static void vEnableExitTmr(int secs) {
		iTmrTime = secs;
		TimerThread t = new TimerThread();
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Starts the game for the play whose licence use the caller has just consumed (the menus'
	 * case 4); licenseEmpty and value tell whether the play is timed (the caller armed the timer).
	 * The game starts only behind a licence that was valid for that use: without one (a catalogue
	 * STG entry, say) the menu comes back with TXT_FREETRIAL_OVER and its ways to get one.
	 */
	static void notify(Activity a, boolean licenseEmpty, int value) {
		UsageRecord licence = LicenseMenu.getLicense();
		boolean valid = false;
		if (licence != null) {
			// valid with the use just consumed given back
			licence.addUsage(-1);
			valid = licence.isValid();
			licence.addUsage(1);
		}
		if (!valid) {
			if (timer != null) {
				timer.cancel();
			}
			a.startActivity(new Intent(a, a.getClass()).putExtra("msg", Styles.getText("TXT_FREETRIAL_OVER")));
			return;
		}
		a.startActivity(new Intent(a, MainActivity.class));
	}
}
