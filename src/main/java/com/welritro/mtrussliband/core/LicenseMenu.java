/*
 * Keeps one usage license cached in a static field, loaded lazily from an ObjectStore and replaced
 * when an SMS reply or server response grants a new one, and builds the license menu from entries
 * parsed out of server responses. parseResponse splits decoded text into lines of colon-separated
 * fields, producing LicenseEntry objects and writing settings into MTrussSDK globals and the SDK's
 * payment parameters. loadEntries and loadReturnedEntries merge the parsed entries into the
 * instance's entries list. buildMenu filters that list by license kind and network into menuItems,
 * which the MenuAdapter displays. Instances come only from createInstance, which also replaces the
 * stored static instance.
 */
package com.welritro.mtrussliband.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.welritro.mtrussliband.lib.ObjectStore;
import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.LicenseEntry;
import com.welritro.mtrussliband.lib.ResponseDecoder;
import com.welritro.mtrussliband.lib.SessionHolder;
import com.welritro.mtrussliband.lib.UsageRecord;
import com.welritro.mtrussliband.widget.ActionItem;
import com.welritro.mtrussliband.widget.ButtonItem;
import com.welritro.mtrussliband.widget.ConfigOption;
import com.welritro.mtrussliband.widget.LabelItem;
import com.welritro.mtrussliband.widget.MenuAdapter;
import com.welritro.mtrussliband.widget.RecommendItem;
import com.welritro.mtrussliband.widget.Styles;

import java.io.InputStream;
import java.util.ArrayList;

public class LicenseMenu {
	
	// class members //
	private static LicenseMenu instance=null;
	/**
	 * Last display mode given to buildMenu; a later call with -1 reuses it.
	 */
	private static int menuMode=0; 
	public static boolean showDeleteOption=false; 	// display the Delete Licenses option in the menu?
	public static int shortTimeout=10000,retryCount=0,longTimeout=90000; // default values
	/**
	 * Used by replaceAllText: the field separator comes after the substituted content, and the
	 * path separator follows each appended field.
	 */
	private static String fieldSeparator=" ",pathSeparator="/";
	/**
	 * Cached license shared by every static method; loadLicense reads storage only while this is
	 * null, so once set it is changed only by saveLicense.
	 */
	private static UsageRecord license=null;
	/**
	 * Icon for the Options and System Error buttons in buildMenu.
	 */
	public static Bitmap defaultIcon=null;
 
	// license menu //
	public MenuAdapter menuAdapter=null;
	/**
	 * entries holds LicenseEntry objects from parsed responses; menuItems is the same list object
	 * handed to the adapter, so buildMenu clears and refills it in place rather than replacing it.
	 */
	public ArrayList entries,menuItems;
	private MTrussSDK sdk=null; 
	/**
	 * Reset at the start of each parseResponse and appended to for each accepted line; the load
	 * methods encode it and store it when asked to save.
	 */
	private String rawResponse="";
	/**
	 * Both flags are recomputed by every buildMenu call; hasActiveItem is set only when a
	 * top-level type 1 entry is shown.
	 */
	public boolean licensed=false;
	public boolean hasActiveItem=false;
	public boolean skipOptionBox=false,skipCustomImages=false; // read by StyleViewFactory.createOptionBox
	
	private LicenseMenu(MTrussSDK sdkInstance){
		sdk=sdkInstance;
		entries=new ArrayList();
		menuItems=new ArrayList();
		// The adapter gets menuItems by reference, so later changes made by buildMenu reach it.
		menuAdapter=new MenuAdapter(sdk.msactivity,menuItems);
		menuAdapter.setSdk(sdk);
	}
	
	///GET LICENSE VALUE///
	public static int getLicenseValue(){
		try{
			loadLicense();
			// Returns 0 both when no license is stored and when loading or reading the level
			// throws.
			return (license==null)? 0 : license.getLevel();
		}
		catch(Exception ex){
			return 0;
		}
	}
	
	//PROCESS SMS CODE//
	public static int processSmsCode(String smsMsisdn,String response,Context c){ //0,not applicable or code mismatch 1,ok 2,no usable license values -1,error
		// Returns 0 for a mismatch, 1 when the license was saved, 2 when the counts are not
		// positive but the check codes agree, and -1 when any parse step throws, including an
		// empty response, where charAt(0) fails.
		try{
			// Needs a leading 'S' and a slash after the first character; everything before that
			// first slash is discarded.
			if(response.charAt(0)!='S'||response.indexOf("/")<=0) return 0; // "S.../" not found
			
			//skip until / //
			response=response.substring(response.indexOf("/")+1);
			// The first three characters after the slash are the license value; for example "005"
			// parses to 5, and non-digits throw and lead to -1.
			int licValue=Integer.parseInt(response.substring(0,3));
			String appCode=response.substring(3,10);
			// A containment test, not equality: the seven characters may occur anywhere in the app
			// id followed by the channel id.
			if((MTrussSDK.GLO_APP_ID+MTrussSDK.GLO_APP_CHAN_ID).indexOf(appCode)<0) return 0; // not my APP CODE
			
			// The session holder is initialized with the given context only when it has no session
			// yet.
			if(SessionHolder.getInstance().getSession()==null) SessionHolder.getInstance().init(c); 
			response=response.substring(10);
			// Sets the global MSISDN as a side effect, even if a later step returns 0 or -1.
			MTrussSDK.GLO_MSISDN=response.substring(0,response.indexOf("/"));
			response=response.substring(response.indexOf("/")+1);
			
			String stCode=response.substring(0,2);
			response=response.substring(2);
			// arc is the integer that follows the two-character stCode, up to the next slash.
			int arc=Integer.parseInt(response.substring(0,response.indexOf("/")));
			response=response.substring(response.indexOf("/")+1);
			// Two characters are skipped before arcOurs is read, just as stCode precedes arc.
			response=response.substring(2);
			int arcOurs=Integer.parseInt(response.substring(0,response.indexOf("/")));
			response=response.substring(response.indexOf("/")+1);
			
			//parse check code, server msgs
			int ourArc=1,theirArc=1,platIndx=3;
			String arcThere=null;
			try{
				// The trailing check section is optional; if it is missing, an exception leaves
				// arcThere null and the check is skipped.
				response=response.substring(response.indexOf("/")+1).substring(5);
				arcThere=response.substring(0,response.indexOf("/"));
			}catch(Exception e_par){}
			if(arcThere!=null){
				if(MTrussSDK.GLO_TPL_VERSION>105){
					// The local value comes from HttpHelper's random id; if either call throws,
					// theirArc is reset to 1, so the check then passes only if ourArc is still 1.
					try{ourArc=HttpHelper.getInstance().getOrCreateRandomId(); theirArc=Integer.parseInt(arcThere);}
					catch(Exception ex){theirArc=1;}
				}
				// A mismatch zeroes both counts, so nothing is saved below.
				if(ourArc!=theirArc){arc=0; arcOurs=0;} //not good
				
				try{
					response=response.substring(response.indexOf("/")+1);
					response=response.substring(response.indexOf("/")+1);
					//server msgs
					response=response.substring(response.indexOf("/")+1);
					if(response.trim().length()>0) MTrussSDK.GLO_SERVER_ALERT=response.trim(); 
					// stCode becomes the platform index only when every step in this block
					// succeeds; otherwise the default of 3 is kept.
					platIndx=Integer.parseInt(stCode);
				}
				catch(Exception ex){}
			}
			// The return value of saveLicense is ignored; after a save, the codes must have
			// matched, so the method returns 1.
			if(arc>0&&arcOurs>0) saveLicense(arc,arcOurs,licValue,platIndx);
			else if(ourArc==theirArc) return 2;

			if(ourArc!=theirArc) return 0;
			return 1;
		}
		catch(Exception ex){
			return -1;
		}
	}

	public static LicenseMenu createInstance(MTrussSDK sdkInstance){
		// A new instance replaces any earlier one, along with its entries and menu items.
		instance=new LicenseMenu(sdkInstance);
		return instance;
	}
	
	///REPLACE ALL SPECIFIC TEXT///
	public static String replaceAllText(int currentAppLic,String content,String appLabel,String appUrl,String price,int gameIdx,String dudTicket,String scChan){ //replace all values in content
		// The result is the content with its placeholders replaced, then a space, then fields
		// separated by slashes, with the ticket field last.
		StringBuffer buffer=new StringBuffer();
		String platform=MTrussSDK.GLO_APP_PLATFORM;
		// Only the part before the first slash of the platform is kept; for example "abc/def"
		// becomes "abc".
		if(platform.length()>0&&platform.indexOf("/")>=0) platform=platform.substring(0,platform.indexOf("/"));
		
		// String.replaceAll treats the replacement text as a regex replacement, so a '$' or
		// backslash in the price or app name has special meaning.
		buffer.append(content.replaceAll("\\[MTRUSSPRICE\\]", price)
							 .replaceAll("\\[MTRUSSAPPNAME\\]", MTrussSDK.GLO_APP_NAME)
							 .replaceAll("\\[MTRUSSIMSI\\]", MTrussSDK.GLO_IMSI)
							 .replaceAll("\\[MTRUSSIMEI\\]", MTrussSDK.GLO_IMEI));
		buffer.append(fieldSeparator);
		buffer.append(MTrussSDK.GLO_APP_VERSION).append(pathSeparator);
		buffer.append(MTrussSDK.GLO_APP_BUILD).append(pathSeparator);
		buffer.append(MTrussSDK.GLO_SMS_ID);
		// A non-empty channel is added to the SMS id after a dash.
		if(scChan.length()>0) buffer.append("-"+scChan);
		buffer.append(pathSeparator);
		// The current time in milliseconds, written in hexadecimal.
		buffer.append(Long.toString(System.currentTimeMillis(), 16)).append(pathSeparator);
		String aId=MTrussSDK.GLO_APP_ID;
		// An app id without a slash gets one after its third character; for example "ABC1234"
		// becomes "ABC/1234". An id shorter than three characters throws.
		buffer.append(aId.indexOf("/")==-1?aId.substring(0,3)+"/"+aId.substring(3):aId).append(pathSeparator);
		buffer.append(MTrussSDK.GLO_APP_CHAN_ID).append(pathSeparator);
		buffer.append(Integer.toString(currentAppLic)).append(pathSeparator);
		buffer.append(appUrl).append(pathSeparator);
		buffer.append(price).append(pathSeparator);
		buffer.append(MTrussSDK.GLO_IMEI).append(pathSeparator);
		buffer.append(MTrussSDK.GLO_IMSI!=""?MTrussSDK.GLO_IMSI:MTrussSDK.GLO_UUID).append(pathSeparator);
		buffer.append(platform).append(pathSeparator);
		buffer.append(gameIdx).append(pathSeparator);
		// An empty ticket is replaced by IMEI, MCC and MNC joined together.
		buffer.append(dudTicket.length()==0?MTrussSDK.GLO_IMEI+MTrussSDK.GLO_MCC+MTrussSDK.GLO_MNC:dudTicket);
		
		return buffer.toString();
	}
	
	///BUILD REQUEST TEXT///
	public static String buildRequestUrlText(String content,String searchText,String replacement){
		// Replaces each non-overlapping match from left to right; for example "a--b--c" with "--"
		// replaced by "x" gives "axbxc". An empty search text skips the loop and returns the
		// content unchanged.
		StringBuffer buffer=new StringBuffer();
		int i,j=0,search_len=searchText.length();
		
		i=content.indexOf(searchText);
		while(i!=-1&&search_len>0){
		   buffer.append(content.substring(j,i)).append(replacement);
		   j=i+search_len;
		   i=content.indexOf(searchText,j);
		}
		// Appends the text after the last match, or the whole content if there was no match.
		buffer.append(content.substring(j,content.length()));
		return buffer.toString();
	}
	
	///SAVE LICENSE///
	public static boolean saveLicense(int plays,int maxDays,int licValu,int platform){
		try{
			// Checks validity only: useUp is false, so no usage is recorded.
			boolean doRegister=consumeLicense(false,0); 
			// A valid stored license whose kind is not 1 is kept, and true is returned without
			// writing anything.
			if(doRegister&&license!=null&&license.getKind()!=1) return true;
			// When licensed billing is off, nothing is stored, but the call still reports success.
			if(!MTrussSDK.bIsLicensedBilling) return true;
			// Uses the same "16" key that loadLicense reads back.
			license=new UsageRecord("16",
									 platform,
									 plays,
									 maxDays,
									 licValu);
			persistLicense();
			// The confirmation SMS thread starts only when the style flag is set, the platform is
			// not 1 and the license value is 0.
			if(Styles.MTRUSS_SEND_PAYMENT_CONFIRM_BY_SMS&&
				platform!=1&&
				licValu==0) 
				new SmsSenderThread().start();
			return true;
		}
		catch(Exception ex){
			// false is returned only when an exception escapes the steps above.
			return false;
		}
	}
	
	///IS TYPE ALLOWED///
	public static boolean isTypeAllowed(int entryType,int licType,String entryExclList,boolean returnFalseIfNoLic){
		boolean itemAllowed=true;
		// A list that holds only whitespace is treated as empty.
		if(entryExclList.trim().length()==0) entryExclList="";
		//type 5 is handled as 0
		if(entryType==5) entryType=0;
		
		if(entryType==0&&entryExclList.indexOf("")>-1)
			itemAllowed=true;
		else if(entryExclList.indexOf(entryType)>-1) itemAllowed=true;
		else
		if(entryType==1)
		{
			if(licType==1) itemAllowed=false;
			else
			if(entryExclList.indexOf("")<=-1) itemAllowed=false;
		}
		else
		if(entryType==2)
		{
			// A type 2 entry is kept outright if "2" is in its exclusion list; otherwise licType 1
			// refuses it, and licType 2 or 3 refuses it when returnFalseIfNoLic is true.
			if(entryExclList.indexOf("2")<=-1)
			{
				if(licType==1) itemAllowed=false;
				else
				if((licType==2||licType==3) && returnFalseIfNoLic) itemAllowed=false;
				else
				if(entryExclList.indexOf("")<=-1) itemAllowed=false;
			}
		}
		else
		if(entryType==3)
		{
			if(entryExclList.indexOf("3")<=-1)
			{
				if(licType==1) itemAllowed=false;
				else
				if((licType==2||licType==3) && returnFalseIfNoLic) itemAllowed=false;
				else
				if(entryExclList.indexOf("")<=-1) itemAllowed=false;
			}
		}
		else 
		{
			// Any other type not matched above is refused.
			itemAllowed=false;
		}
		
		
		return itemAllowed;
	}
	
	///IS LICENSED///
	public static boolean isLicensed(Activity curActivity){
		boolean valid;
		try{
			// The session is initialized again on every call, before the license is read.
			SessionHolder.getInstance().init(curActivity);
			loadLicense();
			if(license==null) return false;
			valid=license.isValid();
		}
		catch(Exception ex){
			// Any failure while loading or validating counts as unlicensed.
			return false;
		}
		try{
			// A valid license of kind 1 still reports false; if reading the kind throws, the
			// validity result stands.
			if(valid&&license.getKind()==1) return false;
		}
		catch(Exception ex){}
		return valid;
	}
	//returns whether the stored license is valid, optionally recording usage
	public static boolean consumeLicense(boolean useUp,int plays){
		// The returned validity is measured before usage is added, so the call that uses up the
		// last play still returns true.
		boolean valid=false;
		try{
			loadLicense();
			if(license==null) return false;
			valid=license.isValid();
			if(useUp){
				license.addUsage(plays);
				persistLicense();
			}
		}
		catch(Exception ex){}
		return valid;
	}
	
	///GET LICENSE usage///
	public static UsageRecord getLicense(){
		// May return null when nothing is stored or the store cannot be created.
		loadLicense();
		return license;
	}
	
	///IS NETWORK ALLOWED///
	public static boolean isNetworkAllowed(String exclusionString){
		try{
			// Leading zeros are stripped from the MNC; for example "07" becomes "7", and "0"
			// becomes empty, which ends the loop.
			String netw=MTrussSDK.GLO_MNC;
			netw=netw.trim();
			while(netw.startsWith("0")){
				if(netw.length()==1) netw="";
				else netw=netw.substring(1); //strip the leading 0s if any
			}
			// Allowed when the list or the stripped MNC is empty; otherwise the list must contain
			// ";" + MCC + MNC + ";" or ";" + MCC + ";". For example, MCC 234 with MNC 015 matches
			// ";23415;".
			if(exclusionString.length()>0&&netw.length()>0)
				if(!exclusionString.contains(";"+MTrussSDK.GLO_MCC+netw+";")&&!exclusionString.contains(";"+MTrussSDK.GLO_MCC+";")) return false;
			return true; 
		}
		catch(Exception ex){
			// A failure, such as a null MNC, allows the network.
			return true;
		}
	}

	///LOAD LICENSE///
	private static void loadLicense(){
		try{
			// Reads storage only while the cache is empty; a null store or any exception leaves
			// the license null.
			if(license==null){
				ObjectStore lStore=ObjectStore.create(UsageRecord.getStorageKey());
				if(lStore==null) return;
				license=(UsageRecord)lStore.load("16");
			}
		}
		catch(Exception ex){}
	}
	
	public static boolean isItemAllowed(String clientSideNetworkExclList){
		// When the style flag is set, the network check is bypassed.
		if(Styles.STYLE_DISPLAY_INVALID_NETWORK_ITEMS) return true;
		return(isNetworkAllowed(clientSideNetworkExclList));
	}

	///PERSIST LICENSE///
	private static void persistLicense(){
		try{
			if(license!=null){
				// Any exception, such as from a null store, is swallowed, so a failed save is not
				// reported.
				ObjectStore lStore=ObjectStore.create(UsageRecord.getStorageKey());
				lStore.save(license);
			}
		}
		catch(Exception ex){}
	}

	public ConfigOption findEntryById(String id){
		try{
			// A non-numeric id throws and returns null; otherwise a new ActionItem is built for
			// the first entry whose id matches.
			int i=Integer.parseInt(id);
			LicenseEntry entry;
			for(int j=0;j<entries.size();j++){
				entry=(LicenseEntry)entries.get(j);
				if(entry.id==i)
					return new ActionItem(entry,sdk.msactivity);
			}
		}
		catch(Exception ex){}
		return null;
	}
	
	public ArrayList buildMenu(int displayMode){
		LicenseEntry le;
		
		// Checks validity without consuming a use.
		licensed=LicenseMenu.consumeLicense(false,0);
		hasActiveItem=false;
		
		//get the level for license from the store
		UsageRecord ur=LicenseMenu.getLicense();
		int launchKind=0;
		if(ur!=null) launchKind=ur.getKind();
		
		int ctr;
		boolean hasItems=false;
		menuItems.clear();
		// A mode of -1 reuses the last mode, and the mode used is stored for the next call.
		if(displayMode==-1)
			displayMode=LicenseMenu.menuMode;
		LicenseMenu.menuMode=displayMode;
		// Only mode 0 builds a menu; any other mode shows a single System Error button.
		if(displayMode==0){ //main menu
			if(licensed){
				//can start game
				if(Styles.getText("TXT_LABEL_LICENSE_OK").length()>0)
					menuItems.add(new LabelItem(0,Styles.getText("TXT_LABEL_LICENSE_OK"),null));				
			
				//display trial message?
				if(launchKind==1){
					String txt=Styles.getText("TXT_FREETRIAL_DISPLAY");
					if(txt.length()>0){
						// The remaining uses and days replace the GLOMTPLAYS and GLOMTDAYS
						// placeholders in the trial text.
						ctr=ur.getRemainingUses();
						txt=txt.replaceAll("GLOMTPLAYS",String.valueOf(ctr));
						ctr=ur.getRemainingDays();
						txt=txt.replaceAll("GLOMTDAYS",String.valueOf(ctr));
						menuItems.add(new LabelItem(0,txt,null));	
					}
				}
				
				//menu entries
				menuItems.add(new ButtonItem(0,Styles.getText("TXT_OPTIONS"),LicenseMenu.defaultIcon,sdk.msactivity));
				// The start entry is shown only while licensed, after the Options button.
				menuItems.add(new ActionItem(0,Styles.getText("TXT_STARTGAME"),"","","",sdk.msactivity)); //special menu entry
				hasItems=true;
			}
			else{
				//no license
				if(Styles.getText("TXT_LABEL_LICENSE_NOK").length()>0)
					menuItems.add(new LabelItem(0,Styles.getText("TXT_LABEL_LICENSE_NOK"),null));
				else if(ur!=null&&launchKind==1&&Styles.getText("TXT_LABEL_FREETRIAL_OVER").length()>0)
					menuItems.add(new LabelItem(0,Styles.getText("TXT_LABEL_FREETRIAL_OVER"),null));				
			
				menuItems.add(new ButtonItem(0,Styles.getText("TXT_OPTIONS"),LicenseMenu.defaultIcon,sdk.msactivity));
			}

			//type 1 entries
			for(ctr=0;ctr<entries.size();ctr++){
				le=(LicenseEntry)entries.get(ctr);
				// Only entries with parentId 0 appear in the first three passes; the pass for
				// other types ignores parentId.
				if((le.type==1)&&(le.parentId==0)&&
					isItemAllowed(le.networks)&&isTypeAllowed(launchKind,le.type,le.exclusions,licensed)){
					hasActiveItem=true;
					menuItems.add(new ActionItem(le, sdk.msactivity));
					hasItems=true;
				}
			}
			//type 3 entries
			for(ctr=0;ctr<entries.size();ctr++){
				le=(LicenseEntry)entries.get(ctr);
				if((le.type==3)&&(le.parentId==0)&&
					isItemAllowed(le.networks)&&isTypeAllowed(launchKind,le.type,le.exclusions,licensed)){
					menuItems.add(new ActionItem(le, sdk.msactivity));
					hasItems=true;
				}
			}
			//type 2 entries
			for(ctr=0;ctr<entries.size();ctr++){
				le=(LicenseEntry)entries.get(ctr);
				if((le.type==2)&&(le.parentId==0)&&
					isItemAllowed(le.networks)&&isTypeAllowed(launchKind,le.type,le.exclusions,licensed)){
					menuItems.add(new ActionItem(le, sdk.msactivity));
					hasItems=true;
				}
			}
			//remaining types
			boolean hasRecommendItems=false;
			for(ctr=0;ctr<entries.size();ctr++){
				le=(LicenseEntry)entries.get(ctr);
				//recommend
				if((le.type==10)){
					// Recommend entries are skipped here and listed at the end, under their own
					// heading.
					hasRecommendItems=true;continue;
				}
				if((le.type!=3)&&
					(le.type!=2)&&
					(le.type!=1)&&
					(le.type!=10)&&
					isItemAllowed(le.networks)&&isTypeAllowed(launchKind,le.type,le.exclusions,licensed)){
					menuItems.add(new ActionItem(le, sdk.msactivity));
				}
			}
			
			// del licenses button
			if(showDeleteOption)
				menuItems.add(new ActionItem(0, "Delete Licenses", "","DELI:", "", sdk.msactivity));			
			// exit button
			if(Styles.STYLE_MENU_SHOW_EXIT) 
				menuItems.add(new ActionItem(0, Styles.getText("TXT_EXIT"), "", "","", sdk.msactivity));
			// recommend items
			if(hasRecommendItems){
				// The heading is added once; it is followed by every type 10 entry, with no
				// network or type filtering.
				menuItems.add(new ButtonItem(0,Styles.getText("TXT_RECOMMEND"),null,sdk.msactivity));
				for(ctr=0;ctr<entries.size();ctr++){
					le=(LicenseEntry)entries.get(ctr);
					if((le.type==10)){
						menuItems.add(new RecommendItem(le));
					}
				}
			}
			if(!hasItems&&MTrussSDK.GLO_SERVER_ALERT!=""){
				MTrussSDK.GLO_SERVER_ALERT=Styles.getText("TXT_LABEL_NO_VALID_LICENSE_ITEMS");
			}
		}
		else{ //error
			menuItems.add(new ButtonItem(0,"System Error", LicenseMenu.defaultIcon,sdk.msactivity));
		}
		
		return menuItems;	
	}

	public boolean parseResponse(String response,ArrayList itemHolder,String gplKey,String msisdn,MTPayment mt){
		boolean itemsFound=false;
		rawResponse="";
		int licTypeDft=2;
		// The default license type passed to saveLicense comes from the payment when one is given,
		// and a later line in the response can change it.
		if(mt!=null) licTypeDft=mt.iLicType;
		try{
			if(response==null) return false;
			//extract options into array
			int plays,maxDays,licValue; 
			String currOption="",temp1="";
			LicenseEntry le;
			// A trailing newline makes sure the last line is handled by the split loop.
			response=response+"\n";
			while(response.indexOf("\n")>=0){
				currOption=response.substring(0,response.indexOf("\n"));
				response=response.substring(response.indexOf("\n")+1);
				if(currOption.startsWith("")){
					rawResponse+=currOption+"";
					
					// Each line is split into colon-separated fields; a missing colon makes
					// indexOf return -1, and the resulting exception aborts the whole parse.
					temp1=currOption.substring(currOption.indexOf(":")+1);
					if(temp1.startsWith("")){
					le=new LicenseEntry();
					temp1=temp1.substring(temp1.indexOf(":")+1);
					le.number=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
					temp1=temp1.substring(temp1.indexOf(":")+1);
					le.language=temp1.substring(0,temp1.indexOf(":"));
					temp1=temp1.substring(temp1.indexOf(":")+1);
					le.billType="";
					le.description=temp1.substring(0,temp1.indexOf(":"));
					//remaining text is the encoded icon
					temp1=temp1.substring(temp1.indexOf(":")+1);

					// Type 10 marks a recommend entry, which the load methods and buildMenu handle
					// apart from the others.
					le.type=10;
					try{
						byte[] icon=ResponseDecoder.decodeBytes(temp1);
						// If the icon cannot be decoded, the icon is left unset, but the entry is
						// still added.
						le.icon=BitmapFactory.decodeByteArray(icon,0,icon.length);
					}
					catch(Exception ae){}

					itemHolder.add(le);					
					}
					itemsFound=true;
				}
				else if(currOption.startsWith("")){
					temp1=currOption.substring(currOption.indexOf(":")+1);

					// The fields are plays:maxDays with an optional :licValue; for example
					// "5:30:2" gives 5, 30 and 2, while "5:30" sets licValue to 0.
					plays=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
					temp1=temp1.substring(temp1.indexOf(":")+1);
					if(temp1.indexOf(":")>=0){
						maxDays=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
						licValue=Integer.parseInt(temp1.substring(temp1.indexOf(":")+1));
					}
					else{
						maxDays=Integer.parseInt(temp1);
						licValue=0;
					}
					try{
						// Saves with whatever default license type is in effect when this line is
						// reached.
						saveLicense(plays,maxDays,licValue,licTypeDft);
						itemsFound=true;
					}
					catch(Exception ex){}
				}
				else
					if(currOption.startsWith("") || currOption.startsWith("SMS:")){
						rawResponse+=currOption+"";
						itemsFound=true;
					}
					else if(currOption.startsWith("")){
						rawResponse+=currOption+"";
						MTrussSDK.GLO_GPL_K=currOption.substring(currOption.indexOf(":")+1).trim();					
					}
					else if(currOption.startsWith("OPT:")){		
						rawResponse+=currOption+"";
						temp1=currOption.substring(currOption.indexOf(":")+1);
						// The fields are msisdn:keyword, optionally followed by valid network
						// codes; that third field must itself end with a colon, or substring
						// throws.
						MTrussSDK.GLO_OPTIONS_MSISDN=temp1.substring(0,temp1.indexOf(":"));//msisdn
						temp1=temp1.substring(temp1.indexOf(":")+1);
						
						if(temp1.indexOf(":")>=0) {
							MTrussSDK.GLO_OPTIONS_KEYWORD=temp1.substring(0,temp1.indexOf(":"));
							temp1=temp1.substring(temp1.indexOf(":")+1);
							MTrussSDK.GLO_OPTIONS_VALIDMNC=temp1.substring(0,temp1.indexOf(":")); //valid mnc-mcc combos
						}
						else MTrussSDK.GLO_OPTIONS_KEYWORD=temp1;
						
					
						itemsFound=true;
					}
					else if(currOption.startsWith("")){
						rawResponse+=currOption+"";
						MTrussSDK.GLO_MSISDN=currOption.substring(currOption.indexOf(":")+1).trim();		
						itemsFound=true;
					}
					else if(currOption.startsWith("")){
						MTrussSDK.GLO_SERVER_ALERT=currOption.substring(currOption.indexOf(":")+1);
						itemsFound=true;
					}
					else if(currOption.startsWith("")){
						// A value that is not numeric leaves the current default unchanged.
						try{licTypeDft=Integer.parseInt(currOption.substring(currOption.indexOf(":")+1));}catch(Exception ex){}
						itemsFound=true;
					}
					else if(currOption.startsWith("")){
						rawResponse+=currOption+"";
						temp1=currOption.substring(currOption.indexOf(":")+1);
						le=new LicenseEntry();
						// The fields come in this order: number, language, type, value, limits,
						// currency, price, billType, description and message; each must end with a
						// colon.
						le.number=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.language=temp1.substring(0,temp1.indexOf(":"));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.type=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.value=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.limits=temp1.substring(0,temp1.indexOf(":"));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.currency=temp1.substring(0,temp1.indexOf(":"));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.price=temp1.substring(0,temp1.indexOf(":"));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.billType=temp1.substring(0,temp1.indexOf(":"));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.description=temp1.substring(0,temp1.indexOf(":"));
						temp1=temp1.substring(temp1.indexOf(":")+1);
						le.message=temp1.substring(0,temp1.indexOf(":"));
						// A message starting with NOMSG is stored as empty.
						if(le.message.startsWith("NOMSG")) le.message="";
						temp1=temp1.substring(temp1.indexOf(":")+1);
						
						// parentId and id are read only as a pair; when they are missing, the
						// entry keeps its defaults.
						if(temp1.indexOf(":")>-1){
							le.parentId=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
							temp1=temp1.substring(temp1.indexOf(":")+1);						
							le.id=Integer.parseInt(temp1.substring(0,temp1.indexOf(":")));
							temp1=temp1.substring(temp1.indexOf(":")+1);
						}

						//allowed nwks
						if(temp1.indexOf(":")>-1)
							{le.networks=temp1.substring(0,temp1.indexOf(":"));
							temp1=temp1.substring(temp1.indexOf(":")+1);}

						//excluded items
						if(temp1.indexOf(":")>-1)
							{le.exclusions=temp1.substring(0,temp1.indexOf(":"));
							temp1=temp1.substring(temp1.indexOf(":")+1);}
					
						//icon from the app assets
						try{
							// The icon is loaded from the app asset named after the entry number;
							// a missing asset leaves the icon unset.
							InputStream is=sdk.msactivity.getAssets().open("mtimgicon_"+le.number+".png");
							le.icon=new BitmapDrawable(is).getBitmap();
						}
						catch(Exception ldez){}
						itemHolder.add(le);
						itemsFound=true;
					}
					else
					if(currOption.startsWith("")){
						String txName=currOption.substring(currOption.indexOf(":")+1);
						// Despite the names, txValue holds the setting key and txName holds its
						// value.
						String txValue=txName.substring(0,txName.indexOf(":")).trim();
						
						//parse values
						txName=txName.substring(txName.indexOf(":")+1);
						txName=txName.substring(0,txName.indexOf(":")).trim();
						
						if(txValue.equalsIgnoreCase("strok")){
							sdk.paramPayment.sTxtOK=txName;
						}
						else	if(txValue.equalsIgnoreCase("strcancel")){
							sdk.paramPayment.sTxtCancel=txName;
						}
						else	if(txValue.equalsIgnoreCase("strterms")){
							sdk.paramPayment.sTxtTerms=txName;
						}
						else	if(txValue.equalsIgnoreCase("vcurr")){
							sdk.paramPayment.sCurrency=txName;
						}
						else	if(txValue.equalsIgnoreCase("vlicopt")){
							sdk.paramPayment.sLicOption=txName;
						}
						else	if(txValue.equalsIgnoreCase("vprice")){
							sdk.paramPayment.sPrice=txName;
						}
						else	if(txValue.equalsIgnoreCase("vterms")){
							sdk.paramPayment.sTerms=txName.trim();
						}
						else	if(txValue.equalsIgnoreCase("vbill")){
							sdk.paramPayment.sBillType=txName;
						}
						else	if(txValue.equalsIgnoreCase("sscode")){
							sdk.paramPayment.sShortCode=txName;
						}
						else	if(txValue.equalsIgnoreCase("skeyw")){
							sdk.paramPayment.sKeyWord=txName;
						}
						else	if(txValue.equalsIgnoreCase("sconfm")){
							sdk.paramPayment.sConfMessage=txName.trim();
						}
						else	if(txValue.equalsIgnoreCase("")){
							sdk.paramPayment.sLicID=txName;
						}
						else	if(txValue.equalsIgnoreCase("vldays")){
							sdk.paramPayment.iLicDays=txName;
						}
						else	if(txValue.equalsIgnoreCase("vlplays")){
							sdk.paramPayment.iLicPlays=txName;
						}
						else	if(txValue.equalsIgnoreCase("vltime")){
							sdk.paramPayment.iLicTime=txName;
						}
						else	if(txValue.equalsIgnoreCase("")){
							sdk.paramPayment.sTxnID=txName;
						}
						else	if(txValue.equalsIgnoreCase("")){
							itemsFound=true;
						}
					}
			}	
		}
		catch(Exception ex){ex.printStackTrace(); itemsFound=false;}

		return itemsFound;
	}

	public boolean loadEntries(String response,boolean saveResponse){
		boolean ok=false;
		String decoded=buildRequestUrlText(ResponseDecoder.decode(response),"","\n").trim();
		UsageRecord lic=LicenseMenu.getLicense();

		if(decoded.length()>0){
			ArrayList tempArray=new ArrayList();
			// Entries are parsed into a temporary list so that the existing entries stay untouched
			// when parsing fails.
			ok=parseResponse(decoded,tempArray,"","",null);		
			if(ok){
				LicenseEntry aitem;
				// Iterates backward so that removing an entry does not skip the next one; only
				// type 10 entries survive the refresh.
				for(int i=entries.size()-1;i>=0;i--){
					aitem=(LicenseEntry)entries.get(i);
					if(aitem.type!=10){
						entries.remove(i); //refresh all entries except the recommend ones 
					}
				}
				
				// AUTO CREATE TRIAL LICENSE //
				if(lic==null&&Styles.AUTO_CONSUME_FREE_TRIAL){
					for(int j=tempArray.size()-1;j>=0;j--){
						aitem=(LicenseEntry)tempArray.get(j);
						if(aitem.type==1){
							try{
								// Limits such as "30/2" split into 30 days and license value 2;
								// without a slash, the license value is "0".
								String maxDays=aitem.limits,licValue="0",temp;
								if(maxDays.indexOf("/")>=0){
									temp=maxDays.substring(0,maxDays.indexOf("/"));
									licValue=maxDays.substring(maxDays.indexOf("/")+1);
									maxDays=temp;
								}

									LicenseMenu.saveLicense(
											aitem.value, //plays
											Integer.parseInt(maxDays),
											Integer.parseInt(licValue),
											aitem.type
											);
									
									//remove from the list
									tempArray.remove(j);
							}
							catch(Exception ax){}
						}
					}
				}

				entries.addAll(tempArray);
				tempArray.clear();
				
				// The accepted lines are re-encoded and stored under the OPT key.
				if(saveResponse) HttpHelper.getInstance().storeOption("OPT",ResponseDecoder.encode(rawResponse));
			}
		}
		return ok;
	}
	public boolean loadReturnedEntries(String response,boolean saveResponse){
		boolean ok=false;
		// The length check is made on the raw response, before decoding.
		if(response.length()>0){
			ArrayList tempArray=new ArrayList();
			ok=parseResponse(ResponseDecoder.decode(response),tempArray,"","",null);		
			if(ok){
				LicenseEntry aitem;
				int i;
				// Iterates backward so that removals are safe; here only the type 10 entries are
				// replaced, and the others are kept.
				for(i=entries.size()-1;i>=0;i--){
					aitem=(LicenseEntry)entries.get(i);
					if(aitem.type==10){
						entries.remove(i); //remove old recommend entries
					}
				}
				
				entries.addAll(tempArray);
				tempArray.clear();
				
				// Stored under OPTR, separately from the main OPT response.
				if(saveResponse) HttpHelper.getInstance().storeOption("OPTR",ResponseDecoder.encode(rawResponse));
			}
		}
		return ok;
	}

}
