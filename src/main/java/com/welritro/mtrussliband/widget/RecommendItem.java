package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.view.View;

import com.welritro.mtrussliband.lib.LicenseEntry;

public class RecommendItem extends ConfigOption {
	public RecommendItem(LicenseEntry le) { }
	public View createView(Context context) { return null; }
}
