package com.welritro.mtrussliband.core;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The ways to pay (the JSON texts of ALT_DETAILS_LIST: skuid, title, price, vbill, conftext), each shown as
 * a button with its title and price. Choosing one confirms the purchase, so the list comes with
 * a confirmation text.
 */
class ButtonListAdapter extends BaseAdapter {
	private final MTrussIAPActivity activity;
	private final ArrayList items;

	ButtonListAdapter(MTrussIAPActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	/** The text above the buttons, the service's confirmation text of the ways to pay; "" when there is none. */
	String getConfirmText() {
		try {
			return new JSONObject((String) items.get(0)).optString("conftext", "");
		} catch (Exception e) {
			return "";
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView button = (TextView) convertView;
		if (button == null) {
			button = new TextView(activity);
			button.setTextColor(Color.WHITE);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setGravity(Gravity.CENTER);
			button.setPadding(15, 15, 15, 15);
			button.setBackgroundDrawable(activity.getButtonStyle());
		}
		String label = "";
		try {
			JSONObject alternative = new JSONObject((String) items.get(position));
			label = alternative.optString("title", "");
			String price = alternative.optString("price", "");
			if (price.length() > 0) {
				label = label + " (" + price + ")";
			}
		} catch (Exception e) {
			SdkLogger.getInstance().logError("ButtonListAdapter-" + e);
		}
		button.setText(label);
		return button;
	}
}
