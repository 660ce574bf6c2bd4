/*
 * Runs one of five jobs on its own thread, picked by the request type given to the constructor.
 * Each download job asks ResourceModel for a WDQueue of QDetail items and stores its size in
 * total. downloadResources then walks the queue, and prepareFile fetches each file not yet at its
 * destination. Progress, failure and completion go back as Messages to the listener's handler, and
 * tracked ids are written as true booleans into the shared preferences, keyed by id.
 * setDBInterface, setIsLevel and setWordID must be called before start, since run reads those
 * fields.
 */
package com.lanvetec.util;

import android.content.SharedPreferences;
import android.os.Message;
import android.webkit.URLUtil;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.db.ResourceModel;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class ResourceThread extends Thread{

	/**
	 * Request codes passed to the constructor and switched on in run; any other value makes run
	 * return without doing anything.
	 */
	public static final int COMMON_RESOURCE = 101;
	public static final int WORD_RESOURCE = 102;
	public static final int ALL_RESOURCE = 103;
	public static final int UPDATE_DWTRACK = 104;
	public static final int SINGLEWORD_RESOURCE = 105;

	/**
	 * total is the queue size and counter the number of items started, both shown in the progress
	 * text; for example, the third of 40 items reads "Downloading 3 of 40".
	 */
	private int total;
	private int counter;
	private int progress;
	private String notifyMsg;

	private WDInterface wdListener;

	/**
	 * _isLevel decides how generateWordResource reads its DBInterface, and _wordId is used only by
	 * SINGLEWORD_RESOURCE.
	 */
	private boolean _isLevel;
	private int _wordId;
	private WDQueue dataQueue;
	private DBInterface _dbInterface;
	private ResourceModel resModel;
	private int _reqType;
	
	
	public ResourceThread(WDInterface listener, int reqType) {
		wdListener = listener;
		resModel = new ResourceModel();
		_reqType = reqType;
	}
	
	public void setDBInterface(DBInterface dbInterface) {
		_dbInterface = dbInterface;
	}
	
	public void setIsLevel(boolean islevel) {
		_isLevel = islevel;
	}
	
	public void setWordID(int wId) {
		_wordId = wId;
	}
	
	public void run() {
		switch (_reqType) {
			case COMMON_RESOURCE:
				generateCommonResource();
				break;
			case WORD_RESOURCE:
				// Clearing the model's id list first means that updateCurrentWordsTrack later sees
				// only what the model adds during this run.
				resModel.getWdIdList().clear();
				generateWordResource(_dbInterface);
				break;
			case ALL_RESOURCE:
				resModel.getWdIdList().clear();
				generateAllResources();
				break;
			case UPDATE_DWTRACK:
				updateAllLevelCatTrack();
				break;
			case SINGLEWORD_RESOURCE:
				generateSingleWdResource(_wordId);
				break;
			default:
				break;
		}
	}
	
	private void generateCommonResource() {
		try {
			// An exception from the model is printed, and the run then ends without sending any
			// done or failed message.
			dataQueue = resModel.getCommonResources();
			total = dataQueue.size();
			downloadResources();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The caller must pass a WDLevel when setIsLevel(true) was set and a Category otherwise, or the
	 * cast throws ClassCastException.
	 */
	private void generateWordResource(DBInterface iDb) {
		ArrayList<Category> lCatList;
		lCatList = new ArrayList<>();
		dataQueue = new WDQueue();
		if(_isLevel){
			WDLevel parentObj = (WDLevel)iDb;
			// Level index 0 takes words straight from each category, while other levels go one
			// tier down to each category's subcategories.
			if(parentObj.getLevelIndex() == 0){
				for (Category cat: parentObj.getCategoryList()) {
					dataQueue.addAll(resModel.getWordResources(cat));
				}
			}else{
				lCatList.addAll(parentObj.getCategoryList());
				for (Category cat: lCatList) {
					for (SubCategory sCat: cat.getSubCatList()) {
						dataQueue.addAll(resModel.getWordResources(sCat));
					}
				}
			}
		}else{
			Category parentObj = (Category)iDb;
			for (SubCategory sCat: parentObj.getSubCatList()) {
				dataQueue.addAll(resModel.getWordResources(sCat));
				// The unique category keeps its words one tier deeper, in sub-subcategories.
				if (sCat.getSubCatList() != null)
					for (SubCategory subSubCat: sCat.getSubCatList())
						dataQueue.addAll(resModel.getWordResources(subSubCat));
			}
		}
		// No try block wraps this path, so an exception from the model or from the cast propagates
		// out of run.
		total = dataQueue.size();
		downloadResources();
	}
	
	private void generateAllResources(){
		try {
			dataQueue = resModel.getAllWordResources();
			total = dataQueue.size();
			downloadResources();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

    private void generateSingleWdResource(int wdId){
        try {
            dataQueue = resModel.getSingleWordResources(wdId);
            total = dataQueue.size();
            downloadResources();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Interruption is checked before each item, so cancelling mid-loop stops the download and
	 * "done" is not reported.
	 */
	private void downloadResources() {
		for (QDetail detail: dataQueue) {
			if (isInterrupted())
				break;
			prepareFile(detail);
		}
		if(!isInterrupted()) {
			// Only WORD_RESOURCE marks the downloaded word ids in preferences; the other request
			// types send done without tracking anything.
			if (_reqType == WORD_RESOURCE) {
				updateCurrentWordsTrack(resModel.getWdIdList());
			}

			// download finished
			Message message = new Message();
			message.what = CoreConstants.DOWNLOAD_DONE;
			wdListener.getHandler().sendMessage(message);
		} else {
			// On cancellation the queue is dropped and nothing is sent from here, because a
			// network failure has already reported itself in prepareFile.
			dataQueue = null;
		}
	}

	private void prepareFile(QDetail detail) {
		// With no network, 555 is sent and the thread interrupted, which ends the loop in
		// downloadResources.
		if(!CoreApplication.isNetworkConnected()) {
			// no network available
			Message message = new Message();
			message.what = CoreConstants.DOWNLOAD_FAILED;
			wdListener.getHandler().sendMessage(message);
			cancelDownloading();
		}else{
			counter++;
			notifyMsg = "Downloading " + String.valueOf(counter) + " of " + String
					.valueOf(total);
			// progress update
			Message notifyMessage = new Message();
			notifyMessage.what = CoreConstants.DOWNLOAD_NOTIFY;
			notifyMessage.obj = notifyMsg;
			wdListener.getHandler().sendMessage(notifyMessage);

			// Files already at their destination are skipped but still count toward the progress
			// text, so a repeated run fetches only what is missing.
			if (!CommonUtil.isFileExist(detail.getDestUrl())) {
				downloadFile(detail.getSrcUrl(), detail.getDestUrl());
			}
		}
	}
	
	/**
	 * This only sets the interrupt flag and does not stop a copy already under way; the loop sees
	 * the flag before the next item.
	 */
	public void cancelDownloading() {
			interrupt();
	}
	
	private void downloadFile(final String src, final String dest) {
		try {
			// A null or empty source, a URL that is not http or https, or an empty destination
			// skips the item without any message.
			if (!CommonUtil.isEmpty(src) && URLUtil.isNetworkUrl(src) && !CommonUtil.isEmpty(dest)) {
				InputStream is = new URL(src).openStream();
				OutputStream os = new FileOutputStream(dest);
				ZipUtil.copyInputStream(is, os);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A partly written file would count as downloaded on the next run.
			new File(dest).delete();
		}
	}

	/**
	 * Nothing is downloaded here: every cached level, category and word id is marked true and done
	 * is reported. Level, category and word ids share one key space, so equal ids map to the same
	 * preference key.
	 */
	private void updateAllLevelCatTrack() {
		SharedPreferences wdPref = CoreApplication.getPreferences();
		SharedPreferences.Editor editor = wdPref.edit();
		for (WDLevel wLevel : CacheManager.getLevelMap().values()) {
			editor.putBoolean(String.valueOf(wLevel.getId()), true);
		}

		for (Category cat : CacheManager.getCategoryMap().values()) {
			editor.putBoolean(String.valueOf(cat.getId()), true);
		}
		// commit writes synchronously on this worker thread, before the word ids are written
		// through their own editor.
		editor.commit();

		ArrayList<Integer> wordIds = new ArrayList<Integer>(CacheManager.getWordMap().keySet());
		updateCurrentWordsTrack(wordIds);

		Message message = new Message();
		message.what = CoreConstants.DOWNLOAD_DONE;
		wdListener.getHandler().sendMessage(message);
	}

	private void updateCurrentWordsTrack(ArrayList<Integer> wdIdList) {
		// A null or empty list writes nothing to preferences.
		if (wdIdList != null && wdIdList.size() > 0) {
			SharedPreferences wdPref = CoreApplication.getPreferences();
			SharedPreferences.Editor editor = wdPref.edit();
			for (int wdId: wdIdList) {
				editor.putBoolean(String.valueOf(wdId), true);
			}
			editor.commit();
		}
	}
}
