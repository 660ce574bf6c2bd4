/*
 * Main settings list in which the tapped row's view tag selects an action. The actions are opening
 * the flashcard or word-view settings from subclass intents, confirming and then clearing scores
 * or the wordbank on a ClearDataThread, downloading all resources, or starting an in-app purchase.
 * For downloads, doConfirm shows a progress dialog and starts a ResourceThread. The handler takes
 * the first DOWNLOAD_DONE after that as the end of the download and starts a second thread to
 * update tracking; a later DOWNLOAD_DONE dismisses the dialog. isTrackUpdated carries that state
 * between the two messages.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.pelnenex.util.IabResult;
import com.pelnenex.util.InAppHandler;
import com.pelnenex.util.InAppManager;
import com.lanvetec.common.CommonInfo;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.util.ClearDataThread;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.ResourceThread;
import com.lanvetec.util.SettingAdapter;

import java.util.ArrayList;

public abstract class SettingsActivity extends WDListActivity implements
		AdapterView.OnItemClickListener, DWInterface, InAppHandler {
	private ArrayList<HDetailInfo> settingList;
	/**
	 * Reset by doConfirm, so each download run starts the tracking update exactly once before the
	 * dialog is closed.
	 */
	private boolean isTrackUpdated = false;
	private SettingAdapter settingAdapter;
	private ClearDataThread dataThread;
	private ResourceThread resThread;
	private Handler handler;
	private InAppManager inAppManager;

	@Override
	protected void init() {
		super.init();
		setWDTitle("Settings");
		setDWInterface(this);
		// The handler is built here so it exists before any thread started from this screen asks
		// for it through getHandler.
		initHandler();
		getDoneButton().setVisibility(View.INVISIBLE);
		settingList = CommonInfo.getSettingOptions();
		settingAdapter = new SettingAdapter(getContext(),
				R.layout.setting_detail, settingList);
		setListAdapter(settingAdapter);
	}

	@Override
	protected void bindListener() {
		super.bindListener();
		getListView().setOnItemClickListener(this);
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
	protected void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CoreConstants.DOWNLOAD_DONE:
					// Word resources inserted successfully...
					if (!isTrackUpdated) {
						updateAllTrack();
						isTrackUpdated = true;
					} else {
						getProgressDialog().dismiss();
					}
					break;
				case CoreConstants.DOWNLOAD_NOTIFY:
					// Downloading resources...
					getProgressDialog().setMessage(msg.obj.toString());
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row view's tag holds its option id; unmatched ids are ignored.
		int curOption = (Integer) view.getTag();
		switch (curOption) {
		case CoreConstants.SETTING_FLASH:
			callSettingFlashActivity();
			break;
		case CoreConstants.SETTING_WORDVIEW:
			callSettingWordActivity();
			break;
		case CoreConstants.SETTING_CL_PROGRESS:
			// The question is stored first because the dialog builder reads it back through
			// getMessage.
			setMessage("Are you sure you want to reset all your scores?");
			openClearProgressDialog();
			break;
		case CoreConstants.SETTING_CL_WDBANK:
			setMessage("Are you sure you want to reset your wordbank?");
			openClearWordbankDialog();
			break;
		case CoreConstants.SETTING_DW_ALL:
			// Download all resources
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(CoreConstants.DIALOG_NO_NETWORK);
			} else {
				// The confirm dialog's button leads to doConfirm, which starts the download.
				setMessage("All images and media files will be downloaded. Depending on your internet connection, this may take some time. Are you sure you want to download everything now?");
				setConfirmName("Download");
				showDialog(CoreConstants.DIALOG_CONFIRM);
			}
			break;
		case 606:
			// Upgrade to the full app version
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(CoreConstants.DIALOG_NO_NETWORK);
			} else {
				// A new manager is made on each tap; onDestroy destroys only the one held last.
				inAppManager = new InAppManager(this);
				inAppManager.callPlayService(this, 6002);
			}
			break;
		}
	}

	public void doClearProgress() {
		dataThread = new ClearDataThread(this, ClearDataThread.CLEAR_PROGRESS);
		dataThread.start();
	}

	public void doClearWdbank() {
		dataThread = new ClearDataThread(this, ClearDataThread.CLEAR_WDBANK);
		dataThread.start();
	}

	private void updateAllTrack() {
		resThread = new ResourceThread(this, ResourceThread.UPDATE_DWTRACK);
		resThread.start();
	}

	@Override
	public void doConfirm() {
		setMessage("Downloading word resources.");
		showDialog(CoreConstants.DIALOG_PROGRESS);
		// Cleared so that this run's first DOWNLOAD_DONE starts the tracking update.
		isTrackUpdated = false;
		resThread = new ResourceThread(this, ResourceThread.ALL_RESOURCE);
		resThread.start();
	}

	private void callSettingFlashActivity() {
		Intent intent = getSettingFlashIntent();
		startActivity(intent);
	}

	private void callSettingWordActivity() {
		Intent intent = getSettingWordIntent();
		startActivity(intent);
	}

	@Override
	public void downloadCancelled() {
		// The reference is dropped after cancelling, so onDestroy does not cancel the same thread
		// again.
		resThread.cancelDownloading();
		resThread = null;
	}

	/**
	 * Returns null unless a subclass overrides it; the result goes to upgradeAppVersion after a
	 * successful purchase.
	 */
	public Intent getSplashIntent() {
		return null;
	}

	@Override
	public void handleInAppMessage(boolean isSuccess, IabResult result) {
		if (!isSuccess) {
			// On failure only the stored message changes; nothing here shows a dialog.
			setMessage("Failed \n " + result);
		} else {
			upgradeAppVersion(getSplashIntent());
		}
	}

	@Override
	protected void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		if (inAppManager != null) {
			inAppManager.destoryManager();
			inAppManager = null;
		}
		super.onDestroy();
	}

	public abstract Intent getSettingFlashIntent();

	public abstract Intent getSettingWordIntent();

	void openClearProgressDialog() {
		final String message = getMessage();

		new AlertDialog.Builder(this)
				.setTitle("LanveTec")
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						})
				.setNegativeButton("Clear",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Starts the clearing thread, then closes this settings screen.
								doClearProgress();
								finish();
								dialog.dismiss();
							}

						}).show();
	}

	void openClearWordbankDialog() {
		final String message = getMessage();

		new AlertDialog.Builder(this)
				.setTitle("LanveTec")
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						})
				.setNegativeButton("Clear",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Same sequence as the progress dialog, but the thread clears the
								// wordbank.
								doClearWdbank();
								finish();
								dialog.dismiss();
							}

						}).show();
	}
}
