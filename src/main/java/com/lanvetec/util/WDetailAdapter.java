/*
 * Fills a list from mixed DBInterface items. Word items get a detail row with a thumbnail, both
 * names and a status icon. Any other item gets a subheader row showing getName(). getItemViewType
 * and getViewTypeCount tell the list there are two layouts, so a recycled convertView always comes
 * back with the same type as its row. That is why getView inflates only when convertView is null.
 * The inflater is static, so every new adapter replaces the one all instances share.
 */
package com.lanvetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Word;

import java.util.List;

public class WDetailAdapter extends ArrayAdapter<DBInterface> {
	/**
	 * The type values 0 and 1 must stay below getViewTypeCount(), because list views require view
	 * types in the range 0 to count−1.
	 */
	private final int DETAIL = 0;
	private final int SEPARATOR = 1;
	private static LayoutInflater inflater = null;
	
	private ViewInfo vInfo;
	private DBInterface _iDb;
	/**
	 * Must equal the number of distinct values getItemViewType can return, which is 2 here.
	 */
	private int MAX_LAYOUTS = 2;

	public WDetailAdapter(Context context, int textViewResourceId,
			List<DBInterface> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One ViewInfo serves every row, so setCurView must be called before reading a width or
		// height.
		vInfo = new ViewInfo();
	}
	
	@Override
	public int getItemViewType(int position) {
		int vType = DETAIL;
		
		// Any item that is not a Word is drawn as a separator.
		if(!(getItem(position) instanceof Word)) {
			vType = SEPARATOR;
		}
		
		return vType;
	}
	
	@Override
	public int getViewTypeCount() {
		return MAX_LAYOUTS;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int wStatus = 0;
		int viewType = getItemViewType(position);
		if(convertView == null) {
			switch (viewType) {
				case DETAIL:
					convertView = inflater.inflate(R.layout.word_listdetail, parent, false);
					break;
				case SEPARATOR:
					convertView = inflater.inflate(R.layout.commonlist_subheader, parent, false);
					break;

				default:
					break;
			}
		}

		_iDb = getItem(position);
		
		// The layout inflated above matches viewType, so these findViewById lookups resolve in the
		// row they expect.
		if(viewType == SEPARATOR) {
			TextView subText = (TextView)convertView.findViewById(R.id.subText);
			subText.setText(_iDb.getName());
			convertView.setEnabled(false);
		} else {
			Word curWD = (Word) _iDb;
			RoundCornerImageView detailImage = (RoundCornerImageView) convertView.findViewById(R.id.detailImage);
			TextView primaryText = (TextView) convertView.findViewById(R.id.primaryText);
			TextView secText = (TextView) convertView
					.findViewById(R.id.secText);
			ImageView wordStatus = (ImageView) convertView.findViewById(R.id.wordStatus);
			ImageView view = (ImageView) convertView.findViewById(R.id.detailArrow);
			
			// A thumbnail is decoded only when the word has a file code. It is downsampled to the
			// current view's size and may be null if the file is missing. Words without a code
			// show the nocat drawable.
			if(!CommonUtil.isEmpty(curWD.getFileCode())) {
				vInfo.setCurView(detailImage);
				Bitmap smallImage = WordUtil.getSampleImage(curWD.getSmallImage(), vInfo.getWidth(), vInfo.getHeight());
				detailImage.setImageBitmap(smallImage);
			} else {
				detailImage.setImageResource(R.drawable.nocat);
			}
			
			primaryText.setText(curWD.getName());
			secText.setText(curWD.getNativeName());
			
			// Maps the three known statuses to icons. Any other status leaves wStatus at 0.
			switch (curWD.getStatus()) {
				case Word.STATUS_DEFAULT:
					wStatus = R.drawable.word_default;
					break;
				case Word.STATUS_RIGHT:
					wStatus = R.drawable.word_right;
					break;
				case Word.STATUS_WRONG:
					wStatus = R.drawable.word_wrong;
					break;
			}
			
			wordStatus.setImageResource(wStatus);
			// The row carries two tags: the plain tag holds the word's current index, and the
			// keyed tag R.string.wdObj holds the Word itself. The key must be a resource id for
			// View.setTag(int, Object) to accept it.
			convertView.setTag(curWD.getCurIndex());
			convertView.setTag(R.string.wdObj, curWD);
		}
		
		return convertView;
	}
}
