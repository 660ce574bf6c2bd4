/*
 * Builds download queues of QDetail entries, each pairing a source file name with a local
 * destination path. Category image names come straight from the category table and go to the
 * common resource path. Word queues come from fillWordRes, which each public word method calls
 * after checkWordDirs has checked the target folders. Per word, fillWordRes queues the image,
 * audio and detail files, attaches phrase and sentence details to the word, and records its id in
 * wdIdList.
 */
package com.lanvetec.db;

import android.database.Cursor;

import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.Word;
import com.lanvetec.pojo.WordDetail;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.QDetail;
import com.lanvetec.util.WDQueue;
import com.lanvetec.util.WordUtil;
import com.lanvetec.util.ZipUtil;

import java.util.ArrayList;

public class ResourceModel extends BaseModel {

	/**
	 * Ids of words handled by fillWordRes, in processing order. Nothing here clears it, so
	 * repeated calls on one instance append, and a word queued twice appears twice.
	 */
	private ArrayList<Integer> wdIdList = new ArrayList<Integer>();

	/**
	 * @return the wdIdList
	 */
	public ArrayList<Integer> getWdIdList() {
		return wdIdList;
	}

	public WDQueue getCommonResources() {
		Cursor c = null;
		WDQueue wdQueue = new WDQueue();
		QDetail qDetail;
		String[] columns = { CategoryModel.COLUMN_ZIMGFILENAME };
		// Keeps only non-blank names after trimming. For a NULL name, length() yields NULL rather
		// than a number above 0, so that row is skipped too.
		String selFields = "length(trim(" + CategoryModel.COLUMN_ZIMGFILENAME + "))>0";

		try {

			c = query(CategoryModel.TABLE_NAME, columns, selFields, null, null, null, null);

			while (c.moveToNext()) {
				qDetail = new QDetail();
				qDetail.setSrcUrl(c.getString(c.getColumnIndex(CategoryModel.COLUMN_ZIMGFILENAME)));
				qDetail.setDestUrl(WordUtil.getCommonResPath() + WordUtil.getFileCode(qDetail.getSrcUrl()));
				wdQueue.add(qDetail);
			}

			return wdQueue;
		} catch (Exception e) {
			e.printStackTrace();
			return wdQueue;
		} finally {
			// The cursor is closed before the model's close(), and both run in finally, so they
			// happen on the normal and the failure return alike.
			if (c != null) c.close();
			close();
		}
	}

	private void checkWordDirs() {
		ZipUtil.dirChecker(WordUtil.getLargeImagePath());
		ZipUtil.dirChecker(WordUtil.getSmallImagePath());
		ZipUtil.dirChecker(WordUtil.getAudioPath());
		ZipUtil.dirChecker(WordUtil.getOtherAudioPath());
	}

	public WDQueue getWordResources(Category parent) {
		WDQueue wdQueue = new WDQueue();
		WordModel wModel = new WordModel();
		ArrayList<Word> wlist = new ArrayList<Word>();
		checkWordDirs();

		// Words come from CacheManager via WordModel. The same list is later handed to parent, so
		// the category holds the Word objects whose details fillWordRes just filled.
		wlist = wModel.getCategoryWords(parent.getId());
		fillWordRes(wlist, wdQueue);

		parent.setWordList(wlist);
		return wdQueue;
	}

	public WDQueue getAllWordResources() {
		WDQueue wdQueue = new WDQueue();
		ArrayList<Word> wdList = CacheManager.getAllWords();
		checkWordDirs();
		fillWordRes(wdList, wdQueue);
		return wdQueue;
	}

	public WDQueue getSingleWordResources(int wdID) {
		WDQueue wdQueue = new WDQueue();
		ArrayList<Word> wdList = new ArrayList<Word>();
		wdList.add(CacheManager.getWordById(wdID));
		checkWordDirs();
		fillWordRes(wdList, wdQueue);
		return wdQueue;
	}

	/**
	 * Queues entries for each word in a fixed order: large image, small image, native audio, then
	 * one per phrase and one per sentence. For example, a word with 2 phrases and 1 sentence adds
	 * 3 + 2 + 1 = 6 entries.
	 */
	private void fillWordRes(ArrayList<Word> wdlist, WDQueue wdQueue) {
		WordModel wModel = new WordModel();

		for (Word wd : wdlist) {
			QDetail qDetail;
			String largeImage = wd.getThumbImage();
			qDetail = new QDetail();
			qDetail.setSrcUrl(largeImage);
			qDetail.setDestUrl(WordUtil.getLargeImagePath() + WordUtil.getFileCode(qDetail.getSrcUrl()));
			wdQueue.add(qDetail);

			// the small image URL is derived from the large one
			String smallImage = largeImage.replace("800y", "60y");
			qDetail = new QDetail();
			qDetail.setSrcUrl(smallImage);
			qDetail.setDestUrl(WordUtil.getSmallImagePath() + WordUtil.getFileCode(qDetail.getSrcUrl()));
			wdQueue.add(qDetail);

			qDetail = new QDetail();
			qDetail.setSrcUrl(wd.getAudioFile());
			// Audio destinations use getAudioFileCode rather than getFileCode, unlike the two
			// image entries above.
			qDetail.setDestUrl(WordUtil.getAudioPath() + WordUtil.getAudioFileCode(qDetail.getSrcUrl()));
			wdQueue.add(qDetail);

			// Phrases and sentences are fetched once per word and reused below for the detail
			// cache, so no second query is needed.
			ArrayList<WordDetail> wPhraseList = new ArrayList<WordDetail>(wModel.getWordPhrases(wd.getId()));
			for (WordDetail wPhrase : wPhraseList) {
				qDetail = new QDetail();
				qDetail.setSrcUrl(wPhrase.getAudioFile());
				qDetail.setDestUrl(WordUtil.getOtherAudioPath() + WordUtil.getAudioFileCode(qDetail.getSrcUrl()));
				wdQueue.add(qDetail);
			}

			ArrayList<WordDetail> wSentenceList = new ArrayList<WordDetail>(wModel.getWordSentenses(wd.getId()));
			for (WordDetail wSentence : wSentenceList) {
				qDetail = new QDetail();
				qDetail.setSrcUrl(wSentence.getAudioFile());
				qDetail.setDestUrl(WordUtil.getOtherAudioPath() + WordUtil.getAudioFileCode(qDetail.getSrcUrl()));
				wdQueue.add(qDetail);
			}

			// The flag stops duplicates when a word is queued again. Phrases go in before
			// sentences here, while WordModel.setWordDetails adds sentences first.
			if (!wd.isDetailCached()) {
				wd.getWordDetails().addAll(wPhraseList);
				wd.getWordDetails().addAll(wSentenceList);
				wd.setDetailCached(true);
			}

			getWdIdList().add(wd.getId());

		}
	}
}
