package com.ea.easp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class FontExtractorTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final File font = new File(app.getFilesDir(), "DroidSansFallback.ttf");

	/** The game's start merges the parts (GameShellTest); a font already extracted is not written again. */
	@Test
	public void keepsAFontAlreadyExtracted() throws Exception {
		ShadowStatFs.registerStats(app.getFilesDir(), 10000, 10000, 10000); // about 39 MB free
		// A one-byte file stands where the font goes. A length still of 1 afterwards shows it was
		// not rewritten.
		Files.write(font.toPath(), new byte[] { 7 });
		new FontExtractor(app);
		assertEquals(1, font.length());
	}

	/** A font part that cannot be read, as on a failing storage. */
	@Implements(AssetManager.AssetInputStream.class)
	public static class UnreadablePart {
		@Implementation
		protected int read(byte[] b) throws IOException {
			throw new IOException("read error");
		}
	}

	@Test
	@Config(shadows = UnreadablePart.class)
	public void aFailedMergeLeavesNoFontForTheNextStart() {
		ShadowStatFs.registerStats(app.getFilesDir(), 10000, 10000, 10000);
		try {
			// The constructor is expected to end with a RuntimeException.
			new FontExtractor(app);
			fail();
		} catch (RuntimeException expected) {
		}
		// The partly written font is removed, so the next start extracts it again.
		assertFalse(font.exists());
	}

	@Test
	public void extractsNothingWhenNeitherPlaceHasRoom() {
		ShadowStatFs.registerStats(app.getFilesDir(), 10000, 100, 100); // 400 KB free, external none
		new FontExtractor(app);
		// With no room, no font file is created.
		assertFalse(font.exists());
	}
}
