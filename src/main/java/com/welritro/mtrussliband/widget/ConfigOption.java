package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.view.View;

public abstract class ConfigOption {
	public abstract View createView(Context context);
}
