package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

class ButtonListAdapter extends BaseAdapter {
	ButtonListAdapter(Activity a, ArrayList items) { }
	String getConfirmText() { return ""; }
	public int getCount() { return 0; }
	public Object getItem(int p) { return null; }
	public long getItemId(int p) { return p; }
	public View getView(int p, View v, ViewGroup g) { return null; }
}
