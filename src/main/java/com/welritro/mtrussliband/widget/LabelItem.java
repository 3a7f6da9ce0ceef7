package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * A line of information in the menu (the licence state, the trials left).
 */
public class LabelItem extends ConfigOption {

	private final String label;
	private final Bitmap icon;

	public LabelItem(int type, String theLabel, Bitmap theIcon) {
		label = theLabel;
		icon = theIcon;
	}

	public View createView(Context context) {
		TextView text = new TextView(context);
		text.setText(label);
		// Uses the text3 colour and no background, which sets it apart from the chosen-action
		// entries.
		text.setTextColor(Styles.STYLE_MENU_TEXT3_COLOR);
		text.setGravity(gravityOf(Styles.STYLE_MENU_TEXT_ALIGN));
		// Its vertical padding is 10 against 20 on ActionItem, so information lines sit tighter.
		text.setPadding(15, 10, 15, 10);
		if (icon != null) {
			// The icon goes to the left of the text.
			text.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), icon), null, null, null);
			text.setCompoundDrawablePadding(10);
		}
		return text;
	}
}
