package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welritro.mtrussliband.core.LicenseMenu;
import com.welritro.mtrussliband.lib.LicenseEntry;

/**
 * A recommended game (an entry of type 10), shown as a WidRecommend card in a WidRecommendBlock.
 */
public class RecommendItem extends ConfigOption {

	private final LicenseEntry entry;

	public RecommendItem(LicenseEntry entry) {
		this.entry = entry;
	}

	/** block > scroller > row > card: the block is the card's third parent (RecommendClickListener). */
	public View createView(Context context) {
		WidRecommendBlock block = new WidRecommendBlock(context);
		block.setBackgroundColor(Styles.STYLE_RECO_BACKGROUND_COLOR);
		HorizontalScrollView scroller = new HorizontalScrollView(context);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);

		// Uses the entry's icon, then the default icon, then a blank 1x1 bitmap, so the card
		// always has an image.
		Bitmap image = (entry.icon != null) ? entry.icon : LicenseMenu.defaultIcon;
		if (image == null)
			image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		WidRecommend card = new WidRecommend(context, image, entry.description, WidRecommendBlock.STORE_NAME, 5);
		// The listener holds the block itself, so the click reaches onRecommendClick.
		card.setOnClickListener(new RecommendClickListener(block));

		row.addView(card);
		scroller.addView(row);
		block.addView(scroller);
		return block;
	}
}
