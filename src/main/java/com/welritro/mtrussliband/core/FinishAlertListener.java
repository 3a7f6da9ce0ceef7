/*
 * Button listener for the AlertDialog that GameHandler shows for message 3. Any button finishes
 * the GameSMT activity.
 */
package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class FinishAlertListener implements DialogInterface.OnClickListener {
    final GameHandler delegate;

    FinishAlertListener(GameHandler delegate) {
        this.delegate = delegate;
    }

    public void onClick(DialogInterface dialog, int id) {
        delegate.game.finish();
    }
}
