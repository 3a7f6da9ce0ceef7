package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class LabelItem extends ConfigOption {
	public LabelItem(int type, String label, Bitmap icon) { }
	public View createView(Context context) { return null; }
}
