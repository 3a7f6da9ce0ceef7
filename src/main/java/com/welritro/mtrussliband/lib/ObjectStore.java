package com.welritro.mtrussliband.lib;

public class ObjectStore {
	public static ObjectStore create(String storeName) { return null; }
	public RecordBase load(String title) { return null; }
	public void save(RecordBase record) { }
}
