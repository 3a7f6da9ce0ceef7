package com.welritro.mtrussliband.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

/**
 * Holds recommendation cards; a card's click (RecommendClickListener) comes here.
 */
public class WidRecommendBlock extends LinearLayout {

	/** Where a recommended game is offered: the store the click opens. */
	static final String STORE_NAME = "Google Play";

	public WidRecommendBlock(Context c) {
		super(c);
		setOrientation(VERTICAL);
	}

	/** A recommendation points at another game: opens the store on it, found by its title. */
	public void onRecommendClick(WidRecommend card) {
		// The title is URL-encoded so spaces and symbols stay inside the query.
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(card.title)));
		// Starts the activity from the context the block was built with.
		getContext().startActivity(store);
	}
}
