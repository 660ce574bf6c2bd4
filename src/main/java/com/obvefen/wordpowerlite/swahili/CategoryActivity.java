/*
 * Supplies the shared category list with explicit intents for opening a category's details and for
 * opening the splash screen.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class CategoryActivity extends com.lanvetec.common.activity.CategoryActivity
{

    @Override
    public Intent getCatDetailIntent()
    {
        return new Intent(this, CatDetailActivity.class);
    }

    @Override
    public Intent getSplashIntent()
    {
        return new Intent(this, SplashActivity.class);
    }

}
