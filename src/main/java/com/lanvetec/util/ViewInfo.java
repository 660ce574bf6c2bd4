package com.lanvetec.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lanvetec.common.CoreApplication;

/**
 * The size an image is sampled to: the set view's size once laid out, else its layout params,
 * else the screen size; never 0.
 */
public class ViewInfo {
	private View curView;

	public void setCurView(View view) {
		curView = view;
	}

	public int getWidth() {
		if (curView != null) {
			if (curView.getWidth() > 0)
				return curView.getWidth();
			ViewGroup.LayoutParams params = curView.getLayoutParams();
			if (params != null && params.width > 0)
				return params.width;
		}
		// Params must be positive, so MATCH_PARENT and WRAP_CONTENT fall through to the screen
		// size, and max(1, …) keeps a zero metric from giving 0.
		return Math.max(1, getMetrics().widthPixels);
	}

	public int getHeight() {
		if (curView != null) {
			if (curView.getHeight() > 0)
				return curView.getHeight();
			ViewGroup.LayoutParams params = curView.getLayoutParams();
			if (params != null && params.height > 0)
				return params.height;
		}
		return Math.max(1, getMetrics().heightPixels);
	}

	/**
	 * The view's own resources come first, so a view under another configuration is measured by
	 * its own screen.
	 */
	private DisplayMetrics getMetrics() {
		if (curView != null)
			return curView.getResources().getDisplayMetrics();
		return CoreApplication.getAppContext().getResources().getDisplayMetrics();
	}
}
