package com.welritro.mtrussliband.core;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.mtrussliband.widget.ConfigOption;

class ItemClickListener2 implements AdapterView.OnItemClickListener
{
	final MTrussSDKHandlerGalN activity;

	ItemClickListener2(MTrussSDKHandlerGalN gal)
	{
		activity = gal;
	}

	// Handle item clicks
	public void onItemClick(AdapterView a, View v, int i, long l)
	{
		// The position indexes menuItems directly, so the adapter must show that list in the same
		// order.
		activity.onOptionSelected((ConfigOption) activity.sdk.mtConfig.menuItems.get(i));
	}
}
