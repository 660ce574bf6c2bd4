/*
 * Supplies this package's card selection screen to the shared flashcard settings activity.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class SettingFlashActivity extends com.lanvetec.common.activity.SettingFlashActivity {
 
	@Override
	public Intent getCardSelectionIntent() {
		return new Intent(getContext(), CardSelectionActivity.class);
	}
}
