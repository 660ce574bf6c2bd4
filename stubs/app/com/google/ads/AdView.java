/*
 * Stand-in for the old ad SDK's com.google.ads.AdView (not the real SDK): a plain, empty view
 * that never loads or shows an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * An empty banner view; loadAd and destroy do nothing.
 */
public class AdView extends RelativeLayout {

	/**
	 * Size and ad unit id are ignored here; the SDK's view builds its banner from them.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Shows no ad: the view stays empty.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Nothing to release.
	 */
	public void destroy() {
	}
}
