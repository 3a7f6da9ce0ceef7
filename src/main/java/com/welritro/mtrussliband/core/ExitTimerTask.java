/*
 * Timer task that stops the shared GameSMT timer and, unless the game is already in exit mode,
 * starts MTHudSvc from the session context.
 */
package com.welritro.mtrussliband.core;

import android.content.Context;
import android.content.Intent;

import com.welritro.mtrussliband.lib.SessionHolder;

import java.util.TimerTask;

class ExitTimerTask extends TimerTask {
final TimerThread owner;


ExitTimerTask(TimerThread owner) {
this.owner = owner;
}

public void run() {
try {
if(GameSMT.timer != null)
{
// Cancelling the timer first means no further task runs on it, so the service is started at most
// once per timer.
GameSMT.timer.cancel();
if(!GameSMT.bInExitMode)
{
SdkLogger.getInstance().log("DEBUG:Into Timer Run");
Context mCurCont = SessionHolder.getInstance().getContext();
mCurCont.startService(new Intent(mCurCont, MTHudSvc.class));
}
}
} catch (Exception e) {
}
}

}
