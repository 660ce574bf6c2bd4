/*
 * Binds home-screen HDetailInfo rows and reuses convertView when given. Image, title and subtitle
 * come from the item. The word-of-the-day row has the '?' in its subtitle replaced by the word set
 * through setWordOfDay, and the ad row gets a distinct arrow. Each row is tagged with its option
 * code.
 */
package com.lanvetec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.HDetailInfo;

import java.util.List;

public class HomeAdapter extends ArrayAdapter<HDetailInfo>{

	private static LayoutInflater inflater=null;
	private HDetailInfo _HInfo;
	private String wordDay;
    public HomeAdapter(Context context, int textViewResourceId,List<HDetailInfo> objects) {
		super(context, textViewResourceId, objects);
        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
	}

    /**
     * Must be called before the word-of-the-day row is bound, because String.replace throws
     * NullPointerException while wordDay is still null.
     */
    public void setWordOfDay(String wordStr)
    {
    	wordDay = wordStr;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView = convertView;
		if(rowView == null)
			rowView = inflater.inflate(R.layout.home_listdetail, parent, false);
		
        ImageView detailImage = (ImageView)rowView.findViewById(R.id.detailImage);		
        TextView primaryText = (TextView)rowView.findViewById(R.id.primaryText);
        TextView secText = (TextView)rowView.findViewById(R.id.secText);
        ImageView detailArrow = (ImageView)rowView.findViewById(R.id.detailArrow);
        
        _HInfo = getItem(position);
        detailImage.setImageResource(_HInfo.getImageId());
		primaryText.setText(_HInfo.getTitle());
		if(_HInfo.getOption() == CoreConstants.HOME_WORD_OF_THE_DAY)
		{
			String subTitle = _HInfo.getSubTitle();
			subTitle = subTitle.replace("?", wordDay);
			secText.setText(subTitle);
		}
		else
			secText.setText(_HInfo.getSubTitle());
		
		if(_HInfo.getOption()==CoreConstants.HOME_AD_INFO)
			detailArrow.setImageResource(R.drawable.arrow_ad_bar);
		else
			detailArrow.setImageResource(R.drawable.btn_list_arrow);
		
		// The tag is the option int boxed as an Integer rather than the HDetailInfo, so code
		// reading the tag gets one of the HOME_* codes.
		rowView.setTag(_HInfo.getOption()); //Set the details as tag
		return rowView;
	}
}
