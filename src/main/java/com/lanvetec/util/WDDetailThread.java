/*
 * Runs on its own thread to turn a list of word ids into Word objects through CacheManager's word
 * map, then hands them to WordModel.setWordDetails in id order.
 */
package com.lanvetec.util;

import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Word;

import java.util.ArrayList;

public class WDDetailThread extends Thread{
	private ArrayList<Integer> _wdIdList;
	
	
	public WDDetailThread() {
		
	}
	
	/**
	 * Must be called before start(), because run() loops over this list.
	 */
	public void setWDIdList(ArrayList<Integer> idlist) {
		_wdIdList = idlist;
	}
	
	@Override
	public void run() {
		WordModel wModel = new WordModel();
		ArrayList<Word> wdList = new ArrayList<Word>();
		for(int wId : _wdIdList) {
			wdList.add(CacheManager.getWordMap().get(wId));
		}
		wModel.setWordDetails(wdList);
	}
	
	
	
}
