package com.ea.EAIO;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;

/**
 * Stand-in for the game engine's IO bridge (com.ea.EAIO of the engine, not part of this project):
 * while started it holds what the engine reads and writes files through, the activity's assets and
 * its files folder.
 */
public class EAIO {
	public static AssetManager sAssetManager;
	public static File sFilesDir;

	public static void Startup(Activity activity) {
		sAssetManager = activity.getAssets();
		sFilesDir = activity.getFilesDir();
	}

	public static void Shutdown() {
		sAssetManager = null;
		sFilesDir = null;
	}
}
