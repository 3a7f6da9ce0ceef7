package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A heading of the menu (Options, We Recommend), shown in the style's option box.
 */
public class ButtonItem extends ConfigOption {

	private final String label;
	private final Bitmap icon;

	public ButtonItem(int type, String theLabel, Bitmap theIcon, Context c) {
		label = theLabel;
		icon = theIcon;
	}

	/**
	 * The style's option box, holding the text unless the box brings its own image; on the
	 * DEFAULT style, or when the box cannot be made (MMAX before a menu container), a plain one.
	 */
	public View createView(Context context) {
		LinearLayout box = null;
		try {
			// A box that fails to build is handled the same as no box.
			box = StyleViewFactory.getInstance(context).createOptionBox(context, this);
		}
		catch (Exception e) {
		}
		if (box == null) {
			box = new LinearLayout(context);
			box.setBackgroundColor(Styles.STYLE_OPTIONBOX_BACKGROUND_COLOR);
		}
		// Text and icon go only into an empty box. A box with children already carries its own
		// image.
		if (box.getChildCount() == 0) {
			box.setGravity(gravityOf(Styles.STYLE_OPTIONBOX_TEXT_ALIGN));
			if (icon != null) {
				ImageView iconView = new ImageView(context);
				iconView.setImageBitmap(icon);
				iconView.setPadding(10, 5, 0, 5);
				box.addView(iconView);
			}
			TextView text = new TextView(context);
			text.setText(label);
			text.setTextColor(Styles.STYLE_OPTIONBOX_TEXT_COLOR);
			text.setPadding(10, 10, 10, 10);
			box.addView(text);
		}
		return box;
	}
}
