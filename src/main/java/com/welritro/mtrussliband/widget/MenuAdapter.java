package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welritro.mtrussliband.core.MTrussSDK;

import java.util.ArrayList;

/**
 * The licence menu's list: each entry (a ConfigOption of LicenseMenu.menuItems) is shown as an
 * ActiWidgetView around the view the entry creates.
 */
public class MenuAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Every element must be a ConfigOption, or getView throws ClassCastException.
	 */
	private ArrayList items;
	private MTrussSDK sdk = null;

	public MenuAdapter(Context c, ArrayList theItems) {
		context = c;
		items = theItems;
	}

	/** The SDK whose activity shows the menu: the entries' views are made in it. */
	public void setSdk(MTrussSDK theSdk) {
		sdk = theSdk;
	}

	/** Shows these entries (LicenseMenu.buildMenu's list). */
	public void setItems(ArrayList theItems) {
		items = theItems;
		// Without this notification the list keeps showing the old entries.
		notifyDataSetChanged();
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
		ConfigOption option = (ConfigOption) items.get(position);
		// A recycled view is reused only when it wraps this very entry (an identity check).
		// Otherwise a new one is made.
		if (convertView instanceof ActiWidgetView && ((ActiWidgetView) convertView).viewFactory == option)
			return convertView;
		// Prefers the SDK's activity as the context. It falls back to the constructor's context
		// when there is no SDK or activity.
		Context c = (sdk != null && sdk.msactivity != null) ? sdk.msactivity : context;
		return new ActiWidgetView(c, option);
	}
}
