package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class AspectImageView extends ImageView {
	final MTVScrollIGalGameItem parent;
	
	public AspectImageView(MTVScrollIGalGameItem parentItem, Context context) {
		super(context);
		parent = parentItem;
		// FIT_XY stretches the drawable to whatever size onMeasure chooses, so keeping the aspect
		// ratio relies on that measurement.
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Calculate the adjusted image view bounds
		// Get the intrinsic size of the drawable 
		Drawable d = getDrawable();
		if(d != null) {
			int intrinsicWidth = d.getIntrinsicWidth();
			// A drawable with no intrinsic width (-1 or 0) falls back to normal measuring, which
			// also avoids dividing by zero.
			if (intrinsicWidth > 0) {
				// Scale the height to keep the drawable's aspect ratio.
				int width = MeasureSpec.getSize(widthMeasureSpec);
				// E.g. a 200x100 drawable in a 600px width gives 300.
				int scaledHeight = (d.getIntrinsicHeight() * width) / intrinsicWidth;
	
				int availHeight = MeasureSpec.getSize(heightMeasureSpec);
				int availWidth =  MeasureSpec.getSize(widthMeasureSpec);

				if (scaledHeight > availHeight && availHeight > 0) { 
					// Too tall: the width shrinks by the same ratio, so the drawable fills the
					// available height.
					width = (width * availHeight) / scaledHeight;
				} else {
					availHeight = scaledHeight;
				}
				if (width > availWidth && availWidth > 0) {
					availHeight = availHeight * (width / availWidth);
				} else {
					availWidth = width;
				}
				setMeasuredDimension(availWidth, availHeight);
				return;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}	
}
