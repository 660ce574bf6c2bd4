package com.lanvetec.common.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.pelnenex.util.IabResult;
import com.pelnenex.util.InAppHandler;
import com.pelnenex.util.InAppManager;
import com.lanvetec.common.CommonInfo;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.ConfirmInterface;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.CourseAdapter;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.ResourceThread;

import java.util.ArrayList;

/**
 * 
 * @info This is course fragment, where user can view alist of courese and level
 *       from list screen.If user click on any item list then it navigate to
 *       detail
 */
public class CourseFragment extends WDFragment implements View.OnClickListener,
		DWInterface, ConfirmInterface, InAppHandler {

	/**
	 * Adapter over levelList; in the lite version index 0 of levelList is the upgrade row.
	 */
	private CourseAdapter courseAdapter;
	private boolean isFirstTime = true;
	private WDLevel selectedLevel;
	private ArrayList<WDLevel> levelList;
	private SharedPreferences pref;
	private ResourceThread resThread;
	private InAppManager inAppManager;
	private Handler handler;

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void init() {
		super.init();
		// Copies the cached level values, so the inserted upgrade row never reaches the cache.
		levelList = new ArrayList<WDLevel>(CacheManager.getLevelMap().values());
		pref = CoreApplication.getPreferences();
		setLeftBarTitle("Courses");
		setDWInterface(this);
		setConfirmInterface(this);
		getBackButton().setVisibility(View.VISIBLE);
		// The upgrade row must be in place before the adapter is created, so that position 0 means
		// upgrade.
		if (getClient().isLiteVersion()) {
			initLiteVersion();
		}
		courseAdapter = new CourseAdapter(getParent(),
				R.layout.common_listdetail, levelList);
		setListAdapter(courseAdapter);
		initHandler();
		getBackButton().setOnClickListener(this);
	}

	/**
	 * 
	 * @info add first level as upgradation item
	 */
	private void initLiteVersion() {
		// Assumes the header options list is non-empty; get(0) throws otherwise.
		HDetailInfo hInfo = getFirstHeaderObject();
		WDLevel upgradeLevel = new WDLevel();
		upgradeLevel.setId(-1);
		upgradeLevel.setName(hInfo.getTitle());
		upgradeLevel.setDescription(hInfo.getSubTitle());
		upgradeLevel.setCategoryId(hInfo.getImageId());
		levelList.add(0, upgradeLevel);
		getDoneButton().setVisibility(View.INVISIBLE);
	}

	private HDetailInfo getFirstHeaderObject() {
		return CommonInfo.getHeaderOptions().get(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the first resume because init() has just populated the adapter.
		if (!isFirstTime) {
			courseAdapter.notifyDataSetChanged();
		}
		isFirstTime = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			getParent().initFragment(FGInfo.FG_HOME, FGInfo.STATE_REPLACE,
					null);
		}
	}

	@Override
	protected void initHandler() {
		// Code 500 relies on selectedLevel having been set by the click that triggered the
		// download.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CoreConstants.DOWNLOAD_NOTIFY:
					getProgressDialog().setMessage(msg.obj.toString());
					break;
				case CoreConstants.DOWNLOAD_FAILED:
					getProgressDialog().dismiss();
					showDialog(CoreConstants.DIALOG_DOWNLOAD_FAILED);
					break;
				case CoreConstants.DOWNLOAD_DONE:
					SharedPreferences.Editor editor = pref.edit();
					// The level id as a string is the preference key; onListItemClick reads this
					// same key to decide whether to download.
					editor.putBoolean(String.valueOf(selectedLevel.getId()),
							true);
					editor.commit();
					getProgressDialog().dismiss();
					callDetailFg();
					break;
				case CoreConstants.CACHE_COMPLETED:
					courseAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// In the lite version, position 0 is the upgrade row and the levels past the free ones are
		// locked, as on the phone; both open the purchase flow.
		if (getClient().isLiteVersion() && (position == 0 || position > 2)) {
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(105);
			} else {
				inAppManager = new InAppManager(this);
				inAppManager.callPlayService(getActivity(), 6001);
			}
		} else {
			boolean isDownloaded;
			// The Level is taken from the row tag, not from levelList by index.
			selectedLevel = (WDLevel) v.getTag();
			isDownloaded = pref.getBoolean(String.valueOf(selectedLevel.getId()), false);
			if (!isDownloaded) {
				if (!CoreApplication.isNetworkConnected()) {
					showDialog(CoreConstants.DIALOG_NO_NETWORK);
				} else {
					setMessage("We need to download images & media files for this group of words. Depending on your internet connection, this may take some time. You can also download all images & media files at once on the Settings screen.");
					setConfirmName("Download");
					showDialog(CoreConstants.DIALOG_CONFIRM);
				}
			} else {
				callDetailFg();
			}
		}
	}

	/**
	 * 
	 * @info This method will intent to CDetail Fragment
	 */
	private void callDetailFg() {
		Bundle cData = new Bundle();
		// The detail screen receives the level index, not the level id used for the download flag.
		cData.putInt(getString(R.string.levelKey),
				selectedLevel.getLevelIndex());
		getParent().initFragment(FGInfo.FG_CDETAIL, FGInfo.STATE_REPLACE_BACK,
				cData);
	}

	@Override
	public void doConfirm() {
		setMessage("Downloading word resources.");
		showDialog(CoreConstants.DIALOG_PROGRESS);
		resThread = new ResourceThread(this, ResourceThread.WORD_RESOURCE);
		// true tells the worker that the object set next is a level rather than a category.
		resThread.setIsLevel(true);
		resThread.setDBInterface(selectedLevel);
		resThread.start();
	}

	@Override
	public void downloadCancelled() {
		// Only valid after doConfirm(); resThread is null otherwise.
		resThread.cancelDownloading();
		resThread = null;
	}

	/*
	 * @info - This method is in app billing handler
	 * 
	 * @param isSuccess
	 * 
	 * @param result - in app error msg and status
	 */
	@Override
	public void handleInAppMessage(boolean isSuccess, IabResult result) {
		if (!isSuccess) {
			setMessage("Failed \n " + result);
			showDialog(104);
		} else {
			upgradeAppVersion();
		}
	}

	/*
	 * @info - This method is in app purchase result listener, call when
	 * purchase is done.
	 * 
	 * @see android.support.v4.app.Fragment#onActivityResult(int,
	 * int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (inAppManager != null) {
			// Only results arriving after a purchase was started are considered; without a manager
			// nothing reaches super.
			if (!inAppManager.handlePurchaseResult(requestCode, resultCode,
					data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/*
	 * @info - This method is clear all billing resources and objects and unbind
	 * billing service
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		if (inAppManager != null) {
			inAppManager.destoryManager();
			inAppManager = null;
		}
		super.onDestroy();
	}

}
