/*
 * Gives the shared word detail screen this package's word view and flashcard activities as
 * targets.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class WDetailActivity extends com.lanvetec.common.activity.WDetailActivity {
 

	
	@Override
	public Intent getWordViewIntent() {
		return new Intent(getContext(), WordViewActivity.class);
	}

	@Override
	public Intent getFCardIntent() {
		return new Intent(getContext(), FCardActivity.class);
	}

}
