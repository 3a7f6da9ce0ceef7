package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class WidRecommendBlock extends LinearLayout {
	public WidRecommendBlock(Context c) { super(c); }
	public void onRecommendClick(WidRecommend r) { }
}
