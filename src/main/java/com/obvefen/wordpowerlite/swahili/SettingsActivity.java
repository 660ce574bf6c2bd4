/*
 * Points the shared settings screen at this package's flashcard settings, word view settings and
 * splash activities, so its navigation stays within this package.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class SettingsActivity extends com.lanvetec.common.activity.SettingsActivity {

 
	@Override
	public Intent getSettingFlashIntent() {
		return new Intent(getContext(), SettingFlashActivity.class);
	}

	@Override
	public Intent getSettingWordIntent() {
		return new Intent(getContext(), SettingWordActivity.class);
	}

	@Override
	public Intent getSplashIntent() {
		return new Intent(this, SplashActivity.class);
	}
 

}
