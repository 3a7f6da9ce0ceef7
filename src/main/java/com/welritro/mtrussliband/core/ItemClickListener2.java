/*
 * Menu list click handler that takes the menu item at the clicked position and passes that option
 * to the activity's onOptionSelected. List positions must match the order of menuItems.
 */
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

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		activity.onOptionSelected((ConfigOption) activity.sdk.mtConfig.menuItems.get(position));
	}
}
