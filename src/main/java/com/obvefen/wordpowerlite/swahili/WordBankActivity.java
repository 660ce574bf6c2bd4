/*
 * Gives the shared word bank screen this package's flashcard and word view activities as targets.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class WordBankActivity extends com.lanvetec.common.activity.WordBankActivity {

 

	@Override
	public Intent getFCardIntent() {
		return new Intent(getContext(), FCardActivity.class);
	}

	@Override
	public Intent getWordViewIntent() {
		return new Intent(getContext(), WordViewActivity.class);
	}

 
}
