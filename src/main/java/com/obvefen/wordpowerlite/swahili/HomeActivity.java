/*
 * Connects the shared home screen to this package's activities. Each override returns a new
 * explicit intent for the category list, reference materials, free lessons, FlaActivity, the word
 * view or the splash screen.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class HomeActivity extends com.lanvetec.common.activity.HomeActivity
{

    @Override
    public Intent getCategoryIntent()
    {
        return new Intent(this, CategoryActivity.class);
    }

    @Override
    public Intent getBasicResIntent()
    {
        return new Intent(this, BasicResActivity.class);
    }

    @Override
    public Intent getFreeLessonIntent()
    {
        return new Intent(this, FreeLessonActivity.class);
    }

    @Override
    public Intent getFlaIntent()
    {
        return new Intent(this, FlaActivity.class);
    }

    @Override
    public Intent getWordViewIntent()
    {
        return new Intent(getContext(), WordViewActivity.class);
    }

    @Override
    public Intent getSplashIntent()
    {
        return new Intent(this, SplashActivity.class);
    }
}
