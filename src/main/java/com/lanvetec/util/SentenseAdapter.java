/*
 * Shows each WordDetail in one of two row layouts. The sentence row highlights, ignoring case, the
 * first match of the set search strings in the name, the native name and up to two translations.
 * When setDescription(true) is set, the about-word row shows a description and an optional link
 * instead. The search strings must be set before rows are drawn, because the sentence layout
 * lowercases them. Rows with an audio code get a sound button tagged with the full path, and
 * onClick hands that path to the MusicListener or opens the link in a viewing activity.
 */
package com.lanvetec.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.WordDetail;

import java.util.ArrayList;
import java.util.List;

public class SentenseAdapter extends ArrayAdapter<WordDetail> implements
		View.OnClickListener {
	/**
	 * This field is static, so it is shared by all instances and replaced by each constructor.
	 */
	private static LayoutInflater inflater = null;
	private Spannable nameSpan, nativeSpan, TransSpan1, TransSpan2;
	private String _Name, _NativeName, _TransName1, _TransName2;
	private WordDetail _wdDetail;
	private ArrayList<Integer> wdTypeList ;
	private MusicListener musicListener;
	private Resources _Resource;
	private boolean isDescription;
	/**
	 * These are the view types returned by getItemViewType, and getViewTypeCount reports two so
	 * that a recycled row comes back only to a row of the same layout.
	 */
	private final int SENTENSE =0;
	private final int ABOUTWORD = 1;
	private int MAX_LAYOUTS = 2;
	

	public SentenseAdapter(Context context, int textViewResourceId,
			List<WordDetail> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_Resource = getContext().getResources();
		if(!isDescription)
        	wdTypeList = getTrTypeList(SettingManager.getWTrTypes());
	}

	public void setName(String name) {
		_Name = name;
	}

	public void setNativeName(String nativeName) {
		_NativeName = nativeName;
	}

	public void setTransName1(String trnName1) {
		_TransName1 = trnName1;
	}

	public void setTransName2(String trnName2) {
		_TransName2 = trnName2;
	}

	public void setMusicListener(MusicListener listener) {
		musicListener = listener;
	}
	
	public void setDescription(boolean _desc) {
		isDescription = _desc;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row gets the same type from the adapter-wide flag, so changing the flag changes
		// the type of all rows at once.
		return isDescription ? ABOUTWORD :  SENTENSE;
	}
	
	@Override
	public int getViewTypeCount() {
		return MAX_LAYOUTS;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Only new rows are inflated, because a recycled convertView already carries the layout
		// for this type.
		if (convertView == null) {
			
			switch(type) {
				case SENTENSE:
					convertView = inflater.inflate(R.layout.sentense_detail,
							parent, false);
					break;
					
				case ABOUTWORD:
					convertView = inflater.inflate(R.layout.about_word,
							parent, false);
					break;
			}
			
		}
		
		// Both layouts need btnSound, txtNative and txtName, because these views are looked up
		// before the type is checked.
		Button btnSound = (Button) convertView.findViewById(R.id.btnSound);
		TextView txtNative = (TextView) convertView.findViewById(R.id.txtNative);
		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		_wdDetail = getItem(position);
		
		if(!CommonUtil.isEmpty(_wdDetail.getAudioFileCode())) {
				if(isDescription){
					// Description rows take their audio from getAudioPath and sentence rows from
					// getOtherAudioPath; the tag is the folder followed by the file code.
					btnSound.setTag(WordUtil.getAudioPath()+_wdDetail.getAudioFileCode());
				}else{
					btnSound.setTag(WordUtil.getOtherAudioPath()+ _wdDetail.getAudioFileCode());
				}
				btnSound.setVisibility(View.VISIBLE);
				btnSound.setOnClickListener(this);
		}else{
				// INVISIBLE keeps the button's space, so the text lines up whether or not the row
				// has audio.
				btnSound.setVisibility(View.INVISIBLE);
		}
		
		if(type == ABOUTWORD) {
				TextView txtLink = (TextView) convertView.findViewById(R.id.txtLink);
				txtNative.setText(_wdDetail.getNativeName());
				txtName.setText(_wdDetail.getDescription());
				String moreUrl = _wdDetail.getMoreInfoUrl(); 
				if( !CommonUtil.isEmpty(moreUrl)){
						txtLink.setVisibility(View.VISIBLE);
						txtLink.setTag(moreUrl);
						txtLink.setOnClickListener(this);
				}else{
						txtLink.setVisibility(View.INVISIBLE);
				}
			} else {
				nameSpan = new SpannableString(_wdDetail.getName());
				int start, end;
				// For the name "Good morning" and _Name "MORN", the lowercased search gives start
				// 5 and end 9, so "morn" is coloured; when nothing matches, the text stays plain.
				start = _wdDetail.getName().toLowerCase()
				.indexOf(_Name.toLowerCase());
				if(start > -1) {
				end = start +  _Name.length();
				nameSpan.setSpan(new ForegroundColorSpan(_Resource.getColor(R.color.card_nativeText)), start, end, 0);
				}
				txtName.setText(nameSpan);
				nativeSpan = new SpannableString(_wdDetail.getNativeName());
				start = _wdDetail.getNativeName().toLowerCase().indexOf(_NativeName.toLowerCase());
				if(start > -1) {
				end = start + _NativeName.length();
				nativeSpan.setSpan(new ForegroundColorSpan(_Resource.getColor(R.color.card_nativeText)), start, end, 0);
				}
				txtNative.setText(nativeSpan);
				
                // The list holds the ids parsed from a comma-separated setting; two or more
                // entries show both translations, one entry of 1 shows only the first, any other
                // single entry only the second. Read on each row, so a kept adapter follows the
                // setting, and a recycled row hides its lines when none is chosen.
                wdTypeList = getTrTypeList(SettingManager.getWTrTypes());
                int totalWdTypes = wdTypeList.size();
                LinearLayout TranslatePanel = (LinearLayout) convertView.findViewById(R.id.TranslatePanel);
                TranslatePanel.setVisibility(totalWdTypes > 0 ? View.VISIBLE : View.GONE);
                if(totalWdTypes > 0){
                	TextView txtTrans1 = (TextView)  convertView.findViewById(R.id.txtTrans1);
					TextView txtTrans2 = (TextView)  convertView.findViewById(R.id.txtTrans2);
					// Both lines are cleared first so that a recycled row never shows the previous
					// item's translation text.
					txtTrans1.setText("");
					txtTrans2.setText("");
                    if(totalWdTypes > 1){
                    	TransSpan1 = new SpannableString(_wdDetail.getTransType1());
    					start = _wdDetail.getTransType1().toLowerCase().indexOf(_TransName1.toLowerCase());
    					if(start > -1) {
        					end = start + _TransName1.length();
        					TransSpan1.setSpan(new ForegroundColorSpan(_Resource.getColor(R.color.card_nativeText)), start, end, 0);
    					}
    					txtTrans1.setText(TransSpan1);
    					txtTrans1.setVisibility(View.VISIBLE);
                    	
                    	TransSpan2 = new SpannableString(_wdDetail.getTransType2());
    					start = _wdDetail.getTransType2().toLowerCase().indexOf(_TransName2.toLowerCase());
    					if(start > -1) {
        					end = start +  _TransName2.length();
        					TransSpan2.setSpan(new ForegroundColorSpan(_Resource.getColor(R.color.card_nativeText)), start, end, 0);
    					}
    					txtTrans2.setText(TransSpan2);
    					txtTrans2.setVisibility(View.VISIBLE);
                    }else if(wdTypeList.get(0) == 1){
                    	TransSpan1 = new SpannableString(_wdDetail.getTransType1());
    					start = _wdDetail.getTransType1().toLowerCase().indexOf(_TransName1.toLowerCase());
    					if(start > -1) {
        					end = start +  _TransName1.length();
        					TransSpan1.setSpan(new ForegroundColorSpan(_Resource.getColor(R.color.card_nativeText)), start, end, 0);
    					}
    					txtTrans1.setText(TransSpan1);
    					
    					txtTrans1.setVisibility(View.VISIBLE);
                    }else{
                    	TransSpan2 = new SpannableString(_wdDetail.getTransType2());
    					start = _wdDetail.getTransType2().toLowerCase().indexOf(_TransName2.toLowerCase());
    					if(start > -1) {
        					end = start +  _TransName2.length();
        					TransSpan2.setSpan(new ForegroundColorSpan(_Resource.getColor(R.color.card_nativeText)), start, end, 0);
    					}
    					txtTrans2.setText(TransSpan2);
    					txtTrans2.setVisibility(View.VISIBLE);
                    }
                }
		}
			
		return convertView;
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.btnSound) {
			// The tag set in getView holds the full audio path for this row.
			musicListener.playMusicFile(v.getTag().toString());
		} else if (v.getId() == R.id.txtLink){
			String url = v.getTag().toString();
        	Intent webIntent = new Intent(Intent.ACTION_VIEW);
        	// ACTION_VIEW with the parsed URL lets the system choose an app, such as a browser, to
        	// open it.
        	webIntent.setData(Uri.parse(url));
          	getContext().startActivity(webIntent);
		}
	}
	
	/**
	 * Splits the setting on commas and parses each part, so "1,2" gives [1, 2] and null or empty
	 * gives an empty list. A part that is not a plain integer, such as " 2" with a space, throws
	 * NumberFormatException.
	 */
	private ArrayList<Integer> getTrTypeList(String trType) {
        ArrayList<Integer> typeList = new ArrayList<>();
        if(!CommonUtil.isEmpty(trType)){
	        String[] types = trType.split(",");
	        for (String str: types) {
	            typeList.add(Integer.parseInt(str));
	        }
	        return typeList;
        }
        return typeList;
    }	


}
