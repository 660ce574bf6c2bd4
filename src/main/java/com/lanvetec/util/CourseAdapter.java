/*
 * Binds WDLevel items to rows of the common detail layout and reuses convertView when one is
 * given. For each row it chooses the image, then fills the name and a description that includes
 * the word count. A red or green completion bar appears only once the level is marked downloaded
 * in preferences and its words are cached. In the lite client, later rows are dimmed and locked,
 * and each bound row is tagged with its WDLevel.
 */
package com.lanvetec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvetec.common.CoreApplication;
import com.lanvetec.common.IWDClient;
import com.lanvetec.common.R;
import com.lanvetec.pojo.WDLevel;

import java.util.List;

public class CourseAdapter extends ArrayAdapter<WDLevel> {
	
	/**
	 * This field is static and each constructor reassigns it, so every instance uses the inflater
	 * from the most recently built adapter.
	 */
	private static LayoutInflater inflater=null;
	private boolean isResDownloaded;
	private SharedPreferences pref;
	private ViewInfo vInfo;
	/**
	 * Holds only the item from the latest getView call and is overwritten on every bind.
	 */
	private WDLevel _wdLevel;
	private IWDClient client;
	
	public CourseAdapter(Context context, int textViewResourceId,
			List<WDLevel> objects) {
		super(context, textViewResourceId, objects);
        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pref = CoreApplication.getPreferences();
		vInfo = new ViewInfo(); 
		client = CoreApplication.getClient();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		String description = "";
		
		if(rowView == null)
			rowView = inflater.inflate(R.layout.common_listdetail, parent, false);

		RoundCornerImageView detailImage 	= (RoundCornerImageView)rowView.findViewById(R.id.detailImage);		
		TextView primaryText		 		= (TextView)rowView.findViewById(R.id.primaryText);
		TextView secText		 			= (TextView)rowView.findViewById(R.id.secText);
		TextView detailPercentage 			= (TextView)rowView.findViewById(R.id.detailPercentage);
		ProgressBar detailProgress 			= (ProgressBar)rowView.findViewById(R.id.detailProgress);	
		FrameLayout progressPanel		 	= (FrameLayout)rowView.findViewById(R.id.progressPanel);
		ImageView detailArrow		 	    = (ImageView)rowView.findViewById(R.id.detailArrow);
		
		_wdLevel = getItem(position);
		
		// Negative ids mark fixed rows: getCategoryId() is used directly as a drawable resource
		// id, and the description is shown without '%' substitution.
		if(_wdLevel.getId()<0)
		{
			detailImage.setImageResource(_wdLevel.getCategoryId());
			description = _wdLevel.getDescription();
		}
		else
		{
			if (!CommonUtil.isEmpty(_wdLevel.getFileCode())) 
			{
				vInfo.setCurView(detailImage);
				Bitmap dImage=WordUtil.getSampleImage(WordUtil.getCommonResPath() + _wdLevel.getFileCode(), vInfo.getWidth(), vInfo.getHeight());
				detailImage.setImageBitmap(dImage);
			}
			else
				detailImage.setImageResource(R.drawable.nocat);
			
			description = _wdLevel.getDescription();
			// For example, "Beginner Part I . % words" with 40 words becomes "Beginner Part I . 40
			// words".
			description = description.replace("%", String.valueOf(_wdLevel.getWordsCount()));
		}
		
		primaryText.setText(_wdLevel.getName());
		secText.setText(description);
		
		//Progress related validation
		// Hidden first because recycled rows, fixed ones too, may still show the progress of a
		// previous level.
		progressPanel.setVisibility(ProgressBar.GONE);
		if(_wdLevel.getId()>0)
		{
			// The flag is stored under the level id as a string key, for example "12"; a missing
			// key reads as false, so no bar is shown.
			isResDownloaded = pref.getBoolean(String.valueOf(_wdLevel.getId()), false);
			//=========>>Automatic Updating of Individual Views<<============

    		//All words should be cached , then update the percentage
			if(isResDownloaded && _wdLevel.isWordsCached())
			{
				Drawable progressDraw =getContext().getResources().getDrawable(R.drawable.red_progress);
				float perc = WordUtil.getLevelPerc(_wdLevel);
				// The value is truncated: 99.9 shows as 99% in red, only a truncated value of
				// exactly 100 turns green, and a value between 0 and 1 shows a 0% bar.
				int finalPerc=(int)perc;
				if(perc>0)
				{
					detailPercentage.setText(String.valueOf(finalPerc)+"%");
					if(finalPerc==100)
						progressDraw =getContext().getResources().getDrawable(R.drawable.green_progress);
					
					detailProgress.setProgressDrawable(progressDraw);
					detailProgress.setProgress(finalPerc);
					progressPanel.setVisibility(ProgressBar.VISIBLE);
					_wdLevel.setPercentage(finalPerc);
				}
			}				
		}	
		
		// In the lite client only positions 0–2 stay open; later rows get a background at alpha
		// 120 of 255 and a lock icon. The else branch resets both because a recycled row may still
		// carry the locked look.
		if(client.isLiteVersion() && position>2) 
		{
			rowView.setBackgroundResource(R.drawable.listdetail_bg);
			rowView.getBackground().setAlpha(120);
			rowView.setClickable(false);
			detailArrow.setImageResource(R.drawable.lock);
		}
		else
		{
			rowView.setBackgroundResource(0);
			detailArrow.setImageResource(R.drawable.btn_list_arrow);
		}
		
		// This runs after the lock check, so the ad arrow replaces whatever arrow was set for the
		// row with id -2.
		if(client.isLiteVersion() && _wdLevel.getId()==-2)
			detailArrow.setImageResource(R.drawable.arrow_ad_bar);
		
		rowView.setTag(_wdLevel); //Set the details as tag
		return rowView;
	}
}
