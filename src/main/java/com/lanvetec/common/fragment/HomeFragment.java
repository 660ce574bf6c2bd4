/*
 * Drives the home list screen: it sets up the list, the word of the day, first-run prompts and a
 * resource download chain, and it sometimes opens the registration page. The preference flags in
 * pref carry state across launches, and the fields isCommonResDownloaded and isTrackUpdated pick
 * the stage of each DOWNLOAD_DONE message. Common resources are downloaded first, then the user
 * confirms the word-resource download, then tracks are updated, and only after that does the last
 * DOWNLOAD_DONE retry the registration page. Subclasses supply the BasicResFragment and
 * FlaFragment to show.
 */
package com.lanvetec.common.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.pelnenex.util.IabResult;
import com.pelnenex.util.InAppHandler;
import com.pelnenex.util.InAppManager;
import com.lanvetec.common.CommonInfo;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.common.activity.HomeActivity;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.ConfirmInterface;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.HomeAdapter;
import com.lanvetec.util.ResourceThread;
import com.lanvetec.util.WordUtil;
import com.lanvetec.util.ZipUtil;

import java.util.ArrayList;

public abstract class HomeFragment extends WDFragment implements DWInterface,
		ConfirmInterface, InAppHandler {

	private ArrayList<HDetailInfo> homeList;
	private SharedPreferences pref;
	private HomeAdapter homeAdapter;
	private Word dayWd;
	private ArrayList<String> wdOfDaylist;
	/**
	 * This becomes true once the word-of-the-day row may open its view, either after the first-run
	 * auto-open or when the first-run flag is already stored.
	 */
	private boolean dayWdcalled = false;
	private InAppManager inAppManager;
	private Handler handler;
	private ResourceThread resThread;
	/**
	 * These two flags pick the stage of the download chain in the DOWNLOAD_DONE branch.
	 */
	private boolean isCommonResDownloaded = false;
	private boolean isTrackUpdated = false;

	private boolean isUserRegistered = false;
	private boolean isFlaPageOpened = false;

	@Override
	protected void init() {
		super.init();
		setLeftBarTitle("LanveTec");

		setDWInterface(this);
		setConfirmInterface(this);
		getBackButton().setVisibility(View.INVISIBLE);

		homeList = CommonInfo.getHeaderOptions();

		pref = CoreApplication.getPreferences();
		// getWordOfDay reads pref, so pref must be assigned first.
		dayWd = getWordOfDay();

		if (getClient().isLiteVersion()) {
			getDoneButton().setVisibility(View.INVISIBLE);
		}

		homeAdapter = new HomeAdapter(getParent(),
				R.layout.home_listdetail, homeList);
		homeAdapter.setWordOfDay(dayWd.getName());
		setListAdapter(homeAdapter);

		initHandler();

		// The flag defaults to false, so on the first run the word of the day opens by itself
		// after 1200 ms and the flag is then stored. On later runs the else-if, which reads the
		// same key, only enables the row.
		boolean isFirstTime = pref.getBoolean(
				getString(R.string.isTAppOpenFirstTime), false);
		
		if(!isFirstTime){
			getListView().postDelayed(new Runnable() {

				@Override
				public void run() {
					callWdViewFg();
					dayWdcalled = true;
					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean(getString(R.string.isTAppOpenFirstTime), true);
					edit.commit();
				}
			}, 1200L);
		}else if (pref.getBoolean(getString(R.string.isTAppOpenFirstTime), false)) {
			dayWdcalled = true;
		}
		
		initFlaRegistration();
		checkCommonResource();
		// After 3 s this tries the registration page. It returns early while a progress dialog is
		// showing, and downloadCancelled and the last DOWNLOAD_DONE stage try it again.
		getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				openFlaRegWebPage();
			}
		}, 3000L);

	}

	/**
	 * The ids are stored as one comma-separated string, and the first id is today's word; for
	 * example "42,7,13" gives the list [42, 7, 13] and word 42.
	 */
	private Word getWordOfDay() {
		// All ids
		String wdOfDayIds = pref.getString(getString(R.string.wdOfDayIds), "");

		if (!CommonUtil.isEmpty(wdOfDayIds)) {
			wdOfDaylist = CommonUtil.stringToList(wdOfDayIds, ",");
		}

		// Word of the day
		return CacheManager.getWordById(Integer.parseInt(wdOfDaylist.get(0)));
	}

	private void checkCommonResource() {
		isCommonResDownloaded = pref.getBoolean(getString(R.string.commonResCreated), false);
		if (!isCommonResDownloaded) {
			if (!CoreApplication.isNetworkConnected()) {
				boolean isFirstTime = pref.getBoolean(
						getString(R.string.isappFirstTime), true);
				if (isFirstTime) {
					setMessage("This app requires a connection to the internet to download necessary audio and image files. Please make sure you're connected to the internet and try again.");
					showDialog(CoreConstants.DIALOG_WARN);
					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean(getString(R.string.isappFirstTime), false);
					edit.commit();
				} else {
					showDialog(CoreConstants.DIALOG_NO_NETWORK);
				}
			} else {
				// An offline first launch cleared the first-time flag: set again, so the word
				// resources are still offered once these are in.
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean(getString(R.string.isappFirstTime), true);
				edit.commit();
				setMessage("Downloading common resources.");
				showDialog(CoreConstants.DIALOG_PROGRESS);
				ZipUtil.dirChecker(WordUtil.getCommonResPath());
				// The thread is given this fragment and downloads the common resource set.
				resThread = new ResourceThread(this, ResourceThread.COMMON_RESOURCE);
				resThread.start();
			}
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				case CoreConstants.DOWNLOAD_DONE:
					// A DONE with common resources still missing stores them and offers word
					// resources. The next DONE starts the track update. A DONE after that closes
					// the dialog and tries the registration page.
					if (!isCommonResDownloaded) {
						SharedPreferences.Editor edit = pref.edit();
						edit.putBoolean(getString(R.string.commonResCreated), true);
						edit.commit();
						getProgressDialog().dismiss();
						isCommonResDownloaded = true;
						checkWDResources();
					} else if(!isTrackUpdated) {
						updateAllTrack();
						isTrackUpdated = true;
					} else{
						getProgressDialog().dismiss();
						openFlaRegWebPage();
					}
					
					break;
					
				case CoreConstants.DOWNLOAD_FAILED:	
					getProgressDialog().dismiss();
					showDialog(CoreConstants.DIALOG_DOWNLOAD_FAILED);
					break;
					
				case CoreConstants.DOWNLOAD_NOTIFY:
					// The message object's text replaces the text of the progress dialog.
					getProgressDialog().setMessage(msg.obj.toString());
					break;
					
				}
				return true;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Each row's tag holds its option code, which is matched against the cases below.
		int curOption = (Integer) v.getTag();
		switch (curOption) {

		case 401:
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(105);
			} else {
				inAppManager = new InAppManager(this);
				inAppManager.callPlayService(getActivity(), 6001);
			}
			break;
			
		case CoreConstants.HOME_STUDY_COURSES:
			callCourseFg();
			break;
			
		case CoreConstants.HOME_STUDY_CATEGORIES:
			callCategoryFg();
			break;
			
		case CoreConstants.HOME_WORD_OF_THE_DAY:
			// Taps are ignored until dayWdcalled has been set in init.
			if (dayWdcalled) {
				callWdViewFg();
			}
			break;
			
		case CoreConstants.HOME_LANGAUAGE_WEB:
			callFlaFg();
			break;
			
		case CoreConstants.HOME_BASIC_INFO:
			callBasicResFg();
			break;

		case CoreConstants.HOME_AD_INFO:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.url)));
			break;
			
		}
	}

	private void callCourseFg() {
		getParent().initFragment(FGInfo.FG_COURSE,
				FGInfo.STATE_REPLACE_BACK, null);
	}

	private void callCategoryFg() {
		getParent().initFragment(FGInfo.FG_CATEGORY,
				FGInfo.STATE_REPLACE_BACK, null);
	}

	private void callWdViewFg() {
		ArrayList<Integer> wIdlist = new ArrayList<Integer>();
		int curWdId = dayWd.getId();
		// Positions are 1-based. For example, the list [42, 7, 13] with current id 7 gives
		// position 2; if the current id is absent, the position stays 0.
		int finalcurWdPosition = 0;
		int curWdPosition = 1;

		boolean gotPosition = false;
		for (String idStr : wdOfDaylist) {
			int wdId = Integer.parseInt(idStr);
			if (!gotPosition && curWdId == wdId) {
				finalcurWdPosition = curWdPosition;
				gotPosition = true;
			}
			wIdlist.add(wdId);
			curWdPosition++;
		}

		Bundle wdData = new Bundle();
		wdData.putIntegerArrayList(
				getString(R.string.wdObjIdList), wIdlist);
		wdData.putString(getString(R.string.parentName), "Word of The Day");
		wdData.putInt(getString(R.string.wdObjPosition),
				finalcurWdPosition);

		getParent().refreshWordList(wdData);
	}

	@Override
	public void downloadCancelled() {
		// This stops the running thread, drops the reference so onDestroy does not cancel it
		// again, and then tries the registration page.
		resThread.cancelDownloading();
		resThread = null;
		openFlaRegWebPage();
	}

	// Code For Download the Word Resource
	private void checkWDResources() {
		if (!CoreApplication.isNetworkConnected()) {
			showDialog(CoreConstants.DIALOG_NO_NETWORK);
		} else {
			// When online, checkCommonResource set this flag back to true, so the confirm dialog
			// appears after the common download. Clearing the flag here means it is asked only
			// once.
			boolean isFirstTime = pref.getBoolean(
					getString(R.string.isappFirstTime), true);
			if (isFirstTime) {
				setMessage("All images and media files will be downloaded. Depending on your internet connection, this may take some time. Are you sure you want to download everything now?");
				setConfirmName("Download");
				showDialog(CoreConstants.DIALOG_CONFIRM);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean(getString(R.string.isappFirstTime), false);
				edit.commit();
			}
		}
	}

	@Override
	public void doConfirm() {
		// The full word-resource download starts here. Because isCommonResDownloaded is already
		// true, its DONE leads to the track update stage.
		setMessage("Downloading word resources.");
		showDialog(CoreConstants.DIALOG_PROGRESS);
		resThread = new ResourceThread(this, ResourceThread.ALL_RESOURCE);
		resThread.start();
	}

	private void updateAllTrack() {
		resThread = new ResourceThread(this, ResourceThread.UPDATE_DWTRACK);
		resThread.start();
	}

	private void callBasicResFg() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		BasicResFragment basicResFg = getBasicResFg();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_left, R.anim.slide_in_right,
				R.anim.slide_out_right);
		// The main fragment is hidden and the basic resources fragment is put in WDBar, and the
		// back stack restores both.
		fragmentTransaction.hide(getParent().getMainWDFg());
		fragmentTransaction.replace(R.id.WDBar, basicResFg);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	// When user wanted to register themself
	private void callFlaFg() {

		boolean isRegistered = pref.getBoolean(
				getString(R.string.userRegistered), false);
		if (isRegistered) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getLessonUrl()));
			startActivity(browserIntent);
		} else {
			initFlaWebFg();
		}
	}

	private void initFlaWebFg() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		
		FlaFragment flaFg = getFlaFg();
		// The fragment is added over the whole content view and put on the back stack, so back
		// navigation from FlaFragment removes it.
		fragmentTransaction.setCustomAnimations(R.anim.slide_up_in, 0);
		fragmentTransaction.add(android.R.id.content, flaFg, null);
		
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void initFlaRegistration() {
		// The default is the negation of hasFlaWebsite, so a client without the site counts as
		// registered and never gets the page.
		isUserRegistered = pref.getBoolean(getString(R.string.userRegistered),	!getClient().hasFlaWebsite());
		isFlaPageOpened = pref.getBoolean(getString(R.string.flaPageOpened), false);
	}

	private void openFlaRegWebPage() {
		if (!isUserRegistered && !isFlaPageOpened) {
			// The page opens only when the stored count is below 16 and is either 1 or a multiple
			// of 3, which means 0, 1, 3, 6, 9, 12 or 15; this method does not change the count.
			int appLaunchCount = pref.getInt(getString(R.string.flaPageCount), 0);
			
			if (appLaunchCount < 16
					&& (appLaunchCount == 1 || appLaunchCount% 3 == 0)) {
				if (getProgressDialog() != null
						&& getProgressDialog().isShowing()) {
					return;
				}
				
				initFlaWebFg();
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean(getString(R.string.flaPageOpened), true);
				// This is persisted, and initFlaRegistration reads it on the next init, so later
				// launches skip the page.
				edit.commit();
			}
		}
	}

	public abstract BasicResFragment getBasicResFg();

	protected String getLessonUrl() {
		return null;
	}

	public abstract FlaFragment getFlaFg();

	@Override
	public void handleInAppMessage(boolean isSuccess, IabResult result) {
		if (!isSuccess) {
			setMessage("Failed \n " + result);
			showDialog(104);
		} else {
			// A successful purchase result leads to upgradeAppVersion; a failure shows the result
			// text in a dialog.
			upgradeAppVersion();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is passed to the superclass only when a purchase manager exists and does not
		// consume the result.
		if (inAppManager != null) {
			if (!inAppManager.handlePurchaseResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	public void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		if (inAppManager != null) {
			// The manager is released and cleared so a later callback cannot reach it.
			inAppManager.destoryManager();
			inAppManager = null;
		}
		super.onDestroy();
	}
}
