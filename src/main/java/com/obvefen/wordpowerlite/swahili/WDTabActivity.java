/*
 * Supplies the shared tab screen with about and settings fragments and with the splash screen
 * intent from this package.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

import com.lanvetec.fragment.AboutFragment;
import com.lanvetec.fragment.SettingFragment;

public class WDTabActivity extends com.lanvetec.common.activity.WDTabActivity {
	
	@Override
	public AboutFragment getAboutFragment() {
		return new AboutFragment();
	}

	@Override
	public SettingFragment getSettingFragment() {
		return new SettingFragment();
	}

	@Override
	public Intent getSplashIntent() {
		return new Intent(this, SplashActivity.class);
	}

 

}
