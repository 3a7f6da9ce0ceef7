/*
 * When the zoomed image is tapped, asks the MTVScrollIGal two parents above the item to show a
 * toast for it; other hierarchies and any failure are ignored.
 */
package com.welritro.mtrussliband.widget;

import android.view.View;

class ZoomCloseClickListener implements View.OnClickListener {
	final GameItemZoomListener zoomListener;
	
	ZoomCloseClickListener(GameItemZoomListener parent) {
		zoomListener = parent;
	}

	@Override
	public void onClick(View v) {
		try {
			if (zoomListener.item.getParent().getParent() instanceof MTVScrollIGal) {
				((MTVScrollIGal) zoomListener.item.getParent().getParent()).showToast(zoomListener.item);
			}
		} catch (Exception e) {
			// Ignore
		}
	}
}
