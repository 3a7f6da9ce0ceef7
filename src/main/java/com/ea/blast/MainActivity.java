package com.ea.blast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ea.EAIO.EAIO;
import com.ea.EAMIO.StorageDirectory;

public class MainActivity extends Activity 
{
  private static final boolean DEBUG_LOG_ENABLED  = false;
  private static final String  DEBUG_LOG_TAG      = "EAMCore/MainActivity";
  public  static       MainActivity     instance; 
  
  protected static boolean activityExists = false;
  protected static boolean activitySuspended = false;
  private PhysicalKeyboardAndroid mPhysicalKeyboard;
  private TouchSurfaceAndroid mTouchSurface;
  private int mConfigurationOrientation = Configuration.ORIENTATION_UNDEFINED;        

  private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() 
  {
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) 
      {
        if (IsAppInstalledOnSdCard())
        {
          // Exits only when the app itself lives on external storage, since its code and files go
          // away once the media is unmounted.
          System.exit(1);
        }
      }
    }
  };

  public native int NativeGetExitCode();
  public native void NativeOnCreate();
  public native void NativeOnResume(boolean hasFocus);
  public native void NativeOnPause();
  public native void NativeOnStop();
  public native void NativeOnWindowFocusChanged(boolean hasFocus);
  public native void NativeOnLowMemory();
  public native void NativeOnOrientationChanged();
  public native void NativeOsExit();
  static { System.loadLibrary("blast"); }


  //-----------------------------------------------------------------------------
  // Overridden methods
  //-----------------------------------------------------------------------------

  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    Log("onCreate...");

    // Make the application exit definitively if it is already running.
    if (MainActivity.activityExists)
    {
      NativeOsExit();
      Process.killProcess(Process.myPid());
    } 
    else 
    {
      SetCommonPreferences();

      // Set before the native and storage startups so that code reached through GetInstance sees
      // this activity.
      instance = this;

      // setup the EAMobile api
      EAIO.Startup( this );
      StorageDirectory.Startup( this );
      new com.ea.easp.FontExtractor( this );

      // continue kicking off setup
      NativeOnCreate();

      mGLView = new MainView(this);
      mGLView.setFocusable(true);
      mGLView.setFocusableInTouchMode(true);
      mFrameLayout = new FrameLayout(this);
      mFrameLayout.addView(mGLView);
      setContentView(mFrameLayout);

      // Set intent filter for broadcast receiver
      IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
      // Media broadcasts carry a file: data URI, so without the scheme and authority this filter
      // would match none of them.
      intentFilter.addDataScheme("file");
      intentFilter.addDataAuthority("*", null);
      intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
      registerReceiver(mBroadcastReceiver, intentFilter);

      mPhysicalKeyboard = new PhysicalKeyboardAndroid();
      mTouchSurface = new TouchSurfaceAndroid();

      // Set only on the path that completes setup, so the kill path above leaves the flag as it
      // was.
      MainActivity.activityExists = true;
    }
    Log("...onCreate");
  }
  
  
  @Override
  public void onNewIntent(Intent intent)
  {
      // Keep the latest intent so onResume can process it
      setIntent(intent);
  }
  
  
  /**
   * Processes the NDEF messages carried by the current intent and adds them to the pending list in the NFC class
   */
  protected void ProcessNearFieldCommunicationIntent()
  {
      // only for Android 4.0 and above
      if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction()) ) 
      {
          Parcelable[] rawMsgs = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
          if (rawMsgs != null)
          {
            NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
            for (int i = 0; i < rawMsgs.length; i++)
            {
              msgs[i] = (NdefMessage) rawMsgs[i];
              NearFieldCommunicationAndroid.mPendingNFCList.add(msgs[i]);
            }
            // Taken once: a later resume with the same intent queues nothing again
            getIntent().removeExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
          }
        }
  }

  
  @Override
  protected void onResume() 
  {
    Log("onResume...");
    
    // super.onResume must be called before the native resume and the GL view resume.
    super.onResume();

    // process NFC intent, if present
    ProcessNearFieldCommunicationIntent();

    activitySuspended = false;
    NativeOnResume( hasWindowFocus());
    mGLView.onResume();
    Log("...onResume");
  }

  @Override
  protected void onPause() 
  {
    Log("onPause...");

    activitySuspended = true;

    ForceHideVirtualKeyboard();
    NativeOnPause();
    mGLView.onPause();
    // super.onPause comes last so the keyboard is hidden and native and GL are paused while the
    // activity is still fully valid.
    super.onPause();
    Log("...onPause");
  }

  @Override
  public void onStop() 
  {
    super.onStop();
    Log("onStop");
    NativeOnStop();
  }

  @Override
  protected void onDestroy() 
  {
    super.onDestroy();
    Log("onDestroy");
    
    unregisterReceiver(mBroadcastReceiver);

    StorageDirectory.Shutdown();
    EAIO.Shutdown();
    mGLView.onDestroy();
    // onDestroy ends the process with the native exit code, so no static state carries over into a
    // later launch.
    System.exit(NativeGetExitCode());
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) 
  {
    super.onWindowFocusChanged(hasFocus);
    Log("onWindowFocusChanged");
    NativeOnWindowFocusChanged(hasFocus);
  }

  @Override
  public void onLowMemory() 
  {
    Log("onLowMemory");
    NativeOnLowMemory();
  }

  private void ForceHideVirtualKeyboard() 
  {
    View focusedView = getCurrentFocus();

    if (focusedView != null) 
    {
      InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  public boolean IsAppInstalledOnSdCard() 
  {
    final PackageManager pm = getPackageManager();
    ApplicationInfo appInfo;
    try 
    {
      appInfo = pm.getApplicationInfo(getPackageName(), 0);
      if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) 
      {
        return true;
      }
    } 
    catch (PackageManager.NameNotFoundException e) 
    {
      e.printStackTrace();
    }

    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) 
  {
    // The super result is ignored. Whether a key counts as handled is decided only by the physical
    // keyboard handler.
    super.onKeyDown(keyCode, event);
    return mPhysicalKeyboard.OnKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) 
  {
    super.onKeyUp(keyCode, event);
    return mPhysicalKeyboard.OnKeyUp(keyCode, event);
  }

  /**
   * Left empty so the back key does not finish the activity.
   */
  public void onBackPressed() 
  {
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) 
  {
    mTouchSurface.onTouchEvent(event);
    return true;
  }

  /**
   * super is not called, so no view state is saved into outState.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) 
  {
    Log("onSaveInstanceState");
  }

  @Override
  public void onConfigurationChanged( Configuration newConfig ) 
  {
      super.onConfigurationChanged( newConfig );

      Log( "onConfigurationChanged" );

      // Synchronize hardware keyboard state
      mPhysicalKeyboard.onConfigurationChanged( newConfig );

      // Check for orientation change
      if( mConfigurationOrientation != newConfig.orientation )
      {
          mConfigurationOrientation = newConfig.orientation;
          NativeOnOrientationChanged();
      }
  }
  
  
  //---------------------------------------------------------------------------
  // HELPER METHODS
  //---------------------------------------------------------------------------

  private void SetCommonPreferences() 
  {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  public static MainActivity GetInstance() 
  {
    return instance;
  }

  public FrameLayout mFrameLayout;
  public MainView mGLView;

  private void Log(String msg) 
  {
     if (DEBUG_LOG_ENABLED){
        Log.i(DEBUG_LOG_TAG, msg);
     }
  }
    
}
