/*
 * A static HTTP/HTTPS form client plus small local option storage. fetchUrl and fetchUrlSecure
 * each hand off to the other by URL scheme, then share one flow. They call ensureConnection, open
 * a connection with redirects off, and choose POST or GET by host. They read a 200 body, follow
 * 301/302/307 themselves up to a depth limit, and finally call restoreNetworkPreference. The
 * static networkForced flag links ensureConnection, which may switch the preferred network to
 * mobile, to restoreNetworkPreference, which switches it back. The instance methods keep string
 * options in an ObjectStore under the fixed record id "15".
 */
package com.welritro.mtrussliband.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welritro.mtrussliband.core.SdkLogger;
import com.welritro.mtrussliband.widget.Styles;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
	
	/**
	 * Filled lazily by getInstance; only the stored-option methods need an instance.
	 */
	static private HttpHelper INSTANCE = null;
	/**
	 * Set only when ensureConnection prefers mobile data, and cleared by restoreNetworkPreference,
	 * so Wi-Fi is restored only after a switch this class made.
	 */
	static private boolean networkForced = false;
	
	public HttpHelper() { }

	static public HttpHelper getInstance() {
	    if (INSTANCE == null) {
	      INSTANCE = new HttpHelper();
	    }
	    return (INSTANCE);
	}
	
	/**
	 * Lines are joined with no separator, so "a\nb" returns "ab". On a read error, whatever was
	 * read so far is returned. The stream is always closed here, so callers must not reuse it.
	 */
	public static String readStream(InputStream in) {
		 BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		    StringBuilder builder = new StringBuilder();
		    String line;
		    try {
		        while ((line = reader.readLine()) != null) {
		            builder.append(line);
		        }
		    } catch (IOException e) {
				SdkLogger.getInstance().logError("Error reading response result. " + e);
		    } finally {
		       try {
				in.close();
			} catch (IOException e) {
				SdkLogger.getInstance().logError("Error closing the input stream while reading the response result. " + e);
			}
		    }
		    return builder.toString();
	}
	
	/**
	 * https URLs are handed to fetchUrlSecure at once. Callers start depth at 0, and each followed
	 * redirect adds one.
	 */
	public static String fetchUrl(String url, String cookieDomain, List<NameValuePair> nameValuePairs, Context ctx, int depth) {
		if (url.startsWith("https:")) {
			return fetchUrlSecure(url, cookieDomain, nameValuePairs, ctx, depth);
		}
		String response = "";
		// A chain past five redirects returns an empty string without touching the network.
		if (depth > 5) {  // avoid infinite redirections
			return response;
		}
		HttpURLConnection conn;
		if (ensureConnection(ctx)) {
			UrlEncodedFormEntity entity = null;
			try {
				String baseUrl = url;
				// Only the part before "?" is checked against the host rules, so a matching word
				// in the query string does not force a POST.
				if (url.indexOf("?") > -1) {
					baseUrl = url.substring(0, url.indexOf("?"));
				}
				 conn = (HttpURLConnection) new URL(url).openConnection();
				 conn.setReadTimeout(10000 /*milliseconds*/);
				 conn.setConnectTimeout(15000 /* milliseconds */);
				 // this does no network IO
				 conn.setInstanceFollowRedirects(false); 
				 // URLs containing cookieDomain or the fixed domain get a form POST; all others
				 // get a plain GET with no body.
				 if (baseUrl.indexOf(cookieDomain) > -1 || baseUrl.toLowerCase().indexOf("welritro.com") > -1) {
					 if (url.indexOf("?") > -1) {
						 String inlineParamString = url.substring(url.indexOf("?") + 1);
						 try {
							 String extractedKey = "";
							 String extractedValue = "";
							 // The whole query is split on "=", and only the first two pieces are
							 // used. For "?a=1" the pair (a, 1) is added. The pair is added to the
							 // caller's own list, which is also passed on to redirects.
							 String[] keyValue = inlineParamString.split("=");
							 if (keyValue.length > 1) {
								 extractedKey = keyValue[0].trim();
								 extractedValue = keyValue[1].trim();
								 nameValuePairs.add(new BasicNameValuePair(extractedKey, extractedValue));
							 }
						 }
						 catch (Exception e) {
							 response = null;
						 }
					 }
					 try {
						entity = new UrlEncodedFormEntity(nameValuePairs);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					 
					 conn.setRequestMethod("POST");
					 conn.setDoInput(true);
					 conn.setDoOutput(true);
					 conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
					 // The body must be written before getResponseCode sends the request.
					 // Redirects are off, so the 3xx branch below sees each hop.
					 DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					 entity.writeTo(dos);
				 }
				 else {
					 conn.setRequestMethod("GET");
					 conn.setDoInput(true);
				 }
					 
			     // Starts the query
				 switch (conn.getResponseCode()) {
				 case HttpURLConnection.HTTP_OK:
					 response = readStream(conn.getInputStream());
					 break;
				 case HttpURLConnection.HTTP_MOVED_PERM:
				 case HttpURLConnection.HTTP_MOVED_TEMP:
				 // Each redirect re-enters fetchUrl, which re-dispatches by the Location scheme.
				 // Codes not handled here leave the response as an empty string.
				 case 307:
					 String location = conn.getHeaderField("location");
					 response = fetchUrl(location,cookieDomain,nameValuePairs,ctx,depth + 1);
				 }
			 } 
			catch (IOException e) {
				SdkLogger.getInstance().logError("Error executing HTTP get request: " + e);
				response = "";
			}
		}
		// Runs whether or not a connection was found, undoing any mobile switch ensureConnection
		// made.
		restoreNetworkPreference(ctx);
		return response.trim();
	}

	
	/**
	 * Returns false when no network is active. If the Styles flag is set and Wi-Fi is up, it may
	 * prefer mobile data instead. After any switch it checks the active network again.
	 */
	public static boolean ensureConnection(Context ctx) {
		try {
			ConnectivityManager connManager;
			NetworkInfo wifi = null;
			
			connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			connManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
			
			try {
				wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				
				//is connected?
				NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
				boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
				if (!isConnected) {
					return(false);
				}
				
				//optionally switch to mobile data while wifi is connected
				if (Styles.ANDROID_CONNECTION_FORCE_DATA && wifi.isConnected()) {
					// Mobile data counts as off unless the reflective read below succeeds.
					boolean mobileDataEnabled = false;
					//if set to off then don't proceed.
					try {
					    // getMobileDataEnabled is reached by reflection and made accessible, so
					    // any failure leaves mobileDataEnabled false.
					    Class<?> cmClass = Class.forName(connManager.getClass().getName());
					    Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
					    method.setAccessible(true); // Make the method callable
					    // get the setting for "mobile data"
					    mobileDataEnabled = (Boolean)method.invoke(connManager);
					} catch (Exception e) {
					    // Some problem accessible private API
					}
					if (mobileDataEnabled) {
						if (mobile.isAvailable()) {
							// Set before the preference change, so a later restore resets the
							// preference even if mobile never connects.
							networkForced = true;
							connManager.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);
							int inc = 0;
							// Polls up to 8 times, one second apart; setting inc to 20 ends the
							// loop as soon as mobile reports connected.
							while (inc < 8) {
								inc++;
								if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
									inc = 20;
								}
								else {
									try {
										Thread.sleep(1000);
									}
									catch (Exception ee) {}
								}
							}
						}
					}
				}
			}
			catch (Exception ej) {
			}
			//re-check the active network
			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
			boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
			// A mobile switch that leaves no active network is undone here before returning false.
			if (!isConnected) {
				restoreNetworkPreference(ctx);
				return(false);
			}
			else {
				return(true);
			}
		}
		catch (Exception e) {}
		return(false);
	}
	
	/**
	 * Any parse failure, including null or "", yields 0.
	 */
	public static int parseIntSafe(String text) {
		int retVal = 0;
		try {
			retVal = Integer.parseInt(text);
		}
		catch (Exception e) { System.out.println(e.getStackTrace()); }
		return(retVal);
	}

	
	public static String fetchUrlSecure(String url, String cookieDomain, List<NameValuePair> nameValuePairs, Context ctx, int depth) {
		String response = "";
		// http URLs go back to fetchUrl, so the two methods never call each other twice for the
		// same URL.
		if (url.startsWith("http:")) {
			return fetchUrl(url, cookieDomain, nameValuePairs, ctx, depth);
		}
		if (depth > 5) {  // avoid infinite redirections
			return response;
		}
		
		if (ensureConnection(ctx)) {
			SSLSocketFactory socketFactory =  null;	
			try {
				// Load CAs from an InputStream
				InputStream caInput = null;
				CertificateFactory cf = null;
				// The certificate in the app asset venca.pem becomes the only trust anchor. If
				// loading fails, socketFactory stays null and the platform default trust is used.
				cf = CertificateFactory.getInstance("X.509");
				AssetManager amgr = ctx.getApplicationContext().getAssets();
				caInput = new BufferedInputStream(amgr.open("venca.pem"));
				Certificate ca;
				try {
				    ca = cf.generateCertificate(caInput);
				    System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
				} finally {
				    caInput.close();
				}
				// Create a KeyStore containing the trusted CA
				String keyStoreType = KeyStore.getDefaultType();
				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				// Loading with nulls creates an empty keystore, so only the one "ca" entry is
				// trusted.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);
				// Create a TrustManager that trusts the CAs in our keyStore
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);
				// Create an SSLContext that uses the TrustManager
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, tmf.getTrustManagers(), null);
				socketFactory = context.getSocketFactory();
			}
			catch (Exception ee) { SdkLogger.getInstance().logError("Error setting Secure Cert: " + ee); }
			HttpsURLConnection conn;
			UrlEncodedFormEntity entity = null;
			try {
				String baseUrl = url;
				if (url.indexOf("?") > -1) {
					baseUrl = url.substring(0, url.indexOf("?"));
				}
				 conn = (HttpsURLConnection) new URL(url).openConnection();
				 conn.setReadTimeout(10000 /*milliseconds*/);
				 conn.setConnectTimeout(15000 /* milliseconds */);
				 // The pinned factory is set per connection, leaving the default factory for other
				 // connections unchanged.
				 if (socketFactory != null) {
					 conn.setSSLSocketFactory(socketFactory);
				 }
				 // this does no network IO
				 conn.setInstanceFollowRedirects(false); 
				 if (baseUrl.indexOf(cookieDomain) > -1 || baseUrl.toLowerCase().indexOf("welritro.com") > -1) {
					 if (url.indexOf("?") > -1) {
						 String inlineParamString = url.substring(url.indexOf("?") + 1);
						 try {
							 String extractedKey = "";
							 String extractedValue = "";
							 String[] keyValue = inlineParamString.split("=");
							 if (keyValue.length > 1) {
								 extractedKey = keyValue[0].trim();
								 extractedValue = keyValue[1].trim();
								 nameValuePairs.add(new BasicNameValuePair(extractedKey, extractedValue));
							 }
						 }
						 catch (Exception e) {
							 response = null;
						 }
					 }
					 try {
						entity = new UrlEncodedFormEntity(nameValuePairs);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					 
					 conn.setRequestMethod("POST");
					 conn.setDoInput(true);
					 conn.setDoOutput(true);
					 conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
					 DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					 entity.writeTo(dos);
				 }
				 else {
					 conn.setRequestMethod("GET");
					 conn.setDoInput(true);
				 }
					 
			     // Starts the query
				 switch (conn.getResponseCode()) {
				 case HttpURLConnection.HTTP_OK:
					 response = readStream(conn.getInputStream());
					 break;
				 case HttpURLConnection.HTTP_MOVED_PERM:
				 case HttpURLConnection.HTTP_MOVED_TEMP:
				 case 307:
					 String location = conn.getHeaderField("location");
					 // A downgrade to http is logged and not followed, so the response stays "".
					 // https and relative targets go on through fetchUrl.
					 if (location != null && location.toLowerCase().startsWith("http:")) {
						 SdkLogger.getInstance().logError("Not following redirect from https to http: " + location);
					 }
					 else {
						 response = fetchUrl(location,cookieDomain,nameValuePairs,ctx,depth + 1);
					 }
				 }
			 } 
			catch (IOException e) {
				SdkLogger.getInstance().logError("Error executing HTTP get request: " + e);
				response = "";
			}
		}
		
		restoreNetworkPreference(ctx);
		return response.trim();
	}
	
	/**
	 * Does nothing unless this class forced mobile data. Errors are swallowed, so it is harmless
	 * to call after every request.
	 */
	public static void restoreNetworkPreference(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null && networkForced) {
				cm.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
				networkForced = false;
			}
		}
		catch (Exception e) { }
	}
	
	/**
	 * Only reports the active network, without changing the network preference as ensureConnection
	 * does.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE); 
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Matches the separator literally, unlike String.split with its regex. For "a,,b" with "," it
	 * gives ["a", "", "b"], and a trailing separator yields a trailing "".
	 */
	public static String[] splitString(String text, String separator) {
		int separatorLength = separator.length();
		ArrayList<String> parts = new ArrayList<String>();
		int index = text.indexOf(separator);
		while (index >= 0) {
			parts.add(text.substring(0, index));
			text = text.substring(index + separatorLength);
			index = text.indexOf(separator);
		}
		parts.add(text);
		String[] result = new String[parts.size()];
		result = parts.toArray(result);
		return(result);
	}
	
	/**
	 * Reads the record with id "15" written by storeOption. It returns "" when nothing is stored
	 * or loading throws.
	 */
	public String getStoredOption(String storeName) {
		String storedText = "";
		try {
			ObjectStore store = ObjectStore.create(storeName);
			StringObject currentData = (StringObject) store.load("" + 15);
			if (currentData != null) {
				storedText = currentData.getText();
			}
		}
		catch (Exception e) {
			System.out.println("ERR:bGetStoredOptions:" + e.getMessage());
		}
		return(storedText);
	}
	
	/**
	 * The record with id "15" is rewritten on each call, so each store name holds one value.
	 */
	public boolean storeOption(String sStoreName, String sData) {
		boolean bStoreOptions = false;
		try {
			String customFile = sStoreName;
			System.out.println("sStoreName::" + customFile);
			System.out.println("sData::" + sData);
			int customCode = 15;
			ObjectStore store = ObjectStore.create(customFile);
			StringObject data = new StringObject("" + customCode,sData);
			store.save(data);
			bStoreOptions = true;
		}
		catch (Exception e) {
			System.out.println("ERR:bStoreOptions:" + e.getMessage());
			bStoreOptions = false;
		}
		return(bStoreOptions);
	}
	
	/**
	 * An empty or non-numeric stored value makes parseInt throw. A new id from 10 to 99 is then
	 * drawn and saved, and later calls return it.
	 */
	public int getOrCreateRandomId() {
		int retVal = 1;
		boolean doObtain = false;
		try {
			retVal = Integer.parseInt(getStoredOption("MTRS87MS8ID"));
			doObtain = true;
		}
		catch (Exception e) {
		}
		if (!doObtain) {
			Random r2 = new Random();
			retVal = (10 + r2.nextInt(90));
			storeOption("MTRS87MS8ID", retVal + "");
		}
		return(retVal);		
	}

	
	/**
	 * Stored values shorter than 5 characters, including "", fall back to theDef. For example, a
	 * stored "abc" returns the default.
	 */
	public String getStoredOrDefault(String theKey, String theDef) {
		String opt = theDef;
		try {
			opt = getStoredOption(theKey);
		}
		catch (Exception e1) {}
		try {
			if (opt.length() < 5) {
				opt = theDef;
			}
		}
		catch (Exception e2) {}
		return(opt);
	}

}
