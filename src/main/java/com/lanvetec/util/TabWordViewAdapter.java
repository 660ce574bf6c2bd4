/*
 * Builds one detail page per Word, showing either a text panel with names, word class, sound
 * button and translations, or an image panel with a large picture sized by orientation. Both
 * panels live in one recycled layout, and _DisplayWordView decides which is visible on rows built
 * after it changes. Taps on the sound button or the picture pass the stored audio path to the
 * MusicListener, which must be set before any tap.
 */
package com.lanvetec.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Word;

import java.util.ArrayList;
import java.util.List;

public class TabWordViewAdapter extends ArrayAdapter<Word> implements
		View.OnClickListener {

	// member variables
	private static LayoutInflater inflater = null;
	private MusicListener musicListener;
	private Word _word;
	private boolean _DisplayWordView = true;
	private Configuration deviceConfiguration;

	public TabWordViewAdapter(Context context, int textViewResourceId,
			List<Word> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceConfiguration = context.getResources().getConfiguration();

	}

	public void setMusicListener(MusicListener listener) {
		musicListener = listener;
	}
	
	public void setDisplayWordView(boolean displayWordView){
		this._DisplayWordView = displayWordView;
	}
	
	public boolean isDisplayWordView(){
		return this._DisplayWordView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		_word = this.getItem(position);
		// Rows are recycled, so each widget state set below has to be set on every branch, not
		// only on the branch that changes it.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.tabwordview_detail, parent, false);
		}
		
		LinearLayout tdetailWordView = (LinearLayout) convertView.findViewById(R.id.tdetailWordView);
		LinearLayout tdetailImageView = (LinearLayout) convertView.findViewById(R.id.tdetailImageView);
		
		if (_DisplayWordView) {
			tdetailImageView.setVisibility(View.GONE);
			tdetailWordView.setVisibility(View.VISIBLE);
			
			// The SubPanel in WordDetail page
			LinearLayout subWDetailPanel = (LinearLayout) tdetailWordView
					.getChildAt(0);
			int paddingTopValue = (deviceConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) ? 70
					: 40;
			subWDetailPanel.setPadding(0, paddingTopValue, 0, 50);
			Button tbtnSoundc = (Button) convertView
					.findViewById(R.id.tbtnSoundc);
			AutoScaleTextView ttxtEnglish = (AutoScaleTextView) convertView
					.findViewById(R.id.ttxtEnglish);
			AutoScaleTextView ttxtNativec = (AutoScaleTextView) convertView
					.findViewById(R.id.ttxtNativec);
			TextView ttxtClass = (TextView) convertView
					.findViewById(R.id.ttxtClass);
			AutoScaleTextView transType1 = (AutoScaleTextView) convertView
					.findViewById(R.id.transType1);
			AutoScaleTextView transType2 = (AutoScaleTextView) convertView
					.findViewById(R.id.transType2);
			// Both translation fields start hidden on each pass, so a recycled row shows only what
			// the setting below turns on.
			transType1.setVisibility(View.INVISIBLE);
			transType2.setVisibility(View.INVISIBLE);
			if (!CommonUtil.isEmpty(_word.getAudioFileCode())) {
				// Shown again, as a recycled view may have hidden it for a word without audio.
				tbtnSoundc.setVisibility(View.VISIBLE);
				tbtnSoundc.setOnClickListener(this);
				tbtnSoundc.setTag(WordUtil.getAudioPath()
						+ _word.getAudioFileCode());
			} else {
				tbtnSoundc.setVisibility(View.INVISIBLE);
			}
			ttxtEnglish.setText(_word.getName());
			ttxtNativec.setText(_word.getNativeName());
			ttxtClass.setText(_word.getWDClass());
			// Two or more ids show both fields whatever the ids are; a single id 1 shows only the
			// first, and any other single id only the second, so "3" shows transType2. An empty
			// setting shows neither.
			ArrayList<Integer> wdTypeList = getTrTypeList(SettingManager
					.getWTrTypes());
			int totalWdTypes = wdTypeList.size();
			if (totalWdTypes > 0) {
				if (totalWdTypes > 1) {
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
			tdetailWordView.setVisibility(View.GONE);
			tdetailImageView.setVisibility(View.VISIBLE);
			
			AutoScaleTextView ttxtINative = (AutoScaleTextView) convertView
					.findViewById(R.id.ttxtINative);
			FrameLayout tlargeImgContainer = (FrameLayout) convertView
					.findViewById(R.id.tlargeImgContainer);
			RoundCornerImageView twdLargeImage = (RoundCornerImageView) convertView
					.findViewById(R.id.twdLargeImage);
			AutoScaleTextView ttxtIEnglish = (AutoScaleTextView) convertView
					.findViewById(R.id.ttxtIEnglish);
			TextView ttxtINoun = (TextView) convertView
					.findViewById(R.id.ttxtINoun);

			ttxtINative.setText(_word.getNativeName());
			ttxtIEnglish.setText(_word.getName());
			ttxtINoun.setText(_word.getWDClass());
			// Tapping the picture plays the same audio path as the sound button.
			tlargeImgContainer.setTag(WordUtil.getAudioPath()
					+ _word.getAudioFileCode());
			tlargeImgContainer.setOnClickListener(this);
			int imgWidth = 0,imgHeight = 0;
			if (deviceConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				imgWidth = 0;
				imgHeight = 0;
				// A missing file or an unreadable size leaves the 0 x 0 request that is passed to
				// getSampleImage.
				if (CommonUtil.isFileExist(_word.getLargeImage())) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A bounds-only decode reads the stored width and height without allocating
					// pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(_word.getLargeImage(), options);
					int originh = options.outHeight;
					int originw = options.outWidth;
					if (originw > 0 && originh > 0) {
						// The ratio keeps its fraction: 300x200 gives a width of 330.
						float AR = (float) originw / originh;
						imgWidth = (int) (AR * 220);
						imgHeight = 220;
					}
				}
			} else {
				// Any orientation other than landscape asks for a fixed 400 x 400 sample, whatever
				// the aspect ratio.
				imgWidth = 400;
				imgHeight = 400;
			}
			Bitmap lImage = WordUtil.getSampleImage(_word.getLargeImage(),
					imgWidth, imgHeight);
			twdLargeImage.setImageBitmap(lImage);
		}

		convertView.setTag(_word);
		return convertView;

	}

	@Override
	public void onClick(View v) {
		// Only the two views given this adapter as listener reach here, and the path comes from
		// the tag set in getView.
		if (v.getId() == R.id.tbtnSoundc
				|| v.getId() == R.id.tlargeImgContainer) {
			musicListener.playMusicFile(v.getTag().toString());
		}
	}

	/**
	 * Parses the word setting the same way the card settings adapter does: "1,3" gives [1, 3],
	 * empty gives an empty list, and a piece that is not a plain integer makes parseInt throw.
	 */
	private ArrayList<Integer> getTrTypeList(String trType) {
		ArrayList<Integer> typeList = new ArrayList<Integer>();
		if (!CommonUtil.isEmpty(trType)) {
			String[] typeArray = trType.split(",");
			for (String str : typeArray) {
				typeList.add(Integer.parseInt(str));
			}
		}
		return typeList;
	}

}
