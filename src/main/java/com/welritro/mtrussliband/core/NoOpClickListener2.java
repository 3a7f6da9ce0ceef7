package com.welritro.mtrussliband.core;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {

final ClientGame oActivity2;

NoOpClickListener2(ClientGame oActivity2) {
this.oActivity2 = oActivity2;
}

public void onClick(DialogInterface dialog, int which) {
}

}
