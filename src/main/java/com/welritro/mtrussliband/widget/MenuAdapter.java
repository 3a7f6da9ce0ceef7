package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welritro.mtrussliband.core.MTrussSDK;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	public MenuAdapter(Context c, ArrayList items) { }
	public void setSdk(MTrussSDK sdk) { }
	public void setItems(ArrayList items) { }
	public int getCount() { return 0; }
	public Object getItem(int p) { return null; }
	public long getItemId(int p) { return p; }
	public View getView(int p, View v, ViewGroup g) { return null; }
}
