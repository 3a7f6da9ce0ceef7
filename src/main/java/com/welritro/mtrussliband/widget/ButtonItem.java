package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class ButtonItem extends ConfigOption {
	public ButtonItem(int type, String label, Bitmap icon, Context c) { }
	public View createView(Context context) { return null; }
}
