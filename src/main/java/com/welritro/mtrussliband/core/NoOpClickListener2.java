package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

/**
 * Dialog click listener whose onClick does nothing, so a button only closes the dialog; it keeps
 * the ClientGame it was built with.
 */
class NoOpClickListener2 implements DialogInterface.OnClickListener {

final ClientGame game;

NoOpClickListener2(ClientGame game) {
this.game = game;
}

public void onClick(DialogInterface dialog, int which) {
}

}
