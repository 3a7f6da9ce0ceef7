/*
 * Holds process-wide UI settings as mutable statics: feature flags, colors, alignment codes and a
 * per-language text table. MTRUSS_LANG_TEXT maps a language code to a Properties pack; the static
 * block fills the "en" pack with defaults. getText and setText work on the pack named by
 * MTRUSS_LANG_TEXT_CURRENT, setLangPack registers or loads packs, and setDefaultLang switches the
 * current language only to a pack already registered, so a new language must be loaded before it
 * is selected.
 */
package com.welritro.mtrussliband.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Every member is static, so a value changed anywhere is seen by all later readers in the process.
 */
public class Styles {
	
	/* List of Style Elems*/
	public static String STYLE_UI_PROVIDER = "DEFAULT";
	
	public static boolean STYLE_DISPLAY_GAMEICON = true;

	public static boolean IS_GAME_MTRUSS_CONTROLLED = false;
	
	public static boolean MTRUSS_SEND_PAYMENT_CONFIRM_BY_SMS = false;

	public static boolean STYLE_MENU_SHOW_EXIT = false;
	
	public static boolean ANDROID_CONNECTION_FORCE_DATA = false;
	public static boolean STYLE_DISPLAY_INVALID_NETWORK_ITEMS = false;
	
	
	public static boolean AUTO_CONSUME_FREE_TRIAL = false;
	

	public static boolean SHOW_MTHANDLER_DURING_TRIAL = true;
	
	/**
	 * Alignment codes 1 to 3 used by the *_ALIGN settings below.
	 */
	public static int ALIGN_LEFT = 1;
	public static int ALIGN_CENTER = 2;
	public static int ALIGN_RIGHT = 3;
	
	/**
	 * Menu layout codes; STYLE_MENU holds one of these two.
	 */
	public static int STYLE_TYPE_LIST = 1;
	public static int STYLE_TYPE_BUTTON = 2;
	
	
	//Global Colors
	public static int STYLE_SPLASH_COLOR_BACKGROUND = Color.WHITE;
	/**
	 * Fully opaque black, written as alpha 255 with zero red, green and blue.
	 */
	public static int STYLE_COLOR_BACKGROUND = Color.argb(255, 0, 0, 0);

	//Buttons
	public static int STYLE_HEIGHT_BUTTON_SPACING = 8;
	
	//Logo
	public static int STYLE_HEADERIMG_ALIGN = ALIGN_CENTER;
	public static int STYLE_HEADERIMG_BACKGROUND_COLOR = Color.BLACK;
	public static int STYLE_GAMEICON_BACKGROUND_COLOR = Color.BLACK;
	public static int STYLE_GAMEICON_TEXT_COLOR = Color.argb(255, 94, 139, 58);
	public static int STYLE_OPTIONBOX_BACKGROUND_COLOR = Color.argb(255, 94, 139, 58);
	public static int STYLE_OPTIONBOX_TEXT_COLOR = Color.LTGRAY;
	public static int STYLE_OPTIONBOX_TEXT_ALIGN = ALIGN_CENTER;
	public static String STYLE_OPTIONBOX_TEXT_FONT = "";
	
	//Menu 
	//Either STYLE_TYPE_LIST or STYLE_TYPE_BUTTON
	public static int STYLE_MENU = STYLE_TYPE_BUTTON;
	public static int STYLE_MENU_BACKGROUND_COLOR = Color.argb(255, 28, 141, 217);
	public static int STYLE_MENU_BACKGROUND_COLOR_HI = Color.argb(255, 28, 141, 217);
	public static int STYLE_MENU_TEXT_ALIGN = ALIGN_CENTER;
	public static String STYLE_MENU_TEXT_FONT = "";
	
	public static int STYLE_MENU_DIVIDER_COLOR = Color.argb(255, 146, 143, 143);
	/**
	 * A height of 0 means menu dividers take no space by default.
	 */
	public static int STYLE_MENU_DIVIDER_HEIGHT = 0;
	
	public static int STYLE_MENU_TEXT1_COLOR = Color.WHITE;
	public static int STYLE_MENU_TEXT1_COLOR_HI = Color.WHITE;
	public static int STYLE_MENU_TEXT2_COLOR = Color.DKGRAY;
	public static int STYLE_MENU_TEXT3_COLOR = Color.WHITE;
	
	//Menu Global Image
	public static boolean STYLE_MENU_LINK_ALT = false;
	/**
	 * Null until a selection icon bitmap is assigned.
	 */
	public static Bitmap STYLE_MENU_SEL_ICON = null;
	
	//Footer
	public static int STYLE_FOOTERIMG_BACKGROUND_COLOR = Color.argb(255, 51, 51, 51);
	public static int STYLE_FOOTERIMG_ALIGN = ALIGN_CENTER;
	
	
	//Reco
	public static int STYLE_RECO_BACKGROUND_COLOR = Color.argb(255, 28, 141, 217);
	public static int STYLE_RECO_TEXT1_COLOR = Color.WHITE;
	public static int STYLE_RECO_TEXT2_COLOR = Color.DKGRAY;
	public static int STYLE_RECO_TEXT3_COLOR = Color.WHITE;

	
	//Dialog
	public static boolean STYLE_DIALOG_CUSTOM = true;
	public static int STYLE_DIALOG_HEADER_COLOR = Color.argb(255, 12, 90, 138);
	public static int STYLE_DIALOG_HEADER_BACK = Color.argb(255, 236, 236, 236);
	public static String STYLE_DIALOG_HEADER_FONT = "";
	public static int STYLE_DIALOG_HEADER_SIZE = 30;
	public static int STYLE_DIALOG_TEXT_COLOR = Color.argb(255, 51, 51, 51);
	public static int STYLE_DIALOG_TEXT_BACK = Color.argb(255, 255, 255, 255);
	public static String STYLE_DIALOG_TEXT_FONT = "";
	public static int STYLE_DIALOG_TEXT_SIZE = 24;
	public static int STYLE_DIALOG_BUTTON_COLOR = Color.argb(255, 28, 141, 217);
	public static int STYLE_DIALOG_BUTTON_TEXT_COLOR = Color.argb(255, 255, 255, 255);
	public static String STYLE_DIALOG_BUTTON_FONT = "";
	public static int STYLE_DIALOG_BUTTON_TEXT_SIZE = 22;
	public static int STYLE_DIALOG_BACK = Color.argb(255, 255, 255, 255);
	
	//Language settings
	public static HashMap MTRUSS_LANG_TEXT = new HashMap();
	/**
	 * Must name a key present in MTRUSS_LANG_TEXT; getText returns "" otherwise, and setText fails
	 * outright.
	 */
	public static String MTRUSS_LANG_TEXT_CURRENT = "en";
	static{
		// The pack is created first because every following line fetches it again by the current
		// key and writes into it.
		MTRUSS_LANG_TEXT.put(MTRUSS_LANG_TEXT_CURRENT, new Properties());
		
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_OPTIONS","Options");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_RECOMMEND","We Recommend");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_BACK","Back");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_EXIT","Exit");
		
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_OK","Ok");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_CANCEL","Cancel");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_SELECT","Select");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_STARTGAME","Start Game");
		
		
		//Terms
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_TERMS","Terms");
		

		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_FREETRIAL_DISPLAY","You have GLOMTPLAYS FREE TRIALS left");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_FREETRIAL_OVER","Your Play Time is Over");
		
		
		//Error Messages
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_ERROR_NOCONNECTIVITY","This app needs an internet connection for an update. Please try again later when there is connectivity!");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_ERROR_REQ_NONETWORK","This request needs a valid internet connection. Please enable an internet conection and try again.");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_ERROR_REQ_UNSUPPORTED","We are unable to process your request due to network issues. Please try again later.");
		
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_ERROR_REQ_TIMEOUT","Your request is taking longer than expected. Kindly wait for the request to finish processing. Your game will be activated automatically. In case you have been charged and are unable to play, please start the game again. You can always try again later.");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_ERROR_REQ_SMS","We are unable to process your request as we are unable to send an SMS. Please try again later.");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_PROCESSING_WAIT","Processing. Please Wait.");
		
		
		
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_ERROR_GEN","We are Sorry. An Error has occurred. Please try again");
		
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_CHECK_SMS_FAILED","We are unable to fetch your status due to network issues. Please try again later");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_CHECK_METHOD_NOT_SUPPORTED","We are Sorry but this billing option is not supported on your handset. Kindly try and enable a valid data connection and try again afer restarting the game.");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_FAILED_GEN","We are Sorry. Your request has failed.");
		


		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_LICENSE_NOK","");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_LICENSE_OK","");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_FREETRIAL_OVER","Your Play Time is Over");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_PIN_INPUT_MESSAGE","Please enter you Activation Code");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_PIN_INPUT_MESSAGE_HELPER","Please enter you Activation Code");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_PIN_INPUT_ERROR","You need to enter a Valid Code");

		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_NO_VALID_LICENSE_ITEMS","");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_DISCLAIMER","");
		
		
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_TPCG_MESSAGE_DEFAULT","Your operator needs your consent for purchase. Please enter your reply to this message and press OK.");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_TPCG_MESSAGE_NOT_CONFIGRED","Your operator needs your consent for purchase. Please reply to the sms recieved in your inbox. Game will be unlcocked on successful purchase.");
		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_LABEL_TPCG_INPUT_ERROR","You need to enter a Valid Response");

		((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put("TXT_ERROR_EXISTINGBILLINGINPROCESS","An earlier transaction is already in process. Please wait");
	}
	
	
	/**
	 * Returns "" both when the current language has no pack and when the key is absent, so callers
	 * cannot tell a missing key from an empty value. Example: with "en" current, getText("TXT_OK")
	 * gives "Ok", while an unknown key gives "".
	 */
	public static String getText(String key){
		if(MTRUSS_LANG_TEXT.containsKey(MTRUSS_LANG_TEXT_CURRENT)){
			return ((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).containsKey(key) ? ((Properties)MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).getProperty(key) : "";
		}else{
			return "";
		}
	}
	
	/**
	 * Only accepts a language whose pack is already registered; otherwise it returns false and the
	 * current language stays as it was. Example: setDefaultLang("fr") returns false until a "fr"
	 * pack exists.
	 */
	public static boolean setDefaultLang(String lang){
		if(MTRUSS_LANG_TEXT.containsKey(lang)){
			MTRUSS_LANG_TEXT_CURRENT = lang;
		}else{
			return false;
		}
		return true;
	}
	
	/**
	 * Registers an empty pack for lang when none exists; an existing pack is left unchanged.
	 */
	public static void setLangPack(String lang,HashMap textHashMap){
		if(!MTRUSS_LANG_TEXT.containsKey(lang)){
			MTRUSS_LANG_TEXT.put(lang,new Properties());
		}
	}

	/**
	 * Loads assets/mtruss_<lang>.properties into lang's pack, so "fr" reads
	 * "mtruss_fr.properties"; loaded keys replace same-named entries and others stay. Returns true
	 * only when loading finishes. On any exception it returns false, yet the empty pack created
	 * below stays registered, so a later setDefaultLang(lang) succeeds and getText then yields ""
	 * for keys not already in that pack.
	 */
	public static boolean setLangPack(String lang, Activity activity){
		//Loads lang pack from a properties file in assets folder
		if(!MTRUSS_LANG_TEXT.containsKey(lang)){
			MTRUSS_LANG_TEXT.put(lang,new Properties());
		}
		
		boolean isOperationFine = false;
		
		try {
			
			// Loading through a Reader decodes the file as UTF-8 rather than the ISO-8859-1 that
			// Properties.load uses for a raw stream.
			InputStream inputStream = activity.getResources().getAssets().open("mtruss_"+lang+".properties");

			// finally loading the properties file
			Reader streamReader = new InputStreamReader(inputStream, "UTF-8");
			((Properties)Styles.MTRUSS_LANG_TEXT.get(lang)).load(streamReader);
			streamReader.close();
			inputStream.close();
			
			isOperationFine = true;
		} catch (Exception e) {
		}
        
		return isOperationFine;
		
	}	
	

	/**
	 * Writes into the current language's pack only in memory, overriding any loaded or default
	 * value for that key. The current language must have a pack: otherwise get returns null and
	 * the put throws NullPointerException.
	 */
	public static void setText(String key, String text){
		((Properties)Styles.MTRUSS_LANG_TEXT.get(MTRUSS_LANG_TEXT_CURRENT)).put(key,text);
	}
	
	
}
