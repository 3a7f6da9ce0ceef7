package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * An entry of the licence menu (LicenseMenu.menuItems); the menu shows the view it creates.
 */
public abstract class ConfigOption {

	/**
	 * MenuAdapter wraps the created view in an ActiWidgetView.
	 */
	public abstract View createView(Context context);

	/** The gravity for one of the Styles.ALIGN_ values; anything else centres. */
	static int gravityOf(int align) {
		if (align == Styles.ALIGN_LEFT)
			return Gravity.LEFT | Gravity.CENTER_VERTICAL;
		if (align == Styles.ALIGN_RIGHT)
			return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// For example ALIGN_CENTER, or any unknown value, centres both horizontally and
		// vertically.
		return Gravity.CENTER;
	}
}
