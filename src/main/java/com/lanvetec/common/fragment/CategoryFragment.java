/*
 * Lists the cached word categories and opens a category's detail screen once that category's media
 * has been downloaded. In the lite version an upgrade row is put at position 0, and tapping it or
 * a locked row starts an in-app purchase instead. A tap on an undownloaded category asks for
 * confirmation, and doConfirm then starts a ResourceThread. Its progress, failure and completion
 * messages are handled by the handler built in initHandler. selectedCat is shared state:
 * onListItemClick must set it before doConfirm, the DOWNLOAD_DONE branch or callDetailFg read it.
 */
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
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CategoryAdapter;
import com.lanvetec.util.ConfirmInterface;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DWInterface;
import com.lanvetec.util.ResourceThread;

import java.util.ArrayList;

/**
 * 
 * @info This is the caterogy fragment where user can choose category for
 *       flashcards and detail
 */
public class CategoryFragment extends WDFragment implements View.OnClickListener,
		DWInterface, ConfirmInterface, InAppHandler {

	/**
	 * Built over catList itself, so inserts into catList followed by notifyDataSetChanged show up
	 * in the list.
	 */
	private CategoryAdapter catAdapter;
	/**
	 * Skips the refresh on the first onResume, because init has just filled the adapter.
	 */
	private boolean isFirstTime = true;
	/**
	 * Set in doConfirm; downloadCancelled sets it back to null, so onDestroy cancels only a
	 * download that was not already cancelled.
	 */
	private ResourceThread resThread;
	private SharedPreferences pref;
	/**
	 * Created only when the upgrade row or a locked row is tapped; onActivityResult forwards
	 * results only while it is set.
	 */
	private InAppManager inAppManager;
	/**
	 * The row last tapped; read later by doConfirm, by the DOWNLOAD_DONE branch and by
	 * callDetailFg.
	 */
	private Category selectedCat;

	private Handler handler;

	@Override
	public Handler getHandler() {
		// Null until init has called initHandler.
		return handler;
	}

	private ArrayList<Category> catList;

	@Override
	protected void init() {
		super.init();
		// Copying the map values into a new list lets initLiteVersion insert at index 0 without
		// changing the cache.
		catList = new ArrayList<Category>(CacheManager.getCategoryMap()
				.values());
		pref = CoreApplication.getPreferences();
		setLeftBarTitle("Categories");
		setDWInterface(this);
		setConfirmInterface(this);
		getBackButton().setVisibility(View.VISIBLE);
		// The upgrade row is inserted before the adapter is built, so position 0 is always that
		// row in the lite version.
		if (getClient().isLiteVersion()) {
			initLiteVersion();
		}

		catAdapter = new CategoryAdapter(getParent(),
				R.layout.common_listdetail, catList);
		setListAdapter(catAdapter);
		initHandler();
		getBackButton().setOnClickListener(this);
	}

	/**
	 * 
	 * @info add first category as upgradation item
	 */
	private void initLiteVersion() {
		HDetailInfo hInfo = getFirstHeaderObject();
		Category upgradeCat = new Category();
		// Id -1 keeps the row apart from real categories; in the lite version position 0 never
		// reaches the download branch, so no flag is stored under "-1".
		upgradeCat.setId(-1);
		upgradeCat.setName(hInfo.getTitle());
		upgradeCat.setDescription(hInfo.getSubTitle());
		upgradeCat.setCategoryId(hInfo.getImageId());
		catList.add(0, upgradeCat);
		getDoneButton().setVisibility(View.INVISIBLE);
	}

	private HDetailInfo getFirstHeaderObject() {
		// Needs at least one header option; on an empty list get(0) throws.
		return CommonInfo.getHeaderOptions().get(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirstTime) {
			catAdapter.notifyDataSetChanged();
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
	public void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CoreConstants.DOWNLOAD_NOTIFY:
					// msg.obj must be non-null, since its toString becomes the progress text.
					getProgressDialog().setMessage(msg.obj.toString());
					break;
				case CoreConstants.DOWNLOAD_FAILED:
					getProgressDialog().dismiss();
					showDialog(CoreConstants.DIALOG_DOWNLOAD_FAILED);
					break;
				case CoreConstants.DOWNLOAD_DONE:
					SharedPreferences.Editor editor = pref.edit();
					// The flag key is the category id as text, e.g. id 7 gives key "7", so the
					// next tap on that category skips the download and opens the detail screen
					// directly.
					editor.putBoolean(String.valueOf(selectedCat.getId()), true);
					editor.commit();
					getProgressDialog().dismiss();
					callDetailFg();
					break;
				case CoreConstants.CACHE_COMPLETED:
					catAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				// Returning true marks every message as handled, including unknown ones.
				return true;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position 0 in the lite version is the upgrade row and the categories past the free ones
		// are locked, as on the phone; both start the purchase flow instead of opening a category.
		if (getClient().isLiteVersion() && (position == 0 || position > 2)) {
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(105);
			} else {
				inAppManager = new InAppManager(this);
				// Each tap makes a new manager and passes this fragment as its InAppHandler; the
				// purchase result comes back through onActivityResult.
				inAppManager.callPlayService(getActivity(), 6001);
			}
		} else {
			boolean isDownloaded;
			// The tag must be the Category set on the row view by the adapter.
			selectedCat = (Category) v.getTag();
			// Defaults to false, so a category with no stored flag is treated as not downloaded.
			isDownloaded = pref.getBoolean(String.valueOf(selectedCat.getId()),
					false);
			if (!isDownloaded) {
				if (!CoreApplication.isNetworkConnected()) {
					showDialog(CoreConstants.DIALOG_NO_NETWORK);
				} else {
					setMessage("We need to download images & media files for this group of words. Depending on your internet connection, this may take some time. You can also download all images & media files at once on the Settings screen.");
					setConfirmName("Download");
					// The download starts only if the user confirms, through doConfirm, which init
					// registered with setConfirmInterface.
					showDialog(CoreConstants.DIALOG_CONFIRM);
				}
			} else {
				callDetailFg();
			}
		}
	}

	@Override
	public void doConfirm() {
		setMessage("Downloading word resources.");
		showDialog(CoreConstants.DIALOG_PROGRESS);
		resThread = new ResourceThread(this, ResourceThread.WORD_RESOURCE);
		// False marks the resource as a category; CourseFragment passes true for a level.
		resThread.setIsLevel(false);
		resThread.setDBInterface(selectedCat);
		resThread.start();
	}

	/**
	 * 
	 * @info This method will intent to CatDetail Fragment
	 */
	private void callDetailFg() {
		Bundle cData = new Bundle();
		cData.putInt(getString(R.string.catId), selectedCat.getId());
		// The flag is added only when the name matches the client's unique category name, ignoring
		// case; otherwise the key is absent from the bundle.
		if (selectedCat.getName().equalsIgnoreCase(getClient().getUniqueCat())) {
			cData.putBoolean(getString(R.string.isUniqueCategory), true);
		}
		getParent().initFragment(FGInfo.FG_CATDETAIL,
				FGInfo.STATE_REPLACE_BACK, cData);
	}

	@Override
	public void downloadCancelled() {
		// Assumes a download was started, so resThread is not null.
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
			// The IabResult text follows "Failed" in the dialog message.
			setMessage("Failed \n " + result);
			showDialog(104);
		} else {
			upgradeAppVersion();
		}
	}

	/*
	 * @info - This method is in app purchase result listener, call when purchase
	 * is done.
	 * 
	 * @see android.support.v4.app.Fragment#onActivityResult(int,
	 * int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (inAppManager != null) {
			// If the manager does not claim the result, it goes to the superclass handler.
			if (!inAppManager.handlePurchaseResult(requestCode, resultCode, data)) {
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
			// Releases the billing manager; nulling it stops onActivityResult from using it later.
			inAppManager.destoryManager();
			inAppManager = null;
		}
		super.onDestroy();
	}

}
