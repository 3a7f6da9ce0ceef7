package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welritro.mtrussliband.lib.DialogTracker;
import com.welritro.mtrussliband.widget.Styles;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

/**
 * WapGW class
 * this class implements the webview for wap billing and license retrieval
 * also performs processing of response
 * 
 */
public class MTWapGW extends Activity
{
  /**
   * Set once a status has reached the SDK. onDestroy checks it so that the cancel status 112 is
   * sent only when nothing was reported before.
   */
  private boolean bStatusReported = false;
  private WebView webView; 
  MTrussSDK sdk;
  
  /** 
   * The helper function to build the query string 
   * @param postParameters
   * 			takes in namevaluepair list
   * @return
   * 			returns URL encoded params 
   */
  private String buildQueryString(List postParameters)
  {
    // This stays empty if encoding throws part way, so the caller then posts only "&" followed by
    // the license option.
    String queryString = "";
    try
    {
      StringBuilder bodyBuilder = new StringBuilder();
      Iterator iterator = postParameters.iterator();
      boolean first = true;
      while (iterator.hasNext())
      {
        // An "&" goes between pairs but not before the first, so two pairs give "a=1&b=2".
        if (first)
        first = false;
        else
        bodyBuilder.append("&");
        // Each element must be a NameValuePair. Any other type throws, and the whole result falls
        // back to the empty string.
        NameValuePair parameter = (NameValuePair) iterator.next();
        bodyBuilder.append(URLEncoder.encode(parameter.getName(), "UTF-8")).append("=").append(
            URLEncoder.encode(parameter.getValue(), "UTF-8"));
      }
      queryString = bodyBuilder.toString();
    } catch (Exception e) {
    }
    return queryString;
  }
  
  /** 
   * The helper function to update status which calls the SDK to store the status 
   */
  private void reportStatus(int iStatus)
  {
    try {
      // The flag is set only after the SDK call returns. If the update throws, the flag stays
      // false and onDestroy tries again with 112.
      MTrussSDK.getInstance().vUpdateBONTPCStatus(iStatus);
      bStatusReported = true;
    } catch (Exception e) {
    }
  }
  
  /** 
   * Called when activity is created.
   * loads the necessary parameters and loads the the url in the webview
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    sdk = MTrussSDK.getInstance();
    bStatusReported = false;
    // With no SDK or an empty license option there is nothing to request, so the activity reports
    // 102 and closes without building a WebView.
    if( (sdk != null) && ( !sdk.paramPayment.sLicOption.equals("")) ){
      // Window features must be requested before setContentView below, or the framework throws.
      requestWindowFeature(Window.FEATURE_LEFT_ICON);
      requestWindowFeature(Window.FEATURE_PROGRESS);
  
      getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
      
      webView = new WebView(this);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);  
      webView.addJavascriptInterface(new MtrussJScriptInterface(this), "mtrussinterface");
      webView.setWebViewClient(new WebViewClient() 
      {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
          // Returning false keeps every navigation, redirects included, inside this WebView.
          return false;
        }   
        
        @Override
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
        {
          // Any load error ends the flow with status 102. Once that is reported, the flag stops
          // onDestroy from also sending 112.
          MTrussSDK.GLO_SERVER_ALERT = "There is a problem with the internet connection. Please try again later";
          reportStatus(102);
          finish();
        }           
      
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
          super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
          try
          {
            super.onPageFinished(view, url);
          } catch (Exception e) { }
        }
      } );
      
      webView.setWebChromeClient(new WebChromeClient() 
      {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
          builder.setMessage(message).setCancelable(true).show();
          // The JavaScript alert is confirmed at once, so page scripts keep running while the
          // dialog is on screen.
          result.confirm();
          return true;
        }   
        
        @Override
        public void onProgressChanged(WebView view, int progress)
        {
          Activity act = (Activity) view.getContext();
          act.setTitle("Loading...");
          // WebView progress runs from 0 to 100 and the window bar from 0 to 10000, so 45 becomes
          // 4500.
          act.setProgress(progress * 100);
          if (progress == 100)
            act.setTitle(MTrussSDK.GLO_APP_NAME);
        }
      });
      
      setContentView(webView);
      
      try
      {
        ApplicationInfo arInfo = getApplicationInfo();
        Drawable appIcon = getPackageManager().getApplicationIcon(arInfo);
        setFeatureDrawable(Window.FEATURE_LEFT_ICON, appIcon);
      } catch (Exception e) { }
      
      List postParams = sdk.getParams();
    
      // The "mtpg" value picks the gateway page. Bill types starting with "BONTPC" or "BONEXTCCP"
      // get fixed names; any other type "XYZ" gives "MTrussXYZ".
      if (sdk.paramPayment.sBillType.startsWith("BONTPC"))
        postParams.add(new BasicNameValuePair("mtpg", "MTrussBONTPG"));
      else if (sdk.paramPayment.sBillType.startsWith("BONEXTCCP"))
      {
      	 postParams.add(new BasicNameValuePair("mtpg", "MTrussBONCCP"));
      }
      else
        postParams.add(new BasicNameValuePair("mtpg", "MTruss" + sdk.paramPayment.sBillType));
      
      String postData = buildQueryString(postParams);
      // The license option is appended without encoding after the encoded pairs, so it must
      // already be in query form.
      postData = postData + "&" + sdk.paramPayment.sLicOption;
      webView.postUrl("http://" + sdk.sURLTPC, EncodingUtils.getBytes(postData, "BASE64")); 
    }else{
      reportStatus(102);
      finish();
    }
  }

  /** 
   * Called when activity is being destroied.
   * if not reported, report cancelled tansaction to the SDK.
   * Also cleans up the DialogTracker  
   */
  @Override
  public void onDestroy()
  {
    if (!bStatusReported)
      reportStatus(112);

    DialogTracker.release(this);
    super.onDestroy();
  }

  /** 
   * JavaScript interface exposed to the page loaded in the webview.
   */
  public class MtrussJScriptInterface
  {
    Context mContext;
    
    /** Instantiate the interface */
    MtrussJScriptInterface(Context context)
    {
      mContext = context;
    }

    /** Returns the template version of the SDK. */
    public int iGetMTVer()
    {
      return MTrussSDK.GLO_TPL_VERSION;
    }

    /**
     *  The jscript interface function to show a document alert 
     *  directly from the webview
     */
    @JavascriptInterface
    public void showAlert(String message)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(MTWapGW.this);
      builder.setTitle(MTrussSDK.GLO_APP_NAME);
      builder.setMessage(message);
      builder.setPositiveButton(Styles.getText("TXT_OK"), null);
      builder.show();
    } 
    
    /** 
     * The jscript interface function to show a native toast 
     */ 
    @JavascriptInterface
    public void showToast(String toast)
    {
      Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /** 
     * The jscript interface function to parse
     * the document content update license status to the sdk
     * finish the webview  
     */ 
    @JavascriptInterface
    public void updateLic(String sLic)
    {
      try
      {
        // The SDK turns the page's result string into a status. If that throws, nothing is
        // reported and the activity stays open.
        int iResp = sdk.iProcessWAPGWResp(sLic);
       
        reportStatus(iResp);
        
        finish();
      } catch (Exception e) { }
    }
  }   //* End of Class MtrussJScriptInterface*/
}   //* End of Class MTWapGW*/
