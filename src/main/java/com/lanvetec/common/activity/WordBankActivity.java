/*
 * Lists the words held in the cached word bank as rows under a header, and lets the user delete
 * entries, study them as flash cards or open one in a word view. The header's study button and
 * list taps launch intents that subclasses supply, each carrying idList as the word order. The
 * done button switches the adapter between normal and delete mode. removeWordFromBank keeps the
 * cache map, the database and idList in step, and disables both buttons once the adapter is empty.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lanvetec.common.R;
import com.lanvetec.db.WordModel;
import com.lanvetec.pojo.Word;
import com.lanvetec.util.AutoScaleTextView;
import com.lanvetec.util.CacheManager;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.WDBankInterface;
import com.lanvetec.util.WdBankAdapter;

import java.util.ArrayList;

public abstract class WordBankActivity extends WDListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, WDBankInterface {

	/**
	 * Rows shown by the adapter; idList holds their ids in the same order as built.
	 */
	private ArrayList<Word> wdBankList;
	private ArrayList<Integer> idList;

	private WdBankAdapter wdBankAdapter;

	private Button studyCards;
	private WordModel wdModel;

	/**
	 * Tracks whether the adapter is in delete mode; flipped only by modifyBank.
	 */
	private boolean isEditMode = false;
	private LinearLayout mainTitleContentArea;

	private AdView adView;

	@Override
	protected void init() {
		super.init();

		// Snapshot of the cached bank taken once at start; the adapter removes a deleted row from
		// it, and removeWordFromBank updates the cache map, the database and idList.
		wdBankList = new ArrayList<Word>(CacheManager.getWdBankMap().values());
		wdModel = new WordModel();
		// Must run before addHeader, which reads idList through hasWordsInBank to decide whether
		// the study button is usable.
		initScreen();

		getDoneButton().setBackgroundResource(R.drawable.btn_edit);
		getDoneButton().setText("Edit");
		getDoneButton().setTextColor(
				getResources().getColor(android.R.color.white));

		setWDTitle("Word Bank");
		// The header is added before setListAdapter, which older ListView versions require for
		// header views.
		addHeader();
		
		if (getClient().isLiteVersion()) {
			initAdmob();
		}

		wdBankAdapter = new WdBankAdapter(getContext(),
				R.layout.wdbank_detail, wdBankList);
		wdBankAdapter.setBankInterface(this);
		setListAdapter(wdBankAdapter);

	}

	private void initAdmob() {

		mainTitleContentArea = (LinearLayout) findViewById(R.id.mainTitleContentArea);
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		mainTitleContentArea.addView(adView, 1);
		adView.loadAd(new AdRequest());
	}
	
	/**
	 * With an empty bank no item listener is attached and the edit button is disabled, so an empty
	 * screen offers no action.
	 */
	private void initScreen() {
		idList = new ArrayList<Integer>();
		for (Word wbank : wdBankList) {
			idList.add(wbank.getId());
		}

		if (hasWordsInBank()) {
			getListView().setOnItemClickListener(this);
		} else {
			getDoneButton().setEnabled(false);
		}
	}

	private boolean hasWordsInBank() {
		return idList.size() > 0;
	}

	private void addHeader() {
		View headerView = getLayoutInflater().inflate(
				R.layout.commonlist_header, null);

		AutoScaleTextView scaleView = (AutoScaleTextView) headerView
				.findViewById(R.id.header);
		studyCards = (Button) headerView.findViewById(R.id.studyCards);

		scaleView.setText("Word Bank");

		if (hasWordsInBank()) {
			studyCards.setOnClickListener(this);
		} else {
			studyCards.setEnabled(false);
		}

		// Passing false makes the header unselectable, but it still occupies list position 0.
		getListView().addHeaderView(headerView, null, false);
	}

	@Override
	public Handler getHandler() {
		// This screen runs no background work, so it hands out no handler.
		return null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initHandler() {

	}

	public abstract Intent getFCardIntent();

	public abstract Intent getWordViewIntent();

	/**
	 * Called when Done button clicked
	 */
	@Override
	public void callDoneBtnEvent() {
		modifyBank();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.studyCards) {
			callFcardActivity();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Each call flips the mode and redraws the rows so the adapter can show or hide its delete
	 * controls.
	 */
	private void modifyBank() {

		if (!isEditMode) {
			getDoneButton().setBackgroundResource(R.drawable.btn_editblue);
			wdBankAdapter.setModeDelete(true);
			wdBankAdapter.notifyDataSetChanged();
			isEditMode = true;
		} else {
			getDoneButton().setBackgroundResource(R.drawable.btn_edit);
			wdBankAdapter.setModeDelete(false);
			wdBankAdapter.notifyDataSetChanged();
			isEditMode = false;
		}
	}

	private void callFcardActivity() {
		Intent intent = getFCardIntent();

		// Tells the flash card screen it was opened from the bank, not from a level.
		intent.putExtra(getString(R.string.parentIsLevel), false);
		intent.putExtra(getString(R.string.wdObjIdList), idList);
		startActivityForResult(intent, CoreConstants.RESULT_FCARD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			// Only a RESULT_OK return redraws the rows; other results leave the list as it was.
			wdBankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The position counts the header row, so the first word arrives as 1 rather than 0.
		callWordViewActivity(position);
	}

	private void callWordViewActivity(int position) {
		Intent wdIntent = getWordViewIntent();
		wdIntent.putExtra(getString(R.string.wdObjIdList), idList);
		wdIntent.putExtra(getString(R.string.parentName), "Word Bank");
		wdIntent.putExtra(getString(R.string.wdObjPosition), position);
		startActivity(wdIntent);
	}

	@Override
	public void removeWordFromBank(int wordId) {
		CacheManager.getWdBankMap().remove(wordId);
		wdModel.removeFromWordBank(wordId);
		// Removes by value; passing the int directly would remove by index instead.
		idList.remove(Integer.valueOf(wordId));
		// The adapter's list has already lost the row, so a count of 0 means the bank was just
		// emptied; the edit button also returns to its idle look.
		if (wdBankAdapter.getCount() <= 0) {
			studyCards.setEnabled(false);
			getDoneButton().setEnabled(false);
			getDoneButton().setBackgroundResource(R.drawable.btn_edit);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
