/*
 * Builds each word page in one of two modes for all rows, switched by _DisplayWordView. Text mode
 * shows the native and English names, the word class and the translation lines chosen in settings.
 * Image mode shows the large picture. The sound buttons and the image container store an audio
 * file path in their tags, and onClick passes that path to MusicListener. The translation types
 * are parsed once in the constructor, so a later settings change needs a new adapter. One ViewInfo
 * serves every row.
 */
package com.lanvetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Word;

import java.util.ArrayList;
import java.util.List;

public class WordViewAdapter extends ArrayAdapter<Word> implements View.OnClickListener {
	private static LayoutInflater inflater = null;

	private ArrayList<Integer> wdTypeList;
	/**
	 * Starts in text mode. A change applies to rows as they are bound again.
	 */
	private boolean _DisplayWordView  = true;
	
	private MusicListener musicListener;
	
	private Word _word;
	private ViewInfo vInfo;
	
	
	public WordViewAdapter(Context context, int textViewResourceId,
			List<Word> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vInfo = new ViewInfo();
		// Turns the comma-separated setting into a list of ints, for example "1,2" becomes [1, 2].
		wdTypeList = getTrTypeList(SettingManager.getWTrTypes());
	}

	
	public void setMusicListener(MusicListener listener) {
		this.musicListener = listener;
	}
	
	public void setDisplayWordView(boolean displayWordView) {
		_DisplayWordView = displayWordView;
	}
	
	public boolean isDisplayWordView() {
		return _DisplayWordView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.wordview_detail, parent, false);
		}
		
		LinearLayout detailWordView = (LinearLayout) convertView.findViewById(R.id.detailWordView);
		Button btnSound = (Button) convertView.findViewById(R.id.btnSound);
		Button btnSoundc = (Button) convertView.findViewById(R.id.btnSoundc);
		AutoScaleTextView txtNative = (AutoScaleTextView) convertView.findViewById(R.id.txtNative);
		AutoScaleTextView txtEnglish = (AutoScaleTextView) convertView.findViewById(R.id.txtEnglish);
		AutoScaleTextView txtINative = (AutoScaleTextView) convertView.findViewById(R.id.txtINative);
		AutoScaleTextView txtNativec = (AutoScaleTextView) convertView.findViewById(R.id.txtNativec);
		AutoScaleTextView txtIEnglish = (AutoScaleTextView) convertView.findViewById(R.id.txtIEnglish);
		TextView txtClass = (TextView) convertView.findViewById(R.id.txtClass);
		TextView txtINoun = (TextView) convertView.findViewById(R.id.txtINoun);
		LinearLayout detailImageView = (LinearLayout) convertView.findViewById(R.id.detailImageView);
		FrameLayout largeImgContainer = (FrameLayout) convertView.findViewById(R.id.largeImgContainer);
		RoundCornerImageView wdLargeImage = (RoundCornerImageView) convertView.findViewById(R.id.wdLargeImage);
		RelativeLayout bigPanel = (RelativeLayout) convertView.findViewById(R.id.bigPanel);
		RelativeLayout centerPanel = (RelativeLayout) convertView.findViewById(R.id.centerPanel);
		AutoScaleTextView transType1 = (AutoScaleTextView) convertView.findViewById(R.id.transType1);
		AutoScaleTextView transType2 = (AutoScaleTextView) convertView.findViewById(R.id.transType2);
		
		
		// Both translation lines are hidden at the start of every bind so a recycled row does not
		// keep the visibility it had before. The code below shows only the ones that are wanted.
		transType1.setVisibility(View.INVISIBLE);
		transType2.setVisibility(View.INVISIBLE);
		
		
		_word = getItem(position);
		
		// The sound buttons appear only when the word has an audio code. Each button's tag is the
		// audio folder path followed by that code.
		if(!CommonUtil.isEmpty(_word.getAudioFileCode())) {
			//----- Set listener for Word Details
			btnSound.setVisibility(View.VISIBLE);
			btnSound.setOnClickListener(this);
			btnSound.setTag(WordUtil.getAudioPath() + _word.getAudioFileCode());
			
			//----- Set listener for Word Information
			btnSoundc.setVisibility(View.VISIBLE);
			btnSoundc.setOnClickListener(this);
			btnSoundc.setTag(WordUtil.getAudioPath() + _word.getAudioFileCode());
		} 
		
		else {
			btnSound.setVisibility(View.INVISIBLE);
			btnSoundc.setVisibility(View.INVISIBLE);
		}
		
		// Native names under 22 characters use the center panel, and longer ones use the big
		// panel. For example, a 6-character name goes to the center.
		if (_word.getNativeName().length() < 22) {
			centerPanel.setVisibility(View.VISIBLE);
			bigPanel.setVisibility(View.GONE);
		} else {
			centerPanel.setVisibility(View.GONE);
			bigPanel.setVisibility(View.VISIBLE);
		}
		
		txtNative.setText(_word.getNativeName());
		txtEnglish.setText(_word.getName());
		
		txtINative.setText(_word.getNativeName());
		txtNativec.setText(_word.getNativeName());
		txtIEnglish.setText(_word.getName());
		

		txtClass.setText(_word.getWDClass());
		txtINoun.setText(_word.getWDClass());
		
		
		
		// Tapping the image container plays the same audio path as the sound buttons.
		largeImgContainer.setTag(WordUtil.getAudioPath() + _word.getAudioFileCode());
		largeImgContainer.setOnClickListener(this);
		// Clears any picture left by an earlier word before the mode is chosen.
		wdLargeImage.setImageDrawable(null);
		if(_DisplayWordView) {
			detailImageView.setVisibility(View.GONE);
			detailWordView.setVisibility(View.VISIBLE);
			// With two or more types, both lines show. With one type, 1 shows the first line and
			// any other value shows the second, so the setting "2" shows only transType2. With no
			// types, neither line shows.
			int totalWdTypes = wdTypeList.size();
			if(totalWdTypes > 0) {
				if(totalWdTypes > 1) {
					transType1.setVisibility(View.VISIBLE);
					transType2.setVisibility(View.VISIBLE);
					transType1.setText(_word.getTransType1());
					transType2.setText(_word.getTransType2());
				} else {
					if (wdTypeList.get(0) == 1) {
						transType1.setVisibility(View.VISIBLE);
						transType1.setText(_word.getTransType1());
					} else {
						transType2.setVisibility(View.VISIBLE);
						transType2.setText(_word.getTransType2());
					}
				}
			}
		} else {
			detailWordView.setVisibility(View.GONE);
			detailImageView.setVisibility(View.VISIBLE);
			vInfo.setCurView(wdLargeImage);
			// The image is downsampled to the view's size. A missing file gives null and falls
			// back to the def_ipreview drawable.
			Bitmap lImage = WordUtil.getSampleImage(_word.getLargeImage(), vInfo.getWidth(), vInfo.getHeight());
			if(lImage != null) {
				wdLargeImage.setImageBitmap(lImage);
			} else {
				wdLargeImage.setImageResource(R.drawable.def_ipreview);
			} 
		}

		
		convertView.setTag(_word);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Each of these views carries a String path as its tag. setMusicListener must be called
		// before any tap.
		if(v.getId() == R.id.btnSound || 
				v.getId() == R.id.btnSoundc || v.getId() ==  R.id.largeImgContainer) {
			musicListener.playMusicFile(v.getTag().toString());
		}
	}
	
	
	/**
	 * Empty input gives an empty list. Each comma-separated token must be a plain integer with no
	 * spaces, or Integer.parseInt throws NumberFormatException.
	 */
	private ArrayList<Integer> getTrTypeList(String trType) {
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		if(!CommonUtil.isEmpty(trType)) {
			String[] typeArray = trType.split(",");
			for(String str : typeArray) {
				typeList.add(Integer.parseInt(str));
			}
			return typeList;
		} else {
			return typeList;
		}	
	}
}
