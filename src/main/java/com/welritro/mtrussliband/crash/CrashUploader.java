package com.welritro.mtrussliband.crash;

class CrashUploader extends Thread {
}
