package com.welritro.mtrussliband.lib;

public enum AndroidVersion {
	HONEYCOMB(11);
	private final int apiLevel;
	AndroidVersion(int level) { apiLevel = level; }
	public int getApiLevel() { return apiLevel; }
}
