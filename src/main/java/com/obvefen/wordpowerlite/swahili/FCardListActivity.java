/*
 * Resolves each navigation hook of the shared flash-card list to a concrete activity in this
 * package. The targets are the flash-card settings, a single card, the category and course
 * details, and the splash screen, each returned as a new explicit intent.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class FCardListActivity extends com.lanvetec.common.activity.FCardListActivity
{

    @Override
    public Intent getSettingFlashIntent()
    {
        return new Intent(getContext(), SettingFlashActivity.class);
    }

    @Override
    public Intent getFCardIntent()
    {
        return new Intent(getContext(), FCardActivity.class);
    }

    @Override
    public Intent getCatDetailIntent()
    {
        return new Intent(getContext(), CatDetailActivity.class);
    }

    @Override
    public Intent getCDetailIntent()
    {
        return new Intent(getContext(), CDetailActivity.class);
    }

    @Override
    public Intent getSplashIntent()
    {
        return new Intent(this, SplashActivity.class);
    }

}
