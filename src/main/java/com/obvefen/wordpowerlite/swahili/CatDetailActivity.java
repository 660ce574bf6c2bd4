/*
 * Maps the shared category-detail screen's navigation hooks onto this package's word-detail,
 * category-detail and flash-card activities as explicit intents.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class CatDetailActivity extends com.lanvetec.common.activity.CatDetailActivity
{

    @Override
    public Intent getWDetailIntent()
    {
        return new Intent(getContext(), WDetailActivity.class);
    }

    @Override
    public Intent getCatDetailIntent()
    {
        // Targets this same class, so following it starts another instance of this screen.
        return new Intent(getContext(), CatDetailActivity.class);
    }

    @Override
    public Intent getFCardIntent()
    {
        return new Intent(getContext(), FCardActivity.class);
    }

}
