/*
 * Forwards a click on a WidRecommend card to the WidRecommendBlock three parents above it; any
 * other view hierarchy or a failed cast is silently swallowed.
 */
package com.welritro.mtrussliband.widget;

import android.view.View;

class RecommendClickListener implements View.OnClickListener {
	final WidRecommendBlock block;
	
	RecommendClickListener(WidRecommendBlock parent) {
		block = parent;
	}

	@Override
	public void onClick(View v) {
		try {
			WidRecommend card = (WidRecommend) v; 
			if (card.getParent().getParent().getParent() instanceof WidRecommendBlock) {
				((WidRecommendBlock) card.getParent().getParent().getParent()).onRecommendClick(card);
			}
		} catch (Exception e) {
			// Ignore
		}
	}
}
