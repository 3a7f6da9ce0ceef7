package com.ea.blast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Receives C2DM registration commands and onMessage notifications.
 * Receives registration result and manages the calls with the native C++ code for messages received,
 * registration result, etc...
 * 
 */
public class C2DMReceiver extends BroadcastReceiver
{
  private static final boolean LOG_INFO_ENABLED  = false;
  private static final boolean LOG_ERROR_ENABLED = false;
  private static final String  LOG_TAG           = "EAMCore/C2DMReceiver";

  public static C2DMReceiver instance;

  public static final String ACTION_REGISTRATION   = "com.google.android.c2dm.intent.REGISTRATION";
  public static final String ACTION_RECEIVE        = "com.google.android.c2dm.intent.RECEIVE";
  // Messages received while there was no activity and that the native code hasn't processed yet
  private static List<Intent>  sUnhandledMessages = new ArrayList<Intent>();
    
  //==========================================
  // C++ Expected calls
  //==========================================
  
  private static native void NativeOnMessage(Intent intent, String notificationMessage);
  private static native void NativeOnPendingMessage(Intent intent, String notificationMessage, int srcModulePtr, int listenerPtr);
  private static native void NativeOnRegistered(String devRegToken);
  private static native void NativeOnRegistrationError(String errorCode);
  private static native void NativeOnUnregistered();
  static { System.loadLibrary("blast"); }
  
  //==========================================
  // Construction
  //==========================================

  public C2DMReceiver() 
  {
    LogInfo("C2DMReceiver Constructor");
    instance = this;
  }
  
  //==========================================
  // Convert pending messages into notifications
  //==========================================
  // Clear the list of messages to be delivered to native
  public void ClearPendingMessages()
  {
    sUnhandledMessages.clear();
  }
  
  /**
   * Hands every queued message to native with the given pointers, in arrival order, and keeps the
   * queue as it is. Call ClearPendingMessages afterwards or the same messages are delivered again
   * on the next call.
   */
  public void NotifyPendingPushNotifications(int srcModulePtr, int listenerPtr) 
  {
    LogInfo("NotifyPendingPushNotifications");

    for (Intent curPendingMessage : sUnhandledMessages) 
    {
      String payload = ExtractPayload( curPendingMessage );
      LogInfo("pending Message " + payload);
      NativeOnPendingMessage(curPendingMessage, payload, srcModulePtr, listenerPtr);
    }
  }

  //==========================================
  // C2DM Receive
  //==========================================
      
  @Override
  public void onReceive(Context context, Intent intent) 
  {
    LogInfo("onReceive() - " + intent.getAction());

    String action = intent.getAction();
    if (action.equals(ACTION_REGISTRATION)) 
    {
      HandleRegistration(context, intent);
    }
    else if (action.equals(ACTION_RECEIVE)) 
    {
      HandleMessage(context, intent);
    }
    else {
      LogError("Unexpected action: " + action);
    }

  }
  
  /**
   * Returns the URL-decoded value of the first extra whose key starts with "eamobile-message", or
   * an empty string when there is none. A decode failure also leaves the result empty. An intent
   * with no extras makes getExtras return null, which throws here.
   */
  protected String ExtractPayload( Intent aNotificationIntent )
  {
    // Extract payload from message
    String          payload = "";
    Bundle          notificationBundle = aNotificationIntent.getExtras();

    for (String curKey : notificationBundle.keySet() )
    {
      // Key order in a Bundle is not defined, so if several keys match, which one wins is not
      // fixed.
      if( curKey.startsWith("eamobile-message") )
      {
        try 
        {
          payload = URLDecoder.decode( notificationBundle.getString( curKey ), "UTF-8" );
        } 
        catch( Exception e ) { } 

        break;
      }
    }

    return( payload );
  }
  //==========================================
  // Notification generation
  //==========================================
  protected void GenerateNotification( Context aContext, String aNotificationMessage ) 
  {
    try 
    {
      String        hostPackageName     = aContext.getPackageName();
      ApplicationInfo appInfo           = aContext.getPackageManager().getApplicationInfo( hostPackageName, 0);
      String        hostApplicationName = aContext.getPackageManager().getApplicationLabel( appInfo ).toString();
      
      // getLaunchIntentForPackage returns null when the package has no launcher activity. The
      // query or get(0) below then throws, and the catch skips the notification.
      Intent        launchIntent          = aContext.getPackageManager().getLaunchIntentForPackage(hostPackageName);
      
      List<ResolveInfo> activities        = aContext.getPackageManager().queryIntentActivities(launchIntent,0);
      ResolveInfo    mainActivity         = activities.get(0);
      int            iconResource         = mainActivity.getIconResource(); 
      
      // The queue size is the notification id. The caller adds the message first, so ids run 1, 2,
      // 3 and each queued message gets its own notification instead of replacing the previous one.
      GenerateNotification(aContext, iconResource,
    		               hostApplicationName, 
          		           aNotificationMessage,     
          		           launchIntent,
          		           C2DMReceiver.sUnhandledMessages.size());
    } 
    catch(Exception e) 
    {
      LogError("Failed to generate OS notification: " + e.toString());
    }
  }
  
  protected void GenerateNotification( Context aContext, 
                                        int      aIconResource,
                                        String   aTitle, 
                                        String   aNotificationMessage,     
                                        Intent   aIntent,
                                        int      aNotificationId) 
  {
    LogInfo("GenerateNotification iconId=" + aIconResource + 
            " title=" + aTitle + 
            " message=" + aNotificationMessage + 
            " intent=" + aIntent.toString() +
            " notificationId=" + aNotificationId);

    Notification     notification;
    notification = new Notification(aIconResource, aTitle, System.currentTimeMillis());
    // Auto-cancel removes the notification once the user taps it and the launch intent fires.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.setLatestEventInfo(aContext, 
                                      aTitle, 
                                      aNotificationMessage, 
                                      PendingIntent.getActivity(aContext, 0, aIntent, 0));

    NotificationManager notificationManager = (NotificationManager)aContext.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(aNotificationId, notification);
 }
 
  
  //==========================================
  // C2DM Registration
  //==========================================
    
  private void HandleRegistration(Context context, Intent intent) 
  {
    String registrationId = intent.getStringExtra("registration_id");
    String error = intent.getStringExtra("error");
    String unregistered = intent.getStringExtra("unregistered");

    // Checked in this order, an intent that carries both an error and a registration_id is
    // reported as an error only.
    if (error != null) 
    {
      LogInfo("Error: " + error);

      NativeOnRegistrationError( error );
    }
    else if (unregistered != null) 
    {
      LogInfo("Unregistered: " + unregistered);

      NativeOnUnregistered();
    } 
    else if (registrationId != null) 
    {
      LogInfo("Registered: " + registrationId);

      NativeOnRegistered ( registrationId );
    } 
    else 
    {
      LogError("Unexpected handleRegistration extras");
    }
  }
  
  //==========================================
  // Message Processing
  //==========================================
  
  private void HandleMessage(Context context, Intent intent) 
  {
    String msg = ExtractPayload( intent );
    // With no activity, the intent is queued for NotifyPendingPushNotifications and shown as an OS
    // notification. Native is not called on this path.
    if (MainActivity.instance == null)
    {
      // no activity yet: queue the message and show an OS notification
      LogInfo("handleMessage, adding to unhandledMessages list");

      C2DMReceiver.sUnhandledMessages.add( intent );
      
      
      GenerateNotification( context, msg );
    } 
    else 
    {
      // activity exists, forward the message to native
      LogInfo("handleMessage " + msg);      
      NativeOnMessage(intent, msg);      
    }    
  }
  
  //==========================================
  // Logging
  //==========================================

  private static void LogInfo ( String msg ) 
  {
    if (LOG_INFO_ENABLED) 
    {
      Log.i(LOG_TAG, msg);
    }
  }

  private static void LogError ( String msg ) 
  {
    if (LOG_ERROR_ENABLED) 
    {
      Log.e(LOG_TAG, msg);
    }
  }

}
