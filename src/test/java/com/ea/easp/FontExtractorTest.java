package com.ea.easp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class FontExtractorTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final File font = new File(app.getFilesDir(), "DroidSansFallback.ttf");

	/** The game's start merges the parts (GameShellTest); a font already extracted is not written again. */
	@Test
	public void keepsAFontAlreadyExtracted() throws Exception {
		ShadowStatFs.registerStats(app.getFilesDir(), 10000, 10000, 10000); // about 39 MB free
		Files.write(font.toPath(), new byte[] { 7 });
		new FontExtractor(app);
		assertEquals(1, font.length());
	}

	@Test
	public void extractsNothingWhenNeitherPlaceHasRoom() {
		ShadowStatFs.registerStats(app.getFilesDir(), 10000, 100, 100); // 400 KB free, external none
		new FontExtractor(app);
		assertFalse(font.exists());
	}
}
