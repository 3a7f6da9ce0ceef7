package com.welritro.mtrussliband.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.welritro.mtrussliband.widget.Styles;

/*
 * Custom View to present a modal (on screen) message to the user
 */
class TrialOverlayView extends ViewGroup {
public DisplayMetrics metrics;
private Paint paint;
private Paint backgroundPaint;
private Rect bounds;
private MTHudSvc service;

protected TrialOverlayView(MTHudSvc service) {
super(service);
this.service = service;
paint = new Paint();
backgroundPaint = new Paint();
bounds = new Rect();
metrics = service.getResources().getDisplayMetrics();
// a ViewGroup draws nothing unless told to
setWillNotDraw(false);
}

/**
 * The view has no children, so there is nothing to lay out.
 */
protected void onLayout(boolean changed, int l, int t, int r, int b) {
}

protected void onDraw(Canvas canvas) {
super.onDraw(canvas);
try {
canvas.save();
// REPLACE widens the clip to the whole canvas. Newer platform versions reject this op, hence the
// catch.
canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(),
Region.Op.REPLACE);
} catch (Exception ignored) {
}
backgroundPaint.setColor(Color.BLACK);
backgroundPaint.setStyle(Paint.Style.FILL);
// Alpha 190 of 255 dims whatever lies beneath the overlay.
backgroundPaint.setAlpha(190);
canvas.drawPaint(backgroundPaint);
int screenWidth = metrics.widthPixels;
int screenHeight = metrics.heightPixels;
// dialog width is 80% of screen
int dialogWidth = (int) (screenWidth * 0.8);
// screen relative pixels for 18dp
int fontSize = (int) (18.0f * getContext().getResources()
.getDisplayMetrics().density + 0.5f);
paint.setTextSize(fontSize);
TextPaint textPaint = new TextPaint(backgroundPaint);
StaticLayout staticLayout = new StaticLayout(
Styles.getText("TXT_FREETRIAL_OVER"), textPaint, dialogWidth - 10,
Layout.Alignment.ALIGN_CENTER, 1.2f, 1.0f, false);

paint.setTypeface(Typeface.DEFAULT);
// measure the button text and the title
Rect headerBounds = new Rect();
paint.getTextBounds(Styles.getText("TXT_OK"), 0, Styles.getText("TXT_OK")
.length(), bounds);
paint.getTextBounds(MTrussSDK.GLO_APP_NAME, 0,
MTrussSDK.GLO_APP_NAME.length(), headerBounds);
// button text height four times, message, title and a gap
int alertHeight = bounds.height() * 2 * 2 + staticLayout.getHeight()
+ headerBounds.height() + 10;
// offset of the box text from the top of the dialog
int boxTextOffs = 20;

// translate so that the dialog is at screen center
canvas.translate((screenWidth - dialogWidth) / 2, (screenHeight - alertHeight) / 2);
paint.setColor(Color.argb(255, 94, 139, 58));
canvas.drawRect(0, 0, dialogWidth, alertHeight, paint);
// header
paint.setColor(0xffaaaaaa);
canvas.drawRect(0, 0, dialogWidth, headerBounds.height() + (2 * 5),
paint);
// outer border
paint.setColor(Color.BLACK);
paint.setStyle(Paint.Style.STROKE);
// minus one because we wrote only up to bottom-1 keeping 1 pix border
canvas.drawRect(0, 0, dialogWidth - 1, alertHeight - 1, paint);
// heading
paint.setAntiAlias(true);
paint.setTextAlign(Paint.Align.CENTER);
// write title a little bit above the horizontal separator
canvas.drawText(MTrussSDK.GLO_APP_NAME, dialogWidth / 2,
headerBounds.height(), paint);
// horizontal separator
canvas.drawLine(0, (headerBounds.height() + (2 * 5)), dialogWidth,
(headerBounds.height() + (2 * 5)), paint);
paint.setColor(Color.WHITE);// text
canvas.translate(5, headerBounds.height() + boxTextOffs);
staticLayout.draw(canvas);
// Undoes only the x shift. y stays below the header for the button.
canvas.translate(-5, 0);
// Read before bounds is overwritten with the touch area further down.
int tw = bounds.width();
int th = bounds.height();
// heightOffset = store for use in the bounds
int heightOffset = headerBounds.height() + boxTextOffs + th;
int boxMidX = dialogWidth / 2;
// translate below the message by the text size
canvas.translate(0, staticLayout.getHeight() + th);
canvas.drawRect(boxMidX - tw, 0, boxMidX + tw, th + 6, paint);

paint.setColor(Color.argb(255, 28, 141, 217));
paint.setStyle(Paint.Style.FILL);
canvas.drawRect(boxMidX - tw + 1, 1, boxMidX + tw - 1, th + 5, paint);
paint.setColor(Color.WHITE);
canvas.drawText(Styles.getText("TXT_OK"), boxMidX, th + 2, paint);

// touch area of the OK button in screen coordinates
bounds.left = (boxMidX - tw - 20) + (screenWidth - dialogWidth) / 2;
bounds.right = (boxMidX + tw + 20) + (screenWidth - dialogWidth) / 2;
bounds.top = (heightOffset + ((screenHeight - alertHeight) / 2))
+ staticLayout.getHeight() - 10;
bounds.bottom = bounds.top + th + 10;
canvas.restore();
}

public boolean onTouchEvent(MotionEvent event) {
if (event.getAction() == MotionEvent.ACTION_DOWN
&& bounds.contains((int) event.getX(), (int) event.getY())) {
service.stopSelf();
// Tapping OK ends the whole process, not just the service.
System.exit(0);
}
// Returning true consumes every touch, so nothing beneath the overlay gets input.
return true;
}
}
