package com.welritro.mtrussliband.lib;

/**
 * A record kept in an ObjectStore under its title. The store saves the type name and the bytes,
 * and rebuilds the record through the no-arg constructor of that type and fromBytes.
 */
public abstract class RecordBase {

	private String title = "";

	/**
	 * Must name a class with a no-arg constructor, because ObjectStore.load rebuilds records from
	 * this name.
	 */
	public abstract String getTypeName();

	/**
	 * Must accept exactly what toBytes produced.
	 */
	public abstract void fromBytes(byte[] init);

	public abstract byte[] toBytes();

	public void setTitle(String theTitle) {
		title = theTitle;
	}

	public String getTitle() {
		return title;
	}
}
