package com.welritro.mtrussliband.lib;

import android.graphics.Bitmap;

public class LicenseEntry {
	public int number, type, value, parentId, id, state;
	public String language = "", limits = "", currency = "", price = "", billType = "", description = "", message = "", networks = "", exclusions = "";
	public Bitmap icon;
}
