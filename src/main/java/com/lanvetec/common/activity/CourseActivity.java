/*
 * Lists course levels from the cache and sends each tap to a level detail screen, a resource
 * download, an in-app purchase or an external link. init copies the cached levels, adds an upgrade
 * row and an optional ad row in the lite edition, then binds the adapter and the handler.
 * onItemClick routes by row position and edition. doConfirm starts a ResourceThread for the chosen
 * level, and the handler reacts to its messages by recording the level as downloaded in shared
 * preferences and opening the detail screen. Subclasses supply the detail intent and may supply a
 * splash intent for upgrades.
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
import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.CourseAdapter;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.ResourceThread;

import java.util.ArrayList;

/**
 * This is an abstract class for CourseActivity
 * 
 */
public abstract class CourseActivity extends WDListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DWInterface, InAppHandler {

	/**
	 * Created by initHandler, which init calls last, so it stays null until init finishes.
	 */
	private Handler handler;
	/**
	 * Current download thread, or null once downloadCancelled runs. onDestroy cancels it if it is
	 * still set.
	 */
	private ResourceThread resThread;
	// In case of complete app level will be used to represent Course
	private CourseAdapter courseAdapter;
	/**
	 * Rows shown by the adapter. In the lite edition it includes synthetic rows with id -1
	 * (upgrade) and -2 (ad), so positions are not plain level indexes.
	 */
	private ArrayList<WDLevel> levelList;
	/**
	 * Level of the last tapped row. doConfirm and the DOWNLOAD_DONE handler both read it, so a row
	 * must have been tapped first.
	 */
	private WDLevel selectedLevel;
	/**
	 * Stores a boolean per level, keyed by the level id as text (id 3 gives key "3"), set to true
	 * after a finished download.
	 */
	private SharedPreferences pref;

	private IWDClient client;
	/**
	 * Created again on each purchase tap. Later callbacks use it only when it is non-null.
	 */
	private InAppManager inAppManager;

	private LinearLayout mainTitleContentArea;
	private AdView adView;
	/**
	 * Makes the first onResume skip a redraw, since init has just bound the data.
	 */
	private boolean isFirstTime = true;

	@Override
	public Handler getHandler() {
		return this.handler;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void init() {
		super.init();
		// A new list over the cache map's values, so inserting synthetic rows leaves the map
		// unchanged. Row order follows the map's iteration order.
		levelList = new ArrayList<WDLevel>(CacheManager.getLevelMap().values());

		pref = CoreApplication.getPreferences();
		client = CoreApplication.getClient();
		setWDTitle("Courses");
		// Implementing an interface between CommonActivity and sub-class
		setDWInterface(this);

		getBackButton().setVisibility(View.VISIBLE);

		// The upgrade row is inserted before the ad row, so index 5 counts it. The ad row
		// therefore follows four real levels at positions 1 to 4.
		if (client.isLiteVersion()) {
			initLiteVersion();
			if (CommonInfo.IsAvailableLanguages()) {
				initAdScreen();
			}
		}
		// Built after all insertions, so the adapter shows the final list.
		courseAdapter = new CourseAdapter(this, R.layout.common_listdetail,
				levelList);
		setListAdapter(courseAdapter);
		initHandler();
	}

	private void initLiteVersion() {
		// Uses the first header option for the upgrade row's title, subtitle and image id. Its id
		// of -1 marks it as not a real level.
		HDetailInfo hInfo = getFirstHeaderObjet();
		WDLevel upgradeLevel = new WDLevel();
		upgradeLevel.setId(-1);
		upgradeLevel.setName(hInfo.getTitle());
		upgradeLevel.setDescription(hInfo.getSubTitle());
		upgradeLevel.setCategoryId(hInfo.getImageId());
		levelList.add(0, upgradeLevel);
		// The Done button is not used in the lite version, so hide it
		getDoneButton().setVisibility(View.INVISIBLE);

		initAdmob();
	}
	
	private void initAdScreen() {
		// Uses the last header option for the ad row, with id -2. add(5, ...) throws
		// IndexOutOfBoundsException unless the list already holds at least five rows.
		HDetailInfo hInfo = getLastObject();
		WDLevel adLevel = new WDLevel();
		adLevel.setId(-2);
		adLevel.setName(hInfo.getTitle());
		adLevel.setDescription("Access 100s of Audio & Video Lessons");
		adLevel.setCategoryId(hInfo.getImageId());
		levelList.add(5, adLevel);
	}

	private void initAdmob() {
		mainTitleContentArea = (LinearLayout) findViewById(R.id.mainTitleContentArea);

		// addView at index 1 needs the title content area to already contain a child; otherwise it
		// throws.
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// Place the ad view right below the title
		mainTitleContentArea.addView(adView, 1);
		
		adView.loadAd(new AdRequest());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes redraw the rows from levelList so they reflect changes made while another
		// screen was in front.
		if (!isFirstTime) {
			courseAdapter.notifyDataSetChanged();
		}
		isFirstTime = false;
	}

	@Override
	protected void bindListener() {
		super.bindListener();
		getBackButton().setOnClickListener(this);
		getListView().setOnItemClickListener(this);
	}

	private HDetailInfo getFirstHeaderObjet() {
		// Throws when the header options list is empty.
		return CommonInfo.getHeaderOptions().get(0);
	}

	private HDetailInfo getLastObject() {
		// The index is getSize() - 1, so a size of 0 yields -1 and get throws.
		return CommonInfo.getHeaderOptions().get(CommonInfo.getSize() - 1);
	}
	
	@Override
	public void initHandler() {
		// The Handler binds to the calling thread's looper. Every message, even an unknown code,
		// is consumed by returning true.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CoreConstants.DOWNLOAD_FAILED:
					getProgressDialog().dismiss();
					showDialog(CoreConstants.DIALOG_DOWNLOAD_FAILED);
					break;
				case CoreConstants.DOWNLOAD_DONE:
					// Recording the flag first means later taps on this level open it directly.
					// commit writes synchronously.
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean(String.valueOf(selectedLevel.getId()),
							true);
					editor.commit();

					getProgressDialog().dismiss();
					callDetailActivity();
					break;
				case CoreConstants.DOWNLOAD_NOTIFY:
					// Shows the progress text carried in msg.obj inside the open dialog.
					getProgressDialog().setMessage(msg.obj.toString());
					break;
				case CoreConstants.CACHE_COMPLETED:
					// Redraws the rows once the cache is ready, without rebuilding levelList.
					courseAdapter.notifyDataSetChanged();
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles only the back button and passes other views to the parent class.
		if (v.getId() == R.id.btnBack) {
			onBackPressed();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int clickPos,
			long row) {

		System.out.println("CCCCCCCC position: "+clickPos);
		
		// In the lite edition, position 0 is the upgrade row. It starts a purchase when online and
		// never reads the view tag.
		if (client.isLiteVersion() && clickPos == 0) {
			// Downloading and Payment related actions goes here
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(CoreConstants.DIALOG_NO_NETWORK);
			} else {
				inAppManager = new InAppManager(this);
				inAppManager.callPlayService(this,
						6001);
			}
		} else {
			// The view tag must hold the row's WDLevel.
			selectedLevel = (WDLevel) view.getTag();
			System.out.println("SSSSSSSSS selectedCat:: "+selectedLevel.getId());
			if (client.isLiteVersion()) {
				// Lite routing: position 5 opens the external link only when the ad row exists,
				// any other position above 2 starts a purchase, and positions 1 and 2 act as in
				// the full edition. For example, without the ad row, tapping position 4 or 5 leads
				// to the purchase flow.
				if (clickPos == 5 && CommonInfo.IsAvailableLanguages()) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.url));
					startActivity(i);
				} else if (clickPos > 2) {
					// Downloading and Payment related actions goes here
					if (!CoreApplication.isNetworkConnected()) {
						showDialog(CoreConstants.DIALOG_NO_NETWORK);
					} else {
						inAppManager = new InAppManager(this);
						inAppManager.callPlayService(this,
								6001);
					}
				} else {
					// An absent key reads as false, so a new level prompts for download, and
					// confirming runs doConfirm.
					boolean isDownloaded = pref.getBoolean(
							String.valueOf(selectedLevel.getId()), false);
					if (!isDownloaded) {
						if (!CoreApplication.isNetworkConnected()) {
							showDialog(CoreConstants.DIALOG_NO_NETWORK);
						} else {
							setMessage("We need to download images & media files for this group of words. Depending on your internet connection, this may take some time. You can also download all images & media files at once on the Settings screen.");
							setConfirmName("Download");
							showDialog(CoreConstants.DIALOG_CONFIRM);
						}
					} else {
						callDetailActivity();
					}
				}
			} else {
				// In the full edition every level opens directly once it is marked as downloaded;
				// otherwise the download prompt appears.
				boolean isDownloaded = pref.getBoolean(
						String.valueOf(selectedLevel.getId()), false);
				if (!isDownloaded) {
					if (!CoreApplication.isNetworkConnected()) {
						showDialog(CoreConstants.DIALOG_NO_NETWORK);
					} else {
						setMessage("We need to download images & media files for this group of words. Depending on your internet connection, this may take some time. You can also download all images & media files at once on the Settings screen.");
						setConfirmName("Download");
						showDialog(CoreConstants.DIALOG_CONFIRM);
					}
				} else {
					callDetailActivity();
				}
			}
		}
	}

	/**
	 * This runs when the user confirms the download dialog. It fetches resources for
	 * selectedLevel, with setIsLevel(true) marking it as a level rather than a category.
	 */
	@Override
	public void doConfirm() {
		setMessage("Downloading word resources.");
		showDialog(CoreConstants.DIALOG_PROGRESS);

		resThread = new ResourceThread(this, ResourceThread.WORD_RESOURCE);
		resThread.setIsLevel(true);
		resThread.setDBInterface(selectedLevel);
		// The handler dismisses the progress dialog shown above when DOWNLOAD_DONE or
		// DOWNLOAD_FAILED arrives.
		resThread.start();
	}

	private void callDetailActivity() {
		Intent levelIntent = getCDetailIntent();
		// The detail screen receives the level's index, not its id, which is used only for the
		// download flag.
		levelIntent.putExtra(getString(R.string.levelKey),
				selectedLevel.getLevelIndex());
		startActivity(levelIntent);
	}

	@Override
	public void downloadCancelled() {
		// Expects a thread started by doConfirm. Setting it to null keeps onDestroy from
		// cancelling it again.
		resThread.cancelDownloading();
		resThread = null;
	}

	public abstract Intent getCDetailIntent();

	public Intent getSplashIntent() {
		// Returns null unless a subclass overrides it. The value goes to upgradeAppVersion after a
		// successful purchase.
		return null;
	}

	@Override
	public void handleInAppMessage(boolean isSuccess, IabResult result) {
		if (!isSuccess) {
			// On failure only the stored message text changes, with the billing result appended.
			setMessage("Failed \n " + result);
		} else {
			upgradeAppVersion(getSplashIntent());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super receives the result only when a purchase manager exists and does not handle the
		// request.
		if (inAppManager != null) {
			if (!inAppManager
					.handlePurchaseResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A download still running stops with the screen.
		if (resThread != null)
			resThread.cancelDownloading();
		// The ad view and the purchase manager are released before super.onDestroy, and the
		// manager field is cleared.
		if (adView != null) {
			adView.destroy();
		}
		if (inAppManager != null) {
			inAppManager.destoryManager();
			inAppManager = null;
		}
		super.onDestroy();
	}
}
