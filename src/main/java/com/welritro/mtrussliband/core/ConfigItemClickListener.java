/*
 * Forwards a tap on a menu list row to the handler, looking the entry up in the SDK config's menu
 * items by row position.
 */
package com.welritro.mtrussliband.core;

import android.view.View;
import android.widget.AdapterView;

import com.welritro.mtrussliband.widget.ConfigOption;

/**
 * Hands the tapped menu entry to the handler.
 */
class ConfigItemClickListener implements AdapterView.OnItemClickListener {
    private final MTrussSDKHandler handler;

    ConfigItemClickListener(MTrussSDKHandler handler) {
        this.handler = handler;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast assumes every menu item is a ConfigOption, and position indexes the list
        // directly, so the adapter must show this list in this order.
        handler.handleMenuClick((ConfigOption) handler.sdk.mtConfig.menuItems.get(position));
    }
}
