package com.welritro.mtrussliband.crash;

class CrashLogWriter extends Thread {
	CrashLogWriter(CrashHandler h, Throwable t) { }
}
