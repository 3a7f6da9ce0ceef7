/*
 * Dismisses the zoom dialog held by the zoom listener's item, but only if that dialog exists and
 * is showing; otherwise a click does nothing.
 */
package com.welritro.mtrussliband.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final GameItemZoomListener zoomListener;
	
	DismissClickListener(GameItemZoomListener parent) {
		zoomListener = parent;
	}

	@Override
	public void onClick(View v) {
		if (zoomListener.item.dialog != null && zoomListener.item.dialog.isShowing()) {
			zoomListener.item.dialog.dismiss();
		}
	}
}
