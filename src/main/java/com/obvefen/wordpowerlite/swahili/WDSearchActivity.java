/*
 * Gives the shared search screen this package's word view screen as its word view intent.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class WDSearchActivity extends com.lanvetec.common.activity.WDSearchActivity {
 

	@Override
	public Intent getWordViewIntent() {
		return new Intent(getContext(), WordViewActivity.class);
	}

}
