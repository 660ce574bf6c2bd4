/*
 * Holds the app-wide in-memory cache as static maps of levels, categories, child categories, words
 * and word-bank words, all keyed by id. The map getters create their maps on first use. The id
 * lookups and getAllWords read the fields directly, so the matching getter must have been called
 * first.
 */
package com.lanvetec.util;

import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CacheManager {

	/**
	 * Insertion-ordered maps keep levels and categories in the order they were loaded.
	 */
	private static LinkedHashMap<Integer, WDLevel> levelMap;
	private static LinkedHashMap<Integer, Category> categoryMap;
	// All cached child categories, looked up by id.
	private static HashMap<Integer, Category> allCatMap;
	
	private static HashMap<Integer, Word> allWordMap;
	private static ArrayList<Word> allWordList;
	private static LinkedHashMap<Integer, Word> wdBankMap;	

	public CacheManager() {
	}

	public static LinkedHashMap<Integer, WDLevel> getLevelMap() {
		if (levelMap == null) {
			levelMap = new LinkedHashMap<Integer, WDLevel>();
		}
		return levelMap;
	}
	
	public static LinkedHashMap<Integer, Category> getCategoryMap() {
		if (categoryMap == null) {
			categoryMap = new LinkedHashMap<Integer, Category>();
		}
		return categoryMap;
	}
	
	public static HashMap<Integer, Category> getAllCatMap() {
		if (allCatMap == null) {
			allCatMap = new HashMap<Integer, Category>();
		}
		return allCatMap;
	}
	
	/**
	 * Reads allCatMap directly, so getAllCatMap must have created it first; an unknown id gives
	 * null.
	 */
	public static Category getChildCatById(int childId) {
		return allCatMap.get(childId);
	}

	public static HashMap<Integer, Word> getWordMap() {
		if (allWordMap == null) {
			allWordMap = new HashMap<Integer, Word>();
		}
		return allWordMap;
	}
	
	public static Word getWordById(int wordId) {
		return allWordMap.get(wordId);
	}

	public static WDLevel getLevelByID(int levelId) {
		return levelMap.get(levelId);
	}
	
	public static Category getCategoryByID(int catId) {
		return categoryMap.get(catId);
	}

	public static LinkedHashMap<Integer, Word> getWdBankMap() {
		if (wdBankMap == null) {
			wdBankMap = new LinkedHashMap<Integer, Word>();
		}
		return wdBankMap;
	}
	
	/**
	 * Built only once, from the word map's contents at the time of the first call, so words added
	 * to the map later never appear in this list.
	 */
	public static ArrayList<Word> getAllWords() {
		if (allWordList == null){
			allWordList = new ArrayList<Word>();
			allWordList.addAll(allWordMap.values());
		}
		return allWordList;
	}

}
