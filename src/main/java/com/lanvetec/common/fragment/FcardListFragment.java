package com.lanvetec.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * @info This is list flash cards fragment, where user can view a list of
 *       category and level to learn flash cards
 */
public abstract class FcardListFragment extends WDFragment implements
		InAppHandler {

	/**
	 * Rows are: optional upgrade item, word bank summary, "Course Decks" header, levels, "Category
	 * Decks" header, categories.
	 */
	private FCardListAdapter fcardListAdapter;
	private ArrayList<DBInterface> dbiList;
	private boolean isFirstTime = true;
	private InAppManager inAppManager;

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void initHandler() {
	}

	@Override
	protected void init() {
		super.init();
		dbiList = new ArrayList<DBInterface>();
		setLeftBarTitle("Flashcards");
		getBackButton().setVisibility(View.INVISIBLE);
		if (getClient().isLiteVersion()) {
			initLiteVersion();
		}
		fcardListAdapter = new FCardListAdapter(getParent(),
				R.layout.common_listdetail, dbiList);
		setListAdapter(fcardListAdapter);
		// Posted to the list view so the rows are filled after init() returns and the view is
		// attached; until then only the upgrade row exists.
		getListView().post(new initListData());
	}

	/**
	 * 
	 * @info add first item as upgradation item
	 */
	private void initLiteVersion() {
		HDetailInfo hInfo = getFirstHeaderObject();
		Course upgradeItem = new Course();
		// Id -2 marks the upgrade row, keeping it apart from the -1 used by section headers.
		upgradeItem.setId(-2);
		upgradeItem.setName(hInfo.getTitle());
		upgradeItem.setDescription(hInfo.getSubTitle());
		upgradeItem.setCategoryId(hInfo.getImageId());
		dbiList.add(0, upgradeItem);
	}

	private HDetailInfo getFirstHeaderObject() {
		// Requires at least one header option; get(0) throws on an empty list.
		return CommonInfo.getHeaderOptions().get(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows init(), which already triggers its own refresh from the posted
		// task.
		if (!isFirstTime) {
			fcardListAdapter.notifyDataSetChanged();
		}
		isFirstTime = false;
	}

	/**
	 * 
	 * @info This method, get all Word bank details to show on category list
	 * @return - Word
	 */
	private Word getWDBankDetail() {
		Word wdbank = new Word();
		ArrayList<Word> banklist = new ArrayList<Word>();
		// The file code is taken from the last map value, so which word supplies it depends on the
		// map's iteration order.
		banklist.addAll(CacheManager.getWdBankMap().values());
		// Empty bank: no file code is set and the size is 0, but the summary row is still added.
		if (banklist.size() > 0) {
			wdbank.setFileCode(banklist.get(banklist.size() - 1).getFileCode());
		}
		wdbank.setWdBankSize(banklist.size());
		wdbank.setName("Word Bank");
		return wdbank;
	}

	private class initListData implements Runnable {

		@Override
		public void run() {
			/* Add word bank details */
			dbiList.add(getWDBankDetail());

			/* Add title details */
			Word titleObj = new Word();
			// Id -1 marks a section header row rather than a real word.
			titleObj.setId(-1);
			titleObj.setName("Course Decks");
			dbiList.add(titleObj);

			/* Add levels details */
			dbiList.addAll(CacheManager.getLevelMap().values());

			/* Add title details */
			Word titleObj1 = new Word();
			titleObj1.setId(-1);
			titleObj1.setName("Category Decks");
			dbiList.add(titleObj1);

			/* Add category details */
			dbiList.addAll(CacheManager.getCategoryMap().values());
			fcardListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position 0 in the lite version is the upgrade row and starts the purchase flow.
		if (getClient().isLiteVersion() && position == 0) {
			if (!CoreApplication.isNetworkConnected()) {
				showDialog(105);
			} else {
				inAppManager = new InAppManager(this);
				inAppManager.callPlayService(getActivity(), 6001);
			}
		} else if (v.getTag() != null) {
			DBInterface dbi = (DBInterface) v.getTag();
			// Word rows open the word bank flashcards; the word bank summary is built as a Word.
			if (dbi instanceof Word) {
				callFcardFg();
			} else if (dbi instanceof Category) {
				boolean isUniqueParent = false;
				// Case-insensitive match on the name decides the unique-category flag.
				if (dbi.getName().equalsIgnoreCase(getClient().getUniqueCat())) {
					isUniqueParent = true;
				}
				callCatDetailFg(dbi.getId(), isUniqueParent);
			} else if (dbi instanceof WDLevel) {
				callLevelDetailFg(((WDLevel) dbi).getLevelIndex());
			}
		}
	}

	/**
	 * 
	 * @info This method will create CatDetailFragment with selected category as
	 *       parent of it
	 * @param mainCatId
	 */
	private void callCatDetailFg(int mainCatId, boolean isUniqueCategory) {
		Bundle cData = new Bundle();
		cData.putInt(getString(R.string.catId), mainCatId);
		if (isUniqueCategory) {
			cData.putBoolean(getString(R.string.isUniqueCategory), true);
		}
		getParent().initFragment(FGInfo.FG_CATDETAIL,
				FGInfo.STATE_REPLACE_BACK, cData);
	}

	/**
	 * 
	 * @info This method will create CDetailFragment with selected level as
	 *       parent of it
	 * @param levelIndex
	 */
	private void callLevelDetailFg(int levelIndex) {
		Bundle cData = new Bundle();
		cData.putInt(getString(R.string.levelKey), levelIndex);
		getParent().initFragment(FGInfo.FG_CDETAIL, FGInfo.STATE_REPLACE_BACK,
				cData);
	}

	/**
	 * 
	 * @info This method will call FCardFragment, if there is some word is added
	 *       to word bank otherwise it will show alert msg.
	 */
	private void callFcardFg() {
		ArrayList<Word> banklist = new ArrayList<Word>(CacheManager
				.getWdBankMap().values());
		ArrayList<Integer> idList = new ArrayList<Integer>();
		// An empty word bank shows an alert instead of opening flashcards.
		if (banklist.size() > 0) {
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			for (Word wd : banklist) {
				idList.add(wd.getId());
			}
			Bundle params = new Bundle();
			params.putBoolean(getString(R.string.parentIsLevel), false);
			params.putIntegerArrayList(getString(R.string.wdObjIdList), idList);
			FCardFragment fcardFg = getFCardFg();
			fcardFg.setArguments(params);
			transaction.setCustomAnimations(R.anim.slide_up_in, 0);
			// Added on top of the content view instead of replacing it; addToBackStack lets Back
			// close the cards and return to this list.
			transaction.add(android.R.id.content, fcardFg, null);
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			setMessage("Word Bank is Empty!");
			showDialog(CoreConstants.DIALOG_WARN);
		}

	}

	/**
	 * Subclasses supply the concrete flashcard fragment; a new instance is needed on each call
	 * because its arguments are set here.
	 */
	public abstract FCardFragment getFCardFg();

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
			// Only results arriving after a purchase was started are considered; otherwise super
			// is not called.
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
		if (inAppManager != null) {
			// Billing resources are released before the fragment itself is destroyed.
			inAppManager.destoryManager();
			inAppManager = null;
		}
		super.onDestroy();
	}
}
