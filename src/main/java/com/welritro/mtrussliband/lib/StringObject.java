package com.welritro.mtrussliband.lib;

public class StringObject extends RecordBase {
	private String text = "";
	public StringObject() { }
	public StringObject(String title, String text) { setTitle(title); this.text = text; }
	public String getText() { return text; }
	public String getTypeName() { return StringObject.class.getName(); }
	public void fromBytes(byte[] init) { }
	public byte[] toBytes() { return null; }
}
