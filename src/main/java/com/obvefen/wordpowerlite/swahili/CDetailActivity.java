/*
 * Binds the shared detail screen's navigation hooks to this package's word-detail and flash-card
 * activities, returning each one as an explicit intent.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class CDetailActivity extends com.lanvetec.common.activity.CDetailActivity
{

    @Override
    public Intent getWDetailIntent()
    {
        return new Intent(this, WDetailActivity.class);
    }

    @Override
    public Intent getFcardIntent()
    {
        return new Intent(getContext(), FCardActivity.class);
    }

}
