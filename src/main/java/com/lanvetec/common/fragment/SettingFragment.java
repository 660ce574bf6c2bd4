/*
 * Hosts the main settings popup, whose list comes from CommonInfo.getSettingOptions. Each option
 * either pushes a detail page into mainSettingContainer, asks for confirmation before clearing
 * data or downloading, or starts an in-app purchase. On creation it registers itself with the
 * parent activity so detail pages can close it through closeSettingCard, which clears that
 * registration after the slide-out animation. Downloads run on ResourceThread and report back
 * through the handler. resThread points at the latest stage started, so downloadCancelled and
 * onDestroy stop that one, and isTrackUpdated records which of the two stages has finished.
 */
package com.lanvetec.common.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnenex.util.IabResult;
import com.pelnenex.util.InAppHandler;
import com.pelnenex.util.InAppManager;
import com.lanvetec.common.CommonInfo;
import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.util.ClearDataThread;
import com.lanvetec.util.ConfirmInterface;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.ResourceThread;
import com.lanvetec.util.SettingAdapter;

import java.util.ArrayList;

/**
 * Base class for settings fragment.
 * 
 */
public abstract class SettingFragment extends WDFragment implements View.OnClickListener,
		DWInterface, ConfirmInterface, InAppHandler {

	// objects
	private Handler handler;
	private ArrayList<HDetailInfo> settingList;
	private SettingAdapter settingAdapter;
	private ResourceThread resThread;
	private ClearDataThread dataThread;
    private InAppManager inAppManager;

	// ui objects
	private LinearLayout popUpContainer;
	private Button btnClose;

	// variables
    private boolean isTrackUpdated = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View finalView = inflater.inflate(R.layout.tab_setting, container,
				false);

		// Consumes every touch so nothing under the popup reacts while it is open.
		finalView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		return finalView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The layout flag comes first, then the base init, then the handler, which must exist
		// before any thread posts to getHandler.
		setDefaultLayout(false);
		super.init();

        initHandler();

		// set objects
		setDWInterface(this);
		// Registers this fragment for the cancel and confirm callbacks implemented below as
		// downloadCancelled and doConfirm.
		setConfirmInterface(this);

		settingList = CommonInfo.getSettingOptions();
		settingAdapter = new SettingAdapter(getActivity(),
				R.layout.tabsetting_detail, settingList);

		setListAdapter(settingAdapter);
		
		// set views
		popUpContainer = (LinearLayout) getView().findViewById(
                R.id.popUpContainer);
		btnClose = (Button) getView().findViewById(R.id.btnDone);

		// initialize ui values
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setOnClickListener(this);

		// set the setting fragment in the parent
		getParent().setSettingFg(this);
	}

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void initHandler() {
        // The Handler binds to the calling thread's looper, which is the main thread here (called
        // from onActivityCreated). Messages therefore run on the UI thread and may touch the
        // progress dialog.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                // Message 500 arrives twice in the download flow: once after resources (request
                // 103), which starts the track update (104), and once after that, which closes the
                // dialog. doConfirm resets isTrackUpdated, so a second download does the same.
                case CoreConstants.DOWNLOAD_DONE:
                    // first completion updates all tracks, the next one closes the dialog
                    if(!isTrackUpdated) {
                        updateAllTrack();
                        isTrackUpdated = true;
                    } else
                        getProgressDialog().dismiss();
                    break;
                // The sender puts the progress text in msg.obj, and a null obj would throw on
                // toString.
                case CoreConstants.DOWNLOAD_NOTIFY:
                    // update the progress message
                    getProgressDialog().setMessage(msg.obj.toString());
                    break;
                }
                // Returning true marks every message as handled; unknown codes are silently
                // ignored.
                return true;
            }
        });
    }
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        // Any exception while handling a row, such as a missing or non-Integer tag, is printed and
        // the click is dropped.
        try {
            int curOption = (Integer) v.getTag();
            switch (curOption) {
                case CoreConstants.SETTING_FLASH:
                    callSettingFlashFg();
                    break;
                case CoreConstants.SETTING_WORDVIEW:
                    callSettingWordFg();
                    break;
                case CoreConstants.SETTING_CL_PROGRESS:
                    // The message, the button label and the public method to run on confirm are
                    // all set before the dialog opens. The method is named by string, so renaming
                    // doClearProgress or doClearWdbank breaks these rows.
                    setMessage("Are you sure you want to reset all your scores?");
                    setConfirmName("Clear");
                    setConfirmMethod(getClass(), "doClearProgress");
                    showDialog(CoreConstants.DIALOG_CONFIRM);
                    break;
                case CoreConstants.SETTING_CL_WDBANK:
                    setMessage("Are you sure you want to reset your wordbank?");
                    setConfirmName("Clear");
                    setConfirmMethod(getClass(), "doClearWdbank");
                    showDialog(CoreConstants.DIALOG_CONFIRM);
                    break;
                // A network connection is checked first; without one, dialog 105 is shown and no
                // purchase starts.
                case 606:
                    if(!CoreApplication.isNetworkConnected()) {
                        showDialog(105);
                        return;
                    }

                    // call purchase screen
                    inAppManager = new InAppManager(this);
                    // this is passed as the InAppHandler, so purchase results reach
                    // handleInAppMessage. Each click creates a new manager, and onDestroy releases
                    // the last one.
                    inAppManager.callPlayService(getActivity(), 6002);
                    break;
                case CoreConstants.SETTING_DW_ALL:
                    if(!CoreApplication.isNetworkConnected()) {
                        showDialog(CoreConstants.DIALOG_NO_NETWORK);
                        return;
                    }

                    // show the all download alert
                    setMessage("All images and media files will be downloaded. Depending on your internet connection, this may take some time. Are you sure you want to download everything now?");
                    setConfirmName("Download");

                    // No confirm method is named for this row; the download itself is started by
                    // doConfirm.
                    showDialog(CoreConstants.DIALOG_CONFIRM);
                    break;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Public because it is looked up by name through setConfirmMethod. The clear runs on a
	 * ClearDataThread that is given this fragment, keeping the work off the UI thread.
	 */
	public void doClearProgress() {
		dataThread = new ClearDataThread(this, ClearDataThread.CLEAR_PROGRESS);
		dataThread.start();
	}
	
	/**
	 * Same pattern as doClearProgress, for the word bank.
	 */
	public void doClearWdbank() {
		dataThread = new ClearDataThread(this, ClearDataThread.CLEAR_WDBANK);
		dataThread.start();
	}

    /** Call after updating the resources. */
    private void updateAllTrack() {
        // Second download stage, started by the handler after the first DOWNLOAD_DONE. Reassigning
        // resThread makes downloadCancelled and onDestroy act on this stage.
        resThread = new ResourceThread(this, ResourceThread.UPDATE_DWTRACK);
        resThread.start();
    }
	
	@Override
	public void doConfirm() {
		// set the indicator message
		setMessage("Downloading word resources.");
		// The progress dialog is shown before the thread starts, so the first DOWNLOAD_NOTIFY
		// finds it open.
		showDialog(CoreConstants.DIALOG_PROGRESS);

		// Must be reset before the thread starts; otherwise the first DOWNLOAD_DONE of this run
		// would find it true, close the dialog and skip the track update.
		isTrackUpdated = false;
		resThread = new ResourceThread(this, ResourceThread.ALL_RESOURCE);
		resThread.start();
	}
	
	private void callSettingFlashFg(){
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		SettingFlashFragment settingFlashFg = getSettingFlashFg();
		
		// set animations
		transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, 
										R.anim.slide_in_right,R.anim.slide_out_right);

		// Pushed onto the back stack, so one back press returns to this list. This is why detail
		// pages close the whole popup with closeSettingCard(2).
		transaction.replace(R.id.mainSettingContainer, settingFlashFg);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	private void callSettingWordFg(){
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		SettingWordFragment settingWdFg = getSettingWordFg();
		
		// set animations
		transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, 
										R.anim.slide_in_right,R.anim.slide_out_right);

		// Same back-stack pattern as callSettingFlashFg.
		transaction.replace(R.id.mainSettingContainer, settingWdFg);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout(newConfig.orientation);
	}
	
	private void updateLayout(int curOrientation){}

	@Override
	public void onClick(View v) {
        // Only the done button is registered, so any click here closes the popup with a single
        // back press.
        closeSettingCard(1);
	}

    /** closes the setting card
     * @param backCount the number of back stack entries to pop */
    public void closeSettingCard(final int backCount) {
        Animation closeAnimation = AnimationUtils.loadAnimation(
                getActivity(), R.anim.slide_down_in);
        closeAnimation.setDuration(600);

        // The back presses and the reference reset wait for onAnimationEnd, so the popup stays
        // visible for the full 600 ms slide.
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                for(int x = 0; x < backCount; x++)
                    getParent().onBackPressed();

                // Cleared last, so getSettingFg still returns this fragment until the popup is
                // gone.
                getParent().setSettingFg(null);
            }
        });

        popUpContainer.startAnimation(closeAnimation);
    }

	@Override
	public void downloadCancelled() {
		// Cancels whichever stage is running and drops the reference. resThread must be non-null
		// here, so this applies only while a download is active.
		resThread.cancelDownloading();
		resThread = null;
	}

    @Override
    public void handleInAppMessage(boolean isSuccess, IabResult result) {
        if(!isSuccess) {
            // show in-app alert
            setMessage("Failed \n " + result);
            showDialog(104);

        } else {
            upgradeAppVersion();
        }
    }
	
	@Override
	public void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		// Releases the purchase manager created by the purchase row, if one exists.
		if(inAppManager != null){
            inAppManager.destoryManager();
            inAppManager = null;
        }

		super.onDestroy();
	}
	
	/** Fragments shown from the settings list */
	public abstract SettingFlashFragment getSettingFlashFg();
	public abstract SettingWordFragment getSettingWordFg();
}
