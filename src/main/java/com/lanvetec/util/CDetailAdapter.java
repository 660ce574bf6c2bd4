/*
 * Renders a list of categories either as plain rows or, when level mode is on, as a mix of section
 * headers and detail rows. Each detail row shows a scaled image, the name, a word count and an
 * optional progress bar. getItemViewType chooses the layout per position and getView inflates or
 * reuses it. The progress percentage comes from one of three WordUtil helpers: the parent level
 * for the "All" row, the sub-category in level mode, or the category otherwise. setIsLevel and
 * setParent must be called before rows are drawn, since getView reads both.
 */
package com.lanvetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvetec.common.R;
import com.lanvetec.pojo.Category;
import com.lanvetec.pojo.SubCategory;
import com.lanvetec.pojo.WDLevel;

import java.util.List;

public class CDetailAdapter extends ArrayAdapter<Category> {

	/**
	 * The inflater is static, so each new adapter overwrites it with one taken from its own
	 * context.
	 */
	private static LayoutInflater inflater = null;
	private Category _category;
	private WDLevel parentObj;
	private ViewInfo vInfo;
	/**
	 * Level mode turns section rows into headers and makes detail rows use sub-category progress.
	 */
	private boolean _isLevel = false;

	private final int DETAIL = 0;
	private final int SEPARATOR = 1;
	/**
	 * Two view types, matching the DETAIL and SEPARATOR values returned by getItemViewType.
	 */
	private int MAX_LAYOUTS = 2;

	public CDetailAdapter(Context context, int textViewResourceId,
			List<Category> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vInfo = new ViewInfo();
	}

	public void setIsLevel(boolean islevel) {
		_isLevel = islevel;
	}

	public void setParent(WDLevel parent) {
		parentObj = parent;
	}

	@Override
	public int getItemViewType(int position) {
		// Outside level mode every row is DETAIL, even when its item is marked as a section.
		return _isLevel && getItem(position).isSection() ? SEPARATOR : DETAIL;
	}

	@Override
	public int getViewTypeCount() {
		return MAX_LAYOUTS;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// A new view is inflated only when there is none to reuse; the reported type count lets
		// the list hand back only views of the same type, so a reused view already has the right
		// layout.
		if (convertView == null) {
			switch (viewType) {
			case DETAIL:
				convertView = inflater.inflate(R.layout.common_listdetail,
						parent, false);
				break;
			case SEPARATOR:
				convertView = inflater.inflate(
						R.layout.commonlist_subheader, parent, false);
				break;
			}
		}

		_category = getItem(position);

		if (viewType == SEPARATOR) {
			TextView subText = (TextView) convertView
					.findViewById(R.id.subText);
			subText.setText(_category.getName());
			// Header rows are disabled so they do not act like selectable entries.
			convertView.setEnabled(false);
		} else {
			RoundCornerImageView detailImage = (RoundCornerImageView) convertView
					.findViewById(R.id.detailImage);
			TextView primaryText = (TextView) convertView
					.findViewById(R.id.primaryText);
			TextView secText = (TextView) convertView
					.findViewById(R.id.secText);
			TextView detailPercentage = (TextView) convertView
					.findViewById(R.id.detailPercentage);
			ProgressBar detailProgress = (ProgressBar) convertView
					.findViewById(R.id.detailProgress);
			FrameLayout progressPanel = (FrameLayout) convertView
					.findViewById(R.id.progressPanel);

			// With a file code, the image is loaded from the common resource path at the size
			// ViewInfo reports for this view; otherwise the placeholder is shown.
			if (!CommonUtil.isEmpty(_category.getFileCode())) {
				vInfo.setCurView(detailImage);
				Bitmap dImage = WordUtil.getSampleImage(
						WordUtil.getCommonResPath() + _category.getFileCode(),
						vInfo.getWidth(), vInfo.getHeight());
				detailImage.setImageBitmap(dImage);
			} else {
				detailImage.setImageResource(R.drawable.nocat);
			}

			String descText = _category.getWordsCount() + " words";
			primaryText.setText(_category.getName());
			secText.setText(descText);
			// Hidden first so a reused row never keeps the progress of an earlier item; it is
			// shown again only when the percentage is above zero.
			progressPanel.setVisibility(View.GONE);

			float perc;
			// The "All" row uses the level set through setParent; in level mode every other item
			// must be a SubCategory for the cast to succeed.
			if (_category.getName().equals("All")) {
				perc = WordUtil.getLevelPerc(parentObj);
			} else if (_isLevel)
				perc = WordUtil.getSubCatPerc((SubCategory) _category);
			else
				perc = WordUtil.getTop100CatPerc(_category);

			// Truncation toward zero: 99.7 becomes 99 and gets the red bar, so only a value of at
			// least 100 gets green; 0.4 still passes the check below but displays as 0%.
			int finalPerc = (int) perc;

			if (perc > 0) {
				detailPercentage.setText(String.valueOf(finalPerc) + "%");
				Drawable progressDraw;
				if (finalPerc == 100) {
					progressDraw = getContext()
							.getResources()
							.getDrawable(R.drawable.green_progress);
				} else {
					progressDraw = getContext()
							.getResources()
							.getDrawable(R.drawable.red_progress);
				}
				detailProgress.setProgressDrawable(progressDraw);

				detailProgress.setProgress(finalPerc);
				progressPanel.setVisibility(View.VISIBLE);
			}
			
			// Only detail rows get their category as the tag; header rows keep whatever tag the
			// view already had.
			convertView.setTag(_category);			
		}
		return convertView;
	}
}
