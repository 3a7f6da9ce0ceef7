/*
 * Fetches in-app purchase options for the current payment on a background thread, then either
 * finishes the payment with a status code or starts a purchase for one entry. Every outcome passes
 * the shared sdk.paramPayment to vPaymentFinished. How the reply is read depends on
 * MTrussSDK.GLO_IAP_VER: version 1 or lower decodes one response, and higher versions load license
 * entries into sdk.mtConfig.
 */
package com.welritro.mtrussliband.core;

import java.util.ArrayList;
import java.util.List;

import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.LicenseEntry;
import com.welritro.mtrussliband.lib.ResponseDecoder;
import com.welritro.mtrussliband.widget.ActionItem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class IapOptionsThread extends Thread {
	final MTrussSDK sdk;
    @Override
    public void run() {

	    // With no network, no request is sent and the payment ends with 103.
	    if (HttpHelper.isNetworkAvailable(sdk.msactivity) == false) {

	          sdk.vPaymentFinished(103, sdk.paramPayment);
	    }
	    else
	    {



	        // The shared parameters are extended with the MTrussIAP page, the payment's license ID
	        // and the getopt action.
	        List<NameValuePair> params = sdk.getParams();

	        String URLs = MTrussSDK.HTTP_TRANSPORT + sdk.sURL;

	        params.add(new BasicNameValuePair("mtpg", "MTrussIAP"));
	        params.add(new BasicNameValuePair("iapid", String.valueOf(sdk.paramPayment.sLicID)));
	        params.add(new BasicNameValuePair("act", "getopt"));

	        sdk.logger.log("getIAPOptions-URL:"+URLs+"::"+params.toString());

	        String result = HttpHelper.fetchUrl(URLs,URLs,params,sdk.msactivity,0); 

	                    // An empty reply ends the payment with 204.
	                    if (result.length()==0) {
			                    sdk.logger.logError("iBuyLicOnline-HTTP response is null.");
	 		                    sdk.vPaymentFinished(204, sdk.paramPayment);
	                    }
	                    else
	                    {
	                    	try
	                        {
	                    	if (MTrussSDK.GLO_IAP_VER <= 1) {
			                    //Decode the response
			                    String sresult = result.replace("\n", "");
			                    // Raw newlines are removed before decoding, and the decoded text
			                    // is trimmed after buildRequestUrlText.
			                    sresult= LicenseMenu.buildRequestUrlText(ResponseDecoder.decode(sresult),"\\n","\n").trim();


			                    // A successful parse finishes with 203 and a failed one with 204,
			                    // and the thread stops either way.
			                    if (sdk.mtConfig.parseResponse(sresult, new ArrayList(), "", "", sdk.paramPayment) == true) {

				                    sdk.vPaymentFinished(203, sdk.paramPayment);
				                    return;
			                    } else {
				                    sdk.vPaymentFinished(204, sdk.paramPayment);
				                    return;
			                    }
		                    }
		                    else
		                    {	                    	
		                    	
		                    	
		                    	// Newer versions load the raw, undecoded result. If loading
		                    	// succeeds with at least one entry, the payment ends with 204 here
		                    	// and the loop below never runs.
		                    	if(sdk.mtConfig.loadEntries(result, false) == true )
		                    	{
		                    		if(sdk.mtConfig.entries.size() > 0)
		                    		{		                    			
		                    			sdk.vPaymentFinished(204, sdk.paramPayment);
		                    			return;			                        		
		                    		}
		                    	}
		                    	
		                    	
		                    	// Only the first entry with state 0 is used: it is wrapped in an
		                    	// ActionItem, turned into a payment, and paid after the progress
		                    	// view is shown.
		                    	for(int i = 0 ; i < sdk.mtConfig.entries.size() ; i++ )
		                    	{
		                    		if(((LicenseEntry) sdk.mtConfig.entries.get(i)).state == 0)
		                    		{
		                    			ActionItem actionItem = new ActionItem((LicenseEntry) sdk.mtConfig.entries.get(i), sdk.msactivity);
		                    			MTPayment payment = sdk.buildPayment(actionItem, true);		                    	                
		            	                sdk.showProgress("");
		            			
		            	                sdk.makePayment(payment);
		                    			
		                    			return;
		                    		}
				                }
		                    }
	                         }
	                          catch(Exception e)
	                          {
	                             sdk.logger.logError("getIAPOptions-Error encoding URL "+e);
	 		                     sdk.vPaymentFinished(204, sdk.paramPayment);
	                             return;
	                          }

		                    // Reached when no branch returned, for example when no entry has state
		                    // 0; the raw result is logged after finishing with 204.
		                    sdk.vPaymentFinished(204, sdk.paramPayment);
		                    sdk.logger.log("getIAPOptions-"+result);
		                }
		   }
	}
	IapOptionsThread(MTrussSDK sdk) {
		this.sdk = sdk;
	}
}
