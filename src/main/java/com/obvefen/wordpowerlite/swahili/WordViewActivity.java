/*
 * Gives the shared word view screen this package's SentenseActivity.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class WordViewActivity extends com.lanvetec.common.activity.WordViewActivity {

	@Override
	public Intent getSentenseIntent() {
		return new Intent(getContext(), SentenseActivity.class);
	}
}
