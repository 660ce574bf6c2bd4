/*
 * Clears either learning progress or the word bank on a background thread, depending on the
 * request type passed in. It updates the cached words in memory first and then the stored data
 * through WordModel.
 */
package com.lanvetec.util;

import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Word;

import java.util.ArrayList;

public class ClearDataThread extends Thread {

	private WordModel wdModel;
	private int _reqType;
	/**
	 * Request codes for the constructor; any other value makes run do nothing.
	 */
	public static final int CLEAR_PROGRESS = 101;
	public static final int CLEAR_WDBANK = 102;
	private ArrayList<Word> wordlist;

	public ClearDataThread(WDInterface listener, int reqType) {
		wdModel = new WordModel();
		_reqType = reqType;
	}

	@Override
	public void run() {
		// Uses the list CacheManager builds once from the word map, so only words cached by then
		// are reset in memory.
		wordlist = CacheManager.getAllWords();
		switch (_reqType) {
		case CLEAR_PROGRESS:
			for (Word wd : wordlist) {
				wd.setStatus(Word.STATUS_DEFAULT);
			}
			wdModel.clearProgress();
			break;
		case CLEAR_WDBANK:
			for (Word wd : wordlist) {
				wd.setInWordBank(false);
			}
			// The word-bank map is emptied as well as each word's flag, keeping the cache
			// consistent with the cleared store.
			CacheManager.getWdBankMap().clear();
			wdModel.clearWordBank();
			break;
		default:
			break;
		}
	}
}
