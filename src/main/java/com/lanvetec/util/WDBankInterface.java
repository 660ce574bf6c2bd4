package com.lanvetec.util;

/**
 * Callback for views that let a word be taken out of the word bank.
 */
public interface WDBankInterface {

	// For removing a word from WD Bank
	public void removeWordFromBank(int wordId);
}
