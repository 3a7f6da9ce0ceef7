/*
 * Forwards a tap on the option list to the Gal handler. The position indexes mtConfig.menuItems
 * directly, so that list must be in the same order as the adapter's rows.
 */
package com.welritro.mtrussliband.core;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.mtrussliband.widget.ConfigOption;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MTrussSDKHandlerGal owner;

    ItemClickListener(MTrussSDKHandlerGal owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.owner.onOptionSelected((ConfigOption)this.owner.sdk.mtConfig.menuItems.get(position));
    }
}
