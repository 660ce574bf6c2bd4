/*
 * Gives the shared splash screen this package's loading images for each orientation, plus the
 * service, tab and home screens it starts.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class SplashActivity extends com.lanvetec.common.activity.SplashActivity {
 
	@Override
	protected int getLoading() {
		return R.drawable.loading;
	}
	@Override
	protected int getLoadingPortrait() {
		return R.drawable.loading_port;
	}
	@Override
	protected int getLoadingLandscape() {
		return R.drawable.loading_land;
	}

	/**
	 * Targets the NewWordService class in this package.
	 */
	@Override
	public Intent getServiceIntent() {
		return new Intent(this, NewWordService.class);
	}

	@Override
	public Intent getTabIntent() {
		return new Intent(this, WDTabActivity.class);
	}

	@Override
	public Intent getHomeIntent() {
		return new Intent(this, HomeActivity.class);
	}
 
}
