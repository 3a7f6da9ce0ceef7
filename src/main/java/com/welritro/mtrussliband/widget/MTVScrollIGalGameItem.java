/*
 * Represents one gallery tile: the caller fills the public metadata fields, then calls buildView,
 * which places an AspectImageView over the whole tile and routes taps on the tile to a
 * GameItemZoomListener that receives this item. The text views made in buildView read title at
 * that moment.
 */
package com.welritro.mtrussliband.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MTVScrollIGalGameItem extends RelativeLayout {

    public AspectImageView imageView = null;
    public String id = "";
    public String title = "";
    public String aid = "";
    public String cid = "";
    public String lic = "";
    public String pkg = "";
    public String url = "";
    public Drawable drawable = null;
    Dialog dialog;

    public MTVScrollIGalGameItem(Context context) {
        super(context);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);


        this.setLayoutParams(lp);
    }

    /**
     * Call once, after the fields are set: title is read during the build, and a second call would
     * add a second image view on top of the first.
     */
    public void buildView(Drawable drawable) {

        this.drawable = drawable;

        // The image view receives this tile as well as the context.
        imageView = new AspectImageView(this,getContext());
        imageView.setImageDrawable(drawable);
        imageView.setPadding(0, 0, 0, 0);


        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);

        this.addView(imageView, lp);

        // The label and title views are built but not attached to this layout
        TextView textRecomm = new TextView(getContext());
        textRecomm.setText("We Recommended");
        textRecomm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textRecomm.setBackgroundColor(Color.argb(120,0,0,0));
        textRecomm.setPadding(10, 0, 0, 10);
        textRecomm.setTextColor(Color.GRAY);

        LayoutParams lp2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView textTitle = new TextView(getContext());
        textTitle.setText(title);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textTitle.setBackgroundColor(Color.argb(120,0,0,0));
        textTitle.setPadding(2, 2, 2, 2);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setGravity(Gravity.CENTER_HORIZONTAL);


        LayoutParams lp3 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The listener sits on the whole tile, so a tap anywhere on it, including on the image,
        // reaches GameItemZoomListener.
        this.setOnClickListener(new GameItemZoomListener(this));

    }

    public void setLic(String lic) {
        this.lic = lic;
    }
}
