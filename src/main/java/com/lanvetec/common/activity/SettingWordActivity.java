/*
 * Word-view settings: an "Autoplay Audio" row followed by one row per translation type, each with
 * a toggle. The inner adapter both draws the rows and handles toggle taps. The autoplay row writes
 * a boolean setting. Each type row adds or removes its type id in a comma-separated id string
 * stored through SettingManager. The adapter keeps a parsed copy of that string in typeList, which
 * decides each toggle's checked state when rows are drawn.
 */
package com.lanvetec.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvetec.common.R;
import com.lanvetec.db.TranslateModel;
import com.lanvetec.pojo.HDetailInfo;
import com.lanvetec.pojo.TransType;
import com.lanvetec.util.CommonUtil;
import com.lanvetec.util.SettingManager;

import java.util.ArrayList;
import java.util.List;

public class SettingWordActivity extends WDListActivity implements
		View.OnClickListener {
	private ArrayList<HDetailInfo> settingWdList;
	private WdSettingAdapter adapter;
	private TranslateModel trModel;

	@Override
	protected void init() {
		super.init();
		setWDTitle("Word View Settings");
		getWDTitle().setTextSize(18);
		getBackButton().setVisibility(View.VISIBLE);
		getDoneButton().setVisibility(View.INVISIBLE);
		settingWdList = new ArrayList<HDetailInfo>();
		HDetailInfo info = new HDetailInfo();
		info.setTitle("Autoplay Audio");
		// -1 marks the autoplay row; getView treats any negative id as autoplay and onClick
		// matches -1, so translation type ids must not be -1.
		info.setImageId(-1);
		settingWdList.add(info);
		addTranslateTypes();
		adapter = new WdSettingAdapter(getContext(), R.layout.card_toggle,
				settingWdList);
		setListAdapter(adapter);
	}

	@Override
	protected void bindListener() {
		super.bindListener();
		getBackButton().setOnClickListener(this);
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
	protected void initHandler() {
	}

	private void addTranslateTypes() {

		trModel = new TranslateModel();
		HDetailInfo tInfo;
		for (TransType tType : trModel.getAllTypes()) {
			tInfo = new HDetailInfo();
			tInfo.setTitle(tType.getType());
			tInfo.setImageId(tType.getId());
			settingWdList.add(tInfo);
		}
	}

	private class WdSettingAdapter extends ArrayAdapter<HDetailInfo> implements
			View.OnClickListener {
		private HDetailInfo hInfo;
		private LayoutInflater inflater = null;
		private ArrayList<Integer> typeList;

		private WdSettingAdapter(Context context, int textViewResourceId,
				List<HDetailInfo> objects) {
			super(context, textViewResourceId, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The enabled type ids are read here; each toggle keeps them in step with what it
			// saves.
			typeList = getTrTypeList(SettingManager.getWTrTypes());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// hInfo is overwritten on every call and only read within the same call.
			hInfo = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.card_toggle,
						parent, false);
			}
			TextView primaryText = (TextView) convertView
					.findViewById(R.id.primaryText);

			ToggleButton btnSwitcher = (ToggleButton) convertView
					.findViewById(R.id.btnSwitcher);
			btnSwitcher.setOnClickListener(this);
			// The tag tells onClick which setting a toggle belongs to; listener and tag are set on
			// each bind because recycled views arrive from other rows.
			btnSwitcher.setTag(hInfo.getImageId());

			primaryText.setText(hInfo.getTitle());
			// Set either way, so a recycled view never keeps another row's checked state.
			if (hInfo.getImageId() < 0)
				btnSwitcher.setChecked(SettingManager.isAutoPlayWDAudio());
			else
				btnSwitcher.setChecked(typeList.contains(hInfo.getImageId()));
			return convertView;
		}

		@Override
		public void onClick(View v) {
			int curTag = (Integer) v.getTag();
			switch (curTag) {
			case -1:
				SettingManager.setAutoPlayWDAudio(((ToggleButton) v)
						.isChecked());
				break;
			default:
				ToggleButton curBtn = (ToggleButton) v;
				// Starts from the saved string rather than typeList, so it edits what is stored.
				// Example: saved "2,5", unchecking type 5 gives [2,5], finds index 1 and removes
				// it, then saves [2] and adopts it as typeList. Removing by indexOf avoids
				// remove(int), which would treat the id as a position.
				ArrayList<Integer> trList = getTrTypeList(SettingManager
						.getWTrTypes());
				if (curBtn.isChecked()) {
					// The contains checks keep each id in the list at most once.
					if (!trList.contains(curTag))
						trList.add(curTag);

				} else {
					if (trList.contains(curTag))
						trList.remove(trList.indexOf(curTag));
				}
				SettingManager.setWTrTypes(CommonUtil.listToString(trList));
				typeList = trList;
				break;
			}
		}
	}

	/**
	 * Example: "3,7" becomes [3,7]; an empty string gives an empty list. A part that is not an
	 * integer, such as the blank between two adjacent commas, throws NumberFormatException.
	 */
	private ArrayList<Integer> getTrTypeList(String trType) {
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		if (!CommonUtil.isEmpty(trType)) {
			String[] types = trType.split(",");
			for (String str : types) {
				typeList.add(Integer.parseInt(str));
			}
			return typeList;
		}
		return typeList;
	}

}
