package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.welritro.mtrussliband.lib.LicenseEntry;

/**
 * A menu entry that does something when chosen. actionId is the action code the menus dispatch
 * on by prefix (STG start the game, LIA / SOCMNU a submenu, ODP recommendations, LNK a link, EXI
 * leave, B... a payment of that bill type); actionValue is its argument (the submenu number, the
 * link); networks the networks it is offered on (LicenseMenu.isNetworkAllowed).
 */
public class ActionItem extends ConfigOption {

	public String actionId = "";
	public String actionValue = "";
	public String networks = "";
	public int optionId;
	public int itemType;
	/** The texts: [0] the entry's text; from a LicenseEntry then price, currency, limits, value. */
	public String[] labels;
	public boolean highlighted = false;
	public Bitmap icon = null;

	/** The entry the service sent. */
	public ActionItem(LicenseEntry entry, Context c) {
		actionId = entry.billType;
		actionValue = entry.message;
		networks = entry.networks;
		optionId = entry.id;
		itemType = entry.type;
		// Readers index labels by position: 0 description, 1 price, 2 currency, 3 limits, 4 value.
		// Keep this order.
		labels = new String[] { entry.description, entry.price, entry.currency, entry.limits, String.valueOf(entry.value) };
		icon = entry.icon;
	}

	/**
	 * An entry of the menu itself. Start Game and Exit come without an action code and are told
	 * by their text: they get STG and EXI, the codes the menus start the game and leave on.
	 */
	public ActionItem(int type, String label, String detail, String action, String value, Context c) {
		itemType = type;
		// Only two labels here, so indexes 2 to 4 do not exist for entries of the menu itself.
		labels = new String[] { label, detail };
		actionId = action;
		actionValue = value;
		// A given action code always wins. The label must match the styled text exactly to get STG
		// or EXI.
		if (actionId.length() == 0) {
			if (label.equals(Styles.getText("TXT_STARTGAME")))
				actionId = "STG";
			else if (label.equals(Styles.getText("TXT_EXIT")))
				actionId = "EXI";
		}
	}

	/** The style's menu button; on the DEFAULT style, which has none, a plain text entry. */
	public View createView(Context context) {
		// Null means the style has no menu button.
		View button = StyleViewFactory.getInstance(context).createMenuButton(context, this);
		if (button != null)
			return button;

		TextView entry = new TextView(context);
		entry.setText(labels[0]);
		entry.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		// The highlighted flag picks the _HI colours for both the text and the background.
		entry.setTextColor(highlighted ? Styles.STYLE_MENU_TEXT1_COLOR_HI : Styles.STYLE_MENU_TEXT1_COLOR);
		entry.setBackgroundColor(highlighted ? Styles.STYLE_MENU_BACKGROUND_COLOR_HI : Styles.STYLE_MENU_BACKGROUND_COLOR);
		entry.setGravity(gravityOf(Styles.STYLE_MENU_TEXT_ALIGN));
		// Padding is in pixels, not dp.
		entry.setPadding(15, 20, 15, 20);
		if (icon != null) {
			// The icon goes to the left of the text.
			entry.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), icon), null, null, null);
			entry.setCompoundDrawablePadding(10);
		}
		return entry;
	}
}
