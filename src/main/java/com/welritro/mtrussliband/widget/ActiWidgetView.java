/*
 * Hosts the single view that the given ConfigOption builds, stacked vertically, and keeps that
 * option in a public field.
 */
package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActiWidgetView extends LinearLayout {
    public ConfigOption viewFactory;

    public ActiWidgetView(Context context, ConfigOption option) {
        super(context);
        viewFactory = option;
        setOrientation(VERTICAL);
        addView(option.createView(context));
    }
}
