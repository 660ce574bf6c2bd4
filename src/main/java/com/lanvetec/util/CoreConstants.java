/*
 * Holds app-wide constants: integer codes for dialogs, download and cache states, home-screen
 * rows, flash-card results and settings screens, plus user-facing messages, resource folder names,
 * and preference, service and database names. Two public static collections are filled in static
 * initializers when the class loads: a map from level number to description, and the ordered list
 * of flash-card setting rows. Both collections are mutable and shared by every caller, so a change
 * made through one reference is seen everywhere.
 */
package com.lanvetec.util;

import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.SettingCard;

import java.util.ArrayList;
import java.util.HashMap;

public class CoreConstants {

	public static final String PREPARE_RES			= "Downloading word resources.";
	/**
	 * Codes sit in separate numeric ranges: dialogs 104–109, download states 499–555, home rows
	 * 401–407, FLA results 111–113 and settings 601–607. HomeAdapter matches HDetailInfo options
	 * against HOME_WORD_OF_THE_DAY and HOME_AD_INFO, so codes compared in the same place must stay
	 * distinct.
	 */
	public static final int DIALOG_CONFIRM 			= 107;
	public static final int DIALOG_PROGRESS 		= 106;
	public static final int DIALOG_WARN 			= 104;
	public static final int DIALOG_NO_NETWORK 		= 105;
	public static final int DIALOG_DOWNLOAD_FAILED 	= 108;
	public static final int DIALOG_NO_WORD_FOUND 	= 109;
	public static final int DOWNLOAD_NOTIFY			= 499;
	public static final int DOWNLOAD_DONE 			= 500;
	public static final int DOWNLOAD_FAILED			= 555;
	
	/**
	 * 600 sits directly below SETTING_FLASH (601), so renumbering either range must keep them
	 * apart.
	 */
	public static final int CACHE_COMPLETED 		= 600;
	
	public static final int HOME_UPGRADE_TO_FULL	= 401;
	public static final int HOME_STUDY_COURSES		= 402;
	public static final int HOME_STUDY_CATEGORIES   = 403;
	public static final int HOME_WORD_OF_THE_DAY	= 404;
	public static final int HOME_LANGAUAGE_WEB		= 405;
	public static final int HOME_BASIC_INFO			= 406;
	public static final int HOME_AD_INFO			= 407;
	
	public static final int RESULT_FCARD			= 1001;
	
	
	public static final int  FLA_SUCCESS		=  111;
	public static final int  FLA_CLOSE	=  112;
	public static final int  FLA_ALREADY_MEMBER	=  113;
	
	public static final int SETTING_FLASH 		= 601;
	public static final int SETTING_WORDVIEW 	= 602;
	public static final int SETTING_NWORD_NOTIFY= 603;
	public static final int SETTING_CL_PROGRESS = 604;
	public static final int SETTING_CL_WDBANK 	= 605;
	public static final int SETTING_REST_PURC 	= 606;
	public static final int SETTING_DW_ALL 		= 607;
	
	public static final String DEVICE_TABLET 	= "devicetablet";
	
	public static final String WD_COMMA = ",";
	public static final String CATEGORY_ALL = "All";
	public static final String COMMON_DWMESSAGE = "We need to download images & media files for this group of words. Depending on your internet connection, this may take some time. You can also download all images & media files at once on the Settings screen.";
	public static final String ALL_DWMESSAGE = "All images and media files will be downloaded. Depending on your internet connection, this may take some time. Are you sure you want to download everything now?";
	public static final String OFFLINE_DWMSG = "This app requires a connection to the internet to download necessary audio and image files. Please make sure you're connected to the internet and try again.";
	/**
	 * AD_HEADER and AD_DESC are not final, unlike the other strings, so they can be reassigned at
	 * runtime and every reader sees the latest value.
	 */
	public static String AD_HEADER = "Don't just learn words, master ";
	public static String AD_DESC = "Instant access to 100s of audio &  video lessons";
	public static final String LANGUAGE_URL = "http://market.android.com";
	public static final String FILE_NOTFOUND = "File not found.";
	public static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";

	/**
	 * Preference, service and SQLite file names come first, then resource folder names;
	 * PATH_IMAGESMALL and PATH_IMAGELARGE contain a '/' and so are nested paths.
	 */
	public static final String WD_PREF = "wdpref";
	public static final String WD_SPREF = "wdspref";
	public static final String WD_SERVICE = "WDDataService";
	public static final String WD_DATABASE = "lanvetec.sqlite";
	public static final String PATH_AUDIO = "audio";
	public static final String PATH_OTH_AUDIO = "othaudio";
	public static final String PATH_VCR_AUDIO = "vcraudio";
	public static final String PATH_IMAGESMALL = "image/small";
	public static final String PATH_IMAGELARGE = "image/large";
	public static final String PATH_PARENT 	   = "android_secure_resources";
	public static final String PATH_COMMON_RES = "commonres";
	public static final String PATH_CATEGORY   = "category";
	public static final String PATH_SUBCAT	   = "subcat";
	public static final String PATH_LEVEL	   = "level";

	/**
	 * Maps level numbers 0–10 to description texts that each contain a '%' placeholder for a word
	 * count, the same convention CourseAdapter fills with String.replace; for example, key 5 with
	 * 40 words gives "Beginner Part I . 40 words". A key outside 0–10 returns null from get.
	 */
	public static HashMap<Integer, String> levelDescMap = new HashMap<Integer, String>();
	static {
		levelDescMap.put(0,  "% words");
		levelDescMap.put(1,  "Basic Vocabulary Part I . % words");
		levelDescMap.put(2,  "Basic Vocabulary Part II . % words");
		levelDescMap.put(3,  "Absolute Beginner Part I . % words");
		levelDescMap.put(4,  "Absolute Beginner Part II . % words");
		levelDescMap.put(5,  "Beginner Part I . % words");
		levelDescMap.put(6,  "Beginner Part II . % words");
		levelDescMap.put(7,  "Upper Beginner Part I . % words");
		levelDescMap.put(8,  "Upper Beginner Part II . % words");
		levelDescMap.put(9,  "Lower Intermediate Part I . % words");
		levelDescMap.put(10, "Lower Intermediate Part II . % words");
	}		
	
	/**
	 * Rows are kept in insertion order, and each row's option is a SettingCard key that marks its
	 * kind. KEY_GROUP entries carry only a title (Question Types, Deck Order, Text Magnification).
	 * The rows added after each heading follow it in the list, so reordering the add calls changes
	 * which rows sit under which heading.
	 */
	public static ArrayList<HDetailInfo> settingCardList = new ArrayList<HDetailInfo>();
	static {
		//New card settings
		HDetailInfo hinfo = new HDetailInfo();
		hinfo.setTitle("Autoplay Audio");
		// The subtitle is a SettingConstants value rather than literal text.
		hinfo.setSubTitle(SettingConstants.CARD_AUTOAUDIO);
		hinfo.setOption(SettingCard.KEY_ONOFF);
		settingCardList.add(hinfo);
		
		HDetailInfo hinfo5 = new HDetailInfo();
		hinfo5.setTitle("Show Class on Front"); 
		hinfo5.setSubTitle(SettingConstants.CARD_SHOWCLASS_FRONT); 
		hinfo5.setOption(SettingCard.KEY_ONOFF);
		settingCardList.add(hinfo5);			
		
		HDetailInfo hinfo9 = new HDetailInfo();
		hinfo9.setTitle("Max. Cards Per Session"); 
		hinfo9.setSubTitle(SettingConstants.CARD_MAXCARDS); 
		hinfo9.setOption(SettingCard.KEY_CSESSION);
		settingCardList.add(hinfo9);
		
		HDetailInfo hinfo3 = new HDetailInfo();
		hinfo3.setTitle("Question Types"); 
		hinfo3.setOption(SettingCard.KEY_GROUP);
		settingCardList.add(hinfo3);		
		
		 HDetailInfo hinfo6 = new HDetailInfo();
		 hinfo6.setTitle("Native"); 
		hinfo6.setSubTitle(SettingConstants.QNATIVE); 
		 hinfo6.setOption(SettingCard.KEY_ONOFF);
		settingCardList.add(hinfo6); 
		
		 HDetailInfo hinfo7 = new HDetailInfo();
		 hinfo7.setTitle("English"); 
		hinfo7.setSubTitle(SettingConstants.QENGLISH); 
		 hinfo7.setOption(SettingCard.KEY_ONOFF);
		settingCardList.add(hinfo7);
		
		 HDetailInfo hinfo8 = new HDetailInfo();
		 hinfo8.setTitle("Picture"); 
		hinfo8.setSubTitle(SettingConstants.QPICTURE); 
		 hinfo8.setOption(SettingCard.KEY_ONOFF);
		settingCardList.add(hinfo8);

		HDetailInfo hinfo10 = new HDetailInfo();
		hinfo10.setTitle("Audio"); 
		hinfo10.setSubTitle(SettingConstants.QAUDIO); 
		hinfo10.setOption(SettingCard.KEY_ONOFF);
		settingCardList.add(hinfo10); 
				
		HDetailInfo hdivider2 = new HDetailInfo();
		hdivider2.setTitle("Deck Order"); 
		hdivider2.setOption(SettingCard.KEY_GROUP);
		settingCardList.add(hdivider2); 

		// The Deck Order and Text Magnification rows set only a subtitle and no title, unlike the
		// on/off rows above them.
		HDetailInfo hinfo13 = new HDetailInfo();
		hinfo13.setSubTitle(SettingConstants.DECK_ORDER); 
		hinfo13.setOption(SettingCard.KEY_DECK);
		settingCardList.add(hinfo13);
		
		
		HDetailInfo hdivider3 = new HDetailInfo();
		hdivider3.setTitle("Text Magnification"); 
		hdivider3.setOption(SettingCard.KEY_GROUP);
		settingCardList.add(hdivider3);
		
		HDetailInfo hinfo14 = new HDetailInfo();
		hinfo14.setSubTitle(SettingConstants.TEXT_MAGNIFY); 
		hinfo14.setOption(SettingCard.KEY_MAGNIFY);
		settingCardList.add(hinfo14);

	}
	
}
