/*
 * Lists flashcard settings built from a copy of a shared row list, with one on/off row for each
 * translation type inserted after the fourth position. Subclasses supply the card-selection
 * intent, and tapping a row whose view tag is KEY_CSESSION starts it. The adapter is redrawn on
 * every resume, for example when returning from card selection, so the rows reflect the current
 * card settings.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lanvetec.common.R;
import com.lanvetec.db.TranslateModel;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.SettingCard;
import com.lanvetec.pojo.TransType;
import com.lanvetec.util.CoreConstants;
import com.lanvetec.util.SettingConstants;
import com.lanvetec.util.SettingFCardAdapter;
import com.lanvetec.util.SettingManager;

import java.util.ArrayList;

public abstract class SettingFlashActivity extends WDListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ArrayList<HDetailInfo> settingFCardList;
	private SettingCard flashCard;
	private SettingFCardAdapter settingFCardAdapter;
	private TranslateModel trModel;

	@Override
	protected void init() {
		super.init();
		setWDTitle("Flashcard Settings");
		getWDTitle().setTextSize(18);
		getBackButton().setVisibility(View.VISIBLE);
		getDoneButton().setVisibility(View.INVISIBLE);

		flashCard = SettingManager.getCard();
		// Copying keeps the inserts below out of CoreConstants.settingCardList, which other
		// screens may share.
		settingFCardList = new ArrayList<HDetailInfo>(
				CoreConstants.settingCardList);

		addTranslateTypes();

		settingFCardAdapter = new SettingFCardAdapter(getContext(),
				R.layout.card_toggle, settingFCardList);
		settingFCardAdapter.setSettingCard(flashCard);
		setListAdapter(settingFCardAdapter);
	}

	private void addTranslateTypes() {

		trModel = new TranslateModel();
		HDetailInfo tInfo;
		// The counter is raised before each insert, so types go in at indices 5, 6, 7 and so on,
		// in the order getAllTypes returns them. With three types they fill 5 to 7, and the rows
		// that were at 5 onward move down. The base list must hold at least five rows, or the
		// first add throws IndexOutOfBoundsException.
		int counter = 4;
		for (TransType tType : trModel.getAllTypes()) {
			tInfo = new HDetailInfo();
			tInfo.setTitle(tType.getType());
			tInfo.setSubTitle(SettingConstants.QFCARDTYPE);
			tInfo.setOption(SettingCard.KEY_ONOFF);
			// The type's id is kept in the row's image id field.
			tInfo.setImageId(tType.getId());
			counter += 1;
			settingFCardList.add(counter, tInfo);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		settingFCardAdapter.notifyDataSetChanged();
	}

	@Override
	protected void bindListener() {
		super.bindListener();
		getBackButton().setOnClickListener(this);
		getListView().setOnItemClickListener(this);
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public Activity getActivity() {
		return null;
	}

	@Override
	protected void initHandler() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack)
			onBackPressed();
		else
			super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Each row view carries its option key as an Integer tag; keys other than KEY_CSESSION do
		// nothing here.
		int curOption = (Integer) view.getTag();
		switch (curOption) {
		case SettingCard.KEY_CSESSION:
			callCardSelectActivity();
			break;
		}
	}

	private void callCardSelectActivity() {
		Intent intent = getCardSelectionIntent();
		startActivity(intent);
	}

	public abstract Intent getCardSelectionIntent();
}
