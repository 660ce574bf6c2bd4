/*
 * Keeps app settings in one private SharedPreferences file, opened lazily and read and written
 * through static methods that share a single cached editor. Word settings pair one key with one
 * getter and setter, and each setter commits at once. Flash-card settings instead live in one
 * cached SettingCard built from stored values on the first getCard call. Callers change that
 * instance and then call saveCard or updateMaxCards, both of which need getCard to have run first.
 */
package com.lanvetec.util;

import android.content.SharedPreferences;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.db.TranslateModel;
import com.lanvetec.pojo.SettingCard;
import com.lanvetec.pojo.TransType;

import java.util.ArrayList;
import java.util.List;

	public class SettingManager {

	// Shared Preferences
   private static SharedPreferences pref;
   private static SharedPreferences.Editor editor;
   private static SettingCard card;
   
   public static SharedPreferences getPref(){
       if(pref == null){
           // Mode 0 equals Context.MODE_PRIVATE.
           pref = CoreApplication.getAppContext().getSharedPreferences("wdspref", 0); // 0 - for private mode
       }
       return pref;
   }
   
   /**
    * One editor is reused for every write; commit is synchronous and stores every put made through
    * it since the last commit.
    */
   private static SharedPreferences.Editor getEditor(){
       if(editor == null){
           editor = getPref().edit();		}
       
       return editor;
   }

	//=========== Word Setting Methods ==============//
	public static boolean isNotifyNewWord(){
		return getPref().getBoolean(SettingConstants.WD_NOTIFICATION, true);
	}
	
	public static void setNotifyNewWord(boolean notifyWD){
		getEditor().putBoolean(SettingConstants.WD_NOTIFICATION, notifyWD);
		getEditor().commit();
	}
	public static boolean isAutoPlayWDAudio(){
		return getPref().getBoolean(SettingConstants.WD_AUTOAUDIO, true);
	}
	
	public static void setAutoPlayWDAudio(boolean autoAudio){
		getEditor().putBoolean(SettingConstants.WD_AUTOAUDIO, autoAudio);
		getEditor().commit();
	}
		
	public static String getWTrTypes(){
		// The default argument is evaluated before getString runs, so each call loads all types
		// from TranslateModel even when a value is stored.
		return getPref().getString(SettingConstants.WD_TRNSTYPE, getDefaultTranslateTypes());
	}
	
	public static void setWTrTypes(String wdTrTypes){
		getEditor().putString(SettingConstants.WD_TRNSTYPE, wdTrTypes);
		getEditor().commit();
	}
	
	/**
	 * Built once; later calls return the same instance, so a change by any holder is seen by all
	 * before saveCard stores it. Defaults are native on, English, picture and audio off, no
	 * translation types and random deck order.
	 */
	public static SettingCard getCard(){
		if(card == null){
			card = new SettingCard();
			card.setAutoPlayAudio(getPref().getBoolean(SettingConstants.CARD_AUTOAUDIO, true));
			card.setShowClassFront(getPref().getBoolean(SettingConstants.CARD_SHOWCLASS_FRONT, true));
			card.setMaxCards(getPref().getInt(SettingConstants.CARD_MAXCARDS, SettingConstants.DEFAULT_MAXCARDS));
			card.setNativeOn(getPref().getBoolean(SettingConstants.QNATIVE, true));
			card.setEnglishOn(getPref().getBoolean(SettingConstants.QENGLISH, false));
			card.setPictureOn(getPref().getBoolean(SettingConstants.QPICTURE, false));
			card.setTransTypes(getPref().getString(SettingConstants.QFCARDTYPE, ""));
			card.setAudioOn(getPref().getBoolean(SettingConstants.QAUDIO, false));
			card.setDeckOrder(getPref().getInt(SettingConstants.DECK_ORDER, SettingCard.DECK_RANDOM));
			card.setMagnification(getPref().getInt(SettingConstants.TEXT_MAGNIFY, SettingConstants.DEFAULT_MAGNIFY));
		}
		return card;
	}
	
	public static void updateMaxCards(){
		getEditor().putInt(SettingConstants.CARD_MAXCARDS, card.getMaxCards());
		getEditor().commit();
	}
	
	/**
	 * Stores all ten card fields in a single commit.
	 */
	public static void saveCard(){
		getEditor().putBoolean(SettingConstants.CARD_AUTOAUDIO, card.isAutoPlayAudio());
		getEditor().putBoolean(SettingConstants.CARD_SHOWCLASS_FRONT, card.isShowClassFront());
		getEditor().putInt(SettingConstants.CARD_MAXCARDS, card.getMaxCards());
		getEditor().putBoolean(SettingConstants.QNATIVE, card.isNativeOn());
		getEditor().putBoolean(SettingConstants.QENGLISH, card.isEnglishOn());
		getEditor().putBoolean(SettingConstants.QPICTURE, card.isPictureOn());
		getEditor().putBoolean(SettingConstants.QAUDIO, card.isAudioOn());
		getEditor().putString(SettingConstants.QFCARDTYPE, card.getTransTypes());
		getEditor().putInt(SettingConstants.DECK_ORDER, card.getDeckOrder());
		getEditor().putInt(SettingConstants.TEXT_MAGNIFY, card.getMagnification());
		getEditor().commit();
	}

	/**
	 * Builds the default word translation list from the ids of every type TranslateModel returns,
	 * in the order returned.
	 */
	private static String getDefaultTranslateTypes(){
		ArrayList<Integer> typeIdlist = new ArrayList<Integer>();
		TranslateModel trModel = new TranslateModel();
		List<TransType> typeList = trModel.getAllTypes();
		for(TransType tType: typeList){
			typeIdlist.add(tType.getId());
		}
		return CommonUtil.listToString(typeIdlist);
	}
	
}
