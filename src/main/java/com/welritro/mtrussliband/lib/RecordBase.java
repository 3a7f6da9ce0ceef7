package com.welritro.mtrussliband.lib;

public abstract class RecordBase {
	private String title = "";
	public abstract String getTypeName();
	public abstract void fromBytes(byte[] init);
	public abstract byte[] toBytes();
	public void setTitle(String t) { title = t; }
	public String getTitle() { return title; }
}
