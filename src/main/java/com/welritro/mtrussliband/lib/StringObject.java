package com.welritro.mtrussliband.lib;

import java.nio.charset.StandardCharsets;

/**
 * A text record, stored as its UTF-8 bytes.
 */
public class StringObject extends RecordBase {

	private String text = "";

	/**
	 * ObjectStore.load needs this no-arg constructor to rebuild the record.
	 */
	public StringObject() { }

	public StringObject(String theTitle, String theText) {
		setTitle(theTitle);
		text = theText;
	}

	public String getText() {
		return text;
	}

	@Override
	public String getTypeName() {
		return StringObject.class.getName();
	}

	@Override
	public void fromBytes(byte[] init) {
		// UTF-8 in both directions, so any text survives the round trip.
		text = new String(init, StandardCharsets.UTF_8);
	}

	@Override
	public byte[] toBytes() {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
