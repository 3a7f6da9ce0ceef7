package com.ea.easp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.ByteArrayOutputStream;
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

	@Test
	public void mergesTheShippedPartsOnceWhenThereIsRoom() throws Exception {
		ShadowStatFs.registerStats(app.getFilesDir(), 10000, 10000, 10000); // about 39 MB free
		new FontExtractor(app);

		ByteArrayOutputStream parts = new ByteArrayOutputStream();
		parts.write(app.getAssets().open("Font/DroidSansFallback.001").readAllBytes());
		parts.write(app.getAssets().open("Font/DroidSansFallback.002").readAllBytes());
		byte[] merged = Files.readAllBytes(font.toPath());
		assertArrayEquals(parts.toByteArray(), merged);
		assertArrayEquals(new byte[] { 0, 1, 0, 0 }, java.util.Arrays.copyOf(merged, 4)); // a TrueType font

		// a font already extracted is not written again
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
