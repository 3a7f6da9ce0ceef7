/*
 * Builds a vertical recommendation card: a 200x113 dp image stretched to fit, a one-line bold
 * title, a small five-star rating bar and a "Play @ <source>" line, over a rounded
 * ShadowShapeDrawable background. The constructor stores its arguments and wraps a bitmap built
 * from the given one before calling buildLayout, which reads title, source and image, so they must
 * be set first. The auxText fields are public slots for callers.
 */
package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class WidRecommend extends LinearLayout {
	
	private TextView titleView = null; 
	private TextView sourceView = null;
	private ImageView imageView =null;
	private RatingBar ratingBar = null;
	public String title = "";
	private BitmapDrawable image = null;
	private String source = "";
	private float rating = 5;
	public String auxText1 = "";
	public String auxText2 = "";
	public String auxText3 = "";
	public String auxText4 = "";
	public String auxText5 = "";
	public String auxText6 = "";
	

	Context context;


	/**
	 * bitmap must be non-null, since Bitmap.createBitmap reads it directly.
	 */
	public WidRecommend(Context _context,Bitmap bitmap,String _title,String _source,float _rating) {
		super(_context);
		context = _context;
		title = _title;
		source = _source;
		rating = _rating;
		
		image = new BitmapDrawable(_context.getResources(),Bitmap.createBitmap(bitmap));
		buildLayout();
		
	}
	
	/**
	 * Multiplies dp by the screen density and truncates; at density 2.0, 200 dp gives 400 px, and
	 * at 1.5, 113 dp gives 169 px after truncating 169.5.
	 */
	private int dpToPx(int dp)
	{
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
	
	private void buildLayout(){
		try{
		
		// The right padding (40 dp) is much larger than the other sides (4 or 10 dp), which shifts
		// the card's content left.
		setPadding(dpToPx(4), dpToPx(10), dpToPx(40), dpToPx(4));  
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		setLayoutParams(layoutParams);
		
		setOrientation(VERTICAL);
		
			imageView = new ImageView(context);
			imageView.setImageDrawable(image);
			imageView.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
		imageView.setScaleType(ScaleType.FIT_XY);
		// The FILL_PARENT values are replaced at once by fixed sizes, giving a roughly 16:9 image
		// box whatever the bitmap's own shape.
		LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		imageParams.width=dpToPx(200);
		imageParams.height=dpToPx(113);

		
		imageView.setLayoutParams(imageParams);
		
			titleView = new TextView(context);
		titleView.setMaxLines(1);
			titleView.setPadding(0, dpToPx(1), 0, dpToPx(1));
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		titleView.setText(title);
		titleView.setTypeface(null, Typeface.BOLD); 
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		titleView.setPadding(0, 0, 0, 0);
		titleView.setLayoutParams(titleParams);
		
		titleView.setGravity(Gravity.CENTER);
		
			// The small bar style is chosen through the three-argument constructor; with step size
			// 1 the bar shows only whole stars.
			ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		LayoutParams ratingParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			ratingParams.gravity = Gravity.CENTER;
			ratingBar.setLayoutParams(ratingParams);
			ratingBar.setRating(5);
		
			sourceView = new TextView(context);
			sourceView.setMaxLines(1);
			sourceView.setGravity(Gravity.RIGHT);
			sourceView.setTextColor(Color.BLACK);
			sourceView.setText("Play @ "+source);
			sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			LayoutParams sourceParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			sourceParams.gravity = Gravity.CENTER;
			sourceView.setLayoutParams(sourceParams);
		
		// The order of addView sets the top-to-bottom stacking: image, title, rating, source.
		addView(imageView);
		addView(titleView);
		addView(ratingBar);
		addView(sourceView);
		
		// Rounded background with 5dp corners
			int px = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);
	        // Eight values are the x and y radii for each of the four outer corners; the null
	        // arguments mean no inner cut-out.
	        float[] outR = new float[] { px, px, px, px, px, px, px, px };
	        RoundRectShape shape = new RoundRectShape(outR, null, null);

			this.setBackground(new ShadowShapeDrawable(this,shape));
	
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

}
