package com.welritro.mtrussliband.crash;

import static com.welritro.mtrussliband.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.welritro.mtrussliband.core.MTrussSDK;
import com.welritro.mtrussliband.lib.ResponseDecoder;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MTrussServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final List<Throwable> forwarded = Collections.synchronizedList(new ArrayList<Throwable>());
	private Thread.UncaughtExceptionHandler saved;

	@Before
	public void setUp() {
		saved = Thread.getDefaultUncaughtExceptionHandler();
		// the system's handler ends the process: the trace must be on disk before it runs
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			assertEquals(1, traces().length);
			forwarded.add(e);
		});
		// as the app's start does before CrashReporter.install
		MTrussSDK.sConnector = "";
		MTrussSDK.loadConnector(app);
		MTrussServiceStandIn.start();
		MTrussServiceStandIn.reset();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	@Test
	public void crashIsWrittenPassedOnAndSentAtTheNextStart() throws Exception {
		String trace = new String(Files.readAllBytes(crash().toPath()), "UTF-8");
		assertTrue(trace, trace.contains("Package: com.welritro.mtrussliband\nVersion: 1.0 (1)\n"));
		assertTrue(trace, trace.contains(Build.MODEL + "\nAndroid: " + Build.VERSION.SDK_INT + "\nTemplate: 0\n"));
		assertTrue(trace, trace.contains("java.lang.IllegalStateException: engine lost\n\tat "));

		CrashReporter.install(app);
		assertTrue(waitFor(() -> traces().length == 0, 10000));
		List<String> uploads = MTrussServiceStandIn.crashUploads();
		assertEquals(1, uploads.size());
		assertTrue(uploads.get(0).endsWith(".vstacktrace: " + trace));
	}

	@Test
	public void traceIsKeptWhileTheServiceIsUnreachable() throws Exception {
		File file = crash();
		// the connector setting now names a port nobody listens on
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		String address = ResponseDecoder.decodeAddress(MTrussSDK.sConnector);
		MTrussSDK.sConnector = ResponseDecoder.encode(address.replaceFirst(":\\d+", ":" + socket.getLocalPort()));

		CrashReporter.install(app);
		assertTrue(waitFor(CrashReporterTest::noUploaderRunning, 20000));
		assertTrue(file.exists());
		assertTrue(MTrussServiceStandIn.crashUploads().isEmpty());
	}

	/** Installs the reporter, lets a thread die of an exception and returns the trace file written. */
	private File crash() throws Exception {
		CrashReporter.install(app);
		assertTrue(waitFor(CrashReporterTest::noUploaderRunning, 10000));
		IllegalStateException lost = new IllegalStateException("engine lost");
		Thread game = new Thread(() -> { throw lost; });
		game.start();
		game.join();
		assertEquals(Collections.singletonList(lost), forwarded);
		assertTrue(waitFor(() -> traces().length == 1, 5000));
		return traces()[0];
	}

	private File[] traces() {
		return app.getFilesDir().listFiles((dir, name) -> name.endsWith(".vstacktrace"));
	}

	private static boolean noUploaderRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof CrashUploader) return false;
		}
		return true;
	}
}
