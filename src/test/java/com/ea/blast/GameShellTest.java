package com.ea.blast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.Surface;
import android.view.ViewGroup;

import com.ea.EAIO.EAIO;
import com.ea.EAMIO.StorageDirectory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowStatFs;

/** The game shell as the system and the engine call it; the engine stand-in logs each call. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	/** The engine stand-in's log of calls since the last read (stubs/engine/blast.c). */
	static native String NativeTakeEngineLog();

	/**
	 * The Robolectric application, where the shell keeps its files, assets and system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		MainActivity.activityExists = false; // a game left by an earlier test would end the process
		MainActivity.instance = null;
		// The NFC queue is static, so tags from an earlier test would otherwise show up here.
		NearFieldCommunicationAndroid.mPendingNFCList.clear();
		// Push messages queued by an earlier test are dropped.
		new C2DMReceiver().ClearPendingMessages();
		// Reading the log empties it, so each test sees only its own engine calls.
		NativeTakeEngineLog();
	}

	@Test
	public void gameRunsTheEngineAndHandsItLifecycleInputAndNfc() throws Exception {
		NearFieldCommunicationAndroid nfc = new NearFieldCommunicationAndroid();
		// Two NDEF messages in the launch intent. They are expected back from the queue in the
		// same order.
		Intent ndef = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
				new Parcelable[] { ndef(nfc, "first"), ndef(nfc, "second") });
		ShadowStatFs.registerStats(app.getFilesDir(), 10000, 10000, 10000); // about 39 MB free
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, ndef).setup();
		MainActivity game = controller.get();
		assertSame(game, MainActivity.GetInstance());
		assertTrue(MainActivity.activityExists); // from now on a second launch ends the process
		// The GL view sits first in the frame, and the frame is the root of the content view.
		assertSame(game.mGLView, game.mFrameLayout.getChildAt(0));
		assertSame(game.mFrameLayout, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		// The engine's file paths point at the app's internal files folder.
		assertEquals(game.getFilesDir(), EAIO.sFilesDir);
		assertEquals(game.getFilesDir(), StorageDirectory.sInternalDir);
		// the font parts merged for the engine
		ByteArrayOutputStream parts = new ByteArrayOutputStream();
		// The expected font is the parts joined in order: .001 first, then .002.
		parts.write(app.getAssets().open("Font/DroidSansFallback.001").readAllBytes());
		parts.write(app.getAssets().open("Font/DroidSansFallback.002").readAllBytes());
		byte[] font = Files.readAllBytes(new File(app.getFilesDir(), "DroidSansFallback.ttf").toPath());
		assertArrayEquals(parts.toByteArray(), font);
		assertArrayEquals(new byte[] { 0, 1, 0, 0 }, Arrays.copyOf(font, 4)); // a TrueType font

		// Focus is given before input, matching the order of the log below.
		controller.windowFocusChanged(true);
		// Key events are not consumed (false) but still reach the engine. The log shows 29
		// (KEYCODE_A) and 97 (the character 'a').
		assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// Logged as "NativeOnTouch 0 0 10 20": action 0 (down), pointer 0, then x and y.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		// Logged as two lines: a move (2) for finger 0 at (10, 20) and a down (0) for finger 1 at
		// (30, 40).
		game.dispatchTouchEvent(secondFingerDown());
		// with a keyboard slid out, turned to landscape
		Configuration config = new Configuration(game.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		config.keyboard = Configuration.KEYBOARD_QWERTY;
		config.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
		// The open keyboard is logged as "NativeOnHardwareKeyboardChanged 1", followed by the
		// orientation change.
		game.onConfigurationChanged(config);
		controller.pause().stop();

		// The order is checked along with the calls: create, resume, focus, input, configuration,
		// then pause, view pause, stop.
		assertEquals("NativeOnCreate\nNativeOnResume 0\nNativeOnViewResume\nNativeOnWindowFocusChanged 1\n"
				+ "NativeOnKeyDown 29 97\nNativeOnKeyUp 29 97\nNativeOnTouch 0 0 10 20\n"
				+ "NativeOnTouch 2 0 10 20\nNativeOnTouch 0 1 30 40\n"
				+ "NativeOnHardwareKeyboardChanged 1\nNativeOnOrientationChanged\n"
				+ "NativeOnPause\nNativeOnViewPause\nNativeOnStop\n", NativeTakeEngineLog());
		// The launch tag's messages come out first in, first out, and null once the queue is
		// empty.
		assertEquals("first", nfc.GetPendingNFC());
		assertEquals("second", nfc.GetPendingNFC());
		assertNull(nfc.GetPendingNFC());
		controller.restart().resume(); // back in the game: the tag's messages are not queued again
		assertNull(nfc.GetPendingNFC());
	}

	@Test
	public void pushRegistrationAndMessagesReachTheEngine() {
		broadcast(new Intent(C2DMReceiver.ACTION_REGISTRATION).putExtra("registration_id", "token-1"));
		// A registration carrying an error reports only the error. token-2 is never registered.
		broadcast(new Intent(C2DMReceiver.ACTION_REGISTRATION).putExtra("registration_id", "token-2")
				.putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// Logged as "NativeOnUnregistered".
		broadcast(new Intent(C2DMReceiver.ACTION_REGISTRATION).putExtra("unregistered", "yes"));
		// no game running: queued and shown as an OS notification
		broadcast(new Intent(C2DMReceiver.ACTION_RECEIVE).putExtra("eamobile-message", "Bonus+level%21"));
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("MTruss Game", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Bonus level!", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Hands the queued message to the engine with the two numbers appended: "... 7 9".
		C2DMReceiver.instance.NotifyPendingPushNotifications(7, 9);
		assertEquals("NativeOnRegistered token-1\nNativeOnRegistrationError SERVICE_NOT_AVAILABLE\n"
				+ "NativeOnUnregistered\nNativeOnPendingMessage Bonus level! 7 9\n", NativeTakeEngineLog());

		// with the game running it goes straight to the engine
		Robolectric.buildActivity(MainActivity.class).setup();
		// Discards the start-up calls so only the message is checked next.
		NativeTakeEngineLog();
		broadcast(new Intent(C2DMReceiver.ACTION_RECEIVE).putExtra("eamobile-message", "Hi"));
		assertEquals("NativeOnMessage Hi\n", NativeTakeEngineLog());
		// Still one notification: with the game running, nothing new is shown.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());
	}

	@Test
	public void displayDelegateReadsTheDisplay() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		DisplayAndroidDelegate display = new DisplayAndroidDelegate();
		// Robolectric's default screen: 320 x 470 at 160 dpi.
		assertEquals(320, display.GetDefaultWidth());
		assertEquals(470, display.GetDefaultHeight());
		assertEquals(160f, display.GetDpiX(), 0.5f);
		// The game starts by asking for portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		assertEquals(DisplayAndroidDelegate.NativeGetOrientationNormal(), display.GetStdOrientation());

		// Rotated left is requested as landscape.
		display.SetStdOrientation(DisplayAndroidDelegate.NativeGetOrientationRotatedLeft());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		// A display turned 90 degrees is read back as rotated right.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		assertEquals(DisplayAndroidDelegate.NativeGetOrientationRotatedRight(), display.GetStdOrientation());
	}

	@Test
	public void nfcRegistersWithTheAdapterAndAsksTheEngine() {
		// Both the hardware and the package feature are needed before getDefaultAdapter returns an
		// adapter.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(game);
		NearFieldCommunicationAndroid nfc = new NearFieldCommunicationAndroid();
		assertFalse(nfc.Init()); // NFC switched off
		shadowOf(adapter).setEnabled(true);
		assertTrue(nfc.Init());
		// The same object serves as both NFC push callbacks.
		assertSame(nfc, shadowOf(adapter).getNdefPushMessageCallback());
		assertSame(nfc, shadowOf(adapter).getOnNdefPushCompleteCallback());

		// The registered user data, 5, comes back in both engine callbacks.
		nfc.RegisterUserData(5);
		NativeTakeEngineLog();
		assertNull(nfc.createNdefMessage(null)); // the engine has nothing to send
		nfc.onNdefPushComplete(null);
		assertEquals("cbNFCProximityTX 5\ncbNFCCompletedTX 5\n", NativeTakeEngineLog());
	}

	private void broadcast(Intent intent) {
		// Receivers run on the main looper. Idling it delivers the broadcast before the next
		// assertion.
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NdefMessage ndef(NearFieldCommunicationAndroid nfc, String text) {
		// The text is turned into bytes with the platform charset, which gives the same bytes for
		// these ASCII strings.
		return new NdefMessage(nfc.createMimeRecord("text/plain", text.getBytes()));
	}

	/** A second finger at (30, 40) joins the first at (10, 20). */
	private static MotionEvent secondFingerDown() {
		PointerProperties[] properties = { new PointerProperties(), new PointerProperties() };
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		properties[1].id = 1; // the first finger is pointer 0
		properties[0].id = 0;
		coords[0].x = 10;
		coords[0].y = 20;
		coords[1].x = 30;
		coords[1].y = 40;
		// The pointer index sits above the action bits: ACTION_POINTER_DOWN (5) | 1 << 8 gives
		// 261. Two pointers, with x and y precision 1.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
