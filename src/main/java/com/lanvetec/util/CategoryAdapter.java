/*
 * Renders top-level categories as detail rows. Entries with a negative id are special: they show a
 * drawable resource and a text description instead of a loaded image and word count. Progress is
 * shown only for positive ids whose resources are marked downloaded in preferences and whose words
 * are cached. The computed percentage is written back onto the category. In the lite version, rows
 * past index 2 are dimmed and locked, and the entry with id -2 gets its own arrow.
 */
package com.lanvetec.util;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {

	private static LayoutInflater inflater = null;

	private Category _category;
	/**
	 * Maps each category id, written as a string, to whether its resources were downloaded.
	 */
	private SharedPreferences pref;
	private boolean isResDownloaded;
	private Resources _Resources;
	private ViewInfo vInfo;
	private IWDClient client;

	public CategoryAdapter(Context context, int textViewResourceId,
			List<Category> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pref = CoreApplication.getPreferences();
		_Resources = getContext().getResources();
		vInfo = new ViewInfo();
		client = CoreApplication.getClient();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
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
		ImageView detailArrow = (ImageView) convertView
				.findViewById(R.id.detailArrow);

		_category = getItem(position);

		String descText = null;
		// Negative ids mark special entries: their image and second line come from the entry
		// itself, not from files or word counts.
		if (_category.getId() < 0) {
			// Special entries carry a drawable resource in their category id
			detailImage.setImageResource(_category.getCategoryId());
			descText = _category.getDescription();
		} else {
			if (!CommonUtil.isEmpty(_category.getFileCode())) {
				vInfo.setCurView(detailImage);
				Bitmap dImage = WordUtil.getSampleImage(
						WordUtil.getCommonResPath() + _category.getFileCode(),
						vInfo.getWidth(), vInfo.getHeight());
				detailImage.setImageBitmap(dImage);
			} else {
				detailImage.setImageResource(R.drawable.nocat);
			}
			descText = _category.getWordsCount() + " words";
		}

		primaryText.setText(_category.getName());
		secText.setText(descText);

		// Hidden first, so a recycled row, even one with id 0 or below, never keeps earlier progress.
		progressPanel.setVisibility(View.GONE);
		// Id 0 and negative ids never get progress; a positive id such as 12 is looked up in
		// preferences under the key "12", defaulting to false.
		if (_category.getId() > 0) {
			isResDownloaded = pref.getBoolean(
					String.valueOf(_category.getId()), false);
			if (isResDownloaded && _category.isWordsCached()) {
				Drawable progressDraw;
				progressDraw = _Resources
						.getDrawable(R.drawable.red_progress);

				// Red is the default bar, and it is swapped for green only when the truncated
				// value is exactly 100.
				float perc = WordUtil.getMainCategoryPerc(_category);

				int finalPerc = (int) perc;
				if (perc > 0) {
					detailPercentage.setText(String.valueOf(finalPerc) + "%");
					if (finalPerc == 100) {
						progressDraw = _Resources
								.getDrawable(R.drawable.green_progress);
					}
					detailProgress.setProgressDrawable(progressDraw);
					detailProgress.setProgress(finalPerc);
					progressPanel.setVisibility(View.VISIBLE);
					// Stores the displayed whole-number value on the category, and only when it is
					// above zero.
					_category.setPercentage(finalPerc);
				}
			}
		}
		
		//For disabling certain categories in Lite Version.
		if (client.isLiteVersion() && position > 2) {			
			// Rows past index 2 are dimmed and locked; the else branch resets a recycled row.
			convertView.setBackgroundResource(R.drawable.listdetail_bg);
			// An alpha of 120 out of 255 dims the background drawable that was just set.
			convertView.getBackground().setAlpha(120);
			convertView.setClickable(false);
			detailArrow.setImageResource(R.drawable.lock);
		} else {
			convertView.setBackgroundResource(0);
			detailArrow.setImageResource(R.drawable.btn_list_arrow);
		}
		
		// Runs after the lock step, so in the lite version the id -2 entry shows this arrow even
		// at a locked position.
		if (client.isLiteVersion()){
			if (_category.getId() == -2)
				detailArrow.setImageResource(R.drawable.arrow_ad_bar);
		}
		
		// The row's category is attached as its tag.
		convertView.setTag(_category);
		return convertView;

	}
}
