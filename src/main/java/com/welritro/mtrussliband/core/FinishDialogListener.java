/*
 * Button listener for the StyledDialog that GameHandler shows for message 3. Any button finishes
 * the GameSMT activity.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final GameHandler delegate;

    FinishDialogListener(GameHandler delegate) {
        this.delegate = delegate;
    }

    public void onClick(DialogInterface dialog, int id) {
        delegate.game.finish();
    }
}
