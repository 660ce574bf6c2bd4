/*
 * Builds and shows the flashcard deck list as one flat list: a word-bank entry, a "Course Decks"
 * heading, every cached level, a "Category Decks" heading and every cached category, all drawn by
 * FCardListAdapter. In the lite build an upgrade row is placed first, at position 0, and an ad
 * banner is added to the title area. A tap is routed by row position and by the type of the tagged
 * view's object to a purchase flow, the flashcard screen, a category detail or a level detail, and
 * subclasses supply those target intents. Purchase results and teardown pass through the in-app
 * manager when one exists.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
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
import com.lanvetec.pojo.Course;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.DBInterface;
import com.lanvetec.util.FCardListAdapter;

import java.util.ArrayList;

/**
 * 
 * List of flashcard decks: word bank, course decks and category decks.
 *
 */
public abstract class FCardListActivity extends WDListActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, InAppHandler {

	/**
	 * Backing list shared with the adapter; every change must be followed by notifyDataSetChanged
	 * before the list view shows it.
	 */
	private ArrayList<DBInterface> dbiList;
	/**
	 * Created only by a lite-version tap at position 0 while the network is up; it stays null
	 * otherwise, which onActivityResult and onDestroy check.
	 */
	private InAppManager inAppManager;
	/**
	 * Keeps the first onResume from refreshing before the posted list build has run.
	 */
	private boolean isFirstTime = true;
	private IWDClient client;
	private FCardListAdapter fcardListAdapter;
	private AdView adView;
	private LinearLayout mainTitleContentArea;

	@Override
	protected void init() {
		super.init();
		dbiList = new ArrayList<DBInterface>();
		client = CoreApplication.getClient();

		setWDTitle("Flashcards");
		getDoneButton().setBackgroundResource(R.drawable.btn_settings);
		if (client.isLiteVersion()) {
			initLiteVersion();
		}

		fcardListAdapter = new FCardListAdapter(getContext(),
				R.layout.common_listdetail, dbiList);
		setListAdapter(fcardListAdapter);
		// Posting the build runs it later on the UI thread, after init returns, so in the lite
		// build the upgrade row already added at index 0 stays first and the other rows follow it.
		getListView().post(new initListData());

	}

	private void initLiteVersion() {
		// The upgrade row is a Course with id -2 whose name, description and category id carry the
		// first header option's title, subtitle and image id.
		HDetailInfo hInfo = getFirstHeaderObjet();

		Course upgradeItem = new Course();
		upgradeItem.setId(-2);
		upgradeItem.setName(hInfo.getTitle());
		upgradeItem.setDescription(hInfo.getSubTitle());
		upgradeItem.setCategoryId(hInfo.getImageId());
		dbiList.add(0, upgradeItem);

		initAdmob();
	}

	private void initAdmob() {
		// The banner is inserted at child index 1 of the title area and starts loading a generic
		// ad request right away.
		mainTitleContentArea = (LinearLayout) findViewById(R.id.mainTitleContentArea);
		// Create the adView
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Add the adView to the title area
		mainTitleContentArea.addView(adView,1);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes only redraw the existing rows; the entries and the word-bank count built
		// by initListData are not recomputed.
		if (!isFirstTime)
			fcardListAdapter.notifyDataSetChanged();

		isFirstTime = false;
	}

	@Override
	protected void bindListener() {
		super.bindListener();
		getListView().setOnItemClickListener(this);
	}

	@Override
	protected void initHandler() {
		// No need to used handler methods
	}

	/**
	 * Appends the non-upgrade rows in display order; the heading rows are plain Words with id -1
	 * and only a name.
	 */
	private class initListData implements Runnable {

		@Override
		public void run() {
			dbiList.add(getWDBankDetail());

			Word titleObj = new Word();
			titleObj.setId(-1);
			titleObj.setName("Course Decks");
			dbiList.add(titleObj);
			dbiList.addAll(CacheManager.getLevelMap().values());
			Word titleObj1 = new Word();
			titleObj1.setId(-1);
			titleObj1.setName("Category Decks");
			dbiList.add(titleObj1);
			dbiList.addAll(CacheManager.getCategoryMap().values());

			fcardListAdapter.notifyDataSetChanged();
		}
	};

	private HDetailInfo getFirstHeaderObjet() {
		return CommonInfo.getHeaderOptions().get(0);
	}

	/**
	 * The word-bank entry's size is the count of cached word-bank words and its file code comes
	 * from the last of them; for example, three cached words give size 3 and the third word's file
	 * code. With no words the file code is left unset.
	 */
	private Word getWDBankDetail() {
		Word wdbank = new Word();
		ArrayList<Word> banklist= new ArrayList<Word>();
		banklist.addAll(CacheManager.getWdBankMap().values());
		if(banklist.size() > 0) {
			wdbank.setFileCode(banklist.get(banklist.size()-1).getFileCode());
		}
		wdbank.setWdBankSize(banklist.size());
		wdbank.setName("Word Bank");
		return wdbank;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void callDoneBtnEvent() {
		callFlashSettingActivity();
	}

	private void callFlashSettingActivity() {
		Intent intent = getSettingFlashIntent();
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// In the lite build position 0 is the upgrade row, so it starts the purchase flow with
		// request code 6001, or shows the no-network dialog when offline; each such tap makes a
		// new manager.
		if (client.isLiteVersion() && position == 0) {
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(CoreConstants.DIALOG_NO_NETWORK);
			} else {
				inAppManager = new InAppManager(this);
				inAppManager.callPlayService(this, 6001);
			}
		} else 	if (view.getTag() != null) {
			// Other rows are routed by the type of the object in the clicked view's tag; a row
			// without a tag does nothing.
			DBInterface dbi =(DBInterface) view.getTag();

			if (dbi instanceof Word) {
				callFcardActivity();
			} else if (dbi instanceof Category) {
				boolean isUniqueParent = false;
				// A category whose name matches the client's unique category, ignoring case, is
				// flagged so the detail screen gets the extra.
				if(dbi.getName().equalsIgnoreCase(client.getUniqueCat())) {
					isUniqueParent = true;
				}
				callCatDetailActivity(dbi.getId(),isUniqueParent);
			} else if (dbi instanceof WDLevel) {
				callLevelDetailActivity(((WDLevel) dbi).getLevelIndex());
			}

		}
	}

	private void callFcardActivity() {
		// Sends the ids of all cached word-bank words, in map value order, to the flashcard screen
		// for a result; with an empty bank it sets the warning text first, because the warn dialog
		// reads it through getMessage.
		ArrayList<Word> banklist= new ArrayList<Word>(CacheManager.getWdBankMap().values());
		ArrayList<Integer> idList = new ArrayList<Integer>();
		if(banklist.size() > 0) {
			for (Word wd : banklist) {
				idList.add(wd.getId());
			}
			Intent intent = getFCardIntent();
			intent.putExtra(getString(R.string.parentIsLevel), false);
			intent.putExtra(getString(R.string.wdObjIdList), idList);
			startActivityForResult(intent, CoreConstants.RESULT_FCARD);
		} else {
			this.setMessage("Word Bank is Empty!");
			showDialog(CoreConstants.DIALOG_WARN);
		}
	}

	private void callCatDetailActivity(int mainCatId,boolean isUniqueCategory) {
		Intent catIntent = getCatDetailIntent();
		catIntent.putExtra(getString(R.string.catId), mainCatId);
		// The extra is added only when true, so for any other category the receiver finds it
		// absent rather than false.
		if(isUniqueCategory) {
			catIntent.putExtra(getString(R.string.isUniqueCategory), true);
		}
		startActivity(catIntent);
	}

	private void callLevelDetailActivity(int levelIndex) {
		Intent levelIntent = getCDetailIntent();
		levelIntent.putExtra(getString(R.string.levelKey), levelIndex);
		startActivity(levelIntent);
	}

	public abstract Intent getCDetailIntent();

	public abstract Intent getFCardIntent();

	public abstract Intent getSettingFlashIntent();

	public abstract Intent getCatDetailIntent();

	public Intent getSplashIntent() {
		return null;
	}

	@Override
	public void handleInAppMessage(boolean isSetupOK, IabResult result) {
		// On failure only the message text is stored, together with the result; on success the
		// upgrade runs with getSplashIntent, which is null unless a subclass overrides it.
		if (!isSetupOK) {
			setMessage("Failed \n " + result );
		} else {
			upgradeAppVersion(getSplashIntent());
		}
	}

	/**
	 * The in-app manager gets the first chance at each result; the base handling runs only when a
	 * manager exists and reports that it did not consume the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (inAppManager != null
				&& !inAppManager.handlePurchaseResult(requestCode, resultCode,
						data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// The ad view and the in-app manager are released before the base teardown, and the
		// manager reference is cleared after release.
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
