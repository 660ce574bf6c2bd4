/*
 * Binds a mixed list of DBInterface items to two row layouts. Items with id -1 become subheader
 * rows that show only the name; all other items use the detail layout. Detail rows branch on
 * runtime type (Word, Category, WDLevel, or Course in the lite client) to choose the image path,
 * name, "N words" description and progress source, then set image and text in one shared step.
 * Bars are red below 100% and green at exactly 100%. Lite-client categories and later levels are
 * dimmed and locked, and each row's tag is its item.
 */
package com.lanvetec.util;

import android.content.Context;
import android.content.res.Resources;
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
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.Course;
import com.lanvetec.pojo.WDLevel;
import com.lanvetec.pojo.Word;

import java.util.List;

public class FCardListAdapter extends ArrayAdapter<DBInterface>{

	private static LayoutInflater inflater=null;	
	private Resources _Resources;
	private ViewInfo vInfo;
	private DBInterface _wdDBi;
	private final int DETAIL=0, SEPARATOR=1;
	private int MAX_LAYOUTS=2;
	private IWDClient client;
	
    public FCardListAdapter(Context context, int textViewResourceId,List<DBInterface> objects) {
		super(context, textViewResourceId, objects);
        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

        _Resources		    	= getContext().getResources();
        vInfo = new ViewInfo();
        client = CoreApplication.getClient();
	}

    @Override
    public int getItemViewType(int position) {
    	
        // Id -1 is the separator marker. The type returned here must be below getViewTypeCount()
        // (2) so the list hands back a convertView with the matching layout.
        return (getItem(position).getId() == -1 ? SEPARATOR : DETAIL);
    }
    
    @Override
    public int getViewTypeCount() {
    	
        return MAX_LAYOUTS;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view 					= convertView;
		String imgFileCode  = "", description = "",name = "";
		// The type is computed before inflation so a fresh view gets the layout for its type; a
		// recycled convertView already has that layout because of getItemViewType.
		int viewType = getItemViewType(position);			
		if (view == null)
		{
			switch(viewType){
				case SEPARATOR:
					view = inflater.inflate(R.layout.commonlist_subheader, parent, false);
					break;
				case DETAIL:
					view = inflater.inflate(R.layout.common_listdetail, parent, false);
			}
		}
		
		_wdDBi = getItem(position);
		
		if(viewType == SEPARATOR)
		{
	        TextView subText	 	= (TextView)view.findViewById(R.id.subText);
	        subText.setText(_wdDBi.getName());
	        view.setEnabled(false);
		}
		else
		{
	        RoundCornerImageView detailImage = (RoundCornerImageView)view.findViewById(R.id.detailImage);		
	        TextView primaryText		 	 = (TextView)view.findViewById(R.id.primaryText);
	        TextView secText		 		 = (TextView)view.findViewById(R.id.secText);
			TextView detailPercentage 		 = (TextView)view.findViewById(R.id.detailPercentage);
			ProgressBar detailProgress 		 = (ProgressBar)view.findViewById(R.id.detailProgress);
			FrameLayout progressPanel		 = (FrameLayout)view.findViewById(R.id.progressPanel);
			ImageView detailArrow		 	 = (ImageView)view.findViewById(R.id.detailArrow);
					
			// Reset on every bind so a recycled row does not keep old progress or an old lock.
			progressPanel.setVisibility(ProgressBar.GONE);
			view.setBackgroundResource(0);
			view.setClickable(false);
			detailArrow.setImageResource(R.drawable.btn_list_arrow);
			// Word rows use the small image only when a file code exists. Their bar comes from
			// getWdBankPerc(), which takes no argument, so every Word row shows the same
			// percentage, and unlike the other branches the value is not stored back on the item.
			if(_wdDBi instanceof Word)
			{					
				Word curWord = (Word)_wdDBi;
				if (!CommonUtil.isEmpty(curWord.getFileCode())) 
					imgFileCode = curWord.getSmallImage();
				
    			name = curWord.getName();
    			description = String.valueOf(curWord.getWdBankSize()) + " words";
    			
				//Update Percentage - Progress
				Drawable pdraw =_Resources.getDrawable(R.drawable.red_progress);
				float wdBankPerc = WordUtil.getWdBankPerc();
				int finalPerc=(int)wdBankPerc;
				if(wdBankPerc>0)
				{
					detailPercentage.setText(String.valueOf(finalPerc)+"%");
					if(finalPerc==100)
						pdraw =_Resources.getDrawable(R.drawable.green_progress);
					detailProgress.setProgressDrawable(pdraw);
					detailProgress.setProgress(finalPerc);
					progressPanel.setVisibility(ProgressBar.VISIBLE);
				}
			
			}
			else if(_wdDBi instanceof Category)
			{
				Category curCategory = (Category)_wdDBi;
				imgFileCode = WordUtil.getCommonResPath() + curCategory.getFileCode();
				name = curCategory.getName();
    			description = String.valueOf(curCategory.getWordsCount()) + " words";
    			
				//Update Percentage - Progress
				Drawable pdraw =_Resources.getDrawable(R.drawable.red_progress);
				float mainCatPerc = WordUtil.getMainCategoryPerc(curCategory);
				int finalPerc=(int)mainCatPerc;
				if(mainCatPerc>0)
				{
					detailPercentage.setText(String.valueOf(finalPerc)+"%");
					if(finalPerc==100)
						pdraw =_Resources.getDrawable(R.drawable.green_progress);
					detailProgress.setProgressDrawable(pdraw);
					detailProgress.setProgress(finalPerc);
					progressPanel.setVisibility(ProgressBar.VISIBLE);
					curCategory.setPercentage(finalPerc);
				}
				
				// In the lite client every category row is dimmed to alpha 120, its click listener
				// is cleared, and it shows a lock.
				if(client.isLiteVersion())
				{
					view.setBackgroundResource(R.drawable.listdetail_bg);
					view.getBackground().setAlpha(120);
					view.setOnClickListener(null);
					detailArrow.setImageResource(R.drawable.lock);
				}
			}
			else if(_wdDBi instanceof WDLevel)
			{
				WDLevel curLevel = (WDLevel)_wdDBi;
				imgFileCode = WordUtil.getCommonResPath() + curLevel.getFileCode();
				name = curLevel.getName();
    			description = String.valueOf(curLevel.getWordsCount()) + " words";
    			
				//Update Percentage - Progress
				Drawable pdraw =_Resources.getDrawable(R.drawable.red_progress);
				float levelPerc = WordUtil.getLevelPerc(curLevel);
				int finalPerc=(int)levelPerc;
				if(levelPerc>0)
				{
					detailPercentage.setText(String.valueOf(finalPerc)+"%");
					if(finalPerc==100)
						pdraw =_Resources.getDrawable(R.drawable.green_progress);
					detailProgress.setProgressDrawable(pdraw);
					detailProgress.setProgress(finalPerc);
					progressPanel.setVisibility(ProgressBar.VISIBLE);
					curLevel.setPercentage(finalPerc);
				}
				
				// In the lite client only levels with index 1 or less stay unlocked.
				if(curLevel.getLevelIndex()>1 && client.isLiteVersion())
				{
					view.setBackgroundResource(R.drawable.listdetail_bg);
					view.getBackground().setAlpha(120);
					view.setOnClickListener(null);
					detailArrow.setImageResource(R.drawable.lock);
				}
			}
    		//Upgrade to full version - item
    		else if(client.isLiteVersion() && _wdDBi  instanceof Course)
    		{
				Course upgradeItem = (Course)_wdDBi;
    			name = upgradeItem.getName();
    			description = upgradeItem.getDescription();
    		}
			
			//Item image
			if(!CommonUtil.isEmpty(imgFileCode)) 
			{
				vInfo.setCurView(detailImage);
				Bitmap dImage = WordUtil.getSampleImage(imgFileCode, vInfo.getWidth(), vInfo.getHeight());
				detailImage.setImageBitmap(dImage);
			}
			//Upgrade to full version - item
			else if(client.isLiteVersion() && position==0)
			{
				Course upgradeItem = (Course)_wdDBi;
				detailImage.setImageResource(upgradeItem.getCategoryId());
			}
			else
				detailImage.setImageResource(R.drawable.nocat);
			// Name and description stay empty strings for any item type that no branch above
			// matched.
			primaryText.setText(name);
			secText.setText(description);
			view.setTag(_wdDBi); //Set the details as tag
		}
		return view;
	
	}
}
