package com.ea.blast;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

class DisplayAndroidDelegate
{
  private Display mDisplay;
  private final float mDpiX;
  private final float mDpiY;
  private final int mDefaultWidth;
  private final int mDefaultHeight;
  private final boolean mPortraitByDefault;
  public static native int NativeGetOrientationNormal();
  public static native int NativeGetOrientationUpsideDown();
  public static native int NativeGetOrientationRotatedLeft();
  public static native int NativeGetOrientationRotatedRight();
  public static native int NativeGetOrientationUnknown();

  /**
   * These constants are read from native during class initialisation, so the native library must
   * be loaded before this class is first used.
   */
  private static final int kOrientationNormal = DisplayAndroidDelegate.NativeGetOrientationNormal();
  private static final int kOrientationUpsideDown = DisplayAndroidDelegate.NativeGetOrientationUpsideDown();
  private static final int kOrientationRotatedLeft = DisplayAndroidDelegate.NativeGetOrientationRotatedLeft();
  private static final int kOrientationRotatedRight = DisplayAndroidDelegate.NativeGetOrientationRotatedRight();
  private static final int kOrientationUnknown = DisplayAndroidDelegate.NativeGetOrientationUnknown();
  
  /**
   * Must run after MainActivity.instance is set, because it reads the window manager through
   * GetInstance.
   */
  DisplayAndroidDelegate()
  {
    // Get default display and obtain its metrics
    this.mDisplay = MainActivity.GetInstance().getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.mDisplay.getMetrics(displayMetrics);
    final int displayOrientation = this.mDisplay.getOrientation();
    boolean rotated = false;

    // The display counts as rotated when turned by 90 or 270 degrees
    rotated = ((displayOrientation == Surface.ROTATION_90) || (displayOrientation == Surface.ROTATION_270));

    final int currentWidth = displayMetrics.widthPixels;
    final int currentHeight = displayMetrics.heightPixels;
    // A square display counts as portrait because the test uses >=.
    final boolean currentOrientationIsPortrait = (currentHeight >= currentWidth);

    // Check if the device display is PORTRAIT by default
    this.mPortraitByDefault = (currentOrientationIsPortrait && !rotated) || (!currentOrientationIsPortrait && rotated);

    // Get display metrics
    this.mDpiX = displayMetrics.xdpi;
    this.mDpiY = displayMetrics.ydpi;

    // Set default display mode
    if (mPortraitByDefault)
    {
      // Width and height are stored in the natural orientation, whatever the current rotation. For
      // example, 1280x800 on a portrait-default device gives 800x1280.
      mDefaultWidth = Math.min(currentWidth, currentHeight);
      mDefaultHeight = Math.max(currentWidth, currentHeight);
      MainActivity.GetInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    else
    {
      mDefaultWidth = Math.max(currentWidth, currentHeight);
      mDefaultHeight = Math.min(currentWidth, currentHeight);
      MainActivity.GetInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  public void SetStdOrientation(int stdOrientation)
  {
    int android_orientation;
    // Upside-down and rotated requests collapse to plain portrait or landscape, so a 180 degree
    // request cannot be told apart from normal.
    if (stdOrientation == kOrientationNormal || stdOrientation == kOrientationUpsideDown)
    {
      android_orientation =
        (mPortraitByDefault) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
    else
    {
      android_orientation =
        (mPortraitByDefault) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    MainActivity.GetInstance().setRequestedOrientation(android_orientation);
  }

  public int GetDefaultWidth()
  {
    return mDefaultWidth;
  }

  public int GetDefaultHeight()
  {
    return mDefaultHeight;
  }

  public float GetDpiX()
  {
    return mDpiX;
  }

  public float GetDpiY()
  {
    return mDpiY;
  }

  public int GetStdOrientation()
  {
    int native_orientation;
    switch (mDisplay.getOrientation()) 
    {
    case Surface.ROTATION_0:
      native_orientation = kOrientationNormal;
      break;

    case Surface.ROTATION_180:
      native_orientation = kOrientationUpsideDown;
      break;

    case Surface.ROTATION_90:
      native_orientation = kOrientationRotatedRight;
      break;

    case Surface.ROTATION_270:
      native_orientation = kOrientationRotatedLeft;
      break;

    default:
      native_orientation = kOrientationUnknown;
      break;
    }
    return native_orientation;
  }
}
