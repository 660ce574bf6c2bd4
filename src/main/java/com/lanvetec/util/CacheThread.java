/*
 * Loads the whole word and category hierarchy on a background thread into the shared CacheManager
 * maps. When loading is done, it posts an empty message to the listener's handler. Words are
 * loaded first, then levels with their categories, sub-categories and word lists, then the main
 * categories. Every child category met along the way is also put into the shared child-category
 * map by id.
 */
package com.lanvetec.util;

import android.os.Message;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.db.CategoryModel;
import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CacheThread extends Thread {

	private CategoryModel catModel;
	private WordModel wdModel;

	private WDInterface wdListener;
	
	/**
	 * These point at the same map objects CacheManager hands out, so every put here fills the
	 * app-wide cache.
	 */
	private HashMap<Integer,Word> allWdMap;
	private HashMap<Integer,Category> allChildCatMap;
	private LinkedHashMap<Integer, WDLevel> levelMap;
	private LinkedHashMap<Integer, Category> categoryMap;
	
	private WDLevel wdLevel;

	public CacheThread(WDInterface listener) {
		wdListener = listener;

		catModel = new CategoryModel();
		wdModel = new WordModel();
		
		levelMap = CacheManager.getLevelMap();
		categoryMap = CacheManager.getCategoryMap();
		allWdMap = CacheManager.getWordMap();
		allChildCatMap = CacheManager.getAllCatMap();
		
	}

	@Override
	public void run() {
		//Path to cache words should be Level-> Cat->subCat->words
		
		cacheAllWords();
		cacheLevelMap();
		cacheCategoryMap();
		
		// The message carries no data; its arrival alone signals that caching has finished.
		Message msg = new Message();
		wdListener.getHandler().sendMessage(msg);

	}

	private void cacheLevelMap() {
		//Cache levels and its subCategories
		levelMap.putAll(catModel.getAllMainLevels(catModel.getMainCourseId()));
		for (int levelKey : levelMap.keySet()) {
			wdLevel = levelMap.get(levelKey);
			// Level 0 holds categories that own words directly; other levels go one step deeper,
			// from category to sub-category to words.
			if (levelKey == 0){ // level 0 holds categories with words directly
				wdLevel.setCategoryList(catModel.getCategoriesByLevel(wdLevel));
				for (Category cat : wdLevel.getCategoryList()){
					cat.setWordList(wdModel.getCategoryWords(cat.getId()));
					allChildCatMap.put(cat.getId(), cat);
				}
				
			}else{
				ArrayList<Category> catList = catModel.getLevelCategories(wdLevel.getId());
				for (Category cat : catList) {				
					cat.setSubCatList(catModel.getSubCategories(cat, wdLevel));
					for (SubCategory subCat : cat.getSubCatList()) {
						subCat.setWordList(wdModel.getCategoryWords(subCat.getId()));
						allChildCatMap.put(subCat.getId(), subCat);
					}
				}
				wdLevel.setCategoryList(catList);
			}
			// Set once the level's categories and their word lists are attached.
			wdLevel.setWordsCached(true);
		}
	}
	
	private void cacheCategoryMap(){
		// The unique category is matched by name, ignoring case.
		String uniqCategory = CoreApplication.getClient().getUniqueCat();
		categoryMap.putAll(catModel.getMainCategories(catModel.getMainCategoryId()));
		for (Category mainCat : categoryMap.values()) {
			ArrayList<SubCategory> subCatList;
			if (mainCat.getName().equalsIgnoreCase(uniqCategory)){ // the unique category has an extra level of sub-subcategories
				// The unique category's word count is replaced by the sum over its sub-categories;
				// for example, sub-categories with 10, 20 and 5 words give it 35.
				int mainCategoryTotalWords = 0;
				subCatList = catModel.getSubCategoriesById(mainCat.getId());
				for (SubCategory subCat : subCatList) {
					ArrayList<SubCategory> subsubCatList = catModel.getSubCategories(subCat);
					subCat.setSubCatList(subsubCatList);
					mainCategoryTotalWords += subCat.getWordsCount();					
					// add category in cache map
					allChildCatMap.put(subCat.getId(), subCat);
					for (SubCategory subSubCat : subCat.getSubCatList()) {
						subSubCat.setWordList(wdModel.getCategoryWords(subSubCat.getId()));
						// add category in cache map
						allChildCatMap.put(subSubCat.getId(), subSubCat);
					}
				}
				mainCat.setSubCatList(subCatList);
				mainCat.setWordsCount(mainCategoryTotalWords);
				// Main, sub and sub-sub categories share one id-keyed map, so an id repeated at
				// any depth overwrites the earlier entry.
				allChildCatMap.put(mainCat.getId(), mainCat);
			} else {
				subCatList = catModel.getSubCategories(mainCat);
				mainCat.setSubCatList(subCatList);
				// add parent category in cache map
				allChildCatMap.put(mainCat.getId(), mainCat);
				for (SubCategory subCat : mainCat.getSubCatList()) {
					subCat.setWordList(wdModel.getCategoryWords(subCat.getId()));
					// add category in cache map
					allChildCatMap.put(subCat.getId(), subCat);
				}
			}
			mainCat.setWordsCached(true);
		}		
	}

	/**
	 * Fills the shared word map that CacheManager.getWordById and getAllWords read.
	 */
	private void cacheAllWords(){
		allWdMap.putAll(wdModel.getAllWordsMap());
	}
		
}
