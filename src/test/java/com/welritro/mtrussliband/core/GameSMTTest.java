package com.welritro.mtrussliband.core;

import static com.welritro.mtrussliband.core.MTrussSDKHandlerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.welritro.mtrussliband.crash.CrashHandler;
import com.welritro.mtrussliband.lib.ResponseDecoder;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSMTTest {
	static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	@Before
	public void setUp() throws Exception {
		// These statics live for the whole process, so each test starts from the same values.
		resetApp();
		GameSMT.iDelay = 0;
		// The chained assignment empties all three strings, and the launch must fill the two
		// checked below.
		GameSMT.sMessage = GameSMT.sConfigDefault = MTrussSDK.sConnector = "";
	}

	GameSMT launch(Intent intent) {
		return Robolectric.buildActivity(GameSMT.class, intent).setup().get();
	}

	@Test
	public void launchShowsTheSplashThenTheGalleryMenu() {
		// LAUNCH is copied before setPackage because Intent is mutable and the shared constant
		// must stay without a package.
		assertEquals(GameSMT.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(new Intent(LAUNCH).setPackage("com.welritro.mtrussliband"), 0).activityInfo.name);
		GameSMT game = launch(LAUNCH);
		String splash = "";
		// The texts of every TextView are joined, so the check does not depend on which view holds
		// the title.
		for (TextView t : find(game.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) splash += t.getText();
		assertTrue(splash.contains("MTruss Game"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertTrue(ResponseDecoder.decodeAddress(MTrussSDK.sConnector).startsWith("127.0.0.1:"));
		assertTrue(ResponseDecoder.decode(GameSMT.sConfigDefault).startsWith("R:E:201:en:Puzzle Pack - free to try:"));

		Intent menu = nextStarted(game);
		assertEquals(MTrussSDKHandlerGalN.class.getName(), menu.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP, with no other flag added.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags());
		// without mtgal.json SplashThread asks for the licence menu, with the message for it
		GameSMT.sMessage = "Hello";
		game.uiHandler.sendMessage(Message.obtain(game.uiHandler, 0, "START"));
		menu = nextStarted(game);
		assertEquals(MTrussSDKHandler.class.getName(), menu.getComponent().getClassName());
		assertEquals("Hello", menu.getStringExtra("msg"));
		// The message is consumed: it is passed on once and then emptied.
		assertEquals("", GameSMT.sMessage);
	}

	@Test
	public void theExitExtraClosesTheAppAfterItsLastMessage() throws Exception {
		Intent exit = new Intent().putExtra("exit", true);
		// With the exit extra and no message pending, the activity finishes at once.
		assertTrue(launch(exit).isFinishing());
		assertTrue(GameSMT.bInExitMode);
		// the play timer of a game left meanwhile shows no overlay
		GameSMT.vEnableExitTmr(1);
		// Waits past the timer, so a service it would start is already recorded before the check.
		Thread.sleep(1500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		GameSMT.sMessage = "Thanks for playing";
		GameSMT game = launch(exit);
		// A pending message keeps the exit launch open until the dialog's OK.
		assertFalse(game.isFinishing());
		assertTrue(dialogText().contains("Thanks for playing"));
		pressOk();
		assertTrue(game.isFinishing());

		// An ordinary launch must clear exit mode, which is static and would otherwise leak into
		// later launches.
		launch(LAUNCH);
		assertFalse(GameSMT.bInExitMode);
	}
}
