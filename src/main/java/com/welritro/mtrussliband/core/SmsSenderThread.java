package com.welritro.mtrussliband.core;

class SmsSenderThread extends Thread {
}
