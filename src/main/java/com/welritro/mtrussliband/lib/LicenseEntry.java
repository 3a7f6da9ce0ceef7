package com.welritro.mtrussliband.lib;

import android.graphics.Bitmap;

/**
 * One entry of the options the service sends (a licence offer, a menu action or, of type 10, a
 * recommendation), as LicenseMenu.parseResponse reads it.
 */
public class LicenseEntry {
	public int number;
	/**
	 * The text fields start as "", so a field the service left out reads as empty and never as
	 * null.
	 */
	public String language = "";
	public int type;
	public int value;
	public String limits = "";
	public String currency = "";
	public String price = "";
	public String billType = "";
	public String description = "";
	public String message = "";
	public int parentId;
	public int id;
	public String networks = "";
	public String exclusions = "";
	public Bitmap icon = null;
	public int state;
}
