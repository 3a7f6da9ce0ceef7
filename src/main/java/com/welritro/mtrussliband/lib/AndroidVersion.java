package com.welritro.mtrussliband.lib;

/**
 * Android releases the code compares against, with their API level.
 */
public enum AndroidVersion {
	HONEYCOMB_MR2(13);

	/**
	 * The API level of the release, for example 13 for HONEYCOMB_MR2.
	 */
	private final int apiLevel;

	AndroidVersion(int level) {
		apiLevel = level;
	}

	public int getApiLevel() {
		return apiLevel;
	}
}
