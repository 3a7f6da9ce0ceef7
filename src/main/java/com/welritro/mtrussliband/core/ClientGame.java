/*
 * An activity that binds to an in-app billing service in its own package and shows a vertical
 * screen of three buttons, whose listeners handle purchase, a wrapper UI and a forced exit. It
 * also gives those listeners alert, toast and progress helpers. onCreate binds the service, checks
 * that the bind action resolves and builds the layout. onDestroy cleans up the SDK object if one
 * is set, then unbinds and clears both billing fields.
 */
package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welritro.mtruss.iap.IMtrussBillingService;

import java.util.List;

 public class ClientGame extends Activity {
	
	/**
	 * Package-private, so other classes in this package can reach it. onDestroy sets it back to
	 * null together with the connection.
	 */
	IMtrussBillingService billingService;	
	private ServiceConnection billingConnection;

	private MTrussSDK sdk = null;
	private Handler handler = null;
	private ProgressDialog progressDialog = null;

	 /**
	  * Shows the message in an alert titled with the app's name; any exception while building or
	  * showing is swallowed, so a failure is silent.
	  */
	 final void showAlert(final String message) {
		 
		 try {
			     AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	 
				alertDialogBuilder.setTitle("CGAlert:"+MTrussSDK.GLO_APP_NAME);
			 
				alertDialogBuilder
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("Ok",new NoOpClickListener2(ClientGame.this));
				
				alertDialogBuilder.show();

		 } catch (Exception e) {  }
	 }
	 
	 /**
	  * Calling runOnUiThread lets code on any thread use this, because ToastRunnable4 then runs on
	  * the UI thread.
	  */
	 final void showMessageOnUiThread(final String message) {
		 
		 runOnUiThread(new ToastRunnable4(this,message));
	 }
	 
	 /**
	  * A non-empty message shows the dialog and reuses an existing one. An empty string dismisses
	  * it and drops the reference, so a later call builds a fresh one. For example,
	  * showProgress("Loading") then showProgress("") leaves progressDialog null.
	  */
	 final void showProgress(final String strMessage) {

		 try {
			 	if (progressDialog == null) {
			 		progressDialog = new ProgressDialog(this);
			 	}
			 	// A null message throws here, and the catch below swallows it.
			 	if (strMessage.length() > 0) {
					progressDialog.setMessage(strMessage);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();
			 	} else {
			 		progressDialog.dismiss();
			 		progressDialog = null;
			 	}
		 } catch(Exception e) { }
	 }

	

	 
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		handler = new MainHandler(this);
		
		LinearLayout myLayout = new LinearLayout (this);		
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				  				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT,1.0f);
		// Each button gets weight 1.0, so the spare height is split evenly among the three.
		LinearLayout.LayoutParams pulsanteLayout = new LinearLayout.LayoutParams(
  				  	LinearLayout.LayoutParams.FILL_PARENT, 
  	                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

		myLayout.setOrientation(LinearLayout.VERTICAL);
		myLayout.setLayoutParams(linearParams);
		

		billingConnection = new BillingServiceConnection2(this);
		// setPackage limits the match to a service declared in this app. BIND_AUTO_CREATE starts
		// the service if it is not already running.
		boolean ret = bindService(
				new Intent("com.welritro.mtruss.iap.IMtrussBillingService.BIND")
				.setPackage(getPackageName()), billingConnection, Context.BIND_AUTO_CREATE);
		if (!ret) {
			SdkLogger.getInstance().logError("Failed to bind to Service with name com.android.vending.billing.InAppBillingService.BIND");
		}
		

		
		// Check if my intent is up
		Intent myIntent = new Intent ("com.welritro.mtruss.iap.IMtrussBillingService.BIND");
		myIntent.setPackage(getApplicationContext ().getPackageName ());
		 
		PackageManager pm = getPackageManager ();
		// The result is only logged. Neither branch changes what the activity does next.
		List<ResolveInfo> listResolved = pm.queryIntentServices(myIntent, 0);
		if(listResolved != null) {
			if (!listResolved.isEmpty ()) {
				SdkLogger.getInstance().logError("ABCD");
			}
			else{
				SdkLogger.getInstance().logError("ABCD");
			}
		}


		
		// INIZIO BOTTONE 1
		Button bt1 = new Button(this);
		bt1.setLayoutParams(pulsanteLayout);
		bt1.setText("In App Purchase");
		bt1.setOnClickListener(new BuyInAppClickListener(this));
		// FINE BOTTONE 1


		// BOTTONE 2

		Button bt2 = new Button(this);
		bt2.setLayoutParams(pulsanteLayout);
		bt2.setText("Run Wrapper UI");
		bt2.setOnClickListener(new TestDialogClickListener(this));
		// FINE BOTTONE 2


		// Bottone3

		Button bt3 = new Button(this);
		bt3.setLayoutParams(pulsanteLayout);
		bt3.setText("Force Exit");
		bt3.setOnClickListener(new ExitClickListener(this));
		// FINE BOTTONE 3


		
		myLayout.addView(bt1);
		myLayout.addView(bt2);
		myLayout.addView(bt3);

		
			
		setContentView(myLayout);			
		
	}
	

	
	
	@Override
	public void onDestroy() {
		
		try {

			// The SDK is cleaned up before the unbind, and the catch stops any failure here from
			// skipping super.onDestroy.
			if (sdk != null) {
				sdk.vCleanupSDK();
			}
			
			if (billingConnection != null) {
				this.unbindService(billingConnection);
				billingConnection = null;
				billingService = null;
			}
			
		} catch (Exception e) {	}
		
		super.onDestroy();
	}
	
}
