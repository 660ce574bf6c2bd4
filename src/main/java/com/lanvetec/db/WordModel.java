/*
 * Reads and updates word data. getAllWordsMap loads every word row into a map and also adds
 * flagged words to CacheManager's word bank map. getCategoryWords turns category link ids into
 * cached Word objects. Phrase and sentence details take two queries: link-table ids first, then an
 * IN lookup. The write methods change status and word bank flags with UPDATE statements and leave
 * cached objects alone. Read methods close their cursor and the model in finally, print any
 * failure and return partial results; write methods print and swallow failures.
 */
package com.lanvetec.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.lanvetec.pojo.Word;
import com.lanvetec.pojo.WordDetail;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.WordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class WordModel extends BaseModel {

	public static String TABLE_NAME = "ZWORD";
	public static String TABLE_CWORD = "ZWORDCATEGORY";
	public static String TABLE_ZPHRASE = "ZPHRASE";
	public static String TABLE_PWORD = "ZWORDPHRASE";
	public static String TABLE_ZSENTENCE = "ZSENTENCE";
	public static String TABLE_SWORD = "ZWORDSENTENCE";

	public static String COLUMN_Z_PK = "Z_PK";
	public static String COLUMN_Z_KNOWNSTATUS = "ZKNOWNSTATUS";
	public static String COLUMN_Z_ISINWORDBANK = "ZISINWORDBANK";
	public static String COLUMN_Z_IMAGEFILENAME = "ZIMAGEFILENAMEBASE";
	public static String COLUMN_Z_ENGLISH = "ZENGLISH";
	public static String COLUMN_Z_AUDIONATIVEFILENAME = "ZAUDIONATIVEFILENAME";
	public static String COLUMN_Z_TEXT = "ZTEXT";
	public static String COLUMN_Z_WORDCLASS = "ZWORDCLASS";
	public static String COLUMN_Z_GENDER = "ZGENDER";
	public static String COLUMN_ZTRANSLATE1 = "ZTRANSLITERATION1";
	public static String COLUMN_ZTRANSLATE2 = "ZTRANSLITERATION2";
	public static String COLUMN_ZDESCRIPTION = "ZDESCRIPTION";
	public static String COLUMN_ZMOREINFOURL = "ZMOREINFOURL";

	public static String COLUMN_ZC_WORD = "ZWORD";
	public static String COLUMN_ZC_CATEGORY = "ZCATEGORY";

	public static String COLUMN_ZPHRASE = "ZPHRASE";
	public static String COLUMN_ZSENTENCE = "ZSENTENCE";

	/**
	 * Full projection for the Word rows built in getAllWordsMap; other queries pick narrower
	 * column sets.
	 */
	private String[] _Columns = { COLUMN_Z_PK, COLUMN_Z_KNOWNSTATUS,
			COLUMN_Z_ISINWORDBANK, COLUMN_Z_IMAGEFILENAME, COLUMN_Z_ENGLISH,
			COLUMN_Z_AUDIONATIVEFILENAME, COLUMN_Z_TEXT, COLUMN_Z_WORDCLASS,
			COLUMN_Z_GENDER, COLUMN_ZTRANSLATE1, COLUMN_ZTRANSLATE2,
			COLUMN_ZDESCRIPTION, COLUMN_ZMOREINFOURL };

	/**
	 * Scans every ZWORD row once and keys each Word by its primary key. The word bank map is only
	 * added to here, never cleared, so entries already in it stay even if their row is no longer
	 * flagged.
	 */
	public HashMap<Integer, Word> getAllWordsMap() {
		Cursor c = null;
		HashMap<Integer, Word> wdMap = new HashMap<Integer, Word>();
		Word word;
		LinkedHashMap<Integer, Word> wdbankMap = CacheManager.getWdBankMap();

		try {
			c = query(TABLE_NAME, _Columns, null, null, null, null, null);

			while (c.moveToNext()) {
				word = new Word();
				word.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));
				int inWDBank = c.getInt(c.getColumnIndex(COLUMN_Z_ISINWORDBANK));
				// Any positive stored value counts as being in the word bank; zero or a negative
				// value does not.
				word.setInWordBank((inWDBank > 0) ? true : false);

				word.setThumbImage(c.getString(c
						.getColumnIndex(COLUMN_Z_IMAGEFILENAME)));
				word.setName(c.getString(c.getColumnIndex(COLUMN_Z_ENGLISH)));
				word.setAudioFile(c.getString(c
						.getColumnIndex(COLUMN_Z_AUDIONATIVEFILENAME)));
				word.setAudioFileCode(WordUtil.getAudioFileCode(word
						.getAudioFile()));

				word.setNativeName(c.getString(c.getColumnIndex(COLUMN_Z_TEXT)));
				word.setWordType(c.getString(c
						.getColumnIndex(COLUMN_Z_WORDCLASS)));
				word.setGender(c.getString(c.getColumnIndex(COLUMN_Z_GENDER)));
				word.setStatus(c.getInt(c
						.getColumnIndex(COLUMN_Z_KNOWNSTATUS)));
				// Both file codes are worked out once here from the stored audio and image names,
				// so later users can read them from the Word.
				word.setFileCode(WordUtil.getFileCode(word.getThumbImage()));

				word.setTransType1(c.getString(c
						.getColumnIndex(COLUMN_ZTRANSLATE1)));
				word.setTransType2(c.getString(c
						.getColumnIndex(COLUMN_ZTRANSLATE2)));
				word.setDescription(c.getString(c
						.getColumnIndex(COLUMN_ZDESCRIPTION)));
				word.setMoreInfoUrl(c.getString(c
						.getColumnIndex(COLUMN_ZMOREINFOURL)));

				wdMap.put(word.getId(), word);

				// The LinkedHashMap keeps insertion order, so bank words sit in the order this
				// query returned them.
				if (word.isInWordBank())
					wdbankMap.put(word.getId(), word);

			}

			return wdMap;
		} catch (Exception e) {
			e.printStackTrace();
			return wdMap;
		} finally {
			if (c != null) c.close();
			close();
		}
	}

	/**
	 * Only the ids come from the database; the Word objects are the shared cached ones. Each one
	 * has its category id overwritten with catId, so a word in two categories keeps whichever
	 * category was loaded last. On failure the words collected so far are returned.
	 */
	public ArrayList<Word> getCategoryWords(int catId) {
		ArrayList<Word> wordList = new ArrayList<Word>();
		ArrayList<Integer> catIdList = new ArrayList<Integer>();
		Word catWd;

		try {
			catIdList = getCategoryWordIds(catId);

			for (int wId : catIdList) {
				catWd = CacheManager.getWordById(wId);
				catWd.setCategoryId(catId);
				wordList.add(catWd);
			}

			return wordList;
		} catch (Exception e) {
			e.printStackTrace();
			return wordList;
		} 
	}

	/**
	 * Loads details only for words not yet marked as cached, appending sentences before phrases.
	 * Setting the flag afterwards keeps later calls from duplicating them.
	 */
	public void setWordDetails(ArrayList<Word> wlist) {

		for (Word word : wlist) {
			if (!word.isDetailCached()) {
				word.getWordDetails().addAll(getWordSentenses(word.getId()));
				word.getWordDetails().addAll(getWordPhrases(word.getId()));
				word.setDetailCached(true);
			}
		}
	}

	private ArrayList<Integer> getCategoryWordIds(int catId) {
		Cursor c = null;
		ArrayList<Integer> idList = new ArrayList<Integer>();
		try {

			// The category id is bound as a parameter instead of being concatenated into the SQL.
			String selFields = COLUMN_ZC_CATEGORY + "=?";
			String[] selArgs = { String.valueOf(catId) };

			c = query(TABLE_CWORD, new String[] { COLUMN_ZC_WORD }, selFields,
					selArgs, null, null, null);

			while (c.moveToNext()) {
				idList.add(c.getInt(c.getColumnIndex(COLUMN_ZC_WORD)));
			}

			return idList;
		} catch (Exception e) {
			e.printStackTrace();
			return idList;
		} finally {
			if (c != null) c.close();
			close();
		}

	}

	/**
	 * Takes two queries. First the phrase ids linked to the word are read, then ZPHRASE rows are
	 * matched by primary key. Results follow the order ZPHRASE returns, not the link-table order.
	 */
	public ArrayList<WordDetail> getWordPhrases(int wordId) {
		Cursor c = null;
		ArrayList<WordDetail> wphraseList = new ArrayList<WordDetail>();
		WordDetail wDetail;
		String[] columns = { COLUMN_Z_TEXT, COLUMN_Z_ENGLISH,
				COLUMN_Z_AUDIONATIVEFILENAME, COLUMN_ZTRANSLATE1,
				COLUMN_ZTRANSLATE2 };
		try {
			String idStr = TextUtils.join(",", getWordPhraseIds(wordId));
			// For example, linked ids [4, 9] give "Z_PK in (4,9)". The ids are ints, so the text
			// holds only digits and commas. With no links the clause is "in ()", which SQLite
			// accepts and matches no rows.
			String selection = COLUMN_Z_PK + " in (" + idStr + ")";

			c = query(TABLE_ZPHRASE, columns, selection, null, null, null, null);

			while (c.moveToNext()) {
				wDetail = new WordDetail();
				wDetail.setName(c.getString(c.getColumnIndex(COLUMN_Z_ENGLISH)));
				wDetail.setAudioFile(c.getString(c
						.getColumnIndex(COLUMN_Z_AUDIONATIVEFILENAME)));
				wDetail.setAudioFileCode(WordUtil.getAudioFileCode(wDetail
						.getAudioFile()));
				wDetail.setNativeName(c.getString(c.getColumnIndex(COLUMN_Z_TEXT)));
				wDetail.setTransType1(c.getString(c
						.getColumnIndex(COLUMN_ZTRANSLATE1)));
				wDetail.setTransType2(c.getString(c
						.getColumnIndex(COLUMN_ZTRANSLATE2)));

				wphraseList.add(wDetail);
			}
			return wphraseList;
		} catch (Exception e) {
			e.printStackTrace();
			return wphraseList;
		} finally {
			if (c != null) c.close();
			close();
		}
	}

	private ArrayList<Integer> getWordPhraseIds(int wordId) {
		Cursor c = null;
		ArrayList<Integer> phraseIdList = new ArrayList<Integer>();
		try {

			String selFields = COLUMN_ZC_WORD + "=?";
			String[] selArgs = { String.valueOf(wordId) };

			// Reads the phrase ids linked to wordId from ZWORDPHRASE, with wordId bound as a
			// parameter.
			c = query(TABLE_PWORD, new String[] { COLUMN_ZPHRASE }, selFields,
					selArgs, null, null, null);

			while (c.moveToNext()) {
				phraseIdList.add(c.getInt(c.getColumnIndex(COLUMN_ZPHRASE)));
			}

			return phraseIdList;
		} catch (Exception e) {
			e.printStackTrace();
			return phraseIdList;
		} finally {
			if (c != null) c.close();
			close();
		}

	}

	/**
	 * Mirrors getWordPhrases: sentence ids come from ZWORDSENTENCE, and matching ZSENTENCE rows
	 * become WordDetail objects with the same fields.
	 */
	public ArrayList<WordDetail> getWordSentenses(int wordId) {
		Cursor c = null;
		ArrayList<WordDetail> wsentenseList = new ArrayList<WordDetail>();
		WordDetail wDetail;

		String[] columns = { COLUMN_Z_TEXT, COLUMN_Z_ENGLISH,
				COLUMN_Z_AUDIONATIVEFILENAME, COLUMN_ZTRANSLATE1,
				COLUMN_ZTRANSLATE2 };
		try {

			String idStr = TextUtils.join(",", getWordSentenseIds(wordId));
			String selection = COLUMN_Z_PK + " in (" + idStr + ")";

			c = query(TABLE_ZSENTENCE, columns, selection, null, null, null,
					null);

			while (c.moveToNext()) {
				wDetail = new WordDetail();
				wDetail.setName(c.getString(c.getColumnIndex(COLUMN_Z_ENGLISH)));
				wDetail.setAudioFile(c.getString(c
						.getColumnIndex(COLUMN_Z_AUDIONATIVEFILENAME)));
				wDetail.setAudioFileCode(WordUtil.getAudioFileCode(wDetail
						.getAudioFile()));
				wDetail.setNativeName(c.getString(c.getColumnIndex(COLUMN_Z_TEXT)));
				wDetail.setTransType1(c.getString(c
						.getColumnIndex(COLUMN_ZTRANSLATE1)));
				wDetail.setTransType2(c.getString(c
						.getColumnIndex(COLUMN_ZTRANSLATE2)));

				wsentenseList.add(wDetail);
			}
			return wsentenseList;
		} catch (Exception e) {
			e.printStackTrace();
			return wsentenseList;
		} finally {
			if (c != null) c.close();
			close();
		}
	}

	private ArrayList<Integer> getWordSentenseIds(int wordId) {
		Cursor c = null;
		ArrayList<Integer> sentenceIdList = new ArrayList<Integer>();
		try {

			String selFields = COLUMN_ZC_WORD + "=?";
			String[] selArgs = { String.valueOf(wordId) };

			// Reads the sentence ids linked to wordId from ZWORDSENTENCE, with wordId bound as a
			// parameter.
			c = query(TABLE_SWORD, new String[] { COLUMN_ZSENTENCE },
					selFields, selArgs, null, null, null);

			while (c.moveToNext()) {
				sentenceIdList
						.add(c.getInt(c.getColumnIndex(COLUMN_ZSENTENCE)));
			}

			return sentenceIdList;
		} catch (Exception e) {
			e.printStackTrace();
			return sentenceIdList;
		} finally {
			if (c != null) c.close();
			close();
		}

	}

	public void clearProgress() {
		String strQuery;

		try {
			// There is no WHERE clause, so every word's status goes back to STATUS_DEFAULT. Cached
			// Word objects are not touched.
			strQuery = "UPDATE " + TABLE_NAME + " SET " + COLUMN_Z_KNOWNSTATUS
					+ "=" + String.valueOf(Word.STATUS_DEFAULT);
			execQuery(strQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clearWordBank() {
		String strQuery;

		try {
			// Clears the flag on every row in the database only. CacheManager's word bank map is
			// left as it is.
			strQuery = "UPDATE " + TABLE_NAME + " SET " + COLUMN_Z_ISINWORDBANK
					+ "=0";
			execQuery(strQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addToWordBank(int wordId) {
		try {
			// wordId is an int, so concatenating it can only add digits and a sign to the
			// statement.
			String strQuery = "UPDATE " + TABLE_NAME + " SET "
					+ COLUMN_Z_ISINWORDBANK + "=1 WHERE " + COLUMN_Z_PK + "="
					+ String.valueOf(wordId);
			execQuery(strQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeFromWordBank(int wordId) {
		try {
			// Sets ZISINWORDBANK to 0 for the one row whose primary key matches wordId.
			String strQuery = "UPDATE " + TABLE_NAME + " SET "
					+ COLUMN_Z_ISINWORDBANK + "=0 WHERE " + COLUMN_Z_PK + "="
					+ String.valueOf(wordId);
			execQuery(strQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateStatus(boolean isCorrect, int wordId) {
		// A correct answer stores STATUS_RIGHT and a wrong one stores STATUS_WRONG, for the single
		// row matching wordId.
		int wdStatus = isCorrect ? Word.STATUS_RIGHT : Word.STATUS_WRONG;
		try {
			String strQuery = "UPDATE " + TABLE_NAME + " SET "
					+ COLUMN_Z_KNOWNSTATUS + "=" + String.valueOf(wdStatus)
					+ " WHERE " + COLUMN_Z_PK + "=" + String.valueOf(wordId);
			execQuery(strQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int totalWordsCount() {
		Cursor c = null;
		int totWords = 0;

		try {
			// count(Z_PK) skips NULL keys. If the query fails or returns no row, the method
			// returns 0.
			c = query(TABLE_NAME,
					new String[] { "count(" + COLUMN_Z_PK + ")" }, null, null,
					null, null, null);

			if (c.moveToNext())
				totWords = c.getInt(0);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}

		return totWords;
	}

	public Word getWordById(int wdId) {
		Cursor c = null;
		Word wd = null;

		try {
			String selFields = COLUMN_Z_PK + "=?";
			String[] selArgs = { String.valueOf(wdId) };
			// Reads only the id and English name, so the returned Word lacks the fields
			// getAllWordsMap fills.
			c = query(TABLE_NAME,
					new String[] { COLUMN_Z_PK, COLUMN_Z_ENGLISH }, selFields,
					selArgs, null, null, null);

			while (c.moveToNext()) {
				wd = new Word();
				wd.setId(c.getInt(c.getColumnIndex(COLUMN_Z_PK)));
				wd.setName(c.getString(c.getColumnIndex(COLUMN_Z_ENGLISH)));
				// Stops after the first row. If no row matches or the query fails, wd stays null
				// and null is returned.
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
			close();
		}
		return wd;
	}
}
