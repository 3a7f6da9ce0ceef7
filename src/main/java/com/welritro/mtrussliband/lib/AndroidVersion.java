package com.welritro.mtrussliband.lib;

/**
 * Android releases the code compares against, with their API level.
 */
public enum AndroidVersion {
	HONEYCOMB(11);

	private final int apiLevel;

	AndroidVersion(int level) {
		apiLevel = level;
	}

	public int getApiLevel() {
		return apiLevel;
	}
}
