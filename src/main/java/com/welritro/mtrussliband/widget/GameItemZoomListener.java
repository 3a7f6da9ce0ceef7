/*
 * Opens a near full-screen zoom dialog when a gallery item is clicked. Each click builds a new
 * untitled Dialog, stores it in the item's dialog field, and fills a RelativeLayout with an
 * AspectImageView showing the clicked view's drawable. If the close icon asset loads, a top-right
 * close button is added too. That button goes through DismissClickListener and a tap on the image
 * goes through ZoomCloseClickListener, and both reach the item through this listener. The window
 * is sized to the display minus 50 pixels in each dimension, given a transparent background, and
 * then shown.
 */
package com.welritro.mtrussliband.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.InputStream;

class GameItemZoomListener implements View.OnClickListener {
	final MTVScrollIGalGameItem item;
	
	GameItemZoomListener(MTVScrollIGalGameItem item) {
		this.item = item;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The dialog is kept on the item rather than locally so DismissClickListener can reach it
		// and close it; each click replaces the stored reference with a new dialog.
		item.dialog = new Dialog(item.getContext());
		item.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout root = new RelativeLayout(item.getContext());
		LayoutParams zoomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		zoomParams.setMargins(0, 0, 0, 0);
		root.setLayoutParams(zoomParams);
		// The drawable is taken from the clicked view, so this listener must only be attached to
		// MTVScrollIGalGameItem views; any other view type throws ClassCastException here.
		MTVScrollIGalGameItem clickedItem = (MTVScrollIGalGameItem) v; 
		
		AspectImageView zoomView = new AspectImageView(item, item.getContext());
		zoomView.setImageDrawable(clickedItem.drawable);
		zoomView.setPadding(0, 0, 0, 0);
		LayoutParams zoomImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Margins of 25 pixels on each side match the 50 pixels taken off the window size below.
		zoomImageParams.setMargins(25, 25, 25, 25);
		zoomImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		zoomImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		root.addView(zoomView, zoomImageParams);

		// If the close icon cannot be opened, both the close button and the image's tap listener
		// are skipped.
		try {
			RelativeLayout.LayoutParams dismissParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			dismissParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dismissParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView dismissButton = new ImageView(item.getContext());
			InputStream ims = item.getContext().getAssets().open("mtdlgclose.png");
			Drawable closeIcon = new BitmapDrawable(item.getResources(), ims);
			ims.close();
			dismissButton.setImageDrawable(closeIcon);
			dismissButton.setOnClickListener(new DismissClickListener(this));
			zoomView.setOnClickListener(new ZoomCloseClickListener(this));
			root.addView(dismissButton, dismissParams);
		} catch (Exception e) {
			// Ignore; the detail view is still shown.
		}

		item.dialog.setContentView(root);
		int width;
		int height;
		WindowManager wm = (WindowManager) item.getContext().getSystemService(Context.WINDOW_SERVICE);
		// Below API 13 the deprecated getWidth/getHeight path is used; getSize in the other branch
		// needs API 13.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
		} else {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			width = size.x;
			height = size.y;
		}

		// Compute size.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(item.dialog.getWindow().getAttributes());
		// For a 1080 by 1920 display the window becomes 1030 by 1870, which leaves a 25-pixel
		// border on each side.
		params.width = width - 50;
		params.height = height - 50;

		item.dialog.getWindow().setAttributes(params);
		item.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		item.dialog.show();
	}
}
