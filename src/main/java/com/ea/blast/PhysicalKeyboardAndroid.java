package com.ea.blast;

import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * Hands the keys of a hardware keyboard, and whether one is open, to the engine.
 */
class PhysicalKeyboardAndroid
{
  private native boolean NativeOnKeyDown(int keyCode, int unicodeChar);
  private native boolean NativeOnKeyUp(int keyCode, int unicodeChar);
  private native void NativeOnHardwareKeyboardChanged(boolean available);

  /**
   * Returns whether the engine handled the key.
   */
  boolean OnKeyDown(int keyCode, KeyEvent event)
  {
    return NativeOnKeyDown(keyCode, event.getUnicodeChar());
  }

  boolean OnKeyUp(int keyCode, KeyEvent event)
  {
    return NativeOnKeyUp(keyCode, event.getUnicodeChar());
  }

  /**
   * A keyboard is available when the device has keys and they are not hidden (a slide-out
   * keyboard that is closed does not count).
   */
  void onConfigurationChanged(Configuration newConfig)
  {
    boolean available = (newConfig.keyboard != Configuration.KEYBOARD_NOKEYS)
        && (newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES);
    NativeOnHardwareKeyboardChanged(available);
  }
}
