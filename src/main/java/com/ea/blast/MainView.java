package com.ea.blast;

import android.content.Context;
import android.view.View;

public class MainView extends View {
	public MainView(Context c) { super(c); }
	public void onResume() { }
	public void onPause() { }
	public void onDestroy() { }
}
