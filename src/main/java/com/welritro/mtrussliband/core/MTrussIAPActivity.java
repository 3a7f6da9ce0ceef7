package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritro.mtrussliband.widget.Styles;

import java.util.ArrayList;

/**
 * MTrussIAPActivity class
 * This class handles the In App Billing from the UI perspective.
 * It starts the workerthreads and initializes SDK
 * 
 **/
public class MTrussIAPActivity extends Activity
{
  public MTrussSDK sdk = null;
  private ProgressDialog progressDlg = null;
  private Handler uiHandler = null;
  MTPayment mPayment = null;
  
  IapHelper mIapHelper;

  ArrayList mtAltPayment = new ArrayList();

  ButtonListAdapter mAdapter;

  boolean bLastTransactionSuccessful = false;

  private LinearLayout totalMenu;
  
  /**
   * Cleared once the choice screen shows its own confirmation text, so that processPayment then
   * drops the payment's message and the user is not asked twice.
   */
  private boolean showNextPayConfirmation = true;

  /**
   *  The helper function to enable view  that will be show when the SDK is enabled to start the 
   *  title bar, menu list, confirm text and button.
   */
  final void enableChoiceView()
  {
    // Both view builders clear the container first, so switching screens replaces the views
    // instead of stacking them.
    totalMenu.removeAllViews();
    
    mAdapter = new ButtonListAdapter(this, mtAltPayment);
    TextView title = new TextView(this);
    title.setGravity(Gravity.LEFT);
    title.setTextColor(Color.WHITE);
    title.setText("Payment");
    title.setPadding(10, 10, 10, 10);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    title.setTypeface(null, Typeface.BOLD);
    title.setBackgroundColor(Color.argb(0xFF, 0x3C, 0x3C, 0x3C));
    String sConfText = mAdapter.getConfirmText();
    if (sConfText.length() > 0)
    {
      showNextPayConfirmation = false;
    }
    
    TextView confirm = new TextView(this);
    confirm.setText(sConfText);
    confirm.setTextColor(Styles.STYLE_DIALOG_TEXT_COLOR);
    confirm.setPadding(15, 15, 15, 15);
    confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    confirm.setGravity(Gravity.TOP | Gravity.LEFT);

    ListView lview = new ListView(this);
    lview.setDividerHeight(1);
    lview.setDivider(new ColorDrawable(0x99F10529));
    lview.setCacheColorHint(Color.TRANSPARENT);
    lview.setDivider(getResources().getDrawable(android.R.color.transparent));

    lview.setAdapter(mAdapter);

    lview.setOnItemClickListener(new AltPaymentClickListener(this));

    totalMenu.addView(title);
    totalMenu.addView(confirm);
    totalMenu.addView(lview);
  }

  /**
   *  The helper function to enable processing screen with progress bar 
   */
  final void enableProcessingView()
  {
    totalMenu.removeAllViews();

    TextView title = new TextView(this);
    title.setGravity(Gravity.LEFT);
    title.setTextColor(Color.WHITE);
    title.setText("Payment");
    title.setPadding(10, 10, 10, 10);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    title.setTypeface(null, Typeface.BOLD);
    title.setBackgroundColor(Color.argb(0xFF, 0x3C, 0x3C, 0x3C));

    TextView confirm = new TextView(this);
    confirm.setText("Under Process. Please wait.");
    confirm.setTextColor(Styles.STYLE_DIALOG_TEXT_COLOR);
    confirm.setPadding(15, 15, 15, 15);
    confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    confirm.setGravity(Gravity.CENTER);

    ProgressBar progBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
    progBar.setPadding(10, 10, 10, 10);

    totalMenu.addView(title);
    totalMenu.addView(confirm);
    totalMenu.addView(progBar);
  }

  /** Use the MTPayment object to initiate a payment through
   *  MTrussSDK
   *  
   */
  final void processPayment()
  {
    // A confirmation already shown on the choice screen suppresses the payment's own message
    // before it reaches the SDK.
    if (!showNextPayConfirmation)
    {
      mPayment.sConfMessage = "";
    }
    
    // "NOMSG" means no confirmation message is to be displayed by the SDK 
    if(mPayment.sConfMessage.equals("NOMSG"))
    {
      mPayment.sConfMessage = "";
    }
    sdk.makePayment(mPayment);
  }
  
  /**
   *  The helper function to show process dialog post setting global message.
   */
  final void showProcessDialog(String dialogMsg)
  {
    try
    {
      if (progressDlg == null)
      {
        progressDlg = new ProgressDialog(this);
      }

      // An empty message means dismiss. The dialog is then dropped, so the next non-empty call
      // builds a new one.
      if (dialogMsg.length() > 0)
      {
        progressDlg.setMessage(dialogMsg);
        progressDlg.setIndeterminate(true);
        progressDlg.setCancelable(false);
        progressDlg.show();
      }
      else
      {
        progressDlg.dismiss();
        progressDlg = null;
      }

    } catch (Exception e) { }
  }

  /** 
   * This function starts the thread to get the TXN ID and initiate the payment
   */
  final void vGetTxnID(String skuId)
  {
    new OrderPurchaseThread(this, skuId).start();
  }

  /**
   *  The helper function to return value to the requesting application.
   *  Sets the MTruss SDKs globalstatus to IAB
   */
  final void vReturnFailure()
  {

    Intent response = new Intent();
    // Failure still sends response code 0. Only RESULT_CANCELED and the empty data tell the caller
    // that the purchase did not complete.
    response.putExtra("RESPONSE_CODE", 0);
    response.putExtra("INAPP_PURCHASE_DATA", "");
    response.putExtra("INAPP_DATA_SIGNATURE", "");

    setResult(Activity.RESULT_CANCELED, response);
    // Both return paths set this static flag before finishing.
    MTrussSDK.bIsLicensedBilling = true;
    finish();
  }

  /**
   *  The helper function to return value to the requesting application.
   *  Decodes the Purchase data and signature. 
   *  Sets the MTruss SDKs globalstatus to IAB
   */
  final void vReturnSuccess()
  {
    String sRespData = "", sRespSign = "";
    try
    {
      // PDATA arrives Base64-encoded and is handed back as decoded UTF-8 text, while SDATA is
      // passed through unchanged. A decode failure falls back to vReturnFailure.
      byte[] arr = Base64.decode(mPayment.PDATA, Base64.DEFAULT);
      sRespData = new String(arr, "UTF-8");

      sRespSign = mPayment.SDATA;

      Intent response = new Intent();
      response.putExtra("RESPONSE_CODE", 0);
      response.putExtra("INAPP_PURCHASE_DATA", sRespData);
      response.putExtra("INAPP_DATA_SIGNATURE", sRespSign);

      setResult(Activity.RESULT_OK, response);
      MTrussSDK.bIsLicensedBilling = true;
      finish();
    } catch (Exception e) {
      vReturnFailure();
    }

  }

  /**
   *  The helper function to set the styling of the button
   *  by creating a round rectangle for the normal state
   *  and one for the pressed state.
   */
  public Drawable getButtonStyle()
  {
    // The eight values are an x and a y radius for each of the four corners, giving 5 px rounding
    // all round.
    RoundRectShape roundRect = new RoundRectShape(new float[]
      { 5, 5, 5, 5, 5, 5, 5, 5 }, null, null);
    ShapeDrawable normal = new ShapeDrawable(roundRect);
    normal.getPaint().setColor(Color.argb(0xFF, 28, 141, 217));

    ShapeDrawable pressed = new ShapeDrawable(roundRect);
    pressed.getPaint().setColor(Color.argb(0xFF, 28, 141, 255));

    StateListDrawable oSldStateSelected = new StateListDrawable();
    // StateListDrawable uses the first entry that matches, so the pressed state must come before
    // the empty catch-all set.
    oSldStateSelected.addState(new int[]
      { android.R.attr.state_pressed }, pressed);
    oSldStateSelected.addState(new int[]
      {}, normal);
    return oSldStateSelected;
  }

  /**
   *  override the back button pressed functionality
   *  and notify the UI handler instead
   */
  @Override
  public void onBackPressed()
  {
    // Back does not finish the activity here. It posts what 4 with "0" and then what 0 with an
    // empty message, leaving the exit to the UI handler.
    sendUIMessage("0", 4);
    sendUIMessage("", 0);
  }

  /**
   * Overrides the super's function call.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }
  
  /** Called when activity is created. */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The theme must be set before super.onCreate so that the activity is drawn as a dialog.
    setTheme(android.R.style.Theme_Dialog);
    super.onCreate(savedInstanceState);
    // The launching intent must carry an MTPayment under "MTRUSS_PAY_OBJ". Without extras this
    // line throws and the activity does not start.
    mPayment = getIntent().getExtras().getParcelable("MTRUSS_PAY_OBJ");
    
    mIapHelper = IapHelper.getInstance(mPayment.sAppID, mPayment.sChanID, this);

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    this.uiHandler = new ActivityMessageHandler(this);

    // This activity builds its own SDK instance instead of using MTrussSDK.getInstance(), and
    // onDestroy cleans it up.
    sdk = new MTrussSDK(mPayment.sAppID, mPayment.sChanID, this, new SdkCallback(this), false);

    // This must come before setContentView, or requestWindowFeature throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    totalMenu = new LinearLayout(this);

    android.widget.LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    totalMenu.setOrientation(LinearLayout.VERTICAL);
    totalMenu.setLayoutParams(ly);
    totalMenu.setBackgroundColor(Color.argb(0xFF, 0xE1, 0xE1, 0xE1));

    // show a processing screen with progress bar 
    enableProcessingView();

    setContentView(totalMenu);
    // A touch outside the dialog-themed window does not close it, so the flow cannot be abandoned
    // that way.
    setFinishOnTouchOutside(false);
    // The purchase thread starts only after the processing view is in place and uiHandler exists,
    // since the thread may post UI messages.
    this.vStartFlow();
  }
  
  /** 
   * Activity Destroyer. 
   * Cleans up the SDK, ignoring any exception thrown while doing so.
   */
  @Override
  public void onDestroy()
  {
    try
    {
      sdk.vCleanupSDK();
    } catch (Exception e) { }
    super.onDestroy();
    
  }

  /**
   *  The onresume function, only calls the super's implementation.
   */
  @Override
  public void onResume()
  {
    super.onResume();
  }

  /**
   *  The helper function to send a handler message to the UI handler service of 
   *  the android platform. of a change in UI is required.
   */
  public void sendUIMessage(String message, int what)
  {
    
    // uiHandler must already be set. onCreate creates it before any thread or back press can call
    // this method.
    Message aMessage = Message.obtain(uiHandler, what);
    aMessage.obj = message;

    uiHandler.sendMessage(aMessage);
  }

  /**
   *  Starts execution of the purchase thread 
   */
  public void vStartFlow()
  {
      new PurchaseThread(this).start();
  }
  
}   //* End of Class MTrussIAPActivity*/
