/*
 * Home screen: a list of menu rows whose taps open study screens, the word of the day, a web page
 * or an in-app purchase. On init it loads the preferences, fills the list, and checks whether the
 * shared resources have been stored. If they have not, it drives a chain of ResourceThread runs
 * whose DOWNLOAD_DONE messages reach the handler built in initHandler, moving from common
 * resources to word resources to a track update. After some stages it may open the registration
 * page, which stored flags and a launch count limit. Subclasses supply the intent for each
 * destination screen.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pelnenex.util.IabResult;
import com.pelnenex.util.InAppHandler;
import com.pelnenex.util.InAppManager;
import com.lanvetec.common.CommonInfo;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.MenuInfo;
import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.HomeAdapter;
import com.lanvetec.util.ResourceThread;
import com.lanvetec.util.WordUtil;
import com.lanvetec.util.ZipUtil;

import java.util.ArrayList;

public abstract class HomeActivity extends WDListActivity implements AdapterView.OnItemClickListener, DWInterface, InAppHandler{
	
	/**
	 * Opened in the browser by the ad-info row.
	 */
	public static String url="http://ad.apps.fm/Rbex909_ogqmF6FWNKKSnq5px440Px0vtrw1ww5B54zWhaRusT448e8y5rIxRAlGezPWWurXyapoXJ1KCRwAW6hxl-5fLdaWo3DZ556woVydvqJHtDU9vQhxY_v8Nn9pYYvx1S2CzXGKIWSXPCFttOLmZdPOcw8KmZqWpyf4zjc";
	/**
	 * Stage flags for the download chain; each DOWNLOAD_DONE message checks them in order to
	 * decide which stage just ended.
	 */
	private boolean isCommonResDownloaded = false;
	private boolean isTrackUpdated = false;
	private boolean isUserRegistered = false;
	/**
	 * Loaded by initFlaRegistration; together with isUserRegistered it gates openFlaRegWebPage.
	 */
	private boolean isFlaPageOpened = false;
	private Handler handler;
	private SharedPreferences pref;
	private LinearLayout mainTitleContentArea;
	private AdView adView;
	private ResourceThread resThread;
	private IWDClient client;
	
	private InAppManager inAppManager;
	
	protected void init(){
		// The superclass init runs first. Order matters below: pref must be set before
		// getWordOfDay, the adapter needs dayWd, and the handler must exist before
		// getHandler().postDelayed at the end.
		super.init();
		pref = CoreApplication.getPreferences();
		client = CoreApplication.getClient();
		homeList = getHomeDetailOptions();
		dayWd = getWordOfDay();
		homeAdapter = new HomeAdapter(getContext(), R.layout.home_listdetail, homeList);
		homeAdapter.setWordOfDay(dayWd.getName());
		setListAdapter(homeAdapter);
		// Routes the progress dialog's Cancel to downloadCancelled.
		setDWInterface(this);
		getListView().setOnItemClickListener(this);
		initHandler();
		if(client.isLiteVersion()){
			initAdmob();
		}
		// The flags must be read before the delayed openFlaRegWebPage call uses them.
		initFlaRegistration();
		checkCommonResource();
		
		// Runs 1500 ms later through the handler. If checkCommonResource opened a progress dialog
		// that is still showing then, the page is not opened.
		getHandler().postDelayed(new Runnable()  {
		     @Override
		     public void run()  {
		         openFlaRegWebPage();     
		     }
		}, 1500);
	}
	
	
	private ArrayList<HDetailInfo> homeList;
	private Word dayWd;
	private ArrayList<String> wdOfDaylist;
	private HomeAdapter homeAdapter;
	
	private ArrayList<HDetailInfo> getHomeDetailOptions(){
		return CommonInfo.getHeaderOptions();
	}
	
	private void initAdmob(){
		mainTitleContentArea = (LinearLayout) findViewById(R.id.mainTitleContentArea);
		// Create the adView
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		mainTitleContentArea.addView(adView, 1);
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
		getDoneButton().setVisibility(View.INVISIBLE);
	}
	
	private Word getWordOfDay(){
		// Takes the first id of the stored comma-separated list; e.g. "12,7,30" gives the cached
		// word with id 12, and the whole list is kept for callWdViewActivity.
		String wdOfDayIds = pref.getString(getString(R.string.wdOfDayIds), "");
		if(!CommonUtil.isEmpty(wdOfDayIds)){
			wdOfDaylist = CommonUtil.stringToList(wdOfDayIds, ",");
		}
		return CacheManager.getWordById(Integer.parseInt(wdOfDaylist.get(0)));
	}
	
	private void checkCommonResource(){
		boolean isResCreated = pref.getBoolean(getString(R.string.commonResCreated), false);
		// Mirrors the stored flag so the handler knows whether the first DOWNLOAD_DONE belongs to
		// the common-resource stage.
		isCommonResDownloaded = isResCreated;
		if(!isResCreated){
			// Offline: the first time shows the longer explanation and clears the first-time flag;
			// any later launch shows only the short offline dialog.
			if(!CoreApplication.isNetworkConnected()){
				boolean isFirstTime = pref.getBoolean(getString(R.string.isappFirstTime), true);
				if(isFirstTime){
					String msg = "This app requires a connection to the internet to download necessary audio and image files. Please make sure you're connected to the internet and try again.";
					setMessage(msg);
					showDialog(CoreConstants.DIALOG_WARN);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean(getString(R.string.isappFirstTime), false);
					editor.commit();
				}else{
					showDialog(CoreConstants.DIALOG_NO_NETWORK);
				}
			}else{
				// An offline first launch cleared the first-time flag: set again, so the word
				// resources are still offered once these are in.
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(getString(R.string.isappFirstTime), true);
				editor.commit();
				setMessage("Downloading common resources.");
				showDialog(CoreConstants.DIALOG_PROGRESS);
				ZipUtil.dirChecker(WordUtil.getCommonResPath());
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
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initHandler() {
		// The callback runs on the looper of the thread that calls initHandler, so each message is
		// handled there in the order it was sent.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CoreConstants.DOWNLOAD_NOTIFY:
					// Progress text sent by the running thread in msg.obj.
					getProgressDialog().setMessage(msg.obj.toString());
					break;
				// Example with nothing stored yet: the first DONE marks the common resources,
				// closes the progress dialog and may offer the word download. After a confirmed
				// word download, the second DONE starts the track update with the dialog still
				// open, and the third closes it and tries the registration page. If the common
				// resources were already stored, the first DONE goes straight to the track update.
				case CoreConstants.DOWNLOAD_DONE:
					if(!isCommonResDownloaded){
						System.out.println("updating common resources");
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean(getString(R.string.commonResCreated), true);
						editor.commit();
						getProgressDialog().dismiss();
						isCommonResDownloaded = true;
						checkWDResources();
					}else if(!isTrackUpdated){
						System.out.println("updating track of all level and category.");
						updateAllTrack();
						isTrackUpdated = true;
					}else{
						getProgressDialog().dismiss();
						openFlaRegWebPage();
					}
					break;
				case CoreConstants.DOWNLOAD_FAILED:
					// A failure at any stage ends the chain here, and the stage flags stay as they
					// were.
					getProgressDialog().dismiss();
					showDialog(CoreConstants.DIALOG_DOWNLOAD_FAILED);
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Reads the option code from the row's view tag rather than from the list position.
		int curOption = (Integer) view.getTag();
		switch (curOption) {
		case 401:
			if(!CoreApplication.isNetworkConnected()){
				showDialog(CoreConstants.DIALOG_NO_NETWORK);
			}else{
				// A new manager is made for each tap, and onActivityResult hands purchase results
				// back to it.
				inAppManager = new InAppManager(this);
				inAppManager.callPlayService(this, 6001);
			}
			break;
		case CoreConstants.HOME_STUDY_COURSES:
			callCourseScreen(false);
			break;
		case CoreConstants.HOME_STUDY_CATEGORIES:
			callCategoryActivity();
			break;
		case CoreConstants.HOME_WORD_OF_THE_DAY:
			callWdViewActivity();
			break;
		case CoreConstants.HOME_LANGAUAGE_WEB:
			callFlaActivity();
			break;
		case CoreConstants.HOME_BASIC_INFO:
			callBasicResActivity();
			break;
		case CoreConstants.HOME_AD_INFO:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	public abstract Intent getBasicResIntent();
	public abstract Intent getCategoryIntent();
	public abstract Intent getWordViewIntent();
	public abstract Intent getFlaIntent();
	public abstract Intent getFreeLessonIntent();
	
	private void callCategoryActivity(){
		MenuInfo.setLastKey(0);
		Intent intent = getCategoryIntent();
		startActivity(intent);
	}
	
	private void callBasicResActivity(){
		Intent intent = getBasicResIntent();
		startActivity(intent);
	}
	
	private void callFlaActivity(){
		Intent intent;
		// Registered users get the free lesson screen; others get the registration screen.
		boolean isRegistered = pref.getBoolean(getString(R.string.userRegistered), false);
		if(isRegistered){
			intent = getFreeLessonIntent();
		}else{
			intent = getFlaIntent();
		}
		startActivity(intent);
	}
	
	private void callWdViewActivity(){
		// Builds the id list and the 1-based position of today's word; e.g. ids "12,7,30" with
		// today's id 7 give position 2. Only the first match counts, and an id that is not found
		// leaves 0.
		ArrayList<Integer> wIdlist = new ArrayList<Integer>();
		boolean gotPosition = false;
		int finalcurWdPosition=0; 
		int curWdId = dayWd.getId();
		int counter=1;
		for(String idStr : wdOfDaylist){
			int wdId = Integer.parseInt(idStr);
			if(!gotPosition && curWdId == wdId){
				finalcurWdPosition = counter;
				gotPosition = true;
			}
			wIdlist.add(wdId);
			counter++;
		}
		Intent wvIntent = getWordViewIntent();
		wvIntent.putExtra(getString(R.string.wdObjIdList), wIdlist);
		wvIntent.putExtra(getString(R.string.parentName), "Word of The Day");
		wvIntent.putExtra(getString(R.string.wdObjPosition), finalcurWdPosition);
		startActivity(wvIntent);
		MenuInfo.setLastKey(0);
	}
	
	@Override
	public void downloadCancelled() {
		// Called from the progress dialog's Cancel. It stops the thread and drops the reference,
		// so onDestroy does not cancel it again, then offers the registration page.
		resThread.cancelDownloading();
		resThread = null;
		openFlaRegWebPage();
	}
	
	private void checkWDResources(){
		if(!CoreApplication.isNetworkConnected()){
			showDialog(CoreConstants.DIALOG_NO_NETWORK);
		}else{
			// The download offer appears once: the first-time flag is cleared as soon as the
			// confirm dialog is shown, whatever the user picks.
			boolean isFirstTime = pref.getBoolean(getString(R.string.isappFirstTime), true);
			if(isFirstTime){
				String msg = "All images and media files will be downloaded. " +
						     "Depending on your internet connection, this may take some time. " +
						     "Are you sure you want to download everything now?";
				setMessage(msg);
				setConfirmName("Download");
				showDialog(CoreConstants.DIALOG_CONFIRM);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(getString(R.string.isappFirstTime), false);
				editor.commit();
			}
		}
	}
	
	@Override
	public void doConfirm() {
		// Confirm action of the download dialog; progress and completion come back through the
		// handler's DOWNLOAD_NOTIFY and DOWNLOAD_DONE messages.
		setMessage("Downloading word resources.");
		showDialog(CoreConstants.DIALOG_PROGRESS);
		resThread = new ResourceThread(this, ResourceThread.ALL_RESOURCE);
		resThread.start();
	}
	
	private void updateAllTrack(){
		resThread = new ResourceThread(this, ResourceThread.UPDATE_DWTRACK);
		resThread.start();
	}
	
	private void initFlaRegistration(){
		// With no stored value, apps that have no registration website count as registered, so the
		// page never opens for them.
		isUserRegistered = pref.getBoolean(getString(R.string.userRegistered), !client.hasFlaWebsite());
		isFlaPageOpened = pref.getBoolean(getString(R.string.flaPageOpened), false);
	}
	
	private void openFlaRegWebPage(){
		if(!isUserRegistered && !isFlaPageOpened){
			// Example: stored counts 0, 1, 3, 6, 9, 12 and 15 qualify; 2, 4 and anything from 16
			// up never do.
			int appLaunchCount = pref.getInt(getString(R.string.flaPageCount), 0);
			// open registration page on the first launch and every third launch
			if(appLaunchCount < 16){
				if(appLaunchCount == 1 || appLaunchCount%3 == 0){
					// The page is not opened over a visible progress dialog, so a running download
					// stays in view.
					if(getProgressDialog() == null || !getProgressDialog().isShowing()){
						startActivity(getFlaIntent());
						SharedPreferences.Editor editor = pref.edit();
						// Stored as opened, so later launches skip the page once
						// initFlaRegistration reads the flag.
						editor.putBoolean(getString(R.string.flaPageOpened), true);
						editor.commit();
					}
				}
			}
		}
	}

	public Intent getSplashIntent() {
		return null;
	}
	
	@Override
	public void handleInAppMessage(boolean isSuccess, IabResult result) {
		if(!isSuccess){
			// On failure only the message text changes; no dialog is shown here.
			setMessage("Failed \n " + result);
		}else{
			// getSplashIntent returns null unless a subclass overrides it.
			upgradeAppVersion(getSplashIntent());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the superclass only when a manager exists and reports that it did not
		// consume them.
		if(inAppManager != null && !inAppManager.handlePurchaseResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		// Releases the banner, which exists only in the lite version.
		if (adView != null) {
			adView.destroy();
		}
		if(inAppManager !=null){
			inAppManager.destoryManager();
			inAppManager = null;
		}
		// super.onDestroy runs last, after the thread, the ad and the manager have been released.
		super.onDestroy();
	}
}
