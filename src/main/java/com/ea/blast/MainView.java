package com.ea.blast;

import android.content.Context;
import android.view.View;

/**
 * The game's view. The engine draws into it; its lifecycle, given by MainActivity, goes to the
 * engine.
 */
public class MainView extends View
{
  private native void NativeOnViewResume();
  private native void NativeOnViewPause();
  private native void NativeOnViewDestroy();

  public MainView(Context context)
  {
    super(context);
  }

  public void onResume()
  {
    NativeOnViewResume();
  }

  public void onPause()
  {
    NativeOnViewPause();
  }

  public void onDestroy()
  {
    NativeOnViewDestroy();
  }
}
