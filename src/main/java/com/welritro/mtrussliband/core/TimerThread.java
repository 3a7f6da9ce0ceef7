/*
 * Replaces the shared GameSMT timer and schedules one ExitTimerTask after GameSMT.iTmrTime
 * seconds.
 */
package com.welritro.mtrussliband.core;

import java.util.Timer;

class TimerThread extends Thread {

public void run() {
GameSMT.timer = new Timer();
GameSMT.timer.schedule(new ExitTimerTask(this), GameSMT.iTmrTime * 1000);
}

}
