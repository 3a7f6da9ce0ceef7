package com.ea.EAMIO;

import android.app.Activity;

import java.io.File;

/**
 * Stand-in for the game engine's storage bridge (com.ea.EAMIO of the engine, not part of this
 * project): while started it holds the folders the engine keeps its data in, the activity's
 * internal files folder and its external one (null when there is no external storage).
 */
public class StorageDirectory {
	public static File sInternalDir;
	public static File sExternalDir;

	public static void Startup(Activity activity) {
		sInternalDir = activity.getFilesDir();
		sExternalDir = activity.getExternalFilesDir(null);
	}

	public static void Shutdown() {
		sInternalDir = null;
		sExternalDir = null;
	}
}
