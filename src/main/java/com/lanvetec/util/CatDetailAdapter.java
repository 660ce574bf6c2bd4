/*
 * Renders sub-categories as detail rows, each with a scaled image, the name, a word count and a
 * progress bar. The progress bar is shown only when progress is above zero. The "All" row takes
 * its progress from the parent main category set through setParent, while other rows use their own
 * sub-category progress.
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

import java.util.List;

public class CatDetailAdapter extends ArrayAdapter<SubCategory> {

	/**
	 * Static, so it is replaced by whichever adapter was built last.
	 */
	private static LayoutInflater inflater = null;
	private SubCategory _subCategory;
	private Category parentObj;
	private ViewInfo vInfo;

	public CatDetailAdapter(Context context, int textViewResourceId,
			List<SubCategory> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vInfo = new ViewInfo();
	}

	public void setParent(Category parent) {
		parentObj = parent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only one layout is used, so any reused view can be filled as is.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_listdetail, parent,
					false);
		}
		RoundCornerImageView detailImage = (RoundCornerImageView) convertView
				.findViewById(R.id.detailImage);
		TextView primaryText = (TextView) convertView
				.findViewById(R.id.primaryText);
		TextView secText = (TextView) convertView.findViewById(R.id.secText);
		TextView detailPercentage = (TextView) convertView
				.findViewById(R.id.detailPercentage);
		ProgressBar detailProgress = (ProgressBar) convertView
				.findViewById(R.id.detailProgress);
		FrameLayout progressPanel = (FrameLayout) convertView
				.findViewById(R.id.progressPanel);

		_subCategory = getItem(position);
		// A missing file code falls back to the placeholder image instead of loading from the
		// resource path.
		if (!CommonUtil.isEmpty(_subCategory.getFileCode())) {
			vInfo.setCurView(detailImage);
			Bitmap dImage = WordUtil.getSampleImage(
					WordUtil.getCommonResPath() + _subCategory.getFileCode(),
					vInfo.getWidth(), vInfo.getHeight());
			detailImage.setImageBitmap(dImage);
		} else {
			detailImage.setImageResource(R.drawable.nocat);
		}

		String descText = _subCategory.getWordsCount() + " words";
		primaryText.setText(_subCategory.getName());
		secText.setText(descText);
		// Hidden first so a reused row keeps no earlier progress.
		progressPanel.setVisibility(View.GONE);

		float perc;
		// The "All" row needs setParent to have been called; it is matched by the exact,
		// case-sensitive name.
		if (_subCategory.getName().equals("All")) {
			perc = WordUtil.getMainCategoryPerc(parentObj);
		} else {
			perc = WordUtil.getSubCatPerc(_subCategory);
		}
		// Cast truncates: 100.0 shows green, while 99.9 becomes 99 and shows red.
		int finalPerc = (int) perc;
		if (perc > 0) {
			detailPercentage.setText(String.valueOf(finalPerc) + "%");
			Drawable progressDraw;
			if (finalPerc == 100) {
				progressDraw = getContext().getResources().getDrawable(
						R.drawable.green_progress);
			} else {
				progressDraw = getContext().getResources().getDrawable(
						R.drawable.red_progress);
			}
			detailProgress.setProgressDrawable(progressDraw);
			detailProgress.setProgress(finalPerc);
			progressPanel.setVisibility(View.VISIBLE);
		}

		convertView.setTag(_subCategory);

		return convertView;
	}
}
