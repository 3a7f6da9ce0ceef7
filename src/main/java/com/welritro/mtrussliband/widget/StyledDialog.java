/*
 * Builds a non-cancelable dialog for an Activity out of plain views: an optional title, an
 * optional message and up to three equal-width buttons with rounded blue backgrounds. The
 * constructor creates every view and stacks them in a vertical contentLayout, loading fonts from
 * assets when the Styles constants name them. onCreate then removes the window title, applies the
 * final colours and installs that layout. Button clicks come back to this class, which passes the
 * matching DialogInterface button constant to the listener set through setOnButtonClickListener
 * and then dismisses the dialog.
 */
package com.welritro.mtrussliband.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// 伪对话框
public class StyledDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Serves as the Context for every view built here and as the source of the font assets.
	 */
	public Activity activity;
    /**
     * Stays null until setOnButtonClickListener is called; a button click before then fails inside
     * onClick and only dismisses the dialog.
     */
    private DialogInterface.OnClickListener listener = null;
    private Button positiveButton = null;
	private Button negativeButton = null;
	private Button neutralButton = null;
	private TextView titleView = null;
    private TextView messageView = null;
    /**
     * Holds the title, the message and the button row in that order; onCreate installs it as the
     * content view.
     */
    LinearLayout contentLayout = null;

    private Typeface headerFont = null;
    private Typeface textFont = null;
    private Typeface buttonFont = null;
    
    /**
     * Each button gets its own StateListDrawable, a lighter blue while pressed and the base blue
     * otherwise.
     */
    private Drawable createBackgroundDrawable() {
    	// 按钮背景色
    	float radius = 5f;
    	RoundRectShape shape = new RoundRectShape(new float[] {radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
    	ShapeDrawable mainDrawable = new ShapeDrawable(shape);
    	mainDrawable.getPaint().setColor(Color.argb(255, 28, 141, 217));
    	ShapeDrawable secondDrawable = new ShapeDrawable(shape);
    	secondDrawable.getPaint().setColor(Color.argb(255, 28, 141, 255));
    	StateListDrawable drawable = new StateListDrawable();
    	// The pressed state is added before the empty state set because StateListDrawable uses the
    	// first match, and the empty set matches every state.
    	drawable.addState(new int[] { android.R.attr.state_pressed },
    	 secondDrawable);
    	drawable.addState(new int[] {}, mainDrawable);
    	return drawable;
    }

    private Button createButton(String text) {
		// Every button has weight 1, so the buttons present split the row equally; with three
		// buttons, each takes a third of the width.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		layout.setMargins(5, 5, 5, 5);
		Button button = new Button(activity);
		if (buttonFont != null) {
			button.setTypeface(buttonFont);
		}
		button.setBackgroundDrawable(createBackgroundDrawable());
		button.setTextColor(Color.argb(255, 255, 255, 255));
		button.setText(text);
		button.setPadding(0, 3, 0, 3);
		button.setOnClickListener(this);
		button.setLayoutParams(layout);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Minimum heights of 1 let the small padding and the text size set the button height,
		// rather than any larger default minimum.
		button.setMinimumHeight(1);
        button.setMinHeight(1);
		return button;
	}

    /**
     * Title, message and each button are created only when their string is not empty; a null
     * argument still creates the view.
     */
    public StyledDialog(Activity activity, String title, String message, String positive, String negative, String neutral) {
    	super(activity);
    	this.activity = activity;

        if (Styles.STYLE_DIALOG_HEADER_FONT != "") {
            headerFont = Typeface.createFromAsset(this.activity.getAssets(), Styles.STYLE_DIALOG_HEADER_FONT);
        }
        if (Styles.STYLE_DIALOG_TEXT_FONT != "") {
            textFont = Typeface.createFromAsset(this.activity.getAssets(), Styles.STYLE_DIALOG_TEXT_FONT);
        }
        if (Styles.STYLE_DIALOG_BUTTON_FONT != "") {
            buttonFont = Typeface.createFromAsset(this.activity.getAssets(), Styles.STYLE_DIALOG_BUTTON_FONT);
        }

    	if (!"".equals(positive)) {
    		positiveButton = createButton(positive);
    	}
    	if (!"".equals(negative)) {
    		negativeButton = createButton(negative);
    	}
    	if (!"".equals(neutral)) {
    		neutralButton = createButton(neutral);
    	}
    	if (!"".equals(title)) {
        	titleView = new TextView(this.activity);
            if (headerFont != null) {
            	titleView.setTypeface(headerFont);
            }
            titleView.setGravity(Gravity.LEFT);
            titleView.setTextColor(Color.WHITE);
            titleView.setText(title);
        	titleView.setPadding(10, 10, 10, 10);
        	titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        	titleView.setTypeface(null, Typeface.BOLD);
    	}
    	if (!"".equals(message)) {
            messageView = new TextView(this.activity);
            if (textFont != null) {
            	messageView.setTypeface(textFont);
            }
            messageView.setGravity(Gravity.LEFT);
            messageView.setTextColor(Styles.STYLE_DIALOG_TEXT_COLOR);
            messageView.setText(message);
            messageView.setPadding(15, 15, 15, 15);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Top-left gravity replaces the plain left gravity set a few lines above.
            messageView.setGravity(Gravity.TOP | Gravity.LEFT);
    	}

        contentLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(layout);
        contentLayout.setBackgroundColor(Styles.STYLE_DIALOG_BACK);
        if (titleView != null) {
        	LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        	contentLayout.addView(titleView, titleLayout);
        }
        if (messageView != null) {
        	LinearLayout.LayoutParams messageLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	contentLayout.addView(messageView, messageLayout);
        }
        LinearLayout buttonLayout = new LinearLayout(this.activity);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Buttons are laid out left to right as positive, neutral, negative, whatever the order of
        // the constructor's arguments.
        if (positiveButton != null) {
        	buttonLayout.addView(positiveButton);
        }
        if (neutralButton != null) {
        	buttonLayout.addView(neutralButton);
        }
        if (this.negativeButton != null) {
        	buttonLayout.addView(negativeButton);
        }
        buttonLayout.setBackgroundColor(Styles.STYLE_DIALOG_BACK);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonLayout.setBackgroundColor(Color.argb(255, 225, 225, 225));
        contentLayout.addView(buttonLayout);
        // Not cancelable, so back presses and outside touches do not close it; the buttons do.
        this.setCancelable(false);
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
    	this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    	try {
    		// Each button reports its DialogInterface constant and then dismisses; if the listener
    		// is null or throws, the catch still dismisses, so any button click closes the dialog.
    		// Clicks from other views match no branch and do nothing.
    		if (v.equals(positiveButton)) {
    			listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
    			this.dismiss();
    		} else if (v.equals(negativeButton)) {
    			listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
    			this.dismiss();
    		} else if (v.equals(neutralButton)) {
    			listener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
    			this.dismiss();
    	    }
        } catch (Exception e) {
        	this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.titleView != null) {
            this.titleView.setBackgroundColor(Color.argb(255, 60, 60, 60));
        }
        // This grey replaces the STYLE_DIALOG_BACK colour set in the constructor.
        this.contentLayout.setBackgroundColor(Color.argb(255, 225, 225, 225));
        this.setContentView(contentLayout);
    }
}
