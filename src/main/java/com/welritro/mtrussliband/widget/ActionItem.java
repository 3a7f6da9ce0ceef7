package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.welritro.mtrussliband.lib.LicenseEntry;

public class ActionItem extends ConfigOption {
	public String actionId = "", actionValue = "", networks = "";
	public int optionId, itemType;
	public String[] labels = new String[] { "" };
	public boolean highlighted;
	public Bitmap icon;
	public ActionItem(LicenseEntry le, Context c) { }
	public ActionItem(int itemType, String label, String a, String b, String d, Context c) { }
	public View createView(Context context) { return null; }
}
