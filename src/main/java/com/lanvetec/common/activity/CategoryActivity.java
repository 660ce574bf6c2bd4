/*
 * Lists vocabulary categories from the cache and sends each tap to a detail screen, a resource
 * download, an in-app purchase or an external link. init builds the row list, adds an upgrade row
 * and an optional ad row in the lite edition, then binds the adapter and the handler. onItemClick
 * picks the action from the row position and the edition. A download runs on a ResourceThread
 * started by doConfirm, and the handler reacts to its messages by marking the category as
 * downloaded in shared preferences and opening the detail screen. Subclasses supply the detail
 * intent and may supply a splash intent for upgrades.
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
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CategoryAdapter;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.ResourceThread;

import java.util.ArrayList;

/**
 * The Class CategoryActivity.
 */
public abstract class CategoryActivity extends WDListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DWInterface, InAppHandler {

	/**
	 * Rows shown by the adapter. In the lite edition it also holds synthetic rows with id -1
	 * (upgrade) and -2 (ad), so list positions do not map one to one onto cached categories.
	 */
	private ArrayList<Category> catList;
	private CategoryAdapter catAdapter;
	private Handler handler;
	/**
	 * Category of the last tapped row. doConfirm downloads for it and the handler marks and opens
	 * it, so it must be set before either runs.
	 */
	private Category selectedCat;
	/**
	 * Current download thread, or null after downloadCancelled. onDestroy cancels it if it is
	 * still set.
	 */
	private ResourceThread resThread;
	/**
	 * Created again on each purchase tap. onActivityResult and onDestroy act on it only when it is
	 * non-null.
	 */
	private InAppManager inAppManager;

	private LinearLayout mainTitleContentArea;
	private AdView adView;
	/**
	 * Lets onResume skip the redraw on the first resume, right after init has bound fresh data.
	 */
	private boolean isFirstTime = true;

	/**
	 * Holds one boolean per category, keyed by the category id as text (id 7 gives key "7"), which
	 * becomes true once its resources are downloaded.
	 */
	private SharedPreferences pref;

	private IWDClient client;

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

		// The list is a new ArrayList over the cache map's values, so rows inserted below do not
		// alter the map. Row order follows the map's iteration order.
		catList = new ArrayList<Category>(CacheManager.getCategoryMap()
				.values());
		pref = CoreApplication.getPreferences();
		client = CoreApplication.getClient();
		setWDTitle("Categories");
		setDWInterface(this);

		getBackButton().setVisibility(View.VISIBLE);

		// Order matters here. The upgrade row goes in at index 0 first, so the ad row inserted
		// next at index 5 follows four real categories at positions 1 to 4.
		if (client.isLiteVersion()) {
			initLiteVersion();
			if(CommonInfo.IsAvailableLanguages()) {
				initAdScreen();
			}
		}

		// The adapter is built only after the synthetic rows are inserted, so it sees the final
		// list.
		catAdapter = new CategoryAdapter(getContext(),
				R.layout.common_listdetail, catList);
		setListAdapter(catAdapter);
		initHandler();
	}

	private void initLiteVersion() {
		// Builds the upgrade row from the first header option. Its id of -1 marks it as not a real
		// category, and its category id field carries the header's image id.
		HDetailInfo hInfo = getFirstHeaderObjet();
		Category upgradeCat = new Category();
		upgradeCat.setId(-1);
		upgradeCat.setName(hInfo.getTitle());
		upgradeCat.setDescription(hInfo.getSubTitle());
		upgradeCat.setCategoryId(hInfo.getImageId());
		catList.add(0, upgradeCat);
		// The Done button is not used in the lite version, so hide it
		getDoneButton().setVisibility(View.INVISIBLE);

		initAdmob();
	}

	private void initAdScreen() {
		// Builds the ad row from the last header option, with id -2. add(5, ...) needs at least
		// five rows already present (the upgrade row plus four categories), otherwise it throws
		// IndexOutOfBoundsException.
		HDetailInfo hInfo = getLastObject();
		Category adCategory = new Category();
		adCategory.setId(-2);
		adCategory.setName(hInfo.getTitle());
		adCategory.setDescription("Access 100s of Audio & Video Lessons");
		adCategory.setCategoryId(hInfo.getImageId());
		catList.add(5, adCategory);
	}

	private void initAdmob() {
		mainTitleContentArea = (LinearLayout) findViewById(R.id.mainTitleContentArea);

		// addView at index 1 requires the title content area to already hold at least one child,
		// or it throws.
		adView = new AdView(this,AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// Place the ad view right below the title
		mainTitleContentArea.addView(adView, 1);
		adView.loadAd(new AdRequest());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirstTime) {
			catAdapter.notifyDataSetChanged();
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
		// Throws if the header options list is empty.
		return CommonInfo.getHeaderOptions().get(0);
	}

	private HDetailInfo getLastObject() {
		// The index is getSize() - 1, so a size of 0 gives -1 and get throws.
		return CommonInfo.getHeaderOptions().get(CommonInfo.getSize() - 1);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here. Every other click goes to the parent class.
		if (v.getId() == R.id.btnBack) {
			onBackPressed();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int clickPos,
			long row) {
		// In the lite edition, a tap on the upgrade row at position 0 starts a purchase when
		// online. This case never reads a Category from the view tag.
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
			// Expects the tapped view's tag to hold that row's Category.
			selectedCat = (Category) view.getTag();
			System.out.println("SSSSSSSSS selectedCat:: "+selectedCat.getId());
			if (client.isLiteVersion()) {
				// Lite routing by position works as follows. Position 5 opens the external link
				// when the ad row exists, any other position above 2 starts a purchase, and
				// positions 1 and 2 behave as in the full edition. For example, without the ad
				// row, position 5 is a locked category and goes to the purchase flow.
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
					// The default of false means a category that was never downloaded asks to
					// download first. Confirming the dialog leads to doConfirm.
					boolean isDownloaded = pref.getBoolean(
							String.valueOf(selectedCat.getId()), false);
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
				// In the full edition, any row opens once its resources are marked as downloaded;
				// otherwise the download prompt appears.
				boolean isDownloaded = pref.getBoolean(
						String.valueOf(selectedCat.getId()), false);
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
	 * This runs when the user confirms the download dialog. It downloads resources for selectedCat
	 * only, with setIsLevel(false) marking it as a category rather than a level.
	 */
	@Override
	public void doConfirm() {
		setMessage("Downloading word resources.");
		showDialog(CoreConstants.DIALOG_PROGRESS);

		resThread = new ResourceThread(this, ResourceThread.WORD_RESOURCE);
		resThread.setIsLevel(false);
		resThread.setDBInterface(selectedCat);
		// The progress dialog shown above is dismissed by the handler on DOWNLOAD_DONE or
		// DOWNLOAD_FAILED.
		resThread.start();
	}

	private void callDetailActivity() {
		Intent catIntent = getCatDetailIntent();
		// The detail screen gets the category id. A category whose name equals the client's unique
		// category name, ignoring case, also gets a flag.
		catIntent.putExtra(getString(R.string.catId), selectedCat.getId());
		if (selectedCat.getName().equalsIgnoreCase(client.getUniqueCat())) {
			catIntent.putExtra(getString(R.string.isUniqueCategory), true);
		}
		startActivity(catIntent);
	}

	@Override
	public void initHandler() {
		// Handler(Callback) binds to the looper of the thread that calls initHandler, so messages
		// are handled there. Each message, including an unknown code, is consumed by returning
		// true.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CoreConstants.DOWNLOAD_FAILED:
					getProgressDialog().dismiss();
					showDialog(CoreConstants.DIALOG_DOWNLOAD_FAILED);
					break;
				case CoreConstants.DOWNLOAD_DONE:
					// The flag is stored before the detail screen opens, so later taps on this
					// category skip the download prompt. commit writes synchronously.
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean(String.valueOf(selectedCat.getId()), true);
					editor.commit();

					getProgressDialog().dismiss();
					callDetailActivity();
					break;
				case CoreConstants.DOWNLOAD_NOTIFY:
					// Replaces the dialog text with the progress text carried in msg.obj.
					getProgressDialog().setMessage(msg.obj.toString());
					break;
				case CoreConstants.CACHE_COMPLETED:
					// Redraws the rows after the cache fills, without rebuilding catList.
					catAdapter.notifyDataSetChanged();
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void downloadCancelled() {
		// Expects a thread started by doConfirm. Clearing the field stops onDestroy from
		// cancelling the same thread again.
		resThread.cancelDownloading();
		resThread = null;
	}

	public abstract Intent getCatDetailIntent();

	public Intent getSplashIntent() {
		// Returns null by default. Subclasses override it to choose the intent passed to
		// upgradeAppVersion after a successful purchase.
		return null;
	}

	@Override
	public void handleInAppMessage(boolean isSuccess, IabResult result) {
		if (!isSuccess) {
			// A failure only updates the stored message text with the billing result. A success
			// hands the splash intent to upgradeAppVersion.
			setMessage("Failed \n " + result);
		} else {
			upgradeAppVersion(getSplashIntent());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach super only when a purchase manager exists and does not claim the request.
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
		// The ad view and the purchase manager are released before super.onDestroy. The manager is
		// set to null so later callbacks skip it.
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
