/*
 * Click handler that ends the whole process with System.exit(0); it never reads the stored game.
 */
package com.welritro.mtrussliband.core;

import android.view.View;

 class ExitClickListener implements View.OnClickListener {
    final ClientGame game;
    ExitClickListener(ClientGame activity){
        game=activity;
    }
    
    public void onClick(View v) {
	System.exit(0);
    }
}
