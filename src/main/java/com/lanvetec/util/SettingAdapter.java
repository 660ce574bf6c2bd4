/*
 * Draws each settings row from an HDetailInfo into the layout given to the constructor. The row's
 * option code decides whether the row shows an arrow, a subtitle or a toggle. Only the new-word
 * notification row uses the toggle, which reads its state from SettingManager and writes it back
 * through onClick. Each row view is tagged with its option code, so a list click handler can tell
 * the rows apart.
 */
package com.lanvetec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<HDetailInfo> implements View.OnClickListener{
	private int layoutId;
	private HDetailInfo _HInfo;
	private static LayoutInflater inflater = null;
	
	public SettingAdapter(Context context, int textViewResourceId, List<HDetailInfo> objects) {
		super(context, textViewResourceId, objects);
		layoutId = textViewResourceId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null)
			convertView = inflater.inflate(layoutId,
					parent, false);
		
		_HInfo = getItem(position);
		
		ImageView detailImage = (ImageView) convertView.findViewById(R.id.detailImage);
		TextView primaryText = (TextView) convertView.findViewById(R.id.primaryText);
		TextView secText = (TextView) convertView.findViewById(R.id.secText);
		ImageView detailArrow = (ImageView) convertView.findViewById(R.id.detailArrow);
		ToggleButton btnSwitcher = (ToggleButton) convertView.findViewById(R.id.btnSwitcher);
		
		// Each case sets only some of the views, and the others keep whatever state the recycled
		// row already had.
		switch(_HInfo.getOption()) {
			case CoreConstants.SETTING_FLASH:
					secText.setVisibility(View.GONE);
					// falls through
			case CoreConstants.SETTING_WORDVIEW:
					detailArrow.setVisibility(View.VISIBLE);
					btnSwitcher.setEnabled(false);
					btnSwitcher.setVisibility(View.GONE);
					break;
			case CoreConstants.SETTING_NWORD_NOTIFY:
					detailArrow.setVisibility(View.GONE);
					btnSwitcher.setEnabled(true);
					btnSwitcher.setVisibility(View.VISIBLE);
					btnSwitcher.setChecked(SettingManager.isNotifyNewWord());
					btnSwitcher.setOnClickListener(this);
					break;
			case CoreConstants.SETTING_REST_PURC:
					secText.setText(_HInfo.getSubTitle());
					secText.setVisibility(View.VISIBLE);
					detailArrow.setVisibility(View.GONE);
					break;
			case CoreConstants.SETTING_CL_PROGRESS:
			case CoreConstants.SETTING_CL_WDBANK:
			case CoreConstants.SETTING_DW_ALL:
					// INVISIBLE hides the arrow but keeps its space in the row.
					detailArrow.setVisibility(View.INVISIBLE);
					break;
		}
			
		
		detailImage.setImageResource(_HInfo.getImageId());
		primaryText.setText(_HInfo.getTitle());
		convertView.setTag(_HInfo.getOption());
		return convertView;
	}

	public void onClick(View v) {
		if(v.getId()== R.id.btnSwitcher) {
			ToggleButton tg = (ToggleButton) v;
			// The toggle has already flipped when the click arrives, so isChecked is the new state
			// and is saved as it is.
			SettingManager.setNotifyNewWord(tg.isChecked());
		}
		
	}
}
