/*
 * Shows the word view settings as a list of toggles. The first row switches autoplay audio, and
 * each following row, one per translate type, switches that translation's show state. A row's
 * meaning lives in its image id: -1 for autoplay, otherwise the type id. The adapter puts that id
 * on each toggle's tag and uses it on click to choose which SettingManager value to write.
 * Translate types are stored as one comma-separated string, read into an Integer list by
 * getTrTypeList and written back through CommonUtil.listToString.
 */
package com.lanvetec.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

/**
 * Word view settings fragment.
 * 
 */
public class SettingWordFragment extends WDFragment implements View.OnClickListener {

	// objects
	private ArrayList<HDetailInfo> settingWdList;
	private WdSettingAdapter adapter;

	// ui objects
	private Button btnClose, btnBack;
	private TextView lblCenter;

	// variables
	private TranslateModel trModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_settingdetail, container, false);
	}
	
	@Override
	protected void init() {
		setDefaultLayout(false);
		
		super.init();
		initComponents();
	}

	private void initComponents() {
		lblCenter = (TextView) getView().findViewById(R.id.lblCenter);
		btnBack = (Button) getView().findViewById(R.id.btnBack);
		btnClose = (Button) getView().findViewById(R.id.btnDone);
		
		lblCenter.setText("Word View Settings");
		
		btnBack.setVisibility(View.VISIBLE);
		btnClose.setVisibility(View.VISIBLE);

		// initialize the arraylist
		settingWdList = new ArrayList<HDetailInfo>();

        HDetailInfo info = new HDetailInfo();
        info.setTitle("Autoplay Audio");
        // -1 marks the autoplay row. Translate rows use their type ids, so a type id of -1 would
        // be read as autoplay.
        info.setImageId(-1);
        settingWdList.add(info);
        
        // add the translate types
        addTranslateTypes();
        
        adapter = new WdSettingAdapter(getActivity(), R.layout.card_toggle,
                settingWdList);

        setListAdapter(adapter);
		
		// add the click listeners
		btnBack.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}
	
	/**
	 * Adds one row per translate type after the autoplay row, in the order the model returns them.
	 */
	private void addTranslateTypes(){
		HDetailInfo tInfo;
		
		// get the translate types
		trModel = new TranslateModel();
		
		for(TransType tType: trModel.getAllTypes()){
			tInfo = new HDetailInfo();
			tInfo.setTitle(tType.getType());
			tInfo.setImageId(tType.getId());
			
			// add to arraylist
			settingWdList.add(tInfo);
		}
	}

	@Override
	public void onClick(View v) {
		// Done closes the settings popup with two back presses, since this page sits one
		// back-stack entry above the settings list.
		if(v.getId() == R.id.btnBack)
			getParent().onBackPressed();
		else if(v.getId() == R.id.btnDone)
			getParent().getSettingFg().closeSettingCard(2);
	}

	/** No handler is used by this fragment */
	@Override
	public Handler getHandler() {return null;}
	@Override
	protected void initHandler() {}

	/*** 
	 * Returns list of translation types from a string seperated by ,. 
	 * @param trType string of translation types
	 * @return arraylist of translation types
	 */
	private ArrayList<Integer> getTrTypeList(String trType){
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		
		// When CommonUtil.isEmpty reports the string empty, the list stays empty; otherwise "2,5"
		// gives [2, 5]. Each piece must be a plain integer, since blanks or spaces make parseInt
		// throw NumberFormatException.
		if(!CommonUtil.isEmpty(trType)){
			for(String str: trType.split(",")){
				typeList.add(Integer.parseInt(str));
			}
			
			return typeList;
		}
		
		return typeList;
	}
	
	/** Adapter for word view option items */
	private class WdSettingAdapter extends ArrayAdapter<HDetailInfo> implements View.OnClickListener{
		
		private LayoutInflater inflater = null;
		private HDetailInfo hInfo;
        private ArrayList<Integer> typeList;
		
		private WdSettingAdapter(Context context, int textViewResourceId,
                                List<HDetailInfo> objects) {
			super(context, textViewResourceId, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Checked states come from this read; each toggle saves to SettingManager and keeps
            // typeList in step.
            typeList = getTrTypeList(SettingManager.getWTrTypes());
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			hInfo = getItem(position);
			if(convertView == null)
				convertView = inflater.inflate(R.layout.card_toggle, parent, false);

			TextView primaryText = (TextView) convertView
					.findViewById(R.id.primaryText);
			ToggleButton btnSwitcher = (ToggleButton) convertView
					.findViewById(R.id.btnSwitcher);
			// The listener and tag are reset on every bind, so a recycled view always reports the
			// id of the row it now shows.
			btnSwitcher.setOnClickListener(this);
			btnSwitcher.setTag(hInfo.getImageId());

			primaryText.setText(hInfo.getTitle());

            // set the show state of translations
            if(hInfo.getImageId() < 0)
                btnSwitcher.setChecked(SettingManager.isAutoPlayWDAudio());
            else {
                // Set either way, so a recycled view never keeps another row's state.
                btnSwitcher.setChecked(typeList.contains(hInfo.getImageId()));
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag is the boxed image id set in getView.
			int curTag = (Integer) v.getTag();
			switch (curTag) {
			case -1:
				SettingManager.setAutoPlayWDAudio(
                        ((ToggleButton) v).isChecked());
				break;
			default:
				ToggleButton curBtn = (ToggleButton) v;
                // Re-reads the stored string rather than using typeList, so each change is applied
                // to the saved value. For example, with "1,3" stored, switching type 2 on gives
                // [1, 3, 2], and switching 3 off gives [1].
                ArrayList<Integer> trList = getTrTypeList(
                        SettingManager.getWTrTypes());

				if (curBtn.isChecked()) {
					if (!trList.contains(curTag))
						trList.add(curTag);
				} else {
					// indexOf boxes curTag to find the element, and remove then takes the result
					// as a position. A bare remove(curTag) would treat the type id itself as an
					// index.
					if (trList.contains(curTag))
						trList.remove(trList.indexOf(curTag));
				}

				// listToString must produce the comma-separated form that getTrTypeList parses, or
				// the next read fails.
				SettingManager.setWTrTypes(CommonUtil.listToString(trList));
				// Keeps the list read by getView in step, so redrawn rows show the new state.
				typeList = trList;
				break;
			}
		}
	}
}
