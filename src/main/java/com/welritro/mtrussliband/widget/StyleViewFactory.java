/*
 * Builds the Android views for a menu screen in one of three layouts chosen by a provider string:
 * "MMAX", "GRAPHICAL" or "GALLERY". Any other provider, including "DEFAULT", makes the three
 * builder methods return null. A single shared instance reads the font and provider from Styles
 * once, on the first getInstance call. In MMAX mode createMenuContainer must run before
 * createOptionBox, because it stores the handler that createOptionBox reads. Images come from app
 * assets, and an asset that cannot be opened is skipped so the rest of the layout still builds.
 */
package com.welritro.mtrussliband.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritro.mtrussliband.core.MTrussSDK;
import com.welritro.mtrussliband.core.MTrussSDKHandler;
import com.welritro.mtrussliband.lib.AndroidVersion;

import java.io.InputStream;

public class StyleViewFactory {

	/**
	 * Shared instance. Only the Context passed to the first getInstance call is used.
	 */
	private static StyleViewFactory instance = null;
	private Typeface typeface = null;
	private String providerName = "";

	/**
	 * True only when the provider resolves to "DEFAULT", either because STYLE_UI_PROVIDER is empty
	 * or because it names "DEFAULT". No view builder here handles that value.
	 */
	private boolean   defaultStyle = false;
	/**
	 * Set by createMenuContainer and read by the MMAX branch of createOptionBox. Until it is set,
	 * that branch throws a NullPointerException.
	 */
	private MTrussSDKHandler    sdkHandler = null;	

	private StyleViewFactory(Context context){

		// When loaded, this typeface is applied to every menu button label in createMenuButton, in
		// all three providers.
		if (Styles.STYLE_MENU_TEXT_FONT != "") 
			this.typeface = Typeface.createFromAsset(context.getAssets(), Styles.STYLE_MENU_TEXT_FONT);

		// what kind of ui we are supposed to use with this app
		if (Styles.STYLE_UI_PROVIDER.length() > 0)
			this.providerName = Styles.STYLE_UI_PROVIDER;
		else
			this.providerName = "DEFAULT";

		if (this.providerName.equals("DEFAULT"))
			this.defaultStyle = true;  
	}

	/**
	 * Later calls ignore their argument and return the object built on the first call.
	 */
	public static StyleViewFactory getInstance(Context context){

		if(instance == null){
			instance =  new StyleViewFactory( context );
		}
		return instance;
	}

	public boolean isDefaultStyle() {
		return this.defaultStyle;
	}

	/**
	 * Multiplies both dimensions by scaledDensity, so a 100x50 bitmap at scaledDensity 1.5 becomes
	 * 150x75. On any exception the input bitmap is returned unchanged.
	 */
	public static Bitmap scaleBitmapByDensity(DisplayMetrics metrics,Bitmap bm) {

        Bitmap resizedBitmap = bm;

        try {

    		int width = bm.getWidth();
        	int height = bm.getHeight();

            // The same factor is used on both axes, so the aspect ratio is kept.
            float scaleX = metrics.scaledDensity;
            float scaleY = metrics.scaledDensity;

            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleX, scaleY);

            // "RECREATE" THE NEW BITMAP
             resizedBitmap = Bitmap.createBitmap(
                    bm, 0, 0, width, height, matrix, true);
        	
        } catch (Exception ex) {
        }
        
        return resizedBitmap;
	}

	@SuppressLint("NewApi")
	public static BitmapDrawable scaleDrawable(Context context , BitmapDrawable bm , int width, int height) {    

		try {

			if (width == 0) {
	            
				Display display = ((WindowManager) context
	                    .getSystemService(Context.WINDOW_SERVICE))
	                    .getDefaultDisplay();
	            
	            // getSize is used from API 13 (Honeycomb MR2), where it exists, and older devices
	            // fall back to the deprecated getWidth.
	            if (Build.VERSION.SDK_INT >= AndroidVersion.HONEYCOMB_MR2.getApiLevel()) {
	            	
	                Point size = new Point();
	                display.getSize(size);
	                width = size.x;
	            } else {
	                width = display.getWidth(); // deprecated
	            }
	        }
	
	        if (height == 0) {
	            Bitmap b = bm.getBitmap();
	            int bHeight = b.getHeight();
	            int bWidth = b.getWidth();
	            
	            // Guards the division. If the bitmap width is 0, height stays 0 and
	            // createScaledBitmap throws. That exception is caught, so the input drawable comes
	            // back.
	            if (bWidth > 0)
	            	height = width * bHeight / bWidth;
	        }
			
            Bitmap bitmapOrig = bm.getBitmap();
	        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapOrig, width, height, true);
	        // Returns a new drawable object, so the tile mode and gravity that callers set
	        // afterwards apply to the resized copy.
	        bm = new BitmapDrawable(bitmapResized);
		} catch (Exception e) {
		}
        
        return bm;
    }

	/**
	 * Builds the root view that holds listView and returns it, or returns null for a provider
	 * other than the three handled. The handler is used as the Context for every child view.
	 * listView is added as a child here, so it must not already have a parent.
	 */
	public ViewGroup createMenuContainer(MTrussSDKHandler sdkHandler, ListView listView , Drawable drawable){

		this.sdkHandler = sdkHandler;
		ViewGroup content =null;

			// MMAX: a RelativeLayout with the list pinned to its bottom over a tiled list
			// background.
			if (this.providerName.equals("MMAX")) {

				RelativeLayout ll = new RelativeLayout(sdkHandler);
		        LinearLayout.LayoutParams ll_para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		        
		        content = ll;
		        
		        ll.setLayoutParams(ll_para);

			    try {
			    
			        InputStream ins = sdkHandler.getAssets().open("mbackground.png");
			        BitmapDrawable bmp = new BitmapDrawable(ins);
			        ins.close();
			        ll.setBackgroundDrawable(bmp);

			    } catch (Exception ex) {
			    }
	        
			    try {
			    
			        InputStream ins = sdkHandler.getAssets().open("mtmenubackground.png");
			        BitmapDrawable bmp = new BitmapDrawable(ins);
			        ins.close();

			        // Scales the list background to the screen width, keeping its aspect ratio. It
			        // is then mirrored horizontally and clamped vertically, with the image
			        // anchored at the top centre.
			        bmp = scaleDrawable( sdkHandler.getApplicationContext(), bmp , 0,0);
			        bmp.setTileModeXY(TileMode.MIRROR, TileMode.CLAMP);
			        bmp.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			        listView.setBackgroundDrawable(bmp);
			    } catch (Exception ex) {
			    }

			    RelativeLayout.LayoutParams rl_lp = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			    // The list wraps its content and sits at the bottom of the container. The 60-pixel
			    // top padding (raw pixels, not dp) leaves the top of the list background visible
			    // above the first row.
			    rl_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    listView.setPadding(0, 60, 0, 0);
			    ll.addView(listView,rl_lp);

			    
			    // The colour is set first so it remains whenever mtbackground.png cannot be
			    // opened. When the image loads, it replaces the colour.
			    ll.setBackgroundColor(Styles.STYLE_COLOR_BACKGROUND);
	    	    try {
			        
	        	    InputStream ins = sdkHandler.getAssets().open("mtbackground.png");
	        	    BitmapDrawable bgimg = new BitmapDrawable(ins);
	        	    ins.close();
	        	    
			        ll.setBackgroundDrawable(bgimg);
	            } catch (Exception ex) {
            		// intentionally eaten
				}
			}
			else

					
				if (this.providerName.equals("GRAPHICAL")) {

					// GRAPHICAL: a vertical stack of header image, optional icon row, banner, list
					// and footer, in that order. Each image piece is left out when its asset fails
					// to open.
					LinearLayout ll = new LinearLayout(sdkHandler);
			        LinearLayout.LayoutParams ll_para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			        
			        content = ll;
			        
			        ll.setOrientation(LinearLayout.VERTICAL);
			        ll.setLayoutParams(ll_para);

			        try {

				        InputStream ins = sdkHandler.getAssets().open("mtheader.png");
				        BitmapDrawable bmp = new BitmapDrawable(ins);
				        ins.close();
				        Bitmap headerBitmap = bmp.getBitmap();
				        
				        ImageView  imgView = new ImageView(sdkHandler);
				        imgView.setImageBitmap(headerBitmap);
				        imgView.setBackgroundColor(Styles.STYLE_HEADERIMG_BACKGROUND_COLOR);
				
				      	// LEFT maps to FIT_START and RIGHT to FIT_END. Any other alignment value
				      	// shows the header centred without scaling.
				      	if (Styles.STYLE_HEADERIMG_ALIGN == Styles.ALIGN_LEFT)
				      		imgView.setScaleType(ScaleType.FIT_START);
				      	else 
				     		if (Styles.STYLE_HEADERIMG_ALIGN == Styles.ALIGN_RIGHT)
				      			imgView.setScaleType(ScaleType.FIT_END);
				      		else
				      			imgView.setScaleType(ScaleType.CENTER);

				        ll.addView(imgView);

			        } catch (Exception ex) {
			    		// intentionally eaten
				   	}

			    	        
			        LinearLayout appRow = new LinearLayout(sdkHandler);

			    	try {	        
				      // The icon row appears only when STYLE_DISPLAY_GAMEICON is set. The icon is
				      // capped at 100x100 pixels, and adjustViewBounds is needed for those
				      // maximums to take effect while keeping the icon's proportions.
				      if (Styles.STYLE_DISPLAY_GAMEICON) {

					      ImageView  iconView = new ImageView(sdkHandler);
					      
					      iconView.setImageDrawable(drawable);
					      iconView.setMaxHeight(100);
					      iconView.setMaxWidth(100);
					      iconView.setAdjustViewBounds(true);
					      iconView.setPadding(10, 20, 10, 20);
					      
					      appRow.addView(iconView);
					      appRow.setGravity(Gravity.CENTER);
					      
					      TextView appRowText = new TextView(sdkHandler);
					      appRowText.setText(MTrussSDK.GLO_APP_NAME);
					      appRowText.setTextColor(Styles.STYLE_GAMEICON_TEXT_COLOR);
						  appRowText.setTextAppearance(sdkHandler, android.R.style.TextAppearance_Medium);
					      
					      appRowText.setGravity(Gravity.CENTER);
					      appRow.addView(appRowText);
					      appRow.setBackgroundColor(Styles.STYLE_GAMEICON_BACKGROUND_COLOR);

					      ll.addView(appRow);
				       }
			        }  catch (Exception ex) {
			    		// intentionally eaten
				   	}

			        try {
				        
			        	    InputStream ins = sdkHandler.getAssets().open("mtbanner.png");
			        	    BitmapDrawable bmp = new BitmapDrawable(ins);
			        	    ins.close();
					        Bitmap b  = bmp.getBitmap();

					        ImageView  im = new ImageView(sdkHandler);
					        im.setImageBitmap(b);
					        im.setBackgroundColor(Styles.STYLE_COLOR_BACKGROUND);
					        im.setScaleType(ScaleType.CENTER);
					        
					        ll.addView(im);

			            } catch (Exception ex) {
		            		// intentionally eaten
					}

			    	// The list is placed between the banner and the footer, so the footer ends up
			    	// below the list in the stack.
			    	ll.addView(listView);

			    	
		    	    try {
				        InputStream ins = sdkHandler.getAssets().open("mtfooter.png");
				        BitmapDrawable bmp = new BitmapDrawable(ins);
				        ins.close();
				        Bitmap footerBitmap = bmp.getBitmap();

				        ImageView  im = new ImageView(sdkHandler);
				        im.setImageBitmap(footerBitmap);
				        im.setBackgroundColor(Styles.STYLE_FOOTERIMG_BACKGROUND_COLOR);
				        im.setScaleType(ScaleType.CENTER);

				        // The footer image sits centred in a full-width strip filled with the
				        // footer background colour.
				        RelativeLayout rr = new RelativeLayout(sdkHandler);
				        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				        rr.setGravity(Gravity.CENTER_HORIZONTAL);
				        rr.setBackgroundColor(Styles.STYLE_FOOTERIMG_BACKGROUND_COLOR);
				        rr.addView(im);
				        
				        ll.addView(rr);
				        
		    	    } catch (Exception ex) {
		    	    }

				    
		    	    ll.setBackgroundColor(Styles.STYLE_COLOR_BACKGROUND);
		    	    try {
				        
		        	    InputStream ins = sdkHandler.getAssets().open("mtbackground.png");
		        	    BitmapDrawable bgimg = new BitmapDrawable(ins);
		        	    ins.close();
				        
		        	    ll.setBackgroundDrawable(bgimg);
		            } catch (Exception ex) {
					}
				}
				else
					if (this.providerName.equals("GALLERY")) {

					// GALLERY: the same sequence of header, icon row, banner, list, footer and
					// background as the GRAPHICAL branch. A change to one branch usually needs
					// mirroring in the other; the two providers differ only in createMenuButton.
					LinearLayout ll = new LinearLayout(sdkHandler);
			        LinearLayout.LayoutParams ll_para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			        
			        content = ll;
			        
			        ll.setOrientation(LinearLayout.VERTICAL);
			        ll.setLayoutParams(ll_para);

			        try {

				        InputStream ins = sdkHandler.getAssets().open("mtheader.png");
				        BitmapDrawable bmp = new BitmapDrawable(ins);
				        ins.close();
				        Bitmap headerBitmap = bmp.getBitmap();
				        
				        ImageView  imgView = new ImageView(sdkHandler);
				        imgView.setImageBitmap(headerBitmap);
				        imgView.setBackgroundColor(Styles.STYLE_HEADERIMG_BACKGROUND_COLOR);
				
				      	if (Styles.STYLE_HEADERIMG_ALIGN == Styles.ALIGN_LEFT)
				      		imgView.setScaleType(ScaleType.FIT_START);
				      	else 
				     		if (Styles.STYLE_HEADERIMG_ALIGN == Styles.ALIGN_RIGHT)
				      			imgView.setScaleType(ScaleType.FIT_END);
				      		else
				      			imgView.setScaleType(ScaleType.CENTER);

				        ll.addView(imgView);

			        } catch (Exception ex) {
			    		// intentionally eaten
				   	}

			    	        
			        LinearLayout appRow = new LinearLayout(sdkHandler);

			    	try {	        
				      if (Styles.STYLE_DISPLAY_GAMEICON) {

					      ImageView  iconView = new ImageView(sdkHandler);
					      
					      iconView.setImageDrawable(drawable);
					      iconView.setMaxHeight(100);
					      iconView.setMaxWidth(100);
					      iconView.setAdjustViewBounds(true);
					      iconView.setPadding(10, 20, 10, 20);
					      
					      appRow.addView(iconView);
					      appRow.setGravity(Gravity.CENTER);
					      
					      TextView appRowText = new TextView(sdkHandler);
					      appRowText.setText(MTrussSDK.GLO_APP_NAME);
					      appRowText.setTextColor(Styles.STYLE_GAMEICON_TEXT_COLOR);
						  appRowText.setTextAppearance(sdkHandler, android.R.style.TextAppearance_Medium);
					      
					      appRowText.setGravity(Gravity.CENTER);
					      appRow.addView(appRowText);
					      appRow.setBackgroundColor(Styles.STYLE_GAMEICON_BACKGROUND_COLOR);

					      ll.addView(appRow);
				       }
			        }  catch (Exception ex) {
			    		// intentionally eaten
				   	}

			        try {
				        
			        	    InputStream ins = sdkHandler.getAssets().open("mtbanner.png");
			        	    BitmapDrawable bmp = new BitmapDrawable(ins);
			        	    ins.close();
					        Bitmap b  = bmp.getBitmap();

					        ImageView  im = new ImageView(sdkHandler);
					        im.setImageBitmap(b);
					        im.setBackgroundColor(Styles.STYLE_COLOR_BACKGROUND);
					        im.setScaleType(ScaleType.CENTER);
					        
					        ll.addView(im);

			            } catch (Exception ex) {
		            		// intentionally eaten
					}

			    	ll.addView(listView);

			    	
		    	    try {
				        InputStream ins = sdkHandler.getAssets().open("mtfooter.png");
				        BitmapDrawable bmp = new BitmapDrawable(ins);
				        ins.close();
				        Bitmap footerBitmap = bmp.getBitmap();

				        ImageView  im = new ImageView(sdkHandler);
				        im.setImageBitmap(footerBitmap);
				        im.setBackgroundColor(Styles.STYLE_FOOTERIMG_BACKGROUND_COLOR);
				        im.setScaleType(ScaleType.CENTER);

				        RelativeLayout rr = new RelativeLayout(sdkHandler);
				        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				        rr.setGravity(Gravity.CENTER_HORIZONTAL);
				        rr.setBackgroundColor(Styles.STYLE_FOOTERIMG_BACKGROUND_COLOR);
				        rr.addView(im);
				        
				        ll.addView(rr);
				        
		    	    } catch (Exception ex) {
		    	    }

				    
		    	    ll.setBackgroundColor(Styles.STYLE_COLOR_BACKGROUND);
		    	    try {
				        
		        	    InputStream ins = sdkHandler.getAssets().open("mtbackground.png");
		        	    BitmapDrawable bgimg = new BitmapDrawable(ins);
		        	    ins.close();
				        
		        	    ll.setBackgroundDrawable(bgimg);
		            } catch (Exception ex) {
					}
				}
			
		return content;
	}

	/**
	 * MMAX returns a full-width centred box that may hold a custom image. GRAPHICAL and GALLERY
	 * return an empty transparent box. Any other provider gets null.
	 */
	public LinearLayout createOptionBox(Context c,ButtonItem buttonItem){
		
		LinearLayout optionBox = null;
		
		if (this.providerName.equals("MMAX")) {
			
			optionBox = new LinearLayout(c);
			optionBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			optionBox.setGravity(Gravity.CENTER_HORIZONTAL);
			// The custom image is added only when both skipOptionBox and skipCustomImages are
			// false. Otherwise the box stays empty.
			if (!sdkHandler.sdk.mtConfig.skipOptionBox && !sdkHandler.sdk.mtConfig.skipCustomImages) {
			
	    		try {
	
	    	        InputStream ins = c.getAssets().open("mtcustomoptionbox.png");
	    	        BitmapDrawable bmp = new BitmapDrawable(ins);
	    	        ins.close();
			        Bitmap b = bmp.getBitmap();

			        ImageView  im = new ImageView(c);
			        im.setImageBitmap(b);
			        im.setScaleType(ScaleType.CENTER);
			        optionBox.addView(im);

	            } catch (Exception ex) {
	                  // Intentionally Eaten
	            }
			}
		}
		else
			if (this.providerName.equals("GRAPHICAL") || 
					this.providerName.equals("GALLERY")) {
			
			// we don't have option boxes but we can exploit them like this
			
			optionBox = new LinearLayout(c);
			// The empty transparent box gives callers a non-null view to place for these
			// providers.
			optionBox.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return optionBox;
	}
	
	/**
	 * Builds one clickable-looking row for an action item in the current provider's style, or
	 * returns null when the provider is none of the three.
	 */
	public LinearLayout createMenuButton(Context c, ActionItem actionItem){
		
		LinearLayout content = null;
		
		if (this.providerName.equals("MMAX")) {
			
			
			// Items with itemType 1, or an actionId starting with "STG", become an image row and
			// return early. If mtcustomstart.png fails to open, the code falls through and builds
			// the normal text row instead.
			if (actionItem.itemType == 1 || actionItem.actionId.startsWith("STG")) {
				
	    			
	    			try {
		    			content = new LinearLayout(c);
		    			content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    			content.setGravity(Gravity.CENTER_HORIZONTAL);

		    	    	InputStream ins = c.getAssets().open("mtcustomstart.png");
		    	        BitmapDrawable bmp = new BitmapDrawable(ins);
		    	        ins.close();
				        Bitmap b = bmp.getBitmap();

				        ImageView  im = new ImageView(c);
				        im.setImageBitmap(b);
				        im.setScaleType(ScaleType.CENTER);
				        content.addView(im);

				        return content;

	            } catch (Exception ex) {
	                  // Intentionally Eaten
	              }
			}
	    			
					TextView entry = new TextView(c);
					// Only the first label is shown. An empty labels array throws here, and no
					// catch surrounds this line.
					entry.setText(actionItem.labels[ 0]);
					entry.setTextAppearance(c, android.R.style.TextAppearance_Medium);
	    			entry.setGravity( Gravity.CENTER );
    		

	    			// Highlighted items swap the text and shadow colours, giving dark text with a
	    			// white glow instead of white text with a dark glow.
	    			if (actionItem.highlighted) {
		    			entry.setTextColor(Color.DKGRAY);
		    			entry.setShadowLayer(1, 0, 0, Color.WHITE);
	    			}
	    			else {
		    			entry.setTextColor(Color.WHITE);
		    			entry.setShadowLayer(1, 0, 0, Color.DKGRAY);
	    			}				    			
    			
	    			if (this.typeface != null)
		    			entry.setTypeface(this.typeface);
	    			
				    // The row background is an opaque green rounded rectangle with a 40-pixel
				    // corner radius and a 3-pixel white border.
				    GradientDrawable shape = new GradientDrawable();
				    
				    shape.setColor(Color.argb(255, 46, 177, 76));
				    shape.setShape(GradientDrawable.RECTANGLE);
				    shape.setCornerRadius(40.0f);
				    
		            shape.setStroke(3, Color.WHITE);				    
				    
				    entry.setPadding(20, 5, 10, 5);
				    // This replaces the CENTER gravity set above, so MMAX labels are left-aligned.
				    entry.setGravity(Gravity.LEFT);
				    
				    
		    		content = new LinearLayout(c);
			        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			        content.setOrientation(LinearLayout.HORIZONTAL);
			        content.setGravity(Gravity.LEFT);
			        
			        // With an icon, the icon is placed left of the text. Its own padding supplies
			        // the gap, so the text's left padding drops from 20 to 0.
			        if (actionItem.icon != null) {
			           ImageView  iconView = new ImageView(c);
				      
			           iconView.setImageBitmap(actionItem.icon);
			           iconView.setScaleType(ScaleType.FIT_CENTER);
				       iconView.setPadding(10, 5, 10, 5);
				      
				       content.addView(iconView);
				       
				       entry.setPadding(0, 5, 10, 5);
			        }
			        
			        contentParams.setMargins(10, 5, 10, 5);		        
			        content.setLayoutParams(contentParams);
			        // The shape is set on the row rather than the label, so the icon and the text
			        // both sit inside the rounded background.
			        content.setBackgroundDrawable(shape);
			        
			        content.addView(entry);

		} else
			if (this.providerName.equals("GRAPHICAL")) {
				
		    TextView entry = new TextView(c);
			entry.setText(actionItem.labels[ 0]);
			entry.setTextAppearance(c, android.R.style.TextAppearance_Medium);
		    entry.setGravity( Gravity.CENTER );

			// Highlighted labels use the HI colour with an unshifted shadow. Other labels use the
			// normal colour with a shadow offset one pixel left and one pixel down.
			if (actionItem.highlighted) {
	    			entry.setTextColor(Styles.STYLE_MENU_TEXT1_COLOR_HI);
	    			entry.setShadowLayer(1, 0, 0, Styles.STYLE_MENU_TEXT2_COLOR);
			}
			else {
		    		entry.setTextColor(Styles.STYLE_MENU_TEXT1_COLOR);
		    		entry.setShadowLayer(1, -1, 1, Styles.STYLE_MENU_TEXT2_COLOR);
			}				    			
			    			
			if (this.typeface != null)
		    	entry.setTypeface(this.typeface);

			try {
				InputStream ins = c.getAssets().open("mtbutton.9.png");
				// If decoding fails, bitmap is null and the next line throws. The catch then
				// leaves the label without a background.
				Bitmap bitmap = BitmapFactory.decodeStream(ins);
				ins.close();
				
				byte[] chunk = bitmap.getNinePatchChunk();
	    		NinePatchDrawable background = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
	    		// Highlighted buttons are fully opaque. Others use alpha 190 of 255, about 75
	    		// percent.
	    		if (actionItem.highlighted)
		            background.setAlpha(255);
	    		else	
	            	background.setAlpha(190);

	    		entry.setBackgroundDrawable(background);
			}catch (Exception ex) {
			}    		    		    		
				    
		    // Set after the background, because assigning a background can reset a view's padding.
		    entry.setPadding(15, 20, 15, 20);
		    		
		    // doublewrapper
		    content = new LinearLayout(c);
	        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
	        content.setOrientation(LinearLayout.VERTICAL);
	        content.setGravity(Gravity.CENTER);
	        content.setPadding(50, 50, 50, 10);
	        content.setLayoutParams(contentParams);
					        
	        content.addView(entry);		        
					
		} else
			if (this.providerName.equals("GALLERY")) {
				
			    // GALLERY buttons match GRAPHICAL ones but have no shadow layer and use smaller
			    // vertical padding, both on the label and on the wrapper.
			    TextView entry = new TextView(c);
				entry.setText(actionItem.labels[ 0]);
				entry.setTextAppearance(c, android.R.style.TextAppearance_Medium);
			    entry.setGravity( Gravity.CENTER );

				if (actionItem.highlighted) {
		    			entry.setTextColor(Styles.STYLE_MENU_TEXT1_COLOR_HI);
				}
				else {
			    		entry.setTextColor(Styles.STYLE_MENU_TEXT1_COLOR);
				}				    			
				    			
				if (this.typeface != null)
			    	entry.setTypeface(this.typeface);

				try {
			    		
					InputStream ins = c.getAssets().open("mtbutton.9.png");
					Bitmap bitmap = BitmapFactory.decodeStream(ins);
					ins.close();
					
					byte[] chunk = bitmap.getNinePatchChunk();
		    		NinePatchDrawable background = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		    		if (actionItem.highlighted)
			            background.setAlpha(255);
		    		else	
		            	background.setAlpha(190);
		    		entry.setBackgroundDrawable(background);
			
				} catch (Exception ex) {
				}
					    
			    entry.setPadding(15, 10, 15, 10);
			    		
			    // doublewrapper
			    content = new LinearLayout(c);
		        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		        content.setOrientation(LinearLayout.VERTICAL);
		        content.setGravity(Gravity.CENTER);
		        content.setPadding(50, 10, 50, 10);
		        content.setLayoutParams(contentParams);
						        
		        content.addView(entry);		        
						
			}
		
		return content; 
	}

}
