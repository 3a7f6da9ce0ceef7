package com.welritro.mtrussliband.core;

import android.content.res.AssetManager;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

class SplashThread extends Thread {
final GameSMT game;

SplashThread(GameSMT game) {
this.game = game;
}

/**
 * Waits for the configured delay, then tells the UI handler whether mtgal.json is present.
 */
public void run() {

try {
Thread.sleep(GameSMT.iDelay);
// After the first configured wait, later runs wait only 300 ms.
GameSMT.iDelay = 300;
} catch (InterruptedException e) {

e.printStackTrace();
}
// only mtgal.json is checked
final AssetManager assets = game.getResources().getAssets();
boolean bFileOk = false;
try {
InputStream stream = assets.open("mtgal.json");
bFileOk = true;
stream.close();
} catch (IOException e) {
}
Message msg;
// Per GameHandler, what 0 opens the plain menu and what 1 opens the gallery menu.
if (!bFileOk) {
// mtgal.json was not loaded
msg = Message.obtain(game.uiHandler, 0);
} else {
msg = Message.obtain(game.uiHandler, 1);
}
msg.obj = "START";
game.uiHandler.sendMessage(msg);
}
}
