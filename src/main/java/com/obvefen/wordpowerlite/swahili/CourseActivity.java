/*
 * Supplies the shared course screen with explicit intents to this package's course-detail activity
 * and to the splash screen.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class CourseActivity extends com.lanvetec.common.activity.CourseActivity
{
    
    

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
