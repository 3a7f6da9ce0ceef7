/*
 * Draws a shape filled light grey with a soft drop shadow, then outlines it with a 3-pixel
 * translucent grey stroke.
 */
package com.welritro.mtrussliband.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

class ShadowShapeDrawable extends ShapeDrawable {
	final WidRecommend recommend;
	private Paint basePaint = this.getPaint();
	private Paint strokePaint;
	
	public ShadowShapeDrawable(WidRecommend recommend, Shape shape) { 
		super(shape); 
		this.recommend = recommend;
		basePaint.setARGB(255, 230, 230, 230);
		// The copy is made before the shadow layer is set, so the stroke keeps the fill's settings
		// but gets no shadow.
		strokePaint = new Paint(basePaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setARGB(202, 187, 187, 187);
		basePaint.setShadowLayer(10, 0, 5, Color.argb(128, 0, 0, 0));
	}
	
	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, paint);
		shape.draw(canvas, strokePaint);
	}
}
