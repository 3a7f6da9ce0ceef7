/*
 * Opens a fixed sample styled dialog on the game activity when a view is clicked, with a
 * hard-coded title, body and three button labels and no button listener attached.
 */
package com.welritro.mtrussliband.core;

import android.view.View;

import com.welritro.mtrussliband.widget.StyledDialog;

/**
 * Shows a sample styled dialog for testing.
 */
class TestDialogClickListener implements View.OnClickListener {
    private final ClientGame game;

    TestDialogClickListener(ClientGame game) {
        this.game = game;
    }

    public void onClick(View v) {
            // The game object itself is passed as the dialog's context.
            StyledDialog dialog = new StyledDialog(game, "Game Title: Terms", "Confirm Purchase? Confirm Purchase? Confirm Purchase? Confirm Purchase? Abra ca dabra hsh hshs", "OK", "OkTedd", "Billyy");
             dialog.setCancelable(false);
             dialog.show();
    }

}
